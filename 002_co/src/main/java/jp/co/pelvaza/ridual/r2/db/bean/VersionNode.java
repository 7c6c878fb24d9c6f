/*
 * Builds a RIDUAL_VERSION element from RidualResource constants read at call time. Its children
 * come in this order: major, minor, release, special build name, build number and resource
 * version. It has no loadChild, since it extends AbstractNodable rather than the common nodable
 * base.
 */
package jp.co.pelvaza.ridual.r2.db.bean;

import jp.co.pelvaza.ridual.r2.resource.RidualResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the version numbers from RidualResource; unlike the common nodables it takes no mode.
 */
public class VersionNode extends AbstractNodable {

  private static final String ELEMENT_NAME_ROOT = "RIDUAL_VERSION";

  private static final String ELEMENT_NAME_MAJOR_VER = "MAJORVER";

  private static final String ELEMENT_NAME_MINOR_VER = "MINORVER";

  private static final String ELEMENT_NAME_RELEACE_VER = "RELEACEVER";

  private static final String ELEMENT_NAME_SPECIAL_BUILD = "SPECIALBUILD";

  private static final String ELEMENT_NAME_BUILD_NO = "BUILDNO";

  private static final String ELEMENT_NAME_RESOURCE_VER = "RESOURCEVER";

  public VersionNode() {
  }

  public Node buildNode(Document doc) {

    Element elm = doc.createElement(ELEMENT_NAME_ROOT);

    // Numeric parts are written as decimal text through Long.toString, so none of them is ever
    // omitted.
    super.buildLongElement(elm, ELEMENT_NAME_MAJOR_VER, RidualResource.RIDUAL_MAJOR_VER);
    super.buildLongElement(elm, ELEMENT_NAME_MINOR_VER, RidualResource.RIDUAL_MINOR_VER);
    super.buildLongElement(elm, ELEMENT_NAME_RELEACE_VER, RidualResource.RIDUAL_RELEACE_VER);
    // Text constants go through buildTextElement, so a null build name or resource version leaves
    // its element out.
    super.buildTextElement(elm, ELEMENT_NAME_SPECIAL_BUILD, RidualResource.RIDUAL_BUILD_NAME);
    super.buildLongElement(elm, ELEMENT_NAME_BUILD_NO, RidualResource.RIDUAL_BUILD_NO);
    super.buildTextElement(elm, ELEMENT_NAME_RESOURCE_VER,
        RidualResource.RIDUAL_RESOURCE_VER);

    return elm;
  }

}
