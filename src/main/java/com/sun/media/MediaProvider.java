/*
 * Looks up the audio file name for a keyword in media.db, which sits under external storage next
 * to the dancimp3 folder. Each call opens the database, runs a LIKE query and takes the file
 * column of the first row. It then closes the database.
 */
package com.sun.media;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class MediaProvider {

	public static final String dbPath=Environment.getExternalStorageDirectory()+ File.separator+"cidian"+File.separator+"media.db";
	public static final String MEDIA_PATH=Environment.getExternalStorageDirectory()+File.separator+"cidian"+File.separator+"dancimp3";
	/**
	 * Returns null when the keyword is null or blank, when no row matches, or when the query
	 * throws, because exceptions are caught and ignored.
	 */
	public static String getMediaFileName(String keyword){
		String fileName=null;
		SQLiteDatabase db=SQLiteDatabase.openDatabase(dbPath,null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		try{
	      if(keyword!=null&&!keyword.trim().equals("")){
	    	 String sql="select * from media where keyword like ?";
	    	 // The keyword is wrapped in % so it can match anywhere, which means "book" also
	    	 // matches a row for "notebook". Any % or _ inside the keyword acts as a wildcard.
	    	 Cursor cursor=db.rawQuery(sql,new String[]{"%"+keyword+"%"});
	    	 if (cursor!=null&&cursor.moveToFirst())
			 {
	    		 fileName=cursor.getString(cursor.getColumnIndex("file"));
	    		 cursor.close();
			 }else{
		    	 cursor.close();
			 } 
	      }
		}catch(Exception e){
		}
		db.close();
		return fileName;
	}
}
