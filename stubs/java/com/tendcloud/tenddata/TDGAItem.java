/*
 * Stand-in for TalkingData's item events (see TalkingDataGA): each one is logged.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int number, double priceInVirtualCurrency) {
		Log.i(TalkingDataGA.tag, "onPurchase " + item + " " + number + " " + priceInVirtualCurrency);
	}

	public static void onUse(String item, int number) {
		Log.i(TalkingDataGA.tag, "onUse " + item + " " + number);
	}
}
