package com.oblelio.sdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.RoleInfo;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.qrlogin4sdk.QrLogin4SDKManager;
import com.oblelio.qrlogin4sdk.inf.IQrLoginCallBack;
import com.oblelio.qrlogin4sdk.info.AccountInfo;
import com.oblelio.qrlogin4sdk.info.QrLoginPostParams;

/**
 * 演示游戏: 把生命周期转给FusionSDK, 初始化SDK, 每个游戏调用一个按钮, 回调显示在下方.
 */
public class MainActivity extends Activity {

	public static final String TAG = "FsDemo";

	private LinearLayout buttons;
	private TextView output;

	private final FsListener fsListener = new FsListener() {
		public void onInitSuccess() {
			show("FsListener.onInitSuccess");
		}

		public void onInitFailed(int type, int code, String msg) {
			show("FsListener.onInitFailed " + type + " " + code + " " + msg);
		}

		public void onLoginSuccess(String platform, LoginUserInfo user) {
			show("FsListener.onLoginSuccess " + platform + " account=" + user.getLoginAccount()
					+ " token=" + user.getToken());
		}

		public void onLoginFailed(String platform, int type, int code, String msg) {
			show("FsListener.onLoginFailed " + platform + " " + type + " " + code + " " + msg);
		}

		public void onLogoutSuccess() {
			show("FsListener.onLogoutSuccess");
		}

		public void onLogoutFailed(int type, int code, String msg) {
			show("FsListener.onLogoutFailed " + type + " " + code + " " + msg);
		}

		public void onPaySuccess() {
			show("FsListener.onPaySuccess");
		}

		public void onPayFailed(int type, int code, String msg) {
			show("FsListener.onPayFailed " + type + " " + code + " " + msg);
		}

		public void onExitSuccess() {
			show("FsListener.onExitSuccess");
			finish();
		}

		public void onExtendResult(int type, String result) {
			show("FsListener.onExtendResult " + type + " " + result);
		}
	};

	/** GameSDK的各个监听器 */
	private class GameSdkListener implements OnInitListener, OnLoginListener, OnPaymentListener,
			OnExitListener, OnLogoutNotifyListener {
		public void initSuccess() {
			show("GameSDK.initSuccess");
		}

		public void initFailure(String msg) {
			show("GameSDK.initFailure " + msg);
		}

		public void loginSuccess(String uid, String token) {
			show("GameSDK.loginSuccess uid=" + uid + " token=" + token);
		}

		public void loginError(String msg) {
			show("GameSDK.loginError " + msg);
		}

		public void paySuccess(String orderId) {
			show("GameSDK.paySuccess " + orderId);
		}

		public void payError(String msg) {
			show("GameSDK.payError " + msg);
		}

		public void onExit() {
			show("GameSDK.onExit");
		}

		public void onLogout() {
			show("GameSDK.onLogout");
		}
	}

	private final GameSdkListener gameSdkListener = new GameSdkListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		output = new TextView(this);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(buttons);
		setContentView(scroll);

		FsInitParams params = new FsInitParams();
		params.channel_tag = "demo";
		params.isSendActivation = true;
		params.showErrTip = true;
		FusionSDK.getInstance().init(this, params, fsListener);
		FusionSDK.getInstance().onCreate(this);

