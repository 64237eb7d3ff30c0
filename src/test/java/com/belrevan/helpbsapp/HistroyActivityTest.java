/*
 * Robolectric tests of the shelf screen. It draws its background from the stored preference, lists
 * the books saved through HistoryInfoDao and opens a text or a UMD in the matching reader. It also
 * handles the long-press menu and asks before quitting on back. contextItem is shared with the
 * bookmark tests to drive onContextItemSelected without a real long press.
 */
package com.belrevan.helpbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;


import com.belrevan.helpbsapp.dao.HistoryInfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistroyActivityTest {

	@Before
	public void touchScreen() {
		// a list selected by keys opens its row at once: the screens are used by touch
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	// a long-press menu item on the row with the given _id
	static MenuItem contextItem(int itemId, long rowId) {
		// The info carries only the row id, with a null view and position 0, so the screen code
		// under test must go by the id alone.
		final AdapterContextMenuInfo info = new AdapterContextMenuInfo(null, 0, rowId);
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	@Test
	public void listsTheShelfOnTheChosenBackgroundAndOpensABook() {
		Context context = RuntimeEnvironment.getApplication();
		// The shelf reads a drawable id under tagBgColor in the helpbs preferences; bgc is stored
		// so that a matching background proves the value was used.
		context.getSharedPreferences("helpbs", 0).edit().putInt("tagBgColor", R.drawable.bgc).commit();
		HistoryInfoDao dao = new HistoryInfoDao(context);
		// insert takes file name, page and title, and returns the new row id.
		dao.insert("/books/a.txt", 3, "a");
		long umd = dao.insert("/books/b.umd", 1, "b");

		ActivityController<HistroyActivity> controller = Robolectric.buildActivity(HistroyActivity.class).setup();
		HistroyActivity shelf = controller.get();
		assertEquals(R.drawable.bgc, shadowOf(shelf.findViewById(R.id.history).getBackground()).getCreatedFromResId());
		ListView list = (ListView) shelf.findViewById(R.id.ListView1);
		assertEquals(2, list.getAdapter().getCount());

		// Position 1 is the book inserted first, a.txt, so later books are listed first.
		shadowOf(list).performItemClick(1);
		Intent read = shadowOf(shelf).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("/books/a.txt", read.getStringExtra("filename"));
		assertEquals(3, read.getIntExtra("cmcurrent", -1));
		// fromWhere 0 marks a start from the shelf; _id is the row id of a.txt, one below the id
		// of the next insert.
		assertEquals(0, read.getIntExtra("fromWhere", -1));
		assertEquals(umd - 1, read.getIntExtra("_id", -1));

		// A restart must refill the list to the same two rows, and destroy at the end must run
		// without throwing.
		controller.pause().stop().restart().start().resume();
		assertEquals(2, list.getAdapter().getCount());
		controller.pause().stop().destroy();
	}

	@Test
	public void opensAPictureUmdInTheCartoonReader() {
		new HistoryInfoDao(RuntimeEnvironment.getApplication()).insert("/books/b.umd", 1, "b");
		HistroyActivity shelf = Robolectric.setupActivity(HistroyActivity.class);
		shadowOf((ListView) shelf.findViewById(R.id.ListView1)).performItemClick(0);
		// A .umd entry goes to UMDCartoonActivity rather than ReadActivity.
		assertEquals(UMDCartoonActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longPressShowsBookmarksRemovesABookAndClearsTheShelf() {
		HistoryInfoDao dao = new HistoryInfoDao(RuntimeEnvironment.getApplication());
		long a = dao.insert("/books/a.txt", 0, "a");
		dao.insert("/books/b.txt", 0, "b");
		dao.insert("/books/c.txt", 0, "c");
		HistroyActivity shelf = Robolectric.setupActivity(HistroyActivity.class);
		ListView list = (ListView) shelf.findViewById(R.id.ListView1);

		// Menu item 0 opens that book's bookmark list with its file name.
		shelf.onContextItemSelected(contextItem(0, a));
		Intent marks = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookMarkActivity.class.getName(), marks.getComponent().getClassName());
		assertEquals("/books/a.txt", marks.getStringExtra("filename"));

		// Item 1 removes that book from the shelf; looking up its file then gives an id of 0.
		shelf.onContextItemSelected(contextItem(1, a));
		list = (ListView) shelf.findViewById(R.id.ListView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(0, dao.getByFilename("/books/a.txt").get_id());

		// Item 2 clears the whole shelf, whatever row it is called on.
		shelf.onContextItemSelected(contextItem(2, 0));
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(dao.getAllObject().isEmpty());
	}

	@Test
	public void backAsksBeforeQuitting() {
		HistroyActivity shelf = Robolectric.setupActivity(HistroyActivity.class);
		// Back is consumed and only shows a confirmation dialog. The negative button closes it and
		// leaves the screen running once the main looper has run pending work.
		assertTrue(shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(shelf.getString(R.string.confirm_exit), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(shelf.isFinishing());
	}
}
