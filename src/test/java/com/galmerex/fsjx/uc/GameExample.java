/*
 * Boots Game through Robolectric's full activity lifecycle, then calls a sample of jslib's static
 * helpers and prints what each returns, so the results are read rather than asserted. Logcat is
 * routed to standard output first, so the lines the UC and TalkingData classes log appear among
 * the printed results. The controller made at the start is used twice more: to reach the
 * notification service, and to tear the activity down at the end.
 */
package com.galmerex.fsjx.uc;

import android.app.NotificationManager;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.gallara.lib.jslib;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirelor.lib.TalkingDataSDK;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game as Android does and plays the engine's part for a few calls, printing each
 * result and the stand-ins' log lines. Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void run() {
		// Set before the activity is built, so the setCurrentActivity and TalkingData init lines
		// logged during setup are printed too.
		ShadowLog.stream = System.out;
		// setup() runs create, start and resume, so Game has built its views and started its
		// helpers before any jslib call.
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();

		System.out.println("app name: " + jslib.getAppName());
		System.out.println("app id: " + jslib.getAppID());
		System.out.println("app version: " + jslib.getAppVersion());
		System.out.println("device: " + jslib.getDeviceName() + ", Android " + jslib.getSDKVersion());
		System.out.println("network state: " + jslib.getNetWorkState());
		System.out.println("storage: " + jslib.getRomFreeSpace() + " MB free of " + jslib.getRomSpace() + " MB");

		jslib.startBackground();
		// Advances the main looper by 350 ms, so the 100 ms background tick runs three times, at
		// 100, 200 and 300 ms.
		ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
		// After this, no more ticks are scheduled (jslibTest checks this).
		jslib.stopBackground();

		jslib.showNotification("fsjx", "the game sent a notification");
		NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("notifications shown: " + nm.getActiveNotifications().length);
		// Dispatches one JSON command; it should log "onBegin first" under the TalkingData tag.
		TalkingDataSDK.td_onlyfun("{\"fun_name\":\"TDOnMissionBegin\",\"mission_id\":\"first\"}");

		// Destroying the activity logs destroyFloatButton and then exitSDK.
		controller.pause().stop().destroy();
		System.out.flush();
	}
}
