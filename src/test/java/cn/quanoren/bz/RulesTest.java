/*
 * Checks the app's rules one by one: task ordering per key, the trailing-comma fix in
 * HttpUtil.get, config and article parsing, and failure with no server or cache. It also checks
 * the indicator's demand for a titled pager and the share grid's order and site URL. Each test
 * builds its own small input, so the rule shows directly.
 */
package cn.quanoren.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import app.task.Task;
import app.task.TaskScheduler;
import cn.obtelor.share.ShareDialog;
import cn.quanoren.bz.cache.HttpUtil;
import cn.quanoren.bz.cache.NewsDatabase;
import cn.quanoren.bz.model.AppConfig;
import cn.quanoren.bz.model.Article;
import cn.quanoren.bz.model.Column;
import cn.quanoren.bz.widget.IndicatorView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class RulesTest extends AppTestCase {

	@Test
	public void tasksOfOneKeyRunOneAtATimeFirstInFirstOutEvenWhenOneThrows() throws Exception {
		List<Integer> order = Collections.synchronizedList(new ArrayList<>());
		AtomicInteger running = new AtomicInteger(), most = new AtomicInteger();
		CountDownLatch done = new CountDownLatch(4);
		for (int i = 0; i < 4; i++) {
			int n = i;
			// All four tasks share one key, so they must run serially in enqueue order.
			TaskScheduler.enqueue(new Task("task", "key") {
				public void doWork() {
					// most records the highest number of tasks running at once; it must stay 1.
					most.accumulateAndGet(running.incrementAndGet(), Math::max);
					try {
						Thread.sleep(30);
						order.add(n);
					} catch (InterruptedException e) {
					} finally {
						running.decrementAndGet();
						// Counting down in finally lets the latch reach zero even if a sleep is
						// interrupted.
						done.countDown();
					}
					// Task 0 throws after its work, and tasks 1 to 3 must still run.
					if (n == 0)
						throw new RuntimeException("failed task");
				}
			});
		}
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(List.of(0, 1, 2, 3), order);
		assertEquals(1, most.get());
	}

	@Test
	public void getDropsOnlyACommaJustBeforeTheLastCharacter() throws Exception {
		File data = Files.createTempDirectory("feed").toFile();
		// In [1,2,] the comma is just before the last character and is dropped; with a newline in
		// between, the comma is kept.
		Files.write(new File(data, "up_1.json").toPath(), "[1,2,]".getBytes());
		Files.write(new File(data, "up_2.json").toPath(), "[1,2,\n]".getBytes());
		startServer(data);
		// Show=Up&Node=n is served from up_n.json.
		assertEquals("[1,2]", HttpUtil.get("http://feed.portal.example/News/?Show=Up&Node=1"));
		assertEquals("[1,2,\n]", HttpUtil.get("http://feed.portal.example/News/?Show=Up&Node=2"));
	}

	@Test
	public void configNeedsEverySectionButSkipsBadColumns() throws Exception {
		String json = new String(Files.readAllBytes(new File(DATA, "start.json").toPath()), "utf-8");
		// The full config gives three columns; dropping any one of the four sections makes parsing
		// throw.
		assertEquals(3, AppConfig.parse(json).columns.size());
		for (String section : new String[] { "shareIntroduce", "welcome", "version", "columnList" }) {
			JSONObject config = new JSONObject(json);
			config.remove(section);
			assertThrows(JSONException.class, () -> AppConfig.parse(config.toString()));
		}
		// Of the four columns, the one with no id and the one with id x are skipped, leaving a and
		// d.
		ArrayList columns = Column.parseColumns(new JSONArray(
				"[{\"id\":1,\"name\":\"a\"},{\"name\":\"b\"},{\"id\":\"x\",\"name\":\"c\"},{\"id\":4,\"name\":\"d\"}]"));
		assertEquals(2, columns.size());
		assertEquals("d", ((Column) columns.get(1)).name);
	}

	@Test
	public void articlesSkipBadEntriesAndCutTheSummaryShorterWithAnImage() throws Exception {
		// A 60-character summary, cut to 33 characters plus ... with an image and to 48 without.
		String summary = "一二三四五六七八九十".repeat(6);
		// Entry 2 has no url and is dropped; entry 3's empty images and entry 4's images with no
		// scheme both read as null.
		ArrayList list = Article.parseList("[" + article(1, "http://img.example/1.jpg", summary)
				+ ",{\"id\":2,\"title\":\"no url\",\"images\":\"\",\"summary\":\"s\"},"
				+ article(3, "", summary) + "," + article(4, "img.example", "短") + "]");
		assertEquals(3, list.size());
		Article withImage = (Article) list.get(0), withoutImage = (Article) list.get(1);
		assertEquals("http://img.example/1.jpg", withImage.images);
		assertEquals(summary.substring(0, 33) + "...", withImage.summary);
		assertNull(withoutImage.images);
		assertEquals(summary.substring(0, 48) + "...", withoutImage.summary);
		assertNull(((Article) list.get(2)).images);
		// A summary under the limit is kept whole, and a missing comment count reads as 0.
		assertEquals("短", ((Article) list.get(2)).summary);
		assertEquals(0, withImage.commentCount);
	}

	@Test
	public void newsFailsWithNoServerAndNoCache() {
		// A fresh NewsDatabase with no server running has nothing cached, so both the list load
		// and the headline load throw IOException.
		NewsDatabase database = new NewsDatabase(app);
		assertThrows(IOException.class, () -> database.loadNews(false, 1, 0));
		assertThrows(IOException.class, () -> database.loadNews(true, 1, 10));
	}

	@Test
	public void indicatorRefusesAPagerWithoutTitles() {
		IndicatorView indicator = new IndicatorView(app, null);
		ViewPager pager = new ViewPager(app);
		// A pager without an adapter is refused, and so is one whose adapter is not a
		// TitleProvider.
		assertThrows(IllegalArgumentException.class, () -> indicator.setViewPager(pager));
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 1;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		assertThrows(IllegalArgumentException.class, () -> indicator.setViewPager(pager));
	}

	@Test
	public void shareGridListsThePlatformsBySortIdAndUrlGivesTheSite() throws Exception {
		ShareDialog dialog = new ShareDialog(app, null);
		ListAdapter grid = ((GridView) dialog.findViewById(cn.obtelor.share.R.id.share_menu_grid)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++)
			names.add((String) ((Map) grid.getItem(i)).get("name"));
		assertEquals(List.of("QQ空间", "微信好友", "短信", "QQ", "微信朋友圈", "腾讯微博", "新浪微博"), names);
		assertEquals(R.drawable.share_btn_sina_selector, ((Map) grid.getItem(6)).get("icon"));
		dialog.setUrl("http://site.example/a/b.html");
		assertEquals("http://site.example", shared(dialog).get("siteUrl").toString());
		dialog.setUrl("http://site.example");
		assertEquals("http://site.example", shared(dialog).get("siteUrl").toString());
	}

	private static String article(int id, String images, String summary) {
		// Builds one article entry as JSON with the given id, images and summary, a fixed title
		// and a url made from the id.
		return "{\"id\":" + id + ",\"title\":\"t\",\"images\":\"" + images + "\",\"summary\":\"" + summary
				+ "\",\"url\":\"http://a.example/" + id + "\"}";
	}
}
