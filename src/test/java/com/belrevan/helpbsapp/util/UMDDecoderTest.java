/*
 * Builds UMD files in memory from little-endian header fields, '#' blocks and '$' blocks. The
 * builders are public and static so the search tests can use them too. textUmd writes a title,
 * chapter offsets and titles, and the text as one deflated block, and the tests check that
 * UMDDecoder returns the chapter contents in order. UMDDecoder must reject both a plain text file
 * and a picture UMD, each with its own message.
 */
package com.belrevan.helpbsapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UMDDecoderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void le(ByteArrayOutputStream out, int value, int bytes) {
		// Writes the lowest `bytes` bytes of value, low byte first; higher bytes are dropped.
		for (int i = 0; i < bytes; i++) {
			out.write(value >>> (8 * i));
		}
	}

	// a '#' block: tag, type, flag, length counting the 5 header bytes, data
	private static void block(ByteArrayOutputStream out, int type, byte[] data) {
		out.write('#');
		le(out, type, 2);
		out.write(0);
		// The length is written as a single byte, so data here stays at most 250 bytes.
		out.write(data.length + 5);
		out.write(data, 0, data.length);
	}

	// a '$' block: tag, check, length counting the 9 header bytes, data
	private static void dollar(ByteArrayOutputStream out, int check, byte[] data) {
		out.write('$');
		le(out, check, 4);
		le(out, data.length + 9, 4);
		out.write(data, 0, data.length);
	}

	private static ByteArrayOutputStream start(int umdType) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A fixed 4-byte header goes first, then a type-1 block whose first data byte is the book
		// kind: 1 for text, 2 for pictures in the builders below.
		le(out, 0xde9a9b89, 4);
		block(out, 1, new byte[] { (byte) umdType, 0, 0 });
		return out;
	}

	// title, chapter offsets, chapter titles, one zlib block of the chapters' UTF-16LE text
	public static byte[] textUmd(String title, String... chapters) throws IOException {
		ByteArrayOutputStream out = start(1);
		block(out, 2, title.getBytes("UTF-16LE"));
		ByteArrayOutputStream offsets = new ByteArrayOutputStream();
		ByteArrayOutputStream titles = new ByteArrayOutputStream();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < chapters.length; i++) {
			// Offsets are byte positions in the UTF-16LE text; for example, after a 4-character
			// chapter the next offset is 8.
			le(offsets, text.length() * 2, 4);
			byte[] t = ("第" + (i + 1) + "章").getBytes("UTF-16LE");
			// Each title is a one-byte length followed by its UTF-16LE bytes; "第1章" is 3
			// characters, or 6 bytes.
			titles.write(t.length);
			titles.write(t);
			text.append(chapters[i]);
		}
		// The 4-byte data of each 0x83 or 0x84 block equals the check of the '$' block that
		// follows it: 1 for offsets, 2 for titles.
		block(out, 0x83, new byte[] { 1, 0, 0, 0 });
		dollar(out, 1, offsets.toByteArray());
		block(out, 0x84, new byte[] { 2, 0, 0, 0 });
		dollar(out, 2, titles.toByteArray());
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// DeflaterOutputStream writes zlib-wrapped data, and the stream must be closed before
		// reading the bytes so the compressed data is complete.
		DeflaterOutputStream zos = new DeflaterOutputStream(zipped);
		zos.write(text.toString().getBytes("UTF-16LE"));
		zos.close();
		dollar(out, 3, zipped.toByteArray());
		return out.toByteArray();
	}

	public static byte[] pictureUmd(byte[]... pictures) {
		ByteArrayOutputStream out = start(2);
		for (int i = 0; i < pictures.length; i++) {
			// Each picture becomes one raw '$' block with checks from 10 upward, with no '#'
			// blocks between them.
			dollar(out, i + 10, pictures[i]);
		}
		return out.toByteArray();
	}

	private File write(String name, byte[] data) throws IOException {
		File f = folder.newFile(name);
		Files.write(f.toPath(), data);
		return f;
	}

	@Test
	public void decodesTheChaptersOfATextUmd() throws Exception {
		File umd = write("book.umd", textUmd("书名", "第一章的内容。", "第二章，另一段。", "完"));
		// Chapters are returned in order, without the generated titles.
		assertEquals(Arrays.asList("第一章的内容。", "第二章，另一段。", "完"),
				new UMDDecoder().decode(umd).getChapterContents());
	}

	@Test
	public void refusesFilesThatAreNotTextUmd() throws Exception {
		File[] files = { write("plain.umd", "just some text".getBytes("UTF-8")),
				write("pictures.umd", pictureUmd(new byte[] { 'B', 'M', 0, 0 })) };
		for (File f : files) {
			try {
				new UMDDecoder().decode(f);
				fail(f.getName());
			} catch (Exception e) {
				// Plain text fails the header check; the picture UMD passes it but is refused
				// because its type is not text.
				assertEquals(f.getName().startsWith("plain") ? "It's not a umd file!" : "It's not a text umd file!", e.getMessage());
			}
		}
	}
}
