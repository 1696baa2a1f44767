/*
 * Holds an exception and, when run, hands it to the activity's splashShowError, so the error can
 * be reported through a posted Runnable.
 */
package cn.quanoren.bz.activity;

final class ErrorRunnable implements Runnable {
   final WelcomeActivity_ activity;
   private final Exception error;

   ErrorRunnable(WelcomeActivity_ activity, Exception error) {
      this.activity = activity;
      this.error = error;
   }

   @Override
   public final void run() {
      this.activity.splashShowError(this.error);
   }
}