		addButton("登录", new View.OnClickListener() {
			public void onClick(View v) {
				FusionSDK.getInstance().login(MainActivity.this, null);
			}
		});
		addButton("提交角色", new View.OnClickListener() {
			public void onClick(View v) {
				FusionSDK.getInstance().submitGameRoleInfo(MainActivity.this, role(GameRoleInfo.COMMIT_LOGIN));
				show("FusionSDK.submitGameRoleInfo done");
			}
		});
		addButton("支付", new View.OnClickListener() {
			public void onClick(View v) {
				FsPayParams pay = new FsPayParams();
				pay.setCpOrderId("demo" + System.currentTimeMillis());
				pay.setGoodsId("gold60");
				pay.setGoodsName("60元宝");
				pay.setGoodsDesc("60元宝");
				pay.setGoodsCount(1);
				pay.setPayMoney(6);
				FusionSDK.getInstance().pay(MainActivity.this, pay, role(GameRoleInfo.COMMIT_LOGIN));
			}
		});
		addButton("扩展信息", new View.OnClickListener() {
			public void onClick(View v) {
				FusionSDK.getInstance().getFsExtInfo();
			}
		});
		addButton("注销", new View.OnClickListener() {
			public void onClick(View v) {
				FusionSDK.getInstance().logout(MainActivity.this);
			}
		});
		addButton("扫码登录", new View.OnClickListener() {
			public void onClick(View v) {
				QrLoginPostParams params = new QrLoginPostParams(setting("qr_api_url"), setting("qr_api_key"));
				QrLogin4SDKManager.getInstance().qrLogin(MainActivity.this, params, true, new IQrLoginCallBack() {
					public void qrLoginResult(int code, String msg, AccountInfo account) {
						show("IQrLoginCallBack.qrLoginResult " + code + " " + msg
								+ (account == null ? "" : " account=" + account.account_name));
					}
				});
			}
		});
		addButton("GameSDK初始化", new View.OnClickListener() {
			public void onClick(View v) {
				GameSDK.defaultSDK().registerOnLogoutNotifyListener(gameSdkListener);
				GameSDK.defaultSDK().init(MainActivity.this, gameSdkListener);
			}
		});
		addButton("GameSDK登录", new View.OnClickListener() {
			public void onClick(View v) {
				GameSDK.defaultSDK().login(MainActivity.this, gameSdkListener);
			}
		});
		addButton("GameSDK支付", new View.OnClickListener() {
			public void onClick(View v) {
				GameSDK.defaultSDK().pay(MainActivity.this, "demo" + System.currentTimeMillis(), 6, "gold60",
						"60元宝", "60元宝", "demo", gameSdkListener);
			}
		});
		addButton("GameSDK提交角色", new View.OnClickListener() {
			public void onClick(View v) {
				GameSDK.defaultSDK().submitRoleInfo(new RoleInfo("1", "一区", "10001", "演示角色", 1));
				show("GameSDK.submitRoleInfo done");
			}
		});
		addButton("GameSDK扩展", new View.OnClickListener() {
			public void onClick(View v) {
				show("GameSDK.extend -> " + GameSDK.defaultSDK().extend("share", "demo"));
			}
		});
		addButton("GameSDK注销", new View.OnClickListener() {
			public void onClick(View v) {
				GameSDK.defaultSDK().logout();
			}
		});
		addButton("GameSDK退出", new View.OnClickListener() {
			public void onClick(View v) {
				GameSDK.defaultSDK().exit(MainActivity.this, gameSdkListener);
			}
		});
		addButton("退出", new View.OnClickListener() {
			public void onClick(View v) {
				FusionSDK.getInstance().exit(MainActivity.this);
			}
		});
		buttons.addView(output);
	}

	private void addButton(String word, View.OnClickListener onClick) {
		Button button = new Button(this);
		button.setText(word);
		button.setOnClickListener(onClick);
		buttons.addView(button);
	}

	private String setting(String name) {
		return getString(getResources().getIdentifier(name, "string", getPackageName()));
	}

	private GameRoleInfo role(int dataType) {
		GameRoleInfo role = new GameRoleInfo();
		role.setDataType(dataType);
		role.setServerID(1);
		role.setServerName("一区");
		role.setRoleID("10001");
		role.setRoleName("演示角色");
		role.setRoleLevel(1);
		return role;
	}

	void show(final String line) {
		Log.i(TAG, line);
		runOnUiThread(new Runnable() {
			public void run() {
				output.append(line + "\n");
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		FusionSDK.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FusionSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FusionSDK.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FusionSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FusionSDK.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FusionSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FusionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FusionSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FusionSDK.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		FusionSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FusionSDK.getInstance().onBackPressed();
	}
}
