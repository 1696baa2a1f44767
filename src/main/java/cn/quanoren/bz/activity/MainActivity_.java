/*
 * Concrete main screen. onCreate makes its own DispatchHub current only while super.onCreate runs
 * and supplies the shared database and pager adapter. Each setContentView overload then dispatches
 * to the hub. onHostReady looks up the pager, action view and indicator, and calls initViews once
 * the layout exists.
 */
package cn.quanoren.bz.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.task.hook.DispatchHub;
import app.task.hook.TaskCallback;
import app.task.hook.TaskHost;
import cn.quanoren.bz.R;
import cn.quanoren.bz.adapter.SharedPagerAdapter;
import cn.quanoren.bz.cache.SharedNewsDatabase;
import cn.quanoren.bz.widget.IndicatorView;

public final class MainActivity_ extends BaseActivity
    implements TaskHost, TaskCallback {

    private final DispatchHub presenter = new DispatchHub();

    @Override
    public final void onHostReady(TaskHost host) {
        // The views come from the host, which must already hold the inflated activity_main layout.
        viewPager = (ViewPager)host.findViewById(R.id.viewPager);
        actionView = host.findViewById(R.id.actionView);
        indicatorView = (IndicatorView)host.findViewById(R.id.indicatorView);
        initViews();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // swapCurrent returns the hub it replaced, which is restored after super.onCreate, so this
        // hub is current only during that call.
        DispatchHub previousNotifier = DispatchHub.swapCurrent(presenter);
        DispatchHub.addPending(this);
        // Assigned before super.onCreate so that initViews and share find them set.
        shareInfoProvider = SharedNewsDatabase.getInstance(this);
        pagerAdapter = SharedPagerAdapter.getInstance(this);
        super.onCreate(bundle);
        DispatchHub.swapCurrent(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // Dispatch runs after every layout change, whichever overload is used.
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
}
