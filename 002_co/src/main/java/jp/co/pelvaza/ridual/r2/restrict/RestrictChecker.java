/*
 * Works out the limits this installation runs under from a file named rlm in a given directory.
 * loadRestrict resets depth, file count and connection count to the built-in 3, 500 and 4, reads
 * the file through RHog, compares its name and mail to admin.name and admin.mail from the admin
 * config, and checks its TimeLimit against today. The outcome is kept in one shared instance as
 * mode and message, and each call returns a fresh RestrictItem snapshot. recheckRestrict repeats
 * the checks on the data already loaded. Both public entry points are synchronized on that
 * instance.
 */
package jp.co.pelvaza.ridual.r2.restrict;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.hog.RHog;
import jp.co.pelvaza.ridual.r2.properties.RidualServerAdminConfigProperties;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

/**
 * 製品の制限処理を担うクラス
 * RLMファイルから制限情報を取得する
 */
public class RestrictChecker
{
	/** init */
	private static final int INIT = 0;
	/** mod */
	private static final int MOD = 1;
	/** 制限仕様デモ */
	public static final int MODE_DEMO = 0;
	/** 制限仕様:RLM不正 */
	public static final int MODE_INVALID = 1;
	/** 制限仕様:正常 */
	public static final int MODE_VALID = 2;
	/** 制限仕様:期限切れ */
	public static final int MODE_EXPIRED = 3;
	/** デモバージョンメッセージ */
	private static final String DEMO_VERSION = RidualResource.RESTRICT_PROPERTIES.getString("restrict.demoversion");
	/** 正常メッセージ */
	private static final String VALID = RidualResource.RESTRICT_PROPERTIES.getString("restrict.valid");
	/** 不正アクセスメッセージ */
	private static final String INVALID = RidualResource.RESTRICT_PROPERTIES.getString("restrict.invalid");
	/** 期限切れメッセージ */
	private static final String EXPIRED = RidualResource.RESTRICT_PROPERTIES.getString("restrict.expired");
	
	/** HOGRAAN制限ファイル名 */
	private static final String RESTRICTFILE = "rlm";
	/** 有効期限情報更新書式 */
	private static final String DATE_FORMAT = "yyyy/MM/dd";
	
	/** RLMファイル読み込みオブジェクト */
	private RHog decode = new RHog();
	
	/** 巡回深度制限情報 */
	private static final Integer depth_limit = new Integer(3);
	/** 保存ファイル数制限情報 */
	private static final Integer files_limit = new Integer(500);
	/** 同時尽劣接続数制限情報 */
	private static final Integer robos_limit = new Integer(4);
	
	/** インスタンス */
	public static final RestrictChecker instanse = new RestrictChecker();
	
	/** 巡回深度 */
	private Integer depth = depth_limit;
	/** 保存ファイル数 */
	private Integer files = files_limit;
	/** 同時尽劣接続数 */
	private Integer robos = robos_limit;
	/** 有効期限 */
	private String expire = null;
	/** システムメッセージ */
	private String message = null;
	/** 制限ステータス */
	private int mode = MODE_DEMO;
	
	/**
	 * コンストラクタ
	 *
	 */
	private RestrictChecker()
	{
		return;
	}
	
	/**
	 * 制御情報取得
	 * @return 制御情報
	 */
	public RestrictItem getRestrictItem() {
		// Copies the current field values into a new RestrictItem, so later loads or rechecks do
		// not change an item a caller already holds.
		return new RestrictItem(depth, files, robos, expire, message, mode);
	}
	
