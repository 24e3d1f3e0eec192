package com.oblelio.fusionsdk.define;

/** sdk_name values of the channels the fusion code treats specially. */
public class FusionPlatform {

	public static final String SDK_MSDK = "msdk";
}
