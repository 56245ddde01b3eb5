/*
 * Drives the webview and videoview extension classes through their static calls and checks what
 * they put into the overlay, the LinearLayout that is the content view's second child. placement()
 * reads back the single child's size and margins, which is how the overlay positions views. Video
 * callbacks are triggered by hand: the listeners are taken from the ShadowVideoView and given a
 * MediaPlayer that reports a fixed size. The engine side is observed with EventCountingView.
 */
package org.galnevan.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.galmerex.fsjx.uc.Game;

import org.cocos2dx.lib.EventCountingView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class extensionTest {
	private Game game;
	private LinearLayout overlay;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(Game.class).setup().get();
		// Child 0 is the engine's GL view; child 1 is the overlay that both extensions add their
		// view to.
		overlay = (LinearLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
	}

	/** The overlay's view as "width x height + left margin + top margin". */
	private String placement() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams();
		// Margins carry the position, so setPosition(10, 20) reads back as +10+20.
		return params.width + "x" + params.height + "+" + params.leftMargin + "+" + params.topMargin;
	}

	private ShadowVideoView video() {
		return shadowOf((VideoView) overlay.getChildAt(0));
	}

	private static MediaPlayer playerOf(final int width, final int height) {
		// Only the reported video size is overridden, which is all the prepared listener's fitting
		// needs.
		return new MediaPlayer() {
			@Override
			public int getVideoWidth() {
				return width;
			}

			@Override
			public int getVideoHeight() {
				return height;
			}
		};
	}

	@Test
	public void webOverlayShowsAPage() {
		webview.initWithSize(300, 200);
		webview.setPosition(10, 20);
		WebView page = (WebView) overlay.getChildAt(0);
		assertEquals("300x200+10+20", placement());

		webview.setVisible(false);
		assertEquals(View.INVISIBLE, page.getVisibility());
		webview.setVisible(true);
		assertEquals(View.VISIBLE, page.getVisibility());

		webview.request("http://localhost/notice.html", false);
		assertEquals("http://localhost/notice.html", shadowOf(page).getLastLoadedUrl());
		// Passing false for the cache flag switches the page to LOAD_NO_CACHE.
		assertEquals(WebSettings.LOAD_NO_CACHE, page.getSettings().getCacheMode());

		webview.deleteView();
		// deleteView removes the page and destroys it.
		assertEquals(0, overlay.getChildCount());
		assertTrue(shadowOf(page).wasDestroyCalled());
		webview.setVisible(false);
		webview.request("http://localhost/other.html", false);
		// Calls made after deleteView do not throw and load nothing: the last loaded URL is still
		// the first one.
		assertEquals("http://localhost/notice.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void webViewIsReplacedAndKeepsItsCacheModeWhenCacheIsAsked() {
		webview.initWithSize(300, 200);
		WebView first = (WebView) overlay.getChildAt(0);
		webview.initWithSize(400, 300);
		// A second initWithSize replaces the view rather than adding one, and the old WebView is
		// destroyed.
		assertEquals(1, overlay.getChildCount());
		assertNotSame(first, overlay.getChildAt(0));
		assertTrue(shadowOf(first).wasDestroyCalled());

		WebView page = (WebView) overlay.getChildAt(0);
		int cacheMode = page.getSettings().getCacheMode();
		webview.request("http://localhost/notice.html", true);
		// Asking for the cache leaves the cache mode as it was, whatever the default is.
		assertEquals(cacheMode, page.getSettings().getCacheMode());
	}

	@Test
	public void videoOverlayPlaysAFile() {
		videoview.initWithSize(800, 480);
		videoview.initWithSize(640, 360);
		// The video view is also replaced on a second initWithSize; the size from the last call,
		// 640x360, is the one kept.
		assertEquals(1, overlay.getChildCount());
		VideoView view = (VideoView) overlay.getChildAt(0);
		videoview.setPosition(10, 20);
		assertEquals("640x360+10+20", placement());
		videoview.setVisible(false);
		assertEquals(View.INVISIBLE, view.getVisibility());
		videoview.setVisible(true);
		assertEquals(View.VISIBLE, view.getVisibility());

		videoview.start("/sdcard/intro.mp4");
		assertEquals("file:///sdcard/intro.mp4", video().getVideoURIString());
		assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
		videoview.stop();
		assertEquals(ShadowVideoView.STOP, video().getCurrentVideoState());

		// The removed view's shadow is kept to show that a start after deleteView does not reach
		// it.
		ShadowVideoView removed = video();
		videoview.deleteView();
		assertEquals(0, overlay.getChildCount());
		videoview.start("/sdcard/other.mp4");
		assertEquals("file:///sdcard/intro.mp4", removed.getVideoURIString());
	}

	@Test
	public void pauseKeepsThePositionAndResumeSeeksBack() {
		videoview.initWithSize(800, 480);
		videoview.start("/sdcard/intro.mp4");
		VideoView view = (VideoView) overlay.getChildAt(0);
		view.seekTo(1500);

		videoview.onPause();
		assertEquals(ShadowVideoView.SUSPEND, video().getCurrentVideoState());
		// Moving to 0 while suspended shows that onResume seeks back to the saved 1500 ms rather
		// than leaving the view where it is.
		view.seekTo(0);
		videoview.onResume();
		assertEquals(1500, view.getCurrentPosition());
		assertEquals(ShadowVideoView.RESUME, video().getCurrentVideoState());
	}

	@Test
	public void preparedVideoIsFittedAndCentred() {
		videoview.initWithSize(800, 480);
		video().getOnPreparedListener().onPrepared(playerOf(640, 480));
		// Scale is min(800/640, 480/480) = 1, giving 640x480. The layout size stays 800x480, and
		// the left margin centres it at (800 − 640) / 2 = 80.
		assertEquals("800x480+80+0", placement());

		videoview.initWithSize(800, 480);
		video().getOnPreparedListener().onPrepared(playerOf(1600, 480));
		// Scale is min(800/1600, 480/480) = 0.5, giving 800x240. The top margin is (480 − 240) / 2
		// = 120.
		assertEquals("800x480+0+120", placement());

		videoview.setPosition(10, 20);
		video().getOnPreparedListener().onPrepared(playerOf(640, 480));
		video().getOnPreparedListener().onPrepared(playerOf(640, 480));
		// Centring is added to the setPosition offset and does not build up: two prepares still
		// give 10 + 80 = 90 left and 20 + 0 = 20 top.
		assertEquals("800x480+90+20", placement());
		video().getOnPreparedListener().onPrepared(playerOf(1600, 480));
		// 10 + 0 = 10 left and 20 + 120 = 140 top.
		assertEquals("800x480+10+140", placement());
	}

	@Test
	public void completionStopsAndReachesTheGame() {
		// Made after setup, so it is the view that the completion callback queues its event on.
		EventCountingView engine = new EventCountingView(game);
		videoview.initWithSize(800, 480);
		videoview.start("/sdcard/intro.mp4");

		video().getOnCompletionListener().onCompletion(playerOf(800, 480));
		assertEquals(ShadowVideoView.STOP, video().getCurrentVideoState());
		// Completion stops playback and queues exactly one event for the game thread.
		assertEquals(1, engine.events);
	}
}
