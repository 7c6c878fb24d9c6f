/*
 * Analyzes one HTML content variation. The constructor sets up a single JTidy parser to turn raw
 * bytes into an XML DOM. Each processing call parses the data and stores Tidy's messages, the
 * doctype label and the table nesting depth as supplements. It then walks the DOM depth-first,
 * letting element and attribute units annotate each node's HtmlNodeAnaData before the node is
 * saved with its parent id and its relations are stored and enqueued. config, htmlAnaData and
 * queue are reset at the start of processing, and every helper reads them, so helpers work only
 * inside a processing call.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Properties;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.analyzerobo.content.ContentProcessingUnitCommon;
import jp.co.pelvaza.ridual.r2.analyzerobo.content.DecodeStringUnit;
import jp.co.pelvaza.ridual.r2.common.formparamap.FormParaMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.HtmlNodeBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsRelationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSet;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.HtmlNodesDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.WebCaptureQueueDAO;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.tidy.Configuration;
import org.w3c.tidy.Tidy;

public class HtmlContentProcessingUnit extends ContentProcessingUnitCommon {

    private static final String LF = "\n";

    /**
     * One Tidy instance serves every call; only its error writer is replaced per document.
     */
    private final Tidy tidy = new Tidy();

    /**
     * Resolves a tag name to an element unit; traceNode treats a null result as no unit for that
     * tag.
     */
    private final HtmlElementUnitMap elementMap;

    private final HtmlAttributeUnitMap attributeMap = new HtmlAttributeUnitMap();

    /**
     * Looks up, by element name, which supplement category and name to store and whether the
     * element's text goes with it.
     */
    private final SupplementTextMap supplementTextMap = new SupplementTextMap();

    private HtmlAnaConfig config;

    /**
     * Stack of open nodes, pushed before a node's attributes and children and popped after, so
     * units can see the enclosing elements.
     */
    private HtmlAnaData htmlAnaData;

    private AnalyzeQueue queue;

    public String[] getKeys() {
        return new String[] { "text/html", "application/xhtml+xml", "text/x-server-parsed-html" };
    }

    /**
     * These options keep the DOM close to the input: no Tidy mark, no indentation, no line
     * wrapping (wraplen 0), no cleanup, and XML output. The declared exceptions come from building
     * elementMap.
     */
    public HtmlContentProcessingUnit() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Properties props = new Properties();
        props.put("tidy-mark", "false");
        props.put("quote-marks", "true");
        tidy.setConfigurationFromProps(props);
        tidy.setQuiet(true);
        tidy.setShowWarnings(true);
        tidy.setIndentContent(false);
        tidy.setIndentAttributes(false);
        tidy.setSmartIndent(false);
        tidy.setWraplen(0);
        tidy.setXHTML(false);
        tidy.setXmlOut(true);
        tidy.setMakeClean(false);
        // Tidy reads the bytes raw; decoding of node values is done later by
        // decodeWithCheck.
        tidy.setCharEncoding(Configuration.RAW);
        elementMap = new HtmlElementUnitMap();
    }

    public void processing(Integer prjId, ContentsBean content, ContentsVariationBean variation, int depth,
            int filesLimit, int analyzeOptionFlags, byte[] data) {
        try {
            // variation type code for HTML
            variation.setType(ContentsVariationBean.TYPE_HTML);
            // config must be built first, since the capture, supplement and trace steps all read
            // its ids.
            config = new HtmlAnaConfig(prjId, content, variation, depth, filesLimit, analyzeOptionFlags);
            htmlAnaData = new HtmlAnaData();
            queue = AnalyzeQueueFactory.getAnalyzeQueue();
            // capture option bit
            boolean isCapture = (analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_HTML_THUM) != 0;
            // An empty image row is saved first only to obtain an id. That id becomes the
            // variation's thumbnail and is queued with the URL for capture; nothing is queued when
            // no URL can be built.
            if (isCapture) {
                URL captureURL = content.buildURLNoAnchor(variation);
                if (captureURL != null) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setHistoryId(config.historyId);
                    ImageDAO.instance.save(prjId, imageBean);
                    Integer imageId = imageBean.getId();
                    variation.setThumbnailId(imageId);
                    WebCaptureQueueDAO.instance.enqueue(prjId, config.historyId, imageId, captureURL.toString());
                }
            }
            StringWriter errors = new StringWriter();
            // A fresh StringWriter per call keeps only this document's Tidy messages; autoflush
            // makes them visible as soon as Tidy prints.
            tidy.setErrout(new PrintWriter(errors, true));
            Document doc = tidy.parseDOM(new ByteArrayInputStream(data), null);
            // CRLF is turned into LF and the result trimmed; a message made only of whitespace is
            // not stored.
            String mes = Patterns.CRLF_PATTERN.matcher(errors.toString()).replaceAll(LF).trim();
            if (mes.length() > 0) {
                ContentsSupplementDAO.instance.save(prjId, content.getId(), variation.getId(), null,
                        "HTML.checkMessages", mes);
            }
            DocumentType doctype = doc.getDoctype();
            if (doctype != null) {
                // getFPI returns null only for a null name; an unrecognized doctype yields "",
                // which is still saved.
                String fpi = getFPI(doctype.getName());
                if (fpi != null) {
                    ContentsSupplementDAO.instance.save(config.projectId, config.contentsId, config.variationId,
                            "doctype", "HTML.doctype", fpi);
                }
            }
            traceNode(doc, null);
            // Read after the walk, because a meta content-type element met during traceNode can
            // change the encoding through setContentsEncoding.
            variation.setRidualEncoding(ridualEncoding);
            ContentsSupplementDAO.instance.save(config.projectId, config.contentsId, config.variationId,
                    "html", "HTML.tableNestDepth", htmlAnaData.getMaxTableDepth());
        } catch (Throwable t) {
            // Any failure ends analysis of this variation, but supplements and nodes saved before
            // it stay saved.
            ProjectLogDAO.instance.recordIssueVariation(prjId, "analyze.html", "AnalyzeRobo.HTML",
                    content.getHistoryId(), content.getId(), variation.getId(), null, t);
        }
    }

    /**
     * Per node, the order is: element unit, supplement, save, push, attributes, children, pop,
     * relation. The unit runs before the save so that nodeFlag reaches the stored row. Children
     * get this node's id as parent, and the relation is stored only after the whole subtree is
     * done.
     */
    private void traceNode(Node node, Integer parentId) {
        HtmlNodeAnaData nodeAnaData = buildHtmlNodeAnaData(node);
        // Only element nodes get unit and supplement handling; document, text and comment nodes go
        // straight to saving.
        switch (nodeAnaData.type) {
        case Node.ELEMENT_NODE:
            Element elm = (Element) node;
            HtmlElementUnit elementUnit = elementMap.getHtmlElementUnit(nodeAnaData.name);
            if (elementUnit != null) {
                elementUnit.play(elm, this, config, htmlAnaData, nodeAnaData);
            }
            SupplementTextUnit supplement = supplementTextMap.get(nodeAnaData.name);
            try {
                saveSupplement(elm, supplement);
            } catch (UnsupportedEncodingException usee) {
                ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html",
                        "AnalyzeRobo.HTML.text.unsupportedEncoding", config.historyId, config.contentsId,
                        config.variationId, new Object[] { nodeAnaData.name }, usee);
            } catch (Throwable t) {
                ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html",
                        "AnalyzeRobo.HTML.text", config.historyId, config.contentsId, config.variationId,
                        new Object[] { nodeAnaData.name }, t);
            }
            break;
        }
        try {
            // id is null when node saving is off, so attributes and children are then saved with
            // no parent as well.
            Integer id = saveHTMLNode(parentId, nodeAnaData);
            htmlAnaData.push(nodeAnaData);
            NamedNodeMap map = node.getAttributes();
            if (map != null) {
                int len = map.getLength();
                for (int i = 0; i < len; i++) {
                    traceNodeAttribute(id, nodeAnaData.name, (Attr) map.item(i));
                }
            }
            NodeList list = node.getChildNodes();
            if (list != null) {
                int len = list.getLength();
                for (int i = 0; i < len; i++) {
                    traceNode(list.item(i), id);
                }
            }
            htmlAnaData.pop(nodeAnaData);
            saveRelationAndEnqueue(id, nodeAnaData);
        } catch (Throwable t) {
            ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html", "AnalyzeRobo.HTML.trace",
                    config.historyId, config.contentsId, config.variationId, new Object[] { nodeAnaData.name,
                            nodeAnaData.value.str }, t);
        }

    }

    /**
     * Attributes are stored as child nodes of their element. The attribute unit is chosen by
     * attribute name and is also given the element name. Exceptions go to traceNode's catch.
     */
    private void traceNodeAttribute(Integer parentId, String elmname, Attr attr) throws Throwable {
        HtmlNodeAnaData nodeAnaData = buildHtmlNodeAnaData(attr);
        HtmlAttributeUnit attrUnit = attributeMap.getHtmlAttributeUnit(nodeAnaData.name);
        if (attrUnit != null) {
            attrUnit.play(elmname, attr, this, config, htmlAnaData, nodeAnaData);
        }
        Integer id = saveHTMLNode(parentId, nodeAnaData);
        saveRelationAndEnqueue(id, nodeAnaData);
    }

    /**
     * Returns null without touching the database when config.isSaveNode is false. Otherwise the
     * DAO save sets the id that is read back from the bean.
     */
    private Integer saveHTMLNode(Integer parentId, HtmlNodeAnaData nodeAnaData) throws Throwable {

        if (!config.isSaveNode) {
            return null;
        }
        HtmlNodeBean htmlNode = new HtmlNodeBean();
        htmlNode.setContentsId(config.contentsId);
        htmlNode.setVariationId(config.variationId);
        htmlNode.setParentId(parentId);
        htmlNode.setName(nodeAnaData.name);
        htmlNode.setValue(nodeAnaData.value.str);
        htmlNode.setType(nodeAnaData.type);
        htmlNode.setIncludedHalfKana(nodeAnaData.value.includedHalfKana);
        htmlNode.setIncludedWrongChar(nodeAnaData.value.includedWrongChar);
        htmlNode.setValue(nodeAnaData.value.str);
        htmlNode.setFlag(nodeAnaData.nodeFlag);
        HtmlNodesDAO.instance.save(config.projectId, htmlNode);
        return htmlNode.getId();
    }

    private HtmlNodeAnaData buildHtmlNodeAnaData(Node node) {
        return new HtmlNodeAnaData(node.getNodeName(), buildDecodeStringUnit(node.getNodeValue()), node.getNodeType());
    }

    public boolean setContentsEncoding(String encoding) throws Throwable {
        boolean val = super.setContentsEncoding(encoding);
        if (val) {
            ContentsSupplementDAO.instance.save(config.projectId, config.contentsId, config.variationId,
                    "html", "HTML.encoding", encoding);
        }
        return val;
    }

    /**
     * Tabs, CRLF and LF are each replaced by a space, CRLF before LF so that "a\r\nb" becomes "a
     * b" rather than keeping the CR. The result is tested against each doctype pattern in index
     * order, and the name at the first full match is returned.
     */
    private String getFPI(String val) {
        if (val == null) {
            return null;
        }
        String doctype = Patterns.LF_PATTERN.matcher(
                Patterns.CRLF_PATTERN.matcher(Patterns.TAB_PATTERN.matcher(val).replaceAll(" ")).replaceAll(" "))
                .replaceAll(" ").trim();
        int len = DocTypeRegex.getInstance().DOCTYPENAME.length;
        for (int i = 0; i < len; i++) {
            if (DocTypeRegex.getInstance().DOCTYPE[i].matcher(doctype).matches()) {
                return DocTypeRegex.getInstance().DOCTYPENAME[i];
            }
        }
        return "";
    }

    /**
     * On a decoding failure the value and current charset name are logged and a default
     * DecodeStringUnit is returned, so the node is still saved.
     */
    private DecodeStringUnit buildDecodeStringUnit(String value) {
        try {
            return super.decodeWithCheck(value);
        } catch (Exception e) {
            ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html",
                    "AnalyzeRobo.HTML.unsupportedEncoding", config.historyId, config.contentsId, config.variationId,
                    new Object[] { charsetname, value }, e);
            return new DecodeStringUnit();
        }

    }

    /**
     * When isValue is false only the supplement's presence is recorded, with a null value.
     */
    private void saveSupplement(Element elm, SupplementTextUnit supplement) throws UnsupportedEncodingException,
            Throwable {
        if (supplement == null) {
            return;
        }
        String supplementValue = supplement.isValue ? getText(elm) : null;
        ContentsSupplementDAO.instance.save(config.projectId, config.contentsId, config.variationId,
                supplement.category, supplement.name, supplementValue);
    }

    /**
     * Only direct text children are joined, so <title>A<b>B</b>C</title> gives "AC". The joined
     * text is then decoded with decodeSimple.
     */
    private String getText(Element element) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        NodeList nlist = element.getChildNodes();
        int len = nlist.getLength();
        for (int i = 0; i < len; i++) {
            Node n = nlist.item(i);
            if (Node.TEXT_NODE == n.getNodeType()) {
                sb.append(n.getNodeValue());
            }
        }
        return super.decodeSimple(sb.toString());
    }

    /**
     * Without a relationType nothing is stored. With a relation URL, the DAO saves the link from
     * this variation, resolving it against parentURL, and returns the target content sets. Each
     * set whose variationIsLoad is false is queued at config.depthNext. Without a URL, a self
     * relation on this node is stored. Failures are logged with the attribute and URL.
     */
    private void saveRelationAndEnqueue(Integer nodeId, HtmlNodeAnaData nodeAnaData) {
        try {
            if (nodeAnaData.relationType == null) {
                return;
            }
            if (nodeAnaData.relationURL != null) {
                ContentsSet[] childContentsSets = ContentsRelationDAO.instance
                        .saveWithLoadOrSaveWithContentsAndVariation(config.projectId, config.historyId,
                                config.contentsId, config.variationId, config.parentURL, nodeAnaData.relationURL,
                                nodeAnaData.isPost, null, nodeId, nodeAnaData.relationType,
                                new FormParaMap[] { nodeAnaData.formParaMap });
                int len = childContentsSets.length;
                for (int i = 0; i < len; i++) {
                    ContentsSet childContentsSet = childContentsSets[i];
                    if (!childContentsSet.variationIsLoad) {
                        queue.enqueue(config.historyId, childContentsSet.contents.getId(),
                                childContentsSet.variation.getId(), config.depthNext, config.filesLimit);
                    }
                }
            } else {
                ContentsRelationDAO.instance.saveSelfRelation(config.projectId, config.contentsId,
                        config.variationId, nodeId, nodeAnaData.relationType);
            }

        } catch (Throwable t) {
            ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html",
                    "AnalyzeRobo.HTML.attribute.enqueue", config.historyId, config.contentsId, config.variationId,
                    new Object[] { nodeAnaData.relationAttribute, nodeAnaData.relationURL }, t);
        }
    }
}
