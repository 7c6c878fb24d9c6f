/*
 * Handles meta elements by their http-equiv value, compared ignoring case. For content-type, the
 * charset parsed from content is passed to setContentsEncoding, and a rejection or failure is
 * logged. For refresh or location, when config.isInnerAndDepthAndTraceLink holds, the URL parsed
 * from content becomes an html.meta relation on the node. Any other value does nothing.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.common.contenttype.ContentType;
import jp.co.pelvaza.ridual.r2.common.refresh.Refresh;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

import org.w3c.dom.Element;

public class MetaHtmlElementUnit extends AbstractHtmlElementUnit {
    public String[] getKeys() {
        return new String[] { "meta" };
    }

    public void play(Element elm, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData,
            HtmlNodeAnaData nodeAnaData) {
        String httpequiv = elm.getAttribute("http-equiv");
        if (httpequiv == null) {
            return;
        }
        if (httpequiv.equalsIgnoreCase("content-type")) {
            String content = elm.getAttribute("content");
            ContentType contenttype = new ContentType(content);
            try {
                // A false result is logged under the same key as an exception, with a null
                // throwable.
                if (!hcpu.setContentsEncoding(contenttype.encoding)) {
                    ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html",
                            "AnalyzeRobo.HTML.save.meta.encoding", config.historyId, config.contentsId,
                            config.variationId, new Object[] { content }, null);
                }
            } catch (Throwable t) {
                ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html",
                        "AnalyzeRobo.HTML.save.meta.encoding", config.historyId, config.contentsId, config.variationId,
                        new Object[] { content }, t);
            }
        } else if (config.isInnerAndDepthAndTraceLink
                && (httpequiv.equalsIgnoreCase("refresh") || httpequiv.equalsIgnoreCase("location"))) {
            String content = elm.getAttribute("content");
            Refresh refresh = new Refresh(content);
            // If refresh.url is null, relationType is still set, so saveRelationAndEnqueue stores
            // a self relation instead of following a link.
            nodeAnaData.relationURL = refresh.url;
            nodeAnaData.relationType = "html.meta";
            nodeAnaData.relationAttribute = "content";
        }
    }
}
