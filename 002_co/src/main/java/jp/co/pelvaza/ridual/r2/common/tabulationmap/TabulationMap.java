/*
 * Accumulates per-key totals in six-slot int arrays indexed by the public constants, then renders
 * them as XML. tabulation reads rows whose first element is the key and whose following Integers
 * are added, through sum, into the slots named by idx. sum creates a zeroed array on a key's first
 * appearance. buildNode emits one COUNT_AND_SIZE element per key, writing each slot under the
 * attribute name at the same position in ATTRIBUTE_NAMES, so the constants and that array must
 * stay aligned.
 */
package jp.co.pelvaza.ridual.r2.common.tabulationmap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 集計用の HashMap です。
 * サイズと集計値をキー・バリューの形で保持します。
 * 
 *
 */
public class TabulationMap extends HashMap {
	
	/** 全サイズ */
	public final static int ALL_SIZE       = 0;
	
	/** 全カウント */
	public final static int ALL_COUNT      = 1;
	
	/** 完全取得 */
	public final static int COMPLETE_COUNT      = 2;
	
	/** 一時キャッシュ（不完全取得） */
	public final static int INCOMPLETE_COUNT    = 3;
	
	/** 取得未完了 */
	public final static int LOST_COUNT          = 4;
	
	/** 未識別取得 */
	public final static int UNIDENTIFIED_COUNT  = 5;
	
	private static final String ELEMENT_NAME_COUNT_AND_SIZE = "COUNT_AND_SIZE";
	private static final String ATTRIBUTE_NAME_KEY  = "key";
	/**
	 * The order matches the constants ALL_SIZE through UNIDENTIFIED_COUNT, and LEN sizes every
	 * counts array.
	 */
	private static final String[] ATTRIBUTE_NAMES = {
					"sizeAll",
					"countAll",
					"countComplete",
					"countIncomplete",
					"countLost",
					"countUnidentified" };
	private static final int LEN = ATTRIBUTE_NAMES.length;

	
	/** 空文字 */
	private static final String EMPTY = "";

	public TabulationMap() {
		super();
	}
	
    //-------------------------------------------------------------

	private void sum(Object key, int idx, int num) {
		int[] counts = (int[])super.get(key);
		if (counts == null ) {
			counts = new int[LEN];
			Arrays.fill(counts, 0);
			
			super.put(key, counts);
		}
		counts[idx] += num;			
	}

    //-------------------------------------------------------------
	
	
	/**
	 * リストの値をキーごとに集計します。
	 * 
	 * @param list [0]キー [1] ~ [n] Integer値なるリスト
	 * @param idx [1] ~ [n] の値に相当する idx の配列
	 */
	public void tabulation(List list, int[] idx) {
		Object[][] objs = (Object[][])list.toArray( new Object[0][3] );
		int paracount = idx.length;

		for ( int i = 0, len = objs.length; i < len; i++ ) {
			Object[] obj = objs[i];
			Object key = obj[0];
			// A null key is counted under the empty string, so it renders as key="".
			if (key == null) {
				key = EMPTY;
			}
			
			// Row element j+1 goes to slot idx[j]; for example, idx {0,1} with row {"k", 100, 1}
			// adds 100 to the size and 1 to the count for "k". Null values are skipped.
			for ( int j = 0; j < paracount; j++ ) {
				Integer num = (Integer)obj[j+1];
				if (num != null) {
					sum(key, idx[j], num.intValue());
				}
			}
			
		}
	}

	
	/**
	 * Node に変換します
	 * 
 	 * @param doc ドキュメント
 	 * @param nodeName ノード名
	 * @return node
	 */
	public Node buildNode(Document doc, String nodeName) {
		Element parent = doc.createElement(nodeName);
		
		Object[] keys = super.keySet().toArray();
		
		for ( int i = 0, len = keys.length; i < len; i++ ) {
			Object key = keys[i];
			
			Element elm = doc.createElement(ELEMENT_NAME_COUNT_AND_SIZE);
			elm.setAttribute(ATTRIBUTE_NAME_KEY, key.toString());
			
			int[] counts = (int[])super.get(key);
			for ( int j = 0, jlen = counts.length; j < jlen; j++ ) {
				elm.setAttribute(ATTRIBUTE_NAMES[j], Integer.toString(counts[j]));
			}
			
			parent.appendChild(elm);
		}
		
		return parent;
		
	}
	
}
