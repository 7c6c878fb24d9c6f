/*
 * Helpers that subclasses call to write values into a DOM tree, either as an attribute on a given
 * element or as a named child element holding one text node. Null String, Date and Object values
 * are skipped, so no empty attribute or element appears, while primitive values are always
 * written. Every element helper ends in buildTextElement, and dates use the same default-locale
 * date-time format for attributes and elements.
 */
package jp.co.pelvaza.ridual.r2.db.bean;

import java.text.DateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractNodable {

  protected void buildTextAttribute(Element parent, String name, String value) {
    if (value == null)
      return;
    parent.setAttribute(name, value);
  }

  protected void buildIntAttribute(Element parent, String name, int value) {
    parent.setAttribute(name, Integer.toString(value));
  }

  /**
   * Lowercase hex with no prefix or padding: 255 gives "ff", and -1 gives "ffffffff" because the
   * int is read as unsigned.
   */
  protected void buildHexAttribute(Element parent, String name, int value) {
    parent.setAttribute(name, Integer.toHexString(value));
  }

  protected void buildDateAttribute(Element parent, String name, Date value) {
    if (value == null)
      return;
    parent.setAttribute(name, DateFormat.getDateTimeInstance().format(value));
  }

  protected void buildAttribute(Element parent, String name, Object value) {
    if (value == null)
      return;
    parent.setAttribute(name, value.toString());
  }

  protected void buildTextElement(Element parent, String name, String value) {
    if (value == null)
      return;
    // The child is created from the parent's own document, because DOM rejects appending a node
    // made by a different document.
    Document doc = parent.getOwnerDocument();
    Element elm = doc.createElement(name);
    elm.appendChild(doc.createTextNode(value));
    parent.appendChild(elm);
  }

  /**
   * Writes one same-named sibling per item, in array order. Null items are skipped, and an empty
   * array writes nothing.
   */
  protected void buildTextsElement(Element parent, String name, String[] value) {
    if (value == null)
      return;
    int len = value.length;
    for (int i = 0; i < len; i++) {
      buildTextElement(parent, name, value[i]);
    }
  }

  protected void buildIntElement(Element parent, String name, int value) {
    buildTextElement(parent, name, Integer.toString(value));
  }

  protected void buildLongElement(Element parent, String name, long value) {
    buildTextElement(parent, name, Long.toString(value));
  }

  protected void buildDateElement(Element parent, String name, Date value) {
    if (value == null)
      return;
    buildTextElement(parent, name, DateFormat.getDateTimeInstance()
        .format(value));
  }

  protected void buildBooleanElement(Element parent, String name, boolean value) {
    buildTextElement(parent, name, Boolean.toString(value));
  }

  protected void buildDoubleElement(Element parent, String name, double value) {
    buildTextElement(parent, name, Double.toString(value));
  }

  protected void buildElement(Element parent, String name, Object value) {
    if (value == null)
      return;
    buildTextElement(parent, name, value.toString());
  }

}
