package jp.co.pelvaza.ridual.r2.common.image;

import java.awt.Image;
import java.awt.image.ImageObserver;

class ImageObserverImpl implements ImageObserver{
	private volatile boolean isDrawing=true;
	/**
	 * Any of these bits means the whole image or a whole frame is ready, or loading has stopped.
	 */
	private static final int MASK=ImageObserver.FRAMEBITS|ImageObserver.ALLBITS|ImageObserver.ERROR|ImageObserver.ABORT;
	public boolean imageUpdate(
		final Image img,
		final int infoflags,
		final int x,
		final int y,
		final int width,
		final int height)
	{
		// isDrawing is true until an update carries one of the MASK bits, and stays false after.
		if((infoflags&MASK)!=0){
			this.isDrawing=false;
		}
		// Returning true keeps updates coming, so the flag sees the one that ends the wait.
		return true;
	}
	public boolean isDrawing(){
		return this.isDrawing;
	}
}
