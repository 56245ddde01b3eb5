/*
 * Stand-in for UC's game SDK (sign-in and its float button), plain: it logs each call.
 */
package cn.uc.gamesdk.jni;

import android.app.Activity;
import android.util.Log;

public class UCGameSdk {
	private static final String tag = "UCGameSdk";

	public static void setCurrentActivity(Activity activity) {
		Log.i(tag, "setCurrentActivity " + activity.getClass().getName());
	}

	public static void destroyFloatButton() {
		Log.i(tag, "destroyFloatButton");
	}

	public static void exitSDK() {
		Log.i(tag, "exitSDK");
	}
}
