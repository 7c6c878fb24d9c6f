/*
 * Holds a group's caption and the names of its rating items, keeping the given array itself rather
 * than a copy.
 */
package jp.co.pelvaza.ridual.r2.rating;

/**
 * 評価項目のグループを表すクラス。
 */
public class RatingGroup{
	/** そのグループのキャプション。 */
	public final String caption;
	/** 評価項目。 */
	public final String[] ratingitem;

	public RatingGroup(
		String caption
		,String[] ratingitem
	){
		this.caption = caption;
		this.ratingitem = ratingitem;
	}
}
