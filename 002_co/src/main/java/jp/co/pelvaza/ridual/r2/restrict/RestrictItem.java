package jp.co.pelvaza.ridual.r2.restrict;

/**
 * 規制情報オブジェクト
 *
 */
public class RestrictItem
{
	/** 巡回深度 */
	public final Integer depth;
	/** 保存ファイル数 */
	public final Integer files;
	/** 同時最大切接続数 */
	public final Integer robos;
	/** 有効期限 */
	public final String expire;
	/** システムメッセージ */
	public final String message;
	/** 規制ステータス */
	public final int mode;
	
	/**
	 * コンストラクタ。各メンバを初期化
	 * @param depth		巡回深度
	 * @param files		保存ファイル数
	 * @param robots	同時接続数
	 * @param expire	有効期限
	 * @param mes		システムメッセージ
	 * @param mode		ステータス
	 */
	public RestrictItem(Integer depth, Integer files, Integer robots, String expire, String mes, int mode) {
		this.depth = depth;
		this.files = files;
		this.robos = robots;
		this.expire = expire;
		this.message = mes;
		this.mode = mode;
	}
	/**
	 * 指定された巡回深度が有効な値か否かを照会し、その値を計算した値を返す
	 * @param dp 巡回の深度
	 * @return 巡回の深度
	 */
	public int checkDepth(int dp) {
		// A null limit means no limit, so the requested value passes through.
		if(depth == null) {
			return dp;
		}
		int iDepth = depth.intValue();
		// The result is the smaller of the limit and the request. For example, limit 3 and request
		// 5 gives 3.
		return iDepth < dp ? iDepth : dp;
	}
	/**
	 * 指定された保存ファイル数が有効な値か否かを照会し、その値を計算した値を返す
	 * @param fi ファイル数
	 * @return ファイル数
	 */
	public int checkFiles(int fi) {
		if(files == null) {
			return fi;
		}
		int iFiles = files.intValue();
		// A zero or negative request means "as many as allowed", so the limit itself is returned.
		// For example, limit 500 and request 0 gives 500.
		if(fi <= 0)  {
			return iFiles;
		}
		return iFiles < fi ? iFiles : fi;
	}
}
