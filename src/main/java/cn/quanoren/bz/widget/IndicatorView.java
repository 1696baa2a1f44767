/*
 * Shows one title tab per page of a ViewPager in a horizontally scrolling row and keeps the
 * highlighted tab and the pager's page in step in both directions. setViewPager must be called
 * before any tabs exist. It checks that the adapter implements TitleProvider, registers this view
 * as the pager's page change listener and builds the tabs. Page selections move the highlight, tab
 * clicks move the pager, and every pager event is forwarded to the optional pageListener.
 */
package cn.quanoren.bz.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.quanoren.bz.R;

/**
 *指示器View
 */
public class IndicatorView extends HorizontalScrollView implements ViewPager.OnPageChangeListener,View.OnClickListener {
	/**
	 * This object is shared by every tab of every instance; a weight of 1 splits the row width
	 * evenly.
	 */
	public static final LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
	
	private final ArrayList tabViews = new ArrayList();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener;
	private LayoutInflater inflater;
	/** 装载滚动指示器标签的容器 */
	private LinearLayout container;
	/**
	 * Index of the highlighted tab. It starts at 0, which is why populateTabs has to force the
	 * first highlight.
	 */
	private int currentPosition;
	private TitleProvider titleProvider;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);

		container = new LinearLayout(context);

		addView(container, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	private void populateTabs() {
		if(viewPager==null){
			throw new RuntimeException("请先设置viewPager!");
		}
		tabViews.clear();
		container.removeAllViews();
		int count = viewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			View tabView = inflater.inflate(R.layout.page_indicatior, null);
			// The tab's id is its page index, and onClick passes that id straight to selectTab as
			// the position.
			tabView.setId(i);
			tabView.setOnClickListener(this);
			TextView button = (TextView) tabView.findViewById(R.id.title);
			button.setText(titleProvider.getTitle(i));

			tabViews.add(tabView);
			container.addView(tabView, weightParams);
		}
		// force is needed because currentPosition may already equal the pager's item, and then the
		// new tab would not be highlighted.
		selectTab(viewPager.getCurrentItem(), true);
	}

	public void onClick(View v) {
		selectTab(v.getId(), false);
	}

	private void selectTab(int newPosition, boolean force) {
		// Positions at or beyond the tab count are ignored.
		if (newPosition >= tabViews.size()) {
			return;
		}

		final int oldPosition = this.currentPosition;

		if (oldPosition == newPosition && !force) {
			// Do nothing if we are already at this position.
			return;
		}

		if (oldPosition >= 0 && oldPosition < tabViews.size()) {
			TextView tv = (TextView) ((View) tabViews.get(oldPosition)).findViewById(
					R.id.title);
			tv.setTextColor(getResources().getColor(R.color.font_deepgray));
			tv.setBackgroundDrawable(null);
		}
		TextView tv = (TextView) ((View) tabViews.get(newPosition)).findViewById(
				R.id.title);
		tv.setTextColor(getResources().getColor(R.color.font_red));
		tv.setBackgroundResource(R.drawable.page_1);

		int newFocusPosition;
		// Focus goes two tabs ahead in the direction of travel, so the scroll view brings upcoming
		// tabs into view. Moving from 3 to 5 focuses tab 7, moving from 5 to 3 focuses tab 1, and
		// nothing is focused when that index falls outside the row.
		if (oldPosition > newPosition) {
			newFocusPosition = newPosition - 2;
		} else {
			newFocusPosition = newPosition + 2;
		}
		if (newFocusPosition >= 0 && newFocusPosition < tabViews.size()) {
			View newFocusView = ((View) tabViews.get(newFocusPosition)).findViewById(R.id.title);
			newFocusView.requestFocus();
		}

		// currentPosition is updated before the pager moves, so the onPageSelected callback that
		// follows sees the same position and returns early instead of looping.
		currentPosition = newPosition;

		if (viewPager.getCurrentItem() != newPosition) {
			viewPager.setCurrentItem(newPosition);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		selectTab(position,false);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	public final void setPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		this.pageListener = onPageChangeListener;
	}

	public final void setViewPager(ViewPager pager) {
		viewPager = null;
		if(pager.getAdapter()==null){
			throw new IllegalArgumentException("必须为ViewPager设置一个Adapter!");
		}
		if(!(pager.getAdapter() instanceof TitleProvider)){
			throw new IllegalArgumentException("ViewPager的Adapter必须实现TitleProvider接口!");
		}
		titleProvider = (TitleProvider) pager.getAdapter();
		viewPager = pager;
		// This replaces any listener already on the pager. Register it through
		// setPageChangeListener instead to keep receiving the pager's events.
		viewPager.setOnPageChangeListener(this);
		populateTabs();
	}
}
