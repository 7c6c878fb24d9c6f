package jp.co.pelvaza.ridual.r2.analyzerobo.content;

import jp.co.pelvaza.ridual.r2.common.instancemap.ForInstanceMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;

/**
 * Implementations are created by InstanceMap and chosen by content type.
 */
public interface ContentProcessingUnit extends ForInstanceMap {

	/**
	 * 文字列の取り扱いを設定します。
	 * @param protocolLevelEP プロトコルで設定された文字コード
	 * @return 設定された場合はtrue。設定されていない場合はfalse
	 */
	public boolean setProtocolEncoding(String protocolLevelEP) 
			throws InstantiationException, IllegalAccessException, ClassNotFoundException ;
	/**
	 * 解析しますー
	 * @param projectId
	 * @param content
	 * @param variation
	 * @param depth
	 * @param filesLimit
	 * @param analyzeOptionFlags
	 * @param data
	 */
	public void processing(Integer projectId, ContentsBean content,
			ContentsVariationBean variation, int depth, int filesLimit,
			int analyzeOptionFlags, byte[] data);
}
