package com.jaldezo.yinghan;

import android.database.sqlite.SQLiteDatabase;

import com.sun.hanyingdb.DBConnecter;
import com.tool.JEncrypt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Writes the sample dictionary of stubs/run/sample-dict.txt (keyword, tagged entry, tab-separated)
 * where the launcher looks for dictionary 0: table dict with _id, keyword and data, the entry in
 * gb2312 passed through JEncrypt.
 */
public class SampleDict {

	public static void write() throws IOException {
		File file = new File(DBConnecter.getDbPat(0));
		file.getParentFile().mkdirs();
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("create table dict (_id integer primary key autoincrement, keyword text, data blob)");
		for (String line : Files.readAllLines(Paths.get("stubs/run/sample-dict.txt"), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			db.execSQL("insert into dict (keyword, data) values (?, ?)", new Object[] { fields[0],
					new JEncrypt().DecryptData(fields[1].getBytes("gb2312"), null) });
		}
		db.close();
	}
}
