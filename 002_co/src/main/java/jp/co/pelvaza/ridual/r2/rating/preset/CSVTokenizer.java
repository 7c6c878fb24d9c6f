package jp.co.pelvaza.ridual.r2.rating.preset;

import java.util.NoSuchElementException;

/**
 * CSV行の分割クラス
 * Splits one line at commas; an empty column comes back as "", a column may be quoted with '"'
 * ("" inside quotes is one '"'), and an empty line has no columns.
 */
public class CSVTokenizer {

	/** 行 */
	private final String line;

	/** 次のカラムの開始位置(line.length()を超えたらカラムなし) */
	private int pos;

	/**
	 * コンストラクタ
	 * @param line CSV行
	 */
	public CSVTokenizer(String line) {
		this.line = line;
		// An empty line starts past its end, so it has no columns rather than one "".
		this.pos = line.length() == 0 ? 1 : 0;
	}

	/**
	 * @return 次のカラムがあればtrue
	 */
	public boolean hasMoreTokens() {
		// "<=" gives a trailing comma one more column: "a," yields "a" then "".
		return pos <= line.length();
	}

	/**
	 * @return 次のカラム
	 * @throws NoSuchElementException カラムが残っていない場合
	 */
	public String nextToken() {
		if (!hasMoreTokens()) throw new NoSuchElementException();
		StringBuffer sb = new StringBuffer();
		boolean quoted = false;
		int i = pos;
		for (int len = line.length(); i < len; i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c != '"') {
					sb.append(c);
				} else if (i + 1 < len && line.charAt(i + 1) == '"') {
					sb.append(c);
					i++;
				} else {
					quoted = false;
				}
			} else if (c == '"') {
				// A quote can start anywhere in a column, so a"b,c"d yields one column, ab,cd.
				quoted = true;
			} else if (c == ',') {
				break;
			} else {
				sb.append(c);
			}
		}
		// Past the comma; past the end when the line ended.
		pos = i + 1;
		return sb.toString();
	}
}
