/*
 * Static helpers for the readers: file names and types, whole-file reads and GBK writes. readBytes
 * loads a file into one array, which the encoding check and the text reader rely on.
 * chgAnyEncodingToGBKFile combines readBytes with writeFileAppend to rewrite a file in place as
 * GBK.
 */
package com.belrevan.helpbsapp.util;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件操作工具类
 */
public class FileUtil {

	// SD卡根目录
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	// 书名：去掉目录和扩展名的文件名
	public static String getTxtFileName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf(".");
		// dot > 0 keeps names that start with a dot whole: ".txt" stays ".txt", and "a.b.txt"
		// becomes "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	// 书籍类型txt、umd、epub、html，其他文件返回MIME类型
	public static String getMIMEType(String name) {
		// With no dot, lastIndexOf gives -1, so the whole name is taken as the extension.
		String end = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		if (end.equals("txt") || end.equals("umd") || end.equals("epub") || end.equals("html")) {
			return end;
		} else if (end.equals("htm")) {
			return "html";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
		return type == null ? "*/*" : type;
	}

	public static InputStream getInputStream(String path) throws IOException {
		return new FileInputStream(path);
	}

	public static byte[] readBytes(String path) throws IOException {
		File file = new File(path);
		byte[] bytes = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		int off = 0, len;
		// Reads until the array, sized from the file length, is full or read returns no more
		// bytes.
		while (off < bytes.length && (len = in.read(bytes, off, bytes.length - off)) > 0) {
			off += len;
		}
		in.close();
		return bytes;
	}

	// 以GBK写入文本，append为true时追加，目录不存在时创建
	public static void writeFileAppend(String content, String path, boolean append) {
		try {
			new File(path).getAbsoluteFile().getParentFile().mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(path, append), "GBK");
			out.write(content);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 把charset编码的文件改写为GBK编码
	public static void chgAnyEncodingToGBKFile(String path, String charset) {
		try {
			String content = new String(readBytes(path), charset);
			// The decoded text may keep a leading U+FEFF byte order mark; it is dropped so the GBK
			// file starts with the text itself.
			if (content.startsWith("\uFEFF")) {
				content = content.substring(1);
			}
			writeFileAppend(content, path, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
