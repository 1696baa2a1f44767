package cn.quanoren.bz.cache;

import android.content.Context;

public final class SharedNewsDatabase extends NewsDatabase {
   private Context appContext;

   public static SharedNewsDatabase getInstance(Context context) {
      if(instance == null) {
         a.a.a.a.c previousNotifier = a.a.a.a.c.a((a.a.a.a.c)null);
         instance = new SharedNewsDatabase(context.getApplicationContext());
         a.a.a.a.c.a(previousNotifier);
      }

      return instance;
   }
   
   private SharedNewsDatabase(Context context) {
      super(context);
      this.appContext = context;
   }

   private static SharedNewsDatabase instance;
}
