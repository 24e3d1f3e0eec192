/*
 * Each method is named after an Activity callback, and the lifecycle ones take the Activity
 * itself. IAdapter declares the same twelve methods with matching parameter types, so an
 * implementation can hand each call on unchanged.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** Activity lifecycle calls the game forwards to the SDK. */
public interface IFusionActivitySDK {

	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent intent);

	public void onBackPressed();

	public void onConfigurationChanged(Configuration newConfig);

	public void onCreate(Activity context);

	public void onDestroy(Activity context);

	public void onNewIntent(Intent intent);

	public void onPause(Activity context);

	public void onRestart(Activity context);

	public void onResume(Activity context);

	public void onSaveInstanceState(Bundle outState);

	public void onStart(Activity context);

	public void onStop(Activity context);
}
