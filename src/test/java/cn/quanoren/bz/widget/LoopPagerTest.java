/*
 * Checks that HeadViewPager wraps a page adapter in a looping one that adds a copy of the last
 * page before the first and a copy of the first page after the last. It also checks that
 * LoopPageListener turns wrapped positions back into real page numbers. The test adapter returns
 * each real position as its page object and logs every position it destroys, so the lists show
 * where each wrapped position lands.
 */
package cn.quanoren.bz.widget;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoopPagerTest {
	private final List<Integer> destroyed = new ArrayList<>();

	@Test
	public void copiesAtBothEndsMapBackToTheRealPages() {
		HeadViewPager pager = new HeadViewPager(RuntimeEnvironment.getApplication(), null);
		pager.setAdapter(pages(3));
		PagerAdapter loop = pager.getWrappedAdapter();
		// The count is 5: the 3 real pages plus the two end copies.
		assertEquals(5, loop.getCount());
		List<Object> shown = new ArrayList<>();
		for (int raw = 0; raw < 5; raw++) {
			shown.add(loop.instantiateItem(pager, raw));
			loop.destroyItem(pager, raw, null);
		}
		// Wrapped 0 is the copy of real page 2 and wrapped 4 the copy of page 0, while 1 to 3 are
		// real pages 0 to 2.
		assertEquals(List.of(2, 0, 1, 2, 0), shown);
		// Destroying uses the same mapping as creating.
		assertEquals(shown, destroyed);
		assertEquals(0, pager.getCurrentItem());

		List<Integer> selected = new ArrayList<>();
		LoopPageListener listener = new LoopPageListener(pager, new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		listener.onPageSelected(0);
		listener.onPageSelected(3);
		listener.onPageSelected(2);
		listener.onPageSelected(4);
		// Under the mapping above, wrapped 0 and 3 are both real page 2, and the listener reports
		// it only once. Wrapped 2 gives page 1, and wrapped 4, the trailing copy, gives page 0.
		assertEquals(List.of(2, 1, 0), selected);
		// Idle on the leading copy jumps to the last real page.
		pager.setCurrentItem(-1, false);
		listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		assertEquals(2, pager.getCurrentItem());

		// With a single page no copies are added.
		pager.setAdapter(pages(1));
		assertEquals(1, pager.getWrappedAdapter().getCount());
	}

	private PagerAdapter pages(int count) {
		return new PagerAdapter() {
			public int getCount() {
				return count;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				return position;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				destroyed.add(position);
			}

			public boolean isViewFromObject(View view, Object object) {
				// No real views exist in this test; it calls the adapter methods directly, so
				// matching views is never needed.
				return false;
			}
		};
	}
}