	/**
	 * 制限情報設定
	 * @param mode INIT | MOD
	 */
	private void setRestrict(int mode)
	{
		// INIT restores the built-in limits but leaves expire, message and mode as they were. MOD
		// takes the limits from the loaded file and marks the state valid. Any other value changes
		// nothing.
		switch(mode) {
			case INIT:
				depth = depth_limit;
				files = files_limit;
				robos = robos_limit;
				break;
			case MOD:
				depth = decode.depth;
				files = decode.file;
				robos = decode.robo;
				DateFormat dfm = new SimpleDateFormat(DATE_FORMAT);
				// A null TimeLimit leaves expire null, meaning no expiry date to show. Otherwise
				// the date is formatted as year/month/day.
				expire = (decode.TimeLimit == null) ? null : dfm.format(decode.TimeLimit);
				message = VALID;
				this.mode = MODE_VALID;
				break;
		}
	}
	
	/**
	 * 有効性チェック
	 * @return ture:有効　false:無効
	 */
	private boolean checkRestrict()
		throws Throwable
	{
		// A missing name or mail in the loaded data counts as invalid before the admin config is
		// even read.
		if(decode.mail == null || decode.name == null) {
			message = INVALID;
			mode = MODE_INVALID;
			return false;
		}
		
		/* ユーザ、メールアドレスが正しいものか照会 */
		RidualServerAdminConfigProperties props = RidualServerAdminConfigProperties.getInstance();
		String name = props.getString("admin.name");
		String mail = props.getString("admin.mail");
		
		// Both values must equal the configured admin name and mail exactly, case included. A null
		// configured value also fails, because equals(null) is false.
		if(!decode.mail.equals(mail) || !decode.name.equals(name)) {
			message = INVALID;
			mode = MODE_INVALID;
			return false;
		}
		
		/* datecheck */
		Date today = new Date();
		DateFormat dfm = new SimpleDateFormat(DATE_FORMAT);
		// 時分秒をフォーマット指定外とするにはこの処理は必要
		today = dfm.parse(dfm.format(today));
		// With no TimeLimit, no expiry check is made.
		if(decode.TimeLimit != null) {
			if(today.after(decode.TimeLimit)) {
				message = EXPIRED;
				mode = MODE_EXPIRED;
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 規制情報ロード
	 * @param path WebRidualR2サーバのhomeディレクトリパス
	 * @return 制御情報
	 */
	public synchronized RestrictItem loadRestrict(String path)
	{
		try { // プロパティファイルなど、例外がでると起動しない
			// Resetting first means a demo, invalid or failed load never keeps the limits from an
			// earlier successful load.
			setRestrict(INIT);
			
			/* loadRLMFile */
			File fp = new File(path, RESTRICTFILE);
			// Without the file, the built-in limits apply in demo mode.
			if(!fp.exists()){
				message = DEMO_VERSION;
				mode = MODE_DEMO;
				return getRestrictItem();
			}
			
			// If RHog cannot load the file, the built-in limits stay in place and the state
			// becomes invalid.
			if(!decode.load(fp)){
				message = INVALID;
				mode = MODE_INVALID;
				return getRestrictItem();
			}
			
			/* check restrict */
			if(!checkRestrict()) {
				// checkRestrict has already set message and mode, and the built-in limits from
				// INIT remain.
				return getRestrictItem();
			}
			
			setRestrict(MOD);
		}
		catch (Throwable t) {
			// Any failure, the date parse in checkRestrict included, is logged and swallowed. The
			// item returned then carries whatever state was reached before the throw.
			RidualServerLogDAO.getInstance().record("Restrict.RestrictChecker",t);
		}
		return getRestrictItem();
	}
	
	/**
	 * 規制情報の再チェック
	 * @return 制御情報
	 */
	public synchronized RestrictItem recheckRestrict() {
		// Demo mode has no loaded data to check, so the current state is returned as it is.
		if(mode == MODE_DEMO) {
			return getRestrictItem();
		}
		try {
			if(!checkRestrict()){
				// A failed recheck falls back to the built-in limits but keeps the invalid or
				// expired mode and message that checkRestrict set.
				setRestrict(INIT);
			}
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("Restrict.RestrictChecker",t);
		}
		return getRestrictItem();
	}
}
