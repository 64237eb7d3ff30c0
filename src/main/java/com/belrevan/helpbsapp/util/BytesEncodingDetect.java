/*
 * Guesses a file's charset name from all its bytes. A UTF-8 or UTF-16 byte order mark decides
 * first, then a strict UTF-8 decode of the whole file. GBK is returned otherwise, or when the file
 * cannot be read.
 */
package com.belrevan.helpbsapp.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

/**
 * 根据文件的字节判断其编码：先看BOM，再看是否为合法的UTF-8，否则按GBK
 */
public class BytesEncodingDetect {

	public String getFileEncoding(String path) {
		byte[] bytes;
		try {
			bytes = FileUtil.readBytes(path);
		} catch (IOException e) {
			return "GBK";
		}
		if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf) {
			return "UTF-8";
		}
		if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xfe) {
			return "UTF-16LE";
		}
		if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
			return "UTF-16BE";
		}
		try {
			// A fresh decoder reports malformed input as an exception, so any invalid sequence
			// falls to GBK; pure ASCII passes and counts as UTF-8.
			Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}
}
