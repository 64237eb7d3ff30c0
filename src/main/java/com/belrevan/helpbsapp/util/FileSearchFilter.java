/*
 * Filters a directory listing in one of two modes, fixed by the constructor used. One mode keeps
 * directories only; the other keeps files whose lowercased name contains the lowercased search
 * text.
 */
package com.belrevan.helpbsapp.util;

import java.io.File;
import java.io.FileFilter;

public class FileSearchFilter implements FileFilter{
	private boolean isFolder = false;
	private String input_name = "";

	/**
	 * @param name
	 *            模糊匹配字符串
	 */
	public FileSearchFilter(String name) {
		this.input_name = name;
	}

	/**
	 * @param folder
	 *            只检索目录时，参数为true;只检索文件，参数为false
	 * 
	 */

	public FileSearchFilter(boolean folder) {
		this.isFolder = folder;
	}

	@Override
	public boolean accept(File file) {

		if (isFolder)
			return file.isDirectory();
		String filename = file.getName().toLowerCase();
		input_name = input_name.toLowerCase();

		// Directories are always rejected in name mode. An empty search string matches every file,
		// so FileSearchFilter(false) accepts all plain files.
		if (file.isDirectory() || filename.indexOf(input_name) < 0)
			return false;
		else
			return true;
	}
}
