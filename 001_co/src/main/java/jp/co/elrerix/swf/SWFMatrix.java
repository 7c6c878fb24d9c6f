package jp.co.elrerix.swf;

/**
 * Transform matrix; the has flags tell whether the scale and rotate terms were present.
 */
public class SWFMatrix implements Cloneable {

	public boolean hasScale;
	public int scaleX;
	public int scaleY;

	public boolean hasRotate;
	public int rotateSkew0;
	public int rotateSkew1;

	public int translateX;
	public int translateY;

	/**
	 * デフォルトコンストラクタ
	 */
	public SWFMatrix() {
	}

	/**
	 * コンストラクタ
	 * @param src 既存のSWFMatrixオブジェクト
	 */
	public SWFMatrix(SWFMatrix src) {
		this.hasScale = src.hasScale;
		this.scaleX = src.scaleX;
		this.scaleY = src.scaleY;
		this.hasRotate = src.hasRotate;
		this.rotateSkew0 = src.rotateSkew0;
		this.rotateSkew1 = src.rotateSkew1;
		this.translateX = src.translateX;
		this.translateY = src.translateY;
	}

	/**
	 * クローン生成
	 * @return Object
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// Copies field by field through the copy constructor rather than super.clone; every field
		// is primitive, so the copy shares nothing with this one.
		return new SWFMatrix(this);
	}
}
