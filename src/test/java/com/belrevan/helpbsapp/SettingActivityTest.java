/*
 * Tests the reading settings screen and the reader's use of its saved values. Every control writes
 * its value straight to the "helpbs" shared preferences and restyles the preview text. The save
 * menu and the back key both return to the reader with the extras the screen was opened with. The
 * last test seeds those preferences and checks that a fresh reader page uses each one.
 */
package com.belrevan.helpbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; the settings screen and the reader both read this same
		// preferences file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("helpbs", 0);
	}

	private static SettingActivity open() {
		// These extras are not used for settings; the screen only carries them back to the reader
		// it returns to.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
		intent.putExtra("filename", "/books/a.txt");
		intent.putExtra("_id", 5);
		intent.putExtra("cmcurrent", 2);
		intent.putExtra("charset", "UTF-8");
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with one pointer and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void eachChangeShowsOnThePreviewAndIsSaved() {
		SettingActivity setting = open();
		TextView preview = (TextView) setting.findViewById(R.id.setting_textview_setting_prev);

		((Spinner) setting.findViewById(R.id.setting_spinner_fonts)).setSelection(1);
		((Spinner) setting.findViewById(R.id.setting_spinner_bg_color)).setSelection(3);
		// Spinner selections reach their listeners through posted work, so the main looper is run
		// before checking.
		shadowOf(Looper.getMainLooper()).idle();
		// Font position 1 is stored by name, and background position 3 by drawable resource id.
		assertEquals("fz_gu_li", prefs().getString("tagFont", null));
		assertNotNull(preview.getPaint().getTypeface());
		assertEquals(R.drawable.bgd, prefs().getInt("tagBgColor", 0));
		assertEquals(R.drawable.bgd, shadowOf(setting.findViewById(R.id.setingscollview).getBackground()).getCreatedFromResId());

		SeekBar size = (SeekBar) setting.findViewById(R.id.setting_seekbar_font_size);
		size.setProgress(5);
		// The size is applied when tracking stops, so the listener is called by hand after
		// setProgress; progress 5 gives 30.
		shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
		assertEquals(30f, preview.getTextSize(), 0.01f);
		assertEquals(30, prefs().getInt("tagFontSize", 0));

		// The "yes" underline choice turns on underlined preview text and stores tagIsRowLine as
		// true.
		setting.findViewById(R.id.ulyes).performClick();
		assertTrue(preview.getPaint().isUnderlineText());
		assertTrue(prefs().getBoolean("tagIsRowLine", false));
	}

	@Test
	public void aColourPickedOnTheRingReachesThePreview() {
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_spinner_font_color).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View ring = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

		// straight below the centre: half way from magenta to blue
		touch(ring, MotionEvent.ACTION_DOWN, 132, 232);
		// This first tap only picks a hue, so the dialog stays open.
		touch(ring, MotionEvent.ACTION_UP, 132, 232);
		assertTrue(dialog.isShowing());
		// A tap at the centre point, (132, 132), commits the picked colour and closes the dialog;
		// the picked colour then shows on the preview and is saved.
		touch(ring, MotionEvent.ACTION_DOWN, 132, 132);
		touch(ring, MotionEvent.ACTION_UP, 132, 132);
		assertFalse(dialog.isShowing());
		TextView preview = (TextView) setting.findViewById(R.id.setting_textview_setting_prev);
		assertEquals(0xFF8000FF, preview.getCurrentTextColor());
		assertEquals(0xFF8000FF, prefs().getInt("tagFontColor", 0));
	}

	@Test
	public void saveAndBackReturnToTheReaderWithItsExtras() {
		prefs().edit().putInt("tagFontSize", 30).putFloat("tagScrBrightness", 0.8f).commit();
		SettingActivity setting = open();
		shadowOf(setting).clickMenuItem(Menu.FIRST);
		// untouched, the size and brightness stay as saved
		assertEquals(30, prefs().getInt("tagFontSize", 0));
		assertEquals(0.8f, prefs().getFloat("tagScrBrightness", 0), 0.001f);
		Intent read = shadowOf(setting).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("/books/a.txt", read.getStringExtra("filename"));
		assertEquals(5, read.getIntExtra("_id", -1));
		assertEquals(2, read.getIntExtra("cmcurrent", -1));
		assertEquals("UTF-8", read.getStringExtra("charset"));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, read.getFlags());
		assertTrue(setting.isFinishing());
		// Saving writes tagRowBetween even though that control was never touched.
		assertTrue(prefs().contains("tagRowBetween"));

		SettingActivity again = open();
		// The back key also returns to the reader, the same as the save item.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ReadActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theReaderShowsTheSavedSettings() throws Exception {
		prefs().edit().putString("tagFont", "hw_xingshu").putInt("tagFontSize", 30)
				.putInt("tagFontColor", 0xFF336699).putInt("tagBgColor", R.drawable.bgk)
				.putBoolean("tagIsRowLine", true).putInt("tagRowBetween", 6)
				.putFloat("tagScrBrightness", 0.4f).commit();
		// An empty temp file is enough, since only the page's styling is checked, not its text.
		java.io.File book = java.io.File.createTempFile("book", ".txt");
		book.deleteOnExit();
		ReadActivity reader = ReadActivityTest.open(book.getPath(), 0, 0, 1).get();
		TextView page = ReadActivityTest.pageView(reader);
		assertEquals(30f, page.getTextSize(), 0.01f);
		assertEquals(0xFF336699, page.getCurrentTextColor());
		assertEquals(R.drawable.bgk, shadowOf(page.getBackground()).getCreatedFromResId());
		assertTrue(page.getPaint().isUnderlineText());
		assertEquals(6f, page.getLineSpacingExtra(), 0.01f);
		assertNotNull(page.getTypeface());
		// The saved brightness goes to the reader window's layout attributes, not to the page
		// view.
		assertEquals(0.4f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
	}
}
