/*
 * Flags a script element with a non-empty src as include.script; an inline script gets a null
 * nodeFlag.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Element;

public class ScriptHtmlElementUnit extends AbstractHtmlElementUnit {
    public String[] getKeys() {
        return new String[] { "script" };
    }

    public void play(Element elm, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData,
            HtmlNodeAnaData nodeAnaData) {
        String src = elm.getAttribute("src");
        nodeAnaData.nodeFlag = (src != null && src.length() > 0) ? "include.script" : null;
    }
}
