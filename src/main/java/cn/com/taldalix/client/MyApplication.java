/*
 * Holds the running application instance and every screen that registered itself, so exit can
 * finish them all.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's screens so that exit() can close them all.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity's onCreate, where every screen calls getInstance.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList)
			activity.finish();
	}
}
