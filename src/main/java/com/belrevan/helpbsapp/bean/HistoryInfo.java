/*
 * Holds one row of the historyinfo table as filled by HistoryInfoDao's read methods, with one
 * field per column of the same name.
 */
package com.belrevan.helpbsapp.bean;

public class HistoryInfo {
	
	/**
	 * Row key; it stays 0 when a HistoryInfoDao lookup matches nothing, since autoincrement keys
	 * start at 1.
	 */
	private long _id;
	private String txtfilename;
	private String filename;
	
	private String precent;		/*百分比*/
	
	public String getPrecent() {
		return precent;
	}
	
	public void setPrecent(String precent) {
		this.precent = precent;
	}

	public String getCdatetime() {
		return cdatetime;
	}

	public void setCdatetime(String cdatetime) {
		this.cdatetime = cdatetime;
	}

	private String cdatetime;
	
	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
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

	public int getMcurrent() {
		return mcurrent;
	}

	public void setMcurrent(int mcurrent) {
		this.mcurrent = mcurrent;
	}

	/**
	 * Stored in the mcurrent integer column; HistoryInfoDao.updateOrInsert writes it to every row
	 * sharing the file name.
	 */
	private int mcurrent;
}
