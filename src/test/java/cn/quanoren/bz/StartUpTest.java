/*
 * Runs the splash screen (WelcomeActivity_) under Robolectric against a local server built from
 * the DATA folder and checks each start-up path: a normal start, a new welcome image, an update
 * offer, a lost network, and a server that is down or silent. Each test builds the splash
 * activity, then waits for the next started intent or the newest dialog and checks its texts and
 * buttons. The inherited helpers startServer, nextStarted, waitUntil and assertExits drive the
 * server and read the results. startUntilDialog and text below wrap the dialog lookups.
 */
package cn.quanoren.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quanoren.bz.activity.MainActivity_;
import cn.quanoren.bz.activity.WelcomeActivity_;
import cn.quanoren.bz.cache.SharedNewsDatabase;
import cn.quanoren.bz.model.Column;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

public class StartUpTest extends AppTestCase {

	/**
	 * These are the versionCode field's text as it sits in the start JSON, down to the newline and
	 * tabs. The update test passes them to dataWith in pairs: first the text as served, then the
	 * text to put in its place.
	 */
	private static final String VERSION_1 = "\"versionCode\": 1,\n\t\t\"versionName\"";
	private static final String VERSION_2 = "\"versionCode\": 2,\n\t\t\"versionName\"";

	@Test
	public void startUpKeepsTheConfigAndOpensTheMainScreenAfterFiveSeconds() throws Exception {
		startServer(DATA);
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(WelcomeActivity_.class).setup();
		startNext(MainActivity_.class);
		// The floor is 4500 rather than 5000, which leaves 500 ms of slack. It still fails if the
		// splash goes straight to the main screen.
		assertTrue(System.currentTimeMillis() - start >= 4500);
		SharedNewsDatabase database = SharedNewsDatabase.getInstance(app);
		ArrayList columns = database.getNewsTypes();
		assertEquals(3, columns.size());
		assertEquals("体育", ((Column) columns.get(1)).name);
		assertEquals("全新资讯客户端", database.getShareInfo().title);
		// This saved copy is what unreachableServerFallsBackToTheSavedConfig recreates by hand to
		// stand in for a server that cannot be reached.
		assertTrue(new File(app.getFilesDir(), "welcome.json").exists());
	}

	@Test
	public void newWelcomeImageIsSavedThenShownWithTheSkipButton() throws Exception {
		startServer(DATA);
		Robolectric.buildActivity(WelcomeActivity_.class).setup();
		// The main screen has already opened before the image files are checked, so the version
		// file may appear only afterwards, and the test polls for it.
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
		File version = new File(app.getFilesDir(), "welcome_version.json");
		waitUntil(() -> version.exists());
		assertEquals("1", new String(Files.readAllBytes(version.toPath())));
		assertTrue(new File(app.getFilesDir(), "index_bg.jpg").length() > 0);

		long start = System.currentTimeMillis();
		WelcomeActivity_ splash = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		View skip = splash.findViewById(R.id.textView_splash_skip);
		waitUntil(() -> skip.getVisibility() == View.VISIBLE);
		assertNotNull(((ImageView) splash.findViewById(R.id.imageView_background)).getDrawable());
		skip.performClick();
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
		// The start here took under 4000 ms, short of the plain start's 4500 ms floor, so the skip
		// click opened the main screen and not the timer.
		assertTrue(System.currentTimeMillis() - start < 4000);
	}

	@Test
	public void newerServerVersionAsksToUpdate() throws Exception {
		startServer(dataWith(VERSION_1, VERSION_2));
		Dialog dialog = startUntilDialog();
		assertTrue(text(dialog, R.id.textView_dialog_content).startsWith("检测到新版本"));
		assertEquals("以后再说", text(dialog, R.id.button_dialog_right));
		dialog.findViewById(R.id.button_dialog_right).performClick();
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());

