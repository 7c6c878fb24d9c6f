/*
 * Holds one analyze history record (its site, its begin and completion times, its ready, deleted,
 * recheck and thumbnail-refresh flags with their servers, and a license value) and turns it into
 * XML for the screen chosen by a TransformerMap mode. buildNode always writes ID and
 * TIMESTAMP_BEGIN, then adds mode-specific data fetched on each call from the DAOs and the analyze
 * queue. loadChild returns child nodables for a few modes and null for the rest. In both, siteId
 * selects the site config whose project id, together with this id, scopes every
 * ContentsAndVariationDAO query.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common;

import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.common.tabulationmap.TabulationMap;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.HalfKanaContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.TableNestContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.WrongCharContainer;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 巡回履歴エンティティクラス
 *
 */
public class AnalyzeHistoryBean extends AbstractCommonNodable {

  /**
   * ID値取得 HQL
   */
  public final static String HQL_QUERY_NAME_LOAD_ACTIVE = "history.loadActive";

  /**
   * Only query names are kept here, not query text; each string is a lookup key.
   */
  public final static String HQL_QUERY_NAME_FIND_BY_SITE_ID = "history.findBySiteId";

  public final static String HQL_QUERY_NAME_FIND_INCOMPLETE = "history.findIncomplete";

  /**
   * ある巡回対象の巡回履歴( 最新 ) 取得 HQL
   */
  public final static String HQL_QUERY_NAME_FIND_LATEST_BY_SITE_ID = "history.findLastestBySiteId";

  /**
   *
   * 未完了のレポートを抽出取得 HQL
   */
  public final static String HQL_QUERY_NAME_FIND_INCOMPLETE_BUILD_REPORT = "history.findIncompleteBuildReport";

  /**
   *
   * 未完了のレポートを抽出取得 HQL ( サーバー別 )
   */
  public final static String HQL_QUERY_NAME_FIND_INCOMPLETE_BUILD_REPORT_BY_SERVER = "history.findIncompleteBuildReportByServer";

  /**
   *
   * 未完了のリチェックを抽出取得 HQL
   */
  public final static String HQL_QUERY_NAME_FIND_INCOMPLETE_RECHECKING = "history.findIncompleteRecheck";

  /**
   *
   * 未完了のリチェックを抽出取得 HQL ( サーバー別 )
   */
  public final static String HQL_QUERY_NAME_FIND_INCOMPLETE_RECHECKING_BY_SERVER = "history.findIncompleteRecheckByServer";

  /**
   *
   * 未完了のサムネイル再生成を抽出取得 HQL
   */
  public final static String HQL_QUERY_NAME_FIND_INCOMPLETE_THUMBNAIL_REFRESHING = "history.findIncompleteThumbnailRefreshing";

  /**
   *
   * 未完了のサムネイル再生成を抽出取得 HQL ( サーバー別 )
   */
  public final static String HQL_QUERY_NAME_FIND_INCOMPLETE_THUMBNAIL_REFRESHING_BY_SERVER = "history.findIncompleteThumbnailRefreshingByServer";

  /**
   * ready をtrue 更新 HQL
   */
  public final static String HQL_QUERY_NAME_UPDATE_READY = "history.updateReady";

  /**
   * recheck をsubmitter, timstampRecheck と更新 HQL
   */
  public final static String HQL_QUERY_NAME_UPDATE_RECHECKING = "history.updateRechecking";

  /**
   * サムネイル再生成を操作者, 開始時間, サーバーと更新 HQL
   */
  public final static String HQL_QUERY_NAME_UPDATE_THUMBNAIL_REFRESHING = "history.updateThumbnailRefreshing";

  /**
   * 表現するルート名
   */
  private static final String ELEMENT_NAME_ROOT = "ANALYZE_HISTORY";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_ID = "ID";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_TIMESTAMP_BEGIN = "TIMESTAMP_BEGIN";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_TIMESTAMP_COMPLETE = "TIMESTAMP_COMPLETE";

  /**
   * Holds the run time in milliseconds: begin 10:00:00 and complete 10:02:30 give 150000.
   */
  private static final String ELEMENT_NAME_TIME_DISTANCE = "TIME_DISTANCE";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_READY = "READY";

  private static final String ELEMENT_NAME_SUM_EXTENSION = "SUM_EXTENSION";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_SUM_CONTENT_TYPE = "SUM_CONTENT_TYPE";

  /**
   * COUNT_COMPLETE and COUNT_ALL come from the analyze queue and are written only while
   * timestampComplete is null.
   */
  private static final String ELEMENT_NAME_COUNT_COMPLETE = "COUNT_COMPLETE";

