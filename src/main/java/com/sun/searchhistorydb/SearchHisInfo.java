/*
 * Carries one search history row: its id and keyword.
 */
package com.sun.searchhistorydb;

public class SearchHisInfo {
	public int id;
	/**生词,关键字
	 */
	public String keyword;
}
