/*
 * Background thread that waits until no analysis for one history is running, checking the analysis
 * queue at a configured interval, and then drops that history's schema. Any failure is logged and
 * ends the thread, leaving the schema in place.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

class DropHistorySchemaRobo extends Thread{
	private static final String ROBO_NAME = "DropHistorySchemaRobo HISTORY-ID:";

	//実行間隔
	private static final int INTERVAL = buildInterval();
	/**
	 * 10000 ms, used when the interval property is missing or is not an integer. As a compile-time
	 * constant it is already set when INTERVAL is initialized above it.
	 */
	private final static int DEFAULT_INTERVAL = 100 * 100;
	//対象ヒストリ
	private final Integer historyId;

	public DropHistorySchemaRobo(Integer historyId){
		super(new StringBuffer(ROBO_NAME).append(historyId).toString());
		this.historyId = historyId;
	}

	@Override
	public void run(){
		try{
			AnalyzeQueue analyzeQueue = AnalyzeQueueFactory.getAnalyzeQueue();
			while(analyzeQueue.countAnalyzing(historyId) > 0){
				// An interrupt is ignored and polling carries on.
				try{Thread.sleep(INTERVAL);}catch(InterruptedException e){}
			}
			DefaultHistoryDAO.dropHistorySchema(historyId);

		}catch(Throwable t){
			RidualServerLogDAO.getInstance().record("Robo.DropHistorySchemaRobo", t);
			return;
		}
	}

	private static int buildInterval(){
		try{
			String interval = RidualResource.ANALYZEROBO_PROPERTIES.getString(
					"dropHistorySchemaRobo.interval.watchQueue");
			return Integer.parseInt(interval);

		}catch(Throwable t){
			return DEFAULT_INTERVAL;
		}
	}
}
