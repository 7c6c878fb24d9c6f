/*
 * Gives rating plugins a query interface bound to one project and one analysis history. Rating
 * creates one instance per rating pass and passes it to every plugin's rating method. Each method
 * forwards its criteria plus the two stored ids to the matching ContentsAndVariationDAO query and
 * returns that count unchanged, and any failure goes straight back to the plugin. The object holds
 * no other state, so plugins cannot reach another history through it.
 */
package jp.co.pelvaza.ridual.r2.rating;

import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;

/**
 * 評価プラグインが利用する共通API
 */
public class RatingCommonAPI{
	/**
	 * The child node is matched by node type code and name, and both are forwarded in the same
	 * order as received.
	 */
	public int countPagesByTagHasChildNode(String tag, Integer childtype, String childname) throws Throwable{
		return ContentsAndVariationDAO.instance.countByTagAndChildNode(
				this.projectId, this.historyId, tag, childtype, childname);
	}

	public int countPagesByTagHasValidAttribute(String tag, String attr) throws Throwable{
		return ContentsAndVariationDAO.instance.countByTagHasValidAttribute(
				this.projectId, this.historyId, tag, attr);
	}

	public int countPagesByTagWithoutValidAttribute(String tag, String attr) throws Throwable{
		return ContentsAndVariationDAO.instance.countByTagWithoutValidAttribute(
				this.projectId, this.historyId, tag, attr);
	}

	/**
	 * Arguments keep their order: first the node a page must contain, then the node it must not
	 * contain. The DAO method called is countPagesHasTagAndWithoutTag.
	 */
	public int countPagesHasNodeAndWithoutNode(Integer hasNodeType, String hasNodeName, Integer withoutNodeType, String withoutNodeName) throws Throwable{
		return ContentsAndVariationDAO.instance.countPagesHasTagAndWithoutTag(
				this.projectId, this.historyId, hasNodeType, hasNodeName, withoutNodeType, withoutNodeName);
	}

	public int countPagesByTag(String name) throws Throwable{
		return ContentsAndVariationDAO.instance.countByTag(
				this.projectId, this.historyId, name);
	}

	public int countPagesHasNoEmptyTag(String name) throws Throwable{
		return ContentsAndVariationDAO.instance.countPagesHasNoEmptyTag(
				this.projectId, this.historyId, name);
	}
	
	/**
	 * Takes no criteria; the DAO's countHasHn decides which heading tags count.
	 */
	public int countPagesHasHn() throws Throwable{
		return ContentsAndVariationDAO.instance.countHasHn(
				this.projectId, this.historyId);
	}
	
	
	public int countPagesByNodeFlag(String flag) throws Throwable{
		return ContentsAndVariationDAO.instance.countPagesByNodeFlag(
				this.projectId, this.historyId, flag);
	}
	
	public int countPagesByNodeType(Integer type) throws Throwable{
		return ContentsAndVariationDAO.instance.countPagesByNodeType(
				this.projectId, this.historyId, type);
	}

	public int countPagesByAttribute(String name) throws Throwable{
		return ContentsAndVariationDAO.instance.countByAttribute(
				this.projectId, this.historyId, name);
	}

	public int countPagesByAttributes(String name1,String name2) throws Throwable{
		return ContentsAndVariationDAO.instance.countByAttributes(
				this.projectId, this.historyId, name1,name2);
	}

	/**
	 * The _Insensitive suffix mirrors the DAO method it calls, and the comparison itself happens
	 * there.
	 */
	public int countPagesByAttributeValue_Insensitive(String name, String value) throws Throwable{
		return ContentsAndVariationDAO.instance.countByAttributeValue_Insensitive(
				this.projectId, this.historyId, name, value);
	}

	public int countPagesByTagAndAttributeValue_Insensitive(String tag,String attr, String value) throws Throwable{
		return ContentsAndVariationDAO.instance.countByTagAndAttributeValue_Insensitive(
				this.projectId, this.historyId, tag, attr, value);
	}

	public int countIncludedHalfKanaPages() throws Throwable{
		return ContentsAndVariationDAO.instance.countIncludedHalfKana(
				this.projectId, this.historyId);
	}

	public int countIncludedWrongCharPages() throws Throwable{
		return ContentsAndVariationDAO.instance.countIncludedWrongChar(
				this.projectId, this.historyId);
	}

	/**
	 * Counterpart of countPagesByTagHasChildNode; it calls countByTagWithoutChildNode with the
	 * same arguments.
	 */
	public int countPagesByTagWithoutChildNode(String tag, Integer childtype, String childname) throws Throwable{
		return ContentsAndVariationDAO.instance.countByTagWithoutChildNode(
				this.projectId, this.historyId, tag, childtype, childname);
	}

	public int countPagesByNodeWithoutParentTag(Integer nodetype, String nodename, String parenttag) throws Throwable{
		return ContentsAndVariationDAO.instance.countByNodeWithoutParentTag(
				this.projectId, this.historyId, nodetype, nodename, parenttag);
	}
	/**
	 * The int nest is boxed into an Integer because countByTableDepth takes an Integer.
	 */
	public int countPageTableNest(int nest) throws Throwable{
		return ContentsAndVariationDAO.instance.countByTableDepth(
				this.projectId, this.historyId, new Integer(nest));
	}

	/**
	 * Declares Throwable even though it only stores the ids, so every caller has to handle or
	 * declare it.
	 */
	public RatingCommonAPI(Integer projectId, Integer historyId)
		throws Throwable{
		this.projectId = projectId;
		this.historyId = historyId;
	}

	/**
	 * プロジェクトID保管
	 */
	private final Integer projectId;

	/**
	 * 履歴ID保管
	 */
	private final Integer historyId;
}
