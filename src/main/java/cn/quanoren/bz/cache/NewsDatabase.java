/*
 * Caches the app's remote data in a local SQLite database and in memory. loadWelcome fetches the
 * start configuration, falling back to a saved copy of its last parsed response. It keeps the
 * column, welcome, version and share parts in fields read by the getters, and rewrites the
 * news_type table. loadNews fetches article lists: a first-page fetch that succeeds replaces the
 * stored news_item rows and refresh time, and one that fails falls back to those stored rows.
 * getNewsTypes reads the table only until a list is held in memory.
 */
package cn.quanoren.bz.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.quanoren.bz.model.Article;
import cn.quanoren.bz.model.AppConfig;
import cn.quanoren.bz.model.Column;
import cn.quanoren.bz.model.ShareInfo;
import cn.quanoren.bz.model.VersionInfo;
import cn.quanoren.bz.model.WelcomeInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

public class NewsDatabase extends SQLiteOpenHelper {
	private Context context;

	/**
	 * Returns the stored articles for one type and isUp flag in the cursor's order, or an empty
	 * list when there are none. Column indexes are looked up once, before the loop.
	 */
	public final ArrayList getCachedNews(boolean isUp, int typeId) {
		ArrayList arraylist = new ArrayList();
		SQLiteDatabase sqlitedatabase = getReadableDatabase();
		Cursor cursor = sqlitedatabase.rawQuery(
				(new StringBuilder(
						"SELECT * FROM news_item WHERE type_id=")).append(typeId)
						.append(" and isUP=").append(isUp ? "1" : "0")
						.toString(), null);
		int idIndex = cursor.getColumnIndex("id");
		int titleIndex = cursor.getColumnIndex("title");
		int summaryIndex = cursor.getColumnIndex("summary");
		int imgIndex = cursor.getColumnIndex("imgURL");
		int commentIndex = cursor.getColumnIndex("comment");
		int contentIndex = cursor.getColumnIndex("contentURL");
		int tagIndex = cursor.getColumnIndex("tagURL");
		// Reads rows until moveToNext reports no more; each row becomes one Article.
		do {
			if (!cursor.moveToNext())
				break;
			Article article = new Article();
			article.id = cursor.getInt(idIndex);
			article.title = cursor.getString(titleIndex);
			// The stored images string goes through setImages; it is the article.images value that
			// loadNews writes.
			article.setImages(cursor.getString(imgIndex));
			article.summary = cursor.getString(summaryIndex);
			article.commentCount = cursor.getInt(commentIndex);
			article.url = cursor.getString(contentIndex);
			article.tag = cursor.getString(tagIndex);
			arraylist.add(article);
		} while (true);
		cursor.close();
		sqlitedatabase.close();
		return arraylist;
	}

	/**
	 * Returns the stored refresh time for the id, or 0 when no row exists, so a type that was
	 * never loaded reads as refreshed at time 0.
	 */
	public final long getLastRefreshTime(int id) {
		SQLiteDatabase sqlitedatabase = getReadableDatabase();
		Cursor cursor = sqlitedatabase
				.rawQuery(
						(new StringBuilder(
								"SELECT time FROM last_refresh_time WHERE id="))
								.append(id).toString(), null);
		long time;
		if (cursor.moveToNext()) {
			time = cursor.getLong(cursor.getColumnIndex("time"));
		} else {
			time = 0L;
		}
		cursor.close();
		sqlitedatabase.close();
		return time;
	}

	public final ArrayList getNewsTypes() {
		// The first call reads news_type and keeps the list; later calls return that same list
		// without a query, and loadWelcome replaces it with the parsed columns.
		if (newsTypes == null) {
			ArrayList arraylist = new ArrayList();
			SQLiteDatabase sqlitedatabase = getReadableDatabase();
			Cursor cursor = sqlitedatabase.rawQuery(
					"SELECT * FROM news_type", new String[0]);
			int idIndex = cursor.getColumnIndex("id");
			int nameIndex = cursor.getColumnIndex("name");
			do {
				if (!cursor.moveToNext())
					break;
				Column column = new Column(cursor.getInt(idIndex),
						cursor.getString(nameIndex));
				arraylist.add(column);
			} while (true);
			cursor.close();
			sqlitedatabase.close();
			newsTypes = arraylist;
		}
		return newsTypes;

	}

