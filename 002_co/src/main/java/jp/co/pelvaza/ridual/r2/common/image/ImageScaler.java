package jp.co.pelvaza.ridual.r2.common.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * <p>指定サイズに収まるよう整数倍率で画像を縮小します。
 *
 */
public class ImageScaler{
	private final RenderingHintsMap renderingHintsMap=new RenderingHintsMap();
	private final int width;
	private final int height;
	public ImageScaler(final int width,final int height){
		this.width=width;
		this.height=height;
	}
	public BufferedImage scale(final BufferedImage bi){
		int w=bi.getWidth();
		int h=bi.getHeight();
		// The scale is rounded up so the result fits the target; an image that already fits in
		// both axes gives 1 and is returned unchanged.
		int scale=this.transrateScale(w,h);
		if(scale<=1){
			// 変換の必要で無いのでオリジナルを返す
			return bi;
		}
		// 変換の要有り
		int tw=w/scale;
		int th=h/scale;
		// 1ピクセル未満になるようなら1ピクセルにする
		if(tw<=0)tw=1;
		if(th<=0)th=1;
		Image img=bi.getScaledInstance(tw,th,Image.SCALE_AREA_AVERAGING);
		int type=bi.getType();
		// TYPE_CUSTOM cannot be passed to the BufferedImage constructor, so such images are drawn
		// into TYPE_INT_BGR.
		BufferedImage thum=new BufferedImage(tw,th,type==BufferedImage.TYPE_CUSTOM?BufferedImage.TYPE_INT_BGR:type);
		Graphics2D g2d=thum.createGraphics();
		g2d.setRenderingHints(this.renderingHintsMap);
		ImageObserverImpl iou=new ImageObserverImpl();
		if(!g2d.drawImage(img,0,0,iou)){
			// すぐに書き込めなかったら
			while(iou.isDrawing()){
				try{
					Thread.sleep(1000);
				}catch(InterruptedException e){
					// The interrupt is kept for the caller and the wait ends; what has loaded is drawn.
					Thread.currentThread().interrupt();
					break;
				}
			}
			// The first draw copied only what was ready, so the image is drawn again once loaded.
			g2d.drawImage(img,0,0,null);
		}
		g2d.dispose();
		return thum;
	}
	private int transrateScale(final int w,final int h){
		// The target size must be nonzero in both axes or this division throws.
		int wscale=(w+this.width-1)/this.width;
		int hscale=(h+this.height-1)/this.height;
		return wscale<hscale?hscale:wscale;
	}
}
