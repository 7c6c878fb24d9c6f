/*
 * Handles src attributes. On an embed element (name compared exactly), the src value becomes an
 * html.embed.src relation when link tracing applies and the attribute's nodeFlag is unset. On any
 * other element, UriHtmlAttributeUnit's handling applies.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Attr;

class SrcUriHtmlAttributeUnit extends UriHtmlAttributeUnit {

    public void play(String elmname, Attr attr, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config,
            HtmlAnaData htmlAnaData, HtmlNodeAnaData nodeAnaData) {
        if (elmname.equals("embed")) {
            if (config.isInnerAndDepthAndTraceLink && nodeAnaData.nodeFlag == null) {
                nodeAnaData.relationAttribute = nodeAnaData.name;
                nodeAnaData.relationURL = nodeAnaData.value.str;
                nodeAnaData.relationType = "html.embed.src";
            }
        } else {
            super.play(elmname, attr, hcpu, config, htmlAnaData, nodeAnaData);
        }
    }
}
