/*
 * Gives game code static helpers built on the Context passed to init. These are a repeating tick
 * that runs nativeTick on the Cocos2d-x GL thread, notifications, device, memory, storage, network
 * and package queries, URL opening and a back-key exit dialog. Methods that read sContext need
 * init to have stored it first; before that their lookups fail. Most methods catch any exception,
 * log it under tag and return the value they started with. startBackground and stopBackground only
 * post or remove the tick that init built.
 */
package org.gallara.lib;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class jslib {
	private static final String tag = "jslib";
	
	// private variable
	private static final int JL_NET_NONE = 1;
	/**
	 * Values returned by getNetWorkState; since NONE is 1, the method never returns 0.
	 */
	private static final int JL_NET_MOBILE = 2;
	private static final int JL_NET_WIFI = 3;
	
	/**
	 * Milliseconds between ticks as passed to postDelayed; 100 gives about ten ticks a second
	 * while running.
	 */
	private static final long TICK_TIME = 100;
	
	/**
	 * Drawable resource id stored by init and used as the notification icon.
	 */
	private static int _icon;
	
	private static Context sContext = null;
	/**
	 * Bound to the looper of the thread that calls init; creating a Handler on a thread without a
	 * looper throws, which the catch below logs, leaving the tick unset.
	 */
	private static Handler _handler = null;
	private static Runnable _tick = null;
	/**
	 * Built on the first notification and then reused, so every notification opens the same
	 * target.
	 */
	private static PendingIntent _pd = null;
	/**
	 * Advanced on each notification so each gets a new id and none replaces an earlier one.
	 */
	private static int _notify_id = 222;
	
	public static void init(Context pContext, int icon) {
		sContext = pContext;
		_icon = icon;
		
		try {
			// 初始化定时任务
			_handler = new Handler();
			// Runs on the handler's thread, queues nativeTick onto the GL thread, then reposts
			// itself, so it repeats until stopBackground removes it.
			_tick = new Runnable() {
				@Override
				public void run() {
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() { 
						public void run(){
							nativeTick();
						}
					});	
					// The repost does not wait for nativeTick to finish on the GL thread.
					_handler.postDelayed(this, TICK_TIME);
				}
			};			
			
		} catch (Exception e) {
			Log.i(tag, "setupBackground exception : " + e.getLocalizedMessage());
		}
	}

	// 启动定时任务,每TICK_TIME毫秒调用一次nativeTick
	public static void startBackground() {
		// Does nothing if init could not build the handler or tick; a second call posts the
		// runnable again, and removeCallbacks in stopBackground clears every pending copy.
		if (_handler != null && _tick != null) {
			_handler.postDelayed(_tick, TICK_TIME);
			Log.i(tag, "---- startBackground ----");
		}
	}

	public static void stopBackground() {
		if (_handler != null && _tick != null) {
			_handler.removeCallbacks(_tick);
			Log.i(tag, "---- stopBackground ----");
		}
	}
	
	// 退出
	public static void exit() {
		// Ends the process at once, so activities are not finished and onDestroy does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void showNotification(String title, String content) {
		try {
			if (_pd == null) {
				// 点击通知时打开当前activity
				Intent intent = new Intent(sContext, sContext.getClass());
				// The intent targets the runtime class of the stored context, so a tap reopens the
				// activity given to init.
				_pd = PendingIntent.getActivity(sContext, 0, intent, 0);	
			}
			
			NotificationManager nm = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);  
			// Ticker shows the content, default sound and vibration play, and FLAG_AUTO_CANCEL
			// removes the notification when tapped.
			Notification nf=  new Notification();
			nf.icon = _icon;  
			nf.tickerText = content;  
			nf.defaults |= Notification.DEFAULT_SOUND;  
			nf.defaults |= Notification.DEFAULT_VIBRATE;  
			nf.flags |= Notification.FLAG_AUTO_CANCEL; 	
			// 设置事件信息
			nf.setLatestEventInfo(sContext, title, content, _pd);
		  
			// Post-increment: the first notification uses 222, the next 223.
			nm.notify(_notify_id++, nf);
			
		} catch (Exception e) {
			Log.i(tag, "showNotification exception : " + e.getLocalizedMessage());
		}
	}
	
	// 得到手机型号
	public static String getDeviceName() {
		String machine = "";
		
		try {			
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			// Avoids repeating the maker when the model already starts with it: maker "ab" with
			// model "ab 12" gives "ab 12", with model "x9" gives "ab x9".
			if (model.startsWith(manufacturer)) {
				machine = model;
			} else {
				machine = manufacturer + " " + model;
			}
		} catch (Exception e) {
			Log.i(tag, "getDeviceName exception : " + e.getLocalizedMessage());
		}
		
		return machine;
	}
	
	// 得到sdk版本
	public static String getSDKVersion() {
		String version = "";
		
		try {
			// The user-visible Android release string, not the numeric API level.
			version = Build.VERSION.RELEASE;
		} catch (Exception e) {
			Log.i(tag, "getSDKVersion exception : " + e.getLocalizedMessage());
		}
		return version;
	}
	
	// 得到当前使用内存
	public static float getUsedMemory() {
		float allocated = 0.0f;
		
		try {
			 //得到ActivityManager  
	        ActivityManager activityManager = (ActivityManager)  
	        		sContext.getSystemService(Context.ACTIVITY_SERVICE);  
	        //得到进程的内存
	        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });  
	        // Private dirty memory of this process comes in kilobytes, so dividing by 1024 gives
	        // megabytes; 51200 gives 50.0.
	        allocated = memoryInfo[0].getTotalPrivateDirty() / 1024.0f; 
		} catch (Exception e) {
			Log.i(tag, "getUsedMemory exception : " + e.getLocalizedMessage());
		}		
		
		return allocated;
	}
	
	// 得到当前系统剩余内存
	public static float getFreeMemory() {
		float free = 0.0f;
		
		try {
			ActivityManager activityManager = (ActivityManager)  
	        		sContext.getSystemService(Context.ACTIVITY_SERVICE); // 获取系统服务
	        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
	        activityManager.getMemoryInfo(info);  
	        // availMem is in bytes, so dividing by 1048576 gives megabytes; 536870912 gives 512.0.
	        free = info.availMem / 1048576.0f; 	        
		} catch (Exception e) {
			Log.i(tag, "getFreeMemory exception : " + e.getLocalizedMessage());
		}
		
		return free;
	}
		
	// 获取手机总的存储空间,单位是M
	public static float getRomSpace() {
		float total = 0.0f;
		
		try {
			//得到ROM存储  
			File path = Environment.getDataDirectory();  
			StatFs stat = new StatFs(path.getPath());  
			int blockSize = stat.getBlockSize();  
			int totalBlocks = stat.getBlockCount();  
			// Dividing the block size first keeps the product in float rather than int arithmetic:
			// 4096-byte blocks are 0.00390625 MB each, so 2621440 blocks give 10240 MB.
			total = totalBlocks * (blockSize / 1048576.0f);  
		} catch (Exception e) {
			Log.i(tag, "getRomSpace exception : " + e.getLocalizedMessage());
		}
		
		return total;
	}
		
	// 获取手机剩余的存储空间,单位是M
	public static float getRomFreeSpace() {
		float free = 0.0f;
		
		try {
			//得到ROM存储  
			File path = Environment.getDataDirectory();  
			StatFs stat = new StatFs(path.getPath());  
			int blockSize = stat.getBlockSize();  
			int availableBlocks = stat.getAvailableBlocks();  
			// Same units as getRomSpace with the division on the block count: 262144 free blocks
			// become 0.25, times 4096 gives 1024 MB.
			free = blockSize * (availableBlocks / 1048576.0f); 
		} catch (Exception e) {
			Log.i(tag, "getRomFreeSpace exception : " + e.getLocalizedMessage());
		}
		
		return free;
	}	

	// 获取mac地址
	public static String getMacAddress() {
		String mac = "";
		
		try {
			WifiManager wifiMan = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);  
			WifiInfo wifiInf = wifiMan.getConnectionInfo();  
			// If the Wi-Fi service or its connection info cannot be read, the exception is caught
			// and the empty string is returned.
			mac = wifiInf.getMacAddress();	
		} catch (Exception e) {
			Log.i(tag, "getMacAddress exception : " + e.getLocalizedMessage());
		}
		
		return mac;
	}
	
	// wifi /mobile /none
	public static int getNetWorkState() {
		// Wi-Fi is checked first and wins when both are up; CONNECTING counts as up for both, so a
		// link still coming up is reported.
		int state = JL_NET_NONE;
		
		try {	
			ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null) {
				NetworkInfo.State wifi_state = wifi.getState();
				if (wifi_state == NetworkInfo.State.CONNECTED
					|| wifi_state == NetworkInfo.State.CONNECTING) {
					state = JL_NET_WIFI;
				}
			}
			// Mobile is only checked when Wi-Fi did not match.
			if (state == JL_NET_NONE) {
				NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null) {
					NetworkInfo.State mobile_state = mobile.getState();
					if (mobile_state == NetworkInfo.State.CONNECTED
						|| mobile_state == NetworkInfo.State.CONNECTING) {
						state = JL_NET_MOBILE;
					}
				}
			}
		} catch (Exception e) {
			Log.i(tag, "getNetWorkState exception : " + e.getLocalizedMessage());
		}
		
		return state;
	}
	
	// 获取app名字
	public static String getAppName() {
		// Fallback label returned when the package lookup fails.
		String name = "js game";
		
		try {
			ApplicationInfo ainfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), 0);
			name = sContext.getPackageManager().getApplicationLabel(ainfo).toString();
		} catch (Exception e) {
			Log.i(tag, "getAppName exception : " + e.getLocalizedMessage());
		}
		
		return name;
	}
	
	// 获取应用id
	public static String getAppID() {
		// Fallback package name returned when the lookup fails.
		String name = "org.galnevan.test";
		
		try {
			PackageInfo pi = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
			name = pi.packageName;
		} catch (Exception e) {
			Log.i(tag, "getAppName exception : " + e.getLocalizedMessage());
		}
		
		return name;
	}
	
	// 获取应用版本号
	public static String getAppVersion() {
		String name = "1.0";
		
		try {
			PackageInfo pi = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
			name = pi.versionName;
		} catch (Exception e) {
			Log.i(tag, "getAppName exception : " + e.getLocalizedMessage());
		}
		
		return name;
	}
	
	// 调用系统浏览器打开指定网页
	public static void openURL(String url) {
		// Failures such as no activity handling the URI are logged and swallowed, so the caller
		// gets no signal.
		try {	
			// 链接地址
			Uri uri = Uri.parse(url); 
			// 打开链接的Intent
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// 执行
			sContext.startActivity(it);
		} catch (Exception e) {
			Log.i(tag, "openURL exception : " + e.getLocalizedMessage());
		}
	}
	
	// 接管返回键,弹出退出确认框
	public static void handlekey(int KeyCode) {
		// Only the back key shows the dialog; other codes are ignored. Confirming kills the
		// process as exit does, and cancelling only closes the dialog.
		if (KeyCode == android.view.KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();	
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.create().show();
		}
	}
	
	// native function
	private static native void nativeTick();
}
