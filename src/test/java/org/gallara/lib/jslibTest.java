/*
 * Exercises jslib's static helpers against a Game that is started fresh before each test.
 * Robolectric shadows feed in the device state: build fields, StatFs figures, Wi-Fi and
 * connectivity info, ActivityManager memory, and the ShadowProcessMemory readings. Timed behaviour
 * is driven by advancing the main looper's clock, and the engine side is observed through
 * EventCountingView, which counts the events queued for the GL view. The tests pin down units
 * (megabytes), the network state codes, notification ids and flags, and the exit dialog shown for
 * the back key.
 */
package org.gallara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.galmerex.fsjx.uc.Game;

import java.time.Duration;

import org.cocos2dx.lib.EventCountingView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class jslibTest {
	private Game game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(Game.class).setup().get();
	}

	/**
	 * Advances the paused main looper by the given time and runs every task due by then; idle(0)
	 * runs only the tasks already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void tickRunsEveryHundredMillisecondsUntilEveryChainIsStopped() {
		// Its constructor makes it the view that getInstance returns, so the ticks' events are
		// counted here.
		EventCountingView view = new EventCountingView(game);
		jslib.startBackground();
		// A second start makes a second chain of ticks, and both chains run.
		jslib.startBackground();
		idle(350);
		// Two chains, each ticking at 100, 200 and 300 ms within 350 ms: 2 × 3 = 6 events.
		assertEquals(6, view.events);

		// One stop ends both chains: another full second of looper time adds no events.
		jslib.stopBackground();
		idle(1000);
		assertEquals(6, view.events);
	}

	@Test
	public void exitKillsTheGamesProcess() {
		jslib.exit();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void eachNotificationHasItsOwnIdCancelsItselfAndOpensTheGame() {
		jslib.showNotification("title", "first");
		jslib.showNotification("title", "second");

		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		StatusBarNotification[] shown = nm.getActiveNotifications();
		assertEquals(2, shown.length);
		// Each call takes the next id; Math.abs is used because the order of the returned array is
		// not relied on.
		assertEquals(1, Math.abs(shown[0].getId() - shown[1].getId()));
		Notification notification = shown[0].getNotification();
		// FLAG_AUTO_CANCEL makes the notification go away once it is tapped.
		assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
		// The tap opens Game through an activity PendingIntent.
		assertTrue(shadowOf(notification.contentIntent).isActivity());
		assertEquals(Game.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void deviceNameNamesTheMakerOnce() {
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowBuild.setModel("MI 3");
		assertEquals("Xiaomi MI 3", jslib.getDeviceName());
		// When the model already includes the maker, the maker is not added again, so the name
		// never reads "Xiaomi Xiaomi MI 3".
		ShadowBuild.setModel("Xiaomi MI 3");
		assertEquals("Xiaomi MI 3", jslib.getDeviceName());
		ShadowBuild.setVersionRelease("15");
		// getSDKVersion returns the release string, not the API level.
		assertEquals("15", jslib.getSDKVersion());
	}

	@Test
	public void memoryInMegabytesAndZeroOnFailure() {
		Debug.MemoryInfo reading = new Debug.MemoryInfo();
		// With every other field zero, 51200 kB / 1024 = 50 MB.
		reading.dalvikPrivateDirty = 51200;
		ShadowProcessMemory.readings = new Debug.MemoryInfo[] { reading };
		assertEquals(50.0f, jslib.getUsedMemory(), 0);
		// An empty readings array gives 0 instead of an exception.
		ShadowProcessMemory.readings = new Debug.MemoryInfo[0];
		assertEquals(0.0f, jslib.getUsedMemory(), 0);

		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// availMem is in bytes: 512 × 1048576 bytes / 1048576 = 512 MB.
		info.availMem = 512L * 1048576;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		assertEquals(512.0f, jslib.getFreeMemory(), 0);
	}

	@Test
	public void storageInMegabytesFromTheDataDirectory() {
		// The arguments are (path, blockCount, freeBlocks, availableBlocks), with Robolectric's
		// 4096-byte blocks. Total space is 262144 × 4096 bytes = 1024 MB. Free blocks are 0 but
		// free space comes out as 131072 × 4096 bytes = 512 MB, so getRomFreeSpace uses the
		// available blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 0, 131072);
		assertEquals(1024.0f, jslib.getRomSpace(), 0);
		assertEquals(512.0f, jslib.getRomFreeSpace(), 0);
	}

	@Test
	public void macAddressOfTheWifiConnection() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:00:00:12:34:56");
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:00:00:12:34:56", jslib.getMacAddress());
	}

	private void network(int type, NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		// Info is registered per network type, so Wi-Fi and mobile are set independently, and a
		// later call for the same type replaces the earlier one.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
	}

	@Test
	public void networkStatePrefersWifiAndCountsConnecting() {
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		// Wi-Fi that is still CONNECTING already counts and wins over a connected mobile link,
		// giving 3.
		assertEquals(3, jslib.getNetWorkState());
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		// With Wi-Fi down, the connected mobile link gives 2.
		assertEquals(2, jslib.getNetWorkState());
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		// With both links down, the result is 1.
		assertEquals(1, jslib.getNetWorkState());
	}

	@Test
	public void appInfoFromTheManifest() {
		// These are the manifest's label, the package name and the versionName.
		assertEquals("fsjx", jslib.getAppName());
		assertEquals("com.galmerex.fsjx.uc", jslib.getAppID());
		assertEquals("1.0.1", jslib.getAppVersion());
	}

	@Test
	public void openUrlStartsAViewIntent() {
		jslib.openURL("http://localhost/news");
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost/news", started.getDataString());
	}

	@Test
	public void backKeyAsksBeforeExitAndOtherKeysShowNothing() {
		jslib.handlekey(KeyEvent.KEYCODE_MENU);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		jslib.handlekey(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// A button click posts the dialog's dismissal to the main looper, so idle(0) runs it
		// before isShowing is checked.
		idle(0);
		assertFalse(dialog.isShowing());
		// The negative button only closes the dialog; the process is not killed.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		jslib.handlekey(KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// The positive button ends the process, the same outcome as exit() above.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
