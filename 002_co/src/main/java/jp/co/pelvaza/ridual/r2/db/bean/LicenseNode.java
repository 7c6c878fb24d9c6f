/*
 * Writes the current license limits, read from RestrictChecker.instanse on each call, as a
 * RIDUAL_LICENSE element. Its children are MODE, DEPTH, FILES, ROBOTS, EXPIREDATE and MESSAGE, in
 * that order. The mode argument is not used, and loadChild returns null rather than an empty
 * array, so this node has no children.
 */
package jp.co.pelvaza.ridual.r2.db.bean;

import jp.co.pelvaza.ridual.r2.db.bean.common.AbstractCommonNodable;
import jp.co.pelvaza.ridual.r2.restrict.RestrictChecker;
import jp.co.pelvaza.ridual.r2.restrict.RestrictItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LicenseNode extends AbstractCommonNodable {

  /**
   * 表現するルート名
   */
  private static final String ELEMENT_NAME_ROOT = "RIDUAL_LICENSE";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_DEPTH = "DEPTH";

  private static final String ELEMENT_NAME_FILES = "FILES";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_ROBOTS = "ROBOTS";

  private static final String ELEMENT_NAME_MESSAGE = "MESSAGE";

  private static final String ELEMENT_NAME_MODE = "MODE";

  private static final String ELEMENT_NAME_EXPIRE_DATE = "EXPIREDATE";

  public Node buildNode(int mode, Document doc) {

    Element elm = doc.createElement(ELEMENT_NAME_ROOT);

    //ライセンスアイテムの取得
    RestrictItem item = RestrictChecker.instanse.getRestrictItem();

    // ノードの書き込み。
    super.buildIntElement(elm, ELEMENT_NAME_MODE, item.mode);
    // These three go through buildElement, so each is written with toString and is left out only
    // when its value is null.
    super.buildElement(elm, ELEMENT_NAME_DEPTH, item.depth);
    super.buildElement(elm, ELEMENT_NAME_FILES, item.files);
    super.buildElement(elm, ELEMENT_NAME_ROBOTS, item.robos);
    super.buildTextElement(elm, ELEMENT_NAME_EXPIRE_DATE, item.expire);
    super.buildTextElement(elm, ELEMENT_NAME_MESSAGE, item.message);
    return elm;
  }

  public AbstractNodable[] loadChild(int mode) {
    return null;
  }

}
