/*
 * Receives SAC parse events for one stylesheet variation and records them. Document attributes
 * become contents supplements, and when node saving is on, each media, selector, page, property,
 * comment, at-rule, import and namespace becomes a CSS node whose parent is the top of
 * parentIdStack. Start events push the new node id and end events pop it, so nodes saved in
 * between hang under it. URIs from @import and url() values are saved as relations and queued one
 * level shallower when link tracing is on. Every failure is logged through ProjectLogDAO and
 * swallowed, so parsing goes on.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.css;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSNodeBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.dao.CSSNodesDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsRelationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSet;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;

public class CSSHandler implements DocumentHandler {
	
	/**
	 * Static, so every handler puts the children it finds onto the same analysis queue.
	 */
	private static final AnalyzeQueue queue = AnalyzeQueueFactory.getAnalyzeQueue();
	private static final String EMPTY = "";
	private static final String IMPORTANT = "! important";
	private final Integer projectId;
	private final Integer historyId;
	private final Integer contentsId;
	private final Integer variationId;
	private final URL    contentsURL;
	/**
	 * Depth handed to queued children, one less than this stylesheet's depth; depth 3 queues
	 * children at 2.
	 */
	private final int depthNext;
	private final int filesLimit;
	private final boolean isTraceLink;
	private final boolean isSaveNode;
	private final String cookie;
	private final ParentIdStack parentIdStack = new ParentIdStack();
	
	public CSSHandler(final Integer projectId, final ContentsBean contents, final ContentsVariationBean variation, final int depth, final int filesLimit, final int analyzeOptionFlags, final boolean checkInner, final String cookie) throws MalformedURLException, URISyntaxException {
		super();
		this.projectId = projectId;
		this.historyId = contents.getHistoryId();
		this.contentsId = contents.getId();
		this.variationId = variation.getId();
		this.contentsURL = contents.buildURL(variation);
		this.depthNext = depth - 1;
		this.filesLimit = filesLimit;
		// Each option is one bit of analyzeOptionFlags; the node tree is saved only when the CSS
		// node bit is set.
		this.isSaveNode = ((analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_CSS_NODE) != 0);
		boolean traceOption = ((analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_CSS_LINK) != 0);
		// With checkInner, links are traced only for contents marked inner that also have the link
		// bit; otherwise the bit alone decides. CSSContentProcessingUnit passes false.
		this.isTraceLink = checkInner ?	contents.getIsInner().booleanValue() && traceOption :traceOption;
		this.cookie = cookie;
	}

	/**
	 * Saves the source's encoding, media, title and URI with no category; each save logs its own
	 * failure, so the rest still run.
	 */
	public void startDocument(InputSource src) throws CSSException {
		saveContentsSupplement(null, "CSS.encoding", src.getEncoding());
		saveContentsSupplement(null, "CSS.media", src.getMedia());
		saveContentsSupplement(null, "CSS.title", src.getTitle());
		saveContentsSupplement(null, "CSS.uri", src.getURI());
	}
	
	public void endDocument(InputSource src) throws CSSException {
		// none
	}

	/**
	 * Pushes the saved node id so that rules inside the media block become its children. If the
	 * save fails, the outer node's id is pushed again, so that the pop in endMedia restores it.
	 */
	public void startMedia(SACMediaList media) throws CSSException {
		// With saving off nothing is ever pushed, so each matching pop meets an empty stack and
		// only resets the current id to null.
		if(isSaveNode == false) return;
		String mediastr = EMPTY;
		try {
			// Built before the save so a failed save can log the media text; if building fails,
			// the empty string is logged.
			mediastr = buildMediaString(media);
			CSSNodeBean bean = CSSNodesDAO.instance.saveNode(projectId, contentsId, variationId, parentIdStack.getCurrentId(), "media", mediastr);
			Integer id = bean.getId();
			parentIdStack.push(id);
		} catch(Throwable t) {
			parentIdStack.push(parentIdStack.getCurrentId());
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.media", historyId, contentsId, variationId, new Object[]{ mediastr }, t);
		}
	}

	public void endMedia(SACMediaList media) throws CSSException {
		parentIdStack.pop();
	}

	/**
	 * Saves one selector node to parent the rule's properties, then each selector of the list
	 * under it; a failing selector is logged and the rest are still saved.
	 */
	public void startSelector(SelectorList selectors) throws CSSException {
		try {
			if(isSaveNode == false) return;
			CSSNodeBean bean = CSSNodesDAO.instance.saveNode(projectId, contentsId, variationId, parentIdStack.getCurrentId(), "selector", null);
			Integer id = bean.getId();
			parentIdStack.push(id);
			int len = selectors.getLength();
			for(int i=0; i<len; i++) {
				Selector s = null;
				try {
					s = selectors.item(i);
					CSSNodesDAO.instance.saveSelector(projectId, variationId, id, s);
				} catch(Throwable t) {
					ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.selector", historyId, contentsId, variationId, new Object[]{ s == null ? EMPTY : s.toString() }, t);
				}
			}
		} catch(Throwable t) {
			// Pushes the outer parent again so that endSelector's pop leaves it current and the
			// properties fall under the enclosing node.
			parentIdStack.push(parentIdStack.getCurrentId());
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.selector", historyId, contentsId, variationId, new Object[]{ selectors.toString() }, t);
		}
	}

	public void endSelector(SelectorList selectors) throws CSSException {
		parentIdStack.pop();
	}

	/**
	 * Saves a page node named by the page name, pushes it for the properties inside, and stores
	 * the pseudo page as its supplement.
	 */
	public void startPage(String name, String pseudo_page) throws CSSException {
		try {
			if(isSaveNode == false) return;
			CSSNodeBean bean = CSSNodesDAO.instance.saveNode(projectId, contentsId, variationId, parentIdStack.getCurrentId(), "page", name);
			Integer id = bean.getId();
			parentIdStack.push(id);
			saveNodeSupplement(id, "page.pseudo", pseudo_page);
		} catch(Throwable t) {
			parentIdStack.push(parentIdStack.getCurrentId());
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.page", historyId, contentsId, variationId, new Object[]{ name, pseudo_page }, t);
		}
	}

	public void endPage(String name, String pseudo_page) throws CSSException {
		parentIdStack.pop();
	}

	/**
	 * Saves the property node only when saving is on, but walks the value for URIs either way, so
	 * links are traced with a null node id when nodes are not saved. A failed save skips the walk
	 * for that property.
	 */
	public void property(String name, LexicalUnit value, boolean important) throws CSSException {
		try {
			Integer nodeId = null;
			if(isSaveNode) {
				CSSNodeBean bean = CSSNodesDAO.instance.savePropertyNode(projectId, contentsId, variationId, parentIdStack.getCurrentId(), name, important);
				nodeId = bean.getId();
			}
			buildLexical(value, nodeId);
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.property", historyId, contentsId, variationId, new Object[]{ name, value.toString(), important ? IMPORTANT : EMPTY }, t);
		}
	}

	public void comment(String text) throws CSSException {
		try {
			if(isSaveNode == false) return;
			CSSNodesDAO.instance.saveNode(projectId, contentsId, variationId, parentIdStack.getCurrentId(), "comment", text);
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.comment", historyId, contentsId, variationId, new Object[]{ text }, t);
		}
	}

	/**
	 * Stores the raw text of an at-rule the parser does not handle as a node under the current
	 * parent; nothing is pushed.
	 */
	public void ignorableAtRule(String atRule) throws CSSException {
		try {
			if(isSaveNode == false) return;
			CSSNodesDAO.instance.saveNode(projectId, contentsId, variationId, parentIdStack.getCurrentId(), "ignorebleAtRule", atRule);
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.ignorableAtRule", historyId, contentsId, variationId, new Object[]{ atRule }, t);
		}
	}

	/**
	 * Saves the import node with its media list and default namespace as supplements, then traces
	 * the URI in a separate try, so a failed save still lets the link be followed with a null node
	 * id.
	 */
	public void importStyle(String uri, SACMediaList media, String defaultNamespaceURI) throws CSSException {
		final String PROCESSNAME = "importStyle";
		final String PROCESSNAME_MEDIA = PROCESSNAME + ".media";
		Integer nodeId = null;
		try {
			if(isSaveNode) {
				CSSNodeBean bean = CSSNodesDAO.instance.saveNode(projectId, contentsId, variationId, parentIdStack.getCurrentId(), PROCESSNAME, uri);
				nodeId = bean.getId();
				saveNodeSupplement(bean.getId(), PROCESSNAME_MEDIA, buildMediaString(media));
				saveNodeSupplement(bean.getId(), "importStyle.defaultNamespaceURI", defaultNamespaceURI);
			}
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.import", historyId, contentsId, variationId, new Object[]{ uri, media.toString(), defaultNamespaceURI }, t);
		}
		try {
			enqueue(uri, nodeId);
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.import.enqueue", historyId, contentsId, variationId, new Object[]{ uri, media.toString(), defaultNamespaceURI }, t);
		}
	}

	/**
	 * The prefix is the node value and the URI its supplement; no id is pushed, so the node never
	 * parents others.
	 */
	public void namespaceDeclaration(String prefix, String uri) throws CSSException {
		try {
			if(isSaveNode == false) return;
			CSSNodeBean bean = CSSNodesDAO.instance.saveNode(projectId, contentsId, variationId, parentIdStack.getCurrentId(), "namespaceDeclaration", prefix);
			saveNodeSupplement(bean.getId(), "namespaceDeclaration.uri", uri);
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse.namespaceDeclaration", historyId, contentsId, variationId, new Object[]{ prefix, uri }, t);
		}
	}

	public void startFontFace() throws CSSException {
		// none
	}

	public void endFontFace() throws CSSException {
		// none
	}

	/**
	 * Does nothing unless link tracing is on; otherwise saves the relation from this variation to
	 * the URI and queues the child only when the returned set's variationIsLoad is false.
	 */
	private void enqueue(String uri, Integer nodeId) throws Throwable {
		if(isTraceLink == false) return;
		ContentsSet childContentsSet =
			ContentsRelationDAO.instance.saveWithLoadOrSaveWithContentsAndVariation(projectId, historyId, contentsId, variationId, contentsURL, uri, nodeId, "css", cookie);
		if(childContentsSet.variationIsLoad == false) {
			queue.enqueue(historyId, childContentsSet.contents.getId(), childContentsSet.variation.getId(), depthNext, filesLimit);
		}
	}

	/**
	 * Logs the category, name and value on failure and swallows it, so one bad supplement does not
	 * stop the document.
	 */
	private void saveContentsSupplement(String category, String name, String value) {
		try {
			ContentsSupplementDAO.instance.save(projectId, contentsId, variationId, category, name, value);
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.saveContentsSupplement", historyId, contentsId, variationId, new Object[]{ category, name, value }, t);
		}
	}
	
	private void saveNodeSupplement(Integer id, String name, String value) {
		try {
			CSSNodesDAO.instance.addSupplement(projectId, variationId, id, name, value);
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.saveNodeSupplement", historyId, contentsId, variationId, new Object[]{ name, value }, t);
		}
	}
	
	/**
	 * Joins media names with commas and no spaces: screen and print give "screen,print"; an empty
	 * list gives the empty string.
	 */
	private String buildMediaString(SACMediaList media) {
		StringBuffer sb = new StringBuffer();
		final int len = media.getLength();
		for(int i=0; i<len; i++) {
			if(i > 0) sb.append(',');
			sb.append(media.item(i));
		}
		return sb.toString();
	}

	/**
	 * Follows the chain of next lexical units by recursion and enqueues each URI unit; for
	 * "url(a.png) no-repeat" only a.png is traced. Parameters inside function units are not
	 * visited.
	 */
	private void buildLexical(LexicalUnit value, Integer nodeId) throws Throwable {
		switch(value.getLexicalUnitType()) {
		case LexicalUnit.SAC_URI:
			String uri = value.getStringValue();
			enqueue(uri, nodeId);
			break;
		}
		LexicalUnit next = value.getNextLexicalUnit();
		if(next == null) return;
		buildLexical(next, nodeId);
	}
}