  private static final String ELEMENT_NAME_COUNT = "COUNT_ALL";

  /**
   * Its four sums are written as attributes of one element, not as child elements.
   */
  private static final String ELEMENT_NAME_SUM_IS_INNER = "SUM_IS_INNER";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_COUNT_PAGES = "COUNT_PAGES";

  private static final String ELEMENT_NAME_COUNT_RELATIONS = "COUNT_RELATIONS";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_CONTACT = "CONTACT";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_IS_OUTPUT_DETAIL = "IS_OUTPUT_DETAIL";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_RECHECKING = "RECHECKING";

  /**
   * 表現するノード名
   */
  private static final String ELEMENT_NAME_THUMBNAIL_REFRESHING = "THUMBNAIL_REFRESHING";

  /**
   * Written only in ANALYZE_SITE_LIST mode, and left out when license is null.
   */
  private static final String ELEMENT_NAME_LICENSE = "LICENSE";

  /**
   * Matched by index to the array from sumByIsInner: 0 is innerContents, 1 innerVariation, 2
   * outerContents and 3 outerVariation.
   */
  private static final String[] SUM_ATTRIBUTE_NAMES = {"innerContents",
      "innerVariation", "outerContents", "outerVariation"};

  /**
   * Written in place of a null sum, so all four attributes are always present.
   */
  private static final String ZERO = "0";

  /**
   * ID値
   */
  private Integer id = null;

  /**
   * 親の ID値
   */
  private Integer siteId = null;

  /**
   * 開始タイムスタンプ
   */
  private Date timestampBegin = null;

  /**
   * 完了タイムスタンプ
   */
  private Date timestampComplete = null;

  /**
   * レポート完了時に true に設定される
   */
  private boolean ready = false;

  /**
   * 巡回履歴削除フラグ true の場合は削除された履歴
   */
  private boolean deleted = false;

  /**
   * レポートを構築するサーバー
   */
  private String buildReportServer = null;

  /**
   * 再チェック中
   */
  private boolean rechecking = false;

  /**
   * 再チェック要求日
   */
  private Date timestampRecheck = null;

  /**
   * 再チェックを受け付けたサーバー
   */
  private String recheckServer = null;

  /**
   * サムネイル再生成中
   */
  private boolean thumbnailRefreshing = false;

  /**
   * サムネイル再生成要求日
   */
  private Date timestampThumbnailRefresh = null;

  /**
   * サムネイル再生成を受け付けたサーバー
   */
  private String thumbnailRefreshServer = null;

  /**
   * Stays null unless it is set, and a null license writes no LICENSE element.
   */
  private Integer license;

