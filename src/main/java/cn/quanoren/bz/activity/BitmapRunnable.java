/*
 * Holds a bitmap captured at construction and, when run, passes it to the activity's
 * splashSetBackgroundImage, so that call can be posted as a Runnable.
 */
package cn.quanoren.bz.activity;

import android.graphics.Bitmap;

final class BitmapRunnable implements Runnable {
   final WelcomeActivity_ activity;
   private final Bitmap bitmap;

   BitmapRunnable(WelcomeActivity_ activity, Bitmap bitmap) {
      this.activity = activity;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      this.activity.splashSetBackgroundImage(this.bitmap);
   }
}
