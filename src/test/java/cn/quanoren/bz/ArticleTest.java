/*
 * Covers the article screen: opening it from a list row or a headline, in-page links and back, the
 * comment checks and post, and sharing. The opened article is the first entry of up_1.json,
 * headline 要闻头条1 with id 101, and the comments the server received are read from
 * FeedServer.comments.
 */
package cn.quanoren.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obtelor.share.ShareDialog;
import cn.quanoren.bz.activity.MainActivity_;
import cn.quanoren.bz.activity.NewsContentActivity;
import cn.quanoren.bz.model.Article;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import feed.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTestCase {

	@Test
	public void tappedRowOrHeadlineOpensTheArticle() throws Exception {
		startServer(DATA);
		MainActivity_ main = startMain();
		waitUntil(() -> MainScreenTest.listed(main, 1).size() == 10);
		ListView list = MainScreenTest.list(main, 1).getRefreshableView();
		// Adapter positions include the list's header views, so the row of the first listed
		// article is looked up by identity before it is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == MainScreenTest.listed(main, 1).get(0))
				list.performItemClick(null, i, i);
		NewsContentActivity content = startNext(NewsContentActivity.class);
		WebView web = ((PullToRefreshWebView) content.findViewById(R.id.webView)).getRefreshableView();
		// The content screen loads the article's url and shows its comment count on the send
		// button.
		assertEquals("http://feed.portal.example/article/111.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getUserAgentString().startsWith("infoportal/1.0"));
		assertEquals("17评", ((Button) content.findViewById(R.id.button_send)).getText().toString());
		// A link opens in the same page, and back goes back to the article.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://feed.portal.example/article/112.html");
		assertEquals("http://feed.portal.example/article/112.html", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView keeps no history of its own: the engine's is given here.
		shadowOf(web).pushEntryToHistory("http://feed.portal.example/article/111.html");
		shadowOf(web).pushEntryToHistory("http://feed.portal.example/article/112.html");
		// With history behind it, back returns true and steps the WebView back once instead of
		// closing the screen.
		assertTrue(content.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// Only the headline on screen counts; its parent, clicked here, is expected to carry the
		// article tag and the click listener.
		for (TextView title : find(main.findViewById(R.id.viewPager), TextView.class))
			if ("要闻头条2".contentEquals(title.getText()) && title.isShown())
				((android.view.View) title.getParent()).performClick();
		Intent headline = nextStarted();
		// The headline starts a screen whose data extra is the article with id 102.
		assertEquals(102, (int) ((Article) headline.getSerializableExtra("data")).id);
	}

	@Test
	public void commentIsCheckedThenPosted() throws Exception {
		startServer(DATA);
		// The device id is set so the imei field of the posted comment can be checked.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		NewsContentActivity content = openArticle();
		EditText input = content.findViewById(R.id.editText_comment);
		Button send = content.findViewById(R.id.button_send);
		// Whitespace alone counts as empty, and 101 characters is one over the limit; exactly 100
		// is accepted.
		input.setText(" \n ");
		send.performClick();
		assertEquals("回复内容不能少于1个字符", ShadowToast.getTextOfLatestToast());
		input.setText("好".repeat(101));
		send.performClick();
		assertEquals("回复内容不能大于100个字符", ShadowToast.getTextOfLatestToast());

		input.setText("好".repeat(100));
		send.performClick();
		waitUntil(() -> "评论提交成功,请等待审核!".equals(ShadowToast.getTextOfLatestToast()));
		// The server recorded one post with the device id, the text and the article id as TextID;
		// a successful post clears the input.
		assertEquals(1, FeedServer.comments.size());
		Map comment = (Map) FeedServer.comments.get(0);
		assertEquals(Map.of("imei", "device-1", "Comment", "好".repeat(100), "TextID", "101"), comment);
		assertEquals("", input.getText().toString());

		// With the server gone the post fails, and the typed text stays for another try.
		server.stop(0);
		server = null;
		input.setText("再评");
		send.performClick();
		waitUntil(() -> "评论提交失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("再评", input.getText().toString());
	}

	@Test
	public void shareButtonSharesTheArticle() throws Exception {
		NewsContentActivity content = openArticle();
		// share is the click handler; it is given a null view here.
		content.share(null);
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		Map shared = shared(dialog);
		assertEquals("要闻头条1", shared.get("title"));
		assertEquals("http://feed.portal.example/article/101.html", shared.get("url"));
		assertEquals("http://feed.portal.example/img/101.jpg", shared.get("imageUrl"));
		assertTrue(((String) shared.get("text")).contains("《要闻头条1》"));
	}

	private NewsContentActivity openArticle() throws Exception {
		String heads = new String(Files.readAllBytes(new File(DATA, "up_1.json").toPath()), "utf-8");
		Intent intent = new Intent(app, NewsContentActivity.class);
		// The article is parsed straight from the data file rather than taken from a list.
		intent.putExtra("data", (Article) Article.parseList(heads).get(0));
		return Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
	}
}