	/**
	 * Null until a loadWelcome call has succeeded.
	 */
	public final WelcomeInfo getWelcomeInfo() {
		return welcomeInfo;
	}

	public final ArrayList loadNews(boolean isUp, int typeId, int start) throws JSONException, IOException {
		ArrayList list;

		// Only the first page (start 0) uses and refreshes the cache. Later pages are fetched
		// straight from the network, and any failure there reaches the caller.
		if (start == 0) {
			try {
				String s;
				// The isUp request sends only the type; the list request also sends start and
				// NEWS_PAGE_SIZE.
				if (isUp)
					s = (new StringBuilder(
							"http://feed.portal.example/News/?Show=Up&Node="))
							.append(typeId).toString();
				else
					s = String
							.format("http://feed.portal.example/News/?Show=List&Node=%s&start=%s&pageSize=%s",
									new Object[] { Integer.valueOf(typeId),
											Integer.valueOf(start),
											Integer.valueOf(NEWS_PAGE_SIZE) });
				list = Article.parseList(httpClient.get(s));
			} catch (Exception e) {
				// When the fetch fails, the stored rows are returned instead. If there are none,
				// the internal exception is dropped and the original network or parse exception is
				// rethrown, so callers see the real cause.
				try {
					list = getCachedNews(isUp, typeId);
					if (list.size() == 0)
						throw new RuntimeException("本地无缓存");
					return list;
				} catch (Exception exception) {
					throw e;
				}
			}
			// 更新数据
			try {
				// Replaces the stored state for this type: the refresh-time row is deleted and
				// inserted again with the current time, then the type's articles are deleted and
				// the new list inserted. A failure here is ignored, and the fetched list is still
				// returned.
				SQLiteDatabase sqlitedatabase = getWritableDatabase();
				sqlitedatabase
						.execSQL((new StringBuilder(
								"DELETE FROM last_refresh_time WHERE id="))
								.append(typeId).toString());
				sqlitedatabase
						.execSQL(
								"INSERT INTO last_refresh_time(id,time) VALUES(?,?)",
								new Object[] {
										Integer.valueOf(typeId),
										Long.valueOf(System
												.currentTimeMillis()) });
				sqlitedatabase
						.execSQL(
								"DELETE FROM news_item WHERE type_id=? and isUP=?",
								new Object[] {
										Integer.valueOf(typeId),
										Boolean.valueOf(isUp) });
				Iterator iterator = list.iterator();
				do {
					if (!iterator.hasNext())
						break;
					Article article = (Article) iterator.next();
					sqlitedatabase
							.execSQL(
									"INSERT INTO news_item(id,title,summary,imgURL,comment,contentURL,tagURL,type_id,isUP) VALUES(?,?,?,?,?,?,?,?,?);",
									new Object[] { article.id, article.title,
											article.summary, article.images,
											Integer.valueOf(article.commentCount),
											article.url, article.tag,
											Integer.valueOf(typeId),
											Boolean.valueOf(isUp) });
				} while (true);
				sqlitedatabase.close();
			} catch (Exception exception1) {
			}
		} else {
			String s1;
			if (isUp)
				s1 = (new StringBuilder(
						"http://feed.portal.example/News/?Show=Up&Node="))
						.append(typeId).toString();
			else
				s1 = String
						.format("http://feed.portal.example/News/?Show=List&Node=%s&start=%s&pageSize=%s",
								new Object[] { Integer.valueOf(typeId),
										Integer.valueOf(start),
										Integer.valueOf(NEWS_PAGE_SIZE) });
			list = Article.parseList(httpClient.get(s1));
		}
		return list;
	}

