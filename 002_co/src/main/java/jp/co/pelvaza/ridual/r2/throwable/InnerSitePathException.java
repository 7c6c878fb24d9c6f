package jp.co.pelvaza.ridual.r2.throwable;

/**
 * 内部サイト保管ディレクトリ以外のリソースを取得しようとした場合の例外クラス
 */
public class InnerSitePathException extends Exception
{
	/** 問題の起きたURL */
	public final String url;
	
	/**
	 * コンストラクタ
	 * @param url 失敗した内部サイト保存ディレクトリ検出URL
	 * @param cause 例外
	 */
    public InnerSitePathException(String url, Throwable cause) {
        // The url is kept apart from the cause, so a handler can report which URL left the site
        // storage directory.
        super(cause);
        this.url = url;
    }
    
	/**
	 * コンストラクタ
	 * @param url 失敗した内部サイト保存ディレクトリ検出URL
	 */
    public InnerSitePathException(String url) {
        // Use this form when there is no underlying exception. getCause() then returns null.
        this.url = url;
    }
}
