/*
 * Wraps the activity's splashLoadBackground call in a Task that is built from the given id and
 * serial, so whatever runs Task instances can run it.
 */
package cn.quanoren.bz.activity;

import app.task.Task;

final class CallbackTask extends Task {
   final WelcomeActivity_ activity;

   CallbackTask(WelcomeActivity_ activity, String id, String serial) {
      super(id, serial);
      this.activity = activity;
   }

   @Override
   public final void doWork() {
      try {
         this.activity.splashLoadBackground();
      } catch (Throwable e) {
         // Any failure, Errors included, goes to the default uncaught exception handler instead of
         // ending inside the task.
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
      }

   }
}
