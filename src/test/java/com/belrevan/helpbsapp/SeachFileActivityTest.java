/*
 * Tests the file search screen end to end. Files are written under FileUtil.getSDPath(), a keyword
 * is typed into the dialog the screen shows on start, and the search runs in the background until
 * a toast ends it. Tapping a result converts or opens the file according to its type: txt goes to
 * the reader after recoding to GBK, a text UMD is decoded to a sibling txt, and a picture UMD
 * opens the cartoon reader. html, epub and all other files go to their own screens or to Android's
 * viewer. The picture test then follows the book onto the shelf and back into the viewer.
 */
package com.belrevan.helpbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrevan.helpbsapp.bean.HistoryInfo;
import com.belrevan.helpbsapp.dao.HistoryInfoDao;
import com.belrevan.helpbsapp.util.FileSearchFilter;
import com.belrevan.helpbsapp.util.FileUtil;
import com.belrevan.helpbsapp.util.UMDDecoderTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeachFileActivityTest {

	private static File write(String path, byte[] data) throws Exception {
		// Paths are relative to the SD root that the search walks, and missing parent folders are
		// created.
		File f = new File(FileUtil.getSDPath(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return f;
	}

	// types the keyword in the dialog, searches and waits for the list
	private static ListView search(SeachFileActivity activity, String keyword) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.file_search_text)).setText(keyword);
		// A new toast is the only end signal the search gives, so the count is taken before the
		// click.
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls at most 200 times, 20 ms apart, or about 4 seconds, running posted main-thread
		// work each time until a toast beyond the saved count appears.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (ListView) activity.findViewById(R.id.searchlist);
	}

	private static List<String> paths(ListView list) {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter row is a Map, and its "Itempath" entry holds the full file path.
			paths.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("Itempath"));
		}
		return paths;
	}

	private static Intent tap(SeachFileActivity activity, ListView list, int position) {
		shadowOf(list).performItemClick(position);
		// Returns null when the tap started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Builds a one-pixel-high PNG whose width tells apart which picture a viewer is showing.
	 */
	private static byte[] png(int width) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void listsTheMatchesOfNestedFoldersInWalkOrder() throws Exception {
		File top = write("book-top.txt", new byte[0]);
		File mid = write("d1/my-book.umd", new byte[0]);
		File deep = write("d1/d2/book.epub", new byte[0]);
		write("d1/d2/other.dat", new byte[0]);
		SeachFileActivity activity = Robolectric.setupActivity(SeachFileActivity.class);
		// The upper-case keyword matches "book" in all three names, so matching ignores case;
		// other.dat does not match and is left out.
		ListView list = search(activity, "BOOK");
		assertEquals(activity.getString(R.string.search_finished), ShadowToast.getTextOfLatestToast());
		List<String> expected = new ArrayList<String>();
		expected.add(top.getPath());
		expected.add(mid.getPath());
		expected.add(deep.getPath());
		// Results come in walk order: the root's file, then d1's, then d1/d2's.
		assertEquals(expected, paths(list));
		// the files-only filter
		assertTrue(new FileSearchFilter(false).accept(top));
		assertFalse(new FileSearchFilter(false).accept(top.getParentFile()));
	}

	@Test
	public void anEmptyKeywordOnlyAsksForOne() throws Exception {
		write("book.txt", new byte[0]);
		SeachFileActivity activity = Robolectric.setupActivity(SeachFileActivity.class);
		ListView list = search(activity, "");
		assertEquals(activity.getString(R.string.please_input_keyword), ShadowToast.getTextOfLatestToast());
		// The adapter exists but stays empty when the keyword is refused.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aUtf8TxtIsRewrittenAsGbkAndRead() throws Exception {
		String text = "中文的书，第一行。\n第二行。";
		File book = write("books/utf8.txt", text.getBytes("UTF-8"));
		SeachFileActivity activity = Robolectric.setupActivity(SeachFileActivity.class);
		Intent read = tap(activity, search(activity, "utf8"), 0);
		// Opening the file rewrote it in place, so its bytes now decode as GBK to the original
		// text.
		assertEquals(text, new String(Files.readAllBytes(book.toPath()), "GBK"));
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(book.getPath(), read.getStringExtra("filename"));
		// fromWhere 1 marks a reader started from the search rather than from the shelf.
		assertEquals(1, read.getIntExtra("fromWhere", -1));
	}

	@Test
	public void aTextUmdIsDecodedIntoASiblingTxt() throws Exception {
		File umd = write("books/story.umd", UMDDecoderTest.textUmd("故事", "第一章。", "第二章。"));
		SeachFileActivity activity = Robolectric.setupActivity(SeachFileActivity.class);
		Intent read = tap(activity, search(activity, "story"), 0);
		File txt = new File(umd.getParent(), "story.txt");
		// The chapters are joined with no titles or separators, and the reader is given the new
		// txt instead of the umd.
		assertEquals("第一章。第二章。", new String(Files.readAllBytes(txt.toPath()), "GBK"));
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(txt.getPath(), read.getStringExtra("filename"));
	}

	@Test
	public void aPictureUmdOpensInTheCartoonReader() throws Exception {
		File umd = write("books/comic.umd", UMDDecoderTest.pictureUmd(png(2), png(3)));
		SeachFileActivity activity = Robolectric.setupActivity(SeachFileActivity.class);
		Intent cartoon = tap(activity, search(activity, "comic"), 0);
		assertEquals(UMDCartoonActivity.class.getName(), cartoon.getComponent().getClassName());
		assertEquals(umd.getPath(), cartoon.getStringExtra("filename"));

		ActivityController<UMDCartoonActivity> controller = Robolectric.buildActivity(UMDCartoonActivity.class, cartoon).setup();
		ImageView image = (ImageView) ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// Widths 2 and 3 identify the first and second pictures; a click at the last picture keeps
		// showing it.
		assertEquals(2, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		image.performClick();
		assertEquals(3, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		image.performClick();
		assertEquals(3, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// leaving the viewer keeps the book on the shelf at the picture reached
		controller.pause();
		HistoryInfo row = new HistoryInfoDao(RuntimeEnvironment.getApplication()).getByFilename(umd.getPath());
		// mcurrent is zero-based, so 1 is the second and last picture, stored as "100%".
		assertEquals(1, row.getMcurrent());
		assertEquals("100%", row.getPrecent());
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		HistroyActivity shelf = Robolectric.setupActivity(HistroyActivity.class);
		shadowOf((ListView) shelf.findViewById(R.id.ListView1)).performItemClick(0);
		Intent again = shadowOf(shelf).getNextStartedActivity();
		assertEquals(UMDCartoonActivity.class.getName(), again.getComponent().getClassName());
		// The shelf reopens the cartoon viewer at the stored picture index.
		assertEquals(1, again.getIntExtra("cmcurrent", -1));
	}

	@Test
	public void htmlAndEpubOpenInTheirOwnScreens() throws Exception {
		File html = write("pages/index.html", new byte[0]);
		File epub = write("books/novel.epub", new byte[0]);
		SeachFileActivity activity = Robolectric.setupActivity(SeachFileActivity.class);
		Intent page = tap(activity, search(activity, "index"), 0);
		assertEquals(HtmlDetail.class.getName(), page.getComponent().getClassName());
		assertEquals(html.getPath(), page.getStringExtra("filename"));
		// A fresh activity gives the second search its own dialog to type into.
		activity = Robolectric.setupActivity(SeachFileActivity.class);
		Intent chapters = tap(activity, search(activity, "novel"), 0);
		assertEquals(EpubChapterActivity.class.getName(), chapters.getComponent().getClassName());
		assertEquals(epub.getPath(), chapters.getStringExtra("filename"));
	}

	@Test
	public void otherFilesGoToAndroidsViewer() throws Exception {
		File pic = write("pics/cover.png", png(1));
		SeachFileActivity activity = Robolectric.setupActivity(SeachFileActivity.class);
		ListView list = search(activity, "cover");
		Intent view = tap(activity, list, 0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The MIME type comes from the file extension, and the intent data carries the file's
		// path.
		assertEquals("image/png", view.getType());
		assertEquals(pic.getPath(), view.getData().getPath());
		// with no app for the type, a toast says so
		shadowOf(activity.getApplication()).checkActivities(true);
		assertNull(tap(activity, list, 0));
		assertEquals(activity.getString(R.string.file_cannotopen), ShadowToast.getTextOfLatestToast());
	}
}
