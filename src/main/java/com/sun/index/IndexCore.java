/*
 * Reads one stretch of text from yinghandic.bin. The file is opened fresh on each call. The code
 * reads a 4-byte length and skips that many bytes, then does the same for a second section. It
 * then skips offset plus 4 more bytes, reads len bytes and decodes them with the encoding
 * FileUtil.getFileEncode2 reports for the file.
 */
package com.sun.index;

import android.os.Environment;

import com.sun.util.FileUtil;
import com.sun.util.UtilData;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class IndexCore {
	public final static String OUTPUT_BINGFILE= Environment.getExternalStorageDirectory() + File.separator + "cidian/yinghandic.bin";
	public static String getDanCiExplain(int len,int offset) throws IOException{
		String encoding=FileUtil.getFileEncode2(OUTPUT_BINGFILE);
		DataInputStream dis=new DataInputStream(new FileInputStream(new File(OUTPUT_BINGFILE)));
		byte[] illen=new byte[4];
		dis.read(illen,0,4);
		int leterIndexLength=UtilData.bytes2int(illen);
		dis.skip(leterIndexLength);
		byte[] iletIndex=new byte[4];
		dis.read(iletIndex,0,4);
		int letIndexLen=UtilData.bytes2int(iletIndex);
		dis.skip(letIndexLen);
		// The text is placed past both sections and 4 further bytes, so an offset of 100 skips 104
		// bytes past the second section.
		dis.skip(offset+4);
		byte[] data=new byte[len];
		dis.read(data,0,len);
		dis.close();
		return new String(data,encoding);
	}
	

}
