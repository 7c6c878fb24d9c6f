/*
 * Marks JavaScript content, under any of its three MIME types, as an HTML script-file accessory.
 * The bytes are not examined.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.javascript;

import jp.co.pelvaza.ridual.r2.analyzerobo.content.ContentProcessingUnitCommon;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;

/**
 * Javascriptコンテントのタイプを設定します。
 */
public class JavascriptContentProcessingUnit extends ContentProcessingUnitCommon{
	public String[] getKeys() {return new String[]{
			"application/javascript",
			"application/x-javascript",
			"text/javascript"
	};}
	
	public void processing(Integer projectId, ContentsBean content,
		ContentsVariationBean variation, int depth,
		int filesLimit, int analyzeOptionFlags, byte[] data) {
			// No links are extracted here, so depth and filesLimit have no effect.
			variation.setType(ContentsVariationBean.TYPE_HTMLACCESSORY_SCRIPTFILE_JS);
	}
}
