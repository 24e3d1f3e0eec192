package com.oblelio.fusionsdk.inf;

/** Choices of the network error dialog. */
public interface ApiNetworkErrCallback {

	public void onNetworkErrOkCallback();

	/**
	 * With networkErrorReconnectType 2 the dialog has no Cancel button, so only the OK callback
	 * fires.
	 */
	public void onNetworkErrCancelCallback();
}
