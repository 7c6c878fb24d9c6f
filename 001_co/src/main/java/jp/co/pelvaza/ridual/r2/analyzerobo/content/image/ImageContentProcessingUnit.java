/*
 * Handles JPEG, GIF and PNG content. It marks the variation as an image and decodes the bytes with
 * an ImageIO reader chosen by the variation's content type. It then saves height and width as
 * content supplements. When the thumbnail option bit is set, it stores a scaled JPEG in a new
 * image record and makes that record's id the variation's thumbnail. Any failure is logged to the
 * project log and the method returns normally.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import jp.co.pelvaza.ridual.r2.analyzerobo.content.ContentProcessingUnitCommon;
import jp.co.pelvaza.ridual.r2.common.image.ImageScaler;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

/**
 * 画像コンテントの高さと幅をDBに保存し、必要に応じてサムネイルを生成します。
 */
public class ImageContentProcessingUnit extends ContentProcessingUnitCommon {
	/**
	 * The thumbnail bounds are read once when the class loads, so a missing or non-numeric
	 * property makes class initialisation fail.
	 */
	private static final int THUMB_W = Integer.parseInt(RidualResource.ANALYZEROBO_PROPERTIES
		.getString("image.thumbnail.width"));
	private static final int THUMB_H = Integer.parseInt(RidualResource.ANALYZEROBO_PROPERTIES
		.getString("image.thumbnail.height"));

	/**
	 * One scaler instance serves every call on this unit.
	 */
	private final ImageScaler scaler = new ImageScaler(THUMB_W, THUMB_H);

	public String[] getKeys() {
		return new String[] { "image/jpeg", "image/gif", "image/png" };
	}

	public void processing(Integer projectId, ContentsBean content, ContentsVariationBean variation, int depth,
		int filesLimit, int analyzeOptionFlags, byte[] data) {
		try {
			//タイプを設定
			variation.setType(ContentsVariationBean.TYPE_IMAGE);
			
			//画像を読み込み
			BufferedImage bi = openImage(variation.getRidualContentType(), data);
			// When no reader exists for the content type, dimensions and thumbnail are skipped,
			// but the image type set above remains.
			if (bi == null) {
				return;
			}
			
			//高さと幅を保存
			int width = bi.getWidth();
			int height = bi.getHeight();
			Integer contentId = content.getId();
			Integer variationId = variation.getId();
			ContentsSupplementDAO.instance.save(projectId, contentId, variationId, null, "IMAGE.height", new Integer(height));
			ContentsSupplementDAO.instance.save(projectId, contentId, variationId, null, "IMAGE.width", new Integer(
				width));
			
			//サムネイル生成
			if ((analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_IMAGE_THUM) != 0) {
				ImageBean imageBean = new ImageBean();
				imageBean.setHistoryId(content.getHistoryId());
				imageBean.setJpegImage(scaler.scale(bi));
				// The thumbnail id is read from the bean only after ImageDAO.save, so these two
				// calls must stay in this order.
				ImageDAO.instance.save(projectId, imageBean);
				variation.setThumbnailId(imageBean.getId());
			}
		}catch(Throwable t) {
			// Unreadable image bytes raised in openImage also end up here. No message arguments
			// are logged, only the throwable.
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.image", "AnalyzeRobo.image", 
				content.getHistoryId(), content.getId(), variation.getId(), null, t);
		}
	}
	
	/**
	 * 画像を読み込み
	 */
	private BufferedImage openImage(String contenttype, byte[] data)
	throws IOException {
		//画像が読み込めるならばIteratorを取得
		Iterator readers = ImageIO.getImageReadersByMIMEType(contenttype);

		//画像が読み込めないならばnull
		if (!readers.hasNext()) {
			// Only the first reader registered for the MIME type is used. A type that ImageIO does
			// not know gives an empty iterator and therefore null.
			return null;
		}

		//一番目の画像が読み込めるImageReaderを取得
		ImageReader reader = (ImageReader) readers.next();

		//バイト配列から入力ストリームを作成
		ImageInputStream iis = ImageIO
			.createImageInputStream(new ByteArrayInputStream(data));
		// Passing true for seekForwardOnly lets the reader drop data it has passed. Reading index
		// 0 takes only the first image, for example the first frame of an animated GIF.
		try {
			//読み込むイメージを設定する
			reader.setInput(iis, true);

			//読み込む
			return reader.read(0);
		}finally {
			// The stream is closed and the reader disposed even when reading fails.
			iis.close();
			reader.dispose();
		}
	}
}
