/*
 * Groups a keyword with a text buffer and the DataWord spans that mark start and end positions in
 * that text.
 */
package com.sun.paiban;

import java.util.List;

public class AllData {
	public StringBuffer allData=new StringBuffer();
	public List<DataWord> list;
	public String keyword;
}
