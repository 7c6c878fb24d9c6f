/*
 * Re-requests an analysed variation to record its current HTTP status under the supplement name
 * "recheck". Like the fetching unit, it waits for site admission, clears credentials for contents
 * that are not inner, and in finally disconnects and releases the site. Only the status is read;
 * the body is not.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.protocol.http;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.UnknownHostException;

import jp.co.pelvaza.ridual.r2.analyzerobo.RidualAuthenticator;
import jp.co.pelvaza.ridual.r2.analyzerobo.protocol.RecheckUnit;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

public class HttpRecheckUnit extends
        AbstractHttpUnit
        implements RecheckUnit {

    @Override
    public void recheck(Integer projectId,
            ContentsAndVariationContainer scv,
            PasswordAuthentication userInfo) {
        HttpURLConnection con = null;
        int responseCode = 0;
        URL url = null;

        if (!scv.contents.getIsInner()) {
            userInfo = null;
        }
        try {
            url = scv.contents.buildURL4Auth();
            super.lockConnect(url, userInfo);

            // Only connection and host failures are turned into a saved code here; any other
            // exception skips the save and is logged by the outer catch.
            try {
                con = super.connect(scv.contents, scv.variation);

                responseCode = con.getResponseCode();
            } catch (ConnectException e) {
                // A refused connection or unknown host is saved as a negative code, as analysis
                // stores it.
                responseCode = ContentsVariationBean.HTTP_STATUS_CONNECT_ERROR;
            } catch (UnknownHostException e) {
                responseCode = ContentsVariationBean.HTTP_STATUS_UNKNOWN_HOST;
            }
            // Saved by name, so each recheck records under the same "recheck" entry for the
            // variation.
            ContentsSupplementDAO.instance.saveOrUpdateByName(projectId,
                    scv.contents.getId(),
                    scv.variation.getId(), null, "recheck",
                    new Integer(responseCode));
        } catch (Throwable th) {
            ProjectLogDAO.instance.recordIssueVariation(projectId,
                    "recheck.http", "HttpRecheckUnit.recheck",
                    scv.contents.getHistoryId(), scv.contents.getId(),
                    scv.variation.getId(), null, th);
        } finally {
            if (con != null) {
                con.disconnect();
            }
            RidualAuthenticator.instance.relAnaSite(url);
        }
    }
}
