/*
 * Opens an EPUB book with epublib. The archive is first extracted into the EPUB directory from
 * AppConstants; the book is then parsed, and its OPF resource, spine references and
 * table-of-contents references are cached. All loading happens in the constructor, and any failure
 * there, including an extraction error, is rethrown unchecked as RuntimeException. The getters
 * return the cached lists directly, while getEpubContent builds text on demand from the book's
 * content resources.
 */
package com.belrevan.helpbsapp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.epub.EpubReader;

public class Epub {

	private Book epubbook;
	private Resource opfResource;
	private List<TOCReference> lstocref;
	private List<SpineReference> lsspine;
	private List<Resource> reslist;
	private StringBuffer epubsb;
	private String encode;
	private String mediaType;

	private long unzipprefix;

	public long getUnzipprefix() {
		return unzipprefix;
	}

	public void setUnzipprefix(long unzipprefix) {
		this.unzipprefix = unzipprefix;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getEncode() {
		return encode;
	}

	public Epub(String strFilePath) {
		try {
			// Extraction runs before parsing and opens the file on its own stream, so the unpacked
			// files and the parsed Book are two independent reads of the same path.
			extZipFileList(strFilePath, AppConstants.EPUB_File_DIR);
			InputStream is = FileUtil.getInputStream(strFilePath);
			epubbook = (new EpubReader()).readEpub(is);
			is.close();
			opfResource = epubbook.getOpfResource();
			lsspine = epubbook.getSpine().getSpineReferences();
			lstocref = epubbook.getTableOfContents().getTocReferences();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// 获取章节
	public List<TOCReference> getChapters() {
		return this.lstocref;
	}

	// 获取每个章节内容
	public List<SpineReference> getSpines() {
		return this.lsspine;
	}

	public Book getBook() {
		return this.epubbook;
	}

	public StringBuffer getEpubContent() {
		try {
			// A fresh buffer is made on every call, so repeated calls rebuild the full text
			// instead of appending to earlier output. Each resource's bytes are decoded with that
			// resource's own input encoding, and an unsupported encoding name surfaces as
			// RuntimeException.
			epubsb = new StringBuffer();
			reslist = epubbook.getContents();
			for (int i = 0; i < reslist.size(); i++) {
				Resource res = reslist.get(i);
				epubsb.append(new String(res.getData(), res.getInputEncoding()));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return epubsb;
	}

	// 适用于zip or epub
	private static void extZipFileList(String zipFileName, String extPlace) throws IOException {
		ZipInputStream in = null;
		FileOutputStream os = null;
		try {
			ZipEntry zipentry;
			in = new ZipInputStream(new FileInputStream(zipFileName));
			while ((zipentry = in.getNextEntry()) != null) {
				String filename = zipentry.getName();
				// 跳过指向解压目录之外的条目
				if (!new File(extPlace + filename).getCanonicalPath().startsWith(
						new File(extPlace).getCanonicalPath() + File.separator)) {
					continue;
				}
				if (zipentry.isDirectory())// 是目录
				{
					File file = new File(extPlace + filename);
					file.mkdirs();
					System.out.println("创建文件夹: " + filename);
				} else// 是文件
				{
					// Parent folders are created for file entries too, because an archive may list
					// a file with no earlier directory entry for its folder.
					new File(extPlace + filename).getParentFile().mkdirs();
					os = new FileOutputStream(extPlace + filename);
					byte[] buf = new byte[1024];
					int len;
					// Copies the current entry in 1024-byte chunks; read returns -1 at the end of
					// the entry, which stops the loop.
					while ((len = in.read(buf)) > 0) {
						os.write(buf, 0, len);
					}
					os.close();
					in.closeEntry();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// closing the last file again is harmless; it is still open only after a failed write
			if (os != null) {
				os.close();
			}
			if (in != null) {
				in.close();
			}
		}
		System.out.println("解压文件成功 ");
	}
}
