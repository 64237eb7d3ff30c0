/*
 * Writes the same Chinese text in five encodings, three with a byte-order mark. It checks that the
 * detector names the right charset and that chgAnyEncodingToGBKFile, given that name, turns each
 * file into plain GBK.
 */
package com.belrevan.helpbsapp.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BytesEncodingDetectTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void judgesByBomThenUtf8ElseGbkAndRewritesAsGbk() throws Exception {
		String text = "中文的书";
		String[][] cases = { { "\uFEFF", "UTF-8", "UTF-8" }, { "\uFEFF", "UTF-16LE", "UTF-16LE" },
				{ "\uFEFF", "UTF-16BE", "UTF-16BE" }, { "", "UTF-8", "UTF-8" }, { "", "GBK", "GBK" } };
		for (String[] c : cases) {
			File f = folder.newFile();
			Files.write(f.toPath(), (c[0] + text).getBytes(c[1]));
			String charset = new BytesEncodingDetect().getFileEncoding(f.getPath());
			assertEquals(c[2], charset);
			FileUtil.chgAnyEncodingToGBKFile(f.getPath(), charset);
			// Matching text without the prefix shows the rewrite also drops the byte-order mark.
			assertEquals(text, new String(Files.readAllBytes(f.toPath()), "GBK"));
		}
	}
}