  /* (非 Javadoc)
   * @see
   * jp.co.pelvaza.ridual.r2.db.bean.common.AbstractCommonNodable#buildNode(int,
   * org.w3c.dom.Document)
   */
  @Override
  public Node buildNode(int mode, Document doc) throws Throwable {

    // The element is created but not attached to doc; it is returned so the caller can place it.
    Element elm = doc.createElement(ELEMENT_NAME_ROOT);

    // id is written with toString and skipped if null, and the same id keys every DAO and queue
    // lookup below.
    super.buildElement(elm, ELEMENT_NAME_ID, id);

    // 以下は開始タイムのため、完了タイムがなくても大丈夫
    super.buildDateElement(elm, ELEMENT_NAME_TIMESTAMP_BEGIN, timestampBegin);
    // Stays null in modes that don't call buildNodeDetail, which is the only source of a project
    // id here.
    Integer projectId = null;

    // 各表現によって分岐
    switch (mode) {
      // Site list mode writes time and relations, then either progress counts or completion time,
      // then the page count, the three status flags and the license.
      case TransformerMap.ANALYZE_SITE_LIST :
        // 巡回側で使用するノード作成
        projectId = buildNodeDetail(elm);

        // 完了していなければ進捗率表記
        buildNodeTimestampAndProgress(elm);

        // Needs the projectId just returned by buildNodeDetail, so that call must come first.
        int countPages = ContentsAndVariationDAO.instance
            .countInnerPagesByHistoryId(projectId, id);
        // COUNT_PAGES is always written here, even when it is 0.
        super.buildIntElement(elm, ELEMENT_NAME_COUNT_PAGES, countPages);
        // The three flags are written as "true" or "false" text and are never omitted.
        super.buildBooleanElement(elm, ELEMENT_NAME_READY, ready);
        super.buildBooleanElement(elm, ELEMENT_NAME_RECHECKING, rechecking);
        super.buildBooleanElement(elm, ELEMENT_NAME_THUMBNAIL_REFRESHING,
            thumbnailRefreshing);
        super.buildElement(elm, ELEMENT_NAME_LICENSE, license);
        break;

      // Overview report: the completion time is written before buildNodeDetail, so
      // TIMESTAMP_COMPLETE comes before TIME_DISTANCE in the output. A null completion time writes
      // nothing.
      case TransformerMap.ANALYZE_REPORT_OVERVIEW :
        // レポート作成側で使用するノード作成
        // タイムスタンプの完了
        super.buildDateElement(elm, ELEMENT_NAME_TIMESTAMP_COMPLETE,
            timestampComplete);

        projectId = buildNodeDetail(elm);

        // Each contact string becomes its own CONTACT element, and a null array adds none.
        String[] contact = ContentsAndVariationDAO.instance.findContact(
            projectId, id);
        super.buildTextsElement(elm, ELEMENT_NAME_CONTACT, contact);

        // One variable serves both tabulations; each map builds its own subtree, named
        // SUM_EXTENSION and then SUM_CONTENT_TYPE.
        TabulationMap map;
        map = ContentsAndVariationDAO.instance.tabulationByExtension(projectId,
            id);
        elm.appendChild(map.buildNode(doc, ELEMENT_NAME_SUM_EXTENSION));

        map = ContentsAndVariationDAO.instance.tabulationByContentType(
            projectId, id);
        elm.appendChild(map.buildNode(doc, ELEMENT_NAME_SUM_CONTENT_TYPE));

        // The returned array is read by position, at indexes 0 to 3, in the loop below.
        String[] sumByIsInner = ContentsAndVariationDAO.instance.sumByIsInner(
            projectId, id);
        Element elmSumInner = doc.createElement(ELEMENT_NAME_SUM_IS_INNER);
        // Indexes run from 3 down to 0, and a null sum becomes "0". For example, {"12", null, "3",
        // null} gives innerContents 12, innerVariation 0, outerContents 3 and outerVariation 0.
        for (int i = SUM_ATTRIBUTE_NAMES.length - 1; i >= 0; i--) {
          String sum = sumByIsInner[i];
          elmSumInner.setAttribute(SUM_ATTRIBUTE_NAMES[i], sum == null ? ZERO
              : sum);
        }
        elm.appendChild(elmSumInner);

        break;

      // Checker report modes add only IS_OUTPUT_DETAIL, read from the active site config.
      case TransformerMap.ANALYZE_REPORT_PAGES :
      case TransformerMap.ANALYZE_REPORT_LOST :
      case TransformerMap.ANALYZE_REPORT_ACCESSIBILITY :
      case TransformerMap.ANALYZE_REPORT_OUTLINK :
      case TransformerMap.ANALYZE_REPORT_FORM :
      case TransformerMap.ANALYZE_REPORT_PAGES_ICON :
      case TransformerMap.ANALYZE_REPORT_FORM_ACTION :
      case TransformerMap.ANALYZE_REPORT_OBJECTS :
      case TransformerMap.ANALYZE_REPORT_OBJECTS_TAG :
      case TransformerMap.ANALYZE_REPORT_OBJECTS_TAG_DETAIL :
        // チェッカーノード作成
        AnalyzeSiteConfigBean siteBean = AnalyzeSiteConfigDAO.instance
            .loadActive(siteId);
        // The flag is decided by the site config, which is given this history id.
        super.buildBooleanElement(elm, ELEMENT_NAME_IS_OUTPUT_DETAIL, siteBean
            .isOutputDetail(id));
        break;

      // These dialogs and the local map need only progress counts or the completion time.
      case TransformerMap.LOCAL_MAPPING :
      case TransformerMap.DIALOG_DELETE :
      case TransformerMap.DIALOG_REBUILD :
        buildNodeTimestampAndProgress(elm);
        break;
      // Map report writes time and relations plus the extension tabulation, without the content
      // type tabulation or the inner/outer sums.
      case TransformerMap.ANALYZE_REPORT_MAP :
        // 拡張子別集計のノード作成
        projectId = buildNodeDetail(elm);
        TabulationMap tmap = ContentsAndVariationDAO.instance
            .tabulationByExtension(projectId, id);
        // tmap's subtree appears under SUM_EXTENSION, just as in the overview report.
        elm.appendChild(tmap.buildNode(doc, ELEMENT_NAME_SUM_EXTENSION));
        break;
      // Any other mode leaves just ID and TIMESTAMP_BEGIN.
      default :
    } // switch

    return elm;
  }

