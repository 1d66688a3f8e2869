/*
 * Tests browsing and actions from a signed-in main screen against the stub server. List and
 * content screens are opened by clicking rows and taking the started screen with next. Submits are
 * checked through their result dialog and by reading the list back from the server with
 * Action.Result. ActionHandle's routing and sharing and ActionICON's icon choice are called
 * directly. Each test starts from a fresh main built after signIn.
 */
package cn.com.taldalix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.taldalix.client.api.Action;
import cn.com.taldalix.client.api.FormFile;
import cn.com.taldalix.client.api.Model.ActionItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrowseTest extends AppTest {
	main main;

	@Before
	public void openMain() throws Exception {
		signIn();
		main = Robolectric.buildActivity(main.class).setup().get();
	}

	/**
	 * Each row's text is the toString of its adapter item, which the asserts compare as one
	 * bracketed list.
	 */
	static List<String> shown(CListActivity screen) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = screen.list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(adapter.getItem(i).toString());
		return names;
	}

	/** Content 7 from main's list, its buttons after title and text. */
	ContentShowActivity notice() {
		// Position and id are both 1. The view argument is null since only the list's click
		// listener is exercised.
		main.list.performItemClick(null, 1, 1);
		return next(main, ContentShowActivity.class);
	}

	/** The result dialog's message, after its 关闭 is clicked. */
	static String closeResult() throws Exception {
		AlertDialog result = dialog();
		// Idling after the click lets the dismissal, and whatever the screen does on close such as
		// finishing, run before the asserts.
		result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(result).getMessage().toString();
	}

	@Test
	public void browseMainIntoListAndContent() throws Exception {
		// Main's first level in server order. Rows 0, 1 and 2 are the ones the tests below open.
		assertEquals("[新闻, 公告, 留言板]", shown(main).toString());
		main.list.performItemClick(null, 0, 0);
		CListActivity news = next(main, CListActivity.class);
		assertEquals("[新版本发布, 活动]", shown(news).toString());
		news.list.performItemClick(null, 0, 0);
		ContentShowActivity content = next(news, ContentShowActivity.class);
		// Content screens are built in code. Child 0 of the content view holds the title at 0, the
		// text at 1 and action buttons from 2.
		assertEquals("公告", ((TextView) view(content, 0, 0)).getText().toString());
		assertEquals("新版本已发布。", ((TextView) view(content, 0, 1)).getText().toString());
		Button praise = (Button) view(content, 0, 2);
		assertEquals("顶", praise.getText().toString());
		// Index 0 of the compound drawables is the left one, so the button carries its icon on its
		// left.
		assertNotNull(praise.getCompoundDrawables()[0]);
		news.list.performItemClick(null, 1, 1);
		// The second news row opens a grid screen rather than a plain list.
		assertEquals("[查看公告, 参团]", shown(next(news, CListGridActivity.class)).toString());
	}

	@Test
	public void submitFromListBacksAndReloads() throws Exception {
		main.list.performItemClick(null, 2, 2);
		CListActivity board = next(main, CListActivity.class);
		// The row is built straight from the adapter to check its icon, without laying out the
		// list.
		TextView row = (TextView) board.list.getAdapter().getView(0, null, board.list);
		assertNotNull(row.getCompoundDrawables()[0]);
		board.list.performItemClick(null, 0, 0);
		// Peeked before next removes it, because receiveResult below needs this same intent to
		// match the request.
		Intent formIntent = shadowOf(board).peekNextStartedActivity();
		ActionActivity form = next(board, ActionActivity.class);
		((EditText) view(form, 0)).setText("你好 & 再见");
		// The text set above holds an ampersand, so the last assert shows it reached the server
		// whole rather than cut at the &.
		view(form, 1).performClick();
		assertEquals("提交成功", closeResult());
		assertTrue(form.isFinishing());
		// Robolectric does not deliver results on its own, so the form's result code is handed
		// back to the board here. The board is then expected to reload and show the new row last.
		shadowOf(board).receiveResult(formIntent, shadowOf(form).getResultCode(), null);
		assertEquals("[写留言, 第一条留言, 你好 & 再见]", shown(board).toString());
	}

	@Test
	public void submitFromContentGoesBack() throws Exception {
		ContentShowActivity content = notice();
		view(content, 0, 2).performClick();
		assertEquals("提交成功", closeResult());
		assertTrue(content.isFinishing());
		// Reads list 2 back from the server. The test expects its last item to be named 顶, the
		// clicked button's text.
		assertEquals("顶", last(Action.Result(app, 0, 0, "2", "", null, false).ActionItems));
	}

	@Test
	public void submitFiles() throws Exception {
		ActionItem upload = new ActionItem();
		upload.ActionType = 4;
		upload.SourceID = "2";
		// Type 4 is a submit. The expected entry is the file's name and its five bytes for
		// "hello", the form the stub server appends for each file of a multipart POST.
		ActionHandle.GetOpenIntent(main, upload, "",
				new FormFile[] { new FormFile("file", "备忘.txt", "hello".getBytes()) });
		assertEquals("提交成功", closeResult());
		assertEquals("备忘.txt (5字节)", last(Action.Result(app, 0, 0, "2", "", null, false).ActionItems));
	}

	static String last(List<ActionItem> items) {
		// Throws on an empty list, which no test here passes.
		return items.get(items.size() - 1).ActionName;
	}

	@Test
	public void submitAnsweringSeveralOffersAChoice() throws Exception {
		ContentShowActivity content = notice();
		// The test expects this submit's answer to offer several items in a choice list with 取消
		// last. Picking item 1, 参团, must then open a form.
		view(content, 0, 3).performClick();
		AlertDialog choice = dialog();
		assertEquals("[查看公告, 参团, 取消]", java.util.Arrays.toString(shadowOf(choice).getItems()));
		shadowOf(choice).clickOnItem(1);
		next(content, ActionActivity.class);
	}

	@Test
	public void shareAndOpenShared() throws Exception {
		// Sharing item 1 of main, the 公告 row, should get a share URL from the server ending in a
		// share number.
		ActionHandle.GetShareDialog(main, "公告", main.items.get(1));
		String text = sharedText();
		assertTrue(text, text.startsWith("与您分享：公告 " + server.url() + "share/"));
		// The number after the last slash opens the shared item again, which should show the 公告
		// content.
		ActionHandle.GetShareActionItemDialog(main, Long.parseLong(text.substring(text.lastIndexOf('/') + 1)));
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("公告", ((TextView) view(next(main, ContentShowActivity.class), 0, 0)).getText().toString());
		ActionHandle.GetShareSoftDialog(main, "追信", "http://example.invalid/a.apk");
		assertEquals("追信这个软件很不错，分享一下！下载地址：http://example.invalid/a.apk", sharedText());
	}

	String sharedText() throws Exception {
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the chooser, so a later call sees the next start.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** What opening an item of this type starts. */
	Intent open(int type, int ui, String source, String param) {
		ActionItem item = new ActionItem();
		item.ActionType = type;
		item.UIControl = ui;
		item.SourceID = source;
		item.ActionParam = param;
		ActionHandle.GetOpenIntent((Activity) main, item);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void openRoutes() throws Exception {
		// The index is the UIControl value. Values 0 to 4 map to these screens, and 5 goes to the
		// plain list with BIGICON set, as checked below.
		Class<?>[] lists = { CListActivity.class, CListGridActivity.class, CListGalleryActivity.class,
				CListGridImgTxtActivity.class, CListFullActivity.class, CListActivity.class };
		for (int ui = 0; ui < lists.length; ui++)
			assertEquals(lists[ui].getName(), open(1, ui, "1", "").getComponent().getClassName());
		assertTrue(open(1, 5, "1", "").getBooleanExtra("BIGICON", false));
		assertEquals(ActionActivity.class.getName(), open(3, 0, "2", "").getComponent().getClassName());
		// {0} in the SourceID is expected to become the signed-in user name, demo.
		Intent web = open(10, 0, "http://example.invalid/u/{0}", "");
		assertEquals("http://example.invalid/u/demo", web.getStringExtra("SourceID"));
		// Type 100 dials the SourceID, 102 views the SourceID as a URI with no extras, and 103
		// opens the scanner screen.
		assertEquals("tel:10086", open(100, 0, "10086", "").getDataString());
		Intent uri = open(102, 0, "geo:0,0", "");
		assertEquals(Intent.ACTION_VIEW, uri.getAction());
		assertNull(uri.getExtras());
		assertEquals(com.google.zxing.client.android.CaptureActivity.class.getName(),
				open(103, 0, "", "").getComponent().getClassName());
		// Type 14 opens main when PackageID names this app. For another package it falls back to
		// the content with SourceID 7.
		assertEquals(main.class.getName(),
				open(14, 0, "", "&PackageID=cn.com.taldalix.client").getComponent().getClassName());
		assertEquals(ContentShowActivity.class.getName(),
				open(14, 0, "7", "&PackageID=no.such.app").getComponent().getClassName());
		ActionItem push = new ActionItem();
		push.DynaID = 57;
		push.UIBack = false;
		// For a pushed item, DynaID becomes the SourceID, UIBack false gives exactly
		// FLAG_ACTIVITY_NO_HISTORY, and the param string passed in lands in the item's
		// ActionParam.
		Intent pushed = ActionHandle.GetIntent(main, push, "&a=1");
		assertEquals("57", pushed.getStringExtra("SourceID"));
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, pushed.getFlags());
		assertEquals("&a=1", ((ActionItem) pushed.getSerializableExtra("ActionItem")).ActionParam);
		ActionItem submit = new ActionItem();
		submit.ActionType = 4;
		// A submit has no screen to open, so GetIntent gives null.
		assertNull(ActionHandle.GetIntent(main, submit, ""));
		// the image screen loads its SourceID off the UI thread
		Intent image = open(11, 0, new File("src/main/res/drawable/icon32x32.png").toURI().toString(), "");
		// The file URI is built from a relative path, so the test must run with the project root
		// as its working directory.
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, image).setup().get();
		waitFor(() -> ((ImageView) view(viewer)).getDrawable() != null);
	}

	@Test
	public void iconRulesInOrder() {
		// The cases pin the rule order. Code 401 beats the name 附件, and longer names are matched
		// before names they start with (分享到微博 before 分享, 回复所有人 before 回复). 留言 gets the write icon
		// only with code 500.
		assertEquals(R.drawable.button_icon_dz, ActionICON.GetICONRes(5, 401, "附件"));
		assertEquals(R.drawable.button_icon_attach, ActionICON.GetICONRes(5, 1, "附件"));
		assertEquals(R.drawable.button_icon_twitter, ActionICON.GetICONRes(0, 500, "分享到微博"));
		assertEquals(R.drawable.button_icon_fenxiang, ActionICON.GetICONRes(0, 500, "分享"));
		assertEquals(R.drawable.button_icon_replyall, ActionICON.GetICONRes(0, 500, "回复所有人"));
		assertEquals(R.drawable.button_icon_reply, ActionICON.GetICONRes(0, 500, "回复"));
		assertEquals(R.drawable.button_icon_buy, ActionICON.GetICONRes(0, 500, "参团"));
		assertEquals(R.drawable.button_icon_write, ActionICON.GetICONRes(0, 500, "留言"));
		assertEquals(R.drawable.button_icon_basic, ActionICON.GetICONRes(0, 1, "留言"));
	}
}
