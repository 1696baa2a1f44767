/*
 * When run, calls the activity's splashProceedToMain; it keeps no state beyond the activity
 * reference.
 */
package cn.quanoren.bz.activity;

final class InitRunnable implements Runnable {
	final WelcomeActivity_ activity;

	InitRunnable(WelcomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.splashProceedToMain();
	}
}
