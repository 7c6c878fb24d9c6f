/*
 * Accesses per-project local file rows through one shared instance that uses read-uncommitted
 * isolation. Query results are returned as typed arrays. Failures are logged under "DB.LocalFile"
 * and rethrown, except in countAndSumByExtension.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.project.LocalDifferenceContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.LocalFileBean;

public class LocalFileDAO extends DefaultProjectDAO {
    public static final LocalFileDAO instance = new LocalFileDAO();
    
    private LocalFileDAO() { super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED); }

    /**
     * Unlike the save methods of the other per-project DAOs, this one catches and logs every
     * Throwable, not only HibernateException.
     */
    public void save(Integer projectId, LocalFileBean bean) throws Throwable {
        try {
            super.save(projectId, bean);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalFile", e);
            throw e;
        }
    }

    /**
     * Returns a zero-length array when the directory map has no pages.
     */
    public LocalFileBean[] findPagesByDirectoryMapId(Integer projectId, Integer directoryMapId) throws Throwable {
        try {
            return (LocalFileBean[]) super.findByName(projectId, "localFile.findPagesByDirectoryMapId", directoryMapId).toArray(new LocalFileBean[0]);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalFile", e);
            throw e;
        }
    }

    public LocalFileBean[] findResourcesByDirectoryMapId(Integer projectId, Integer directoryMapId) throws Throwable {
        try {
            return (LocalFileBean[]) super.findByName(projectId, "localFile.findResourcesByDirectoryMapId", directoryMapId).toArray(new LocalFileBean[0]);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalFile", e);
            throw e;
        }
    }

    /**
     * Every row of the named query must be a LocalDifferenceContainer, or the typed toArray throws
     * ArrayStoreException.
     */
    public LocalDifferenceContainer[] findForDifference(Integer projectId, Integer localHistoryId) throws Throwable {
        try {
            return (LocalDifferenceContainer[]) super.findByName(projectId, "localFile.findForDifference", localHistoryId).toArray(new LocalDifferenceContainer[0]);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalFile", e);
            throw e;
        }
    }

    /**
     * There is no try/catch, so a failure propagates with no log record. The row shape is whatever
     * the named query selects.
     */
    public List countAndSumByExtension(Integer projectId, Integer localHistoryId) throws Throwable {
        return super.findByName(projectId, "localFile.countAndSumAllByExtension", localHistoryId);
    }
}
