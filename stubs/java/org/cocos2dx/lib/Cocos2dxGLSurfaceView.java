/*
 * Stand-in for the cocos2d-x engine's GL view, plain: there is no renderer and no GL thread
 * here, so queueEvent runs the event on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView sInstance;

	public Cocos2dxGLSurfaceView(Activity activity) {
		super(activity);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	@Override
	public void queueEvent(Runnable event) {
		((Activity) getContext()).runOnUiThread(event);
	}
}
