/*
 * Manages one VideoView inside the layout passed to init. Every public call but init posts its
 * work to the UI thread with runOnUiThread, so it runs after the caller returns, in the order the
 * calls were made. initWithSize creates the view and replaces any earlier one; the other calls do
 * nothing while m_videoView is null. setPosition records x and y so onPrepared can fit the video
 * inside the requested size, and completion is reported to native code on the GL thread.
 */
package org.galnevan.extensions;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class videoview {
	private static final String tag = "videoview";
	// private variable
	private static Activity sContext = null;
	private static LinearLayout m_videoLayout;
	private static VideoView m_videoView = null;
	/**
	 * Playback position in milliseconds, saved by onPause and restored by onResume.
	 */
	private static int m_position = 0;
	// The position set by setPosition; onPrepared centres the video from it.
	private static int m_left = 0;
	private static int m_top = 0;
	
	/**
	 * Must run first, since every other method calls runOnUiThread on sContext.
	 */
	public static void init(Activity pContext, LinearLayout layout) {
		sContext = pContext;
		m_videoLayout = layout;
	}
	
	// 当前界面从活动到不活动时调用
	public static void onPause() {
		// 放到ui线程去执行
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (m_videoView != null) {
						// Saves the position before suspend releases the player, so onResume can
						// seek back to it.
						m_position = m_videoView.getCurrentPosition();
						m_videoView.suspend();
					}	
				} catch (Exception e) {
					Log.i(tag, "onPause exception : " + e.getLocalizedMessage());
				}
			} 
		});	
	}
	
	// 当前界面从不活动到活动时调用
	public static void onResume() {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (m_videoView != null) {
						// Seeks before resuming so playback continues from the saved point.
						m_videoView.seekTo(m_position);
						m_videoView.resume();
					}
				} catch (Exception e) {
					Log.i(tag, "onResume exception : " + e.getLocalizedMessage());
				}
			} 
		});	
	}
	
	public static void initWithSize(final int width, final int height) {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {	
					if (m_videoView != null) {
						// The old view is stopped and removed first, so the layout never holds
						// more than one of this class's video views.
						m_videoView.stopPlayback();
						m_videoLayout.removeView(m_videoView);		
						m_videoView = null;
					}
					m_videoView = new VideoView(sContext);
					// Resets the stored offset so a new view is placed from 0,0 until setPosition
					// runs again.
					m_left = 0;
					m_top = 0;
					m_videoLayout.addView(m_videoView);
					// 指定视图在最上层
					m_videoView.setZOrderOnTop(true);
					// The params come from addView with the layout's defaults, so the cast to
					// LinearLayout params holds; width and height then replace them.
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)(m_videoView.getLayoutParams());
					linearParams.width = width;
					linearParams.height = height;
					m_videoView.setLayoutParams(linearParams);
					
					m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							try {
								// Runs once the media is ready, the first point where the video's
								// own size is known.
								int videow = mp.getVideoWidth();
								int videoh = mp.getVideoHeight();
								
								LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)(m_videoView.getLayoutParams());
								// Fits the video inside the view and centres it with a margin.
								// Example: view 800x480, video 640x480 gives scalew 1.25 and
								// scaleh 1.0, so w is 640 and leftMargin is the set x plus 80.
								float scalew = linearParams.width * 1.0f / videow;
								float scaleh = linearParams.height * 1.0f / videoh;
								if (scalew > scaleh) {
									int w = (int)(videow * scaleh);
									linearParams.leftMargin = m_left + (linearParams.width - w) / 2;
									linearParams.topMargin = m_top;
								} else {
									// Otherwise width limits the fit: view 800x480 with video
									// 1600x480 gives scalew 0.5, h 240 and a top margin of the set
									// y plus 120.
									int h = (int)(videoh * scalew);
									linearParams.leftMargin = m_left;
									linearParams.topMargin = m_top + (linearParams.height - h) / 2;
								}
								// Only the margins change; the view keeps the size given to
								// initWithSize.
								m_videoView.setLayoutParams(linearParams);
							} catch (Exception e) {
								Log.i(tag, "onPrepared exception : " + e.getLocalizedMessage());
							}
						}
					});
					
					m_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer arg0) {
							// 停止播放
							m_videoView.stopPlayback();
							// 调用onCompletion事件在cocos2d线程中去执行
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() { 
								public void run(){
									nativeOnCompletion();
								}
							});
						} 
					});	
				} catch (Exception e) {
					Log.i(tag, "initWithSize exception : " + e.getLocalizedMessage());
				}
			} 
		});	
	}

	public static void setPosition(final int x, final int y) {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (m_videoView != null) {
						LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)(m_videoView.getLayoutParams());
						// Chained assignment puts x and y in both the margins and m_left/m_top, so
						// the next onPrepared centres from this point.
						linearParams.leftMargin = m_left = x;
						linearParams.topMargin = m_top = y;
						m_videoView.setLayoutParams(linearParams);
					}	
				} catch (Exception e) {
					Log.i(tag, "setPosition exception : " + e.getLocalizedMessage());
				}	
			} 
		});
	}

	/**
	 * INVISIBLE keeps the view's space in the layout, unlike GONE, so hiding it does not move
	 * other children.
	 */
	public static void setVisible(final boolean visible) {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				if (m_videoView != null) {
					if (visible) {
						m_videoView.setVisibility(View.VISIBLE);
					} else {
						m_videoView.setVisibility(View.INVISIBLE);
					}
				}	
			} 
		});
	}

	public static void stop() {
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (m_videoView != null) {
						// Stops without removing the view, so start can reuse it.
						m_videoView.stopPlayback();
					}
				} catch (Exception e) {
					Log.i(tag, "stop exception : " + e.getLocalizedMessage());
				}
			} 
		});
	}
	
	public static void start(final String path) {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (m_videoView != null) {
						m_videoView.stopPlayback();
						String uri = "file://" + path;					
						m_videoView.setVideoURI(Uri.parse(uri));
						// VideoView starts playing once preparation finishes, and onPrepared then
						// centres the view.
						m_videoView.start();
					}	
				} catch (Exception e) {
					Log.i(tag, "request exception : " + e.getLocalizedMessage());
				}	
			} 
		});
	}

	/**
	 * After this runs, other calls are ignored until initWithSize creates a new view.
	 */
	public static void deleteView() {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (m_videoView != null) {
						m_videoView.stopPlayback();
						m_videoLayout.removeView(m_videoView);						
						m_videoView = null;
					}
				} catch (Exception e) {
					Log.i(tag, "deleteView exception : " + e.getLocalizedMessage());
				}
			} 
		});	
	}
	
	// native function
	private static native void nativeOnCompletion();
}
