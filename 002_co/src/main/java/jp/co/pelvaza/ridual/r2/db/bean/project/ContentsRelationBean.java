/*
 * Plain data holder for one link from a content variation to another. It stores a type tag for
 * where the link was found, parent and child content and variation ids, and optional node id and
 * URL fragment. The class does no checking: setType accepts any string, and every id may stay
 * null. The public constants are only names; nothing in this class reads them.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

/**
 * CONTENTS_RELATION
 */
public class ContentsRelationBean{
	public static final String HQL_QUERY_NAME_FIND_BY_PARENT_VARIATION_ID = "contentsRelation.findByParentVariationId";
	public static final String HQL_QUERY_NAME_DELETE_BY_PARENT_VARIATION_ID = "contentsRelation.deleteByParentVariationId";

	/**
	 * Values meant for type; the set is open, and none is checked on assignment.
	 */
	public static final String TYPE_HTTP_HEADER = "http.header";
	public static final String TYPE_HTML_ATTRIBUTE = "html.attribute";
	public static final String TYPE_HTML_META = "html.meta";
	public static final String TYPE_HTML_FORM = "html.form";
	public static final String TYPE_HTML_OBJECT = "html.object";
	public static final String TYPE_HTML_EMBED_SRC = "html.embed.src";
	public static final String TYPE_CSS = "css";
	public static final String TYPE_SWF = "swf";

	private Integer id;
	/**
	 * Starts null and stays null unless it is set.
	 */
	private Integer nodeId = null;
	private String type;
	/**
	 * The parent pair and the child pair each identify a content plus a variation of it, at the
	 * two ends of the link.
	 */
	private Integer parentContentsId;
	private Integer parentVariationId;
	private Integer childContentsId;
	private Integer childVariationId;
	/**
	 * The only fragment kept anywhere in these beans, since ContentsBean always builds URLs with a
	 * null fragment. Null means the link had no fragment.
	 */
	private String urlFragment = null;

	/**
	 * idを取得します。
	 * @return id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * idを設定します。
	 * @param id id
	 */
	public void setId(final Integer id) {
		this.id = id;
	}

	/**
	 * nodeIdを取得します。
	 * @return nodeId
	 */
	public Integer getNodeId() {
		return nodeId;
	}

	/**
	 * nodeIdを設定します。
	 * @param nodeId nodeId
	 */
	public void setNodeId(final Integer nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * typeを取得します。
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * typeを設定します。
	 * @param type type
	 */
	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * parentContentsIdを取得します。
	 * @return parentContentsId
	 */
	public Integer getParentContentsId() {
		return parentContentsId;
	}

	/**
	 * parentContentsIdを設定します。
	 * @param parentContentsId parentContentsId
	 */
	public void setParentContentsId(final Integer parentContentsId) {
		this.parentContentsId = parentContentsId;
	}

	/**
	 * parentVariationIdを取得します。
	 * @return parentVariationId
	 */
	public Integer getParentVariationId() {
		return parentVariationId;
	}

	/**
	 * parentVariationIdを設定します。
	 * @param parentVariationId parentVariationId
	 */
	public void setParentVariationId(final Integer parentVariationId) {
		this.parentVariationId = parentVariationId;
	}

	/**
	 * childContentsIdを取得します。
	 * @return childContentsId
	 */
	public Integer getChildContentsId() {
		return childContentsId;
	}

	/**
	 * childContentsIdを設定します。
	 * @param childContentsId childContentsId
	 */
	public void setChildContentsId(final Integer childContentsId) {
		this.childContentsId = childContentsId;
	}

	/**
	 * childVariationIdを取得します。
	 * @return childVariationId
	 */
	public Integer getChildVariationId() {
		return childVariationId;
	}

	/**
	 * childVariationIdを設定します。
	 * @param childVariationId childVariationId
	 */
	public void setChildVariationId(final Integer childVariationId) {
		this.childVariationId = childVariationId;
	}

	/**
	 * urlFragmentを取得します。
	 * @return urlFragment
	 */
	public String getUrlFragment() {
		return urlFragment;
	}

	/**
	 * urlFragmentを設定します。
	 * @param urlFragment urlFragment
	 */
	public void setUrlFragment(final String urlFragment) {
		this.urlFragment = urlFragment;
	}
}
