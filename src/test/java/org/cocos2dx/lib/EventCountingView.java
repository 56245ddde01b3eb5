package org.cocos2dx.lib;

import android.app.Activity;

/** The engine's GL view, counting the events queued for the game thread before it runs them. */
public class EventCountingView extends Cocos2dxGLSurfaceView {
	public int events;

	public EventCountingView(Activity activity) {
		super(activity);
	}

	@Override
	public void queueEvent(Runnable event) {
		events++;
		super.queueEvent(event);
	}
}
