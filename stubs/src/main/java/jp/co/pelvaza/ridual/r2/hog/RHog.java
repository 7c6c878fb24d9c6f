/*
 * Stand-in for jp.co.pelvaza.ridual.r2.hog.RHog, the licence-file (rlm) reader, outside code not
 * on any registry: it decodes nothing and refuses every licence file, so RestrictChecker applies
 * the demo limits with no rlm file and finds the licence invalid with one.
 */
package jp.co.pelvaza.ridual.r2.hog;

import java.io.File;
import java.util.Date;

/**
 * Licence-file reader; its fields stay null because no file is ever accepted.
 */
public class RHog {
	/** 巡回深度 */
	public Integer depth;
	/** 保存ファイル数 */
	public Integer file;
	/** 同時接続数 */
	public Integer robo;
	/** 有効期限 */
	public Date TimeLimit;
	/** ユーザのメールアドレス */
	public String mail;
	/** ユーザ名 */
	public String name;

	/**
	 * @param file licence file
	 * @return always false: the file is refused
	 */
	public boolean load(File file) {
		return false;
	}
}
