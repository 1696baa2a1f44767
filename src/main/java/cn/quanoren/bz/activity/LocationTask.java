/*
 * Captures a longitude and a latitude and, as a Task with the given id and serial, passes them to
 * the activity's splashLoadByLocation. Any Throwable goes to the default uncaught exception
 * handler.
 */
package cn.quanoren.bz.activity;

import app.task.Task;

final class LocationTask extends Task {
   final WelcomeActivity_ activity;
   private final double longitude;
   private final double latitude;

   /**
    * Longitude comes before latitude here, the same order splashLoadByLocation takes them in.
    */
   LocationTask(WelcomeActivity_ activity, String id, String serial, double longitude, double latitude) {
      super(id, serial);
      this.activity = activity;
      this.longitude = longitude;
      this.latitude = latitude;
   }

   @Override
   public final void doWork() {
      try {
         this.activity.splashLoadByLocation(this.longitude, this.latitude);
      } catch (Throwable e) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
      }

   }
}
