/*
 * Defines the contract for a unit that re-requests an already analysed variation and records the
 * result.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.protocol;

import java.net.PasswordAuthentication;

import jp.co.pelvaza.ridual.r2.common.instancemap.ForInstanceMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;

public interface RecheckUnit extends ForInstanceMap {

    public void recheck(Integer projectId, ContentsAndVariationContainer scv, PasswordAuthentication userInfo);

}
