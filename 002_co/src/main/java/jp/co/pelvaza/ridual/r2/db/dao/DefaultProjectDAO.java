/*
 * Adds project-scoped factories and a tabulation read. The read runs five named queries on one
 * session, each with the history id bound at position 0, and folds each result list into a single
 * TabulationMap using a fixed index set per query.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import jp.co.pelvaza.ridual.r2.common.tabulationmap.TabulationMap;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

abstract class DefaultProjectDAO extends DefaultIdDAO{

	/**
	 * Row i is passed to tabulation along with the results of hqlnames[i]. The first query uses
	 * two indices, 1 then 0, and the other four use one each. hqlnames must hold at least five
	 * names; any extra names are ignored.
	 */
	private static final int[][] TABULATION_IDXS = new int[][]{
		new int[]{1, 0},
		new int[]{2},
		new int[]{3},
		new int[]{4},
		new int[]{5},
	};
	private final static int TABULATION_LEN = TABULATION_IDXS.length;

	protected DefaultProjectDAO(int isolation){
		super(isolation);
	}

	protected SessionFactory getSessionFactory(Integer projectId) throws HibernateException, SQLException, IOException, DBConfigException{
		return SessionFactoryController.getInstance().getProjectFactory(projectId, isolation);
	}

	protected TabulationMap tabulation(Integer projectId, Integer historyId, String[] hqlnames) throws Throwable{
		SessionFactory sessionFactory = this.getSessionFactory(projectId);
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					// A new map is built on every pass, so a failed pass leaves no partial data in
					// what a later pass returns.
					TabulationMap map = new TabulationMap();
					List list;
					for(int i = 0; i < TABULATION_LEN; i++){
						list = super.simpleQueryByInteger(session, hqlnames[i], historyId);
						map.tabulation(list, TABULATION_IDXS[i]);
					}
					return map;
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}
}
