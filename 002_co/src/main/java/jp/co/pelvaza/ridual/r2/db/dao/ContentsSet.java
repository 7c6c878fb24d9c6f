/*
 * Immutable result of ContentsDAO lookups, pairing a contents bean and a variation bean with the
 * isLoad flag that loadOrSave reported for each, plus the fragment of the requested URL.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;

public class ContentsSet {

	public final ContentsBean contents;
	public final ContentsVariationBean variation;
	public final boolean contentsIsLoad;
	public final boolean variationIsLoad;
	/**
	 * Null when the URL had no fragment or could not be parsed.
	 */
	public final String urlFragment;

	public ContentsSet(
			ContentsBean contents,
			boolean contentsIsLoad,
			ContentsVariationBean variation,
			boolean variationIsLoad,
			String urlFragment){
		this.contents = contents;
		this.contentsIsLoad = contentsIsLoad;
		this.variation = variation;
		this.variationIsLoad = variationIsLoad;
		this.urlFragment = urlFragment;
	}
}
