/*
 * Drives the launcher screen and two secondary screens under Robolectric and checks where each one
 * navigates by reading the intent it starts. The main grid's two cells open the shelf and the
 * search, and the back key on the search or chapter-list screen restarts the main screen and
 * finishes the current one.
 */
package com.belrevan.helpbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensTheShelfAndTheSearch() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// The grid holds exactly two cells, so positions 0 and 1 below cover every item.
		assertEquals(2, grid.getAdapter().getCount());

		shadowOf(grid).performItemClick(0);
		Intent shelf = shadowOf(main).getNextStartedActivity();
		assertEquals(HistroyActivity.class.getName(), shelf.getComponent().getClassName());
		shadowOf(grid).performItemClick(1);
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SeachFileActivity.class.getName(), search.getComponent().getClassName());
	}

	@Test
	public void searchAndChapterListReturnToMain() {
		Activity[] screens = { Robolectric.setupActivity(SeachFileActivity.class),
				Robolectric.setupActivity(EpubChapterActivity.class) };
		for (Activity screen : screens) {
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Intent main = shadowOf(screen).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			// assertEquals on the whole flag word means CLEAR_TOP must be the only flag set;
			// adding any other flag to the intent fails this.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
			assertTrue(screen.isFinishing());
		}
	}
}
