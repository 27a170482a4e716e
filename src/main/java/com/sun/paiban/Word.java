/*
 * Holds one character with its position, size and a type code.
 */
package com.sun.paiban;

public  class Word {
	public char ch;
	public int x,y,width,height;
	
	public int type=0;
}
