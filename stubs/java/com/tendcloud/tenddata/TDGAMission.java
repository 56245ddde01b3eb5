/*
 * Stand-in for TalkingData's mission events (see TalkingDataGA): each one is logged.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	public static void onBegin(String missionId) {
		Log.i(TalkingDataGA.tag, "onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.i(TalkingDataGA.tag, "onCompleted " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.i(TalkingDataGA.tag, "onFailed " + missionId + " " + cause);
	}
}
