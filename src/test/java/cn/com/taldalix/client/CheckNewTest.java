/*
 * Tests the background check for new messages. A boot broadcast is expected to start
 * CheckNewService, and its check against the stub server should vibrate and start an AlarmAlert
 * carrying the push. Following that alert leads through main to the pushed content. Each test
 * first opens the allowed hours to the whole day. One test narrows them to empty windows, and
 * another drives the settings screen's listeners to stop, start and restart the service.
 */
package cn.com.taldalix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CheckNewTest extends AppTest {
	SharedPreferences settings;

	@Before
	public void allHours() throws Exception {
		settings = app.getSharedPreferences("cn.com.taldalix.client_preferences", 0);
		// The times are stored as strings. 0 to 24 covers every hour, so the clock at test time
		// cannot skip the check.
		settings.edit().putString("starttime", "0").putString("endtime", "24").commit();
	}

	/** Boot as the host sends it, then the service the receiver starts. */
	CheckNewService boot() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(CheckNewService.class.getName(), service(start));
		// Only create and one start command are run, and the service is never destroyed here.
		return Robolectric.buildService(CheckNewService.class, start).create().startCommand(0, 1).get();
	}

	@Test
	public void bootCheckAlertsAndOpensThePush() throws Exception {
		signIn();
		boot();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(57, alert.getIntExtra("PushID", 0));
		// The pushed ID is saved as lastID. The test below checks that it stays empty when no
		// check runs.
		assertEquals("57", settings.getString("lastID", ""));
		assertTrue(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());
		AlarmAlert alarm = Robolectric.buildActivity(AlarmAlert.class, alert).setup().get();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您有一条新消息", shadowOf(message).getMessage().toString());
		message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main main = next(alarm, main.class);
		ContentShowActivity pushed = next(main, ContentShowActivity.class);
		assertEquals("新消息", ((TextView) view(pushed, 0, 0)).getText().toString());
	}

	@Test
	public void noCheckOutsideTheHours() throws Exception {
		signIn();
		// The windows 0 to 0 and 24 to 24 are both empty, so neither boot should check.
		settings.edit().putString("starttime", "0").putString("endtime", "0").commit();
		boot();
		settings.edit().putString("starttime", "24").putString("endtime", "24").commit();
		boot();
		// A fixed pause, since no event marks that nothing happened. A check that ran in this time
		// would show as a started screen or a saved lastID.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertEquals("", settings.getString("lastID", ""));
	}

	static String service(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void settingsStartAndStopTheService() throws Exception {
		LocalSettingsActivity screen = Robolectric.buildActivity(LocalSettingsActivity.class).setup().get();
		Preference notice = screen.findPreference("bgnotification");
		// The listeners are called directly, as the preference screen would call them on a change.
		// false should stop the service and true start it.
		notice.getOnPreferenceChangeListener().onPreferenceChange(notice, false);
		assertEquals(CheckNewService.class.getName(), service(shadowOf(screen).getNextStoppedService()));
		notice.getOnPreferenceChangeListener().onPreferenceChange(notice, true);
		assertEquals(CheckNewService.class.getName(), service(shadowOf(screen).getNextStartedService()));
		// a new interval restarts the service on it
		Preference interval = screen.findPreference("checknewcontent");
		// 21600000 ms is six hours.
		interval.getOnPreferenceChangeListener().onPreferenceChange(interval, "21600000");
		assertEquals("21600000", settings.getString("interval", ""));
		assertEquals(CheckNewService.class.getName(), service(shadowOf(screen).getNextStoppedService()));
		assertEquals(CheckNewService.class.getName(), service(shadowOf(screen).getNextStartedService()));
	}
}
