/*
 * Decodes a UMD text book into a UMD bean by reading tagged records through UMDInputStream. After
 * a header check, each pass of the loop reads one tag byte. Tag 0x23 starts a typed record with
 * metadata, chapter offsets or chapter titles, and tag 0x24 starts a compressed block of text that
 * is inflated and appended to one buffer. Parsing stops at the file-size record, at an unknown tag
 * or at end of file. The joined text is then cut into chapters at the recorded offsets.
 */
package com.belrevan.helpbsapp.util;

import com.belrevan.helpbsapp.bean.UMD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterOutputStream;

public class UMDDecoder {

	public UMD decode(File file) throws Exception{
		UMD umd = new UMD();

		UMDInputStream in = null;

		StringBuffer bufferContent = new StringBuffer();
		try {
			in = new UMDInputStream(new FileInputStream(file));
			int index = in.readInt();
			// The first four bytes must equal the fixed header value; any other value is rejected
			// before records are read.
			if (index != 0xde9a9b89) {
				in.close();
				throw new Exception("It's not a umd file!");
			} else {
				umd.setHeader(index);
			}
			boolean guard = true;
			// The first tag is read here and each later one at the end of the loop, so every case
			// must leave the stream at the next tag.
			byte bt = in.readByte();
			index = 0;
			while (guard) {
				switch (bt) {
				case 0x23:
					switch (in.readUnsignedShort()) {
					// body type
					case 0x01:
						in.skipBytes(2);
						int umd_type = in.readUnsignedByte();
						if (umd_type != 1) {
							in.close();
							throw new Exception("It's not a text umd file!");
						}
						in.skipBytes(2);
						break;
					// title
					case 0x02:
						StringBuffer title = new StringBuffer();
						in.skipBytes(1);
						int len = in.readUnsignedByte() ;
						// len counts five leading bytes plus two bytes per character, so len 15
						// yields (15 - 5) / 2 = 5 characters; the later string records use the
						// same rule.
						for (int i = 0; i < (len - 5)/2; i++) {
							char c = in.readChar();
							title.append(c);
						}
						umd.setTitle(title.toString());
						break;
					// author
					case 0x03:
						StringBuffer author = new StringBuffer();
						in.skipBytes(1);
						len = in.readUnsignedByte();
						for (int i = 0; i < (len - 5)/2; i++) {
							char c = in.readChar();
							author.append(c);
						}
						umd.setAuthor(author.toString());
						break;
					// year
					case 0x04:
						StringBuffer year = new StringBuffer();
						in.skipBytes(1);
						len = in.readUnsignedByte();  
						for (int i = 0; i < (len - 5)/2; i++) {
							char c = in.readChar();
							year.append(c);
						}
						umd.setYear(year.toString());
						break;
					// month	
					case 0x05:
						StringBuffer month = new StringBuffer();
						in.skipBytes(1);
						len = in.readUnsignedByte();
						for (int i = 0; i < (len - 5)/2; i++) {
							char c = in.readChar();
							month.append(c);
						}
						umd.setMonth(month.toString());
						break;
					// day
					case 0x06:
						StringBuffer day = new StringBuffer();
						in.skipBytes(1);
						len = in.readUnsignedByte();
						for (int i = 0; i < (len - 5)/2; i++) {
							char c = in.readChar();
							day.append(c);
						}
						umd.setDay(day.toString());
						break;
					case 0x07:
						StringBuffer gender = new StringBuffer();
						in.skipBytes(1);
						len = in.readUnsignedByte();
						for (int i = 0; i < (len - 5)/2; i++) {
							char c = in.readChar();
							gender.append(c);
						}
						umd.setGender(gender.toString());
						break;
					case 0x08:
						StringBuffer publisher = new StringBuffer();
						in.skipBytes(1);
						len = in.readUnsignedByte();
						for (int i = 0; i < (len - 5)/2; i++) {
							char c = in.readChar();
							publisher.append(c);
						}
						umd.setPublisher(publisher.toString());
						break;
					case 0x09:
						StringBuffer vendor = new StringBuffer();
						in.skipBytes(1);
						len = in.readUnsignedByte();  
						for (int i = 0; i < (len - 5)/2; i++) {
							char c = in.readChar();
							vendor.append(c);
						}
						umd.setVendor(vendor.toString());
						break;
						//内容ID
					case 0x0A:
						in.skipBytes(2);
						int contentID = in.readInt();
						umd.setContentId(contentID);
						break;
						//内容长度
					case 0x0B:
						in.skipBytes(2);
						// The stored length is in bytes and is halved to a character count.
						int contentLength = in.readInt() / 2;
						umd.setContentLength(contentLength);
						break;
						//文件大小
					case 0x0C:
						in.skipBytes(2);
						int fileSize = in.readInt();
						umd.setFileSize(fileSize);
						// continue skips the tag read at the end of the loop, and with guard false
						// the loop then exits, so nothing after this record is parsed.
						guard = false;
						continue;
					case 0xF1:
						in.skipBytes(2);
						in.skipBytes(16);
						break;
					case 0x81:
						// 跳过偏移数据
						in.skipBytes(2);
						int index1 = in.readInt();
						in.skipBytes(1);
						int index2 = in.readInt();
						if (index1 != index2){
							in.close();
							throw new Exception("It's not a umd file!");
						}
						len = in.readInt();
						len = len - 9;
						// Rounds the remaining length down to a multiple of four: a stored 27
						// gives 18, and 16 bytes are skipped.
						index = len / 4 * 4;
						in.skipBytes(index);
						break;
					case 0x82:
						in.skipBytes(3);
						index1 = in.readInt();
						in.skipBytes(1);
						index2 = in.readInt();
						if (index1 != index2){
							in.close();	
							throw new Exception("It's not a umd file!");
						}
						len = in.readInt();
						len = checkLength(len - 9, file);
						byte[] covers = new byte[len];
						in.read(covers);
						umd.setCovers(covers);
						break;
						// 章节偏移
					case 0x83:
						in.skipBytes(2);
						index1 = in.readInt();
						in.skipBytes(1);
						index2 = in.readInt();
						if (index1 != index2){
							in.close();
							throw new Exception("It's not a umd file!");
						}
						int chapteroffsetlen = in.readInt();
						// The payload after nine bytes is a run of four-byte offsets, so a stored
						// 49 gives 40 bytes and 10 chapters; each offset is halved to a character
						// position.
						int chapterOffset = checkLength(chapteroffsetlen - 9, file) / 4;
						umd.setChapterNumber(chapterOffset);
						int[] offsets = new int[chapterOffset];
						for (int i=0;i<offsets.length;i++){
							int offset = in.readInt();
							offsets[i] = offset / 2;
						}
						umd.setOffsets(offsets);
						break;
					case 0x84:
						in.skipBytes(2);
						index1 = in.readInt();
						in.skipBytes(1);
						index2 = in.readInt();
						if (index1 != index2){
							in.close();
							throw new Exception("It's not a umd file!");
						}
						int chaptertotallen = in.readInt();
						List<String> chapterTitles = new ArrayList<String>();
						// The loop count comes from the chapter number set by the 0x83 record, so
						// that record must come first; each title is a length byte, halved to a
						// character count.
						for (int count = 0; count < umd.getChapterNumber(); count++) {
							int strlen = in.readUnsignedByte() / 2;
							StringBuffer chapterTitle = new StringBuffer();
							for (int i = 0; i < strlen; i++) {
								char c = in.readChar();
								chapterTitle.append(c);
							}
							chapterTitles.add(chapterTitle.toString());
						}
						umd.setChapterTitles(chapterTitles);
						break;
					case 0x87:
						// 跳过偏移数据
						in.skipBytes(4);
						index1 = in.readInt();
						in.skipBytes(1);
						index2 = in.readInt();
						if (index1 != index2){
							in.close();
							throw new Exception("It's not a umd file!");
						}
						len = in.readInt();
						len = len - 9;
						in.skipBytes(len);
						break;
					default:
						guard = false;
						break;
					}
					break;
				case 0x24:
					int rawLength = in.readInt();
					int readLength = in.readInt();
					// The compressed block is readLength minus nine bytes, so 109 gives a 100-byte
					// block; checkLength rejects sizes below zero or above the file's length.
					byte[] contentByte = new byte[checkLength(readLength - 9, file)];
					in.read(contentByte);
						// 解压内容块并转为文本
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// Closing zos finishes the inflation into bos before bos is read.
						InflaterOutputStream zos = new InflaterOutputStream(bos);
						zos.write(contentByte);
						zos.close();
						UMDInputStream uIn = new UMDInputStream(new ByteArrayInputStream(bos.toByteArray()));
						bufferContent.append(uIn.toUnicodeString());
						uIn.close();
						break;
				default:
					guard = false;
					break;
				}
				bt = in.readByte();
			}
		} catch (EOFException eof) {
			// 读到文件末尾
		} finally {
			// Runs in finally, so text gathered before end of file, which the empty catch treats
			// as a normal finish, is still kept.
			umd.setContent(bufferContent.toString());
			if (in != null) {
				in.close();
			}
		}
		
		String content = umd.getContent();
		int[] offsets = umd.getOffsets();
		List<String> chapterContents = new ArrayList<String>();
		// Each chapter runs from its offset up to the next offset, and the last runs to the end of
		// the text: offsets {0, 120, 300} give [0,120), [120,300) and [300,end).
		for(int i=0;i<offsets.length;i++){
			int begin = offsets[i];
			if (i == offsets.length - 1){
				chapterContents.add(content.substring(begin));
			} else {
				chapterContents.add(content.substring(begin, offsets[i + 1]));
			}
		}
		umd.setChapterContents(chapterContents);
		// The joined text is cleared once it is split, so the bean carries the book's text only as
		// the chapter list.
		umd.setContent(null);
		return umd;
	}

	private static int checkLength(int len, File file) throws Exception {
		if (len < 0 || len > file.length()) {
			throw new Exception("It's not a umd file!");
		}
		return len;
	}

}
