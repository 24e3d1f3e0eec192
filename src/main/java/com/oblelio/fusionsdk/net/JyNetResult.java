package com.oblelio.fusionsdk.net;

/** Outcome of one HTTP attempt. */
public class JyNetResult {

	/**
	 * The defaults mean failure with empty content until a request fills them in.
	 */
	public boolean isNetworkSucc = false;

	public String resultContent = "";
}
