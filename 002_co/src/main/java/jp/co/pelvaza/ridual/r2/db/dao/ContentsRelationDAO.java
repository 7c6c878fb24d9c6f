/*
 * Records parent-to-child links between contents variations found at a node. Both save methods
 * first resolve the child contents and variation through ContentsDAO, then save a
 * ContentsRelationBean carrying the node, the type and the URL fragment. A self relation points a
 * variation at itself. Relations can also be listed or deleted by parent variation id. Instances
 * use read-uncommitted isolation, and errors are logged under "DB.Contents.Relation" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.net.URL;

import jp.co.pelvaza.ridual.r2.common.formparamap.FormParaMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsRelationBean;

public class ContentsRelationDAO extends DefaultProjectDAO {

	public static final ContentsRelationDAO instance = new ContentsRelationDAO();
	private ContentsRelationDAO() {
		super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED);
	}
	/**
	 * All child contents and variations are resolved by ContentsDAO before any relation is saved.
	 * One relation is then saved per returned ContentsSet, so N form maps give N relations that
	 * share the parent ids, node and type.
	 */
	public ContentsSet[] saveWithLoadOrSaveWithContentsAndVariation(
			Integer projectId,
			Integer historyId,
			Integer parentContentsId,
			Integer parentVariationId,
			URL parentURL,
			String urlstr,
			boolean isPost,
			String cookie,
			Integer nodeId,
			String type,
			FormParaMap[] formParaMaps) throws Throwable {
		try {
			ContentsSet[] contentsSets = ContentsDAO.instance.loadOrSaveWithVariation(projectId, historyId, parentURL, urlstr, isPost, cookie, formParaMaps);
			for(ContentsSet contentsSet : contentsSets){
				ContentsRelationBean relation = new ContentsRelationBean();
				relation.setNodeId(nodeId);
				relation.setType(type);
				relation.setParentContentsId(parentContentsId);
				relation.setParentVariationId(parentVariationId);
				// The child ids come from the resolved beans, which hold ids whether they were
				// loaded or newly saved.
				relation.setChildContentsId(contentsSet.contents.getId());
				relation.setChildVariationId(contentsSet.variation.getId());
				relation.setUrlFragment(contentsSet.urlFragment);
				save(projectId, relation);
			}
			return contentsSets;
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Relation", e);
			throw e;
		}
	}

	/**
	 * Always resolves the child as a GET request, since false is passed for isPost, and saves
	 * exactly one relation.
	 */
	public ContentsSet saveWithLoadOrSaveWithContentsAndVariation(
			Integer projectId,
			Integer historyId,
			Integer parentContentsId,
			Integer parentVariationId,
			URL parentURL,
			String urlstr,
			Integer nodeId,
			String type,
			String cookie) throws Throwable {
		try {
			ContentsSet contentsSet = ContentsDAO.instance.loadOrSaveWithVariation(projectId, historyId, parentURL, urlstr, false, cookie);
			ContentsRelationBean relation = new ContentsRelationBean();
			relation.setNodeId(nodeId);
			relation.setType(type);
			relation.setParentContentsId(parentContentsId);
			relation.setParentVariationId(parentVariationId);
			relation.setChildContentsId(contentsSet.contents.getId());
			relation.setChildVariationId(contentsSet.variation.getId());
			relation.setUrlFragment(contentsSet.urlFragment);
			save(projectId, relation);
			return contentsSet;
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Relation", e);
			throw e;
		}
	}

	/**
	 * Parent and child get the same contents and variation ids, and no URL fragment is set on the
	 * relation.
	 */
	public void saveSelfRelation(
			Integer projectId,
			Integer contentsId,
			Integer variationId,
			Integer nodeId,
			String type) throws Throwable {

		try {
			ContentsRelationBean relation = new ContentsRelationBean();
			relation.setNodeId(nodeId);
			relation.setType(type);
			relation.setParentContentsId(contentsId);
			relation.setParentVariationId(variationId);
			relation.setChildContentsId(contentsId);
			relation.setChildVariationId(variationId);
			save(projectId, relation);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Relation", e);
			throw e;
		}
	}

	public ContentsRelationBean[] findByParentVariationId(Integer projectId, Integer parentVariationId) throws Throwable {
		try {
			// The query result list is copied into a typed array; no matches gives an empty array.
			return (ContentsRelationBean[])
				super.findByName(projectId, "contentsRelation.findByParentVariationId", parentVariationId).toArray(new ContentsRelationBean[0]);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Relation", e);
			throw e;
		}
	}

	public void deleteByVariationId(Integer projectId, Integer variationId) throws Throwable {
		try {
			// Runs the "contentsRelation.deleteByParentVariationId" update with the given id as
			// its parameter.
			super.updateByName(projectId, "contentsRelation.deleteByParentVariationId", variationId);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Relation", e);
			throw e;
		}
	}


}
