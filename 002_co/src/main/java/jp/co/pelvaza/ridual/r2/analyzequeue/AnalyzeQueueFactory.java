/*
 * Lazily creates one shared AnalyzeQueue whose implementation class is named by the "AnalyzeQueue"
 * key of a resource bundle, and instantiates it by reflection through its no-argument constructor.
 */
package jp.co.pelvaza.ridual.r2.analyzequeue;

import java.util.ResourceBundle;

import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;

public class AnalyzeQueueFactory {
	private static final ResourceBundle PROPERTIES;
	static {
		{
			PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/analyzequeue/analyzequeue");
		}
	}
	
	private static AnalyzeQueue buildQueue( ){
		String clazz = PROPERTIES.getString("AnalyzeQueue");
		try{
			return (AnalyzeQueue)Class.forName( clazz ).newInstance();
		}
		catch ( Throwable e ){
			RidualServerLogDAO.getInstance().record("QueueFactory",e);
			return null;
		}
	}
	
	private static AnalyzeQueue queue = null;
	
	public static synchronized AnalyzeQueue getAnalyzeQueue(){
		if ( queue == null ){
			queue = buildQueue();
		}
		return queue;
	}

}
