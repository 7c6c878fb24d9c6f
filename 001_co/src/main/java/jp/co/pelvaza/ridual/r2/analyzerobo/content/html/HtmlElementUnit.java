/*
 * Contract for per-tag handlers that run before an element is saved; play may set nodeFlag and
 * relation fields on nodeAnaData.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.common.instancemap.ForInstanceMap;

import org.w3c.dom.Element;

interface HtmlElementUnit extends ForInstanceMap {

    public void play(Element elm, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData,
            HtmlNodeAnaData nodeAnaData);
}
