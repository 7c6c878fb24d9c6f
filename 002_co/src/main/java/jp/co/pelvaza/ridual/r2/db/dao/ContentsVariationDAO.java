/*
 * Updates and recovers contents variation rows in a project database under serializable isolation.
 * recover loads a variation by id, calls the bean's own recover method, updates it and commits,
 * all in a session retried through RetryOverException. It returns the bean after its session has
 * closed. Errors are logged under "DB.Contents.Variation" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class ContentsVariationDAO extends DefaultProjectDAO {

	public static final ContentsVariationDAO instance = new ContentsVariationDAO();

	private ContentsVariationDAO() {
		super(SessionFactoryController.ISOLATION_SERIALIZABLE);
	}

	public void update(Integer projectId, ContentsVariationBean variation) throws Throwable {
		try {
			super.update(projectId, variation);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Variation", e);
			throw e;
		}
	}

	/**
	 * The returned bean is detached, because the finally block closes its session before the value
	 * reaches the caller.
	 */
	public ContentsVariationBean recover(Integer projectId, Integer variationId) throws Throwable {
		try {
			SessionFactory factory = super.getSessionFactory(projectId);
			RetryOverException roe = new RetryOverException(factory);
			Session session = factory.openSession();
			while (true){
				try {
					try {
						Transaction transaction = session.beginTransaction();
						try {
							// Hibernate's load may return a proxy and only fail when it is first
							// used, here at recover(), if no row has this id. That failure is
							// handled like any other: rollback, close, then retry.
							ContentsVariationBean contentsVariation = (ContentsVariationBean)session.load(ContentsVariationBean.class, variationId);
							contentsVariation.recover();
							session.update(contentsVariation);
							transaction.commit();
							return contentsVariation;
						} catch (Throwable e){
							transaction.rollback();
							throw e;
						}
					} finally {
						session.close();
					}
				} catch (Throwable t){
					session = roe.retry(t);
				}
			}
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Variation", e);
			throw e;
		}
	}
}
