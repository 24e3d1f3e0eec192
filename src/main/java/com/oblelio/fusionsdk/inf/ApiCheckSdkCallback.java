/*
 * One-method callback that hands back a result as a String-keyed map of values.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

public interface ApiCheckSdkCallback {

	public void onCheckSdkCallback(Map<String, Object> ret);
}
