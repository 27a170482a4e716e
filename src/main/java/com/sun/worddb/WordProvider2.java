/*
 * Renames DBInfoProvider2's names for the word book; WordColumns adds no columns.
 */
package com.sun.worddb;

import com.sun.db2.DBInfoProvider2;

/**
 * The word book's names: DBInfoProvider2's table and columns.
 */
public class WordProvider2 extends DBInfoProvider2 {

	public static class WordColumns extends DBInfoProvider2.YingHanColumns {
	}
}
