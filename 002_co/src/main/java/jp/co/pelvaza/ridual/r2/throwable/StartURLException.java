package jp.co.pelvaza.ridual.r2.throwable;

/**
 * 開始アクセス可能URLでなかった場合の例外クラス
 */
public class StartURLException extends Exception
{
	/** 問題の起きたURL */
	public final String url;
	
	/**
	 * コンストラクタ
	 * @param url 失敗した取得対象URL
	 * @param cause 例外
	 */
    public StartURLException(String url, Throwable cause) {
        super(cause);
        // The url names the start URL that could not be accessed.
        this.url = url;
    }
    
	/**
	 * コンストラクタ
	 * @param url 失敗した取得対象URL
	 */
    public StartURLException(String url) {
        this.url = url;
    }
}
