/*
 * Forwards each Activity lifecycle callback to the adapter held in _adapter, passing its arguments
 * through unchanged. Every method does nothing while _adapter is null. onDestroy also dismisses
 * the shared loading dialog after the adapter has handled it.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.inf.IFusionActivitySDK;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

public class FusionActivitySDK implements IFusionActivitySDK
{

	/**
	 * Starts null and is not assigned in this class, so until a subclass sets it every callback
	 * below is a no-op.
	 */
	protected IAdapter _adapter = null;

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent intent)
	{
		if (_adapter != null)
		{
			_adapter.onActivityResult(context, requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed()
	{
		if (_adapter != null)
		{
			_adapter.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (_adapter != null)
		{
			_adapter.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate(Activity context)
	{
		if (_adapter != null)
		{
			_adapter.onCreate(context);
		}
	}

	@Override
	public void onDestroy(Activity context)
	{
		if (_adapter != null)
		{
			_adapter.onDestroy(context);
			// The dialog is dismissed only when an adapter exists, and only after the adapter's
			// own onDestroy has run.
			LoadingProgressDialog.getInstance().disProgressDialog();
		}
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		if (_adapter != null)
		{
			_adapter.onNewIntent(intent);
		}
	}

	@Override
	public void onPause(Activity context)
	{
		if (_adapter != null)
		{
			_adapter.onPause(context);
		}
	}

	@Override
	public void onRestart(Activity context)
	{
		if (_adapter != null)
		{
			_adapter.onRestart(context);
		}
	}

	@Override
	public void onResume(Activity context)
	{
		if (_adapter != null)
		{
			_adapter.onResume(context);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (_adapter != null)
		{
			_adapter.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onStart(Activity context)
	{
		if (_adapter != null)
		{
			_adapter.onStart(context);
		}
	}

	@Override
	public void onStop(Activity context)
	{
		if (_adapter != null)
		{
			_adapter.onStop(context);
		}
	}
}
