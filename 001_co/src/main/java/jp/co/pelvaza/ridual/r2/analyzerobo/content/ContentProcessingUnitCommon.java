/*
 * Holds the character encoding state shared by content processing units and decodes strings with
 * it. Both setters go through checkEncoding, which installs a known charset together with its
 * StringCheckUnit, or else falls back to JISAutoDetect with no checker. decodeWithCheck and
 * decodeSimple use the charsetname that was set last, so a setter must run before them.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import jp.co.pelvaza.ridual.r2.common.encodingmap.EncodingMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;

public abstract class ContentProcessingUnitCommon implements ContentProcessingUnit {

	/**
	 * ridualEncoding keeps the label as given, charsetname holds the Java charset name used for
	 * decoding, and checker is the byte checker for that charset or null.
	 */
	protected String ridualEncoding;
	protected String charsetname;
	protected StringCheckUnit checker;

	/**
	 * @param contentLevelET コンテンツで設定された文字コード
	 * @return 未設定の場合はfalse
	 */
	public boolean setContentsEncoding(String contentLevelET)
			throws Throwable {

		if (contentLevelET == null) {
			return false;
		} else {
			return checkEncoding(contentLevelET);
		}
	}

	public boolean setProtocolEncoding(String protocolLevelEP)
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// A missing protocol encoding still counts as set: auto-detection is chosen and true is
		// returned. By contrast, a null content encoding returns false and changes nothing.
		if (protocolLevelEP == null) {
			setEncodingAuto(ContentsVariationBean.RIDUAL_ENCODING_NONE);
			return true;
		} else {
			return checkEncoding(protocolLevelEP);
		}
	}

	/**
	 * 文字化け対策のチェック付きでデコードします。
	 * @param str 現在のエンコードに基づきデコードさせたいStringの文字列
	 */
	public DecodeStringUnit decodeWithCheck(String str) throws UnsupportedEncodingException {
		return new DecodeStringUnit(str, charsetname, checker);
	}

	public String decodeSimple(String str) throws UnsupportedEncodingException {
		return DecodeStringUnit.decodeSimple(charsetname, str);
	}

	private boolean checkEncoding(String en)
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		Charset cset = EncodingMap.instance.buildCharset(en);
		// An unrecognised label also switches to auto-detection, with an empty ridualEncoding, and
		// reports false.
		if (cset == null) {
			setEncodingAuto("");
			return false;
		}else{
			setEncoding(cset, en);
			return true;
		}
	}

	private void setEncoding(Charset charset, String outputEnc)
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		this.ridualEncoding = outputEnc;
		this.charsetname = charset.name();
		this.checker = StringCheckUnitMap.getInstance().getStringCheckUnit(charsetname);
	}

	private void setEncodingAuto(String outputEnc) {
		this.ridualEncoding = outputEnc;
		this.charsetname = "JISAutoDetect";
		this.checker = null;
	}

	public String getRealEncoding() {
		return charsetname;
	}
}
