// Stand-in for the ShareSDK framework (a social-share service): the entry point listing the share platforms.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static Platform[] getPlatformList(Context context) {
		Platform[] list = new Platform[7];
		for (int i = 0; i < list.length; i++) {
			list[i] = new Platform(i + 1);
		}
		return list;
	}

	public static void stopSDK(Context context) {
	}
}