		// A second start against the same server shows the offer again, so declining was not
		// remembered. The left button this time leads to a VIEW intent on the download link.
		Dialog again = startUntilDialog();
		assertExits(() -> again.findViewById(R.id.button_dialog_left).performClick());
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://feed.portal.example/download/app.apk", download.getDataString());

		server.stop(0);
		// The old server is stopped first so the new one can take its place. With mustUpdate
		// turned to true, the right button becomes the exit button and no longer offers to go on.
		startServer(dataWith(VERSION_1, VERSION_2, "\"mustUpdate\": false", "\"mustUpdate\": true"));
		Dialog must = startUntilDialog();
		assertEquals("退出", text(must, R.id.button_dialog_right));
		assertExits(() -> must.findViewById(R.id.button_dialog_right).performClick());
	}

	@Test
	public void withoutNetworkAsksForItAndGoesOnWhenItIsBack() throws Exception {
		startServer(DATA);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is kept so the network can be given back later in the test.
		NetworkInfo connected = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		network.setActiveNetworkInfo(null);
		Robolectric.buildActivity(WelcomeActivity_.class).setup();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is only queued on the main looper, and idle() runs its receiver so the
		// dialog exists before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络不可用,请检查网络设置", text(dialog, R.id.textView_dialog_content));
		// Both buttons are tried on the same dialog: the right one must exit, and the left one
		// still opens the wireless settings after that.
		assertExits(() -> dialog.findViewById(R.id.button_dialog_right).performClick());
		dialog.findViewById(R.id.button_dialog_left).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());

		// Giving back the saved network info and broadcasting again closes the dialog and lets
		// start-up go on, with no button pressed.
		network.setActiveNetworkInfo(connected);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void unreachableServerFallsBackToTheSavedConfig() throws Exception {
		// No server is started here, so the only config the app can use is this file. The three
		// columns then match what the first test saw from the server.
		Files.copy(new File(DATA, "start.json").toPath(), new File(app.getFilesDir(), "welcome.json").toPath());
		Robolectric.buildActivity(WelcomeActivity_.class).setup();
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(3, SharedNewsDatabase.getInstance(app).getNewsTypes().size());
	}

	@Test
	public void connectTimeoutOffersRetryAndBackThenExits() throws Exception {
		// A listening socket whose queue is full: the app's connect gets no answer.
		ServerSocket silent = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"));
		// The loop tries up to 20 connects to fill the listener's backlog of 1. The first one that
		// hangs past 500 ms ends the loop through the empty catch, and later connects, the app's
		// included, get no answer.
		List<Socket> queued = new ArrayList<>();
		try {
			while (queued.size() < 20) {
				Socket socket = new Socket();
				queued.add(socket);
				socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			}
		} catch (SocketTimeoutException e) {
		}
		WelcomeActivity_ splash = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("连接服务器失败,请稍后重试", text(dialog, R.id.textView_dialog_content));
		assertExits(() -> splash.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		// The silent listener holds the port the app connects to, so it and its queued sockets are
		// closed before startServer. Only then can the retry reach the new server.
		for (Socket socket : queued)
			socket.close();
		silent.close();
		startServer(DATA);
		dialog.findViewById(R.id.button_dialog_left).performClick();
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void refusedConnectionWithoutSavedConfigOffersRetry() throws Exception {
		// With nothing listening the connect is refused at once, yet it gives the same message and
		// retry button as the timeout case.
		Robolectric.buildActivity(WelcomeActivity_.class).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("连接服务器失败,请稍后重试", text(dialog, R.id.textView_dialog_content));
		startServer(DATA);
		dialog.findViewById(R.id.button_dialog_left).performClick();
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}

	private Dialog startUntilDialog() throws Exception {
		// The dialog that was newest before this start is remembered, so a dialog left over from
		// an earlier start in the same test is not taken for the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		Robolectric.buildActivity(WelcomeActivity_.class).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The id must name a TextView in the dialog's view tree; buttons qualify, being TextViews.
	 * Otherwise findViewById gives null and this throws.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
