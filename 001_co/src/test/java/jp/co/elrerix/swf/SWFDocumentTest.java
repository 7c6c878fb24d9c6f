/*
 * Builds small uncompressed movies byte by byte and checks three things: the header fields, the
 * URLs that getURLs finds in DoAction, DefineButton2 and sprite tags, and the action records of a
 * PlaceObject2 tag read on its own. movie wraps tag bytes in a fixed header and an End tag, tag
 * writes a long-form tag header, and action writes one action carrying two zero-terminated
 * strings.
 */
package jp.co.elrerix.swf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URL;

import org.junit.jupiter.api.Test;

class SWFDocumentTest {

	/** An uncompressed movie whose frame RECT has 14-bit fields (61 bits, 8 bytes). */
	private static byte[] movie(byte[] tags) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[]{'F', 'W', 'S', 6, 0, 0, 0, 0});
		// Five bits give the field width 14, then Xmin 0, Xmax 8000, Ymin 0 and Ymax 6000 at 14
		// bits each. That is 5 + 4 × 14 = 61 bits, and the shift by 3 pads them to 64 so the eight
		// bytes end on a byte boundary.
		long rect = ((((14L << 14 | 0) << 14 | 8000) << 14 | 0) << 14 | 6000) << 3;
		// Written high byte first, since the RECT bit fields are read from the top bit down.
		for (int i = 7; i >= 0; i--) out.write((int)(rect >> (i * 8)));
		out.writeBytes(new byte[]{0, 12, 1, 0}); // FrameRate 12.0, FrameCount 1
		out.writeBytes(tags);
		out.writeBytes(new byte[]{0, 0}); // End
		return out.toByteArray();
	}

	private static void tag(ByteArrayOutputStream out, int code, byte[] body) {
		// The low 16 bits of the header are code << 6 | 0x3F. A length field of 0x3F means the
		// real length follows as 32 bits, little-endian. Only its two low bytes are filled here,
		// so bodies must stay under 65536 bytes.
		out.write(0x3F | code << 6);
		out.write(code >> 2);
		out.writeBytes(new byte[]{(byte)body.length, (byte)(body.length >> 8), 0, 0});
		out.writeBytes(body);
	}

	private static byte[] action(int code, String s1, String s2) {
		// getBytes uses the platform default charset.
		byte[] b1 = s1.getBytes(), b2 = s2.getBytes();
		// len counts both strings and their two zero terminators. It is written as a 16-bit
		// little-endian length with a high byte of 0, so it must stay below 256.
		int len = b1.length + b2.length + 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[]{(byte)code, (byte)len, 0});
		out.writeBytes(b1);
		out.write(0);
		out.writeBytes(b2);
		out.write(0);
		return out.toByteArray();
	}

	@Test
	void readsHeaderWith14BitRect() throws Exception {
		SWFHeader header = new SWFDocument(movie(new byte[0])).getHeader();
		assertEquals(8000, header.FrameSize.xMax);
		assertEquals(6000, header.FrameSize.yMax);
		// The bytes 0, 12 are read little-endian as the 8.8 fixed value 0x0C00, that is 12.0.
		assertEquals(0x0C00, header.FrameRate);
		assertEquals(1, header.FrameCount);
	}

	@Test
	void getURLsFindsDoActionAndButtonActions() throws Exception {
		ByteArrayOutputStream doAction = new ByteArrayOutputStream();
		doAction.writeBytes(action(0x83, "http://a.example/1.html", "_self"));
		doAction.writeBytes(action(0x96, "", "page2.html")); // Push: type 0, then the string
		doAction.write(0);

		ByteArrayOutputStream button = new ByteArrayOutputStream();
		// ActionOffset counts from its own first byte: 2 bytes of offset, 7 of the UP record and 1
		// ending the records give 10, the start of the condition action.
		button.writeBytes(new byte[]{1, 0, 0, 10, 0}); // id 1, flags 0, ActionOffset 10
		button.writeBytes(new byte[]{1, 2, 0, 1, 0, 0, 0}); // UP record: char 2, layer 1, MATRIX, CXFORM
		button.writeBytes(new byte[]{0, 0, 0, 8, 0}); // end of records; last BUTTONCONDACTION, OverUpToOverDown
		button.writeBytes(action(0x83, "http://b.example/2.html", ""));
		button.write(0);

		ByteArrayOutputStream tags = new ByteArrayOutputStream();
		tag(tags, 12, doAction.toByteArray());
		tag(tags, 34, button.toByteArray());

		String[] urls = new SWFDocument(movie(tags.toByteArray()))
				.getURLs(new URL("http://host.example/dir/movie.swf"));
		// page2.html comes back as pushed, not resolved against the given movie URL, and the URLs
		// follow the order of the tags.
		assertArrayEquals(new String[]{"http://a.example/1.html", "page2.html", "http://b.example/2.html"}, urls);
	}

	@Test
	void multiByteStringsAndKeyPressClipActionsAreRead() throws Exception {
		ByteArrayOutputStream doAction = new ByteArrayOutputStream();
		doAction.writeBytes(action(0x83, "http://a.example/\u65e5\u672c.html", "_self"));
		doAction.write(0);
		ByteArrayOutputStream tags = new ByteArrayOutputStream();
		tag(tags, 12, doAction.toByteArray());
		assertArrayEquals(new String[]{"http://a.example/\u65e5\u672c.html"},
				new SWFDocument(movie(tags.toByteArray())).getURLs(new URL("http://host.example/movie.swf")));

		// HasClipActions, depth 1, reserved, AllEventFlags; then one KeyPress record for key 'a'
		ByteArrayOutputStream place = new ByteArrayOutputStream();
		place.writeBytes(new byte[]{(byte)0x80, 1, 0, 0, 0, 0, 0, 2, 0});
		byte[] get = action(0x83, "http://c.example/3.html", "");
		// Event flags come first. Then comes an ActionRecordSize of get.length + 2, covering the
		// key code byte and the end action, and then the key code.
		place.writeBytes(new byte[]{0, 0, 2, 0, (byte)(get.length + 2), 0, 0, 0, 'a'});
		place.writeBytes(get);
		place.writeBytes(new byte[]{0, 0, 0, 0, 0}); // end action, end of clip actions
		// The tag is built directly with version 6, which sets the width of the event flag fields,
		// 32 bits here.
		SWFActionRecord[] records = new SWFPlaceObject2Tag(26, place.toByteArray(), 6).getActionRecords();
		assertEquals(1, records.length);
		assertTrue(records[0] instanceof SWFGetURLAction);

		// the same tag inside a sprite is read by the movie's version too
		ByteArrayOutputStream sprite = new ByteArrayOutputStream();
		sprite.writeBytes(new byte[]{2, 0, 1, 0}); // sprite id 2, one frame
		tag(sprite, 26, place.toByteArray());
		sprite.writeBytes(new byte[]{0, 0}); // End
		tags = new ByteArrayOutputStream();
		tag(tags, 39, sprite.toByteArray());
		assertArrayEquals(new String[]{"http://c.example/3.html"},
				new SWFDocument(movie(tags.toByteArray())).getURLs(new URL("http://host.example/movie.swf")));
	}
}
