/*
 * Covers the main screen: column tabs, headline and list loading, paging with pulls, the cache
 * used when the server is gone, the app share dialog, the no-network bar and exiting with two
 * backs. A page is found by the ids of the articles it lists, since an article belongs to column
 * id / 100; for example, 111 belongs to column 1. Pulls are made by calling the list's refresh
 * listener directly.
 */
package cn.quanoren.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.obtelor.share.ShareDialog;
import cn.quanoren.bz.activity.MainActivity_;
import cn.quanoren.bz.model.Article;
import cn.quanoren.bz.widget.HeadViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestCase {

	@Test
	public void browsesColumnsWithHeadlinesPagingAndTheOfflineCache() throws Exception {
		startServer(DATA);
		MainActivity_ main = startMain();
		List<String> tabs = new ArrayList<>();
		for (TextView tab : find(main.findViewById(R.id.indicatorView), TextView.class))
			tabs.add(tab.getText().toString());
		assertEquals(List.of("要闻", "体育", "科技"), tabs);
		waitUntil(() -> listed(main, 1).size() == 10);
		assertEquals("要闻新闻第1条", listed(main, 1).get(0).title);
		HeadViewPager heads = find(main.findViewById(R.id.viewPager), HeadViewPager.class).get(0);
		assertEquals(2, heads.getAdapter().getCount());
		assertTrue(texts(heads).contains("要闻头条1"));

		// Tapping the second tab moves the pager to position 1, whose first selection loads column
		// 2.
		tab(main, 1).performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		waitUntil(() -> listed(main, 2).size() == 10);

		// Pull-up appends the next page, 2 more articles here; pull-down reloads from the start,
		// back to 10.
		refreshListener(list(main, 1)).onPullUpToRefresh(list(main, 1));
		waitUntil(() -> listed(main, 1).size() == 12);
		refreshListener(list(main, 1)).onPullDownToRefresh(list(main, 1));
		waitUntil(() -> listed(main, 1).size() == 10);

		// Offline: the pages come from the SQLite cache, or fail with a toast.
		server.stop(0);
		server = null;
		// Resetting the singletons forces a fresh database, so column 1 can come only from what
		// was cached while online; column 3, behind tab 2, was never loaded and so fails.
		resetApp();
		MainActivity_ offline = startMain();
		waitUntil(() -> listed(offline, 1).size() == 10);
		tab(offline, 2).performClick();
		waitUntil(() -> "加载失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareButtonSharesTheAppsShareInfo() throws Exception {
		startServer(DATA);
		MainActivity_ main = startMain();
		for (Button button : find(main.getWindow().getDecorView(), Button.class))
			if ("分享".contentEquals(button.getText()))
				button.performClick();
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GridView grid = dialog.findViewById(cn.obtelor.share.R.id.share_menu_grid);
		// Seven platforms are offered; position 3 is QQ in the sort order that RulesTest checks.
		assertEquals(7, grid.getAdapter().getCount());
		grid.performItemClick(null, 3, 3);
		assertEquals("正在执行分享操作", ShadowToast.getTextOfLatestToast());
		// The first toast appears at once; the completion toast is posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
		Map shared = shared(dialog);
		// These values come from the share info in the feed config.
		assertEquals("全新资讯客户端", shared.get("title"));
		assertEquals("http://feed.portal.example/", shared.get("url"));
		assertEquals("随时随地看新闻，快来下载吧！", shared.get("text"));
		assertEquals("http://feed.portal.example/img/share.jpg", shared.get("imageUrl"));
		assertEquals("资讯", shared.get("site"));
	}

	@Test
	public void networkBarShowsWhileTheNetworkIsGone() throws Exception {
		startServer(DATA);
		MainActivity_ main = startMain();
		View bar = main.findViewById(R.id.actionView);
		assertEquals(View.GONE, bar.getVisibility());
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// Clearing the active network and sending the connectivity broadcast makes the receiver
		// show the bar; idling delivers the broadcast.
		network.setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.performClick();
		// Tapping the bar opens the wireless settings.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
		network.setActiveNetworkInfo(connected);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		startServer(DATA);
		MainActivity_ main = startMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back is consumed and only warns. A second back within two seconds exits; the
		// screen is already finishing by the time assertExits stops the exit.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		assertExits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(main.isFinishing());
	}

	private static View tab(Activity main, int position) {
		// The tab's text sits inside a view that takes the click, so its parent is returned.
		return (View) find(main.findViewById(R.id.indicatorView), TextView.class).get(position).getParent();
	}

	/**
	 * A page is recognised by listing an article of the column; a page with nothing loaded yet is
	 * not found, and null is returned.
	 */
	static PullToRefreshListView list(Activity main, int column) {
		for (PullToRefreshListView list : find(main.findViewById(R.id.viewPager), PullToRefreshListView.class))
			if (articles(list).stream().anyMatch(article -> article.id / 100 == column))
				return list;
		return null;
	}

	/** The articles that the page of the column lists. */
	static List<Article> listed(Activity main, int column) {
		PullToRefreshListView list = list(main, column);
		return list == null ? List.of() : articles(list);
	}

	private static List<Article> articles(PullToRefreshListView list) {
		List<Article> articles = new ArrayList<>();
		// The adapter also answers for the header views, whose items are not Articles and are
		// skipped; a list not yet given an adapter yields nothing.
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof Article)
				articles.add((Article) adapter.getItem(i));
		return articles;
	}

	private static String texts(View root) {
		String texts = "";
		for (TextView text : find(root, TextView.class))
			texts += text.getText() + "\n";
		return texts;
	}

	/** What a pull gesture calls. */
	private static PullToRefreshBase.OnRefreshListener2 refreshListener(PullToRefreshListView list)
			throws Exception {
		// The listener is read from the library's private field, so a pull can be simulated
		// without touch events.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2) listener.get(list);
	}
}
