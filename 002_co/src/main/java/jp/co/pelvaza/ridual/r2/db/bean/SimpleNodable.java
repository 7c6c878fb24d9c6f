/*
 * Wraps one fixed name/value pair as a leaf element: buildNode creates an element called name with
 * value as its only text node. It ignores mode and reports no children.
 */
package jp.co.pelvaza.ridual.r2.db.bean;

import jp.co.pelvaza.ridual.r2.db.bean.common.AbstractCommonNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SimpleNodable
    extends AbstractCommonNodable {

  private final String name;
  private final String value;

  @Override
  public Node buildNode(int mode, Document doc) {
    Element elm = doc.createElement(name);
    elm.appendChild(doc.createTextNode(value));
    return elm;
  }

  @Override
  public AbstractNodable[] loadChild(int mode) {
    return null;
  }

  public SimpleNodable(String name, String value) {
    this.name = name;
    this.value = value;
  }

}
