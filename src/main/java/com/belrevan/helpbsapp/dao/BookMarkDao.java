/*
 * Stores and reads bookmark rows in the bookmarkinfo table of the SQLite database helpbs_db, which
 * it shares with HistoryInfoDao. Writes open the writable database, fill ContentValues and then
 * close the database. Lookups return either a raw Cursor or a BookMark built from the first
 * matching row. A Cursor from getBookMarksByFileName must be handed back to closeCursor, which
 * closes both the cursor and the shared database handle.
 */
package com.belrevan.helpbsapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belrevan.helpbsapp.bean.BookMark;
import com.belrevan.helpbsapp.util.DateUtil;

import java.util.Date;

public class BookMarkDao extends SQLiteOpenHelper {

	private static final String TABLE_NAME="bookmarkinfo";
	
	private String createTableSql_history="create table historyinfo (_id integer primary key autoincrement,"
			+ "txtfilename text,filename text,mcurrent integer,cdatetime text,precent text" + ");";
	
	/**
	 * This helper and HistoryInfoDao both open helpbs_db at version 1 with the same two create
	 * statements, so whichever opens a new database first creates both tables.
	 */
	private String createTableSql_bookmark="create table bookmarkinfo (_id integer primary key autoincrement,"
			+ "bookid integer,txtfilename text,filename text,mark integer,precent text,cdatetime text" + ");";
	
	
	public  BookMarkDao (Context ctx) {
		super(ctx, "helpbs_db", null, 1);
	}
	
	
	/**
	 * SQLiteOpenHelper runs this only when the database file does not exist yet.
	 */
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

	public void insert(long bookid,int mark,String filename,String txtfilename,String precent) {			
		SQLiteDatabase db=getWritableDatabase();        
        ContentValues cv=new ContentValues();
        cv.put("filename", filename);
        cv.put("mark", mark);
        cv.put("bookid", bookid);
        cv.put("txtfilename", txtfilename);
        cv.put("precent", precent);     
        // The creation time comes from the current date at insert, so callers cannot pass their
        // own.
        cv.put("cdatetime", DateUtil.getDateString( new Date()));
        db.insert(TABLE_NAME, null, cv);
        db.close();
	}
	
	public void delete(int id) {
		SQLiteDatabase db=getWritableDatabase(); 
		String[] whereValue={Integer.toString(id)}; 
		db.delete(TABLE_NAME, " _id=? ", whereValue);
	}
	
	public void deleteByFileName(String file_name) {
		SQLiteDatabase db=getWritableDatabase(); 
		Log.i("", "delete from bookmarkinfo where filename='"+file_name+"'");
		db.delete(TABLE_NAME, "filename=?", new String[]{file_name});
		db.close();
	}
	
	/**
	 * Rows come newest first because _id grows with each insert; the caller owns the cursor and
	 * should close it with closeCursor.
	 */
	public Cursor getBookMarksByFileName(String filename) {
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor=db.rawQuery("select _id,bookid,txtfilename,filename,mark,precent,cdatetime" +
				" from "+TABLE_NAME+" where filename=? order by _id desc", new String[]{filename});
		return cursor;
	}
	
	public void closeCursor(Cursor cursor) {
		if(cursor!=null) {
			cursor.close();
		}
		closeDb();
		
	}
	
	/**
	 * getReadableDatabase returns the helper's cached connection, so this closes the same handle
	 * the writes and queries used.
	 */
	public void closeDb() {
		getReadableDatabase().close(); 
	}
	
	public BookMark getById(int id) {
		BookMark bm=new BookMark();
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor=db.rawQuery("select _id,bookid,txtfilename,filename,mark,precent,cdatetime" +
				" from "+TABLE_NAME+" where _id="+id, null);
		// With no match, the returned BookMark keeps its default values, _id 0 and null strings,
		// rather than being null.
		if(cursor.getCount()>0){
			cursor.moveToPosition(0);
			bm.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			bm.setBookid(cursor.getInt(cursor.getColumnIndex("bookid")));
			bm.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
			bm.setTxtfilename(cursor.getString(cursor.getColumnIndex("txtfilename")));
			bm.setMark(cursor.getInt(cursor.getColumnIndex("mark")));
			bm.setPrecent(cursor.getString(cursor.getColumnIndex("precent")));
			bm.setCdatetime(cursor.getString(cursor.getColumnIndex("cdatetime")));
		}
		closeCursor(cursor);
		return bm;
	}
	
}
