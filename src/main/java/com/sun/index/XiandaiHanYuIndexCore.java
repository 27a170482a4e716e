/*
 * Parses the length-prefixed binary file hanyingcidian.bin. The file starts with a 4-byte section
 * length and that section, then a second 4-byte length and its section. readIndex turns the first
 * section into XiandaihanyuWord entries, and getWordList turns the second into Word entries.
 * getWordData takes one entry's dataLength and dataOffset and decodes that entry's text. Each
 * method opens the file on its own, so the methods share nothing but the path.
 */
package com.sun.index;

import android.os.Environment;
import android.util.Log;

import com.sun.util.FileUtil;
import com.sun.util.IOUtil;
import com.sun.util.UtilData;
import com.sun.util.Word;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 词库 工具方法解析
 */
public class XiandaiHanYuIndexCore {
	/**
	 * Every method reopens this path, and the path is fixed when the class loads.
	 */
	public final static String OUTPUT_BINGFILE= Environment.getExternalStorageDirectory()+ File.separator + "cidian/hanyingcidian.bin";
	/**
	 * Reads entries one after another until the byte counter reaches the first section's length.
	 * Each entry's fields are read in order: keyword length, keyword, pinyin length, optional
	 * pinyin, data length and data offset.
	 */
	public static IndexData readIndex() throws IOException{
		IndexData data = new IndexData();
		String encoding=FileUtil.getFileEncode2(OUTPUT_BINGFILE);
		DataInputStream dis=new DataInputStream(new FileInputStream(new File(OUTPUT_BINGFILE)));
		//读取字母索引区的长度，这个长度包括 整个字母索引区的长度以及字母索引区的内容
		byte[] mLetterIndexLength=new byte[4];
		dis.read(mLetterIndexLength, 0, 4);
		int imLetterIndexLength=UtilData.bytes2int(mLetterIndexLength);
		data.imLetterIndexLength=imLetterIndexLength;
		System.out.println("imLetterIndexLength:"+imLetterIndexLength);
		List<XiandaihanyuWord> wordIndexList=new ArrayList<XiandaihanyuWord>();
		 int mRead = 0;// 辅助字段，定位读取单词索引的位置
		 XiandaihanyuWord wordtemp;
		 System.gc();
		long start=System.currentTimeMillis();
		 while (mRead < imLetterIndexLength) {
			 wordtemp = new XiandaihanyuWord();
			 wordtemp.keyWordLength = IOUtil.readInt(dis);
			 wordtemp.keyword=IOUtil.readString(dis, wordtemp.keyWordLength, encoding);
			 int flen=IOUtil.readInt(dis);
			 // A pinyin length of 0 reads no bytes and leaves firstLetterPinYin null.
			 if(flen>0){
				 wordtemp.firstLetterPinYin = IOUtil.readString(dis, flen, encoding);
			 }
			 wordtemp.dataLength=IOUtil.readInt(dis);
			 wordtemp.dataOffset=IOUtil.readInt(dis);
			 wordIndexList.add(wordtemp);
			 // Each entry holds four 4-byte ints plus its keyword and pinyin bytes. A 6-byte
			 // keyword with 2 pinyin bytes therefore moves mRead forward by 24.
			 mRead = mRead+16+wordtemp.keyWordLength+flen;// keyword长度值所占字节长度 +keyword字节数组长度+首字母拼音长度值字节长度+首字母拼音字节数组长度+数据长度数值字节长度+数据偏移字节长度
		 }
		   // The parse time in milliseconds is logged under the tag "time".
		   long  end=System.currentTimeMillis();
		   Log.e("time",""+(end-start));
		   data.wordList=wordIndexList;
		dis.close();
		return data;
	}
	/**
	 * Skips the first section and then reads entries of the second section until its stated length
	 * is used up. Each entry is a keyword length, the keyword, a data length and a data offset, so
	 * a 4-byte keyword takes 16 bytes.
	 */
	private static List<Word> getWordList() throws IOException{
		File fileBin = new File(OUTPUT_BINGFILE);
		FileInputStream dis=new FileInputStream(fileBin);
		byte[] btotalLength=new byte[4];
		//读取字母索引区的长度，这个长度包括 整个字母索引区的长度以及字母索引区的内容
		dis.read(btotalLength, 0, 4);
		int letterIndexLength=UtilData.bytes2int(btotalLength);
		//跳过字母索引区的数据
		dis.skip(letterIndexLength);
		//读取单词索引区的长度
		byte[] wordIndexLength=new byte[4];
		dis.read(wordIndexLength, 0, 4);
		int iwordIndexLength=UtilData.bytes2int(wordIndexLength);
		List<Word> list=new ArrayList<Word>();
		for(int read=0;read<iwordIndexLength;){
			Word item=new Word();
			byte[] wordLength=new byte[4];
			dis.read(wordLength,0,4);
			int ikeyWordLength=UtilData.bytes2int(wordLength);
			item.keyWordLength = ikeyWordLength;
			byte[] key=new byte[ikeyWordLength];
			dis.read(key,0,ikeyWordLength);
			// Unlike readIndex, this decodes with the platform default charset instead of the
			// detected encoding.
			item.keyword=new String(key);//生成键值的key
			byte[] wordLen=new byte[4];
			dis.read(wordLen,0,4);
		    item.dataLength=UtilData.bytes2int(wordLen);
		    byte[] offsetLen=new byte[4];
		    dis.read(offsetLen,0,4);
		    item.dataOffset=UtilData.bytes2int(offsetLen);
		    list.add(item);
		    read=read+12+ikeyWordLength;// 单词长度值所占字节长度 +单词字节数组长度+数据长度数值字节长度+数据偏移字节长度
		}
		return list;
	}
	/**
	 * The data offset is counted from the byte right after the second section's length field, not
	 * from the end of that section. An offset of 0 therefore starts at the beginning of the second
	 * section.
	 */
	public static String getWordData(int dataLength,int dataOffset) throws IOException{
		String encoding=FileUtil.getFileEncode2(OUTPUT_BINGFILE);
		DataInputStream dis=new DataInputStream(new FileInputStream(new File(OUTPUT_BINGFILE)));
		//读取字母索引区的长度，这个长度包括 整个字母索引区的长度以及字母索引区的内容
		byte[] illen=new byte[4];
		dis.read(illen,0,4);
		int leterIndexLength=UtilData.bytes2int(illen);
		//跳过字母索引区
		dis.skip(leterIndexLength);
		//读取单词索引区的长度
		byte[] iletIndex=new byte[4];
		dis.read(iletIndex,0,4);
		// The value is discarded, because the read only needs to move the stream past these 4
		// bytes.
		UtilData.bytes2int(iletIndex);
		//不跳过单词索引区，直接读取数据区
		dis.skip(dataOffset);
		byte[] data=new byte[dataLength];
		dis.read(data,0,dataLength);
		dis.close();
		return new String(data,encoding);
	}
}
