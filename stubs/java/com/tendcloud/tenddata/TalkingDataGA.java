/*
 * Stand-in for TalkingData's game analytics SDK. It sends nothing to TalkingData's servers:
 * every session call, account change and event it is given is logged under the tag
 * "TalkingData", so what reached it can be read back.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
	static final String tag = "TalkingData";

	public static void init(Context context, String appId, String partnerId) {
		Log.i(tag, "init " + appId + " partner " + partnerId);
	}

	public static void onResume(Activity activity) {
		Log.i(tag, "onResume " + activity);
	}

	public static void onPause(Activity activity) {
		Log.i(tag, "onPause " + activity);
	}

	public static void onEvent(String eventId, Map<String, String> params) {
		Log.i(tag, "onEvent " + eventId + " " + new TreeMap<String, String>(params));
	}
}
