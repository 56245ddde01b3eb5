/*
 * Checks what Game sets up when it starts and what it tears down, reading the UC SDK calls back
 * from the Robolectric log under the tag UCGameSdk. The first test inspects the content view: the
 * engine's GL view is child 0, a full-size overlay is child 1, and the keep-screen-on window flag
 * is set. The second test checks the order of the two UC calls made on destroy.
 */
package com.galmerex.fsjx.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.gallara.lib.jslib;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Returns, in order, the messages logged under UCGameSdk since the last ShadowLog.clear; it
	 * does not clear the log itself.
	 */
	static List<String> uc() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void startMakesTheEngineViewAndTheOverlayAndStartsTheHelpers() {
		Game game = Robolectric.buildActivity(Game.class).setup().get();

		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		LinearLayout overlay = (LinearLayout) content.getChildAt(1);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
		// Proves that jslib acts through this very activity: the intent that openURL starts is
		// recorded on this Game's shadow.
		jslib.openURL("http://localhost/");
		assertEquals("http://localhost/", shadowOf(game).getNextStartedActivity().getDataString());
		// Setup must make exactly one UC call, passing Game itself.
		assertEquals("[setCurrentActivity com.galmerex.fsjx.uc.Game]", uc().toString());
		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void closeEndsTheFloatButtonAndThenTheSdk() {
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		// Drops what setup logged, so only the calls made by destroy are compared.
		ShadowLog.clear();

		controller.destroy();

		assertEquals("[destroyFloatButton, exitSDK]", uc().toString());
	}
}
