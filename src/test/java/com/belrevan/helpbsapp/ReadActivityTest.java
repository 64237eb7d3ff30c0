/*
 * Tests the text reader against a 1300-character book written in GBK to a temporary folder. The
 * reader shows 500-character pages, so the book has three pages covering 0–499, 500–999 and
 * 1000–1299. Each test starts the reader with the extras that the shelf, the search and other
 * screens pass. It then checks the page text, the shelf row stored through HistoryInfoDao, or the
 * screen the reader hands off to. The bookmark and excerpt tests go on to drive the started screen
 * and check the extras it sends back.
 */
package com.belrevan.helpbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevan.helpbsapp.bean.HistoryInfo;
import com.belrevan.helpbsapp.dao.HistoryInfoDao;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String path;
	private String text;
	private HistoryInfoDao dao;

	@Before
	public void writeBook() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each appended line is longer than one character, so the loop overshoots 1300; the
		// substring then cuts the text to exactly 1300 characters and fixes the page split at
		// 500/500/300.
		for (int i = 0; sb.length() < 1300; i++) {
			sb.append("第").append(i).append("行：书中的文字。\n");
		}
		text = sb.substring(0, 1300);
		File book = folder.newFile("book.txt");
		// The page assertions compare against text, so they only hold if the reader decodes these
		// GBK bytes back to the same characters.
		Files.write(book.toPath(), text.getBytes("GBK"));
		path = book.getPath();
		dao = new HistoryInfoDao(RuntimeEnvironment.getApplication());
	}

	/**
	 * Starts ReadActivity with the same four extras other screens send: file path, shelf row id,
	 * zero-based page, and fromWhere.
	 */
	static ActivityController<ReadActivity> open(String filename, int id, int page, int fromWhere) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
		intent.putExtra("filename", filename);
		intent.putExtra("_id", id);
		intent.putExtra("cmcurrent", page);
		intent.putExtra("fromWhere", fromWhere);
		return Robolectric.buildActivity(ReadActivity.class, intent).setup();
	}

	/**
	 * Relies on the reader's layout putting the page TextView as the first child of the first view
	 * under the content frame.
	 */
	static TextView pageView(ReadActivity reader) {
		ViewGroup content = (ViewGroup) reader.findViewById(android.R.id.content);
		return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static void press(ReadActivity reader, int keyCode) {
		reader.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void opensAtTheShelfPageTurnsAndKeepsThePlace() {
		// The row id from insert is passed with fromWhere 0, the shelf case; the later shelf size
		// of 1 shows that reopening did not add a second row.
		int id = (int) dao.insert(path, 1, "book");
		ActivityController<ReadActivity> controller = open(path, id, 1, 0);
		ReadActivity reader = controller.get();
		TextView page = pageView(reader);
		// Page 1 of 500-character pages covers characters 500 to 999.
		assertEquals(text.substring(500, 1000), page.getText().toString());

		press(reader, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(text.substring(0, 500), page.getText().toString());
		// A second volume-up on page 0 leaves the page unchanged, so paging back stops at the
		// first page.
		press(reader, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(text.substring(0, 500), page.getText().toString());
		// Volume-down and DPAD_RIGHT both page forward: page 1, page 2, then the second right
		// press stays on page 2, the last 300 characters.
		press(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		press(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(text.substring(1000), page.getText().toString());

		// The position is written when the activity pauses: page 2 of pages 0–2 is stored as the
		// last page with "100%".
		controller.pause();
		List<HistoryInfo> shelf = dao.getAllObject();
		assertEquals(1, shelf.size());
		assertEquals(2, shelf.get(0).getMcurrent());
		assertEquals("100%", shelf.get(0).getPrecent());
	}

	@Test
	public void aNewBookGoesOnTheShelfAndAMissingOneOpensEmpty() {
		// With fromWhere 1 and id 0, a book not yet on the shelf gets a new row titled with its
		// file name minus ".txt", at page 0.
		open(path, 0, 0, 1);
		HistoryInfo row = dao.getByFilename(path);
		assertEquals("book", row.getTxtfilename());
		assertEquals(0, row.getMcurrent());

		// A missing file, even when asked for page 3, opens with an empty page instead of failing.
		ReadActivity missing = open(folder.getRoot() + "/gone.txt", 0, 3, 1).get();
		assertEquals("", pageView(missing).getText().toString());
	}

	@Test
	public void bookmarkItemWritesARowThatTheBookmarkListShows() {
		ReadActivity reader = open(path, 0, 2, 1).get();
		// The new row's id is taken before the menu is used so it can be matched against the id
		// the bookmark list sends back.
		long bookid = dao.getByFilename(path).get_id();
		assertTrue(shadowOf(reader).clickMenuItem(Menu.FIRST));
		assertTrue(shadowOf(reader).clickMenuItem(Menu.FIRST + 1));
		Intent list = shadowOf(reader).getNextStartedActivity();
		assertEquals(BookMarkActivity.class.getName(), list.getComponent().getClassName());

		// Only create() is run here; that is enough for the bookmark list to fill its ListView
		// from the stored rows.
		BookMarkActivity marks = Robolectric.buildActivity(BookMarkActivity.class, list).create().get();
		ListView rows = (ListView) marks.findViewById(R.id.ListView1);
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		Intent back = shadowOf(marks).getNextStartedActivity();
		// Tapping a bookmark sends back the book's row id, the page that was open when it was
		// marked, and the file path, so the reader can reopen at that place.
		assertEquals(bookid, back.getIntExtra("_id", -1));
		assertEquals(2, back.getIntExtra("cmcurrent", -1));
		assertEquals(path, back.getStringExtra("filename"));
	}

	@Test
	public void excerptIsSavedToTheExcerptFileAndReturnsToThePage() throws Exception {
		// The excerpt file is seeded with one character so the check below shows that saving
		// appends to it rather than overwriting.
		File excerpts = new File("/mnt/sdcard/hyshu/hyshuRecord.txt");
		excerpts.getParentFile().mkdirs();
		Files.write(excerpts.toPath(), "旧".getBytes("GBK"));
		ReadActivity reader = open(path, 0, 1, 1).get();
		shadowOf(reader).clickMenuItem(Menu.FIRST + 2);
		Intent pickIntent = shadowOf(reader).getNextStartedActivity();
		assertEquals(PickActivity.class.getName(), pickIntent.getComponent().getClassName());

		PickActivity pick = Robolectric.buildActivity(PickActivity.class, pickIntent).setup().get();
		EditText edit = (EditText) pick.findViewById(R.id.pick_et);
		// The excerpt screen opens with the text of the page that was showing, page 1 here.
		assertEquals(text.substring(500, 1000), edit.getText().toString());
		edit.setText("摘录一段");
		shadowOf(pick).clickMenuItem(1);
		// The saved text is appended in GBK after the seeded "旧".
		assertEquals("旧摘录一段", new String(Files.readAllBytes(excerpts.toPath()), "GBK"));
		Intent back = shadowOf(pick).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("cmcurrent", -1));
		assertEquals(path, back.getStringExtra("filename"));
		assertTrue(pick.isFinishing());
		excerpts.delete();

		// A second excerpt screen built from the same intent checks that the back key also returns
		// to page 1 without saving.
		PickActivity again = Robolectric.buildActivity(PickActivity.class, pickIntent).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(again).getNextStartedActivity().getIntExtra("cmcurrent", -1));
	}
}
