/*
 * Base for request parameter definitions, holding a parameter name, a required flag, a
 * mechanical-input flag and limits on how many values may arrive; the NAME_ constants supply the
 * names that subclasses pass in. A caller hands the values received for that name to
 * getServletParameter. That method rejects too few or too many values with an error parameter and
 * otherwise delegates to the subclass's buildServletParameter. The subclass returns a typed
 * parameter, an error parameter, or null when no usable value exists. entryMap registers the
 * config in a LowerMap under its name.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.FewValuesErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.OverfullValuesErrorServletParameter;

/**
 * サーブレット パラメータの ヘルパ クラス
 */
public abstract class ServletParameterConfig
{
    // パラメータ名
    public static final String NAME_MESSAGE      = "mes";
    public static final String NAME_FILE_FORMAT  = "f";      // フォーマット名
    public static final String NAME_PROJECT_ID   = "p";      // プロジェクトID
    public static final String NAME_SITE_ID      = "sid";    // サイトID
    public static final String NAME_HISTORY_ID   = "h";      // 履歴ID

    public static final String NAME_LOCAL_HISTORY_ID = "lh"; // ローカルファイルの時の 履歴IDと考えていこう
    public static final String NAME_ROBO_COUNT   = "c";      // ロボット回線数
    public static final String NAME_PROFILE_ID   = "pro";    // プロファイルID
    public static final String NAME_PROFILE_NAME = "proname";// プロファイル名
    public static final String NAME_RATING_ID    = "rid";    // 再評価させるレーティングID
    public static final String NAME_RATING_CLASS = "rclass"; // 再評価対称クラス
    public static final String NAME_RATING_EXECUTION = "rexec"; // 再評価対称 実効クラス
    public static final String NAME_RATING_WEIGHT= "rwt";    // ロボット比率
    public static final String NAME_SWITCH       = "sw";     // 何か判断するために
    public static final String NAME_DEPTH        = "depth";  // リモート探査の深さ
    public static final String NAME_FILES        = "files";  // ファイル数
    public static final String NAME_START        = "start";  // 検出開始位置

    public static final String NAME_INNER_SITE   = "sitedir";// ローカルサイトの パス判断用
    public static final String NAME_MAIL         = "mail";   // メールアドレス

    // ログインパラメータ
    public static final String NAME_LOGIN_USER   = "loginid";
    public static final String NAME_LOGIN_PASSWORD = "loginpw";
    
    // サムネイル用
    public static final String NAME_THUMBNAIL_ID = "tid";    // ローカルファイルID
    
    // ライセンス
    public static final String NAME_LICENSE_NAME = "admin";      // ライセンス
    public static final String NAME_LICENSE_MAIL = "adminmail";  // ライセンス
    
    // SMTPクライアント設定
    public static final String NAME_SMTP_HOST    = "shost";
    public static final String NAME_SMTP_PORT    = "sport";
    public static final String NAME_SMTP_USER    = "suser";
    public static final String NAME_SMTP_PASSWORD= "spass";
    public static final String NAME_MAIL_FROM    = "mfrom";
    
    // プロキシ関連
    public static final String NAME_PROXY_HOST      = "phost";
    public static final String NAME_PROXY_PORT      = "pport";
    public static final String NAME_PROXY_USER      = "puser";
    public static final String NAME_PROXY_PASSWORD  = "ppass";
    public static final String NAME_NON_PROXY_HOST  = "nphost";
    
    // データベース関連
    public static final String NAME_CONNECTION_DBMS     = "cdbms";
    public static final String NAME_CONNECTION_HOST     = "chost";
    public static final String NAME_CONNECTION_PORT     = "cport";
    public static final String NAME_CONNECTION_DBNAME   = "cdbname";
    public static final String NAME_CONNECTION_USERNAME = "cuser";
    public static final String NAME_CONNECTION_PASSWORD = "cpass";
    
    // 静的ディレクトリ
    public static final String NAME_STATIC_DIR = "staticdir";
    
    // サーバ名
    public static final String NAME_RIDUAL_SERVER_NAME = "rsname";

    /** パラメータ名 */
    public final String name;

    /** 必須項目かどうか */
    public final boolean isMust;
    
    /** 最小値数 1 未満は 1 */
    private final int countMin;
    
    /** 最大値数 0 以下は 0 (上限なし) */
    private final int countMax;
    
    /**
     * 利用者が直接入力するか そうでないか
     */
    public final boolean isMechanical;

    public ServletParameterConfig(String name, int countMin, int countMax, boolean isMust, boolean isMechanical) {
        this.name = name;
        this.isMust = isMust;
        // countMin becomes at least 1, so an empty value array is always rejected, and any
        // countMax of 0 or less becomes 0, which getServletParameter reads as no upper limit.
        // Example: (0, 0) becomes countMin 1 and countMax 0, accepting one or more values.
        this.countMin = 1 < countMin ? countMin : 1;
        this.countMax = 0 < countMax ? countMax : 0;
        this.isMechanical = isMechanical;
    }

    /**
     * Count-limited configs default isMechanical to true.
     */
    public ServletParameterConfig(String name, int countMin, int countMax, boolean isMust) {
       this(name, countMin, countMax, isMust, true);
    }


    /**
     * Single-value constructors fix both countMin and countMax at 1.
     */
    public ServletParameterConfig(String name, boolean isMust, boolean isMechanical) {
        this(name, 1, 1, isMust, isMechanical);
    }

    public ServletParameterConfig(String name, boolean isMust) {
        this(name, 1, 1, isMust, true);
    }

    /**
     * 値セットから パラメータデータを生成する
     *
     * ここで エラーチェックも行う
     * @return エラーがある場合はエラー パラメータ、値がないときは null
     */
    protected abstract ServletParameter buildServletParameter(String[] vals);

    /**
     * 値群を読み込む
     * @param vals
     * @return エラーがあれば、エラー パラメータ
     */
    public ServletParameter getServletParameter(String[] vals) {
        // Example: with countMin 1 and countMax 1, no values give FewValuesErrorServletParameter,
        // two values give OverfullValuesErrorServletParameter, and exactly one value goes on to
        // buildServletParameter.
        final int count = vals.length;
        if(count < this.countMin) {
            // 値数不足
            return new FewValuesErrorServletParameter(this.name, vals);
        }
        // The 0 < countMax test keeps a countMax of 0 from rejecting every non-empty array.
        if(0 < this.countMax && this.countMax < count) {
            // 値数オーバー
            return new OverfullValuesErrorServletParameter(this.name, vals);
        }
        // A null from the subclass, meaning no usable value, is returned unchanged.
        return buildServletParameter(vals);
    }

    public void entryMap(LowerMap map) {
        // Keys the map by this config's name through putLower, so the config is found by the
        // parameter name it parses.
        map.putLower(this.name, this);
    }
}
