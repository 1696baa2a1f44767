package cn.quanoren.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.quanoren.bz.activity.MainActivity_;
import cn.quanoren.bz.activity.WelcomeActivity_;
import cn.quanoren.bz.cache.SharedNewsDatabase;
import cn.quanoren.bz.model.Column;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartUpTest extends AppTestCase {

	@Test
	public void startUpKeepsTheConfigAndOpensTheMainScreenAfterFiveSeconds() throws Exception {
		startServer(DATA);
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(WelcomeActivity_.class).setup();
		startNext(MainActivity_.class);
		assertTrue(System.currentTimeMillis() - start >= 4500);
		SharedNewsDatabase database = SharedNewsDatabase.getInstance(app);
		ArrayList columns = database.getNewsTypes();
		assertEquals(3, columns.size());
		assertEquals("体育", ((Column) columns.get(1)).name);
		assertEquals("全新资讯客户端", database.getAppConfig().title);
		assertTrue(new File(app.getFilesDir(), "welcome.json").exists());
	}
}
