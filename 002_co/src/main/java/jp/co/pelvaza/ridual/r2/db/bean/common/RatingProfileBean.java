/*
 * Represents a named rating profile for XML views. buildNode writes only its id and name, not the
 * deleted or ismodify flags. Its children come from RatingInfo, keyed by the profile id, in the
 * RATING_PROFILE_EDIT view; in other modes it has none.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.rating.RatingInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RatingProfileBean extends AbstractCommonNodable {
	
	public static final String HQL_QUERY_NAME_FIND_ALIVE = "ratingProfile.findAlive";
	public static final String HQL_QUERY_NAME_FIND_ALIVE_BY_ID = "ratingProfile.findAliveById";
	public static final String HQL_QUERY_NAME_UPDATE_DELETED = "ratingProfile.updateDeleted";
	public static final String HQL_QUERY_NAME_FIND_ALIVE_MODIFY = "ratingProfile.findAliveModify";
	
	private static final String ELEMENT_NAME_ROOT   = "RATING_PROFILE";
	private static final String ELEMENT_NAME_ID     = "ID";
	private static final String ELEMENT_NAME_NAME   = "NAME";
	
	private Integer id;
	private String  name;
	private boolean deleted = false;
	/**
	 * Like deleted, kept on the bean but not written by buildNode.
	 */
	private boolean ismodify = false;
	
	public Node buildNode(int mode, Document doc) {
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildElement(elm, ELEMENT_NAME_ID, this.id);
		super.buildTextElement(elm, ELEMENT_NAME_NAME, this.name);
		return elm;
	}

	/**
	 * Any mode other than RATING_PROFILE_EDIT returns null, leaving the profile a leaf node.
	 */
	public AbstractNodable[] loadChild(int mode) throws Throwable {
		switch(mode) {
		case TransformerMap.RATING_PROFILE_EDIT:
			return RatingInfo.instance.getloadEdit(this.id);
		default: break;
		}
		return null;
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
	
	public boolean getDeleted() {
		return this.deleted;
	}
	
	public void setDeleted(boolean flag) {
		this.deleted = flag;
	}
	
	public boolean getIsmodify() {
		return this.ismodify;
	}
	
	public void setIsmodify(boolean flag) {
		this.ismodify = flag;
	}
}
