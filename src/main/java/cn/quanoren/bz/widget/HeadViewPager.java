/*
 * A ViewPager that loops and advances on its own. setAdapter wraps the caller's adapter in
 * LoopPagerAdapter, which adds padding pages at both ends. setOnPageChangeListener wraps the
 * listener in LoopPageListener. Public positions are shifted by one, so callers see 0 to count-1.
 * getAdapter returns the unwrapped adapter, which both wrappers read through the adapter field.
 */
package cn.quanoren.bz.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 一个支持无限循环的ViewPager */
public class HeadViewPager extends ViewPager implements Runnable {

	private PagerAdapter wrappedAdapter;
	PagerAdapter adapter;
	
	/** 用户触摸时暂停自动翻页 */
	private boolean userTouching;

	public HeadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		postDelayed(this, 10000);
	}

	@Override
	public final void setAdapter(PagerAdapter adapter) {
		wrappedAdapter = adapter == null ? null : new LoopPagerAdapter(this, adapter);
		super.setAdapter(wrappedAdapter);
		if (adapter != null && adapter.getCount() != 0) {
			// Public item 0 is internal item 1, the first real page, skipping the leading copy.
			setCurrentItem(0, false);
		}
		this.adapter = adapter;
	}

	public final PagerAdapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	@Override
	public final PagerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public final void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public final void setCurrentItem(int item, boolean smoothScroll) {
		// Public position p is internal position p + 1, and getCurrentItem undoes the shift.
		super.setCurrentItem(item + 1, smoothScroll);
	}

	@Override
	public final int getCurrentItem() {
		return super.getCurrentItem() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			userTouching = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			userTouching = false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener == null ? null : new LoopPageListener(this, listener));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (adapter != null) {
			if (adapter.getCount() > 1 && !userTouching) {
				// From the last real page, next is count, which is the trailing copy of the first
				// page; LoopPageListener then jumps back to the real first page.
				int next = getCurrentItem() + 1;
				setCurrentItem(next, true);
			}
		}
		// The runnable reposts itself every 10 seconds whether or not it advanced, so the timer
		// keeps running without an adapter or while the pager is being touched.
		postDelayed(this, 10000);
	}
}
