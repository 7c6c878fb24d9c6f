/*
 * Parses the parameters of a Push action; only the string type (0) is decoded, and other types
 * leave literal null.
 */
package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * SWFActionコードのPushアクション処理クラス
 */
public class SWFPushAction extends SWFActionRecord {
	/** 文字列 */
	public static final int STRING = 0;

	/** タイプ */
	private int type;

	/** 値 */
	private Object[] literal;

	/**
	 * コンストラクタ
	 *
	 * @param code アクションコード
	 * @param data アクションパラメータ
	 * @throws SWFActionRecordException
	 */
	public SWFPushAction(int code, byte[] data) throws SWFActionRecordException {
		super(code, data);

		byte[] delim = new byte[1];
		delim[0] = 0;

		SWFInputStream swfstream = new SWFInputStream(new ByteArrayInputStream(data));
		try {
			try {
				type = swfstream.readUI8();
				switch (type) {
					case STRING:
						// The whole payload is split on NUL bytes, and the leading type byte is
						// itself 0, so it acts as a delimiter: bytes 00 'a' 00 'b' 00 yield "a"
						// and "b".
						StringTokenizer tokens = new StringTokenizer(new String(data), new String(delim));
						int mx = tokens.countTokens();
						literal = new String[mx];
						for (int i = 0; i < mx; i++)
							literal[i] = tokens.nextToken();
						break;
					default:
						break;
				}
			} finally {
				swfstream.close();
			}
		} catch (IOException e) {
			// Read failures surface only as SWFActionRecordException.
			throw new SWFActionRecordException();
		}
	}

	/**
	 * タイプの取得
	 *
	 * @return SWFPushAction#STRING 等のタイプ
	 */
	public int getType() {
		return type;
	}

	/**
	 * push文字列の取得
	 *
	 * @return push文字列
	 */
	public Object[] getLiteral() {
		return literal;
	}
}
