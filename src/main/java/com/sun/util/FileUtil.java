/*
 * Helpers for text files: detect a file's encoding from its leading byte-order mark, open a reader
 * with that encoding, and find thumbnail images by keyword in a fixed external-storage folder.
 * getFileEncode reads up to three leading bytes and passes them to getEncode. getEncode returns a
 * charset name or an empty string. getInputStreamReader uses that result to choose between an
 * explicit charset and the platform default. getFileEncode2 is a separate check that names GBK for
 * files with no recognized mark.
 */
package com.sun.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * 文件操作帮助类 
 */
public class FileUtil {
	/**
	 * Fixed once at class load from the external storage root, so a later change of storage
	 * location is not picked up.
	 */
	public static final String KEYWORD_IMG_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()
	+ File.separator + File.separator +"Newsmy/cidian"+ File.separator +"cald"+File.separator+"images"+File.separator+"thumbnails";
	/**
	 * 
	 * @param file 文件路径
	 * @return unicode/utf-16/utf-8:返回对应的文件编码,其他则返回空字符串	 * 
	 * @throws IOException
	 */
	public static String getFileEncode(String file) throws IOException{
		RandomAccessFile raf = null;
		String encode ="";
		try{
			raf=new RandomAccessFile(file, "r");
			raf.seek(0);
	    	int b0=0,b1=0,b2=0;
	    	// A file shorter than two bytes leaves b0 and b1 at 0, which match no mark, so the
	    	// result is the empty string.
	    	if(raf.length()>=2){	    		
	    		b0=raf.readUnsignedByte();
	    		b1=raf.readUnsignedByte();
	    	}
	    	if(raf.length()>=3)
	    		b2=raf.readUnsignedByte();
	    	encode=getEncode(b0, b1, b2);
		}catch(Throwable e){
			
		}finally{
			if(raf!=null)
				raf.close();
		}
		// Any failure while opening or reading is swallowed above, so a missing or unreadable file
		// also yields the empty string; only close() can throw.
		return encode;
	}
	/**
	 * 通过关键字得到图片的路径
	 * @param keyword
	 * @return
	 */
	public static String getKeywordImgPath(String keyword){
		// For example, keyword apple resolves to KEYWORD_IMG_PATH/apple.jpg, and the method
		// returns null when that file does not exist.
		File f= new File(KEYWORD_IMG_PATH+File.separator+keyword+".jpg");
		if(f.exists())
			return f.getAbsolutePath();
		return null;
	}
	private static String getEncode(int b0,int b1,int b2){
		String encode ="";
	    // The two-byte marks are checked first, and the three-byte UTF-8 mark only when neither
	    // matches; getInputStreamReader passes the returned names to InputStreamReader as charset
	    // names.
	    if(b0==0xFF && b1==0xFE){  
	        encode="Unicode"; 
	    }else if(b0==0xFE && b1==0xFF){  
	        encode="UTF-16";  
	    }else if(b0==0xEF && b1==0xBB && b2==0xBF){  
	        encode="UTF-8";  
	    }
	    return encode;
	}
	public static String getFileEncode2(String path) throws IOException {
		 RandomAccessFile raf = new RandomAccessFile(path, "r");
		byte[] first3bytes;
		try {
			// Exactly three bytes are read, so a file shorter than three bytes throws EOFException
			// here, after the finally block has closed it.
			first3bytes = new byte[] { (byte) raf.readUnsignedByte(),
				(byte) raf.readUnsignedByte(), (byte) raf.readUnsignedByte() };
		} finally {
			raf.close();
		}
		if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
				&& first3bytes[2] == (byte) 0xBF) {
			return "utf-8";
		} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
			return "unicode";
		} else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
			return "utf-16be";
		} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
			return "utf-16le";
		} else {
			// Any file without one of the recognized marks is treated as GBK.
			return "GBK";
		}

	}
	/**
	 * 根据前两个字符判断字符集
	 * @param file
	 * @return 
	 * @throws IOException
	 */
	public static InputStreamReader getInputStreamReader(String file) throws IOException{
		String encode = getFileEncode(file);
		InputStreamReader isr=null;
		// An empty result means no recognized mark, so the reader falls back to the platform
		// default charset.
		if(encode.equals("")){
			isr = new InputStreamReader(new FileInputStream(file));
		}else{
			isr = new InputStreamReader(new FileInputStream(file),encode);
		}
		return isr;
	}
}
