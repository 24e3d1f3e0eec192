/*
 * Forwards every game-facing SDK call (init, login, pay, role reporting, UI panels) to a channel
 * adapter held in `_adapter`, which stays null until `init` creates it. Until then, most calls do
 * nothing or return null or false. `init` loads the config, builds the adapter, saves the init
 * params and listener in `FsLocalSaveHelper`, and posts the adapter's own init to the UI thread.
 * It then points the server URL or sends activation, and starts crash reporting, stats and
 * components. A `login` that arrives before the adapter is ready is recorded in
 * `FsLocalSaveHelper`, and `onInitSuccess` replays it. Adapter calls that touch the UI are posted
 * with `runOnUiThread`.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.fspyment.PayManagement;
import com.oblelio.fusionsdk.helper.ActivationHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IFusionSDK;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 使用FusionSDK前需初始sdk,登陆后再使用;
 * FusionSDK调用SDK适配器实现各渠道SDK接口
 */
public class FusionSDK extends FusionActivitySDK implements IFusionSDK {

	/**
	 * Created when the class loads, and the constructor is private, so callers reach the shared
	 * object through `getInstance`.
	 */
	private static FusionSDK instance = new FusionSDK();

	private FusionSDK() {
	}

	/**
	 * Dereferences `_adapter` without a null check, so it may only run after `init` has assigned
	 * an adapter. The dialog cannot be dismissed by back or outside taps, only by its button.
	 */
	private void checkIsDebugMode(Activity activity) {
		if (_adapter.isDebugMode()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("现在是debug模式,请勿上线！否则后果自负!");
			builder.setCancelable(false);
			builder.setPositiveButton("知道了！",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Fills `FusionConfigHelper` from the app's config. On failure it toasts and reports
	 * `onInitFailed`, and the caller must stop because every later step reads that config.
	 */
	private boolean checkLoadFusionConfig(Activity activity, FsListener listener) {
		boolean b = FusionConfigHelper.getInstance().setSdkConfig(activity);
		if (!b) {
			String tip = "找不到SDK配置,请检查assets文件下是否有配置文件!";
			showErrorTip(activity, tip);
			doFsListenerFailed(listener, tip);
		}
		return b;
	}

	/**
	 * Failure is always reported with the fixed values 1 and -1. A null listener is skipped rather
	 * than causing a crash.
	 */
	private void doFsListenerFailed(FsListener listener, String msg) {
		if (listener != null) {
			listener.onInitFailed(1, -1, msg);
		}
	}

	/**
	 * 修复游戏名;
	 * @param activity
	 * @param gameRoleInfo
	 */
	private void fixGameName(Activity activity, GameRoleInfo gameRoleInfo) {
		// Mutates the caller's `GameRoleInfo` in place. A null or empty name is replaced by the
		// app's label for its own package.
		String name = gameRoleInfo.getGameName();
		if (name == null || name.length() == 0) {
			gameRoleInfo.setGameName(JyUtil.getAppName(activity,
					activity.getPackageName()));
		}
	}

	/**
	 * Returns the shared object, and creates a new one only if the field is null.
	 */
	public static FusionSDK getInstance() {
		if (instance == null) {
			instance = new FusionSDK();
		}
		return instance;
	}

	public static String getVersion() {
		return "2.0";
	}

	/**
	 * Crash reporting starts before the stat and component helpers. Both helpers are keyed by the
	 * `channel_tag` from the init params.
	 */
	private void initComponents(Activity activity, FsInitParams initParams) {
		setBugly(activity, initParams.bugly_id);
		ThirdSdkUtil.getInstance().init(activity, initParams.channel_tag);
		ThirdComponentsUtil.getInstance().init(activity, initParams.channel_tag);
	}

	private void setBugly(Activity activity,String appId) {
		// Runs only when the config's `is_bugly` is exactly "1" and the adapter also allows crash
		// reporting. The channel label joins app name, `sdk_name` and `fs_app_id` with
		// underscores, for example "MyGame_abc_1001".
		String isBugly = FusionConfigHelper.getInstance().getSdkParam(
				"is_bugly");
		if (isBugly != null && "1".equals(isBugly)) {
			if (!_adapter.isUseBugly()) {
				return;
			}
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
			String fsAppId = FusionConfigHelper.getInstance().getSdkParam(
					"fs_app_id");
			String pfName = FusionConfigHelper.getInstance().getSdkParam(
					"sdk_name");
			// 默认使用fusion后台bugly appId
			if(appId == null || appId.length() <= 0){
				appId = "YOUR_BUGLY_APP_ID";
			}
			strategy.setAppChannel(JyUtil.getAppName(activity,
					activity.getPackageName())
					+ "_" + pfName + "_" + fsAppId);
			strategy.setAppPackageName(activity.getPackageName());
			CrashReport.initCrashReport(activity.getApplicationContext(),
					appId, false, strategy);
			JyLog.i("setBugly id = " + appId);
		}
	}

	/**
	 * Stores a non-empty URL in the global `JyMiYue.FS_SDK_URL` with a trailing slash, so
	 * "host/api" becomes "host/api/". A null or empty argument leaves the current value unchanged.
	 */
	private void setFsSdkUrl(String sdkUrl) {
		if (sdkUrl != null && sdkUrl.length() > 0) {
			if (!sdkUrl.endsWith("/")) {
				sdkUrl += "/";
			}
			JyMiYue.FS_SDK_URL = sdkUrl;
		}
	}

	private static void showErrorTip(final Activity activity, final String tip) {
		// Posting to the UI thread lets any thread call this, including the background thread in
		// `onInitSuccess`.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void addLocalNotification(Activity activity, String title,
			String message, String time) {
		// Goes straight to the component helper without checking `_adapter`.
		ThirdComponentsUtil.getInstance().addLocalNotification(activity, title,
				message, time);
	}

	@Override
	@SuppressWarnings("deprecation")
	public String callFunction(Activity activity, int ecode, String msg) {
		// Null means no adapter exists yet, either before `init` or after it failed.
		if (_adapter != null) {
			return _adapter.callFunction(activity, ecode, msg);
		}
		return null;
	}

	/**
	 * 是否需要使用渠道SDK自己的登陆界面
	 * @return  true-需要  false-不需要
	 */
	@Override
	@Deprecated
	public boolean checkNeedLoginView() {
		return (_adapter != null && _adapter.isAdapterLoginDialog());
	}

	@Override
	public void exit(final Activity activity) {
		if (_adapter != null) {
			// Ignored silently if no adapter exists; otherwise the adapter's exit runs later on
			// the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					FusionSDK.this._adapter.exit(activity);
				}
			});
		}
	}

