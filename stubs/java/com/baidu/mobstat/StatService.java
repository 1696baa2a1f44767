// Stand-in for the Baidu mobile statistics SDK: every call is a no-op; nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setOn(Context context, int flags) {
	}
}
