/*
 * Robolectric tests of the EPUB chapter list. The first builds a small two-chapter EPUB, checks
 * the titles and unpacked chapter paths, opens the second chapter in HtmlDetail and presses back.
 * The second opens a missing file and expects a toast and an empty list. Chapter files are
 * unpacked under /mnt/sdcard/hyshu/epubtemp, which the first test clears beforehand, so their
 * existence proves the screen extracted them.
 */
package com.belrevan.helpbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevan.helpbsapp.util.Epub;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpubChapterActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each pair is a zip entry name and its UTF-8 text. They are the mimetype entry, the container
	 * pointing at OEBPS/content.opf, a package with a two-item spine and an NCX, the NCX with one
	 * navPoint per chapter, and the two chapter pages.
	 */
	private static final String[][] ENTRIES = {
			{ "mimetype", "application/epub+zip" },
			{ "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
					+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>" },
			{ "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
					+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>小说</dc:title><dc:identifier id=\"id\">novel</dc:identifier></metadata>"
					+ "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
					+ "<item id=\"c1\" href=\"chapters/one.html\" media-type=\"application/xhtml+xml\"/>"
					+ "<item id=\"c2\" href=\"chapters/two.html\" media-type=\"application/xhtml+xml\"/></manifest>"
					+ "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>" },
			{ "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
					+ "<head/><docTitle><text>小说</text></docTitle><navMap>"
					+ "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章</text></navLabel><content src=\"chapters/one.html\"/></navPoint>"
					+ "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>第二章</text></navLabel><content src=\"chapters/two.html\"/></navPoint>"
					+ "</navMap></ncx>" },
			{ "OEBPS/chapters/one.html", "<html><body><p>一</p></body></html>" },
			{ "OEBPS/chapters/two.html", "<html><body><p>二</p></body></html>" } };

	// an EPUB laid out the common way, its OPF in a folder; the zip has no entries for its folders
	static File writeEpub(File file) throws Exception {
		// Entries are written in array order, mimetype first, and no folder entries are added.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		for (String[] entry : ENTRIES) {
			zip.putNextEntry(new ZipEntry(entry[0]));
			zip.write(entry[1].getBytes("UTF-8"));
			zip.closeEntry();
		}
		zip.close();
		return file;
	}

	@Test
	public void listsTheChaptersOpensOneAndComesBack() throws Exception {
		String book = writeEpub(folder.newFile("novel.epub")).getPath();
		// Chapter files left by an earlier run are deleted first, so the exists checks below prove
		// this run unpacked them; deleting a missing file just returns false.
		File unpacked = new File("/mnt/sdcard/hyshu/epubtemp/OEBPS/chapters");
		new File(unpacked, "one.html").delete();
		new File(unpacked, "two.html").delete();
		unpacked.delete();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpubChapterActivity.class);
		intent.putExtra("filename", book);
		EpubChapterActivity chapters = Robolectric.buildActivity(EpubChapterActivity.class, intent).setup().get();

		// The heading expected here is novel, not the dc:title text.
		assertEquals("novel", ((TextView) chapters.findViewById(R.id.filepath)).getText().toString());
		ListView list = (ListView) chapters.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		String[] titles = { "第一章", "第二章" };
		String[] files = { "one", "two" };
		for (int i = 0; i < 2; i++) {
			// Rows are maps: ItemTitle comes from the NCX labels in play order, and ItemText is
			// the full path of the unpacked file, the chapter href resolved against the OPF's
			// OEBPS folder.
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			assertEquals(titles[i], row.get("ItemTitle"));
			assertEquals("/mnt/sdcard/hyshu/epubtemp/OEBPS/chapters/" + files[i] + ".html", row.get("ItemText"));
			assertTrue(new File((String) row.get("ItemText")).exists());
		}

		// Clicking position 1 must pass the second chapter's path as filename and the EPUB path as
		// epubfilename, the extra HtmlDetail checks on back.
		shadowOf(list).performItemClick(1);
		Intent html = shadowOf(chapters).getNextStartedActivity();
		assertEquals(HtmlDetail.class.getName(), html.getComponent().getClassName());
		assertEquals("/mnt/sdcard/hyshu/epubtemp/OEBPS/chapters/two.html", html.getStringExtra("filename"));
		assertEquals(book, html.getStringExtra("epubfilename"));

		HtmlDetail page = Robolectric.buildActivity(HtmlDetail.class, html).setup().get();
		WebView web = (WebView) page.findViewById(R.id.MyWebWiew);
		assertEquals("file:///mnt/sdcard/hyshu/epubtemp/OEBPS/chapters/two.html", shadowOf(web).getLastLoadedUrl());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(page).getNextStartedActivity();
		assertEquals(EpubChapterActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(book, back.getStringExtra("filename"));
		// Back restarts the chapter list for the same book with CLEAR_TOP and finishes the page.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aBookThatCannotBeReadIsToldInAToast() throws Exception {
		String missing = new File(folder.getRoot(), "missing.epub").getPath();
		// The Epub constructor throws a RuntimeException for a missing file. The screen must catch
		// it, show the cannot-open toast and keep an empty adapter.
		assertThrows(RuntimeException.class, () -> new Epub(missing));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpubChapterActivity.class);
		intent.putExtra("filename", missing);
		EpubChapterActivity chapters = Robolectric.buildActivity(EpubChapterActivity.class, intent).setup().get();
		assertEquals(chapters.getString(R.string.file_cannotopen), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) chapters.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
