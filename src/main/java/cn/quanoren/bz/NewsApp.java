/*
 * Application object that stores itself in a static field on creation, so any code can reach it
 * through getInstance. It also keeps the list of open screens that exitApp finishes before ending
 * the process, and it answers version and device-id queries.
 */
package cn.quanoren.bz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.ArrayList;

public class NewsApp extends Application {

	private static NewsApp instance;
	/** 打开的界面,退出时一并关闭 */
	public final ArrayList activities = new ArrayList();

	public static NewsApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void exitApp() {
		// Finishing works on a copied array, so the list may change while the screens close
		// without upsetting the loop.
		Object[] opened = activities.toArray();
		for (int i = 0; i < opened.length; i++) {
			((Activity) opened[i]).finish();
		}
		System.exit(0);
	}

	public void openWirelessSettings() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK is needed because the start comes from the application context, not from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 自己的包总能找到
			throw new RuntimeException(e);
		}
	}
}
