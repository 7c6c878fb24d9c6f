/*
 * Gives the program one shared data-access object that runs named queries about contents and their
 * variations in a project's database, keyed mostly by history id, and returns lists, single
 * containers, counts, a date or tabulation maps. Most public methods only pick a query name, order
 * its parameters and call an inherited helper; failures are recorded with RidualServerLogDAO under
 * one tag and rethrown unchanged. List lookups share two private findByNameWithLog overloads
 * chosen by parameter type. sumByIsInner, findMAXCharcodeByIsInner and findByURL reshape their
 * input or rows themselves, and sumByIsInner alone manages its own session with a retry loop.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.net.URL;
import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.common.tabulationmap.TabulationMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.HtmlNodeBean;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/*******************************************************************************
 * ContentsAndVariationDAO
 ******************************************************************************/
public class ContentsAndVariationDAO extends DefaultProjectDAO {
	/**
	 * Eagerly created sole instance; the private constructor leaves this field as the only way to
	 * reach the DAO.
	 */
	public static final ContentsAndVariationDAO instance = new ContentsAndVariationDAO();
	/**
	 * 拡張子別集計用のHQL名
	 */
	private static final String[] EXTENSION_TABULATION_HQL_NAMES =
	{
		"contentsVariation.countAndSumAllByExtension",
		"contentsVariation.countCompleteByExtension",
		"contentsVariation.countIncompleteByExtension",
		"contentsVariation.countLostByExtension",
		"contentsVariation.countUnidentifiedByExtension",
	};
	

	/**
	 * コンテンツタイプ別集計用のHQL名
	 */
	private static final String[] CONTENT_TYPE_TABULATION_HQL_NAMES =
	{
		"contentsVariation.countAndSumAllByContentType",
		"contentsVariation.countCompleteByContentType",
		"contentsVariation.countIncompleteByContentType",
		"contentsVariation.countLostByContentType",
		"contentsVariation.countUnidentifiedByContentType",
	};
	
	/**
	 * private constructor
	 */
	private ContentsAndVariationDAO() {
		// Hands the serializable isolation constant from SessionFactoryController to
		// DefaultProjectDAO; the session factories and query helpers used throughout this class
		// come from that base class.
		super(SessionFactoryController.ISOLATION_SERIALIZABLE);
	}

