/*
 * Hands out one shared NewsDatabase built on the application context, creating it on the first
 * request.
 */
package cn.quanoren.bz.cache;

import android.content.Context;

import app.task.hook.DispatchHub;

public final class SharedNewsDatabase extends NewsDatabase {
   private Context appContext;

   public static SharedNewsDatabase getInstance(Context context) {
      if(instance == null) {
         // The current DispatchHub is swapped out for null during construction, then the previous
         // hub is restored.
         DispatchHub previousNotifier = DispatchHub.swapCurrent(null);
         instance = new SharedNewsDatabase(context.getApplicationContext());
         DispatchHub.swapCurrent(previousNotifier);
      }

      return instance;
   }
   
   private SharedNewsDatabase(Context context) {
      super(context);
      this.appContext = context;
   }

   private static SharedNewsDatabase instance;
}
