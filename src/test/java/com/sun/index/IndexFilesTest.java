/*
 * Builds one binary index in the layout described on writeFiles and writes it to both
 * XiandaiHanYuIndexCore's and IndexCore's output paths. It then checks that each reader parses the
 * keyword list and fetches an entry's text from the data area. The remaining tests pin down the
 * shared helpers: UtilData's little-endian int conversion, and IOUtil's reads, which must keep
 * reading until a value is complete.
 */
package com.sun.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldezo.yinghan.AppRunner;
import com.sun.util.IOUtil;
import com.sun.util.UtilData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(AppRunner.class)
public class IndexFilesTest {
	/**
	 * Entry texts are stored in GBK, so their byte lengths, not their character counts, become the
	 * data lengths in the index.
	 */
	static final String RUN = "跑；奔跑";
	static final String GO = "去";
	/**
	 * Byte offset of GO within the data area; it is set in writeFiles because it depends on RUN's
	 * encoded length.
	 */
	int goOffset;

	/**
	 * [index length][index: keyword length, keyword, pinyin length, pinyin, data length, data
	 * offset][word index length][word index][4 bytes][data], lengths and offsets little-endian.
	 */
	@Before
	public void writeFiles() throws Exception {
		byte[] run = RUN.getBytes("GBK");
		byte[] go = GO.getBytes("GBK");
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		// First entry: keyword length 3 and "run", pinyin length 1 and "p", then RUN's byte length
		// and data offset 0.
		IOUtil.writeInt(index, 3);
		IOUtil.writeString(index, "run");
		IOUtil.writeInt(index, 1);
		IOUtil.writeString(index, "p");
		IOUtil.writeInt(index, run.length);
		IOUtil.writeInt(index, 0);
		IOUtil.writeInt(index, 2);
		IOUtil.writeString(index, "go");
		// The second entry has pinyin length 0, which readIndex turns into a null
		// firstLetterPinYin. Its data starts right after RUN's bytes.
		IOUtil.writeInt(index, 0);
		IOUtil.writeInt(index, go.length);
		IOUtil.writeInt(index, run.length);
		goOffset = run.length;
		for (String path : new String[] { XiandaiHanYuIndexCore.OUTPUT_BINGFILE, IndexCore.OUTPUT_BINGFILE }) {
			new File(path).getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(path);
			// The index block is prefixed by its own size. Then come a word index length of 6 and
			// 6 + 4 zero bytes for the word index and the four spare bytes. Data therefore begins
			// 4 + index.size() + 4 + 10 bytes into the file.
			IOUtil.writeInt(out, index.size());
			index.writeTo(out);
			IOUtil.writeInt(out, 6);
			out.write(new byte[6 + 4]);
			out.write(run);
			out.write(go);
			out.close();
		}
	}

	@Test
	public void readsTheIndexAndAnEntrysText() throws Exception {
		IndexData data = XiandaiHanYuIndexCore.readIndex();
		assertEquals(2, data.wordList.size());
		XiandaihanyuWord go = data.wordList.get(1);
		assertEquals("go", go.keyword);
		assertNull(go.firstLetterPinYin);
		assertEquals("p", data.wordList.get(0).firstLetterPinYin);
		// getWordData is given the offset past the 6-byte word index and the four spare bytes.
		// IndexCore.getDanCiExplain takes the entry's own offset, so the two readers count from
		// different origins.
		assertEquals(GO, XiandaiHanYuIndexCore.getWordData(go.dataLength, 6 + 4 + go.dataOffset));
		assertEquals(RUN, IndexCore.getDanCiExplain(data.wordList.get(0).dataLength, 0));
		assertEquals(GO, IndexCore.getDanCiExplain(go.dataLength, goOffset));

		// Twenty reads that each leaked a descriptor would add twenty open files, so a count under
		// ten shows the files are closed.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			XiandaiHanYuIndexCore.getWordData(go.dataLength, 6 + 4 + go.dataOffset);
			IndexCore.getDanCiExplain(go.dataLength, goOffset);
		}
		assertTrue(new File("/proc/self/fd").list().length - open < 10);
	}

	@Test
	public void intsAreFourBytesLowestFirst() {
		// 0x01020304 becomes 4, 3, 2, 1, lowest byte first. Bytes 0, 1, 0, 0 decode to 1 × 256 =
		// 256, and -2 survives the round trip, so the sign is carried in the fourth byte.
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, UtilData.int2bytes(0x01020304));
		assertEquals(256, UtilData.bytes2int(new byte[] { 0, 1, 0, 0 }));
		assertEquals(-2, UtilData.bytes2int(UtilData.int2bytes(-2)));
	}

	@Test
	public void intsAndStringsAreReadWholeFromAStreamThatTrickles() throws Exception {
		// Returns at most one byte per read call, so a reader that trusted one read to fill its
		// buffer would get a partial int or string.
		InputStream trickle = new ByteArrayInputStream(new byte[] { 4, 3, 2, 1, 'g', 'o' }) {
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		// Four one-byte reads must assemble 0x01020304, and the next two bytes must decode as
		// "go".
		assertEquals(0x01020304, IOUtil.readInt(trickle));
		assertEquals("go", IOUtil.readString(trickle, 2, "GBK"));
	}
}