  /**
   * 所要時間と関連数のノードを追加する
   *
   * @param elm 追加先の要素
   * @return プロジェクトID
   * @throws Throwable
   */
  private Integer buildNodeDetail(Element elm) throws Throwable {

    // 開始・完了の両タイムスタンプがある場合のみ所要時間を出力
    if (timestampComplete != null && timestampBegin != null) {
      // getTime gives epoch milliseconds, so the long difference is the elapsed time in
      // milliseconds.
      long time = timestampComplete.getTime() - timestampBegin.getTime();
      super.buildLongElement(elm, ELEMENT_NAME_TIME_DISTANCE, time);
    }

    // projectId を取得
    AnalyzeSiteConfigBean siteBean = null;
    // The active site config for siteId supplies the project id that, together with this id,
    // scopes the relation count here and the caller's later queries.
    siteBean = AnalyzeSiteConfigDAO.instance.loadActive(siteId);
    Integer projectId = siteBean.getProjectId();

    int countRelations = ContentsAndVariationDAO.instance
        .countRelationByHistoryId(projectId, id);
    // COUNT_RELATIONS is always written, even when it is 0.
    super.buildIntElement(elm, ELEMENT_NAME_COUNT_RELATIONS, countRelations);

    return projectId;
  }

  /**
   * Writes either progress or completion, never both. A missing completion time counts as still
   * running, so the queue is asked for done and total counts. Otherwise the completion time is
   * written and the queue is not touched.
   */
  private void buildNodeTimestampAndProgress(Element elm) throws Throwable {
    // 進捗率算出
    if (timestampComplete == null) {
      // The queue is fetched from the factory on every call rather than held in a field.
      AnalyzeQueue queue = AnalyzeQueueFactory.getAnalyzeQueue();
      super.buildIntElement(elm, ELEMENT_NAME_COUNT_COMPLETE, queue
          .countComplete(id));
      // COUNT_ALL follows COUNT_COMPLETE, and both use the same queue and id; 40 of 200 done
      // writes 40 and then 200.
      super.buildIntElement(elm, ELEMENT_NAME_COUNT, queue.countAll(id));
    } else {
      // タイムスタンプの完了
      super.buildDateElement(elm, ELEMENT_NAME_TIMESTAMP_COMPLETE,
          timestampComplete);
    }
  }

  /* (非 Javadoc)
   * @see
   * jp.co.pelvaza.ridual.r2.db.bean.common.AbstractCommonNodable#loadChild(int)
   */
  @Override
  public AbstractNodable[] loadChild(int mode) throws Throwable {

    // Returns child nodables by mode. Each case builds a fresh array or list, and modes without a
    // case return null.
    switch (mode) {
      case TransformerMap.ANALYZE_SITE_LIST :
        // ローカル履歴のノードロード
        return LocalHistoryDAO.instance.findByHistoryId(id);
      case TransformerMap.ANALYZE_REPORT_OVERVIEW :
        AnalyzeSiteConfigBean site = null;
        site = AnalyzeSiteConfigDAO.instance.loadActive(siteId);
        // The site config comes first, then TableNestContainer, HalfKanaContainer and
        // WrongCharContainer, each bound to this id. The nest limit passed in comes from that site
        // config.
        return new AbstractNodable[]{site,
            new TableNestContainer(id, site.getNestTableLimit()),
            new HalfKanaContainer(id), new WrongCharContainer(id)};
      case TransformerMap.SITE_LOG :
        // This mode loads the site config with load rather than loadActive before reading its
        // project id.
        AnalyzeSiteConfigBean siteBean = AnalyzeSiteConfigDAO.instance
            .load(siteId);
        Integer projectId = siteBean.getProjectId();
        // findIssueHistory's list is extended in place with addAll.
        List list = ProjectLogDAO.instance.findIssueHistory(projectId, id);
        // Issue history entries come first, followed by the entries that have logs. Every element
        // must be an AbstractNodable, or toArray throws ArrayStoreException.
        list.addAll(ContentsAndVariationDAO.instance.findHasLog(projectId, id));
        return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
      case TransformerMap.DIALOG_DELETE :
        // The delete dialog's only child is the active site config.
        return new AbstractNodable[]{AnalyzeSiteConfigDAO.instance
            .loadActive(siteId)};
      default :
        // Null is also returned for LOCAL_MAPPING, DIALOG_REBUILD and the checker report modes,
        // which buildNode handles.
        return null;
    } // switch
  }

  /**
   * @return id を戻します。
   */
  public Integer getId() {
    return this.id;
  }

