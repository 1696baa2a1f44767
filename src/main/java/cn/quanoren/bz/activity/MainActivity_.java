package cn.quanoren.bz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.task.hook.DispatchHub;
import app.task.hook.TaskCallback;
import app.task.hook.TaskHost;
import cn.quanoren.bz.adapter.SharedPagerAdapter;
import cn.quanoren.bz.cache.SharedNewsDatabase;
import cn.quanoren.bz.widget.IndicatorView;

public final class MainActivity_ extends BaseActivity
    implements TaskHost, TaskCallback {

    private final DispatchHub presenter = new DispatchHub();

    @Override
    public final void onHostReady(TaskHost host) {
        viewPager = (ViewPager)host.findViewById(2131230736);
        actionView = host.findViewById(2131230759);
        indicatorView = (IndicatorView)host.findViewById(2131230738);
        initViews();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        DispatchHub dispatchhub = DispatchHub.swapCurrent(presenter);
        DispatchHub.addPending(this);
        shareInfoProvider = SharedNewsDatabase.getInstance(this);
        pagerAdapter = SharedPagerAdapter.getInstance((Context) this);
        super.onCreate(bundle);
        DispatchHub.swapCurrent(dispatchhub);
        setContentView(2130903041);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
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
