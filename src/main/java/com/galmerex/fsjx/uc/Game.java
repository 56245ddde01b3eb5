/*
 * Sets up the game's main activity. Loading the class loads the native "game" library. onCreate
 * hands this activity to jslib, to extension and to UCGameSdk, and to TalkingDataSDK under the tag
 * "uc", and it keeps the screen on. onDestroy shuts down UCGameSdk before the base activity tears
 * down.
 */
package com.galmerex.fsjx.uc;

import android.os.Bundle;

import cn.uc.gamesdk.jni.UCGameSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.galnevan.extensions.extension;
import org.gallara.lib.jslib;
import org.mirelor.lib.TalkingDataSDK;

public class Game extends Cocos2dxActivity{

	static {
        System.loadLibrary("game");
    }

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		jslib.init(this, R.drawable.icon);
		extension.init(this);
		UCGameSdk.setCurrentActivity(this);
		TalkingDataSDK._init(this, "uc");
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	protected void onDestroy(){
		UCGameSdk.destroyFloatButton();
		UCGameSdk.exitSDK();  
		super.onDestroy();
	}
}
