/*
 * One-method callback whose single argument is a String-to-Object result map.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

public interface ApiSendActivationCallback {

	public void onSendActivationCallback(Map<String, Object> ret);
}
