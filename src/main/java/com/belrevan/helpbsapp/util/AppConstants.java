/*
 * Collects app-wide constants: the database name, the shared-preferences file name and the keys
 * under which reading settings and login state are stored, screen indices, storage locations for
 * downloaded books and extracted EPUB content, and codes saying where the reader was opened from.
 * All fields are static final primitives or Strings, so they are compile-time constants copied
 * into every class that uses them, and a changed value takes effect only after those classes are
 * recompiled.
 */
package com.belrevan.helpbsapp.util;

/**
 * 系统常量
 *
 */
public final class AppConstants
{
	// 数据库名称
	public static final String DBNAME = "helpbs_db";

	// 共享文件私有变量
	public static final String READER_PREF = "helpbs";

	// 白天/夜间模式
	public static final String PREF_TAG_DAY_MODE = "tagDayMode";

	// 登陆状态
	public static final String PREF_TAG_LOGIN = "tagLogin";

	// 字体名称
	public static final String PREF_TAG_FONT = "tagFont";

	// 字号
	public static final String PREF_TAG_FONT_SIZE = "tagFontSize";

	// 字体颜色
	public static final String PREF_TAG_FONT_COLOR = "tagFontColor";

	// 背景颜色
	public static final String PREF_TAG_BACKGROUND_COLOR = "tagBgColor";

	// 是否显示分割线
	public static final String PREF_TAG_IS_ROWLINE = "tagIsRowLine";

	// 行间距
	public static final String PREF_TAG_ROW_BETWEEN = "tagRowBetween";

	// 亮度
	public static final String PREF_TAG_SCREEN_BRIGHTNESS = "tagScrBrightness";

	// 默认字体
	public final static String FONT_Default = "Default";

	// 登陆状态取值
	public static final int LOGIN_FIRST = 0;
	public static final int LOGIN_AFTER = 1;

	// 无法识别编码时的提示
	public static final String UNKNOW_CHARSET = "不可识别的编码方式，请选择其他编码方式";

	/**
	 * 界面索引
	 */
	 public static final int LOCAL_ACTIVITY_INDEX = 0;
	 public static final int HISTORY_ACTIVITY_INDEX = 1;
	 public static final int NETBOOK_ACTIVITY_INDEX = 2;

	// 网络地址
	public static final String BOOKSite = "http://203.0.113.15:8080/hyshu/cell/typeindex.jsp";

	// 下载目标
	public static final String BOOK_DIR = "/mnt/sdcard/hyshu/book/";
	/**
	 * Epub extracts every entry of an opened EPUB archive beneath this directory before parsing
	 * the book.
	 */
	public static final String EPUB_File_DIR = "/mnt/sdcard/hyshu/epubtemp/";

	// 从哪个界面跳转到阅读界面；如：历史记录界面、新打开、书签列表打开
	public static final int FROM_WHERE_OPEN_HISTORY = 0;
	public static final int FROM_WHERE_OPEN_NEW = 1;
	public static final int	FROM_WHERE_OPEN_BOOKMARK = 2;
	
	// 活动名字定义
	public static final String HISTORY_ACTIVITY = "history_activity";
	public static final String LOCAL_FILE_ACTIVITY = "loca_file_activity";
	public static final String NETBOOK_ACTIVITY = "netbook_activity";
	
	public static final String Recorder_File_Name = "hyshuRecord";//记录文本文件名文件
    public static final String Recorder_File="/mnt/sdcard/hyshu";
}
