/*
 * Orders FileInfo entries with directories ahead of files and, within each group, by Name in
 * case-sensitive String order.
 */
package com.belrevan.helpbsapp.util;

import com.belrevan.helpbsapp.bean.FileInfo;

import java.util.Comparator;

public class FileComparator implements Comparator<FileInfo> {

	@Override
	public int compare(FileInfo fileInfo1, FileInfo fileInfo2) {
		if (fileInfo1.IsDirectory && !fileInfo2.IsDirectory)
			return -1000;
		else if (!fileInfo1.IsDirectory && fileInfo2.IsDirectory)
			return 1000;
		else
			return fileInfo1.Name.compareTo(fileInfo2.Name);
	}

}
