/*
 * Turns a JSON array of article objects into Article instances, dropping image values that are not
 * URLs and shortening summaries for display.
 */
package cn.quanoren.bz.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Article implements Serializable {
	public Integer id;
	/** 标题 */
	public String title;
	/** 图片url，如果没有图片，将为null */
	public String images;
	/** 文章概要 */
	public String summary;
	/** 文章链接 */
	public String url;
	public int commentCount;
	/** 标记 */
	public String tag;

	public static ArrayList parseList(String json) throws JSONException {
		ArrayList results = new ArrayList();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			// Each element is parsed on its own, and a failing element is printed and skipped. The
			// list can therefore be shorter than the array, but a string that is not a valid JSON
			// array still throws.
			try {
				results.add(parse(array.getJSONObject(i).toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * 解析一条内容
	 */
	private static Article parse(String json) throws JSONException {
		Article a = new Article();

		JSONObject jsonObject = new JSONObject(json);
		a.id = jsonObject.getInt("id");
		a.title = jsonObject.getString("title");
		a.setImages(jsonObject.getString("images"));

		String summary = jsonObject.getString("summary");
		// A summary gets less room when an image is shown: a 40-character summary with an image
		// becomes its first 33 characters plus "...", and without an image it stays whole.
		int length = a.images != null ? 33 : 48;
		a.summary = (summary.length() > length ? summary.substring(0, length)
				+ "..." : summary);
		a.url = jsonObject.getString("url");
		// 可选字段
		try {
			// Comment is read before tag, so if Comment is missing tag is never read; commentCount
			// then stays 0 and tag stays null.
			a.commentCount = jsonObject.getInt("Comment");
			a.tag = jsonObject.getString("tag");
		} catch (Exception e) {
		}
		return a;
	}
	
	public final void setImages(String images) {
		// 不是有效的url
		if (images != null && images.replaceAll("//", "").indexOf("/") == -1)
			this.images = null;
		else
			this.images = images;
	}
}
