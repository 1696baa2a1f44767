/*
 * Builds an AppConfig from one JSON document by copying four sections into ShareInfo, WelcomeInfo,
 * VersionInfo and a list of Column objects. The private constructor leaves parse as the only way
 * to create an instance.
 */
package cn.quanoren.bz.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig {
	/** 分享信息 */
	public ShareInfo share;
	/** 欢迎页信息 */
	public WelcomeInfo welcome;
	/** 版本信息 */
	public VersionInfo version;
	public ArrayList columns;

	private AppConfig() {
	}

	public static AppConfig parse(String json) throws JSONException {
		AppConfig config = new AppConfig();
		// The shareIntroduce, welcome and version objects and every key read from them are
		// required, because org.json's get methods throw JSONException when a key is absent, which
		// fails the whole parse.
		JSONObject jsonObject = new JSONObject(json);
		// 1.分享相关===============================================
		JSONObject js = jsonObject.getJSONObject("shareIntroduce");
		ShareInfo share = new ShareInfo();
		share.title = js.getString("title");
		share.url = js.getString("url");
		share.intro = js.getString("intr");
		share.imageUrl = js.getString("imgURL");
		config.share = share;
		// 2.欢迎页相关===============================================
		js = jsonObject.getJSONObject("welcome");
		WelcomeInfo welcome = new WelcomeInfo();
		welcome.versionCode = js.getInt("versionCode");
		welcome.imageUrl = js.getString("imageURL");
		config.welcome = welcome;
		// 3.最新版本============================================
		js = jsonObject.getJSONObject("version");
		VersionInfo version = new VersionInfo();
		version.versionCode = js.getInt("versionCode");
		version.versionName = js.getString("versionName");
		version.changeLog = js.getString("changeLog");
		version.mustUpdate = js.getBoolean("mustUpdate");
		version.downloadUrl = js.getString("downloadURL");
		config.version = version;
		// 4.栏目列表============================================
		JSONArray array = jsonObject.getJSONArray("columnList");
		// Columns are handled leniently instead: parseColumns drops malformed items, so columns
		// can be shorter than columnList.
		config.columns = Column.parseColumns(array);
		return config;
	}
}
