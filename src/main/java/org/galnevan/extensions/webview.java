/*
 * Keeps one WebView in the layout passed to init and, like videoview, posts every call after init
 * to the UI thread. initWithSize destroys any earlier view and creates one of the given size.
 * setPosition, setVisible, request and deleteView act on that view and do nothing while none
 * exists.
 */
package org.galnevan.extensions;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class webview {
	private static final String tag = "webview";
	// private variable
	private static Activity sContext = null;
	private static LinearLayout m_webLayout;
	private static WebView m_webView = null;
	
	public static void init(Activity pContext, LinearLayout layout) {
		sContext = pContext;
		m_webLayout = layout;
	}
	
	public static void initWithSize(final int width, final int height) {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {	
					// The old view is detached from the layout before destroy, then the field is
					// cleared so a failure below leaves no stale view.
					if (m_webView != null) {
						m_webLayout.removeView(m_webView);						
						m_webView.destroy(); 
						m_webView = null;
					}
					m_webView = new WebView(sContext);		
					m_webLayout.addView(m_webView);
					
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)(m_webView.getLayoutParams());
					linearParams.width = width;
					linearParams.height = height;					
					m_webView.setLayoutParams(linearParams);	

					// 通过此操作支持网页跳转
					m_webView.setWebViewClient(new WebViewClient() {
						// Returning false lets this WebView load the link itself instead of
						// handing it to another app.
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// 实现网页可以跳转
							return false;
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
					if (m_webView != null) {
						LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)(m_webView.getLayoutParams());
						// The position is not stored, so a view made by a later initWithSize
						// starts at the layout's default place.
						linearParams.leftMargin = x;
						linearParams.topMargin = y;
						m_webView.setLayoutParams(linearParams);
					}	
				} catch (Exception e) {
					Log.i(tag, "setPosition exception : " + e.getLocalizedMessage());
				}
			} 
		});
	}
	
	public static void setVisible(final boolean visible) {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				if (m_webView != null) {
					if (visible) {
						m_webView.setVisibility(View.VISIBLE);
					} else {
						m_webView.setVisibility(View.INVISIBLE);
					}
				}	
			} 
		});
	}
	
 	public static void request(final String url, final boolean bcache) {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {	
					if (m_webView != null) {
						// Stops any page still loading before the new one starts.
						m_webView.stopLoading();
						// These settings stay on the view: once a call with bcache false turns
						// caching off, later calls with true leave it off.
						if (!bcache) {
							// 如果用缓存的话这里可以不做设置
							m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
							m_webView.getSettings().setAppCacheEnabled(false);
						}
						m_webView.loadUrl(url);
					}	
				} catch (Exception e) {
					Log.i(tag, "request exception : " + e.getLocalizedMessage());
				}	
			} 
		});
	}
	
	public static void deleteView() {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {	
					// Detaches before destroy, as in initWithSize; calls after this are ignored
					// until initWithSize runs again.
					if (m_webView != null) {
						m_webLayout.removeView(m_webView);						
						m_webView.destroy();
						m_webView = null;
					}
				} catch (Exception e) {
					Log.i(tag, "deleteView exception : " + e.getLocalizedMessage());
				}
			} 
		});	
	}
}
