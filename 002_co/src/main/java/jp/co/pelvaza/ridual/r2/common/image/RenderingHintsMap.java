/*
 * Fixes a set of rendering hints at construction, mostly quality settings, which ImageScaler
 * passes to Graphics2D.setRenderingHints before drawing a reduced image.
 */
package jp.co.pelvaza.ridual.r2.common.image;

import java.awt.RenderingHints;
import java.util.HashMap;

/**
 * <p>画像縮小時に使う描画ヒントです。
 *
 */
class RenderingHintsMap extends HashMap{
	/**
	 * Bicubic interpolation and quality rendering favour smoother reduced output over speed; the
	 * map stays a mutable HashMap, so changing it affects later scaling by the ImageScaler that
	 * owns it.
	 */
	public RenderingHintsMap(){
		// このmapに書いてないのはhostのデフォルトになる
		super.put(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		super.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		super.put(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		super.put(RenderingHints.KEY_DITHERING,RenderingHints.VALUE_DITHER_ENABLE);
		super.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		super.put(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		super.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY); // Quality
		super.put(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);
		super.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}
}
