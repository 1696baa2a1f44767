/*
 * Drives the app under Robolectric from its launcher activity onward. Each activity is built and
 * set up, and the main looper is then run in 100 ms steps while real time passes for worker
 * threads. The visible texts are printed whenever they change. When the app starts another
 * activity, that intent is taken and the next screen is driven the same way; the run ends when a
 * screen starts nothing within 15 seconds.
 */
package cn.quanoren.bz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part only: Robolectric, standing for Android, creates the manifest's application and
 * starts its launcher activity, then each activity that one starts, printing the screen showing and
 * the texts on it. Not a test; run it with the stub feed server up: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Class type = Class.forName(intent.getComponent().getClassName());
			Activity activity = (Activity) Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("== " + type.getSimpleName());
			String shown = "";
			intent = null;
			for (long end = System.currentTimeMillis() + 15000; intent == null
					&& System.currentTimeMillis() < end;) {
				// Idling runs the work posted to the main thread; the sleep gives background tasks
				// real time to finish.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
				String texts = texts(activity.getWindow().getDecorView());
				if (!texts.equals(shown))
					System.out.println(shown = texts);
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	private static String texts(View view) {
		// Buttons and edit fields are TextViews too, so their labels are included; hidden views
		// are skipped.
		if (view instanceof TextView && view.isShown())
			return ((TextView) view).getText() + "\n";
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}
}
