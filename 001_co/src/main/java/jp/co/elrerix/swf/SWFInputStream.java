/*
 * Reads the SWF binary format: little-endian integers, NUL-terminated strings and bit-packed
 * rectangles, matrices and colour transforms, and splits the body into tags. readHeader must run
 * first: it checks the signature, stores the version in ver and, for a compressed file, replaces
 * the underlying stream with a zlib inflater so later reads see plain bytes. readTags then reads
 * each tag header and payload until the end tag and hands them to SWFTags. Tag classes also wrap
 * their own payloads in this class to reuse its readers.
 */
package jp.co.elrerix.swf;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * SWFファイルを解析し、タグごとに分けるクラス
 */
class SWFInputStream extends FilterInputStream {
	/** 文字列読み込みバッファのサイズ */
	private static final int STRING_BUFFER_SIZE = 255;

	/** SWF ver. */
	int ver;

	/**
	 * Constructor
	 * @param in
	 */
	public SWFInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Constructor
	 * @param in
	 * @throws FileNotFoundException
	 */
	public SWFInputStream(String in) throws FileNotFoundException {
		super(new FileInputStream(in));
	}

	/**
	 * １バイトを読み込む
	 * @return 最下位の１バイト
	 * @throws IOException
	 */
	public int readUI8() throws IOException {
		int ch = in.read();
		if (ch < 0) throw new EOFException();
		return ch;
	}

	/**
	 * ２バイトを読み込む
	 * @return 最下位の２バイト
	 * @throws IOException
	 */
	public int readUI16() throws IOException {
		int ch1 = in.read();
		int ch2 = in.read();
		// Negative only if either read hit end of stream; the low byte comes first, so 0x34 0x12
		// gives 0x1234.
		if ((ch1|ch2) < 0) throw new EOFException();
		return (ch1 | (ch2 << 8));
	}

	/**
	 * ４バイトを読み込む
	 * @return
	 * @throws IOException
	 */
	public long readUI32() throws IOException {
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		if((ch1|ch2|ch3|ch4) < 0) throw new EOFException();
		// The top byte is widened to long before shifting, so FF FF FF FF gives 4294967295, not
		// -1.
		return ch1 | (ch2 << 8) | (ch3 << 16) | ((long)ch4 << 24);
	}

	/**
	 * ビットで２バイトを読み込む
	 * @return 最下位の１６ビット
	 * @throws IOException
	 */
	public int readUB16() throws IOException {
		int ch1 = in.read();
		int ch2 = in.read();
		if ((ch1|ch2) < 0) throw new EOFException();
		// Big-endian, unlike readUI16: 0x12 0x34 gives 0x1234.
		return (ch1 << 8 | ch2);
	}

	/**
	 * Reads up to a NUL in 255-byte chunks and decodes the bytes with the platform default
	 * charset; the NUL is dropped, and end of stream before it throws EOFException.
	 */
	public String readString() throws IOException {
		byte[] buf = new byte[STRING_BUFFER_SIZE];
		ByteArrayOutputStream strbuf = new ByteArrayOutputStream();
		while (true) {
			for (int i = 0; i < STRING_BUFFER_SIZE; i++) {
				int ch = in.read();
				if (ch < 0)
					throw new EOFException();
				if (ch == '\0') {
					// The bytes are decoded only once all are read, so a multi-byte character is
					// never split.
					strbuf.write(buf, 0, i);
					return new String(strbuf.toByteArray());
				}
				buf[i] = (byte)ch;
			}
			strbuf.write(buf, 0, STRING_BUFFER_SIZE);
		}
	}

	/**
	 * A 5-bit width, 0 to 31, is shared by the four coordinates, which follow in xMin, xMax, yMin,
	 * yMax order.
	 */
	public SWFRect readRect() throws IOException {
		SWFRect rect = new SWFRect();
		SWFBitInputFilter bitfilter = new SWFBitInputFilter(this);
		int nBits = bitfilter.read(SWFBitInputFilter.BYTE, 5);
		rect.xMin = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
		rect.xMax = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
		rect.yMin = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
		rect.yMax = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
		return rect;
	}

	/**
	 * The scale and rotate pairs appear only when their flag bit is set, each with its own 5-bit
	 * width; the translate pair is always present.
	 */
	public SWFMatrix readMatrix() throws IOException {
		SWFMatrix matrix = new SWFMatrix();
		SWFBitInputFilter bitfilter = new SWFBitInputFilter(this);
		if (bitfilter.read(SWFBitInputFilter.BYTE, 1) != 0) {
			matrix.hasScale = true;
			int nScaleBits = bitfilter.read(SWFBitInputFilter.BYTE, 5);
			matrix.scaleX = bitfilter.read(SWFBitInputFilter.BYTE, nScaleBits);
			matrix.scaleY = bitfilter.read(SWFBitInputFilter.BYTE, nScaleBits);
		} else {
			matrix.hasScale = false;
		}
		if (bitfilter.read(SWFBitInputFilter.BYTE, 1) != 0) {
			matrix.hasRotate = true;
			int nRotateBits = bitfilter.read(SWFBitInputFilter.BYTE, 5);
			matrix.rotateSkew0 = bitfilter.read(SWFBitInputFilter.BYTE, nRotateBits);
			matrix.rotateSkew1 = bitfilter.read(SWFBitInputFilter.BYTE, nRotateBits);
		} else {
			matrix.hasRotate = false;
		}
		int nTranslateBits = bitfilter.read(SWFBitInputFilter.BYTE, 5);
		matrix.translateX = bitfilter.read(SWFBitInputFilter.BYTE, nTranslateBits);
		matrix.translateY = bitfilter.read(SWFBitInputFilter.BYTE, nTranslateBits);
		return matrix;
	}

