/*
 * Turns a scanned QR string into a server login. handleQrResult starts an AsyncTask whose
 * background step checks the callback and parameters, posts a signed form to the API URL and
 * parses the JSON reply into a LoginResult. The callback is read once, at construction, while the
 * parameters are read from QrLoginSDKInfo.loginPostParams on each attempt. On the UI thread the
 * task shows a progress dialog first, then dismisses it, passes the result to the callback and
 * finishes all collected activities.
 */
package com.oblelio.qrlogin4sdk.inf;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.oblelio.qrlogin4sdk.info.AccountInfo;
import com.oblelio.qrlogin4sdk.info.LoginResult;
import com.oblelio.qrlogin4sdk.info.PostParam;
import com.oblelio.qrlogin4sdk.info.QrLoginPostParams;
import com.oblelio.qrlogin4sdk.info.QrLoginSDKInfo;
import com.oblelio.qrlogin4sdk.utils.JyActivityCollector;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QrLoginHandler implements IQrResulCallBack {

	private Context mContext;
	private ProgressDialog progressDialog;
	private IQrLoginCallBack iQrLoginCallBack;

	/**
	 * A callback set after this handler is built is not seen by it.
	 */
	public QrLoginHandler(Context context) {
		this.mContext = context;
		iQrLoginCallBack = QrLoginSDKInfo.getiQrLoginCallBack();
	}
		
	class loginAccountToWebGameTask extends AsyncTask<String, Void, LoginResult> {

		@Override
		protected LoginResult doInBackground(String... params) {
			LoginResult loginResult = loginAccountToWebGame(params[0]);
			return loginResult;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, null, "正玩命加载中~~~");
			progressDialog.setCancelable(true);
		}
		
		@Override
		protected void onPostExecute(LoginResult result) {
			super.onPostExecute(result);
			if(progressDialog!=null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Every path yields a non-null result, including the missing-callback case; with no
			// callback the result is dropped, but the activities are still finished.
			if(iQrLoginCallBack!=null)
				iQrLoginCallBack.qrLoginResult(result.code,result.msg,result.account);
			JyActivityCollector.finishAll();
		}
		
	}
	
	/**
	 * 把扫描出来的二维码转成账户信息并登录
	 * 
	 * @param qrCode
	 * @return result
	 */
	private LoginResult loginAccountToWebGame(String qrCode) {

		Log.e("oblelio", "loginAccountToWebGame");
		
		QrLoginPostParams loginParam =  QrLoginSDKInfo.loginPostParams;
		Log.e("qrCode", String.valueOf(qrCode));
		LoginResult result = null;
		// Checks run in this order, so the first failure decides the code: callback (101),
		// parameters (102), API URL (103), then a null or empty QR code (104).
		if (iQrLoginCallBack==null) {
			Log.e("oblelio", "未设置 IQrLoginCallBack");
			return LoginCode.R101;
		} else if (loginParam == null) {
			result = LoginCode.R102;
		} else if (loginParam.apiUrl == null || loginParam.apiUrl.length() < 1) {
			result = LoginCode.R103;
		} else if (qrCode != null && qrCode.length() >= 1) {

			String apiUrl = loginParam.apiUrl;
			// Whole seconds, e.g. 12345678 ms becomes "12345"; this value is both posted and
			// signed.
			String loginTime = String.valueOf(System.currentTimeMillis() / 1000);

			try {
				
				String platformName = loginParam.platformName;
				
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add(new PostParam("qrcode", qrCode));
				postParams.add(new PostParam("platform_name", platformName));
				postParams.add(new PostParam("ext", loginParam.ext));
				postParams.add(new PostParam("login_time", loginTime));
				postParams.add(new PostParam("ver", "1.0"));

				StringBuffer signParams = new StringBuffer();
				// MD5 hex of qrcode, platform name, login time and apiKey joined in that order
				// with no separators; ext and ver are posted but not signed, and the key itself is
				// not posted.
				signParams.append(qrCode).append(platformName).append(loginTime).append(loginParam.apiKey);
				postParams.add(new PostParam("sign", stringToMD5(signParams.toString())));

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams);
				HttpPost post = new HttpPost(apiUrl);
				post.setEntity(entity);

				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(post);
				int code = response.getStatusLine().getStatusCode();
				Log.e("oblelio", "code="+code);
				// Only HTTP 200 is parsed; any other status becomes code 201 with the status in
				// the message.
				if (code == HttpStatus.SC_OK) {
					String resultStr = EntityUtils.toString(response.getEntity());
					JSONObject json = new JSONObject(resultStr);

					// optInt returns 0 when "code" is absent, so such a reply takes the success
					// branch.
					int c = json.optInt("code");
					String msg = json.optString("msg");
					if (c == 0) {
						int game_id = json.optInt("game_id");
						String platform_name = json.optString("platform_name");
						String account_name = json.optString("account_name");
						int agent_id = json.optInt("agent_id");
						int server_id = json.optInt("server_id");
						String role_id = json.optString("role_id");
						String ext = json.optString("ext");
						String token = json.optString("token");
						int token_expire_time = json.optInt("token_expire_time");
						
						AccountInfo account = new AccountInfo(game_id,account_name,platform_name
								,agent_id,server_id,role_id,ext,token,token_expire_time);
						result = new LoginResult(c,msg,account);
					} else {
						result = new LoginResult(c,msg);
					}

				} else {
					result = new LoginResult(LoginCode.C201,"网络状态异常code=" + code);
				}
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
				// Failures in signing, the request or JSON parsing all become code 106.
				result = LoginCode.R106;
			}
		} else {
			result = LoginCode.R104;
		}
	
		return result;
	}

	@SuppressLint("DefaultLocale")
	public static String stringToMD5(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = digest.digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			if ((b & 0xff) < 0x10)
				sb.append("0");
			sb.append(Integer.toHexString(b & 0xFF));
		}
		return sb.toString();
	}
	
	@Override
	public void handleQrResult(String rawResult) {
		loginAccountToWebGameTask task = new loginAccountToWebGameTask();
		task.execute(rawResult);
	}
}
