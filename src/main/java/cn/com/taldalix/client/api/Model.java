/*
 * Defines the answer shapes as classes of public fields and fills them from a JSON object by
 * reflection, matching each key to a field name. Every answer extends APIStatus, whose Status says
 * whether the server accepted the call. ActionItem also travels out as JSON text and as an intent
 * extra.
 */
package cn.com.taldalix.client.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * What the server answers. The answer's keys are the field names.
 */
public class Model {
	public static class StatusInfo {
		public boolean Status = false;
		public String ReturnCode = "";
	}

	public static class APIStatus {
		public StatusInfo Status = new StatusInfo();
	}

	public static class LoginStatusInfo extends APIStatus {
		public String LoginStr = "";
	}

	public static class ActionResult extends APIStatus {
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();
	}

	public static class ContentInfo extends ActionResult {
		public String Title = "", Text = "";
	}

	public static class ShareInfo extends APIStatus {
		public String URL = "";
		public ActionItem ActionItem;
	}

	public static class PushInfo extends APIStatus {
		public int PushID, PushType;
		public String Pushmsg = "";
	}

	public static class WebModeInfo implements Serializable {
		public boolean FullScreen = false, FixLanscape = false, FixPortrait = false;
	}

	/**
	 * Serializable so it can travel as an intent extra, which is how every screen receives it.
	 */
	public static class ActionItem implements Serializable, Cloneable {
		public String ActionName = "";
		public int ActionType, ActionID, ZID, DynaID, UIControl;
		public String SourceID = "", ActionParam = "";
		public boolean UIBack = true, UIWindows = false;

		@Override
		public ActionItem clone() {
			// The copy is shallow, but every field is a primitive or an immutable string, so
			// changing a copy's fields leaves the original unchanged.
			try {
				return (ActionItem) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}

		/** The item as JSON text, as the server stores and answers it. */
		public String Encode() {
			JSONObject o = new JSONObject();
			try {
				// getFields lists the public fields, the same set Fill reads, so Encode's text
				// fills back into an ActionItem.
				for (Field f : getClass().getFields())
					o.put(f.getName(), f.get(this));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return o.toString();
		}

		@Override
		public String toString() {
			// ArrayAdapter rows show this text, so list rows show ActionName.
			return ActionName;
		}
	}

	/** Sets each field of t that o has a key for; absent keys keep the field's default. */
	static <T> T Fill(JSONObject o, T t) throws Exception {
		for (Field f : t.getClass().getFields()) {
			String name = f.getName();
			Class<?> type = f.getType();
			// For PushInfo, the answer {"Status":{...},"PushID":5} sets Status and PushID and
			// leaves Pushmsg "" and PushType 0.
			if (!o.has(name))
				continue;
			// Any list field is read as ActionItems. Nested objects fill fresh instances. A value
			// of the wrong JSON type, such as text where an int is expected, throws out through
			// Call.
			if (type == ArrayList.class) {
				JSONArray a = o.getJSONArray(name);
				ArrayList<ActionItem> items = new ArrayList<ActionItem>();
				for (int i = 0; i < a.length(); i++)
					items.add(Fill(a.getJSONObject(i), new ActionItem()));
				f.set(t, items);
			} else if (type == StatusInfo.class || type == ActionItem.class)
				f.set(t, Fill(o.getJSONObject(name), type.getConstructor().newInstance()));
			else if (type == boolean.class)
				f.setBoolean(t, o.getBoolean(name));
			else if (type == int.class)
				f.setInt(t, o.getInt(name));
			else
				f.set(t, o.getString(name));
		}
		return t;
	}
}