	/**
	 * 获取渠道sdk相关参数配置;
	 * @param key  参数key
	 * @return String
	 */
	@Override
	public String getExtrasConfig(String key) {
		if (_adapter != null) {
			return _adapter.getExtrasConfig(key);
		}
		return null;
	}

	/**
	 * @return String
	 */
	public String getFsExtInfo() {
		// Looks up the extras config under the key that `FusionExtendListenerType` gives for code
		// 2. The result is null before an adapter exists.
		return getExtrasConfig(FusionExtendListenerType.getDesc(2));
	}

	/**
	 * 返回sdk名称;
	 */
	@Override
	public String getSdkName() {
		if (_adapter != null) {
			return _adapter.getSdkName();
		}
		return null;
	}

	/**
	 * 初始化SDK
	 * 渠道sdk的接入
	 * @param activity
	 * @param initParams
	 * @param listener
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void init(final Activity activity, FsInitParams initParams,
			FsListener listener) {
		JyLog.i("FusionSDK init");
		// A missing config reports failure once and stops init.
		if (!checkLoadFusionConfig(activity, listener)) {
			return;
		}
		// `AdapterManager` picks the channel adapter. A null result ends `init` with a toast and
		// an `onInitFailed` callback.
		_adapter = AdapterManager.initAdapter(activity);
		if (_adapter == null) {
			String msg = "初始化SDK适配器失败";
			JyLog.e(msg);
			showErrorTip(activity, msg);
			doFsListenerFailed(listener, msg);
			return;
		}
		try {
			// Clearing the pending-login flag stops a login made before an earlier `init` from
			// replaying. The params and listener are kept so `login` can later tell whether `init`
			// was ever called.
			FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(false);
			FsLocalSaveHelper.getInstance().setFsInitParams(initParams);
			FsLocalSaveHelper.getInstance().setFsListener(listener);

			_adapter.setAppActivity(activity);
			// Landscape is detected only for exactly `SCREEN_ORIENTATION_LANDSCAPE`, so sensor or
			// reverse landscape count as portrait unless `setIsLandScape` overrides it.
			_adapter.setIsLandScape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// The adapter's init is queued, so the steps below run before it finishes and
			// `isSdkInitSucc` may still be false when `init` returns.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					FusionSDK.this._adapter.initSDK(activity);
				}
			});
			// 配置了fs_sdk_url时使用该地址,否则发送激活
			String sdk_url = FusionConfigHelper.getInstance().getSdkParam(
					"fs_sdk_url");
			if (sdk_url != null && sdk_url.length() > 0) {
				setFsSdkUrl(sdk_url);
			} else {
				ActivationHelper.getInstance(activity).sendActivation();
			}
			initComponents(activity, initParams);
			checkIsDebugMode(activity);
		} catch (Exception e) {
			JyLog.e("fusioninitSDK exception=" + e.getMessage(), e);
			showErrorTip(activity, "初始化融合SDK失败");
			doFsListenerFailed(listener, e.getMessage());
		}
	}

	/**
	 * SDK是否初始化完成。
	 * @return true 已完成 false 未完成
	 */
	public boolean isSdkInitSucc() {
		// Logs every query. Returns false while no adapter exists, even though `init` may already
		// have been called.
		boolean b = (_adapter != null) && _adapter.isSdkInitSucc();
		JyLog.i("isSdkInitSucc = " + b);
		return b;
	}

