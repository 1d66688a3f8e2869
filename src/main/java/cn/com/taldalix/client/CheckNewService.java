/*
 * Polls the server for a new push message. When one arrives, it vibrates and opens AlarmAlert with
 * the message's text, type and ID. A Runnable on the service's Handler checks, then reposts itself
 * after the "interval" preference. Each check makes its network call on a new thread. The last
 * seen push ID is kept in the shared preferences, so each push alerts once.
 */
package cn.com.taldalix.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import cn.com.taldalix.client.api.Content;
import cn.com.taldalix.client.api.Model;
import cn.com.taldalix.client.api.URLParam;

import java.util.Calendar;

/**
 * Checks for new content at once and then every "interval" ms, between the "starttime" and
 * "endtime" hours, and alerts through AlarmAlert.
 */
public class CheckNewService extends Service {
	Handler handler = new Handler();
	Runnable check = new Runnable() {
		public void run() {
			Check();
			handler.postDelayed(this, Long.parseLong(Settings().getString("interval", "21600000")));
		}
	};

	SharedPreferences Settings() {
		return getSharedPreferences("cn.com.taldalix.client_preferences", MODE_PRIVATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the pending run first keeps repeated starts from running two polling chains at
		// once.
		handler.removeCallbacks(check);
		handler.post(check);
		return START_STICKY;
	}

	void Check() {
		final SharedPreferences settings = Settings();
		// With the defaults 7 and 20, checks run from 7:00 through 19:59 and are skipped from
		// 20:00. They are also skipped while URLParam holds no login.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour < Integer.parseInt(settings.getString("starttime", "7"))
				|| hour >= Integer.parseInt(settings.getString("endtime", "20")) || URLParam.LoginStr.equals(""))
			return;
		new Thread() {
			public void run() {
				try {
					Model.PushInfo push = Content.CheckNew(CheckNewService.this, settings.getString("lastID", "0"));
					if (push.PushID > 0) {
						// Saved before alerting, so the next check asks only for later messages.
						settings.edit().putString("lastID", "" + push.PushID).commit();
						if (settings.getBoolean("vibrate", true))
							((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
						Intent intent = new Intent(CheckNewService.this, AlarmAlert.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("Pushmsg", push.Pushmsg);
						intent.putExtra("PushType", push.PushType);
						intent.putExtra("PushID", push.PushID);
						startActivity(intent);
					}
				} catch (Exception e) {
					Log.d("CheckNewService", "" + e.getMessage());
				}
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
