/*
 * Builds the local settings screen in code: two checkboxes for background notification and
 * vibration, and three lists for the check interval and the start and end hours. onCreate
 * registers the activity with MyApplication, installs the built hierarchy, then styles the list.
 * Stored values are read from the "cn.com.taldalix.client_preferences" file to seed the widgets.
 * The change listeners write the interval and the hours back to that file, and changing the
 * interval or the background checkbox stops or starts CheckNewService.
 */
package cn.com.taldalix.client;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * @describe 本地设置Activity
 * 
 */
@SuppressWarnings("deprecation")
public class LocalSettingsActivity extends PreferenceActivity {

	/**
	 * Parallel arrays: the single label pairs with 21600000 ms, which is 6 × 60 × 60 × 1000, i.e.
	 * six hours.
	 */
	final String[] entries = { "每6小时" };
	final String[] entrieValues = { "21600000" };
	/**
	 * Start hours 0 to 12 and end hours 13 to 24 serve as both labels and stored values, so any
	 * start choice is earlier than any end choice.
	 */
	final String[] starttime = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12" };
	final String[] endtime = { "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setPreferenceScreen(createPreferenceHierarchy());

		getListView().setBackgroundColor(Color.TRANSPARENT);
		// A cache color hint of 0 turns off the scroll cache tint, so the background color stays
		// visible while the list scrolls.
		getListView().setCacheColorHint(0);
		getListView().setBackgroundColor(
				getResources().getColor(R.color.contentbg));

	}

	private PreferenceScreen createPreferenceHierarchy() {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);

		SharedPreferences preferences = getSharedPreferences(
				"cn.com.taldalix.client_preferences", MODE_PRIVATE);
		preferences.getBoolean("vibrate", false);
		preferences.getString("lastID", "0");
		// The defaults (six hours, 7 and 20) seed the list values when nothing has been stored
		// yet.
		String interval = preferences.getString("interval", "21600000");
		String strStartTime = preferences.getString("starttime", "7");
		String strEndTime = preferences.getString("endtime", "20");

		// The default comes from a string resource, and only the exact text "1" counts as enabled.
		Boolean bgnd = getString(R.string.BackgroundNotification).equals("1");

		// 后台通知
		final CheckBoxPreference BgNotificationCK = new CheckBoxPreference(this);
		BgNotificationCK.setTitle("启用后台通知");
		BgNotificationCK.setKey("bgnotification");
		BgNotificationCK.setDefaultValue(bgnd);
		// The saved state is read from the preference manager's own store under the checkbox key,
		// falling back to the resource default.
		bgnd = getPreferenceManager().getSharedPreferences().getBoolean(
				"bgnotification", bgnd);
		BgNotificationCK.setSummary(bgnd ? "已开启" : "已关闭");
		BgNotificationCK.setChecked(bgnd);

		// 通知震动
		final CheckBoxPreference VibrateCK = new CheckBoxPreference(this);
		VibrateCK.setTitle("通知时振动");
		VibrateCK.setKey("vibrate");
		VibrateCK.setDefaultValue(true);
		boolean vibrate = getPreferenceManager().getSharedPreferences()
				.getBoolean("vibrate", true);
		VibrateCK.setSummary(vibrate ? "已开启" : "已关闭");
		VibrateCK.setChecked(vibrate);

		// 刷新内容频率间隔
		final ListPreference checkNewPref = new ListPreference(this);
		checkNewPref.setTitle("检查新内容");
		checkNewPref.setKey("checknewcontent");
		checkNewPref.setEntries(entries);
		checkNewPref.setEntryValues(entrieValues);
		// ListPreference.getEntry returns null when the value matches no entry value, so an
		// unknown stored interval leaves the summary empty.
		checkNewPref.setValue(interval);
		checkNewPref.setSummary(checkNewPref.getEntry());
		checkNewPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// The summary only changes when the new value is the one offered interval.
						if (entrieValues[0].equals(newValue)) {
							checkNewPref.setSummary(entries[0]);
						}
						SharedPreferences settings = getSharedPreferences(
								"cn.com.taldalix.client_preferences", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						// commit writes synchronously, so the new interval is stored before the
						// service is stopped and started again.
						editor.putString("interval", (String) newValue);
						editor.commit();
						// Stopping before starting forces CheckNewService through a fresh start
						// instead of leaving the running instance untouched.
						stopService(new Intent(LocalSettingsActivity.this,
								CheckNewService.class));
						startService(new Intent(LocalSettingsActivity.this,
								CheckNewService.class));
						// Returning true lets the ListPreference accept the new value and persist
						// it under its own key as well.
						return true;
					}
				});

		// 检测开始时间
		final ListPreference startPref = new ListPreference(this);
		startPref.setTitle("检测开始时间");
		startPref.setKey("starttime");
		startPref.setEntries(starttime);
		startPref.setEntryValues(starttime);
		startPref.setValue(strStartTime);
		startPref.setSummary(strStartTime + "点");
		startPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// The hour is shown with the 点 suffix, e.g. choosing "9" gives "9点".
						startPref.setSummary(newValue + "点");
						SharedPreferences settings = getSharedPreferences(
								"cn.com.taldalix.client_preferences", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("starttime", (String) newValue);
						editor.commit();
						return true;
					}
				});

		// 检测结束时间
		final ListPreference endPref = new ListPreference(this);
		endPref.setTitle("检测结束时间");
		endPref.setKey("endtime");
		endPref.setEntries(endtime);
		endPref.setEntryValues(endtime);
		endPref.setValue(strEndTime);
		endPref.setSummary(strEndTime + "点");
		endPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				endPref.setSummary(newValue + "点");
				SharedPreferences settings = getSharedPreferences(
						"cn.com.taldalix.client_preferences", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("endtime", (String) newValue);
				editor.commit();
				return true;
			}
		});

		// 后台通知事件
		BgNotificationCK
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// A CheckBoxPreference passes its new state as a Boolean: true starts
						// CheckNewService and false stops it.
						if ((Boolean) newValue) {
							startService(new Intent(LocalSettingsActivity.this,
									CheckNewService.class));
							BgNotificationCK.setSummary("已启用");
						} else {
							stopService(new Intent(LocalSettingsActivity.this,
									CheckNewService.class));
							BgNotificationCK.setSummary("已关闭");
						}

						return true;
					}
				});

		// 设置通知时是否振动
		VibrateCK.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				VibrateCK.setSummary(((Boolean) newValue) ? "已开启" : "已关闭");
				getSharedPreferences("cn.com.taldalix.client_preferences",
						MODE_PRIVATE).edit().putBoolean("vibrate",
						(Boolean) newValue);
				// Returning true lets the checkbox take the new state and persist it under the
				// "vibrate" key.
				return true;
			}
		});

		// The order of these calls sets the order of the rows on screen.
		root.addPreference(BgNotificationCK);
		root.addPreference(VibrateCK);
		root.addPreference(checkNewPref);
		root.addPreference(startPref);
		root.addPreference(endPref);

		return root;
	}

}
