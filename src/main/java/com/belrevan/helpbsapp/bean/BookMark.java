/*
 * Holds one row of the bookmarkinfo table as filled by BookMarkDao.getById, with each field
 * matching the column of the same name.
 */
package com.belrevan.helpbsapp.bean;

public class BookMark {
	
	/**
	 * Row key assigned by SQLite on insert; it stays 0 when BookMarkDao.getById finds no row.
	 */
	private long _id;
	private long bookid;
	private String filename;
	private String txtfilename;
	private String precent;		/*百分比*/
	/**
	 * Text stamped through DateUtil when BookMarkDao.insert writes the row, so callers never
	 * supply it.
	 */
	private String cdatetime;
	private int mark;

	public String getCdatetime() {
		return cdatetime;
	}
	public void setCdatetime(String cdatetime) {
		this.cdatetime = cdatetime;
	}
	public String getPrecent() {
		return precent;
	}
	public void setPrecent(String precent) {
		this.precent = precent;
	}
	public String getTxtfilename() {
		return txtfilename;
	}
	public void setTxtfilename(String txtfilename) {
		this.txtfilename = txtfilename;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public long getBookid() {
		return bookid;
	}
	public void setBookid(long bookid) {
		this.bookid = bookid;
	}
	public long get_id() {
		return _id;
	}
	public void set_id(long _id) {
		this._id = _id;
	}

	public int getMark() {
		return mark;
	}
	public void setMark(int mark) {
		this.mark = mark;
	}
	
}
