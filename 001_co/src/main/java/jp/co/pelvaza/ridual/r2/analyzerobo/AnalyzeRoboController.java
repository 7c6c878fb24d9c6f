/*
 * Singleton that owns the pool of AnalyzeRobo threads and the entry points around analysis. Its
 * constructor sets JVM-wide HTTP behaviour once: redirects, keep-alive, digest validation, the
 * connection limit, the agent and the proxy. startup runs queue recovery to completion, then
 * starts the other recovery robots and the initial pool. setRoboCount clamps the pool size and
 * adds or cancels robots. entryAnalyze creates a history and enqueues its start URIs. The remove
 * methods mark rows deleted, then clean up according to the history's state.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSet;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.SiteAndHistoryContainer;
import jp.co.pelvaza.ridual.r2.db.dao.WebCaptureQueueDAO;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.restrict.RestrictChecker;
import jp.co.pelvaza.ridual.r2.restrict.RestrictItem;
import jp.co.pelvaza.ridual.r2.robots.buildreportrobo.BuildReportRoboController;
import jp.co.pelvaza.ridual.r2.robots.recoverrobo.analyzequeue.AnalyzeQueueRecoverRobo;
import jp.co.pelvaza.ridual.r2.robots.recoverrobo.buildreport.BuildReportRecoverRobo;
import jp.co.pelvaza.ridual.r2.robots.removehistorydirrobo.RemoveHistoryDirRobo;

public class AnalyzeRoboController{
  // ==== User Constant ===========================================================


  private final static int MAX_ROBOTS = 64;
  private final static String HTTP = "http";

  private static final String SYSTEM_PROPERTY_KEY_HTTP_PROXY_HOST = "http.proxyHost";
  private static final String SYSTEM_PROPERTY_KEY_HTTP_PROXY_PORT = "http.proxyPort";
  private static final String SYSTEM_PROPERTY_KEY_HTTP_NONPROXY_HOST = "http.nonProxyHosts";
  private static final String SYSTEM_PROPERTY_KEY_HTTP_AGENT = "http.agent";
  private static final String SYSTEM_PROPERTY_KEY_HTTP_KEEP_ALIVE = "http.keepAlive";
  private static final String SYSTEM_PROPERTY_KEY_HTTP_MAX_CONNECTIONS = "http.maxConnections";
  private static final String SYSTEM_PROPERTY_KEY_HTTP_AUTH_DIGEST = "http.auth.digest.validateServer";
  private static final String SYSTEM_PROPERTY_KEY_HTTP_PROXY_AUTH_DIGEST = "http.auth.digest.validateProxy";

  // ==== Instance ================================================================
  public final static AnalyzeRoboController instance = new AnalyzeRoboController();


  /**
   * Robots in start order, and removeRobots cancels from the front. Changes go through
   * synchronized setRoboCount, while getRoboCount reads without the lock.
   */
  private final ArrayList robots = new ArrayList();
  /**
   * Set only after a successful startup, so a startup that failed or found no queue can be retried
   * by calling it again.
   */
  private boolean isStartup = false;

  // ==== Constructor =============================================================
  private AnalyzeRoboController(){
    HttpURLConnection.setFollowRedirects(false);
    URLConnection.setDefaultAllowUserInteraction(false);

    System.setProperty(SYSTEM_PROPERTY_KEY_HTTP_MAX_CONNECTIONS, Integer.toString(MAX_ROBOTS));
    System.setProperty(SYSTEM_PROPERTY_KEY_HTTP_KEEP_ALIVE, Boolean.TRUE.toString());
    System.setProperty(SYSTEM_PROPERTY_KEY_HTTP_AUTH_DIGEST, Boolean.TRUE.toString());
    System.setProperty(SYSTEM_PROPERTY_KEY_HTTP_PROXY_AUTH_DIGEST, Boolean.TRUE.toString());
    try{
      final String agent = RidualResource.ANALYZEROBO_PROPERTIES.getString("HTTP.Agent");
      System.setProperty(SYSTEM_PROPERTY_KEY_HTTP_AGENT, agent);
    }catch(Throwable t){
      System.setProperty(SYSTEM_PROPERTY_KEY_HTTP_AGENT, "Ridual");
    }
    
    // Proxyの設定。
    try{
      final RidualServerConfigProperties rscp = RidualServerConfigProperties.getInstance();
      
      // Serverコンフィグを使うことを想定している
      if(!rscp.isEmpty()){
        final String host = rscp.getString("proxy.host");
        final Integer port = rscp.getInteger("proxy.port");
        final String user = rscp.getString("proxy.user");
        final String password = rscp.getStringS("proxy.password");
        final String nonproxyhost = rscp.getString("proxy.host.nonproxy");
        this.setHttpProxy(host, port, user, password, nonproxyhost);
      }
    }catch(Throwable e){
      RidualServerLogDAO.getInstance().record("AnalyzeRoboController", e);
    }
  }

  // ==== User Interface ==========================================================

  public synchronized void startup(){
    if(this.isStartup){
      return;
    }
    
    try{
      final AnalyzeQueue queue = AnalyzeQueueFactory.getAnalyzeQueue();
      if(queue != null){
        // 解析か途中で終了している場合、復活させる
        final AnalyzeQueueRecoverRobo recoverRobo = new AnalyzeQueueRecoverRobo(queue);
        recoverRobo.start();
        // Waited for, so no analysis robot takes a target that is then reset under it.
        recoverRobo.join();
        // 外部リンクをリチェックするロボット
        new RecheckOutLinkRecoverRobo().start();
        // サムネイルをリフレッシュするロボット
        new RefreshThumbnailRecoverRobo().start(); 
        // レポート作成中のものを再開する
        new BuildReportRecoverRobo().start();

        // Runs only when no robots exist yet, so a count set before startup is kept. A missing or
        // non-numeric robo.count.starting throws, is logged below, and leaves isStartup false.
        if(this.robots.size() == 0){
          final String count = RidualResource.ANALYZEROBO_PROPERTIES.getString("robo.count.starting");
          this.setRoboCount(Integer.parseInt(count));
        }
        
        this.isStartup = true;
      }
    }catch(Throwable e){
      RidualServerLogDAO.getInstance().record("AnalyzeRoboController", e);
    }
  }
  

  /**
   * A null or empty host clears the host, port and non-proxy keys. Otherwise the port is set or
   * removed, and non-proxy hosts are set only when given, leaving any earlier value in place.
   * Credentials are registered only when a user is given, with port -1 when no port is set.
   */
  public void setHttpProxy(String host, Integer port, String user, String password, String nonproxyhost) throws MalformedURLException{
    final Properties properties = System.getProperties();

    // Holding the Properties lock keeps other threads' synchronized reads and writes on it from
    // seeing half-updated proxy keys.
    synchronized(properties){
      int iport;
      if(host != null && host.length()>0){
        properties.setProperty(SYSTEM_PROPERTY_KEY_HTTP_PROXY_HOST, host);
        if(port == null){
          properties.remove(SYSTEM_PROPERTY_KEY_HTTP_PROXY_PORT);
          iport = -1;
        }else{
          properties.setProperty(SYSTEM_PROPERTY_KEY_HTTP_PROXY_PORT, port.toString());
          iport = port.intValue();
        }
        if(nonproxyhost != null && nonproxyhost.length()>0){
          properties.setProperty(SYSTEM_PROPERTY_KEY_HTTP_NONPROXY_HOST,nonproxyhost);
        }
        if(user != null && user.length()>0){
          this.entryProxyAuthenticator(HTTP, host, iport, user, password);
        }
      }else{

        properties.remove(SYSTEM_PROPERTY_KEY_HTTP_PROXY_HOST);
        properties.remove(SYSTEM_PROPERTY_KEY_HTTP_PROXY_PORT);
        properties.remove(SYSTEM_PROPERTY_KEY_HTTP_NONPROXY_HOST);
      }
    }
  }

  private void entryProxyAuthenticator(String protocol, String host, int port, String user, String password) throws MalformedURLException{
    RidualAuthenticator.instance.entryProxy(protocol, host, port, user, password);
  }

  
  /**
   * Roboの保持している数を取得する
   * @return robo数
   */
  public int getRoboCount(){
    return this.robots.size();
  }
  
  /**
   * roboを削除する予定のものも含めた数を返す
   */
  public int getRemovingRoboCount(){
    return AnalyzeRobo.removingRobotsMap.size();
  }

  /**
   * Roboの数を設定する
   * @param count Robo数
   */
  public synchronized void setRoboCount(int count){
    // Clamps first to the license robot limit, when one is set, then to MAX_ROBOTS, and adds or
    // cancels the difference. For example, with 10 robots, a license of 4 and a request of 20, the
    // count becomes 4 and the first 6 robots are cancelled. With no license limit, a request of
    // 100 becomes 64.
    final Integer cntObj = RestrictChecker.instanse.getRestrictItem().robos;
    if(cntObj != null){
      final int rlmcount = cntObj.intValue();
      count = (rlmcount < count) ? rlmcount : count;
    }
    
    if(MAX_ROBOTS < count){
      count = MAX_ROBOTS;
    }

    final int len = this.robots.size();
    if(count < len){
      this.removeRobots(len - count);

    }else{
      this.addRobots(count - len);
    }

  }
  
  
  // 解析用のBeanの新規作成
  public void entryAnalyze(AnalyzeSiteConfigBean site) throws Throwable{
    final Integer projectId = site.getProjectId();
    Integer historyId = null;
    Integer contentsId = null;
    Integer variationId = null;
    
    try{
      final AnalyzeHistoryBean history = new AnalyzeHistoryBean();
      history.setSiteId(site.getId());
      history.setTimestampBegin(new Date());
      
      // ライセンス対応
      final RestrictItem item = RestrictChecker.instanse.recheckRestrict();
      final int depth = item.checkDepth(site.getDepthLimit());
      // Reapplies the current pool size so a tighter limit from the recheck takes effect at once;
      // for example, 8 robots under a new limit of 4 leaves 4.
      instance.setRoboCount(instance.getRoboCount());
      history.setLicense(new Integer(item.mode));
      
      AnalyzeHistoryDAO.instance.save(history);
      historyId = history.getId();

      final AnalyzeQueue queue = AnalyzeQueueFactory.getAnalyzeQueue();
      final String[] fls = Patterns.COMMA_PATTERN.split(site.getStartURIs());
      // Start URIs are comma-separated and walked from last to first. A URI whose variation
      // already existed is not entered again.
      for(int i=fls.length-1; 0<=i; --i){
        final String url = fls[i];
        
        final ContentsSet contentsSet = ContentsDAO.instance.loadOrSaveWithVariation(projectId,historyId, null, url, false, null);
        
        contentsId = contentsSet.contents.getId();
        variationId = contentsSet.variation.getId();
        
        if(!contentsSet.variationIsLoad){
          queue.entry(historyId, contentsId, variationId, depth);
        }
      }
    }catch(Throwable t){
      ProjectLogDAO.instance.recordIssueProject(projectId, "analyzeroboController", "AnalyzeRoboController.entryAnalyze", null, t);
      throw t;
    }
  }
  
  /**
   * 外部リンクをリチェックする
   * @param historyId 解析ID
   * @throws Throwable エラー
   */
  public void entryRecheck(Integer historyId) throws Throwable{
    // Returns at once; the recheck runs on its own robot thread.
    new RecheckOutLinkRobo(historyId).start();
  }

  /**
   * SiteConfigを削除する
   * @param siteId サイト設定ID
   * @throws Throwable エラー
   */
  public void removeSiteConfig(Integer siteId) throws Throwable{
    
    // Marks the site deleted and returns it with its histories, or null when it is already gone.
    // Each history then goes through the same state-based cleanup.
    final SiteAndHistoryContainer sh = AnalyzeSiteConfigDAO.instance.updateDeleteAndHistory(siteId);
    
    //  サイトが見つからない(既に削除されている場合)
    if(sh== null){
      return;
    }
    
    for(int i= sh.historys.length -1; 0<= i; --i){
      removeHistory(sh.historys[i], sh.site);
    }
  }
  
  /**
   * HistoryIdを指定して解析履歴を削除する
   * @param historyId 解析ID
   * @throws Throwable エラー
   */
  public void removeHistory(Integer historyId) throws Throwable{
    
    // Returns at once when the history is already deleted. When its site is gone, the queue and
    // directory steps are skipped, but web capture queue rows for the history are still deleted.
    final AnalyzeHistoryBean bean = AnalyzeHistoryDAO.instance.updateDeleteAndLocalHistory(historyId);
    // 履歴が見つからない(既に削除されている)場合
    if(bean == null){
      return;
    }
    
    final AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance.loadActive(bean.getSiteId());
    // サイト設定が見つからない(既に削除されている)場合
    if(site != null){
      this.removeHistory(bean, site);
    }
    
    WebCaptureQueueDAO.instance.deleteByHistoryId(historyId);
  }
  
  protected void finalize() throws Throwable{
    this.setRoboCount(0);
    super.finalize();
  }
  
  
  /**
   * Chooses cleanup by state. A history still analyzing (processing, with no completion time) only
   * leaves the queue and keeps its directory. One building a report has the build cancelled and
   * its directory deleted on another thread. An idle history just has its directory deleted.
   */
  private void removeHistory(AnalyzeHistoryBean bean, AnalyzeSiteConfigBean site) throws Throwable{
    final Integer historyId = bean.getId();
    
    if(bean.isDuringProcessing()){
      if(bean.getTimestampComplete() == null){
        // 解析中の場合はキューから取り除くのみ
        AnalyzeQueueFactory.getAnalyzeQueue().removeQueue(historyId);
        return;
      }else{
        BuildReportRoboController.instance.cancelBuildReport(historyId);
      }

    }

    final Integer projectId = site.getProjectId();
    new RemoveHistoryDirRobo(projectId, historyId).start();
  }
  
  /**
   * Each robot is started before it is recorded. A constructor failure is logged and skipped, so
   * the pool can end up smaller than requested.
   */
  private void addRobots(int count){
    for(int i=0; i<count; ++i){
      try{
        final AnalyzeRobo robo = new AnalyzeRobo();
        robo.start();

        this.robots.add(robo);
        
      }catch(Throwable t){
        RidualServerLogDAO.getInstance().record("AnalyzeRoboController", t);
      }
    }
  }
  
  /**
   * Takes the oldest robots first. cancel only asks a robot to stop, so it finishes its current
   * target and stays counted by getRemovingRoboCount until it exits.
   */
  private void removeRobots(int count){
      for(int i=0; i<count; ++i){
        final AnalyzeRobo robo = (AnalyzeRobo)this.robots.remove(0);
        robo.cancel();
      }
  }

  
}
