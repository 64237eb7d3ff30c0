/*
 * Plain holder of a file's name and whether it is a directory.
 */
package com.belrevan.helpbsapp.bean;

/**
 * 文件信息，FileComparator按它排序：目录在前，再按名称
 */
public class FileInfo {
	public String Name;
	public boolean IsDirectory;
}
