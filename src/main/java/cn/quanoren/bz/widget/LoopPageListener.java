/*
 * Translates a HeadViewPager's internal positions back to real page indexes for the wrapped
 * listener. Once a scroll settles on a padding page, it jumps without animation to the real page
 * that the padding page copies.
 */
package cn.quanoren.bz.widget;

import android.support.v4.view.ViewPager;

/** Wrap a onPageChangeListener */
final class LoopPageListener implements ViewPager.OnPageChangeListener {
	final HeadViewPager pager;
	private ViewPager.OnPageChangeListener delegate;

	public LoopPageListener(HeadViewPager pager, ViewPager.OnPageChangeListener delegate) {
		this.pager = pager;
		this.delegate = delegate;
	}

	/**
	 * Set after a padding page is reported, so that the silent jump to its real twin is not
	 * reported again. With 3 pages, landing on internal 4 reports 0, and the following jump to
	 * internal 1 is suppressed.
	 */
	private boolean suppressNext;

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll offsets are passed on with unshifted internal positions.
		delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	/** 位置0和count+1分别显示末页和首页 */
	@Override
	public final void onPageSelected(int position) {
		if (position == 0) {
			delegate.onPageSelected(pager.adapter.getCount() - 1);
			suppressNext = true;
		} else if (position == pager.adapter.getCount() + 1) {
			delegate.onPageSelected(0);
			suppressNext = true;
		} else {
			if (!suppressNext) {
				delegate.onPageSelected(position - 1);
			}
			suppressNext = false;
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// getCurrentItem() + 1 is the internal position: internal 0 jumps to the last real
			// page, and count + 1 jumps to the first.
			if (pager.getCurrentItem() + 1 == 0) {
				pager.setCurrentItem(pager.adapter.getCount() - 1, false);
			} else if (pager.getCurrentItem() + 1 == pager.adapter.getCount() + 1) {
				pager.setCurrentItem(0, false);
			}
		}
		delegate.onPageScrollStateChanged(state);
	}
}
