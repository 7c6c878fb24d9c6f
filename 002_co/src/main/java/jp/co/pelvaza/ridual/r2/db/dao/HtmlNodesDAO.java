/*
 * Accesses per-project HTML node rows through one shared instance that uses read-uncommitted
 * isolation. Each method runs one named query, count or update in the database of the given
 * projectId. Failures are logged under "DB.HTML-nodes" and rethrown unchanged. The values in each
 * Object array are bound in the order listed, which must match the placeholders of the named
 * query.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.project.HtmlNodeBean;

import org.hibernate.HibernateException;

public class HtmlNodesDAO extends DefaultProjectDAO {
    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final HtmlNodesDAO instance = new HtmlNodesDAO();
    
    private HtmlNodesDAO() { super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED); }

    /**
     * Only HibernateException is logged here; any other throwable from save propagates without a
     * log record.
     */
    public void save(Integer projectId, HtmlNodeBean htmlTag) throws Throwable {
        try {
            super.save(projectId, htmlTag);
        } catch(HibernateException e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }

    /**
     * Binds variationId, type and name, in that order.
     */
    public List findNodeByTypeAndName(Integer projectId, Integer variationId, Integer type, String name) throws Throwable {
        try {
            return super.findByName(projectId, "htmlNode.findNodeByTypeAndName", new Object[]{variationId, type, name});
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }
    
    /**
     * Binds variationId then name.
     */
    public List findAttributeByVariationId(Integer projectId, Integer variationId, String name) throws Throwable {
        try {
            return super.findByName(projectId, "htmlNode.findAttributesByVariationId", new Object[]{variationId, name});
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }
    
    /**
     * A single parameter is passed directly rather than wrapped in an array.
     */
    public List findAttributesByVariationIdForScript(Integer projectId, Integer variationId) throws Throwable {
        try {
            return super.findByName(projectId, "htmlNode.findAttributesByVariationIdForScript", variationId);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }
    
    /**
     * Binds variationId then flag and returns the count as an int.
     */
    public int countByFlag(Integer projectId, Integer variationId, String flag) throws Throwable {
        try {
            return super.countByName(projectId, "htmlNode.countByFlag", new Object[]{variationId, flag});
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }

    /**
     * Binds variationId then name.
     */
    public int countTagByName(Integer projectId, Integer variationId, String name) throws Throwable {
        try {
            return super.countByName(projectId, "htmlNode.countTagByName", new Object[]{variationId, name});
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }

    /**
     * Binds variationId, parentId and type, in that order. The list is copied into a typed array,
     * so no match gives a zero-length array, and a row that is not an HtmlNodeBean makes toArray
     * throw ArrayStoreException.
     */
    public HtmlNodeBean[] findNodeByParentAndType(Integer projectId, Integer variationId, Integer parentId, Integer type) throws Throwable {
        try {
            return (HtmlNodeBean[]) super.findByName(projectId, "htmlNode.findNodeByParentId", new Object[]{variationId, parentId, type}).toArray(new HtmlNodeBean[0]);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }

    /**
     * The delete runs as a bulk statement through updateByName, so no beans are loaded first.
     */
    public void deleteNodesByVariationId(Integer projectId, Integer variationId) throws Throwable {
        try {
            super.updateByName(projectId, "htmlNode.deleteNodeByVariationId", variationId);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }

    /**
     * Same as findNodeByParentAndType, with name bound as a fourth parameter.
     */
    public HtmlNodeBean[] findNodeByParentAndTypeAndName(Integer projectId, Integer variationId, Integer parentId, Integer type, String name) throws Throwable {
        try {
            return (HtmlNodeBean[]) super.findByName(projectId, "htmlNode.findNodeByParentIdAndName", new Object[]{variationId, parentId, type, name}).toArray(new HtmlNodeBean[0]);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }

    /**
     * Binds variationId then type.
     */
    public List findNodeByType(Integer projectId, Integer variationId, Integer type) throws Throwable {
        try {
            return super.findByName(projectId, "htmlNode.findNodeByType", new Object[]{variationId, type});
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }
    
    /**
     * Binds variationId then name.
     */
    public List findNodeByName(Integer projectId, Integer variationId, String name) throws Throwable {
        try {
            return super.findByName(projectId, "htmlNode.findNodeByName", new Object[]{variationId, name});
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }
    
    /**
     * Takes only variationId; the named query decides which rows count as roots.
     */
    public List findRoot(Integer projectId, Integer variationId) throws Throwable {
        try {
            return super.findByName(projectId, "htmlNode.findRoot", variationId);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.HTML-nodes", e);
            throw e;
        }
    }
}
