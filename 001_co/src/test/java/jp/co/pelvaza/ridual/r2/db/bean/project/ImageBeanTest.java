/*
 * Checks that ImageBean turns an ARGB image into JPEG bytes, with the content type and extension
 * set to match, and with transparent areas flattened onto white.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageBeanTest {

	@Test
	void jpegOfArgbImageHasTransparencyOnWhite() throws Exception {
		BufferedImage argb = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		// Only pixel (0, 0) is opaque black. Every other pixel keeps the zero alpha of a new ARGB
		// image.
		argb.setRGB(0, 0, 0xff000000);
		ImageBean bean = new ImageBean();
		bean.setJpegImage(argb);
		assertEquals("image/jpeg", bean.getContentType());
		assertEquals("jpg", bean.getExtension());
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the stored bytes are a real JPEG stream.
		assertEquals(0xff, bean.getImage()[0] & 0xff);
		assertEquals(0xd8, bean.getImage()[1] & 0xff);
		BufferedImage back = ImageIO.read(new ByteArrayInputStream(bean.getImage()));
		assertEquals(8, back.getWidth());
		// Pixel (7, 7) was fully transparent. A blue channel above 0xF0 shows it was painted over
		// white rather than left black.
		assertTrue((back.getRGB(7, 7) & 0xff) > 0xf0);
	}
}
