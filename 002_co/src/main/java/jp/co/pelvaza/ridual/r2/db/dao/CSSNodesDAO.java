/*
 * Stores CSS parsed through the SAC API in per-project tables and reads it back: nodes and their
 * property values, name/value supplements, selector trees and condition trees. Each is written as
 * a bean through the inherited save and queried or bulk-deleted by named queries keyed on
 * variation, node, parent or selector id. Selectors are saved top-down: a composite selector is
 * saved first so its generated id can become the parentSelectorId of its parts, each tagged with a
 * relationship label. Conditions are saved bottom-up, children first, so the parent row can hold
 * their ids. Failures are recorded under a category through RidualServerLogDAO and then rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSCombinatorFirstConditionContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSCombinatorSecondConditionContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSConditionBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSNegativeConditionContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSNodeBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSNodeSupplementBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSSelectorBean;

import org.hibernate.HibernateException;
import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.CharacterDataSelector;
import org.w3c.css.sac.CombinatorCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.ContentCondition;
import org.w3c.css.sac.DescendantSelector;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.LangCondition;
import org.w3c.css.sac.NegativeCondition;
import org.w3c.css.sac.NegativeSelector;
import org.w3c.css.sac.PositionalCondition;
import org.w3c.css.sac.ProcessingInstructionSelector;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SiblingSelector;
import org.w3c.css.sac.SimpleSelector;

public class CSSNodesDAO extends DefaultProjectDAO {

	/**
	 * Lazily filled by load with the resolved CSSNodeBean class; conditionBeanClass plays the same
	 * role for loadChildConditions.
	 */
	static Class nodeBeanClass;
	static Class conditionBeanClass;
	
	/**
	 * Single shared instance; the constructor is private, so callers must go through this field.
	 */
	public static final CSSNodesDAO instance = new CSSNodesDAO();

	private CSSNodesDAO() {
		// Selects the read-uncommitted isolation setting for the inherited DAO machinery.
		super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED);
	}

	/**
	 * Used only by saveNode; unlike the public save-style methods it logs only HibernateException,
	 * so any other Throwable propagates without a log entry.
	 */
	private void save(Integer projectId, CSSNodeBean cssNodes) throws Throwable {
		try {
			super.save(projectId, cssNodes);
		} catch (HibernateException ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-nodes", ex);						
			throw ex;
		}
	}

	public CSSNodeBean load(Integer projectId, Integer id) throws Throwable {
		try {
			Class beanClass = null;
			// Reads the cache into a local and, when empty, resolves the class once and stores it
			// in both the local and the static field.
			if ((beanClass = nodeBeanClass) == null) {
				nodeBeanClass = beanClass = classForName("jp.co.pelvaza.ridual.r2.db.bean.project.CSSNodeBean");
			}
			
			// Looks the row up by primary key within the project; only HibernateException is
			// logged here.
			return (CSSNodeBean) super.load(projectId, beanClass, id);
		} catch (HibernateException ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-nodes", ex);						
			throw ex;
		}
	}

	/**
	 * 取り込んだCSSのSupplement情報を登録する
	 * @param projectId
	 * @param variationId
	 * @param nodeId
	 * @param name
	 * @param value
	 * @throws Throwable
	 */
	public void addSupplement(Integer projectId, Integer variationId, Integer nodeId, String name, String value) throws Throwable {
		// The supplement is linked to both the variation and the node, so
		// deleteSupplementsByVariationId and findNodeSupplements can each reach it.
		CSSNodeSupplementBean supplement = new CSSNodeSupplementBean();
		supplement.setVariationId(variationId);
		supplement.setNodeId(nodeId);
		supplement.setName(name);
		supplement.setValue(value);

		try {
			super.save(projectId, supplement);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-node.Supplement", ex);
			throw ex;
		}
	}

	/**
	 * スタイルシートを保存する
	 * @param projectId
	 * @param contentsId
	 * @param variationId
	 * @param parent
	 * @param type
	 * @param nodeValue
	 * @param propertyImportant
	 * @return
	 * @throws Throwable
	 */
	private CSSNodeBean saveNode(Integer projectId, Integer contentsId, Integer variationId, Integer parent, String type, String nodeValue, Boolean propertyImportant) throws Throwable {
		CSSNodeBean cssNode = new CSSNodeBean();
		cssNode.setContentsId(contentsId);
		cssNode.setVariationId(variationId);
		cssNode.setParentId(parent);
		cssNode.setType(type);
		cssNode.setValue(nodeValue);
		cssNode.setPropertyImportant(propertyImportant);
		// Goes through the private save wrapper, so only Hibernate failures get logged under
		// "DB.CSS-nodes".
		save(projectId, cssNode);
		// Returns the same bean handed to save, so the caller can read whatever id the save
		// assigned, as saveSelector does with getId() after saving.
		return cssNode;
	}

	/**
	 * スタイルシートを保存する
	 * @param projectId
	 * @param contentsId
	 * @param variationId
	 * @param parent
	 * @param type
	 * @param nodeValue
	 * @throws Throwable
	 */
	public CSSNodeBean saveNode(Integer projectId, Integer contentsId, Integer variationId, Integer parent, String type, String nodeValue) throws Throwable {
		// Non-property nodes carry no importance flag, so null is stored for it.
		return saveNode(projectId, contentsId, variationId, parent, type, nodeValue, null);
	}

	/**
	 * スタイルシートのプロパティ値を保存する
	 * @param projectId
	 * @param contentsId
	 * @param variationId
	 * @param parent
	 * @param nodeValue
	 * @param propertyImportant
	 * @throws Throwable
	 */
	public CSSNodeBean savePropertyNode(Integer projectId, Integer contentsId, Integer variationId, Integer parent, String nodeValue, Boolean propertyImportant) throws Throwable {
		// Property nodes are always stored with type "property" and keep the importance flag given
		// by the caller.
		return saveNode(projectId, contentsId, variationId, parent, "property", nodeValue, propertyImportant);
	}

	/**
	 * スタイルシートのセレクタを保存する
	 * @param projectId
	 * @param variationId
	 * @param nodeId
	 * @param selector
	 * @throws Throwable
	 */
	public void saveSelector(Integer projectId, Integer variationId, Integer nodeId, Selector selector) throws Throwable {
		// Entry point for a top-level selector: it has no parent selector and no relationship
		// label, which the recursive overload fills in for nested parts.
		saveSelector(projectId, variationId, nodeId, null, null, selector);
	}

	/**
	 * Collects up to three child conditions in fixed order (negated, first combinator, second
	 * combinator), wrapping each in a container that marks its role; absent ids are skipped. For
	 * an AND condition written by saveCondition, negativeId is null while both combinator ids are
	 * set, giving a two-element array.
	 */
	public AbstractNodable[] loadChildConditions(Integer projectId, CSSConditionBean condition) throws Throwable {
		try {
			List conditionList = new ArrayList();
			
			// Each lookup goes through the private overload, which returns null for a null id
			// instead of querying.
			CSSConditionBean negativeBean = loadChildConditions(projectId, condition.getNegativeId());
			if (negativeBean != null) {
				conditionList.add(new CSSNegativeConditionContainer(negativeBean));
			}
			
			CSSConditionBean firstBean = loadChildConditions(projectId, condition.getCombinatorFirstId());
			if (firstBean != null) {
				conditionList.add(new CSSCombinatorFirstConditionContainer(firstBean));
			}

			CSSConditionBean secondBean = loadChildConditions(projectId, condition.getCombinatorSecondId());
			if (secondBean != null) {
				conditionList.add(new CSSCombinatorSecondConditionContainer(secondBean));
			}
			
			// An empty list yields a zero-length array, never null.
			return (AbstractNodable[]) conditionList.toArray(new AbstractNodable[0]);
			
		} catch (HibernateException ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-condition", ex);						
			throw ex;
		}
	}
	

	private CSSConditionBean loadChildConditions(Integer projectId, Integer id) throws Throwable {
		// A null id means that role is unused for this condition, so no query is issued.
		if (id == null) {
			return null;
		}

		Class beanClass = null;
		if ((beanClass = conditionBeanClass) == null) {
			conditionBeanClass = beanClass = classForName("jp.co.pelvaza.ridual.r2.db.bean.project.CSSConditionBean");
		}

		return (CSSConditionBean) super.load(projectId, beanClass, id);
	}

	
	/**
	 * CSS情報を取得
	 * @param projectId
	 * @param nodeId
	 * @return
	 * @throws Throwable
	 */
	public List findNodeSupplements(Integer projectId, Integer nodeId) throws Throwable {
		try {
			// Runs the named query with the node id as its single parameter and returns its rows
			// as they come.
			return super.findByName(projectId, "cssSupplement.findByNodeId", nodeId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-node.Supplement", ex);
			throw ex;
		}
	}
	
	/**
	 * CSSセレクタノードを取得
	 * @param projectId
	 * @param variationId
	 * @return
	 * @throws Throwable
	 */
	public List findSelectorNodesByVariationId(Integer projectId, Integer variationId) throws Throwable {
		try {
			return super.findByName(projectId, "cssNodes.findSelectorByVariationId", variationId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-nodes", ex);						
			throw ex;
		}
	}
	
	/**
	 * 引数の親IDを本IDとして有するCSSノードを取得
	 * @param projectId
	 * @param parentId
	 * @return
	 * @throws Throwable
	 */
	public List findChildNodes(Integer projectId, Integer parentId) throws Throwable {
		try {
			return super.findByName(projectId, "cssNodes.findNodesByParentId", parentId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-nodes", ex);
			throw ex;
		}
	}

	/**
	 * 指定した親セレクタIDを親の ID として保持する子セレクタを返す
	 * 
	 * @param projectId
	 * @param parentId
	 * @return
	 * @throws Throwable
	 */
	public List findChildSelectors(Integer projectId, Integer parentId) throws Throwable {
		try {
			return super.findByName(projectId, "cssSelector.findSelectorByParentId", parentId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-selector", ex);
			throw ex;
		}
	}
	
	/**
	 * ノードIDをもとに、これが属するツリーのルートにあるセレクタを返す
	 * @param projectId
	 * @param nodeId
	 * @return
	 * @throws Throwable
	 */
	public List findRootSelectorByNodeId(Integer projectId, Integer nodeId) throws Throwable {
		try {
			return super.findByName(projectId, "cssSelector.findRootByNodeId", nodeId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-selector", ex);
			throw ex;
		}
	}
	
	/**
	 * 指定のセレクタIDを本IDとして所属する条件ノードを返す
	 * @param projectId
	 * @param selectorId
	 * @return
	 * @throws Throwable
	 */
	public List findRootConditionBySelectorId(Integer projectId, Integer selectorId) throws Throwable {
		try {
			return super.findByName(projectId, "cssCondition.findBySelectorId", selectorId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-condition", ex);
			throw ex;
		}
	}
	
	/**
	 * 引数のバリエーションBeanに関連付けられたCssノードを削除する
	 * @param projectId
	 * @param variationId
	 * @throws Throwable
	 */
	public void deleteNodesByVariationId(Integer projectId, Integer variationId) throws Throwable {
		try {
			// Runs a named bulk statement rather than loading and deleting beans one by one.
			super.updateByName(projectId, "cssNodes.deleteNodesByVariationId", variationId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-nodes", ex);
			throw ex;
		}
	}
	
	/**
	 * 引数のバリエーションBeanに関連付けられたCss Supplement を削除する
	 * @param projectId
	 * @param variationId
	 * @throws Throwable
	 */
	public void deleteSupplementsByVariationId(Integer projectId, Integer variationId) throws Throwable {
		try {
			super.updateByName(projectId, "cssSupplement.deleteByVariationId", variationId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-node.Supplement", ex);
			throw ex;
		}
	}

	/**
	 * 引数のバリエーションBeanに関連付けられたCss Selector を削除する
	 * @param projectId
	 * @param variationId
	 * @throws Throwable
	 */
	public void deleteSelectorByVariationId(Integer projectId, Integer variationId) throws Throwable {
		try {
			super.updateByName(projectId, "cssSelector.deleteByVariationId", variationId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-selector", ex);
			throw ex;
		}
	}

	
	/**
	 * 引数のバリエーションBeanに関連付けられたCss Condition を削除する
	 * @param projectId
	 * @param variationId
	 * @throws Throwable
	 */
	public void deleteConditionByVariationId(Integer projectId, Integer variationId) throws Throwable {
		try {
			super.updateByName(projectId, "cssCondition.deleteByVariationId", variationId);
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-condition", ex);
			throw ex;
		}
	}
	
	/**
	 * セレクタを保存する（再起的に保存）
	 * @param projectId
	 * @param variationId
	 * @param nodeId
	 * @param parentSelectorId
	 * @param relationship
	 * @param selector
	 * @throws Throwable
	 */
	private void saveSelector(Integer projectId, Integer variationId, Integer nodeId, Integer parentSelectorId, String relationship, Selector selector) throws Throwable {

		try {
			// The SAC type code decides both how the selector is cast and which extra columns are
			// filled.
			int type = selector.getSelectorType();

			CSSSelectorBean bean = new CSSSelectorBean();
			bean.setVariationId(variationId);
			bean.setNodeId(nodeId);
			bean.setType(type);
			bean.setParentSelectorId(parentSelectorId);
			bean.setRelationship(relationship);

			switch (type) {
				case Selector.SAC_ELEMENT_NODE_SELECTOR:
				case Selector.SAC_PSEUDO_ELEMENT_SELECTOR:
					ElementSelector es = (ElementSelector) selector;
					bean.setNamespaceURI(es.getNamespaceURI());
					String localname = es.getLocalName();
					// Falls back to the selector's string form when the local name is null, so
					// this column always gets a value on this path.
					bean.setLocalName(localname == null ? es.toString() : localname);
					super.save(projectId, bean);
					break;
				case Selector.SAC_ANY_NODE_SELECTOR:
				case Selector.SAC_ROOT_NODE_SELECTOR:
					SimpleSelector sims = (SimpleSelector) selector;
					// Any-node and root-node selectors have no fields of their own, so only their
					// textual form is kept.
					bean.setData(sims.toString());
					super.save(projectId, bean);
					break;
				case Selector.SAC_CDATA_SECTION_NODE_SELECTOR:
				case Selector.SAC_TEXT_NODE_SELECTOR:
				case Selector.SAC_COMMENT_NODE_SELECTOR:
					CharacterDataSelector cds = (CharacterDataSelector) selector;
					bean.setData(cds.getData());
					super.save(projectId, bean);
					break;
				case Selector.SAC_PROCESSING_INSTRUCTION_NODE_SELECTOR:
					ProcessingInstructionSelector pis = (ProcessingInstructionSelector) selector;
					bean.setData(pis.getData());
					bean.setTarget(pis.getTarget());
					super.save(projectId, bean);
					break;
				// 以下は再起的に単一のルートとなる親ノードのIDをもちつつ、多岐にわたる子ノードへ枝をつなげていく。
				case Selector.SAC_CONDITIONAL_SELECTOR:
					super.save(projectId, bean);
					Integer csId = bean.getId();

					ConditionalSelector cs = (ConditionalSelector) selector;
					// The condition is attached to this conditional selector's id, and its simple
					// selector becomes a child labelled "simple". For "div.note", the conditional
					// selector row is saved first, then the class condition with that selectorId,
					// then the "div" element row under it.
					saveCondition(projectId, variationId, csId, cs.getCondition());
					saveSelector(projectId, variationId, nodeId, csId, "simple", cs.getSimpleSelector());
					break;
				case Selector.SAC_DESCENDANT_SELECTOR:
				// Descendant and child selectors share the same relationship labels; only the
				// stored type tells them apart.
				case Selector.SAC_CHILD_SELECTOR:
					super.save(projectId, bean);
					Integer dsId = bean.getId();

					DescendantSelector ds = (DescendantSelector) selector;
					// Example "div > p": the child selector row is saved with parent null, then
					// "div" under it as "ancestor", then "p" as "simple".
					saveSelector(projectId, variationId, nodeId, dsId, "ancestor", ds.getAncestorSelector());
					saveSelector(projectId, variationId, nodeId, dsId, "simple", ds.getSimpleSelector());
					break;
				case Selector.SAC_DIRECT_ADJACENT_SELECTOR:
					super.save(projectId, bean);
					Integer sibsId = bean.getId();

					SiblingSelector sibs = (SiblingSelector) selector;
					// Adjacent-sibling parts are labelled "selector" and "sibling" after the two
					// SAC accessors they come from.
					saveSelector(projectId, variationId, nodeId, sibsId, "selector", sibs.getSelector());
					saveSelector(projectId, variationId, nodeId, sibsId, "sibling", sibs.getSiblingSelector());
					break;
				case Selector.SAC_NEGATIVE_SELECTOR:
					super.save(projectId, bean);
					Integer nsId = bean.getId();

					NegativeSelector ns = (NegativeSelector) selector;
					saveSelector(projectId, variationId, nodeId, nsId, "simple", ns.getSimpleSelector());
					break;
				// Any type not listed is saved with just the common fields set above the switch.
				default:
					super.save(projectId, bean);
			}
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-selector", ex);
			throw ex;
		}
	}

	/**
	 * セレクタの付加条件情報を保存する
	 * @param projectId
	 * @param variationId
	 * @param con
	 * @return
	 * @throws Throwable
	 */
	private CSSConditionBean saveChildCondition(Integer projectId, Integer variationId, Condition con) throws Throwable {
		// Nested conditions get a null selectorId; only the root condition points at its selector,
		// and its children are reached through the combinator and negative ids.
		return saveCondition(projectId, variationId, null, con);
	}

	/**
	 * セレクタの付加条件情報を保存する
	 * @param projectId
	 * @param variationId
	 * @param selectorId
	 * @param con
	 * @return
	 * @throws Throwable
	 */
	private CSSConditionBean saveCondition(Integer projectId, Integer variationId, Integer selectorId, Condition con) throws Throwable {
		try {
			int type = con.getConditionType();

			CSSConditionBean bean = new CSSConditionBean();
			bean.setSelectorId(selectorId);
			bean.setType(type);
			bean.setVariationId(variationId);

			// The children of AND, OR and NOT conditions are saved before this bean, so their ids
			// exist when the parent's reference columns are set.
			switch (con.getConditionType()) {
				case Condition.SAC_AND_CONDITION:
				case Condition.SAC_OR_CONDITION:
					CombinatorCondition comc = (CombinatorCondition) con;
					// For "a.x:first-child" parsed as an AND condition, the class condition and
					// the positional condition are each saved with null selectorId, then the AND
					// row stores both ids.
					CSSConditionBean firstBean = saveChildCondition(projectId, variationId, comc.getFirstCondition());
					CSSConditionBean secondBean = saveChildCondition(projectId, variationId, comc.getSecondCondition());
					bean.setCombinatorFirstId(firstBean.getId());
					bean.setCombinatorSecondId(secondBean.getId());
					break;
				case Condition.SAC_NEGATIVE_CONDITION:
					NegativeCondition nc = (NegativeCondition) con;
					CSSConditionBean childBean = saveChildCondition(projectId, variationId, nc.getCondition());
					bean.setNegativeId(childBean.getId());
					break;
				case Condition.SAC_POSITIONAL_CONDITION:
					PositionalCondition pc = (PositionalCondition) con;
					// The primitive position is boxed to fit the bean's Integer property.
					bean.setPosition(new Integer(pc.getPosition()));
					bean.setPositionalType(pc.getType());
					bean.setPositionalTypeNode(pc.getTypeNode());
					break;
				case Condition.SAC_ATTRIBUTE_CONDITION:
				case Condition.SAC_BEGIN_HYPHEN_ATTRIBUTE_CONDITION:
				case Condition.SAC_CLASS_CONDITION:
				case Condition.SAC_ID_CONDITION:
				case Condition.SAC_ONE_OF_ATTRIBUTE_CONDITION:
				case Condition.SAC_PSEUDO_CLASS_CONDITION:
					// All six of these types expose the same AttributeCondition fields, so one
					// branch stores namespace, local name, value and the specified flag for each.
					AttributeCondition ac = (AttributeCondition) con;

					bean.setNamespaceURI(ac.getNamespaceURI());
					bean.setLocalName(ac.getLocalName());
					bean.setValue(ac.getValue());
					bean.setSpecified(ac.getSpecified());

					break;
				case Condition.SAC_LANG_CONDITION:
					LangCondition lc = (LangCondition) con;
					bean.setLang(lc.getLang());
					break;
				case Condition.SAC_CONTENT_CONDITION:
					ContentCondition conc = (ContentCondition) con;
					bean.setContentData(conc.getData());
					break;
			}
			// One save per condition, after its children have already been saved by the recursive
			// calls above.
			super.save(projectId, bean);
			return bean;
		} catch (Throwable ex) {
			RidualServerLogDAO.getInstance().record("DB.CSS-condition", ex);
			throw ex;
		}
	}

	private Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Turns the checked lookup failure into an unchecked error carrying the same message.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
