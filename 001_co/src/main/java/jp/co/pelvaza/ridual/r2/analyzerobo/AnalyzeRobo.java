/*
 * Worker thread that drains the analysis queue. Each pass checks for cancellation, takes one
 * target, and loads its history cache and contents/variation. It then fetches the resource through
 * a protocol unit chosen by URI scheme and analyzes the cached data through a content unit chosen
 * by content type and extension. Every target is handed back with markingAnalyzed, and the
 * variation row is saved whatever the outcome. When dequeue throws AnalyzeComplete, the robot
 * starts report building for that history and keeps looping.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo;

import java.net.PasswordAuthentication;
import java.util.Hashtable;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeComplete;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeTarget;
import jp.co.pelvaza.ridual.r2.analyzerobo.content.ContentProcessingUnit;
import jp.co.pelvaza.ridual.r2.analyzerobo.content.ContentProcessingUnitMap;
import jp.co.pelvaza.ridual.r2.analyzerobo.protocol.ProtocolProcessingUnit;
import jp.co.pelvaza.ridual.r2.analyzerobo.protocol.ProtocolProcessingUnitMap;
import jp.co.pelvaza.ridual.r2.common.encodingmap.EncodingMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.HistoryCache;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;
import jp.co.pelvaza.ridual.r2.robots.buildreportrobo.BuildReportRoboController;

class AnalyzeRobo extends AbstractRidualRobo {

  // ==== Instance ================================================================
  public static final Hashtable removingRobotsMap = new Hashtable();
  
  // ---- Redequeue Interval ----
  private final static int DEFAULT_REDEQUEUE_INTERVAL = 10 * 1000; // 10秒
  /**
   * Read once at class load from robo.interval.dequeue, in milliseconds. A missing or non-numeric
   * value falls back to 10000.
   */
  private final static int REDEQUEUE_INTERVAL = buildInterval();
  
  private final ProtocolProcessingUnitMap ppuMap = new ProtocolProcessingUnitMap();
  private final ContentProcessingUnitMap cpuMap = new ContentProcessingUnitMap();


  // ==== Constructor =============================================================
  public AnalyzeRobo() throws Throwable {
    super("analyze");
  }

  // ==== Private/Protected Method ================================================

  private static int buildInterval(){
    try{
      final String interval = RidualResource.ANALYZEROBO_PROPERTIES.getString("robo.interval.dequeue");
      return Integer.parseInt(interval);
    }catch(Throwable t){
      return DEFAULT_REDEQUEUE_INTERVAL;
    }
  }

  @Override
  public void cancel(){
    // Registered before the base cancel runs, so the robot is counted from the start. play removes
    // the entry once it notices isCancel at the top of its loop.
    removingRobotsMap.put(this.id, this);
    
    super.cancel();
  }

  protected void play(){
    final AnalyzeQueue queue = AnalyzeQueueFactory.getAnalyzeQueue();

    // The outer loop restarts the inner one after AnalyzeComplete or any other Throwable, so the
    // cancel check is the only way out.
    while(true){
      try{
        while(true){

          // キャンセルの有無のチェック。キャンセルされていたらループを抜ける
          if(this.isCancel){
        	  removingRobotsMap.remove(this.id);
            return;
          }
          
          // Returns null when every remaining target is in progress, or throws AnalyzeComplete
          // when a history is done.
          final AnalyzeTarget target = queue.dequeue();
  
          // 取り出したものがNullの場合。
          if(target == null){

            // 無駄ループを避けるため、一定時間待ってから再度取り出す
            try{
              // An interrupt only ends the wait early. Cancellation is checked only after the
              // wait, so an idle robot can take up to one interval to stop.
              Thread.sleep(REDEQUEUE_INTERVAL);
            }catch(InterruptedException ie){
              // ignore.
            }
            
            continue; // ループ飛ばす
          }
  
          final Integer historyId = target.getHistoryId();
          final Integer contentsId = target.getContentsID();
          final Integer variationId = target.getVariationID();
  
          // Fetched inside the try, so a failure here still reaches markingAnalyzed.
          Integer projectId = null;
          try{
            final HistoryCache historyCache = AnalyzeHistoryDAO.instance.getCache(historyId);
            projectId = historyCache.getProjectId();
            // 最低限の設定の取得。
            final int analyzeOptionFlags = historyCache.getAnalyzeOptionFlags();            
            
            // コンテンツバリエーションの設定取得。
            final ContentsAndVariationContainer con = ContentsAndVariationDAO.instance.load(projectId, variationId);
  
            // 解析処理部
            this.processing(projectId, con.contents, con.variation, target.getDepth(), historyCache.filesLimit, analyzeOptionFlags, historyCache.userInfo);
  
          }catch(Throwable t){
            // projectId is still null here if getCache itself failed. The error is logged against
            // the target's IDs.
            ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze", "AnalyzeRobo.analyze", historyId, contentsId, variationId, null, t);
            
          }finally{
            // Runs after success and failure alike, so no target is left in analyzing state after
            // a processing error.
            queue.markingAnalyzed(target);
          }
        }
      }catch(AnalyzeComplete ac){
        // もし履歴の全解析が終了した場合はエラーが送出される。つまり、解析の終了通知。
        final HistoryCache hc = (HistoryCache)ac.attachment;
        // The attachment is taken to be the finished history's HistoryCache. A failure to start
        // the report build is logged to the project, and the robot goes back to dequeuing.
        try{
          BuildReportRoboController.instance.startBuildReportRoboAfterAnalyze(hc);
        }catch(Throwable t){
          ProjectLogDAO.instance.recordIssueHistory(hc.getProjectId(), "analyze", "AnalyzeRobo.buildReport", hc.history.getId(), null, t);
        }
        
      }catch(Throwable t){
        RidualServerLogDAO.getInstance().record("Robo.AnalyzeRobo", t);
      }
    }
  }

  // 一通りのOperationをスレッド内で終了させる。
  private void processing(Integer projectId, ContentsBean content, ContentsVariationBean variation, int depth, int filesLimit, int analyzeFlags, PasswordAuthentication userInfo) throws Throwable{
    // The finally block saves the variation on every exit: after an unknown scheme, after a failed
    // fetch, after analysis, or when an exception propagates.
    try{
  
      final String scheme = content.getScheme();
      final ProtocolProcessingUnit ppunit = this.ppuMap.getProtocolProcessingUnit(scheme);
  
      // ---- プロトコル系がサポートされていない場合の処理 ----
      if(ppunit == null){
        // An unsupported scheme only marks the variation type; no fetch or analysis happens.
        variation.setType(ContentsVariationBean.TYPE_UNKNOWN_PROTOCOL);
        return;
      }

      
      // ---- キャッシュ(ファイル取得)の処理 ----
      final boolean isCached = ppunit.cache(projectId, content, variation, depth, filesLimit, analyzeFlags,userInfo);
      // Without a cache there is nothing to analyze, but the variation is still saved below.
      if(!isCached){
        return;
      }
      
      // ---- Content系がサポートされていない場合の処理---
      final ContentProcessingUnit cpunit = this.cpuMap.getContentProcessingUnit(ppunit.getContentType(), content.getExtension());
      final String encoding = ppunit.getEncoding();
      // Without a matching content unit the data is not analyzed, but the variation records the
      // type and a checked encoding.
      if(cpunit == null){
        variation.setType(ContentsVariationBean.TYPE_UNKNOWN_CONTENT_TYPE);
        variation.setRidualEncoding(this.ridualEncoding(encoding, projectId, content, variation.getId()));

      }else{
        // プロトコルエンコードを教える
        if(!cpunit.setProtocolEncoding(encoding)){
          // A rejected encoding is only logged, with the encoding as a parameter, and analysis
          // still goes on.
          ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze", "AnalyzeRobo.processing", content.getHistoryId(), content.getId(), variation.getId(), new Object[]{encoding}, null);
        }
        
        // ---- Content系のキャッシュを使った解析処理 ----
        cpunit.processing(projectId, content, variation, depth, filesLimit, analyzeFlags, ppunit.getCache());

      }
    }finally{
      ContentsVariationDAO.instance.update(projectId, variation);

    }
  }
  
  /**
   * Maps the protocol encoding to what the variation stores. null gives RIDUAL_ENCODING_NONE, and
   * a name EncodingMap supports is kept as is. Any other name is logged and replaced by an empty
   * string.
   */
  private String ridualEncoding(String protocolEncoding, Integer projectId, ContentsBean content, Integer variationId){
    if(protocolEncoding == null){
      return ContentsVariationBean.RIDUAL_ENCODING_NONE;
    }
    if(EncodingMap.instance.isSupported(protocolEncoding)){
      return protocolEncoding;
    }
    
    ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze", "AnalyzeRobo.processing", content.getHistoryId(), content.getId(), variationId, new Object[]{protocolEncoding}, null);
    return "";
  }
  
}
