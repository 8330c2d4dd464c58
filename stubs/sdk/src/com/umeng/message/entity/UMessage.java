// Stand-in for the Umeng push SDK's message: reads a message JSON of the form
// {"title":"...","text":"...","custom":"...","extra":{"key":"value",...}}; title and text are
// required, custom and extra may be missing (then null).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

	public String title;
	public String text;
	public String custom;
	public Map<String, String> extra;

	public UMessage(JSONObject json) throws JSONException {
		title = json.getString("title");
		text = json.getString("text");
		custom = json.optString("custom", null);
		JSONObject extraJson = json.optJSONObject("extra");
		if (extraJson != null) {
			extra = new HashMap<String, String>();
			Iterator<String> keys = extraJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				extra.put(key, extraJson.getString(key));
			}
		}
	}
}
