/*
 * One-method callback that returns its result as a map of String keys to Object values.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

public interface ApiPayRequestCallback {

	public void onPayRequestCallback(Map<String, Object> ret);
}
