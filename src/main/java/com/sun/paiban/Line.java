/*
 * A typed line of text with an optional Word list. The no-argument constructor leaves every field
 * null.
 */
package com.sun.paiban;

import java.util.List;

public class Line {
	public String type;
	public String data;
	public List<Word> dataWord;
	public Line(String type,String data){
		this.type=type;
		this.data=data;
	}
	public Line(){}

}
