package com.oblelio.qrlogin4sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.oblelio.qrlogin4sdk.inf.QrLoginHandler;
import com.oblelio.qrlogin4sdk.info.QrConstant;
import com.oblelio.qrlogin4sdk.info.QrLoginPostParams;
import com.oblelio.qrlogin4sdk.info.QrLoginSDKInfo;
import com.oblelio.qrlogin4sdk.utils.JyActivityCollector;

/**
 * 扫码登录界面：扫码交给系统的扫码应用，扫出的内容交给 QrLoginHandler 登录
 */
public class StartQRActivity extends Activity {

	//系统扫码应用的 action 和结果
	private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra("isPortrait"))
			setRequestedOrientation(intent.getBooleanExtra("isPortrait", true)
					? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		QrLoginSDKInfo.loginPostParams = (QrLoginPostParams) intent.getSerializableExtra("loginparams");
		JyActivityCollector.addActivity(this);

		setContentView(getResources().getIdentifier("qr_activity_startqr_layout", "layout", getPackageName()));
		findViewById(getResources().getIdentifier("scan_button", "id", getPackageName()))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							startActivityForResult(new Intent(ACTION_SCAN), QrConstant.QR_REQUESTCODE);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(StartQRActivity.this, "未找到扫码应用", Toast.LENGTH_SHORT).show();
						}
					}
				});
		findViewById(getResources().getIdentifier("other_login_button", "id", getPackageName()))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (QrLoginSDKInfo.iOtherLoginCallBack != null)
							QrLoginSDKInfo.iOtherLoginCallBack.OtherLoginResult();
						finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == QrConstant.QR_REQUESTCODE && resultCode == RESULT_OK && data != null)
			new QrLoginHandler(this).handleQrResult(data.getStringExtra(EXTRA_SCAN_RESULT));
	}

	@Override
	protected void onDestroy() {
		JyActivityCollector.removeActivity(this);
		super.onDestroy();
	}
}
