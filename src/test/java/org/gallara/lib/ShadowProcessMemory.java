package org.gallara.lib;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Robolectric has no shadow of ActivityManager.getProcessMemoryInfo: this one gives the readings
 * a test sets. It is named in robolectric.properties, so every test keeps one configuration.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {
	static Debug.MemoryInfo[] readings;

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		return readings;
	}
}
