/*
 * When run, asks the activity to show its update dialog through splashShowUpdateDialog.
 */
package cn.quanoren.bz.activity;

final class ResumeRunnable implements Runnable {
   final WelcomeActivity_ activity;

   ResumeRunnable(WelcomeActivity_ activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.splashShowUpdateDialog();
   }
}
