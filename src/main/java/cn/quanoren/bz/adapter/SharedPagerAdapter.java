/*
 * Process-wide single BaseNewsPagerAdapter on SharedNewsDatabase, built on first request with the
 * application context so it holds no screen.
 */
package cn.quanoren.bz.adapter;

import android.content.Context;

import app.task.hook.DispatchHub;
import cn.quanoren.bz.cache.SharedNewsDatabase;

public final class SharedPagerAdapter extends BaseNewsPagerAdapter {

	public static SharedPagerAdapter getInstance(Context context) {
		if (instance == null) {
			// Construction runs with no current DispatchHub, and the caller's is put back
			// afterwards.
			DispatchHub previousNotifier = DispatchHub.swapCurrent(null);
			instance = new SharedPagerAdapter(context.getApplicationContext());
			DispatchHub.swapCurrent(previousNotifier);
		}
		return instance;
	}

	private SharedPagerAdapter(Context context) {
		super(context, SharedNewsDatabase.getInstance(context));
	}

	private static SharedPagerAdapter instance;
}
