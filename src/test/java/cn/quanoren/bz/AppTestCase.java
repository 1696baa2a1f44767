/*
 * Shared setup for the app tests. Before each test, the static instance fields of
 * SharedNewsDatabase and SharedPagerAdapter are nulled by reflection and the recorded comments are
 * cleared, so every test starts with a fresh database and pager. Any feed server a test starts is
 * stopped after it. The helpers build altered feed data, run the main looper until a condition
 * holds, pick up started activities, catch the process exit and search view trees.
 */
package cn.quanoren.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.obtelor.share.ShareDialog;
import cn.quanoren.bz.activity.MainActivity_;
import cn.quanoren.bz.adapter.SharedPagerAdapter;
import cn.quanoren.bz.cache.SharedNewsDatabase;

import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stub feed server and resets the app's singletons for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final File DATA = new File("stubs/server/data");
	protected HttpServer server;
	protected NewsApp app;

	@Before
	public void resetApp() throws Exception {
		for (Class type : new Class[] { SharedNewsDatabase.class, SharedPagerAdapter.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		FeedServer.comments.clear();
		// Robolectric has already created the application, whose onCreate set the instance.
		app = NewsApp.getInstance();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	protected void startServer(File data) throws Exception {
		server = FeedServer.start(data);
	}

	/** A copy of the stub data with start.json changed by the given replacements, in pairs. */
	protected static File dataWith(String... replacements) throws Exception {
		File dir = Files.createTempDirectory("feed").toFile();
		// Only the top-level files are copied, and the replacements are applied to start.json
		// alone.
		for (File f : DATA.listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		File start = new File(dir, "start.json");
		String json = new String(Files.readAllBytes(start.toPath()), "utf-8");
		for (int i = 0; i < replacements.length; i += 2) {
			// Each search text must be present, so a replacement that no longer matches the data
			// fails the test instead of doing nothing; replace changes every occurrence.
			assertTrue(json.contains(replacements[i]));
			json = json.replace(replacements[i], replacements[i + 1]);
		}
		Files.write(start.toPath(), json.getBytes("utf-8"));
		return dir;
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs the runnables that workers have posted, such as show; the short sleep
			// gives worker threads real time.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected Intent nextStarted() throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array carries the intent out of the lambda; each call consumes the
		// intent it returns.
		waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	protected <T extends Activity> T startNext(Class<T> type) throws Exception {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The main screen, with the config the splash would have fetched. */
	protected MainActivity_ startMain() throws Exception {
		// Fills the shared database with the start config as the splash screen would, so the main
		// screen finds its columns.
		SharedNewsDatabase.getInstance(app).loadWelcome(480, 800, "test", 0, 0);
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	/** Asserts that the action ends the process, stopping the exit itself. */
	protected static void assertExits(Runnable action) {
		// The manager turns System.exit into an exception that carries the status, and it allows
		// every other permission, including removing itself in finally.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission perm) {
			}
		});
		try {
			action.run();
			fail("no exit");
		} catch (SecurityException e) {
			// Only status 0 passes.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** What the share dialog hands the platform. */
	protected static Map shared(ShareDialog dialog) throws Exception {
		Field params = ShareDialog.class.getDeclaredField("params");
		params.setAccessible(true);
		return (Map) params.get(dialog);
	}

	/** Every view of the type in the tree. */
	protected static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		// Depth-first with the root included, so results come in layout order.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		return found;
	}
}
