package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The one loading dialog of the SDK. Show and dismiss may be called from any thread; they run on
 * the UI thread in the order called.
 */
public class LoadingProgressDialog {

	private static LoadingProgressDialog instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ProgressDialog dialog;

	private Context owner;

	public static synchronized LoadingProgressDialog getInstance() {
		if (instance == null) {
			instance = new LoadingProgressDialog();
		}
		return instance;
	}

	private void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	public void showProgressDialog(final Context context, final String tip) {
		runOnMain(new Runnable() {
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				try {
					if (dialog != null && dialog.isShowing() && owner == context) {
						dialog.setMessage(tip);
						return;
					}
					dismiss();
					dialog = new ProgressDialog(context);
					dialog.setCancelable(false);
					dialog.setMessage(tip);
					dialog.show();
					owner = context;
				} catch (Exception e) {
					JyLog.e("showProgressDialog " + e.getMessage(), e);
					dialog = null;
				}
			}
		});
	}

	public void disProgressDialog() {
		runOnMain(new Runnable() {
			public void run() {
				dismiss();
			}
		});
	}

	private void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			JyLog.e("disProgressDialog " + e.getMessage(), e);
		}
		dialog = null;
		owner = null;
	}
}
