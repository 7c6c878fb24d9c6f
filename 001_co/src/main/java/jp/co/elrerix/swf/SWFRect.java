package jp.co.elrerix.swf;

/**
 * 矩形処理用のクラス
 */
public class SWFRect implements Cloneable {

	/** x最小値 */
	public int xMin;
	/** x最大値 */
	public int xMax;
	/** y最小値 */
	public int yMin;
	/** y最大値 */
	public int yMax;

	/**
	 * デフォルトコンストラクタ
	 */
	public SWFRect() {
	}

	/**
	 * コンストラクタ
	 * @param org 既存のSWFRectオブジェクト
	 */
	public SWFRect(SWFRect org) {
		xMin = org.xMin;
		xMax = org.xMax;
		yMin = org.yMin;
		yMax = org.yMax;
	}

	/**
	 * クローン生成
	 * @return Object
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// Returns an independent copy, because all fields are ints.
		return new SWFRect(this);
	}

	/**
	 * オブジェクトの文字列表現を返す
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new StringBuffer ("Xmin=")
					.append(xMin)
					.append(" Xmax=")
					.append(xMax)
					.append(" Ymin=")
					.append(yMin)
					.append(" Ymax=")
					.append(yMax)
					.toString();
	}
}