  /**
   * @param id
   *          id を設定。
   */
  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * @return siteId を戻します。
   */
  public Integer getSiteId() {
    return this.siteId;
  }

  /**
   * @param siteId
   *          siteId を設定。
   */
  public void setSiteId(Integer siteId) {
    this.siteId = siteId;
  }

  /**
   * @return timestampBegin を戻します。
   */
  public Date getTimestampBegin() {
    return this.timestampBegin;
  }

  /**
   * @param timestamp
   *          timestampBegin を設定。
   */
  public void setTimestampBegin(Date timestamp) {
    this.timestampBegin = timestamp;
  }

  /**
   * @return timestampComplete を戻します。
   */
  public Date getTimestampComplete() {
    return this.timestampComplete;
  }

  /**
   * @param timestamp
   *          timestampComplete を設定。
   */
  public void setTimestampComplete(Date timestamp) {
    this.timestampComplete = timestamp;
  }

  /**
   * @return ready を戻します。
   */
  public boolean getReady() {
    return this.ready;
  }

  /**
   * @param ready
   *          ready を設定。
   */
  public void setReady(boolean ready) {
    this.ready = ready;
  }

  /**
   * @return deleted を戻します。
   */
  public boolean getDeleted() {
    return this.deleted;
  }

  /**
   * @param deleted
   *          deleted を設定。
   */
  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  /**
   * @return buildReportServer を戻します。
   */
  public String getBuildReportServer() {
    return this.buildReportServer;
  }

  /**
   * @param buildReportServer
   *          buildReportServer を設定します。
   */
  public void setBuildReportServer(String buildReportServer) {
    this.buildReportServer = buildReportServer;
  }

  /**
   * @return rechecking を戻します。
   */
  public boolean getRechecking() {
    return this.rechecking;
  }

  /**
   * @param rechecking
   *          rechecking を設定。
   */
  public void setRechecking(boolean rechecking) {
    this.rechecking = rechecking;
  }

  /**
   * @return timestampRecheck を戻します。
   */
  public Date getTimestampRecheck() {
    return this.timestampRecheck;
  }

  /**
   * @param timestamp
   *          timestampRecheck を設定。
   */
  public void setTimestampRecheck(Date timestamp) {
    this.timestampRecheck = timestamp;
  }

  /**
   * @return recheckServer を戻します。
   */
  public String getRecheckServer() {
    return this.recheckServer;
  }

  /**
   * @param recheckServer
   *          recheckServer を設定します。
   */
  public void setRecheckServer(String recheckServer) {
    this.recheckServer = recheckServer;
  }

  /**
   * @return thumbnailRefreshing を戻します。
   */
  public boolean getThumbnailRefreshing() {
    return this.thumbnailRefreshing;
  }

  /**
   * @param thumbnailRefreshing
   *          thumbnailRefreshing を設定。
   */
  public void setThumbnailRefreshing(boolean thumbnailRefreshing) {
    this.thumbnailRefreshing = thumbnailRefreshing;
  }

  /**
   * @return timestampThumbnailRefresh を戻します。
   */
  public Date getTimestampThumbnailRefresh() {
    return this.timestampThumbnailRefresh;
  }

  /**
   * @param timestamp
   *          timestampThumbnailRefresh を設定。
   */
  public void setTimestampThumbnailRefresh(Date timestamp) {
    this.timestampThumbnailRefresh = timestamp;
  }

  /**
   * @return thumbnailRefreshServer を戻します。
   */
  public String getThumbnailRefreshServer() {
    return this.thumbnailRefreshServer;
  }

  /**
   * @param thumbnailRefreshServer
   *          thumbnailRefreshServer を設定します。
   */
  public void setThumbnailRefreshServer(String thumbnailRefreshServer) {
    this.thumbnailRefreshServer = thumbnailRefreshServer;
  }

  /**
   * @return license を戻します。
   */
  public Integer getLicense() {
    return license;
  }

  /**
   * @param license
   *          license を設定。
   */
  public void setLicense(Integer license) {
    this.license = license;
  }

  /**
   * 処理中かどうか判断
   * @return true:処理中 false:処理完了済み
   */
  public boolean isDuringProcessing() {
    //後処理未完了は処理中
    if (ready == false) {
      // Only ready and rechecking decide the result: ready=true with rechecking=false gives false,
      // whatever thumbnailRefreshing or deleted hold.
      return true;
    }
    //履歴にrecheckingが残っている場合は処理中
    if (rechecking == true) {
      return true;
    }
    //処理完了
    return false;
  }

}
