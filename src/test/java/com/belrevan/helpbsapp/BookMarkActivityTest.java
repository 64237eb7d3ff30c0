/*
 * Robolectric tests of the bookmark list screen. It must show only the bookmarks of the file named
 * in the intent and open the reader at a chosen one. It must also delete one or all of a book's
 * bookmarks from the long-press menu and return to the main screen by button or back key. Each
 * test inserts rows through BookMarkDao before open builds the screen and runs it through setup.
 */
package com.belrevan.helpbsapp;

import static com.belrevan.helpbsapp.HistroyActivityTest.contextItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;


import com.belrevan.helpbsapp.dao.BookMarkDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class BookMarkActivityTest {

	@Before
	public void touchScreen() {
		// a list selected by keys opens its row at once: the screens are used by touch
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	private ActivityController<BookMarkActivity> open(String filename) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMarkActivity.class);
		intent.putExtra("filename", filename);
		return Robolectric.buildActivity(BookMarkActivity.class, intent).setup();
	}

	@Test
	public void listsOneBooksBookmarksAndOpensOne() {
		BookMarkDao dao = new BookMarkDao(RuntimeEnvironment.getApplication());
		// Arguments follow BookMarkDao.insert as ReadActivity calls it: book id, page, file name,
		// title and percentage. The third row belongs to another book and must not be listed.
		dao.insert(7, 2, "/books/a.txt", "a", "40%");
		dao.insert(7, 4, "/books/a.txt", "a", "80%");
		dao.insert(8, 1, "/books/b.txt", "b", "10%");

		ActivityController<BookMarkActivity> controller = open("/books/a.txt");
		BookMarkActivity marks = controller.get();
		// The heading is the book name without folder or extension, followed by the list label.
		assertEquals("a书签列表:", ((TextView) marks.findViewById(R.id.txtfilename)).getText().toString());
		ListView list = (ListView) marks.findViewById(R.id.ListView1);
		assertEquals(2, list.getAdapter().getCount());

		// Position 1 holds the bookmark inserted first, page 2, so the later insert is listed at
		// the top.
		shadowOf(list).performItemClick(1);
		Intent read = shadowOf(marks).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(7, read.getIntExtra("_id", -1));
		assertEquals(2, read.getIntExtra("cmcurrent", -1));
		// fromWhere 2 marks a start from the bookmark list; the shelf test expects 0 for a start
		// from the shelf.
		assertEquals(2, read.getIntExtra("fromWhere", -1));

		// Cycling the lifecycle must leave the list at the same two rows, neither doubled nor
		// emptied.
		controller.pause().stop().restart().start().resume();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void longPressDeletesOneOrAllOfTheBook() {
		Context context = RuntimeEnvironment.getApplication();
		BookMarkDao dao = new BookMarkDao(context);
		dao.insert(7, 2, "/books/a.txt", "a", "40%");
		dao.insert(7, 4, "/books/a.txt", "a", "80%");
		dao.insert(7, 6, "/books/a.txt", "a", "90%");
		dao.insert(8, 1, "/books/b.txt", "b", "10%");
		BookMarkActivity marks = open("/books/a.txt").get();

		// Item 0 on row _id 2 deletes that single bookmark; afterwards getById returns an object
		// with no file name.
		marks.onContextItemSelected(contextItem(0, 2));
		ListView list = (ListView) marks.findViewById(R.id.ListView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(null, dao.getById(2).getFilename());

		// Item 1 deletes every bookmark of the shown file, while the other book's row survives.
		marks.onContextItemSelected(contextItem(1, 0));
		assertEquals(0, list.getAdapter().getCount());
		Cursor other = new BookMarkDao(context).getBookMarksByFileName("/books/b.txt");
		assertEquals(1, other.getCount());
		other.close();
	}

	@Test
	public void buttonAndBackReturnToMain() {
		BookMarkActivity marks = open("/books/a.txt").get();
		marks.findViewById(R.id.toHistroy).performClick();
		Intent main = shadowOf(marks).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The main screen is started with CLEAR_TOP alone, and the bookmark screen finishes
		// itself.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
		assertTrue(marks.isFinishing());

		BookMarkActivity again = open("/books/a.txt").get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
