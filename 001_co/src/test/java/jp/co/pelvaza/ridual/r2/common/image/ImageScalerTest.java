/*
 * Checks that ImageScaler shrinks an image into a 160 by 120 box without changing its pixels. It
 * also checks that the scaler waits for a scaled copy that loads in the background and only then
 * draws it.
 */
package jp.co.pelvaza.ridual.r2.common.image;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageScalerTest {

	/**
	 * Builds a w by h RGB image with every pixel pure red, so any pixel read back from a scaled
	 * copy should still be 0xff0000.
	 */
	private static BufferedImage red(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, 0xff0000);
		return img;
	}

	@Test
	void scaledImageFitsTheTargetAndKeepsItsPixels() {
		BufferedImage thumb = new ImageScaler(160, 120).scale(red(400, 300));
		// The 400 by 300 source comes out as 133 by 100, while the 800 by 600 source below fills
		// the whole 160 by 120 box. Both keep the 4:3 shape.
		assertEquals(133, thumb.getWidth());
		assertEquals(100, thumb.getHeight());
		// (66, 50) is near the centre of the 133 by 100 result, well away from any edge blending.
		assertEquals(0xff0000, thumb.getRGB(66, 50) & 0xffffff);
		BufferedImage page = new ImageScaler(160, 120).scale(red(800, 600));
		assertEquals(160, page.getWidth());
		assertEquals(120, page.getHeight());
	}

	@Test
	void imageNotReadyAtTheFirstDrawIsWaitedForAndDrawn() throws Exception {
		File png = File.createTempFile("scale", ".png");
		png.deleteOnExit();
		ImageIO.write(red(400, 300), "png", png);
		// the scaled copy loads on the toolkit's own thread, as an image read from a file does
		BufferedImage slow = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB) {
			public Image getScaledInstance(int w, int h, int hints) {
				return Toolkit.getDefaultToolkit().createImage(png.getPath()).getScaledInstance(w, h, hints);
			}
		};
		// A red centre pixel shows that the scaler drew the file-backed copy after it finished
		// loading, not the black or still-empty image.
		assertEquals(0xff0000, new ImageScaler(160, 120).scale(slow).getRGB(66, 50) & 0xffffff);
	}
}
