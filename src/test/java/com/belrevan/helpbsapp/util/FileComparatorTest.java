/*
 * Sorts a mixed list with FileComparator and checks that folders come before files, with each
 * group in name order.
 */
package com.belrevan.helpbsapp.util;

import static org.junit.Assert.assertEquals;

import com.belrevan.helpbsapp.bean.FileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FileComparatorTest {

	private static FileInfo info(String name, boolean dir) {
		FileInfo f = new FileInfo();
		f.Name = name;
		f.IsDirectory = dir;
		return f;
	}

	@Test
	public void foldersFirstThenByName() {
		List<FileInfo> files = new ArrayList<FileInfo>();
		files.add(info("b.txt", false));
		files.add(info("zoo", true));
		files.add(info("a.txt", false));
		files.add(info("books", true));
		Collections.sort(files, new FileComparator());
		StringBuilder order = new StringBuilder();
		for (FileInfo f : files) {
			order.append(f.Name).append(' ');
		}
		// The loop appends a space after every name, including the last.
		assertEquals("books zoo a.txt b.txt ", order.toString());
	}
}