	/**
	 * ContentsAndVariationContainerを返す
	 * @param variation
	 * @return
	 */
	public ContentsAndVariationContainer load(Integer projectId,Integer variation) throws Throwable {
		try {
			// loadByName fetches one object by the variation id in the given project; the cast
			// assumes the result is a ContentsAndVariationContainer, and any other type raises a
			// ClassCastException inside this try, so the catch below logs it.
			return (ContentsAndVariationContainer)super.loadByName(projectId,"contentsVariation.load",variation);
		}
		catch (Throwable t) {
			// Records the failure under the shared tag and then rethrows the same Throwable, so
			// callers still see the original exception type and stack; every try block in this
			// class repeats this record-then-rethrow pair.
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 指定したHISTORYに紐づくContentsAndVariationContainerを返す
	 * @param historyId
	 * @return
	 */
	public List findByHistoryId(Integer projectId, Integer historyId) throws Throwable {
		// A single Integer argument makes Java pick the Integer overload of findByNameWithLog.
		return findByNameWithLog(projectId, "contentsAndVariation.findByHistoryId",historyId);
	}
	/**
	 * 指定したHISTORYに紐づくContentsAndVariationContainerを返す
	 */
	public List findByIsInner(Integer projectId, Integer historyId,boolean isInner) throws Throwable {
		// History id first, then the inner flag boxed with Boolean.valueOf; the array positions
		// bind to the named query's parameters in that order.
		return findByNameWithLog(projectId, "contentsAndVariation.findByIsInner",new Object[]{historyId,Boolean.valueOf(isInner)});
	}
	/**
	 * 指定したHISTORYに紐づくContentsAndVariationContaine（PageのみのSQLを返す)
	 */
	public List findPagesByIsInner(Integer projectId, Integer historyId,boolean isInner) throws Throwable {
		// Same parameters and order as findByIsInner; only the query name differs.
		return findByNameWithLog(projectId, "contentsAndVariation.findPagesByIsInner",new Object[]{historyId,Boolean.valueOf(isInner)});
	}
	/**
	 * 指定したHISTORYに紐づくContentsAndVariationContainerを返す【INNER-リソース】
	 * @param historyId
	 * @return
	 */
	public List findResources(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsAndVariation.findResources",historyId);
	}
	/**
	 * 指定したHISTORYのアクセシビリティメッセージを返す
	 */
	public List findAccessibilityMessages(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsVariation.findAccessibilityMessages",historyId);
	}

	/**
	 * 指定したHISTORYのロストの ContentsAndVariationContainerを返す
	 * @param historyId
	 * @return
	 */
	public List findLost(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsAndVariation.findLost",historyId);
	}
	/**
	 * 指定したHISTORYのオブジェクトコンテンツに紐づくContentsAndVariationContainerを返す
	 * @param historyId
	 * @return
	 */
	public List findForObjects(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsVariation.findForObjects",historyId);
	}
	
	/**
	 * 指定したHISTORYページで<object>タグを含み、<param>タグのListを含むContentsAndVariationContainerを返す
	 * @param historyId
	 * @return
	 */
	public List findForObjectsTagDetail(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsVariation.findForObjectsTagDetail",historyId);
	}
	/**
	 * 指定したHISTORYのスクリプトコンテンツに紐づくContentsAndVariationContainerを返す
	 * @param historyId
	 * @return
	 */
	public List findScript(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsAndVariation.findScript",historyId);
	}
	/**
	 * 指定したHISTORYのフォームコンテンツに紐づくContentsAndVariationContainerを返す
	 * @param historyId
	 * @return
	 */
	public List findForm(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsAndVariation.findForm",historyId);
	}
	/**
	 * 指定したHISTORYの指定リレーション種別に紐づくContentsAndVariationContainerを返す
	 * @param historyId
	 * @return
	 */
	public List findByRelationType(Integer projectId, Integer historyId,String link_kbn) throws Throwable {
		// Unlike the other two-parameter lookups, the relation kind comes first and the history id
		// second; swapping them would bind each value to the wrong query parameter.
		return findByNameWithLog(projectId, "contents.findByRelationType",new Object[]{link_kbn,historyId});
	}
	/**
	 * 指定したHISTORYのNODE_FLAGに紐づくContentsVariationContainerを返す
	 * @param historyId
	 * @return
	 */
	public List findByNodeFlag(Integer projectId, Integer historyId,String nodeFlag) throws Throwable {
		// History id first, node flag string second, the same layout countPagesByNodeFlag uses.
		return findByNameWithLog(projectId, "contentsVariation.findByNodeFlag",new Object[]{historyId,nodeFlag});
	}
	/**
	 * 指定したVARIATIONに紐づく親のContentsAndVariationContainerを返す
	 * @param variation
	 * @return
	 */
	public List findParentsByVariationId(Integer projectId,Integer variation) throws Throwable {
		// Keyed by a variation id instead of a history id; findChildrenByVariationId,
		// findResourcesWithTag and findChildWithCSSNode below take the same kind of key, and
		// findParentsByParameterPatternId takes a parameter-pattern id.
		return findByNameWithLog(projectId,"contentsVariation.findParentsByVariationId",variation);
	}
	/**
	 * 指定したPARAMETER_PATTERNに紐づく親のContentsAndVariationContainerを返す
	 * @param parameterPattern
	 * @return
	 */
	public List findParentsByParameterPatternId(Integer projectId,Integer parameterPattern) throws Throwable {
		return findByNameWithLog(projectId,"contentsVariation.findParentsByParameterPatternId",parameterPattern);
	}
	/**
	 * 指定したVARIATIONに紐づく子のContentsAndVariationContainerを返す
	 * @param variation
	 * @return
	 */
	public List findChildrenByVariationId(Integer projectId,Integer variation) throws Throwable {
		return findByNameWithLog(projectId,"contentsVariation.findChildrenByVariationId",variation);
	}

	/**
	 * 指定したVARIATIONに紐づく子のContentsAndVariationContainerを返す
	 * @param variation
	 * @return
	 */
	public List findResourcesWithTag(Integer projectId,Integer variation) throws Throwable {
		return findByNameWithLog(projectId,"contentsVariation.findResourcesWithTag",variation);
	}

	/**
	 * 指定したVARIATIONに紐づく子のContentsAndVariationContainerを返す
	 * @param variation
	 * @return
	 */
	public List findChildWithCSSNode(Integer projectId,Integer variation) throws Throwable {
		return findByNameWithLog(projectId,"contentsVariation.findChildWithCSSNode",variation);
	}
	

	/**
	 * 指定したHISTORYの指定のDepthを持つページを走査
	 */
	public List findByTableDepth(Integer projectId, Integer historyId,Integer depth) throws Throwable {
		// Same two parameters in the same order as countByTableDepth: history id, then depth.
		return findByNameWithLog(projectId, "contentsVariation.findByTableDepth",new Object[]{historyId,depth});
	}
	/**
	 * 指定したHISTORYのHALF_KANAを持つページを走査
	 */
	public List findIncludedHalfKana(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsVariation.findIncludedHalfKana",historyId);
	}

	/**
	 * 指定したHISTORYのWRONG_CHARを持つページを走査
	 */
	public List findIncludedWrongChar(Integer projectId, Integer historyId) throws Throwable {
		return findByNameWithLog(projectId, "contentsVariation.findIncludedWrongChar",historyId);
	}

	/**
	 * 指定したHISTORYのLOGを持つページを走査
	 */
	public List findHasLog(Integer projectId, Integer historyId) throws Throwable{
		return findByNameWithLog(projectId, "contentsVariation.findHasLog",historyId);
	}
	
	/**
	 * 指定したHISTORYのEMAIL文字列を返す
	 * @param historyId
	 * @return
	 */
	public String[] findContact(Integer projectId, Integer historyId) throws Throwable {
		// toArray with a String[0] template needs every row of the query to be a String, otherwise
		// it throws ArrayStoreException; that happens after findByNameWithLog has returned, so it
		// is not logged. An empty result gives an empty array, not null.
		return (String[])findByNameWithLog(projectId, "contents.findContact",historyId).toArray(new String[0]);
	}
	/**
	 * 指定したHISTORYに対して拡張子で集計します。
	 * @param historyId
	 * @return
	 */
	public TabulationMap tabulationByExtension(Integer projectId, Integer historyId) throws Throwable {
		// Delegates to the base tabulation with five query names: a combined count-and-sum over
		// all rows followed by counts for complete, incomplete, lost and unidentified, each
		// grouped by extension.
		return super.tabulation(projectId, historyId, EXTENSION_TABULATION_HQL_NAMES);
	}
	/**
	 * 指定したHISTORYのInnerページを計測します。
	 */
	public int countInnerPagesByHistoryId(Integer projectId, Integer historyId)throws Throwable {
		try {
			// This is the same named query as countInnerByType, with the content type fixed to
			// TYPE_HTML.
			return super.countByName(projectId,"contentsVariation.countByType",new Object[] {historyId,new Integer(ContentsVariationBean.TYPE_HTML)});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定したHISTORYのInnerコンテンツを計測します。
	 */
	public int countInnerByType(Integer projectId, Integer historyId,int contenttype)throws Throwable {
		try {
			// The int content type is boxed because the parameter array holds objects; historyId
			// must stay first.
			return super.countByName(projectId,"contentsVariation.countByType",new Object[] {historyId,new Integer(contenttype)});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定したHISTORYのInnerリソースの数を計測します。
	 * @param historyId
	 * @return
	 */
	public int countInnerResources(Integer projectId, Integer historyId)throws Throwable {
		try {
			// This count and the three after it use contentsAndVariation query names and take only
			// the history id, while most other counts here use the contentsVariation group.
			return super.countByName(projectId,"contentsAndVariation.countInnerResources",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定したHISTORYのLOSTの数を計測します。
	 * @param historyId
	 * @return
	 */
	public int countLostPages(Integer projectId, Integer historyId) throws Throwable{
		try {
			return super.countByName(projectId,"contentsAndVariation.countLostPages",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定したHISTORYのLOSTリソースの数を計測します。
	 * @param historyId
	 * @return
	 */
	public int countLostResource(Integer projectId, Integer historyId) throws Throwable{
		try {
			return super.countByName(projectId,"contentsAndVariation.countLostResources",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定したHISTORYのアウトリンクの数を計測します。
	 * @param historyId
	 * @return
	 */
	public int countOutLink(Integer projectId, Integer historyId) throws Throwable{
		try {
			// Counts out-links; like every count here, the query's result reaches the caller as an
			// int through countByName.
			return super.countByName(projectId,"contentsAndVariation.countOuter",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 指定したHISTORYの指定のタグを持つページの数を計測します。
	 * @param historyId
	 * @param nodeName
	 * @return
	 */
	public int countByTag(Integer projectId, Integer historyId,String nodeName) throws Throwable{
		try {
			// Shares the countByNodeName query with countByAttribute; only the node type differs,
			// TYPE_ELEMENT_INTEGER here and TYPE_ATTRIBUTE_INTEGER there, so one query counts
			// pages by tag or by attribute.
			return super.countByName(projectId,"contentsVariation.countByNodeName",new Object[] {historyId,HtmlNodeBean.TYPE_ELEMENT_INTEGER,nodeName});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 指定のノードを持ち、別の指定ノードを持たないページの数を計測します。
	 */
	public int countPagesHasTagAndWithoutTag(Integer projectId, Integer historyId,Integer hasNodeType,String hasNodeName,Integer withoutNodeType,String withoutNodeName)throws Throwable{
		try {
			// Five parameters in fixed order: history id, the type and name of the node a page
			// must have, then the type and name of the node it must lack.
			return super.countByName(projectId,"contentsVariation.countPagesHasNodeAndWithoutNode",new Object[] {historyId,hasNodeType,hasNodeName,withoutNodeType,withoutNodeName});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定のHISTORYで指定の種別・名前のノードを計測します。
	 */
	public int countNode(Integer projectId, Integer historyId,Integer nodetype,String nodeName) throws Throwable{
		try {
			// Here the caller supplies the node type, instead of it being fixed as in countByTag
			// and countByAttribute.
			return super.countByName(projectId,"contentsVariation.countNode",new Object[] {historyId,nodetype,nodeName});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 指定のHISTORYで指定の属性を持つページの数を計測します。
	 * @param historyId
	 * @param attr
	 * @return
	 */
	public int countByAttribute(Integer projectId, Integer historyId,String attr) throws Throwable{
		try {
			// Same query and parameter order as countByTag, with the node type fixed to attribute.
			return super.countByName(projectId,"contentsVariation.countByNodeName",new Object[] {historyId,HtmlNodeBean.TYPE_ATTRIBUTE_INTEGER,attr});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 指定のHISTORYで指定の属性を持つ有効なページの数を計測します。
	 * @param historyId
	 * @param attr
	 * @return
	 */
	public int countByValidAttribute(Integer projectId, Integer historyId,String attr) throws Throwable{
		try {
			// Uses countByValidNode instead of countByNodeName; the parameters are laid out
			// exactly as in countByAttribute, so both can be run for the same attribute name.
			return super.countByName(projectId,"contentsVariation.countByValidNode",new Object[] {historyId,HtmlNodeBean.TYPE_ATTRIBUTE_INTEGER,attr});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定のHISTORYでHn1以上を持つページの数を計測します。
	 * @param historyId
	 * @return
	 */
	public int countHasHn(Integer projectId, Integer historyId) throws Throwable{
		try {
			return super.countByName(projectId,"contentsVariation.countHasHn",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 指定のHISTORYで指定の属性を持つページの数を計測します。
	 * @param historyId
	 * @param attr
	 * @param value
	 * @return
	 */
	public int countByAttributes(Integer projectId, Integer historyId,String attr,String value) throws Throwable{
		try {
			// Adds the attribute value as a fourth parameter after the attribute name, again with
			// the node type fixed to attribute.
			return super.countByName(projectId,"contentsVariation.countByNodes",new Object[] {historyId,HtmlNodeBean.TYPE_ATTRIBUTE_INTEGER,attr,value});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 指定のHISTORYで指定の親タグに指定の子タグが存在するページの数を計測します。
	 * @param historyId
	 * @param parentTag
	 * @param childType
	 * @param childName
	 * @return
	 */
	public int countByTagAndChildNode(Integer projectId, Integer historyId,String parentTag,Integer childType,String childName) throws Throwable{
		try {
			// The parent tag comes before the child's type and name; countByTagWithoutChildNode
			// passes the same four parameters in the same order to its own query.
			return super.countByName(projectId,"contentsVariation.countByTagAndChildNode",new Object[] {historyId,parentTag,childType,childName});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定のHISTORYで指定の親Elementタグに指定の有効Attributeが存在するページの数を計測します。
	 * @param historyId
	 * @param parentTag
	 * @param attr
	 * @return
	 */
	public int countByTagHasValidAttribute(Integer projectId, Integer historyId,String parentTag,String attr) throws Throwable{
		try {
			// History id, parent element tag, attribute name; countByTagWithoutValidAttribute
			// takes the identical triple.
			return super.countByName(projectId,"contentsVariation.countByTagHasValidAttribute",new Object[] {historyId,parentTag,attr});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定のHISTORYで指定の属性値が存在するページの数を大文字/小文字を区別せず計測します。
	 * @param historyId
	 * @param attr
	 * @return
	 */
	public int countByAttributeValue_Insensitive(Integer projectId, Integer historyId,String attr,String value) throws Throwable{
		try {
			// Unlike countByAttributes, no node type is passed; the query receives only history
			// id, attribute name and value.
			return super.countByName(projectId,"contentsVariation.countByAttributeInsensitiveValue",new Object[] {historyId,attr,value});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定のHISTORYで指定のタグの属性値が存在するページの数を大文字/小文字を区別せず計測します。
	 * @param historyId
	 * @param attr
	 * @return
	 */
	public int countByTagAndAttributeValue_Insensitive(Integer projectId, Integer historyId,String tag,String attr,String value) throws Throwable{
		try {
			// Like countByAttributeValue_Insensitive, with a tag name placed between the history
			// id and the attribute name.
			return super.countByName(projectId,"contentsVariation.countByTagAndAttributeInsensitiveValue",new Object[] {historyId,tag,attr,value});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定のHISTORYで指定の親Elementタグに指定の有効Attributeが存在しないページの数を計測します。
	 * @param historyId
	 * @param parentTag
	 * @param attr
	 * @return
	 */
	public int countByTagWithoutValidAttribute(Integer projectId, Integer historyId,String parentTag,String attr) throws Throwable{
		try {
			return super.countByName(projectId,"contentsVariation.countByTagWithoutValidAttribute",new Object[] {historyId,parentTag,attr});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定のHISTORYで指定の親Elementタグ以外に所定の子タグを含むページの数を計測します。
	 * @param historyId
	 * @param nodetype
	 * @param nodeName
	 * @param parentTag
	 * @return
	 */
	public int countByNodeWithoutParentTag(Integer projectId, Integer historyId,Integer nodetype,String nodeName,String parentTag) throws Throwable{
		try {
			// The node type and name precede the parent tag here, the reverse of
			// countByTagAndChildNode, so argument arrays cannot be copied between the two.
			return super.countByName(projectId,"contentsVariation.countByNodeWithoutParentTag",new Object[] {historyId,nodetype,nodeName,parentTag});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定のHISTORYで指定の親タグに指定の子タグが存在しないページの数を計測します。
	 * @param historyId
	 * @param parentTag
	 * @param childType
	 * @param childName
	 * @return
	 */
	public int countByTagWithoutChildNode(Integer projectId, Integer historyId,String parentTag,Integer childType,String childName) throws Throwable{
		try {
			return super.countByName(projectId,"contentsVariation.countByTagWithoutChildNode",new Object[] {historyId,parentTag,childType,childName});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定のHISTORYで最大の表の深さを計測します。
	 * @param historyId
	 * @return
	 */
	public int maxTableDepth(Integer projectId, Integer historyId) throws Throwable{
		try {
			// Returns a maximum rather than a count, but travels the same countByName path, so its
			// value comes back as an int.
			return super.countByName(projectId,"contentsVariation.maxTableDepth",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定のHISTORYのINNERPAGEの最新更新日を計測します。
	 * @param historyId
	 * @return
	 */
	public Date findInnerLastModified(Integer projectId,Integer historyId) throws Throwable{
		try {
			// findUniqueByName yields one result cast to Date; a result of another type fails the
			// cast inside this try and is logged.
			return (Date)super.findUniqueByName(projectId,"contentsVariation.findInnerLastModified",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 指定したHISTORYのメルアド数を計測します。
	 * @param historyId
	 * @return
	 */
	public int countContactByValue(Integer projectId, Integer historyId,String value) throws Throwable{
		try {
			// History id first, then the contact string to match.
			return super.countByName(projectId,"contents.countContactValue",new Object[] {historyId,value});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}

	/**
	 * 指定したHISTORYのリレーションの数を計測します。
	 * @param historyId
	 * @return
	 */
	public int countRelationByHistoryId(Integer projectId, Integer historyId)throws Throwable {
		try {
			return super.countByName(projectId,"contents.countRelationByHistoryId",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定したHISTORYの半角カナを持つページの数を計測します。
	 * @param historyId
	 * @return
	 */
	public int countIncludedHalfKana(Integer projectId, Integer historyId)throws Throwable {
		try {
			// Count counterpart of findIncludedHalfKana, taking only the history id;
			// countIncludedWrongChar below pairs with findIncludedWrongChar the same way.
			return super.countByName(projectId,"contentsVariation.countIncludedHalfKana",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定したHISTORYの要注意文字を持つページの数を計測します。
	 */
	public int countIncludedWrongChar(Integer projectId, Integer historyId)throws Throwable {
		try {
			return super.countByName(projectId,"contentsVariation.countIncludedWrongChar",historyId);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	/**
	 * 指定したHISTORYの指定のDepthを持つページの数を計測します。
	 */
	public int countByTableDepth(Integer projectId, Integer historyId,Integer depth)throws Throwable {
		try {
			// Same parameters in the same order as findByTableDepth.
			return super.countByName(projectId,"contentsVariation.countByTableDepth",new Object[] {historyId,depth});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * text areaなどに空白文字しか含まれないページ数を計測します。
	 */
	public int countPagesHasNoEmptyTag(Integer projectId, Integer historyId,String nodeName)throws Throwable {
		//指定のHISTORYで指定のタグが空のページの数を計測します。
		try {
			return super.countByName(projectId,"contentsVariation.countPageHasNoEmptyTag",new Object[] {historyId,nodeName});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	

	/**
	 * 指定したHISTORYの指定NODE_FLAGのページ数を計測します。<br>
	 * @param historyId
	 * @return
	 */
	public int countPagesByNodeFlag(Integer projectId, Integer historyId,String nodeFlag)throws Throwable {
		try {
			// The node flag is passed as a String after the history id, as in findByNodeFlag.
			return super.countByName(projectId,"contentsVariation.countByNodeFlag",new Object[] {historyId,nodeFlag});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	

	/**
	 * 指定したHISTORYの指定NODE_TYPEのページ数を計測します。<br>
	 * @param historyId
	 * @return
	 */
	public int countPagesByNodeType(Integer projectId, Integer historyId,Integer nodetype)throws Throwable {
		try {
			// The node type is an Integer here, unlike the String node flag of
			// countPagesByNodeFlag.
			return super.countByName(projectId,"contentsVariation.countByNodeType",new Object[] {historyId,nodetype});
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	


	/**
	 * 指定したHISTORYに対してコンテンツタイプで集計します。
	 * @param historyId
	 * @return
	 */
	public TabulationMap tabulationByContentType(Integer projectId, Integer historyId) throws Throwable {
		// Same base tabulation as tabulationByExtension, with the five measures in the same order
		// grouped by content type instead.
		return super.tabulation(projectId, historyId, CONTENT_TYPE_TABULATION_HQL_NAMES);
	}

	/**
	 * 指定したHISTORYの isInner毎の集計値を取得します
	 */
	public String[] sumByIsInner(Integer projectId,Integer historyid)throws Throwable{
		// Unlike the other methods, this one opens its own session instead of going through the
		// logged helpers, so failures are handed to the retry object rather than recorded with
		// RidualServerLogDAO.
		SessionFactory sf = super.getSessionFactory(projectId);
		// Built from the same session factory; the loop below ends only through the return or an
		// exception escaping retry, and each time retry returns a session another attempt is made.
		RetryOverException reo = new RetryOverException(sf);
		Session session = sf.openSession();
		while (true) {
			try {
				try {
					// Runs the named query with the history id as its single Integer parameter on
					// the session opened here.
					List list = super.simpleQueryByInteger(session,"contentsVariation.countByIsInner",historyid);
					// Each row must be an Object[] holding the inner flag followed by two values;
					// the [0][3] template only fixes the array type, and a row of another type
					// makes toArray throw, which the outer catch passes to retry like a query
					// failure.
					Object[][] objs = (Object[][])list.toArray(new Object[0][3]);
					// Four slots: 0 and 1 for the inner row, 2 and 3 for the other; a flag with no
					// row leaves its two slots null, and a second row with the same flag
					// overwrites the first. For rows (true, 10, 2048) and (false, 3, null) the
					// result is {"10", "2048", "3", null}.
					String[] ret = new String[4];
					int len = objs.length;
					for (int i = 0;i < len;i++) {
						this.movRet(ret,objs[i]);
					}
					return ret;
				}
				finally {
					// Closes the session after every attempt, successful or not, before the result
					// leaves or the catch asks for another session; an exception thrown by close
					// itself is also caught and goes to retry.
					session.close();
				}
			}
			catch (Throwable t) {
				// The session returned by retry is the one the next pass queries and closes.
				session = reo.retry(t);
			}
		}
	}
	//集計行の値を戻り値配列へ設定する（Innerは0～1、それ以外は2～3）
	private void movRet(String[] ret,Object[] objs) {
		// The first column picks the half of the array: true maps to base index 0, false to 2.
		Boolean b = (Boolean)objs[0];
		int baseIx = (b.booleanValue() ? 0 : 2);
		for (int i = 0;i < 2;i++) {
			// Columns 1 and 2 of the row go to baseIx and baseIx+1 as strings via toString, with
			// null kept as null rather than turned into text.
			Object obj = objs[i+1];
			ret[baseIx+i] = (obj == null ? null : obj.toString());
		}
	}

	/**
	 * 名前付きクエリで検索し、例外時はログを記録する
	 */
	private List findByNameWithLog(Integer projectId, String hqlname,Object[] param)throws Throwable {
		try {
			// Object[] overload: the array elements bind to the query parameters by position.
			return super.findByName(projectId, hqlname,param);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 名前付きクエリで検索し、例外時はログを記録する
	 * @param projectId
	 * @param hqlname
	 * @param param
	 * @return
	 * @throws Throwable
	 */
	private List findByNameWithLog(Integer projectId, String hqlname,Integer param)throws Throwable {
		try {
			// Integer overload, chosen whenever a caller passes a single id; findCSS wraps its id
			// in an array and so lands in the Object[] overload instead.
			return super.findByName(projectId, hqlname,param);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	

	
	
	/**
	 * 指定したHISTORY,URLに紐づくContentsAndVariationContainerを返す
	 * @param historyId
	 * @param url
	 * @return
	 */
	public ContentsAndVariationContainer findByURL(Integer projectId, Integer historyId, String url) throws Throwable {
		// Seven parameters in fixed order: history id, scheme, host, port, path, request method,
		// query string.
		Object[] objectarr = new Object[7];
		objectarr[0] = historyId;
		ContentsBean bean = new ContentsBean();
		// ContentsBean parses the URL and keeps its parts, read back through the getters below;
		// the returned URL is used only for its query string, and a null return is treated as
		// having no query.
		URL suburl = bean.setURL(url);
		String query;
		query = (suburl == null) ? null : suburl.getQuery();
		objectarr[1] = bean.getScheme();
		objectarr[2] = bean.getHost();
		// The port is boxed as an Integer so it fits the Object[] parameter array.
		objectarr[3] = new Integer(bean.getPort());
		objectarr[4] = bean.getPath();
		// The request method bound is always GET.
		objectarr[5] = "GET";
		// A missing query becomes the empty string instead of null, so the seventh parameter is
		// never null.
		objectarr[6] =(query==null ? "" : query); 
		try {
			// Returns the single result of the lookup cast to ContentsAndVariationContainer; a
			// failed query or cast is logged by the catch.
			return (ContentsAndVariationContainer)super.findUniqueByName(projectId, "contentsVariation.findByURL",objectarr);
		}
		catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("DB.Contents&Variation",t);
			throw t;
		}
	}
	
	/**
	 * 文字コード集計の最多コードセットの抽出をします。
	 */
	public String findMAXCharcodeByIsInner(Integer projectId, Integer historyId,boolean isInner)throws Throwable{
		List list;
		// Each row is used as an Object[] of character set name then an Integer count; the inner
		// flag is boxed after the history id.
		list = this.findByNameWithLog(projectId, "contentsAndVariation.findMAXCharcodeByIsInner",
		new Object[]{historyId,
			Boolean.valueOf(isInner)});
		Object[][] objs = (Object[][])list.toArray(new Object[0][2]);
		int objsize = objs.length;
		// No rows means no character set to report, so null is returned, distinct from the empty
		// string used when the first row's name is null.
		if (objsize == 0){
			return null; 
		}
		// base keeps the first row's count for the whole loop; every later row is compared with
		// it.
		Integer base = (Integer)objs[0][1];
		String charcode = (objs[0][0] == null ? "" : ((String)objs[0][0]));
		for(int i = 1;i < objsize;i++) {
			Integer val = (Integer)objs[i][1];
			String valchar = (String)objs[i][0];
			// A larger count replaces the whole result with that row's name, and an equal count
			// appends it after a comma. For rows (UTF-8, 5), (Shift_JIS, 5), (EUC-JP, 2) the
			// result is "UTF-8,Shift_JIS".
			if(base.intValue() < val.intValue()){
				charcode = valchar; 
			} else if(base.intValue() == val.intValue()) {
				charcode = charcode + "," + valchar; 
			}
		}
		return charcode;
	}

	/**
	 * 存在するCSSを集計
	 * @param projectId
	 * @param historyId
	 * @return
	 * @throws Throwable
	 */
	public List findCSS(Integer projectId, Integer historyId) throws Throwable {
		// The history id is wrapped in a one-element array, so this call goes through the Object[]
		// overload of findByNameWithLog.
		return findByNameWithLog(projectId, "contentsAndVariation.findCSS",new Object[]{historyId});
	}
}
