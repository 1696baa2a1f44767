/*
 * Splash screen that reroutes SplashActivity's steps. Loading, saving and background work go to
 * TaskScheduler as tasks, and UI changes are posted to a main-thread handler as runnables.
 * onCreate sets the connectivity manager and database while its own DispatchHub is current. Every
 * setContentView overload then dispatches to that hub.
 */
package cn.quanoren.bz.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.task.TaskScheduler;
import app.task.hook.DispatchHub;
import app.task.hook.TaskHost;
import cn.quanoren.bz.cache.SharedNewsDatabase;
import cn.quanoren.bz.model.WelcomeInfo;

public final class WelcomeActivity_ extends SplashActivity
    implements TaskHost {

    private final DispatchHub presenter = new DispatchHub();
    /**
     * Main-looper handler, so the posted steps run on the UI thread whatever thread calls these
     * overrides.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void loadByLocation(double x, double y) {
        // The coordinates pass to the task unchanged; the two string arguments are empty.
        TaskScheduler.enqueue(
            new LocationTask(this, "", "", x, y));
    }

    @Override
    public final void setSkipVisibility(int i) {
        handler.post(new StatusRunnable(this, i));
    }

    @Override
    public final void setBackgroundImage(Bitmap bitmap) {
        handler.post(new BitmapRunnable(this, bitmap));
    }

    @Override
    public final void updateCachedWelcome(WelcomeInfo welcomeinfo) {
        TaskScheduler.enqueue(
            new ConfigSaveTask(this, "", "", welcomeinfo));
    }

    @Override
    public final void showError(Exception exception) {
        handler.post(new ErrorRunnable(this, exception));
    }

    @Override
    public final void loadBackground() {
        TaskScheduler.enqueue(
            new CallbackTask(this, "", ""));
    }

    @Override
    public final void proceedToMain() {
        // Moving to the main screen is posted rather than run inline, so it waits for the UI
        // thread.
        handler.post(new InitRunnable(this));
    }

    @Override
    public final void showUpdateDialog() {
        handler.post(new ResumeRunnable(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        DispatchHub previousNotifier = DispatchHub.swapCurrent(presenter);
        // Assigned before super.onCreate, so both are in place for anything SplashActivity's
        // onCreate does.
        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        database = SharedNewsDatabase.getInstance(this);
        super.onCreate(bundle);
        // Restores the hub that was current before, as MainActivity_ does.
        DispatchHub.swapCurrent(previousNotifier);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // The hub is dispatched only after the layout is set.
        presenter.dispatch(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        presenter.dispatch(this);
    }

    @Override
    public final void setContentView(View view,
            ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        presenter.dispatch(this);
    }

    // The runnables and tasks above call back through these: each runs SplashActivity's own step,
    // not the override that hands it on, which would go round in a loop.

    void splashProceedToMain() {
        super.proceedToMain();
    }

    void splashLoadByLocation(double x, double y) {
        super.loadByLocation(x, y);
    }

    void splashSetSkipVisibility(int i) {
        super.setSkipVisibility(i);
    }

    void splashSetBackgroundImage(Bitmap bitmap) {
        super.setBackgroundImage(bitmap);
    }

    void splashUpdateCachedWelcome(WelcomeInfo welcomeinfo) {
        super.updateCachedWelcome(welcomeinfo);
    }

    void splashShowError(Exception exception) {
        super.showError(exception);
    }

    void splashShowUpdateDialog() {
        super.showUpdateDialog();
    }

    void splashLoadBackground() {
        super.loadBackground();
    }
}
