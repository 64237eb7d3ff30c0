/*
 * Records reading history per file in the historyinfo table of helpbs_db, the database BookMarkDao
 * also opens. updateOrInsert is the main write path: it first sets mcurrent on every row with the
 * given file name, and only if none matched does it add a fresh row through insert. Reads either
 * hand back a Cursor, which the caller closes with closeCursor, or build HistoryInfo objects and
 * close the cursor and database themselves. Each closeCursor call also closes the database handle
 * that the helper caches.
 */
package com.belrevan.helpbsapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrevan.helpbsapp.bean.HistoryInfo;
import com.belrevan.helpbsapp.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryInfoDao extends SQLiteOpenHelper {

	private static final String TABLE_NAME="historyinfo";
	
	private String createTableSql_history="create table historyinfo (_id integer primary key autoincrement,"
			+ "txtfilename text,filename text,mcurrent integer,cdatetime text,precent text" + ");";
	
	/**
	 * This stays identical to BookMarkDao's statement so that either helper can create the full
	 * schema on a new database.
	 */
	private String createTableSql_bookmark="create table bookmarkinfo (_id integer primary key autoincrement,"
			+ "bookid integer,txtfilename text,filename text,mark integer,precent text,cdatetime text" + ");";
	
	
	public  HistoryInfoDao(Context ctx) {
		super(ctx, "helpbs_db", null, 1);
	}
	
	
	public void onCreate(SQLiteDatabase db) {         	         		 
		db.execSQL(createTableSql_history);	
		db.execSQL(createTableSql_bookmark);	
	}
	
    //数据库版本号变大，android会自动检测数据库版本号变化，执行此方法
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
        String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;  
        db.execSQL(sql);  
        onCreate(db);  		      
	}
   	    
	/**
	 * New rows always start with precent "0%" and the current date. Returns the new row id, or -1
	 * if SQLite rejects the insert, and leaves the database open.
	 */
	public long insert(String filename,int mcurrent,String txtfilename) {			
		SQLiteDatabase db=getWritableDatabase();        
        ContentValues cv=new ContentValues();
        cv.put("filename", filename);
        cv.put("mcurrent", mcurrent);
        cv.put("txtfilename", txtfilename);
        cv.put("cdatetime", DateUtil.getDateString( new Date()));
        cv.put("precent", "0%");
        return db.insert(TABLE_NAME, null, cv);
	}
	
	/**
	 * Example: if "a.txt" already exists as row 5, a call with id 5 sets mcurrent on all "a.txt"
	 * rows and then rewrites row 5 with every field and returns 5. If no "a.txt" row exists, a new
	 * row is inserted with precent "0%", the passed precent and id are ignored, and the new row id
	 * is returned.
	 */
	public long updateOrInsert(long id, String filename,int mcurrent,String txtfilename,String precent) {
		SQLiteDatabase db=getWritableDatabase();
		String []whereValue={filename};	
		ContentValues cv=new ContentValues();
		cv.put("mcurrent", mcurrent);	
		long dataid; 
		// This first update doubles as the existence check, because its returned row count decides
		// between insert and full update.
		int rownum=db.update(TABLE_NAME, cv, " filename=? ", whereValue);
		if(rownum==0) {
			dataid=insert(filename,mcurrent,txtfilename);
		}else {
	        // The full update targets the passed id, not the row matched by file name, so the id
	        // decides which row gets the new precent and date.
	        String []upwhereValue={Long.toString(id)};
	        ContentValues upcv=new ContentValues();
	        upcv.put("filename", filename);
	        upcv.put("mcurrent", mcurrent);
	        upcv.put("txtfilename", txtfilename);
	        upcv.put("cdatetime", DateUtil.getDateString( new Date()));
	        upcv.put("precent", precent);	      
	        db.update(TABLE_NAME, upcv, " _id=? ", upwhereValue);
	        db.close();
	        dataid= id;
		}
		db.close();
		return dataid;
	}
	
	public void delete(int id) {
		SQLiteDatabase db=getWritableDatabase(); 
		String[] whereValue={Integer.toString(id)}; 
		db.delete(TABLE_NAME, " _id=? ", whereValue);
	}
	
	public void deleteAll() {
		SQLiteDatabase db=getWritableDatabase(); 
		db.delete(TABLE_NAME, null, null);
		db.close();
	}
	
	/**
	 * Rows come newest first, and the caller owns the returned cursor.
	 */
	public Cursor getAll() {
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor=db.query(TABLE_NAME,new String[]{"_id","txtfilename","filename","mcurrent","cdatetime","precent"},
				null,null,null,null," _id desc");
		return cursor;
	}
	
	public List<HistoryInfo> getAllObject(){
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor=db.query(TABLE_NAME,new String[]{"_id","txtfilename","filename","mcurrent","cdatetime","precent"},
				null,null,null,null," _id desc");
		List<HistoryInfo> ls=new ArrayList<HistoryInfo>();
		// A fresh cursor sits before the first row, so moveToNext visits every row, and an empty
		// table yields an empty list.
		while(cursor.moveToNext()){     
			HistoryInfo hinfo=new HistoryInfo();
    		hinfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
    		hinfo.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
    		hinfo.setMcurrent(cursor.getInt(cursor.getColumnIndex("mcurrent")));
    		hinfo.setTxtfilename(cursor.getString(cursor.getColumnIndex("txtfilename")));
    		hinfo.setCdatetime(cursor.getString(cursor.getColumnIndex("cdatetime")));
    		hinfo.setPrecent(cursor.getString(cursor.getColumnIndex("precent")));
    		ls.add(hinfo);
    	}
    	closeCursor(cursor);
    	return ls;	
	}
	
	public void closeCursor(Cursor cursor) {
		if(cursor!=null) {
			cursor.close();
		}
		closeDb();
		
	}
	
	public void closeDb() {
		getReadableDatabase().close(); 
	}
	
	/**
	 * Several rows can share a file name because nothing makes it unique, so ordering by _id
	 * descending picks the newest one. With no match, the result keeps its default values, with
	 * _id 0.
	 */
	public HistoryInfo getByFilename(String filename){
		HistoryInfo hinfo=new HistoryInfo();
		SQLiteDatabase db=getReadableDatabase(); 
		String []clvalue={filename};
		Cursor cursor=db.query(TABLE_NAME,new String[]{"_id","txtfilename","filename","mcurrent","cdatetime","precent"},
		" filename=? ",clvalue,null,null," _id desc");
    	if(cursor.getCount()>0){
    		cursor.moveToPosition(0);
    		hinfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
    		hinfo.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
    		hinfo.setMcurrent(cursor.getInt(cursor.getColumnIndex("mcurrent")));
    		hinfo.setTxtfilename(cursor.getString(cursor.getColumnIndex("txtfilename")));
    		hinfo.setCdatetime(cursor.getString(cursor.getColumnIndex("cdatetime")));
    		hinfo.setPrecent(cursor.getString(cursor.getColumnIndex("precent")));
    	}
    	closeCursor(cursor);
    	return hinfo;	
	}
	
	public HistoryInfo getById(long _id){
		HistoryInfo hinfo=new HistoryInfo();
		SQLiteDatabase db=getReadableDatabase();
		// An id that matches no row yields a HistoryInfo with default fields rather than null.
		Cursor cursor=db.rawQuery("select _id,txtfilename,filename,mcurrent,cdatetime,precent " +
				" from "+TABLE_NAME+" where _id="+_id, null);
    	if(cursor.getCount()>0){
    		cursor.moveToPosition(0);
    		hinfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
    		hinfo.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
    		hinfo.setMcurrent(cursor.getInt(cursor.getColumnIndex("mcurrent")));
    		hinfo.setTxtfilename(cursor.getString(cursor.getColumnIndex("txtfilename")));
    		hinfo.setCdatetime(cursor.getString(cursor.getColumnIndex("cdatetime")));
    		hinfo.setPrecent(cursor.getString(cursor.getColumnIndex("precent")));
    	}
    	closeCursor(cursor);
    	return hinfo;
	}
}
