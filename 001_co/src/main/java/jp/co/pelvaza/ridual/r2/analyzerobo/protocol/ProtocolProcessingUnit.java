/*
 * Defines the contract for a unit that fetches one content variation over some protocol. A caller
 * runs cache first, then reads the fetched bytes, content type and charset through the getters.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.protocol;

import java.net.PasswordAuthentication;

import jp.co.pelvaza.ridual.r2.common.instancemap.ForInstanceMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;

public interface ProtocolProcessingUnit extends
        ForInstanceMap {

    /**
     * Returns true only when a body was fetched, so getCache is meaningful only after a true
     * result.
     */
    public boolean cache(Integer projectId,
            ContentsBean content,
            ContentsVariationBean variation,
            int depth,
            int filesLimit,
            int analyzeFlg,
            PasswordAuthentication userInfo);

    public byte[] getCache();

    public String getContentType();

    public String getEncoding();
}
