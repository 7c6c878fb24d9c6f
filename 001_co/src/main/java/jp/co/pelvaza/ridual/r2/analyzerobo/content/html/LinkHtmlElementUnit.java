/*
 * Flags a link element as include.style when its rel is stylesheet (compared ignoring case) and
 * its href is non-empty. A stylesheet link without href gets a null flag, and other rel values
 * leave nodeFlag untouched.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Element;

public class LinkHtmlElementUnit extends AbstractHtmlElementUnit {
    public String[] getKeys() {
        return new String[] { "link" };
    }

    public void play(Element elm, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData,
            HtmlNodeAnaData nodeAnaData) {
        String rel = elm.getAttribute("rel");
        if (rel != null && rel.length() > 0 && rel.equalsIgnoreCase("stylesheet")) {
            String href = elm.getAttribute("href");
            nodeAnaData.nodeFlag = (href != null && href.length() > 0) ? "include.style" : null;
        }
    }
}
