/*
 * Wraps a content item and one of its variations as the top-level CONTENTS_AND_VARIATION entry in
 * analysis reports. buildNode always writes the variation's metadata: thumbnail, method, type,
 * size, last-modified time, encoding and content types. It adds the contents' extension only in
 * the resource report. loadChild chooses, per report mode, which related records become children
 * and collects them from several DAO singletons into one list. The order of appending is the order
 * of the returned children, and modes it does not list return null. Every lookup except the
 * parameter-pattern load is keyed by projectId and this variation's id.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.CSSNodesDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.HtmlNodesDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ParameterPatternDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.apache.commons.lang.time.DateFormatUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * コンテンツとそのバリエーションを出力するためのクラスです。
 */
public class ContentsAndVariationContainer extends AbstractContentsAndVariationContainer {
	private static final String ELEMENT_NAME_ROOT = "CONTENTS_AND_VARIATION";
	
	/**
	 * コンストラクタです。
	 * @param contents ContentsBeanのインスタンス
	 * @param variation ContentsVariationBeanのインスタンス
	 */
	public ContentsAndVariationContainer(ContentsBean contents, ContentsVariationBean variation) {
		super(ELEMENT_NAME_ROOT, contents, variation);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		Element elm = (Element) super.buildNode(projectId, mode, doc);
		// These metadata elements are written in every mode, in this fixed order, before any
		// mode-specific addition.
		super.buildElement(elm, ELEMENT_NAME_THUMBNAIL_ID, this.variation.getThumbnailId());
		super.buildTextElement(elm, ELEMENT_NAME_METHOD, this.variation.getMethod());
		super.buildIntElement(elm, ELEMENT_NAME_TYPE, this.variation.getType());
		super.buildElement(elm, ELEMENT_NAME_SIZE, this.variation.getSize());
		// The raw date is written first. A formatted copy is added only when a date exists, so a
		// null date yields no LAST_MODIFIED_FORMAT element.
		super.buildDateElement(elm, ELEMENT_NAME_LAST_MODIFIED, this.variation.getLastModified());
		Date date = this.variation.getLastModified();
		if (date != null) {
			// commons-lang's ISO_DATETIME_TIME_ZONE_FORMAT uses the pattern
			// yyyy-MM-dd'T'HH:mm:ssZZ, in the JVM's default time zone.
			super.buildTextElement(elm, ELEMENT_NAME_LAST_MODIFIED_FORMAT, DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT.format(date));
		}
		super.buildTextElement(elm, ELEMENT_NAME_RIDUAL_ENCODING, this.variation.getRidualEncoding());
		super.buildTextElement(elm, ELEMENT_NAME_RIDUAL_CONTENT_TYPE, this.variation.getRidualContentType());
		super.buildTextElement(elm, ELEMENT_NAME_HTTP_CONTENT_TYPE, this.variation.getHttpContentType());
		super.buildTextElement(elm, ELEMENT_NAME_HTTP_CONTENT_SCRIPT_TYPE, this.variation.getHttpContentScriptType());

		switch (mode) {
		// Only the resource report also shows the file extension, and it comes from the contents,
		// not the variation.
		case TransformerMap.ANALYZE_REPORT_RESOURCE:
			super.buildTextElement(elm, ELEMENT_NAME_EXTENSION, this.contents.getExtension());
			break;
		default:
		}
		
		return elm;
	}

