/*
 * Wraps a DataInputStream and assembles multi-byte values low byte first, as UMD stores them;
 * single bytes, skips and full reads pass straight through.
 */
package com.belrevan.helpbsapp.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按UMD格式的小端字节序读取数据，读到末尾时抛出EOFException
 */
public class UMDInputStream {

	private DataInputStream in;

	public UMDInputStream(InputStream in) {
		this.in = new DataInputStream(in);
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public int readUnsignedByte() throws IOException {
		return in.readUnsignedByte();
	}

	public int readUnsignedShort() throws IOException {
		// Java evaluates the left call first, so the first byte read is the low one: bytes 0x34
		// 0x12 give 0x1234.
		return readUnsignedByte() | readUnsignedByte() << 8;
	}

	// 一个UTF-16LE字符
	public char readChar() throws IOException {
		return (char) readUnsignedShort();
	}

	public int readInt() throws IOException {
		// Two shorts, low half first; a value at or above 2^31 comes out negative as an int.
		return readUnsignedShort() | readUnsignedShort() << 16;
	}

	public int skipBytes(int n) throws IOException {
		return in.skipBytes(n);
	}

	public int read(byte[] b) throws IOException {
		// readFully fills the whole array or throws EOFException, so the returned count is always
		// b.length.
		in.readFully(b);
		return b.length;
	}

	// 余下的数据按UTF-16LE转为文本
	public String toUnicodeString() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			bos.write(buf, 0, len);
		}
		return new String(bos.toByteArray(), "UTF-16LE");
	}

	public void close() throws IOException {
		in.close();
	}
}
