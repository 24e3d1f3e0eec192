package com.oblelio.fusionsdk.define;

/** Extend request types; the type is the returnCode of FsListener.onExtendResult. */
public class FusionExtendListenerType {

	private static final String[] DESC = { "fs_extend_none", "fs_call_function", "fs_ext_info" };

	/** The key name of an extend type, or null for an unknown type. */
	public static String getDesc(int type) {
		// The range check keeps DESC[type] from throwing. For example, getDesc(1) is
		// "fs_call_function" and getDesc(3) is null.
		if (type < 0 || type >= DESC.length) {
			return null;
		}
		return DESC[type];
	}
}
