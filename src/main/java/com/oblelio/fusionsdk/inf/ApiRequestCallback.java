/*
 * Abstract base for handling one API request's result: the three-argument constructor can show a
 * loading dialog through a main-looper Handler, and onRequestCallback sends the dismiss message
 * before handing the response to the UI thread. On success the body is parsed into a map, and both
 * subclass hooks are called with its integer "code" and its "msg". On network failure it logs,
 * reports to Bugly when the SDK param is_bugly is "1", and for request types 107 and 108 shows a
 * tip and a reconnect dialog. The instance itself serves as the ApiNetworkErrCallback for that
 * dialog.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyJsonObject;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;
import com.oblelio.fusionsdk.util.PostParamesUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** API请求通用处理 */
public abstract class ApiRequestCallback implements JyRequestCallback, ApiNetworkErrCallback {
	
	/**
	 * Used to post result handling to the UI thread and as the owner of the tip and reconnect
	 * dialogs.
	 */
	private Activity context = null;
	
	/**
	 * Created only by the three-argument constructor; while it is null, no show or dismiss
	 * messages are sent.
	 */
	private Handler dialogHandler = null;
	
	/**
	 * A null argument leaves it as the empty string; it appears only in failure logs, Bugly
	 * reports and the error tip.
	 */
	private String requestURL = "";
	
	public ApiRequestCallback(Activity context, String requestURL) {
		this.context = context;
		if (requestURL != null) this.requestURL = requestURL;
	}
	
	public ApiRequestCallback(Activity context, String tip, String requestURL) {
		this.context = context;
		if (requestURL != null) this.requestURL = requestURL;
		// The loading dialog is requested here, at construction, when the local settings enable
		// it.
		initWaitingDialogHandler(context, tip);
	}

	/** 请求结果返回后调用 接口错误处理回调 -1接口请求发生服务器错误*/
	public abstract void onApiRequestCallback(int resultCode, String tip, Map<String, Object> dataMap);
	
	/**
	 * Optional hook with an empty body, called after onApiRequestCallback with a fresh JSONObject
	 * parsed from the same body.
	 */
	public void onApiRequestJsonCallback(int resultCode, String tip, JSONObject result) {};
	
	/** 请求发起前获取数据的json对象 **/
	public abstract JyJsonObject getDataJson(FsInitParams fsInitParams) throws org.json.JSONException ;
	
	/** API请求错误提示 */
	private String getApiErrorTip(int requestType, String result) {
		return "API请求错误 [  requestType="+requestType+", result=" + result +"]";
	}

	/**
	 * Reconnect type 1 shows OK and Cancel, and type 2 shows OK only. Any other value shows no
	 * dialog, so neither callback fires.
	 */
	private void doApiNetworkErrCallback(Activity activity, final ApiNetworkErrCallback cb) {
		FsInitParams fsInitParams = FsLocalSaveHelper.getInstance().getFsInitParams();
		if (fsInitParams.networkErrorReconnectType == 1) {
			newNetworkConnDialog(activity, cb).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int w) {
					cb.onNetworkErrCancelCallback();
				}
			}).show();
		} else if (fsInitParams.networkErrorReconnectType == 2) {
			newNetworkConnDialog(activity, cb).show();
		}
	}

	/**
	 * Not cancelable, so the Back key cannot close the dialog without one of its buttons being
	 * pressed.
	 */
	private AlertDialog.Builder newNetworkConnDialog(Activity activity, final ApiNetworkErrCallback cb) {
		return new AlertDialog.Builder(activity).setTitle("网络连接失败").setMessage("请检查网络后重试")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cb.onNetworkErrOkCallback();
				}
			}).setCancelable(false); // 屏蔽Back键
	}
	
	private void initWaitingDialogHandler(final Activity context, final String tip) {
		// Message 0 shows the dialog with the tip. Message 1 dismisses it only while the activity
		// is not finishing.
		dialogHandler = new Handler(context.getMainLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					LoadingProgressDialog.getInstance().showProgressDialog(context, tip);
				}
				if (msg.what == 1 && context != null && !context.isFinishing()) {
					LoadingProgressDialog.getInstance().disProgressDialog();
				}
			}
		};
		if(FsLocalSaveHelper.getInstance().isShowLoadingDialog()&&dialogHandler != null) dialogHandler.sendEmptyMessage(0);
	}
   
	@Override
	public boolean onRequestCallback(final int requestType, final boolean isNetworkSucc, final String result) {
		// Sent on every result, even when the show message was never sent.
		if(dialogHandler != null) dialogHandler.sendEmptyMessage(1);
		// Result handling runs on the UI thread so subclass callbacks and the network-error dialog
		// can touch views. Any exception in it is logged and swallowed.
		context.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if(isNetworkSucc) {
						Map<String, Object> dataMap = PostParamesUtil.getMapForJson(result);
						// For a body such as {"code":0,"msg":"ok"} whose map holds code as an
						// Integer, both hooks receive resultCode 0 and tip "ok". A code of any
						// other type takes the else branch.
						if (dataMap != null && dataMap.get("code") instanceof Integer) {
							int resultCode = (Integer) dataMap.get("code");
							// A non-string msg throws ClassCastException, which the catch below
							// logs, and then neither hook runs.
							String tip = (String) dataMap.get("msg");
							onApiRequestCallback(resultCode, tip, dataMap);
							// If the body fails to parse here, onApiRequestCallback has already
							// run, and the JSON hook is skipped.
							onApiRequestJsonCallback(resultCode, tip, new JSONObject(result));
						} else {
							// A body that parses to no map, or to one without an integer "code", is
							// reported as resultCode -1, with a null map and a null JSONObject.
							onApiRequestCallback(-1, "API请求发生服务器错误！请联系GM解决", null);
							onApiRequestJsonCallback(-1, "API请求发生服务器错误！请联系GM解决", null);
						}
					} else {
						JyLog.e("acmesdk发送API请求数据失败, 网络连接出错!"+getApiErrorTip(requestType, result));
						String is_bugly = FusionConfigHelper.getInstance().getSdkParam("is_bugly");
				        if(is_bugly != null&&"1".equals(is_bugly)){
				        	CrashReport.postCatchedException(new Throwable("onRequestCallback onRequestCallback acmesdk发送API请求数据失败, 网络连接出错\r\n"+requestURL+"\r\nresult:"+ (result == null ? "" : result)));  
				        	BuglyLog.setCache(1024);
			            	BuglyLog.e("BuglyLog onRequestCallback onRequestCallback", "onRequestCallback onRequestCallback acmesdk发送API请求数据失败, 网络连接出错\r\n"+requestURL+"\r\nresult:"+ (result == null ? "" : result));
				        }
						// Only these two request types show the tip and the reconnect dialog.
						// Failures of other types are only logged.
						if(requestType == 107 || requestType == 108){
							if(FsLocalSaveHelper.getInstance().isShowErrTip() && context != null) JyUtil.showTip(context, "acmesdk发送API请求数据失败, 网络连接出错requestType = " + requestType + "\r\n" + requestURL +"\r\nresult:"+ (result == null ? "" : result));
							doApiNetworkErrCallback(context, ApiRequestCallback.this); // 弹窗提示连接网络失败
						}
					}
				}catch(Exception e){
					JyLog.e("onRequestCallback Exception:"+e.getMessage(),e);
				}
			};
		});
		// Always false, and returned before the posted runnable has necessarily run.
		return false;
	}
}
