/*
 * Shared base for the Robolectric tests. Before each test it starts a stub server on a free
 * loopback port (port 0) from the shared data file, points URLParam's static server URL at it and
 * clears the login string; after each test it stops the server. Subclasses sign in with signIn,
 * take started screens with next, reach views of code-built layouts with view, and wait for
 * background work with waitFor and dialog.
 */
package cn.com.taldalix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.com.taldalix.client.api.URLParam;
import cn.com.taldalix.client.api.User;
import cn.com.taldalix.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Each test against a fresh stub server on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	StubServer server;
	Application app;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0, StubServer.DATA);
		URLParam.ServerURL = server.url();
		// URLParam's fields are static, so without this a login from an earlier test would carry
		// into this one.
		URLParam.LoginStr = "";
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Signs in as the data file's user and saves the login as LoginActivity does. */
	void signIn() throws Exception {
		URLParam.LoginStr = User.login(app, "demo", "123456").LoginStr;
		app.getSharedPreferences("login", 0).edit().putString("loginstr", URLParam.LoginStr)
				.putString("username", "demo").commit();
	}

	/** The screen that from started last, started as the host would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the last started screen is of another class. getNextStartedActivity
		// also removes the intent, so each start can be taken only once.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A view of a screen built in code, by its place in each nested layout. */
	static View view(Activity activity, int... places) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int place : places)
			view = ((ViewGroup) view).getChildAt(place);
		return view;
	}

	/** Runs the main looper until done holds, for work on background threads. */
	static void waitFor(BooleanSupplier done) throws Exception {
		// At most 500 rounds of 10 ms, about five seconds, before the assert below fails. Idling
		// the main looper each round runs callbacks posted from background threads.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The latest alert shown once background work ends, progress dialogs aside. */
	static AlertDialog dialog() throws Exception {
		// Progress dialogs are AlertDialogs too, so they are passed over until the real answer is
		// showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
