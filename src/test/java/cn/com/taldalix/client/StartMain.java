/*
 * A runnable demo rather than a check. It asserts nothing, and it prints main's title, the server
 * URL and the list rows, or the latest toast when login did not finish.
 */
package cn.com.taldalix.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import cn.com.taldalix.client.api.URLParam;
import cn.com.taldalix.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here: the stub server on loopback, then main under Robolectric,
 * signed in through LoginActivity as -Duser and -Dpassword (the data file's user by default),
 * and prints what main shows. Run: mvn -q test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(0, StubServer.DATA);
		URLParam.ServerURL = server.url();
		main main = Robolectric.buildActivity(main.class).setup().get();
		// Without a saved login, main is expected to start LoginActivity first. Its result is
		// handed back to main by hand below, since Robolectric does not deliver it.
		Intent loginIntent = shadowOf(main).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(System.getProperty("user", "demo"));
		((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", "123456"));
		login.findViewById(R.id.login).performClick();
		shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
		System.out.println("== " + main.getTitle() + " (" + URLParam.ServerURL + ") ==");
		ListAdapter list = main.list.getAdapter();
		// The null check lets the run go on to print the toast when main has no adapter.
		for (int i = 0; list != null && i < list.getCount(); i++)
			System.out.println("  " + list.getItem(i));
		if (!login.isFinishing())
			System.out.println("  未登录：" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		server.stop();
	}
}
