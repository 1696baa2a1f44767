/*
 * Holds an id and name pair and turns a JSON array of {id, name} objects into Column instances.
 */
package cn.quanoren.bz.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Column {
	public int id;
	public String name;

	public Column() {
	}
	
	public Column(int id,String name){
		this.id = id;
		this.name = name;
	}

	public static ArrayList parseColumns(JSONArray array) {
		int length = array.length();
		ArrayList columns = new ArrayList(length);
		for (int i = 0; i < length; i++) {
			// An item missing id or name throws JSONException and is silently dropped, so the
			// result can hold fewer than length entries.
			try {
				JSONObject item = array.getJSONObject(i);
				Column column = new Column();
				column.id = item.getInt("id");
				column.name = item.getString("name");
				columns.add(column);
			} catch (JSONException e) {
			}
		}
		return columns;
	}
}
