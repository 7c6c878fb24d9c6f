/*
 * Represents a project as an XML node holding its id and name; in every view mode its children are
 * the site configurations found by that project id.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProjectConfigBean extends AbstractCommonNodable {
	
	public static final String HQL_QUERY_NAME_FIND_ALL   = "projectConfig.findAll";
	
	private static final String ELEMENT_NAME_ROOT   = "PROJECT_CONFIG";
	private static final String ELEMENT_NAME_ID     = "ID";
	private static final String ELEMENT_NAME_NAME   = "NAME";

	private Integer id;
	private String  name;
	
	public Node buildNode(int mode, Document doc) {
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildElement(elm, ELEMENT_NAME_ID, this.id);
		super.buildTextElement(elm, ELEMENT_NAME_NAME, this.name);
		return elm;
	}

	/**
	 * The mode is ignored. The list is turned into an AnalyzeSiteConfigBean array, which also
	 * serves as the AbstractNodable result.
	 */
	public AbstractNodable[] loadChild(int mode) throws Throwable {
		List list = AnalyzeSiteConfigDAO.instance.findByProjectId(this.id);
		return (AnalyzeSiteConfigBean[])list.toArray(new AnalyzeSiteConfigBean[0]);
	}

	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
