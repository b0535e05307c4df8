// Stand-in for the Firebase Remote Config SDK, which cannot be had here. There is no Remote Config
// service: values come from the defaults XML resource given to setDefaultsAsync, and fetch brings
// nothing new. The app Context is the process's Application, as the SDK finds it without an argument.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

	private static FirebaseRemoteConfig instance;
	private final Map<String, String> defaults = new HashMap<String, String>();

	private FirebaseRemoteConfig() {
	}

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null)
			instance = new FirebaseRemoteConfig();
		return instance;
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		return Tasks.forResult(null);
	}

	/**
	 * Reads <defaultsMap><entry><key/><value/></entry></defaultsMap> from the XML resource.
	 */
	public Task<Void> setDefaultsAsync(int resourceId) {
		try {
			Context context = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			XmlResourceParser parser = context.getResources().getXml(resourceId);
			defaults.clear();
			String key = null, value = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("key"))
					key = parser.nextText();
				else if (event == XmlPullParser.START_TAG && parser.getName().equals("value"))
					value = parser.nextText();
				else if (event == XmlPullParser.END_TAG && parser.getName().equals("entry")) {
					defaults.put(key, value);
					key = null;
					value = null;
				}
			}
			parser.close();
			return Tasks.forResult(null);
		} catch (Exception e) {
			return Tasks.forException(e);
		}
	}

	public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
		return Tasks.forResult(null);
	}

	/**
	 * Nothing is fetched, so nothing new is activated.
	 */
	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}

	/**
	 * The default for key, or "" when there is none.
	 */
	public String getString(String key) {
		String value = defaults.get(key);
		return value == null ? "" : value;
	}
}
