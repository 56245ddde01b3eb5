/*
 * Adds one full-screen LinearLayout over the activity's content and passes it to webview and
 * videoview, so both overlay views sit in that shared layout.
 */
package org.galnevan.extensions;

import android.app.Activity;
import android.widget.LinearLayout;

public class extension {
	public static void init(Activity pContext) {
		// 新建layout
		LinearLayout extension_Layout = new LinearLayout(pContext);
		pContext.addContentView(extension_Layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		// 初始化本地HTML
		webview.init(pContext, extension_Layout);
		
		// 初始化媒体
		videoview.init(pContext, extension_Layout);
	}
}
