/*
 * Stand-in for the cocos2d-x engine's activity, plain: it makes the engine's GL view its content
 * and does nothing else. The real engine is not part of this project.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
