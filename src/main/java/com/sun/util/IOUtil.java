/*
 * Writes and reads stream values: ints as four bytes converted through UtilData, and strings as
 * raw bytes.
 */
package com.sun.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 与stream打交道的工具类
 * */
public class IOUtil {
	public static void writeInt(OutputStream os,int data) throws IOException{
		os.write(UtilData.int2bytes(data),0,4);
		os.flush();
	}
	public static void writeString(OutputStream os,String data) throws IOException{
		// Encodes with the platform default charset and writes no length, so a reader must learn
		// the byte count elsewhere, such as from a preceding writeInt.
		os.write(data.getBytes(),0,data.getBytes().length);
	}
	public static int readInt(InputStream is) throws IOException{
		byte[] bint=new byte[4];
		// readFully blocks until all four bytes arrive and throws EOFException if the stream ends
		// first.
		new DataInputStream(is).readFully(bint, 0, 4);
		return UtilData.bytes2int(bint);
	}
	public static String readString(InputStream is,int count,String charset) throws IOException{
		byte[] data = new byte[count];
		new DataInputStream(is).readFully(data, 0, count);
		return new String(data, charset);
	}
}
