package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * imageテーブルのデータ（サムネイル画像）を保持するクラス。
 * 画像はキャプチャされるまでnullのまま。
 */
public class ImageBean {
	/** JPEGのコンテントタイプ */
	private static final String CONTENT_TYPE_JPEG = "image/jpeg";
	/** JPEGの拡張子 */
	private static final String EXTENSION_JPEG = "jpg";
	/** ImageIOのJPEG形式名 */
	private static final String FORMAT_JPEG = "jpg";

	/** image.id */
	private Integer id;
	/** image.historyId */
	private Integer historyId;
	/** image.image */
	private byte[] image;
	/** image.contentType */
	private String contentType;
	/** image.extension */
	private String extension;

	/**
	 * 画像をJPEGに変換して設定する。JPEGは透過を持たないため、白地に重ねてから変換する。
	 * @param img 画像
	 * @throws IOException 変換に失敗
	 */
	public void setJpegImage(BufferedImage img) throws IOException {
		int width = img.getWidth();
		int height = img.getHeight();
		// TYPE_INT_RGB has no alpha. A transparent pixel drawn over white stays white; red at half
		// alpha ends near (255, 127, 127).
		BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			g.drawImage(img, 0, 0, null);
		} finally {
			// Disposed in finally, so the graphics is released even if drawing throws.
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(rgb, FORMAT_JPEG, out);
		// Image, content type and extension are set together, and only after the write returns; on
		// IOException the old values stay.
		this.image = out.toByteArray();
		this.contentType = CONTENT_TYPE_JPEG;
		this.extension = EXTENSION_JPEG;
	}

	/**
	 * @return id を戻します。
	 */
	public Integer getId() {
		return id;
	}
	/**
	 * @param id id を投入。
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * @return historyId を戻します。
	 */
	public Integer getHistoryId() {
		return historyId;
	}
	/**
	 * @param historyId historyId を投入。
	 */
	public void setHistoryId(Integer historyId) {
		this.historyId = historyId;
	}
	/**
	 * @return image を戻します。
	 */
	public byte[] getImage() {
		return image;
	}
	/**
	 * @param image image を投入。
	 */
	public void setImage(byte[] image) {
		this.image = image;
	}
	/**
	 * @return contentType を戻します。
	 */
	public String getContentType() {
		return contentType;
	}
	/**
	 * @param contentType contentType を投入。
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	/**
	 * @return extension を戻します。
	 */
	public String getExtension() {
		return extension;
	}
	/**
	 * @param extension extension を投入。
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}
}
