/*
 * Leaf of the global rating tree for one rating key. buildNode writes a GLOBAL_RATING element with
 * the key's caption, taken from the shared global category. It then reads the RatingResult stored
 * under that key in the result map and writes its mode, its type and a value part chosen by the
 * type. The public RESULT_ and SITE_ constants are rating keys, and the TYPE_VALUE_ constants are
 * the type strings that buildNode compares.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GlobalRatingItem extends AbstractRatingItem {

	public static final String RESULT_SCORE = "result.score";

	public static final String RESULT_RESULT = "result.result";

	public static final String RESULT_RATING_NUM = "result.ratingnum";

	public static final String RESULT_ANALYZEDAY = "result.analyzeday";

	public static final String RESULT_ANALYZETIME = "result.analyzetime";

	public static final String RESULT_CONDITION = "result.condition";

	public static final String RESULT_PROFILE_NAME = "result.profilename";

	public static final String RESULT_RATING_ERR = "result.ratingerr";

	public static final String SITE_PAGES = "site.pages";

	public static final String SITE_RESOURCES = "site.resources";

	public static final String SITE_CHAR_CODE = "site.charcode";

	public static final String SITE_TABLE_MAX = "site.tablesmax";

	public static final String SITE_NEW_UPDATE = "site.newupdate";

	public static final String SITE_IS_FRAME = "site.isframe";

	public static final String SITE_LOST_PAGES = "site.lostpages";

	public static final String SITE_LOST_RESOURCES = "site.lostresources";

	public static final String SITE_OUT_CSS = "site.outcss";

	public static final String SITE_OUT_JAVASCRIPT = "site.outjavascript";

	public static final String SITE_OUTLINK = "site.outlink";

	public static final String SITE_OBJECT = "site.object";

	public static final String SITE_FORM = "site.form";

	public static final String SITE_MAILTO = "site.mailto";

	public static final String SITE_ANALIZELINK = "site.analyzelink";

	public static final String TYPE_VALUE_DATE = "date";

	public static final String TYPE_VALUE_TEXT = "text";

	public static final String TYPE_VALUE_INT = "int";

	public static final String TYPE_VALUE_RATION = "ratio";

	public static final String TYPE_VALUE_TIME = "time";

	public static final String TYPE_VALUE_CODE = "code";

	public static final String MODE_VALUE_SCORE = "score";

	public static final String MODE_VALUE_ANALYZE_INFO = "analyzeinfo";

	public static final String MODE_VALUE_SITE_INFO1 = "siteinfo1";

	public static final String MODE_VALUE_SITE_INFO2 = "siteinfo2";

	public static final String MODE_VALUE_SITE_INFO3 = "siteinfo3";

	private static final String ELEMENT_NAME_ROOT = "GLOBAL_RATING";

	private static final String ELEMENT_NAME_TYPE = "TYPE";

	private static final String ELEMENT_NAME_VALUE = "VALUE";

	private static final String ELEMENT_NAME_COUNT = "COUNT";

	private static final String ELEMENT_NAME_ALL = "ALL";

	private static final String ELEMENT_NAME_MODE = "MODE";

	/**
	 * Serves as the key into both the caption map and the result map.
	 */
	private final String ratingitem;

	public GlobalRatingItem(HashMap resultMap, String ratingitem) {
		super(resultMap);
		this.ratingitem = ratingitem;
	}

	public Node buildNode(int mode, Document doc) throws Throwable {

		Element elm = doc.createElement(ELEMENT_NAME_ROOT);

		// 評価項目キーに対応するキャプション
		super.buildTextElement(elm, ELEMENT_NAME_CAPTION_RATING,
				RatingInfo.instance.globalcategory.getCaption(ratingitem));

		// The map must hold a RatingResult under this key: a missing entry leaves rr null, so the
		// next line throws NullPointerException, and a value of another type fails the cast.
		RatingResult rr = (RatingResult) result.get(ratingitem);

		super.buildTextElement(elm, ELEMENT_NAME_MODE, rr.mode);

		// type must be non-null because equals is called on it; a type that matches no branch
		// leaves the element with no value part.
		String type = rr.type;
		super.buildTextElement(elm, ELEMENT_NAME_TYPE, type);

		// 型ごとに値要素を出力
		if (type.equals(TYPE_VALUE_RATION)) {
			// The cast truncates: a count of 12.0 becomes 12, and 12.7 would also become 12.
			if (ratingitem.equals(RESULT_RATING_NUM)) {
				// double型→int型へのキャスト
				super.buildIntElement(elm, ELEMENT_NAME_COUNT,
						(int) rr.count);
			} else {
				super.buildDoubleElement(elm, ELEMENT_NAME_COUNT, rr.count);
			}
			super.buildIntElement(elm, ELEMENT_NAME_ALL, rr.all);
		} else if (type.equals(TYPE_VALUE_DATE)) {
			super.buildDateElement(elm, ELEMENT_NAME_VALUE, rr.date);
		} else if (type.equals(TYPE_VALUE_TEXT)) {
			super.buildTextElement(elm, ELEMENT_NAME_VALUE, rr.text);
		} else if (type.equals(TYPE_VALUE_INT)) {
			super.buildIntElement(elm, ELEMENT_NAME_VALUE, rr.val);
		} else if (type.equals(TYPE_VALUE_TIME)) {
			// The time is written as a long with buildLongElement.
			super.buildLongElement(elm, ELEMENT_NAME_VALUE, rr.time);
		} else if (type.equals(TYPE_VALUE_CODE)) {
			// Code values are written as text, the same way as the text type.
			super.buildTextElement(elm, ELEMENT_NAME_VALUE, rr.text);
		}
		return elm;
	}

	public AbstractNodable[] loadChild(int mode) throws Throwable {
		return null;
	}
}
