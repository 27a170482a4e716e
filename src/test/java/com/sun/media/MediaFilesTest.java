/*
 * Checks three file lookups: MediaProvider's search of its media table for a sound file name,
 * FileUtil's path to a keyword image by name, and FileUtil's guesses at a text file's encoding
 * from its first bytes. The media test builds a new SQLite database at MediaProvider.dbPath with
 * two rows. The encoding tests write small temporary files holding only the bytes under test.
 */
package com.sun.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.jaldezo.yinghan.AppRunner;
import com.sun.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppRunner.class)
public class MediaFilesTest {

	@Test
	public void mediaFileIsTheFirstKeywordContainingTheWord() {
		File file = new File(MediaProvider.dbPath);
		file.getParentFile().mkdirs();
		// Deleting first means openOrCreateDatabase starts empty, and the insert order below,
		// which decides the match, is the only one present.
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("create table media (keyword text, file text)");
		db.execSQL("insert into media values (?, ?)", new Object[] { "pineapple", "pine.mp3" });
		db.execSQL("insert into media values (?, ?)", new Object[] { "apple", "apple.mp3" });
		db.close();
		// "apple" is contained in "pineapple", which was inserted first, so the lookup returns
		// pine.mp3, not apple.mp3. A word found nowhere, and a single space, both give null.
		assertEquals("pine.mp3", MediaProvider.getMediaFileName("apple"));
		assertNull(MediaProvider.getMediaFileName("kiwi"));
		assertNull(MediaProvider.getMediaFileName(" "));

		// Ten lookups that each left the database open would add ten descriptors, which the
		// under-ten bound rejects.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++)
			MediaProvider.getMediaFileName("apple");
		assertTrue(new File("/proc/self/fd").list().length - open < 10);
	}

	@Test
	public void keywordImageIsFoundByName() throws Exception {
		File image = new File(FileUtil.KEYWORD_IMG_PATH, "apple.jpg");
		image.getParentFile().mkdirs();
		image.createNewFile();
		// The path is the .jpg of that name under KEYWORD_IMG_PATH, returned absolute; a name with
		// no file gives null.
		assertEquals(image.getAbsolutePath(), FileUtil.getKeywordImgPath("apple"));
		assertNull(FileUtil.getKeywordImgPath("pear"));
	}

	private static String file(int... bytes) throws Exception {
		File f = File.createTempFile("enc", ".txt");
		FileOutputStream out = new FileOutputStream(f);
		for (int b : bytes)
			out.write(b);
		out.close();
		return f.getPath();
	}

	@Test
	public void encodingIsToldByTheByteOrderMark() throws Exception {
		// getFileEncode names only the three byte order marks. A file with no mark, or one that
		// cannot be opened, gives an empty string.
		assertEquals("Unicode", FileUtil.getFileEncode(file(0xff, 0xfe, 'a')));
		assertEquals("UTF-16", FileUtil.getFileEncode(file(0xfe, 0xff)));
		assertEquals("UTF-8", FileUtil.getFileEncode(file(0xef, 0xbb, 0xbf)));
		assertEquals("", FileUtil.getFileEncode(file('a')));
		assertEquals("", FileUtil.getFileEncode("/no/such/file"));

		// getFileEncode2 answers in lower case, reads ff ff as utf-16le, and gives GBK where no
		// mark is found.
		assertEquals("utf-8", FileUtil.getFileEncode2(file(0xef, 0xbb, 0xbf)));
		assertEquals("unicode", FileUtil.getFileEncode2(file(0xff, 0xfe, 'a')));
		assertEquals("utf-16be", FileUtil.getFileEncode2(file(0xfe, 0xff, 'a')));
		assertEquals("utf-16le", FileUtil.getFileEncode2(file(0xff, 0xff, 'a')));
		assertEquals("GBK", FileUtil.getFileEncode2(file('a', 'b', 'c')));

		File utf16 = File.createTempFile("enc", ".txt");
		FileOutputStream out = new FileOutputStream(utf16);
		out.write("你好".getBytes("UTF-16"));
		out.close();
		// Java's UTF-16 encoder writes a big-endian byte order mark first; the reader honours it
		// and returns the two characters without the mark.
		assertEquals("你好", new BufferedReader(FileUtil.getInputStreamReader(utf16.getPath())).readLine());
	}
}
