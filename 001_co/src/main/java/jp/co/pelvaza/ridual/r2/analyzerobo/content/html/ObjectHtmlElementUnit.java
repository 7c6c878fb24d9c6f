/*
 * Flags each object element as object.+embed or object.only, depending on whether it has an embed
 * child. When link tracing applies, it maps the classid to the name of the param carrying the URL
 * and turns that param's value into an html.object relation.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectHtmlElementUnit extends AbstractHtmlElementUnit {

    private ObjectParamURLNameMap urlParamNameMap = new ObjectParamURLNameMap();

    public String[] getKeys() {
        return new String[] { "object" };
    }

    public void play(Element elm, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData,
            HtmlNodeAnaData nodeAnaData) {
        nodeAnaData.nodeFlag = super.existsChildTag(elm, "embed") ? "object.+embed"
                : "object.only";
        // The flag is set before this check, so it is stored even when links are not traced.
        if (!config.isInnerAndDepthAndTraceLink) {
            return;
        }
        String classid = elm.getAttribute("classid");
        String name = urlParamNameMap.getURLParamName(classid);
        if (name == null) {
            return;
        }
        String url = getURL(elm, name);
        if (url != null) {
            nodeAnaData.relationType = "html.object";
            nodeAnaData.relationURL = url;
            nodeAnaData.relationAttribute = "value";
        }
    }

    /**
     * Scans only direct children. The tag must be exactly "param", while the name attribute is
     * matched ignoring case; with name movie, <param name="Movie" value="a.swf"> returns a.swf.
     * The first match wins.
     */
    private String getURL(Element elm, String name) {
        NodeList nl = elm.getChildNodes();
        if (nl == null) {
            return null;
        }
        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            Node node = nl.item(i);
            if (Node.ELEMENT_NODE == node.getNodeType() && node.getNodeName().equals("param")) {
                Element param = (Element) node;
                String pname = param.getAttribute("name");
                if (pname != null && pname.equalsIgnoreCase(name)) {
                    return param.getAttribute("value");
                }
            }
        }
        return null;
    }
}
