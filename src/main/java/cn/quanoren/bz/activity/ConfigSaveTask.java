/*
 * Runs the activity's splashUpdateCachedWelcome with the WelcomeInfo captured at construction, as
 * a Task keyed by the given id and serial. Any Throwable it raises is passed to the default
 * uncaught exception handler.
 */
package cn.quanoren.bz.activity;

import app.task.Task;
import cn.quanoren.bz.model.WelcomeInfo;

final class ConfigSaveTask extends Task {
   final WelcomeActivity_ activity;
   private final WelcomeInfo config;

   ConfigSaveTask(WelcomeActivity_ activity, String id, String serial, WelcomeInfo config) {
      super(id, serial);
      this.activity = activity;
      this.config = config;
   }

   @Override
   public final void doWork() {
      try {
         this.activity.splashUpdateCachedWelcome(this.config);
      } catch (Throwable e) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
      }

   }
}