	/**
	 * {@inheritDoc}
	 */
	public AbstractNodable[] loadChild(Integer projectId, int mode)
			throws Throwable {
		// Each branch either assigns list or returns directly. Branches that call add or addAll
		// need the first DAO result to be a mutable list.
		List<AbstractNodable> list = null;
		Integer variationId = this.variation.getId();
		
		switch (mode) {
		case TransformerMap.ANALYZE_REPORT_PAGES:
			{
				// The pages report lists supplements, then one HTMLExistsContainer that summarises
				// tag and attribute counts.
				list = ContentsSupplementDAO.instance.findForReportPages(projectId, variationId);
				int styleTag = HtmlNodesDAO.instance.countTagByName(projectId, variationId, HtmlNodeBean.TAG_STYLE);
				int scriptTag = HtmlNodesDAO.instance.countTagByName(projectId, variationId, HtmlNodeBean.TAG_SCRIPT);
				int framesetTag = HtmlNodesDAO.instance.countTagByName(projectId, variationId, HtmlNodeBean.TAG_FRAMESET);
				int styleAttr = HtmlNodesDAO.instance.countByFlag(projectId, variationId, HtmlNodeBean.FLAG_INCLUDE_STYLE);
				int scriptHandlerAttr = HtmlNodesDAO.instance.countByFlag(projectId, variationId, HtmlNodeBean.FLAG_INCLUDE_SCRIPT);
				// The constructor's argument order differs from the counting order: script-handler
				// attributes, script tags, style attributes, style tags, frameset tags. Swapping
				// any two would mislabel the counts.
				list.add(new HTMLExistsContainer(scriptHandlerAttr, scriptTag, styleAttr, styleTag, framesetTag));
			
				return list.toArray(new AbstractNodable[0]);
			}
		// The lost-link and objects reports both show only the pages that refer to this variation.
		case TransformerMap.ANALYZE_REPORT_LOST: // 親へ
		case TransformerMap.ANALYZE_REPORT_OBJECTS:
			return (AbstractNodable[]) ContentsAndVariationDAO.instance.findParentsByVariationId(projectId, variationId).toArray(new AbstractNodable[0]);
		case TransformerMap.ANALYZE_REPORT_STYLE_CSS_SELECTOR:
			{
				// Stylesheet selectors come first, then inline style attributes, then style
				// elements of the page.
				list = CSSNodesDAO.instance.findSelectorNodesByVariationId(projectId, variationId);
				list.addAll(HtmlNodesDAO.instance.findAttributeByVariationId(projectId, variationId, HtmlNodeBean.ATTRIBUTE_STYLE));
				list.addAll(HtmlNodesDAO.instance.findNodeByTypeAndName(projectId, variationId, HtmlNodeBean.TYPE_ELEMENT_INTEGER, HtmlNodeBean.TAG_STYLE));
				return list.toArray(new AbstractNodable[0]);
			}
		case TransformerMap.ANALYZE_REPORT_RESOURCE:
			// Only supplements whose name matches the image LIKE pattern are returned.
			list = ContentsSupplementDAO.instance.findLikeName(projectId, variationId, ContentsSupplementBean.HQL_LIKE_IMAGE);
			return list.toArray(new AbstractNodable[0]);
		case TransformerMap.ANALYZE_REPORT_OUTLINK:
			{
				// Referring pages come first, then the recheck supplements, then the parameter
				// pattern if it applies.
				list = ContentsAndVariationDAO.instance.findParentsByVariationId(projectId, variationId);
				list.addAll(ContentsSupplementDAO.instance.findByName(projectId, variationId, ContentsSupplementBean.SUPPLEMENT_RECHECK));
				Integer paraId = this.variation.getParameterPatternId();
				// The pattern is added only when a pattern id is set and the URL query is empty.
				// Because length() is called, getUrlQuery() is expected to be non-null whenever a
				// pattern id exists.
				if (paraId != null && this.variation.getUrlQuery().length() <= 0) {
					list.add(ParameterPatternDAO.instance.load(projectId, paraId));
				}
				return list.toArray(new AbstractNodable[0]);
			}
		case TransformerMap.SITE_LOG:
			// 課題一覧からの出力
			return (AbstractNodable[]) ProjectLogDAO.instance.findIssueVariation(projectId, this.variation.getId()).toArray(new AbstractNodable[0]);
		case TransformerMap.ANALYZE_REPORT_DETAIL:
			// コンテンツ表示部
			list = ContentsAndVariationDAO.instance.findParentsByVariationId(projectId, variationId);
			list.addAll(ContentsAndVariationDAO.instance.findChildrenByVariationId(projectId, variationId));
			list.addAll(ContentsSupplementDAO.instance.findByVariationId(projectId, variationId));
			list.addAll(HtmlNodesDAO.instance.findNodeByTypeAndName(projectId, variationId, HtmlNodeBean.TYPE_ELEMENT_INTEGER, HtmlNodeBean.TAG_FORM));
			list.addAll(ProjectLogDAO.instance.findByVariationId(projectId, variationId));
			list.addAll(HtmlNodesDAO.instance.findAttributeByVariationId(projectId, variationId, HtmlNodeBean.ATTRIBUTE_CLASS));
			list.addAll(HtmlNodesDAO.instance.findAttributeByVariationId(projectId, variationId, HtmlNodeBean.ATTRIBUTE_ID));
			list.addAll(HtmlNodesDAO.instance.findAttributesByVariationIdForScript(projectId, variationId));
			list.addAll(HtmlNodesDAO.instance.findNodeByTypeAndName(projectId, variationId, HtmlNodeBean.TYPE_ELEMENT_INTEGER, HtmlNodeBean.TAG_SCRIPT));
			list.addAll(ContentsAndVariationDAO.instance.findResourcesWithTag(projectId, variationId));
			list.addAll(CSSNodesDAO.instance.findSelectorNodesByVariationId(projectId, variationId));
			list.addAll(HtmlNodesDAO.instance.findAttributeByVariationId(projectId, variationId, HtmlNodeBean.ATTRIBUTE_STYLE));
			return list.toArray(new AbstractNodable[0]);
		case TransformerMap.ANALYZE_REPORT_OBJECTS_TAG_DETAIL:
			// The tag-detail report starts from the variation's HTML root nodes, which lead down
			// the rest of the tree.
			return (AbstractNodable[]) HtmlNodesDAO.instance.findRoot(projectId, variationId).toArray(new AbstractNodable[0]);
		case TransformerMap.ANALYZE_REPORT_FORM:
			return (AbstractNodable[]) HtmlNodesDAO.instance.findNodeByTypeAndName(projectId, variationId, HtmlNodeBean.TYPE_ELEMENT_INTEGER, HtmlNodeBean.TAG_FORM).toArray(new AbstractNodable[0]);
		case TransformerMap.ANALYZE_REPORT_SCRIPT:
			{
				// Script-related attributes come first, then script elements.
				list = HtmlNodesDAO.instance.findAttributesByVariationIdForScript(projectId, variationId);
				list.addAll(HtmlNodesDAO.instance.findNodeByTypeAndName(projectId, variationId, HtmlNodeBean.TYPE_ELEMENT_INTEGER, HtmlNodeBean.TAG_SCRIPT));
				return list.toArray(new AbstractNodable[0]);
			}
		// Any mode not listed gives this entry no children.
		default:
			return null;
		}
	}
}
