/*
 * Sends HTTP requests with retries and reports the outcome through a JyRequestCallback.
 * postRequest and getRequest each call a single-attempt helper up to three times. They stop at the
 * first attempt that got an HTTP 200, then pass the last JyNetResult's flag and text to the
 * callback and return the text. POST attempts share the static connection ucon and the static
 * counter times, so disconnect can abort the attempt in progress and end the loop from another
 * thread. GET attempts use a fresh Apache client each time.
 */
package com.oblelio.fusionsdk.net;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JyNetUtil {

    /**
     * Connection of the most recent POST attempt, kept static so disconnect can reach it from
     * outside doHttpResult.
     */
    private static HttpURLConnection ucon;
    /**
     * Attempt counter for postRequest's loop, 1 to 3 during attempts; disconnect sets it to 4, so
     * the loop's next increment to 5 ends it.
     */
    private static Integer times = 1;
    /**
     * Attempt counter for getRequest, which doHttpResult4Get reads only for its log line.
     */
    private static int getRequestTimes = 1;
    public static void disconnect(){
        if(ucon!=null){
            times=4;
            ucon.disconnect();
        }
    }
	/**
	 * 发送post请求到服务端
	 * 
	 * @param urlKey
	 * @param parames
	 * @return
	 */
    private static JyNetResult doHttpResult(String urlKey, JyRequestCallback callback, int what, String parames,int time){
        InputStream in = null;
        ByteArrayOutputStream output = null;
        OutputStream outputStream = null;
        OutputStreamWriter wr = null;
        JyNetResult result= new JyNetResult();
        // Failure is the default; only an HTTP 200 sets isNetworkSucc to true.
        result.isNetworkSucc=false;
        try {
            ucon = (HttpURLConnection) new URL(urlKey).openConnection();
            ucon.setRequestMethod("POST");
            ucon.setDoOutput(true);
            ucon.setDoInput(true);
            ucon.setUseCaches(false);
            ucon.setConnectTimeout(10 * 1000);
            ucon.setReadTimeout(10 * 1000);
            ucon.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            outputStream=ucon.getOutputStream();
            wr = new OutputStreamWriter(outputStream,
                    "UTF-8");
            wr.write(parames);
            wr.flush();
            // getResponseCode sends the request and blocks for the reply, bounded by the 10-second
            // timeouts set above.
            int code = ucon.getResponseCode();
            wr.close();
            if (code == HttpURLConnection.HTTP_OK) {
                result.isNetworkSucc=true;
                in = ucon.getInputStream();
                output = new ByteArrayOutputStream();
                int n = 0;
                // Copies the body one byte at a time until end of stream, then decodes the whole
                // buffer as UTF-8 at once so multibyte characters are not split.
                while (-1 != (n = in.read())) {
                    output.write(n);
                }
                result.resultContent=new String(output.toByteArray(), "UTF-8");
            } else {
                JyLog.e("request net error,times" + time + "响应吗：" + code);
                // For a non-200 status the content carries a label plus the status code instead of
                // a body; for example, a 404 yields the label followed by 404.
                result.resultContent="响应码："+code;
            }
        } catch(Exception e){
            JyLog.e("request connect fail:"+e.getMessage(), e);
            result.resultContent="网络请求失败";
        }
        finally {
            // Disconnecting here releases the connection whether the attempt succeeded, got an
            // error status or threw.
            if(ucon!=null){
                ucon.disconnect();
            }
            try{
                if (in != null) {
                in.close();
                }
                if (output != null) {
                    output.close();
                }
            }catch (IOException e){
                JyLog.e(e.getMessage(), e);
            }
        }
        return result;
    }
    
    /**
     * get请求方式
     * @param urlKey
     * @return
     */
    private static JyNetResult doHttpResult4Get(String urlKey){
        JyNetResult result= new JyNetResult();
        HttpGet request = new HttpGet(urlKey);
        try {
            DefaultHttpClient defaultHttpClient =new DefaultHttpClient();
            defaultHttpClient.getParams()
                    .setParameter(
                            "http.connection.timeout", 5 * 1000);
            defaultHttpClient.getParams()
                    .setParameter("http.socket.timeout", 5 * 1000);
            // Each call builds its own DefaultHttpClient with 5-second connect and socket
            // timeouts, half of the POST timeouts.
            HttpResponse response = defaultHttpClient.execute(request);
            int code = response.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                
                String resultContent = EntityUtils.toString(response.getEntity(), "UTF-8");
                result.isNetworkSucc=true;
                result.resultContent=resultContent;
            }else{

                result.resultContent="响应码："+code;
                JyLog.e("request net error,times" + getRequestTimes + "响应吗：" + code);
            }
            defaultHttpClient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            JyLog.e("request connect fail:"+e.getMessage(), e);
            result.resultContent="网络请求失败"+e.getMessage();
        }catch (IOException e) {
            JyLog.e("request connect fail:"+e.getMessage(), e);
            result.resultContent="网络请求失败"+e.getMessage();
        }
        return result;
    }

    /**
     * 获取get请求方式，失败时最多重试三次
     * @param urlKey
     * @param callback
     * @param what
     * @return
     */
    public static String getRequest(String urlKey,JyRequestCallback callback,int what){
        JyNetResult lwNetResult=new JyNetResult();
        // Reset on every call. Attempts run with the counter at 1, 2 and 3, so after three
        // failures the counter reaches 4 and the loop ends.
        getRequestTimes=1;
        while (getRequestTimes<4){
            lwNetResult=doHttpResult4Get(urlKey);
            getRequestTimes++;
            if (lwNetResult.isNetworkSucc)
                break;
        }

        // The callback fires once, after the loop, with the last attempt's result; on failure the
        // returned text is the error message rather than a body.
        if (callback != null) {
            callback.onRequestCallback(what, lwNetResult.isNetworkSucc, lwNetResult.resultContent);
        }
        return lwNetResult.resultContent;
    }
    /**
     * 发送post请求，失败时最多重试三次
     * @param urlKey
     * @param callback
     * @param what
     * @param parames
     */
    public static String postRequest(String urlKey, JyRequestCallback callback, int what, String parames) {
        JyNetResult lwNetResult=new JyNetResult();
        // Aborts any POST still in flight on the shared connection before starting this one.
        disconnect();
        synchronized (times){
            // Restarts the count at 1 so this call gets up to three attempts; for example, fail,
            // fail, succeed returns the third body.
            times=1;
            while (times<4){
                lwNetResult=doHttpResult(urlKey, callback, what, parames,times);
                times++;
                if (lwNetResult.isNetworkSucc)
                    break;
            }
        }

		if (callback != null) {
            callback.onRequestCallback(what, lwNetResult.isNetworkSucc, lwNetResult.resultContent);
		}
        return lwNetResult.resultContent;
	}

}
