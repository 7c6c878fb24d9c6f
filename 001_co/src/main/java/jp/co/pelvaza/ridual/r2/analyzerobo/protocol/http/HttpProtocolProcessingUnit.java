/*
 * Fetches one content variation over HTTP and records what it learns. The response metadata goes
 * onto the variation bean, and every header goes into supplements. Location and Refresh targets
 * are queued for later analysis. Only a 200 response has its body read into memory. Results are
 * kept in instance fields that the next cache call overwrites, so each instance serves one fetch
 * at a time.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.protocol.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.analyzerobo.RidualAuthenticator;
import jp.co.pelvaza.ridual.r2.analyzerobo.protocol.ProtocolProcessingUnit;
import jp.co.pelvaza.ridual.r2.common.contenttype.ContentType;
import jp.co.pelvaza.ridual.r2.common.httpdecodemapshell.HttpDecodeMapShell;
import jp.co.pelvaza.ridual.r2.common.refresh.Refresh;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsRelationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSet;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

public class HttpProtocolProcessingUnit extends
        AbstractHttpUnit implements ProtocolProcessingUnit {
    private static final String HTTP_HEADER_REFRESH = "Refresh";
    private static final String HTTP_HEADER_LOCATION = "Location";

    /**
     * Reused by every read in every call on this instance.
     */
    private final byte[] buf = new byte[8192];
    private String contentType = null;
    private String encoding = null;
    private byte[] cache = null;

    @Override
    public boolean cache(Integer projectId,
            ContentsBean content,
            ContentsVariationBean variation,
            int depth,
            int filesLimit,
            int analyzeOptionFlags,
            PasswordAuthentication userInfo) {
        URL url = null;
        HttpURLConnection con = null;
        // Clearing the results first means a failed call leaves nulls rather than the previous
        // fetch's data.
        contentType = null;
        encoding = null;
        cache = null;

        // Credentials are dropped for contents that are not inner, so they are sent only to the
        // analysed site itself.
        if (!content.getIsInner()) {
            userInfo = null;
        }

        try {
            url = content.buildURL4Auth();
            // The site admission taken here is released in the finally block on every exit path.
            super.lockConnect(url, userInfo);

            con = super.connect(content, variation);

            int responseCode = con.getResponseCode();
            String httpContentType = con.getContentType();

            ContentType sContentTypes = new ContentType(httpContentType);

            contentType = sContentTypes.contenttype;
            // Content-Encoding names a compression, not a charset, so only Content-Type's charset is
            // used.
            encoding = sContentTypes.encoding;

            Integer contentId = content.getId();
            Integer variationId = variation.getId();

            variation.setHttpContentType(httpContentType);
            variation.setRidualContentType(contentType);
            variation.setHttpStatus(responseCode);
            // getContentLength gives -1 when the length is unknown, and that is stored as null.
            int sz = con.getContentLength();
            variation.setSize(sz < 0 ? null :
                new Integer(sz));
            // When no Last-Modified header is present, getLastModified returns 0, so the date
            // becomes the epoch.
            variation.setLastModified(new Date(con.getLastModified()));
            variation.setSetCookie(con.getHeaderField(HTTP_HEADER_SET_COOKIE));

            if (encoding != null) {
                ContentsSupplementDAO.instance.save(projectId, contentId,
                        variationId, null, "HTTP.contentEncoding", encoding);
            }

            // Every header value is saved, including repeated ones, before the status is checked,
            // so error responses also keep their headers.
            HttpDecodeMapShell headerFields = new HttpDecodeMapShell(con.getHeaderFields());
            mapToSupplement(projectId, contentId, variationId, "http.headerFields", headerFields);
            ContentsSupplementDAO.instance.save(projectId, contentId,
                    variationId, null, "HTTP.responseMessage", con.getResponseMessage());

            // bit 1 of the option flags enables following links
            boolean isTraceLink = 0 != (analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_HTML_LINK);

            // Links are followed only while depth remains and only from inner contents, so
            // depthNext passed to enqueue is never negative.
            isTraceLink = isTraceLink && 0 < depth && content.getIsInner();

            if (isTraceLink) {
                String[] location = headerFields.getList(HTTP_HEADER_LOCATION);
                String[] refresh = headerFields.getList(HTTP_HEADER_REFRESH);
                // Having both headers is logged, but both are still followed below.
                if (location != null && refresh != null) {
                    ProjectLogDAO.instance.recordIssueVariation(projectId,
                            "analyze.http", "AnalyzeRobo.HTTP.headerMixed",
                            content.getHistoryId(), contentId, variationId,
                            null, null);
                }
                enqueue(projectId, content, variation, depth, filesLimit,
                        location, HTTP_HEADER_LOCATION,
                        "AnalyzeRobo.HTTP.header.duplicateLocation");
                enqueue(projectId, content, variation, depth, filesLimit,
                        refresh, HTTP_HEADER_REFRESH,
                        "AnalyzeRobo.HTTP.header.duplicateRefresh");
            }
            // A non-200 response returns false after its metadata and redirect targets are
            // recorded; for a 302 with Location, the target is queued and the body is not read.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                return false;
            }

            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            BufferedInputStream bin = new BufferedInputStream(
                    con.getInputStream());
            try {
                int len;
                // read returns -1 at end of stream, which ends the copy.
                while ((len = bin.read(buf)) >= 0) {
                    ostream.write(buf, 0, len);
                }
            } finally {
                bin.close();
            }

            ostream.flush();
            cache = ostream.toByteArray();
        } catch (ConnectException e) {
            variation.setHttpStatus(ContentsVariationBean.HTTP_STATUS_CONNECT_ERROR);
            variation.setType(ContentsVariationBean.TYPE_CONNECT_ERROR);
            return false;
        } catch (UnknownHostException e) {
            variation.setHttpStatus(ContentsVariationBean.HTTP_STATUS_UNKNOWN_HOST);
            variation.setType(ContentsVariationBean.TYPE_UNKNOWN_HOST);
            return false;
        } catch (Throwable th) {
            ProjectLogDAO.instance.recordIssueVariation(projectId,
                    "analyze.http", "AnalyzeRobo.cache",
                    content.getHistoryId(), content.getId(),
                    variation.getId(), null, th);
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
            RidualAuthenticator.instance.relAnaSite(url);
        }
        return true;
    }

    public byte[] getCache() {
        return cache;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * Saves each value of each header as its own supplement row under the given category. The null
     * key, which HttpURLConnection uses for the status line, is stored as an empty string.
     */
    private void mapToSupplement(Integer projectId,
            Integer contentId,
            Integer variationId,
            String category,
            HttpDecodeMapShell map
            ) throws Throwable {
        Object[] keys = map.getKeys();
        int ilen = keys.length;
        for (int i = 0; i < ilen; i++) {
            String key = (String) keys[i];
            String[] vals = map.getList(key);
            key = key == null ? "" : key;
            int jlen = vals.length;
            for (int j = 0; j < jlen; j++) {
                ContentsSupplementDAO.instance.save(projectId, contentId,
                        variationId, category, key, vals[j]);
            }
        }
    }

    /**
     * Turns each Location or Refresh value into a relation. A value whose parsed Refresh has no
     * URL is saved as a self-relation. Any other value links a child content and, if that child
     * was not loaded yet, queues it with one less depth. For example, depth 2 queues children at
     * depth 1.
     */
    private void enqueue(Integer projectId,
            ContentsBean content,
            ContentsVariationBean variation,
            int depth, int filesLimit, String[] list, String key,
            String logCodeDuplicate) {
        // A null list means the header was absent.
        if (list == null) {
            return;
        }

        Integer historyId = content.getHistoryId();
        Integer contentId = content.getId();
        Integer variationId = variation.getId();

        int len = list.length;
        // More than one value is logged as a duplicate, but each value is still processed.
        if (1 < len) {
            ProjectLogDAO.instance.recordIssueVariation(projectId,
                    "analyze.http", logCodeDuplicate,
                    historyId, contentId, variationId,
                    null, null);
        }
        int depthNext = depth - 1;
        AnalyzeQueue queue = AnalyzeQueueFactory.getAnalyzeQueue();
        for (int i = 0; i < len; i++) {
            Refresh refresh = new Refresh(list[i]);

            // Each value has its own try block, so one bad target is logged with its key and URL
            // and the rest are still handled.
            try {
                if (refresh.url == null) {
                    ContentsRelationDAO.instance.saveSelfRelation(projectId,
                            contentId,
                            variationId, null, "http.header");
                } else {
                    URL parentURL = content.buildURL(variation);
                    ContentsSet childContentsSet =
                        ContentsRelationDAO.instance.
                        saveWithLoadOrSaveWithContentsAndVariation(projectId,
                            historyId, contentId, variationId,
                            parentURL, refresh.url, null,
                            "http.header", null);
                    // リフレッシュ先が既に取得済みの場合は（循環参照となる場合もあるので）辿らない
                    if (!childContentsSet.variationIsLoad) {

                        queue.enqueue(historyId,
                                childContentsSet.contents.getId(),
                                childContentsSet.variation.getId(),
                                depthNext, filesLimit);
                    }
                }
            } catch (Throwable th) {
                ProjectLogDAO.instance.recordIssueVariation(projectId,
                        "analyze.http", "AnalyzeRobo.HTTP.enqueue",
                        historyId, contentId,
                        variationId, new Object[] {
                                key, refresh.url
                        }, th);
            }
        }
    }
}
