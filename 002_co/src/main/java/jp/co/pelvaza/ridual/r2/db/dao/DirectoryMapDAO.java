/*
 * Singleton DAO that saves directory map beans to a project's database and lists them by local
 * history id, using the controller's read-uncommitted isolation. Failures are logged under one tag
 * and then rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.project.DirectoryMapBean;

public class DirectoryMapDAO extends DefaultProjectDAO{
	public static final DirectoryMapDAO instance = new DirectoryMapDAO();
	private DirectoryMapDAO(){
		super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED);
	}

	//保存
	public void save(Integer projectId, DirectoryMapBean b) throws Throwable{
		try{
			super.save(projectId, b);
		}catch(Throwable t){
			// The error is logged before being rethrown, so the caller still sees the original
			// Throwable.
			RidualServerLogDAO.getInstance().record("DB.DirectoryMap", t);
			throw t;
		}
	}

	public List findByLocalHistoryId(Integer projectId, Integer localHistoryId) throws Throwable{
		try{
			return super.findByName(projectId, "directoryMap.findByLocalHistoryId", localHistoryId);
		}catch(Throwable t){
			RidualServerLogDAO.getInstance().record("DB.DirectoryMap", t);
			throw t;
		}
	}
}