	/**
	 * The imei argument goes into the request as given, with the screen width and height and the
	 * two coordinates.
	 */
	public final void loadWelcome(int width, int height, String imei,
			double longitude, double latitude) throws JSONException, IOException {
		AppConfig config;
		try {
			String response = httpClient
					.get(String
							.format("http://feed.portal.example/start/?x=%s&y=%s&imei=%s&gps_x=%s&gps_y=%s",
									new Object[] {
											Integer.valueOf(width),
											Integer.valueOf(height),
											imei,new StringBuilder().append(longitude)
											.append(365).toString(),new StringBuilder()
													.append(latitude)
													.append(365).toString() }));
			config = AppConfig.parse(response);
			try {
				// The raw response is saved only after it has parsed, so welcome.json always holds
				// a response that parsed once.
				FileOutputStream out = context.openFileOutput("welcome.json", Context.MODE_PRIVATE);
				out.write(response.getBytes());
				out.close();
			} catch (Exception e) {
			}
		} catch (Exception e) {
			// 读取缓存
			try {
				// If the request or the parse fails, the saved welcome.json is read and parsed
				// instead; if that also fails, the original exception is rethrown.
				FileInputStream fis = context.openFileInput("welcome.json");
				ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = fis.read(buffer)) != -1) {
					buf.write(buffer, 0, len);
				}
				String response = new String(buf.toByteArray(), "utf-8");
				buf.close();
				fis.close();
				config = AppConfig.parse(response);
			} catch (Exception e1) {
				throw e;
			}
		}
		// All four parts are replaced together, so getNewsTypes, getWelcomeInfo, getUpdateInfo and
		// getShareInfo all reflect this config afterwards.
		newsTypes = config.columns;
		welcomeInfo = config.welcome;
		updateInfo=config.version;
		shareInfo=config.share;
		try {
			// news_type is cleared and refilled from the new columns, so a later instance whose
			// list is still empty can read the types from the table; failures here are ignored.
			SQLiteDatabase sqlitedatabase = getWritableDatabase();
			sqlitedatabase.execSQL("DELETE FROM news_type;");
			Iterator iterator = newsTypes.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Column column = (Column) iterator.next();
				sqlitedatabase
						.execSQL("INSERT INTO news_type(id,name) VALUES(?,?);",
								new Object[] { Integer.valueOf(column.id),
										column.name });
			} while (true);
			sqlitedatabase.close();
		} catch (Exception exception) {
		}
	}

	/**
	 * Null until a loadWelcome call has succeeded; getShareInfo below follows the same rule.
	 */
	public final VersionInfo getUpdateInfo() {
		return updateInfo;
	}

	public final ShareInfo getShareInfo() {
		return shareInfo;
	}

	/**
	 * Opens cache_db.db at schema version 5; the context is kept for the private files that
	 * loadWelcome reads and writes.
	 */
	public NewsDatabase(Context context) {
		super(context, "cache_db.db", null, 5);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns have no declared types, and each table is keyed by id.
		db.execSQL("CREATE TABLE news_item (id NOT NULL ,title NOT NULL ,summary NULL ,imgURL NULL ,comment NULL ,contentURL NULL ,tagURL NULL,type_id NULL,isUP NULL,PRIMARY KEY (id));");
		db.execSQL("CREATE TABLE news_type (id NOT NULL ,name NOT NULL ,PRIMARY KEY (id));");
		db.execSQL("CREATE TABLE last_refresh_time (id NOT NULL ,time NOT NULL ,PRIMARY KEY (id));");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE news_item; ");
		db.execSQL("DROP TABLE news_type; ");
		db.execSQL("DROP TABLE last_refresh_time; ");
		db.execSQL("CREATE TABLE news_item (id NOT NULL ,title NOT NULL ,summary NULL ,imgURL NULL ,comment NULL ,contentURL NULL ,tagURL NULL,type_id NULL,isUP NULL,PRIMARY KEY (id));");
		db.execSQL("CREATE TABLE news_type (id NOT NULL ,name NOT NULL ,PRIMARY KEY (id));");
		db.execSQL("CREATE TABLE last_refresh_time (id NOT NULL ,time NOT NULL ,PRIMARY KEY (id));");

	}

	/**
	 * Page size sent with list requests that are not isUp.
	 */
	final static int NEWS_PAGE_SIZE = 10;
	private HttpUtil httpClient = new HttpUtil();
	/**
	 * The column list held in memory; null until getNewsTypes or loadWelcome fills it.
	 */
	private ArrayList newsTypes;
	private WelcomeInfo welcomeInfo;
	private VersionInfo updateInfo;
	private ShareInfo shareInfo;
}
