package jp.co.pelvaza.ridual.r2.common.image;

import java.awt.Image;
import java.awt.image.ImageObserver;

class ImageObserverImpl implements ImageObserver{
	private boolean isDrawing=false;
	/**
	 * Any of these bits means some or all of the image is ready, or loading has stopped.
	 */
	private static final int MASK=ImageObserver.SOMEBITS|ImageObserver.FRAMEBITS|ImageObserver.ALLBITS|ImageObserver.ERROR|ImageObserver.ABORT;
	public boolean imageUpdate(
		final Image img,
		final int infoflags,
		final int x,
		final int y,
		final int width,
		final int height)
	{
		// isDrawing is true only while an update carries none of the MASK bits.
		this.isDrawing=(infoflags&MASK)==0;
		// Returning true keeps updates coming, so the flag keeps tracking progress.
		return true;
	}
	public boolean isDrawing(){
		return this.isDrawing;
	}
}
