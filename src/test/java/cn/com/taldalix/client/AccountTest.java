/*
 * Drives the login, account and logout screens under Robolectric against the test server AppTest
 * provides, over real HTTP. Screens are built and clicked directly, and results are passed back by
 * hand with receiveResult. The checks read the toasts, the static URLParam.LoginStr and the
 * "login" preferences the screens share. Tests that need a session call signIn before building a
 * screen.
 */
package cn.com.taldalix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.taldalix.client.api.Action;
import cn.com.taldalix.client.api.Model;
import cn.com.taldalix.client.api.URLParam;
import cn.com.taldalix.client.api.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
	/** Types the values into the fields in turn, clicks the button, and answers the toast. */
	static String fill(Activity screen, int button, Object... idValues) {
		// fill(login, R.id.login, R.id.username, "demo", R.id.password, "bad") types two fields,
		// then clicks R.id.login. A field not named keeps its earlier text. The toast returned is
		// the latest one shown, which may come from an earlier click.
		for (int i = 0; i < idValues.length; i += 2)
			((EditText) screen.findViewById((Integer) idValues[i])).setText((String) idValues[i + 1]);
		screen.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void login() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("用户名或密码错误", fill(login, R.id.login, R.id.username, "demo", R.id.password, "bad"));
		assertFalse(login.isFinishing());
		// The username still holds "demo" from the first try; only the password is retyped.
		fill(login, R.id.login, R.id.password, "123456");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// A good login is kept both in memory and in the preferences main reads at start.
		SharedPreferences saved = app.getSharedPreferences("login", 0);
		assertFalse(URLParam.LoginStr.isEmpty());
		assertEquals(URLParam.LoginStr, saved.getString("loginstr", ""));
		assertEquals("demo", saved.getString("username", ""));
	}

	@Test
	public void changePassword() throws Exception {
		signIn();
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		assertEquals("原密码错误", fill(screen, R.id.mpwdconfirm, R.id.oldpwd, "bad", R.id.newpwd, "654321"));
		assertFalse(screen.isFinishing());
		// The new password field keeps "654321" from the failed try.
		assertEquals("密码已修改", fill(screen, R.id.mpwdconfirm, R.id.oldpwd, "123456"));
		assertTrue(screen.isFinishing());
		// The server now accepts only the new password.
		assertTrue(User.login(app, "demo", "654321").Status.Status);
		assertFalse(User.login(app, "demo", "123456").Status.Status);
	}

	@Test
	public void changeUserName() throws Exception {
		signIn();
		String oldLogin = URLParam.LoginStr;
		ChangeUsernameActivity screen = Robolectric.buildActivity(ChangeUsernameActivity.class).setup().get();
		assertEquals("密码错误", fill(screen, R.id.mnameconfirm, R.id.cpwd, "bad", R.id.newname, "alice"));
		// A refused change leaves the session as it was.
		assertEquals(oldLogin, URLParam.LoginStr);
		assertEquals("用户名已修改", fill(screen, R.id.mnameconfirm, R.id.cpwd, "123456"));
		assertTrue(screen.isFinishing());
		SharedPreferences saved = app.getSharedPreferences("login", 0);
		assertEquals("alice", saved.getString("username", ""));
		// The rename answers a new LoginStr, which replaces the old one in memory and in the
		// preferences.
		assertNotEquals(oldLogin, URLParam.LoginStr);
		assertEquals(URLParam.LoginStr, saved.getString("loginstr", ""));
		assertTrue(User.login(app, "alice", "123456").Status.Status);
	}

	@Test
	public void apiAnswersAndErrors() throws Exception {
		URLParam.LoginStr = "a b";
		// The login's space is encoded as "+", and the URL begins with the test server's address.
		assertEquals(server.url() + "content?SourceID=%E5%85%AC+7&LoginStr=a+b",
				URLParam.GetURL("content", URLParam.Params("SourceID", "公 7")));
		// a refusal is an answer: Status false with the server's message
		Model.ActionResult refused = Action.Result(app, 0, 0, "0", "", null, false);
		assertFalse(refused.Status.Status);
		assertEquals("请先登录", refused.Status.ReturnCode);
		assertTrue(refused.ActionItems.isEmpty());
		// a bad answer or no server is an exception with a message
		try {
			CacheHandle.GetJSONText("<html>");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().length() > 0);
		}
		// Stopped last, since every call after this must fail to connect.
		server.stop();
		try {
			User.login(app, "demo", "123456");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().length() > 0);
		}
	}

	@Test
	public void accountMenu() throws Exception {
		signIn();
		main main = Robolectric.buildActivity(main.class).setup().get();
		shadowOf(main).clickMenuItem(main.MENU_SETTINGS);
		// The settings item opens LocalSettingsActivity.
		next(main, LocalSettingsActivity.class);
		shadowOf(main).clickMenuItem(main.REQUEST_ACCOUNT);
		// Peeked, not taken, so this intent can carry the result back to main below.
		Intent manageIntent = shadowOf(main).peekNextStartedActivity();
		ManageAccountActivity manage = next(main, ManageAccountActivity.class);
		Class<?>[] opens = { ChangeUsernameActivity.class, ChangePasswordActivity.class, LoginActivity.class,
				UserInfoActivity.class };
		for (int i = 0; i < opens.length; i++) {
			// Rows 0 to 3 open the rename, password, login and user info screens in that order.
			manage.getListView().performItemClick(null, i, i);
			assertEquals(opens[i].getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
		}
		// another account signed in: main reads its list again
		Action.Result(app, 0, 0, "0", "&Text=new", null, true);
		// After the submit above, a good login finishes ManageAccountActivity, and its result code
		// is then passed on to main.
		shadowOf(manage).receiveResult(new Intent(manage, LoginActivity.class), Activity.RESULT_OK, null);
		assertTrue(manage.isFinishing());
		shadowOf(main).receiveResult(manageIntent, shadowOf(manage).getResultCode(), null);
		// RESULT_OK makes main call Load, and the list now has one more row than the 3
		// loginGateAndLogout finds.
		assertEquals(4, main.list.getAdapter().getCount());
	}

	@Test
	public void loginGateAndLogout() throws Exception {
		main main = Robolectric.buildActivity(main.class).setup().get();
		// With no saved login, main's first start is LoginActivity.
		Intent loginIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		signIn();
		shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
		// RESULT_OK runs Start, which loads the root list.
		assertEquals(3, main.list.getAdapter().getCount());

		shadowOf(main).clickMenuItem(main.REQUEST_ACCOUNT);
		Intent manageIntent = shadowOf(main).peekNextStartedActivity();
		ManageAccountActivity manage = next(main, ManageAccountActivity.class);
		// Row 3 opens UserInfoActivity.
		manage.getListView().performItemClick(null, 3, 3);
		Intent infoIntent = shadowOf(manage).peekNextStartedActivity();
		UserInfoActivity info = next(manage, UserInfoActivity.class);
		// Child 0 is the name line and child 1 the logout button, in the order the screen adds
		// them.
		assertEquals("用户名：demo", ((TextView) view(info, 0)).getText().toString());
		view(info, 1).performClick();
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(info).getResultCode());
		assertEquals("", URLParam.LoginStr);
		assertEquals("", app.getSharedPreferences("login", 0).getString("loginstr", ""));
		// The logout result passes from UserInfoActivity through ManageAccountActivity to main,
		// which asks for a login again.
		shadowOf(manage).receiveResult(infoIntent, Activity.RESULT_FIRST_USER, null);
		shadowOf(main).receiveResult(manageIntent, shadowOf(manage).getResultCode(), null);
		loginIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		// leaving the login screen without signing in closes main
		shadowOf(main).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}
}
