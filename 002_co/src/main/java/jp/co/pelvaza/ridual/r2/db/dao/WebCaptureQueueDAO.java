/*
 * Keeps a database queue of web capture targets on top of DefaultCommonDAO, using the serializable
 * isolation level. enqueue saves a new WebCaptureTargetBean; dequeue fetches one row through a
 * named query and sets its status to 1 in the same transaction, and remove deletes a row, both
 * retrying with a fresh session through RetryOverException. The deleteBy methods run named update
 * queries keyed by image or history ID. Every public method records any failure to
 * RidualServerLogDAO under "DB.WebCaptureQueue" and then rethrows it.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import jp.co.pelvaza.ridual.r2.db.bean.common.queue.WebCaptureTargetBean;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class WebCaptureQueueDAO extends DefaultCommonDAO {


    /**
     * The only instance, since the constructor is private.
     */
    public static final WebCaptureQueueDAO instance = new WebCaptureQueueDAO();


    private WebCaptureQueueDAO() {
        super(SessionFactoryController.ISOLATION_SERIALIZABLE);
    }


    public void enqueue(final Integer projectId, final Integer historyId, final Integer imageId, final String url)
        throws Throwable
    {
        final WebCaptureTargetBean bean = new WebCaptureTargetBean(projectId, historyId, imageId, url);

        try {
            super.save(bean);
        } catch (Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.WebCaptureQueue", e);
            throw e;
        }
    }


    public WebCaptureTargetBean dequeue() throws Throwable {
        try {
            WebCaptureTargetBean webcap = null;

            final SessionFactory sf = super.getSessionFactory();
            final RetryOverException roe = new RetryOverException(sf);

            // The first attempt uses this session and every retry uses the session that retry
            // returns; the loop ends only by break after a commit or by an exception that leaves
            // retry.
            Session session = sf.openSession();
            while (true) {
                try {
                    try {
                        final Transaction t = session.beginTransaction();
                        try {
                            final Query query = session.getNamedQuery("webcapturequeue.dequeue");
                            // With at most one row fetched, uniqueResult does not fail when the
                            // query matches several rows.
                            query.setMaxResults(1);

                            webcap = (WebCaptureTargetBean)query.uniqueResult();
                            if (webcap != null) {
                                // The status change is committed in the same transaction as the
                                // read; when no row matches, webcap stays null and dequeue returns
                                // null.
                                webcap.setStatus(1);
                                session.update(webcap);
                            }

                            t.commit();
                        } catch (Throwable e) {
                            t.rollback();
                            throw e;
                        }
                    } finally {
                        // Each attempt's session is closed whether it succeeds or fails, before
                        // any retry replaces it.
                        session.close();
                    }
                    break;
                } catch (Throwable err) {
                    // 再試行回数を超えるまで新しいセッションでやり直す
                    session = roe.retry(err);
                }
            }

            return webcap;
        } catch (Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.WebCaptureQueue", e);
            throw e;
        }
    }


    public void remove(final WebCaptureTargetBean bean) throws Throwable {
        try {
            final SessionFactory sf = getSessionFactory();
            // Uses the same retry loop as dequeue: the delete and commit run in one transaction,
            // and on failure it rolls back, closes the session and retries with the session
            // returned by retry.
            Session session = sf.openSession();
            final RetryOverException roe = new RetryOverException(sf);

            while (true) {
                try {
                    try {
                        final Transaction t = session.beginTransaction();
                        try {
                            session.delete(bean);
                            t.commit();
                        } catch (Throwable e) {
                            t.rollback();
                            throw e;
                        }
                    } finally {
                        session.close();
                    }
                    break;
                } catch (Throwable err) {
                    // 再試行回数を超えるまで新しいセッションでやり直す
                    session = roe.retry(err);
                }
            }
        } catch (Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.WebCaptureQueue", e);
            throw e;
        }
    }


    /**
     * The named update query receives the image ID as its parameter; any failure is logged and
     * rethrown.
     */
    public void deleteByImageId(final Integer id) throws Throwable {
        try {
            super.updateByName("webcapturequeue.deleteByImageId", id);
        } catch (Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.WebCaptureQueue", e);
            throw e;
        }
    }


    public void deleteByHistoryId(final Integer id) throws Throwable {
        try {
            super.updateByName("webcapturequeue.deleteByHistoryId", id);
        } catch (Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.WebCaptureQueue", e);
            throw e;
        }
    }
}
