/*
 * Pads a delegate PagerAdapter with a copy of its last page in front and a copy of its first page
 * at the end. Each internal position is mapped back to a delegate position before the delegate is
 * called.
 */
package cn.quanoren.bz.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Wrap a pager adapter */
final class LoopPagerAdapter extends PagerAdapter {
	final HeadViewPager pager;
	private PagerAdapter delegate;

	public LoopPagerAdapter(HeadViewPager pager, PagerAdapter delegate) {
		this.pager = pager;
		this.delegate = delegate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		// Padding is added only for more than one page: 3 pages give 5 internal positions, and 1
		// or 0 pages stay as they are.
		return delegate.getCount() > 1 ? delegate.getCount() + 2 : delegate.getCount();
	}

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and re-instantiate every page on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject
	 * (android.view.View, java.lang.Object)
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return delegate.isViewFromObject(view, object);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.PagerAdapter#destroyItem(android
	 * .view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		delegate.destroyItem(container, position == 0 ? delegate.getCount() - 1 :
			(position == delegate.getCount() + 1 ? 0 : position - 1), object);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.PagerAdapter#instantiateItem(android
	 * .view.ViewGroup, int)
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// With 3 pages, internal 0 maps to 2, internal 4 maps to 0, and any other p maps to p - 1.
		// With 2 pages, internal 0 and 2 both map to page 1, so the delegate can be asked for the
		// same page twice while both copies are alive.
		return position == 0 ? delegate.instantiateItem(container, delegate.getCount() - 1) : 
			(position == delegate.getCount() + 1 ? delegate.instantiateItem(container, 0) : delegate.instantiateItem(container, position - 1));
	}
}