	/**
	 * The add flag precedes the multiply flag, yet the multiply values are read first; one 4-bit
	 * width covers every term, and alpha terms exist only when withAlpha is true.
	 */
	public SWFCxform readCxform(boolean withAlpha) throws IOException {
		SWFCxform cxform = new SWFCxform();
		SWFBitInputFilter bitfilter = new SWFBitInputFilter(this);
		cxform.hasAlpha = withAlpha;
		int hasAdd = bitfilter.read(SWFBitInputFilter.BYTE, 1);
		int hasMulti = bitfilter.read(SWFBitInputFilter.BYTE, 1);
		int nBits = bitfilter.read(SWFBitInputFilter.BYTE, 4);
		if (hasMulti != 0) {
			cxform.hasMulti = true;
			cxform.RedMulti = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
			cxform.GreenMulti = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
			cxform.BlueMulti = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
			if (withAlpha) cxform.AlphaMulti = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
		} else {
			cxform.hasMulti = false;
		}
		if (hasAdd != 0) {
			cxform.hasAdd = true;
			cxform.RedAdd = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
			cxform.GreenAdd = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
			cxform.BlueAdd = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
			if (withAlpha) cxform.AlphaAdd = bitfilter.read(SWFBitInputFilter.BYTE, nBits);
		} else {
			cxform.hasAdd = false;
		}
		return cxform;
	}

	/**
	 * SWFHeader(FileHeader)を読み込む
	 * @return SWFHeaderオブジェクト
	 * @throws SWFHeaderException
	 */
	public SWFHeader readHeader() throws SWFHeaderException {
		SWFHeader header = new SWFHeader();
		try {
			// Signature
			int ch = readUI8();
			// 'C' marks a zlib-compressed body and 'F' a plain one; any other first byte, or bytes
			// other than 'W' and 'S' next, rejects the stream.
			switch (ch) {
				case 'C':
					header.isCompressed = true;
					break;
				case 'F':
					header.isCompressed = false;
					break;
				default:
					throw new SWFHeaderException();
			}

			ch = readUI8();
			if('W' != ch)
				throw new SWFHeaderException();
			ch = readUI8();
			if('S' != ch)
				throw new SWFHeaderException();

			// Version
			header.Version = readUI8();
			// readTags uses this; if it is called before readHeader it sees version 0.
			ver = header.Version;

			// FileLength
			header.FileLength = readUI32();

			// remainder
			if (header.isCompressed)
				in = new BufferedInputStream(new InflaterInputStream(in));

			// FrameSize
			header.FrameSize = readRect();
			// These are read after the stream swap, so for a 'C' file they come from inflated
			// data; only the first 8 bytes are raw.
			header.FrameRate = readUI16();
			header.FrameCount = readUI16();
		}catch(IOException e){
			throw new SWFHeaderException();
		}
		return header;
	}

	/**
	 * Loops because one read may return fewer bytes than asked; it goes through this.read, and
	 * therefore through the inflater after the swap.
	 */
	private byte[] readBytes(int length) throws IOException {
		byte[] buf = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buf.length));
		int remaining = length;
		while (0 < remaining) {
			int n = read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) throw new EOFException();
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public SWFTags readTags() throws SWFBodyException {
		SWFTags tags = new SWFTags(ver);
		try {
			for (;;) {
				int word = readUI16();
				// The upper 10 bits are the tag code and the lower 6 the short length: word 0x0343
				// gives code 13 and length 3.
				int code = word >> 6;
				if (code == 0) {
					try {
						readUI8();
					} catch(EOFException e) {
						// 終端タグの後にデータが無くてもよい
					}
					break;
				}

				long length = word & 0x3F;
				// A short length of 63 means a 32-bit length follows.
				if (0x3F == length) {
					length = readUI32();
				}

				/* ここでデータを読み込む */
				byte[] data = null;
				// Zero-length tags reach SWFTags with null data.
				if (0 < length) {
					if (Integer.MAX_VALUE < length)
						throw new IOException();
					data = readBytes((int)length);
				}

				try {
					// The payload is already consumed, so a tag whose constructor throws is simply
					// left out and the next tag header stays aligned.
					tags.add(code, data);
				} catch(SWFException e) {
					e.printStackTrace();
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
			throw new SWFBodyException();
		}
		return tags;
	}
}
