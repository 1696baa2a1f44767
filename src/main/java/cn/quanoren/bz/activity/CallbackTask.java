package cn.quanoren.bz.activity;

final class CallbackTask extends a.a.a.b {
   final WelcomeActivity_ activity;

   CallbackTask(WelcomeActivity_ activity, String id, String serial) {
      super(id, serial);
      this.activity = activity;
   }

   @Override
   public final void a() {
      try {
         WelcomeActivity_.access$800(this.activity);
      } catch (Throwable e) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
      }

   }
}
