/*
 * Per-node analysis record. Name, decoded value and DOM node type are fixed at creation. Element
 * and attribute units fill the mutable fields that saveHTMLNode and saveRelationAndEnqueue read
 * later. A null relationType means no relation is stored for the node.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.analyzerobo.content.DecodeStringUnit;
import jp.co.pelvaza.ridual.r2.common.formparamap.FormParaMap;

class HtmlNodeAnaData {

    public static final int STACKING_NONE = 0;

    public static final int STACKING_FORM = 1;

    public static final int STACKING_TABLE = 2;

    public final String name;

    public final DecodeStringUnit value;

    public final int type;

    public int stacking = STACKING_NONE;

    public final FormParaMap formParaMap = new FormParaMap();

    public String nodeFlag = null;

    public boolean isPost = false;

    public String relationURL = null;

    public String relationType = null;

    public String relationAttribute = null;

    public HtmlNodeAnaData(String name, DecodeStringUnit value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }
}
