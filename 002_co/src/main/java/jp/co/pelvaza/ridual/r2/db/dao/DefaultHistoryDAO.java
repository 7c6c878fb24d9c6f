/*
 * Gives the id-keyed DAO operations a per-history session factory, chosen by history id and the
 * isolation level fixed at construction. It also exposes dropping a history's schema through the
 * same controller.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.IOException;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;

abstract class DefaultHistoryDAO extends DefaultIdDAO{
	protected DefaultHistoryDAO(int isolation){
		super(isolation);
	}

	@Override
	protected SessionFactory getSessionFactory(Integer historyId) throws HibernateException, IOException, SQLException, DBConfigException{
		return SessionFactoryController.getInstance().getHistoryFactory(historyId, isolation);
	}

	public static void dropHistorySchema(Integer historyId) throws HibernateException, IOException, SQLException, DBConfigException{
		SessionFactoryController.getInstance().dropHistorySchema(historyId);
	}
}