	/**
	 * 是否显示第三方退出面板。
	 * @return true -- 显示第三方退出面板   false -- 不显示
	 */
	@Override
	public boolean isShowExitDialog() {
		return (_adapter != null && _adapter.isShowExitDialog());
	}

	/**
	 * 是否显示第三方用户中心；需要渠道sdk提供方法
	 * 当由第三方提供时,需调用FS SDK适配器实现
	 * @return
	 */
	@Override
	public boolean isShowUserCenter() {
		return (_adapter != null && _adapter.isShowUserCenter());
	}

	/**
	 * 是否支持第三方方法
	 * @param ecode  方法ID
	 * @return if true 允许调用第三方方法，false 不允许。
	 */
	@Override
	@SuppressWarnings("deprecation")
	public boolean isSupportMethod(String ecode) {
		if (_adapter != null) {
			return _adapter.isSupportMethod(ecode);
		}
		return false;
	}

	/**
	 * 登陆
	 * 渠道sdk的接入
	 * @param activity
	 * @param platformName 用户选择登录平台
	 */
	@Override
	public void login(final Activity activity, final String platformName) {
		JyLog.i("FusionSDK login");
		try {
			if (_adapter != null) {
				// The platform is saved before the readiness check so a deferred login can replay
				// it through `onInitSuccess`.
				_adapter.setAppActivity(activity);
				FsLocalSaveHelper.getInstance().setLoginPlatform(
						platformName);
				if (_adapter.isSdkInitSucc()) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// A player who logged out earlier is sent through the adapter's
							// account switch instead of a fresh login.
							if (FsLocalSaveHelper.getInstance()
									.isLogoutState()) {
								FusionSDK.this._adapter.switchLogin(activity,
										platformName);
							} else {
								FusionSDK.this._adapter.login(activity,
										platformName);
							}
						}
					});
				} else {
					JyLog.e("未完成初始化,不能登录.login failed, please init");
					if (FsLocalSaveHelper.getInstance().isShowErrTip()) {
						showErrorTip(activity, "正在初始化,请稍后...");
					}
					FsInitParams initParams = FsLocalSaveHelper.getInstance()
							.getFsInitParams();
					FsListener listener = FsLocalSaveHelper.getInstance()
							.getFsListener();
					// The pending-login flag is set only if `init` already stored both params and
					// listener. A login made without any `init` is dropped, not queued.
					if (initParams != null && listener != null) {
						FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(
								true);
					}
				}
			}
		} catch (Exception e) {
			JyLog.e("fusionlogin exception=" + e.getMessage(), e);
			if (FsLocalSaveHelper.getInstance().isShowErrTip()) {
				showErrorTip(activity, "登录融合SDK失败，" + e.getMessage());
			}
		}
	}

	/**
	 * 退出登陆
	 * 渠道sdk的接入
	 * @param activity
	 */
	@Override
	public void logout(final Activity activity) {
		JyLog.i("FusionSDK logout");
		if (_adapter != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					FusionSDK.this._adapter.logout(activity);
				}
			});
		}
	}

	public void onInitSuccess(final Activity activity) {
		// Replays a login that `login` deferred because the adapter was not ready. It waits 500 ms
		// on a new thread, then calls `login` on the UI thread with the saved platform.
		if (FsLocalSaveHelper.getInstance().isInitSuccByLogin()) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showErrorTip(activity, "初始化完成,正在登录...");
								login(
										activity,
										FsLocalSaveHelper.getInstance()
												.getLoginPlatform());
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * 支付
	 * 渠道sdk的接入
	 * @param activity
	 * @param payParams
	 * @param roleInfo
	 */
	@Override
	public void pay(final Activity activity, final FsPayParams payParams,
			final GameRoleInfo roleInfo) {
		JyLog.i("FusionSDK pay");
		try {
			if (_adapter != null) {
				// A numeric `is_sandbox` from the adapter is copied onto the pay params, so "1"
				// becomes `setIsSandbox(1)`. A non-numeric value is logged and the params keep
				// their own value.
				String is_sandbox = _adapter.getSdkParam("is_sandbox");
				if (is_sandbox != null && is_sandbox.length() > 0) {
					try {
						payParams.setIsSandbox(Integer.parseInt(is_sandbox));
					} catch (NumberFormatException e) {
						JyLog.w(e.getMessage(), e);
					}
				}
				fixGameName(activity, roleInfo);
				// Game name is fixed and the pay params saved before `PayManagement` is created.
				// The SDK name is read on the calling thread.
				FsLocalSaveHelper.getInstance().setFsPayParams(payParams);
				PayManagement.createManagement(activity);
				final String sdkName = FusionConfigHelper.getInstance()
						.getSdkName();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Channel payment is started first, then the same params are passed to the
						// component helper on the same UI-thread turn.
						PayManagement.fusionSdkPay(activity, sdkName,
								payParams, roleInfo);

						ThirdComponentsUtil.getInstance().pay(activity,
								payParams);
					}
				});
			}
		} catch (Exception e) {
			JyLog.e("fusionpay exception=" + e.getMessage(), e);
			if (FsLocalSaveHelper.getInstance().isShowErrTip()) {
				showErrorTip(activity, "充值融合SDK失败，" + e.getMessage());
			}
		}
	}

	/**
	 * 查询用户信息;
	 * 渠道sdk的接入
	 * @return  SDKUserInfo
	 */
	@Override
	public SDKUserInfo queryUserInfo() {
		if (_adapter != null) {
			// Null until an adapter exists.
			return _adapter.queryUserInfo();
		}
		return null;
	}

	/**
	 * 设置海外事件监听器
	 * @param overseaListener
	 */
	public void setFsOverseaListener(FsOverseaListener overseaListener) {
		// Stored directly in `FsLocalSaveHelper`, so it can be set before `init`.
		FsLocalSaveHelper.getInstance().setFsOverseaListener(overseaListener);
	}

	@Override
	public void setIsLandScape(boolean b) {
		// Overrides the orientation that `init` detected. It has no effect before an adapter
		// exists.
		if (_adapter != null) {
			_adapter.setIsLandScape(b);
		}
	}

	/**
	 * 设置第三方悬浮按钮;
	 * @param activity
	 * @param b
	 */
	@Override
	public void showFloatView(final Activity activity, final boolean b) {
		if (_adapter != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					FusionSDK.this._adapter.showFloatView(activity, b);
				}
			});
		}
	}

	/**
	 * 设置显示何时显示第三方用户中心；需要渠道sdk提供方法
	 * 当由第三方提供时,需调用FS SDK适配器实现
	 * @param activity
	 * @param b
	 */
	@Override
	public void showUserCenter(final Activity activity, final boolean b) {
		if (_adapter != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					FusionSDK.this._adapter.showUserCenter(activity, b);
				}
			});
		}
	}

	/**
	 * 提交角色信息
	 * 渠道sdk的接入
	 * @param activity
	 * @param roleInfo
	 */
	@Override
	public void submitGameRoleInfo(final Activity activity,
			final GameRoleInfo roleInfo) {
		// `roleInfo` is read here, outside the try, so a null argument throws to the caller.
		JyLog.i("FusionSDK submitGameRoleInfo, dataType = "
				+ roleInfo.getDataType());
		try {
			if (_adapter != null) {
				// The catch covers only the posting. Exceptions inside this runnable happen later
				// on the UI thread and are not caught here.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The name is fixed before the adapter, stat and component calls, so all
						// three see the same filled-in name.
						fixGameName(activity, roleInfo);
						FusionSDK.this._adapter.submitGameRoleInfo(activity,
								roleInfo);
						// Role creation and role login are also reported to the stat SDK; other
						// data types go only to the adapter and components.
						if (roleInfo.getDataType() == GameRoleInfo.COMMIT_CREATE_ROLE) {
							ThirdSdkUtil.getInstance().statCreateRole(activity,
									roleInfo);
						} else if (roleInfo.getDataType() == GameRoleInfo.COMMIT_LOGIN) {
							ThirdSdkUtil.getInstance().statLoginRole(activity,
									roleInfo);
						}

						ThirdComponentsUtil.getInstance().submitGameRoleInfo(
								activity, roleInfo);
					}
				});
			}
		} catch (Exception e) {
			JyLog.e("fusionpay exception=" + e.getMessage(), e);
		}
	}
}
