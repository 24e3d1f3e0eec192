/*
 * Builds signed form bodies for the SDK's two request types and queues them on
 * JyWorkHandlerThread's worker. Each entry point first checks that init params are stored in
 * FsLocalSaveHelper. If they are not, or if building the body fails, it logs and sends nothing, so
 * the callback is not invoked. getPostData turns a JyJsonObject into ver, data and sign fields,
 * choosing key and secret by request type.
 */
package com.oblelio.fusionsdk.net;

import android.content.Context;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.helper.JyGameHelper;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JyJsonObject;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.PostParamesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class JyNetWorker {

    /**
     * 融合sdk请求标示
     */
    public static final String FUSION_REQUEST = "JY_FUSION_SDK";
    /**
     * 游戏sdk请求标示
     */
    public static final String KKUUSDK_REQUEST = "KKUU_YOUXI_SDK";

    /**
     * sdk版本号
     */
    public static String SDK_Version="1.0";

    /**
     * When getPostData returns null nothing is queued. A non-null context makes the worker show a
     * loading dialog for the length of the request.
     */
    public static void requestData(Context context, String urlKey, JyJsonObject jsonObject, JyRequestCallback callback, int what,String requestType) {
        String postData=getPostData(jsonObject,requestType);
        if(postData!=null){
            JyWorkHandlerThread.getInstance().startRequestData(context, urlKey,postData, callback, what);
        }
    }

    public static String getPostData(JyJsonObject jsonObject,String requestType){
        if(FsLocalSaveHelper.getInstance().getFsInitParams()==null){
            JyLog.e("未设置初始化数据，请检查所传递的参数");
            return null;
        }
        // The sign is JyGameHelper.stringToMD5 of this string followed by the app key and secret
        // of the request type; a request type matching neither constant leaves both key and secret
        // empty.
        String createSignString = PostParamesUtil.createSignString(jsonObject);
        String secret="";
        String appKey="";
        if(FUSION_REQUEST.equals(requestType)){
            secret="FUSION_SDK_SECRET_PLACEHOLDER";
            appKey= FusionConfigHelper.getInstance().getFsAppKey();
        }else if(KKUUSDK_REQUEST.equals(requestType)){
            secret="KKUU_SDK_SECRET_PLACEHOLDER";
            appKey= "KKUU_APP_KEY_PLACEHOLDER";
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("ver", SDK_Version);
            // The JSON is URL-encoded here before the map is turned into the form body.
            map.put("data", URLEncoder.encode(jsonObject.toString(),"UTF-8"));
            map.put("sign", JyGameHelper.stringToMD5(createSignString + appKey + secret));
        } catch (UnsupportedEncodingException e) {
            JyLog.e(e.getMessage(), e);
            return null;
        }
        return PostParamesUtil.getRequestData(map, "utf-8").toString();
    }

    public static void kkuuRequestData(String urlType,ApiRequestCallback callback,int what){
        FsInitParams fsInitParams= FsLocalSaveHelper.getInstance().getFsInitParams();
        if(fsInitParams==null){
            JyLog.e("未设置初始化数据，请检查所传递的参数");
            return;
        }
        try {
            // Passes a null context, so no loading dialog is shown; a JSONException from
            // getDataJson is logged and no request is sent.
            requestData(null,urlType,callback.getDataJson(fsInitParams),callback,what,KKUUSDK_REQUEST);
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    public static void requestData(String urlType,ApiRequestCallback callback,int what){
        FsInitParams fsInitParams= FsLocalSaveHelper.getInstance().getFsInitParams();
        if(fsInitParams==null){
            JyLog.e("未设置初始化数据，请检查所传递的参数");
            return;
        }
        try {
            // Same as kkuuRequestData, but signed as a fusion request with the configured fusion
            // app key.
            requestData(null,urlType,callback.getDataJson(fsInitParams),callback,what,FUSION_REQUEST);
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    /**
     * Queues postData as given, without the init check or the signing done by the other overloads.
     */
    public static void requestData(Context context,String urlType,String postData,JyRequestCallback callback,int what){
        JyWorkHandlerThread.getInstance().startRequestData(context, urlType, postData, callback, what);
    }
}
