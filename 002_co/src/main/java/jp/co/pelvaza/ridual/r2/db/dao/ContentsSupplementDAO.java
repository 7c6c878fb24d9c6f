/*
 * Stores name/value supplements attached to a contents variation, with the value held either as a
 * string or as an integer, and queries them by variation, exact name, name pattern or report
 * pages. Both plain saves go through the private save wrapper so that their failures are logged.
 * saveOrUpdateByName instead runs a find-then-insert-or-update of an integer value in its own
 * session, retrying through RetryOverException. Instances use read-uncommitted isolation, and
 * errors are logged under "DB.Contents.Supplement" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsSupplementBean;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class ContentsSupplementDAO extends DefaultProjectDAO {

	public static final ContentsSupplementDAO instance = new ContentsSupplementDAO();

	private ContentsSupplementDAO(){
		super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED);
	}

	/**
	 * The string value goes into setValue, and the integer overload below uses setInteger, so the
	 * two kinds of value land in different bean properties.
	 */
	public void save(Integer projectId, Integer contentsId, Integer variationId, String category, String name, String value) throws Throwable {
		ContentsSupplementBean supplement = new ContentsSupplementBean();
		supplement.setContentsId(contentsId);
		supplement.setVariationId(variationId);
		supplement.setCategory(category);
		supplement.setName(name);
		supplement.setValue(value);
		save(projectId, supplement);
	}

	public void save(Integer projectId, Integer contentsId, Integer variationId, String category, String name, Integer value) throws Throwable {
		ContentsSupplementBean supplement = new ContentsSupplementBean();
		supplement.setContentsId(contentsId);
		supplement.setVariationId(variationId);
		supplement.setCategory(category);
		supplement.setName(name);
		supplement.setInteger(value);
		save(projectId, supplement);

	}

	/**
	 * The overloads above call this method rather than super.save directly, so a failed insert is
	 * logged before it propagates.
	 */
	private void save(Integer projectId, ContentsSupplementBean supplement) throws Throwable {
		try {
			super.save(projectId, supplement);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Supplement", e);
			throw e;
		}
	}

	/**
	 * A row matched by variation id and name has only its integer value changed; its category and
	 * contents id are left as they were. Without a match, a new row is built from all the
	 * arguments and saved.
	 */
	public void saveOrUpdateByName(Integer projectId, Integer contentsId, Integer variationId, String category, String name, Integer value) throws Throwable {
		try {
			SessionFactory factory = super.getSessionFactory(projectId);
			RetryOverException roe = new RetryOverException(factory);
			Session session = factory.openSession();
			while (true){
				try {
					try {
						Transaction transaction = session.beginTransaction();
						try {
							// The lookup goes through findUniqueByName with the project id rather
							// than through this session. The found bean is then handed to
							// session.update.
							ContentsSupplementBean bean = (ContentsSupplementBean)super.findUniqueByName(projectId, "contentsSupplement.findByName", new Object[]{variationId, name});
							if (bean == null){
								bean = new ContentsSupplementBean();
								bean.setContentsId(contentsId);
								bean.setVariationId(variationId);
								bean.setCategory(category);
								bean.setName(name);
								bean.setInteger(value);
								session.save(bean);
							} else {
								bean.setInteger(value);
								session.update(bean);
							}
							transaction.commit();
						} catch (Throwable e){
							// The rollback happens before the finally block closes the session;
							// the exception then reaches roe.retry.
							transaction.rollback();
							throw e;
						}
						// Reached only after commit; the finally block still closes the session on
						// the way out.
						return;
					} finally {
						session.close();
					}
				} catch (Throwable t){
					session = roe.retry(t);
				}
			}
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Supplement", e);
			throw e;
		}
	}

	public List findForReportPages(Integer projectId, Integer variationId) throws Throwable {
		try {
			return super.findByName(projectId, "contentsSupplement.findForReportPages", variationId);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Supplement", e);
			throw e;
		}
	}

	public List findByName(Integer projectId, Integer variationId, String name) throws Throwable {
		try {
			// Returns every row for this variation and name. findUniqueByName below runs the same
			// query but casts a single result.
			return super.findByName(projectId, "contentsSupplement.findByName", new Object[]{variationId, name});
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Supplement", e);
			throw e;
		}
	}
	public ContentsSupplementBean findUniqueByName(Integer projectId, Integer variationId, String name) throws Throwable {
		try {
			return (ContentsSupplementBean)super.findUniqueByName(projectId, "contentsSupplement.findByName", new Object[]{variationId, name});
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Supplement", e);
			throw e;
		}
	}
	public List findLikeName(Integer projectId, Integer variationId, String likeName) throws Throwable {
		try {
			// likeName is passed to the query unchanged.
			return super.findByName(projectId, "contentsSupplement.findLikeName", new Object[]{variationId, likeName});
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Supplement", e);
			throw e;
		}
	}
	public List findByVariationId(Integer projectId, Integer variationId) throws Throwable {
		try {
			return super.findByName(projectId, "contentsSupplement.findByVariationId", variationId);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Supplement", e);
			throw e;
		}
	}
	public void deleteByVariationId(Integer projectId, Integer variationId) throws Throwable {
		try {
			// Runs the "contentsSupplement.deleteByVariationId" update with the variation id as
			// its parameter.
			super.updateByName(projectId, "contentsSupplement.deleteByVariationId", variationId);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents.Supplement", e);
			throw e;
		}
	}
}
