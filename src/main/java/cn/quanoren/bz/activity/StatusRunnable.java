/*
 * Stores an int code and, when run, passes it to the activity's splashSetSkipVisibility; the value
 * is fixed when the runnable is built.
 */
package cn.quanoren.bz.activity;

final class StatusRunnable implements Runnable {
   final WelcomeActivity_ activity;
   private final int code;

   StatusRunnable(WelcomeActivity_ activity, int code) {
      this.activity = activity;
      this.code = code;
   }

   @Override
   public final void run() {
      this.activity.splashSetSkipVisibility(this.code);
   }
}
