package com.oblelio.fusionsdk.inf;

/** Result of one network request: the request id, whether the network part succeeded, and the answer text. */
public interface JyRequestCallback {

	public boolean onRequestCallback(int requestType, boolean isNetworkSucc, String result);
}
