/*
 * Builds a LowerSet from the build-report property that holds form tag names, split on
 * Patterns.SP_PATTERN. The shared instance does this once, when the class loads.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.common.lowerset.LowerSet;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

class FormTagFilterMap extends LowerSet {
	public static final FormTagFilterMap instance = new FormTagFilterMap();

	public FormTagFilterMap() {
		String tags = RidualResource.BUILDREPORT_PROPERTIES.getString(RidualResource.BUILDREPORT_FORM_TAGS);
		super.addLower(Patterns.SP_PATTERN.split(tags));
	}
}
