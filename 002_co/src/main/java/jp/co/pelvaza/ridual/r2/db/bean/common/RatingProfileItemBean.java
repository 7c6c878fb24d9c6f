/*
 * Represents one item of a rating profile: a class name with a weight and an execution flag,
 * linked to its profile through profileId. buildNode writes class, weight and execution in that
 * order and leaves out both ids. loadChild always returns null, so items are leaf nodes in the XML
 * tree.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RatingProfileItemBean extends AbstractCommonNodable {
	
	public static final String HQL_QUERY_NAME_FIND_BY_PROFILE_ID = "ratingProfileItem.findByProfileId";
	public static final String HQL_QUERY_NAME_FIND_EXECUTION = "ratingProfileItem.findExecution";
	public static final String HQL_QUERY_NAME_UPDATE_BY_BEAN = "ratingProfileItem.updateByBean";
	
	private static final String ELEMENT_NAME_ROOT   = "RATING_PROFILE_ITEM";
	private static final String ELEMENT_NAME_CLASS  = "CLASS";
	private static final String ELEMENT_NAME_WEIGHT = "WEIGHT";
	private static final String ELEMENT_NAME_EXECUTION = "EXECUTION";
	
	private Integer id;
	private Integer profileId;
	/**
	 * Stored as a string, not a Class object, and written as text under CLASS.
	 */
	private String  clazz;
	/**
	 * Primitive fields start at 0 and false, so an item serialized before they are set shows
	 * WEIGHT 0 and EXECUTION false.
	 */
	private int     weight;
	private boolean execution;
	
	public Node buildNode(int mode, Document doc) {
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildTextElement(elm, ELEMENT_NAME_CLASS, this.clazz);
		super.buildIntElement(elm, ELEMENT_NAME_WEIGHT, this.weight);
		super.buildBooleanElement(elm, ELEMENT_NAME_EXECUTION, this.execution);
		return elm;
	}

	public AbstractNodable[] loadChild(int mode) throws Throwable {
		return null;
	}

	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getProfileId() {
		return this.profileId;
	}
	
	public void setProfileId(Integer id) {
		this.profileId = id;
	}
	
	public String getClazz() {
		return clazz;
	}
	
	public void setClazz(String name) {
		this.clazz = name;
	}
	
	public int getWeight() {
		return weight;
	}
	
	public void setWeight(int weight) {
		this.weight = weight;
	}
	
	public boolean getExecution() {
		return this.execution;
	}
	
	public void setExecution(boolean active) {
		this.execution = active;
	}
}
