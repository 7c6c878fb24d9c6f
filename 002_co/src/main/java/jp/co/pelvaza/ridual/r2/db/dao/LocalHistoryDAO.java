/*
 * Accesses local history rows in the common database through one shared instance that uses
 * serializable isolation. Most methods wrap a single DefaultCommonDAO call and log failures under
 * "DB.LocalHistory". setReadyAndHistoryIdBySiteId opens its own session and, in one transaction,
 * reads the site's latest analysis history through AnalyzeHistoryDAO and updates the local
 * history, retrying through RetryOverException. resetHistoryId runs on a session supplied by the
 * caller.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class LocalHistoryDAO extends DefaultCommonDAO {
    public static final LocalHistoryDAO instance = new LocalHistoryDAO();
    
    private LocalHistoryDAO() { super(SessionFactoryController.ISOLATION_SERIALIZABLE); }

    public void save(LocalHistoryBean bean) throws Throwable {
        try {
            super.save(bean);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }
    
    /**
     * Caches the bean Class after the first load looks it up by name; it is static, so every use
     * shares it.
     */
    static Class beanClass;
    public LocalHistoryBean load(Integer id) throws Throwable {
        try {
            Class clazz = this.beanClass;
            if(clazz == null) {
                try {
                    clazz = Class.forName("jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean");
                } catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                this.beanClass = clazz;
            }
            return (LocalHistoryBean) super.load(clazz, id);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }

    /**
     * Runs a unique-result named query with the id; unlike load, it goes through the "loadActive"
     * query rather than a plain primary-key load.
     */
    public LocalHistoryBean loadActive(Integer id) throws Throwable {
        try {
            return (LocalHistoryBean) super.findUniqueByName("localHistory.loadActive", id);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }

    public LocalHistoryBean[] findBySiteId(Integer siteId) throws Throwable {
        try {
            return (LocalHistoryBean[]) super.findByName("localHistory.findBySiteId", siteId).toArray(new LocalHistoryBean[0]);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }

    /**
     * Returns the raw list without converting it to an array.
     */
    public List findDetachedBySiteId(Integer siteId) throws Throwable {
        try {
            return super.findByName("localHistory.findDetachedBySiteId", siteId);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }

    public LocalHistoryBean[] findByHistoryId(Integer historyId) throws Throwable {
        try {
            return (LocalHistoryBean[]) super.findByName("localHistory.findByHistoryId", historyId).toArray(new LocalHistoryBean[0]);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }

    /**
     * The read of the latest history and the update share one serializable transaction, so the
     * stored history id comes from the same transaction that writes it. The loop leaves by break
     * after a commit, or when roe.retry throws. Failures are logged under "DB.History", not
     * "DB.LocalHistory".
     */
    public void setReadyAndHistoryIdBySiteId(Integer lhistoryId, Integer siteId) throws Throwable {
        try {
            SessionFactory factory = super.getSessionFactory();
            final RetryOverException roe = new RetryOverException(factory);
            Session session = factory.openSession();
            do {
                try {
                    try {
                        final Transaction transaction = session.beginTransaction();
                        try {
                            final AnalyzeHistoryBean historyBean = AnalyzeHistoryDAO.instance.findLatestBySiteId(siteId, session);
                            // A site with no analysis history stores null as the history id.
                            final Integer historyId = historyBean == null ? null : historyBean.getId();
                            // Binds the found historyId first and lhistoryId second, to match the
                            // named update.
                            super.updateByName("localHistory.updateReadyAndHistoryId", new Object[]{ historyId, lhistoryId }, session);
                            transaction.commit();
                        } catch(final Throwable t1) {
                            // Rolls back before rethrowing so the failed attempt leaves nothing
                            // behind; the outer catch then decides whether to retry.
                            transaction.rollback();
                            throw t1;
                        }
                    } finally {
                        // The session is closed after every attempt, whether it succeeds or fails;
                        // a later attempt uses the session that retry returns.
                        session.close();
                    }
                    break;
                } catch(final Throwable t2) {
                    // If retry returns, its session drives the next attempt; if it throws, the
                    // loop ends and the outer catch logs and rethrows.
                    session = roe.retry(t2);
                }
            } while(true);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.History", e);
            throw e;
        }
    }

    public void updateHistoryId(Integer localHistoryId, Integer historyId) throws Throwable {
        try {
            // Binds the new historyId first and localHistoryId second.
            super.updateByName("localHistory.updateHistoryId", new Object[]{ historyId, localHistoryId });
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }

    public void updateDelete(Integer localHistoryId) throws Throwable {
        try {
            super.updateByName("localHistory.updateDelete", localHistoryId);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }

    /**
     * Runs on the caller's session and does not commit, so the change lives or dies with the
     * caller's transaction.
     */
    public void resetHistoryId(Integer historyId, Session session) throws Throwable {
        try {
            super.updateByName("localHistory.resetHistoryId", historyId, session);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.LocalHistory", e);
            throw e;
        }
    }
}
