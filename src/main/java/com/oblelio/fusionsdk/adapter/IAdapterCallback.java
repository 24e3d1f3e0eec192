package com.oblelio.fusionsdk.adapter;

/** Called by BaseAdapter.afterLoginSDK once the fusion login has succeeded. */
public interface IAdapterCallback {

	/**
	 * Takes no arguments, so the implementer must already hold any state it needs.
	 */
	public void onCallback();
}
