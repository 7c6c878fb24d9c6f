/*
 * Runs one report build for an analysis history on its own robot thread, with the path chosen by
 * mode. Modes 0 and 1 clear and recreate the history directory under the static directory, then
 * run, one after another, the thumbnail refresh, the serial XSLT transform of all listing adapters
 * and the site-map transform. Mode 2 reruns only the outlink transform into the existing csv and
 * xml folders. play drives either path, reports the end to the listener, then sends the notice
 * mail. Child robots are created and started under cancelLock and kept in fields, so cancel() can
 * pass the request down to whichever child exists.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;
import jp.co.pelvaza.ridual.r2.robots.refreshthumbnail.RefreshThumbnailRobo;
import jp.co.pelvaza.ridual.r2.robots.removehistorydirrobo.RemoveHistoryDirRobo;
import jp.co.pelvaza.ridual.r2.robots.sendmailrobo.SendMailRobo;

/** <p>図面（レポート）の作成を行う</p>
    <pre>
        動作モード: 
          0 解析後の図面作成
          1 再構築
          2 再チェック
    </pre>
 *
 */

class BuildReportRobo extends AbstractRidualRobo {

    /** 履歴ディレクトリ名 */
    public static final String HISTORY_DIR_NAME = RidualResource.BUILDREPORT_PROPERTIES.getString("dir.name.history");

    /* サブディレクトリ、ファイル名関連 */
    private static final String DETAIL_DIR_NAME = "detail";
    /**
     * With detail above, these names lay out each history directory as csv, xml, map and
     * detail/xml; css and img are read from the static directory instead and handed to the serial
     * transform.
     */
    private static final String MAP_DIR_NAME = "map";
    private static final String CSV_DIR_NAME = "csv";
    private static final String XML_DIR_NAME = "xml";
    private static final String CSS_SRC_DIR_NAME = "css";
    private static final String IMG_SRC_DIR_NAME = "img";

    /* MODE */
    /** モード: 0: 解析後の図面作成 */
    public static final int MODE_AFTER_ANALYZE = 0;

    /** モード: 1: 再構築 */
    public static final int MODE_REBUILD = 1;

    /** モード: 2: 再チェック */
    public static final int MODE_RECHECK = 2;

    /** 通知メールの件名 */
    private static final String[] MAIL_SUBJECT = {
        RidualResource.BUILDREPORT_MESSAGES.getString("notify.mail.subject"),
        RidualResource.BUILDREPORT_MESSAGES.getString("notify.mail.rebuild.subject"),
        RidualResource.BUILDREPORT_MESSAGES.getString("notify.mail.recheck.subject")
    };

    /** 通知メールの本文 */
    private static final MessageFormat[] MAIL_BODY = {
        new MessageFormat(RidualResource.BUILDREPORT_MESSAGES.getString("notify.mail.body")),
        new MessageFormat(RidualResource.BUILDREPORT_MESSAGES.getString("notify.mail.rebuild.body")),
        new MessageFormat(RidualResource.BUILDREPORT_MESSAGES.getString("notify.mail.recheck.body"))
    };

    /** モード (0 - 2 のみ） */
    private final int mode;
    
    /** [IN]プロジェクトID */
    private final Integer projectId;

    /** [IN]対象履歴ID */
    private final Integer historyId;

    /** [IN]通知メールの送信先 */
    private final String mailaddresses;

    /** [IN]対象履歴の履歴情報 */
    private final AnalyzeHistoryBean historyBean;

    /** [IN]サイト解析設定 */
    private final AnalyzeSiteConfigBean siteBean;

    /** [IN]図面作成完了のコールバック用 */
    private final BuildReportRoboListener listener;

    /** [IN]通知メールを送信する */
    private final boolean isNotifyMail;
    /** [IN]通知メールにZIPファイルを添付する */
    private final boolean isZip4Mail;

    /** スクリーンショットのリフレッシュ担当 */
    private RefreshThumbnailRobo refreshThumbnailRobo = null;

    /** Lock of this robot alone, held by cancel() and while each child robot is created and started */
    private final Object cancelLock = new Object();

    /**
     * コンストラクタ
     * @param mode モード
     * @param siteBean [IN]サイト解析設定
     * @param historyBean [IN]対象履歴の履歴情報
     * @param listener [IN]図面作成完了のコールバック用
     */
    BuildReportRobo(final int mode, final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean,
            final BuildReportRoboListener listener) throws Throwable {
        // Every value is read from the two beans here, so a null siteBean or historyBean makes
        // construction fail with a NullPointerException.
        super("buildReport");
        this.mode = mode;
        this.historyBean = historyBean;
        this.siteBean = siteBean;
        this.projectId = siteBean.getProjectId();
        this.historyId = historyBean.getId();
        this.mailaddresses = siteBean.getMailAddresses();
        this.listener = listener;
        final int flags = this.siteBean.getAnalyzeOptionFlags();
        // 0x800: 通知メール送信、0x1000: 通知メールにZIP添付
        this.isNotifyMail = ((flags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_NOTIFY_MAIL) != 0);
        // The two bits are read separately, but sendMail checks isNotifyMail first, so the zip bit
        // alone has no effect and the notify bit alone sends mail without an attachment.
        this.isZip4Mail = ((flags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_ZIP4MAIL) != 0);
    }

    //  **** スレッド処理

    public void cancel() {
        // Holding cancelLock means a child either is already stored and is cancelled here, or is
        // not yet created and the build checks isCancel under the same lock before creating it.
        // Fields still null are skipped, and robots is cancelled from its last element to its
        // first.
        synchronized (this.cancelLock) {
            super.cancel();
            if (this.serialTransformRobo != null) this.serialTransformRobo.cancel();
            if (this.maprobo != null) this.maprobo.cancel();
            if (this.refreshThumbnailRobo != null) this.refreshThumbnailRobo.cancel();
            if (this.robots != null) {
                for (int i = this.robots.length - 1; i >= 0; i--) {
                    this.robots[i].cancel();
                }
            }
        }
    }
    /**
     * 図面作成
     */
    protected void play() {
        try {
            // The target is ridual.dir.static, then HISTORY_DIR_NAME, then the history ID, so
            // history 42 lands in <static>/<history dir>/42.
            final RidualServerConfigProperties props = RidualServerConfigProperties.getInstance();
            final String staticDirStr = props.getString("ridual.dir.static");
            final File staticdir = new File(staticDirStr);
            final File historydir = new File(new File(staticdir, HISTORY_DIR_NAME), historyId.toString());
            // Only mode 2 takes the recheck path; mode 0, mode 1 and any other value run the full
            // build.
            switch (this.mode) {
            case MODE_RECHECK:
                buildForRecheck(historydir);
                break;
            default:
                build(staticdir, historydir);
                break;
            }
        } catch (final Throwable e) {
            // A failure in either path is logged against the project and history instead of being
            // rethrown, so the thread still reaches the finally block and the mail step.
            ProjectLogDAO.instance.recordIssueHistory(this.projectId,
                    "buildReport", "BuildReportRobo.buildReport", this.historyId, null, e);
        } finally {
            // The controller is always told the build has finished, even after a failure, so this
            // robot's entry for the history is always removed from its map.
            this.listener.onBuildFinished(this.historyId);
        }
        // Mail is sent in its own try after the build step, so it runs whether the build
        // succeeded, failed or returned early on a cancel, and a mail failure is logged with the
        // address list as detail.
        try {
            sendMail();
        } catch (final Throwable e) {
            ProjectLogDAO.instance.recordIssueHistory(this.projectId,
                    "buildReport", "BuildReportRobo.sendMail", this.historyId, new Object[]{this.mailaddresses}, e);
        }
    }

    /** zip ファイル */
    private File zipfile = null;

    /**
     * 図面作成メール送信
     */
    private void sendMail() {
        // Nothing is sent unless notification is on and the address string is non-null and
        // non-empty.
        if (this.isNotifyMail && this.mailaddresses != null && this.mailaddresses.length() > 0) {
            final SendMailRobo robo = new SendMailRobo();
            robo.historyId = this.historyId;
            robo.projectId = this.projectId;
            robo.to = this.mailaddresses;
            // mode indexes both message arrays, so only 0 to 2 are valid; any other value throws
            // ArrayIndexOutOfBoundsException, which play logs.
            robo.subject = MAIL_SUBJECT[this.mode];
            final MessageFormat body = MAIL_BODY[this.mode];
            // MAIL_BODY is static and shared by every build robot, and MessageFormat is not
            // thread-safe, so each format call locks that one instance. The arguments fill
            // placeholders {0} to {5} in order: start URIs, inner site paths, depth limit, file
            // count limit, nested table limit, then the begin timestamp in the default locale's
            // short date-time form.
            synchronized (body) {
                robo.message = body.format(new String[] { 
                        this.siteBean.getStartURIs(), 
                        this.siteBean.getInnerSitePaths(), 
                        Integer.toString(this.siteBean.getDepthLimit()),
                        Integer.toString(this.siteBean.getFileCountLimit()),
                        Integer.toString(this.siteBean.getNestTableLimit()), 
                        DateFormat.getInstance().format(historyBean.getTimestampBegin())
                        });
            }
            // zipfile is set only by a full build with the zip option, so recheck mails and builds
            // cancelled before the serial transform go without an attachment.
            if (this.zipfile != null) {
                robo.attachment = new File[] {zipfile};
            }
            // play does not join the mail robot, so it returns once the send has been started.
            robo.start();
        }
    }

    /**
     * Prepares the folder tree for a full build and exposes the five folders the adapters and map
     * robot write into.
     */
    private class HistoryDirs {
        public final File csvdir;
        public final File xmldir;
        public final File detaildir;
        public final File detailxmldir;
        public final File mapdir;
        public HistoryDirs(final Integer projectId, final Integer historyId, final File historydir) throws Throwable {
            // 既存の履歴ディレクトリがあれば削除する
            if (historydir.exists()) {
                // The removal runs as its own robot but is joined at once, so the old tree is gone
                // before any new folder is made; without the join it could delete the folders
                // created just below.
                final RemoveHistoryDirRobo removeRobo = new RemoveHistoryDirRobo(projectId, historyId);
                removeRobo.start();
                removeRobo.join();
            }
            this.csvdir = new File(historydir, CSV_DIR_NAME);
            this.xmldir = new File(historydir, XML_DIR_NAME);
            this.detaildir = new File(historydir, DETAIL_DIR_NAME);
            this.detailxmldir = new File(this.detaildir, XML_DIR_NAME);
            this.mapdir = new File(historydir, MAP_DIR_NAME);
            // mkdirs also creates missing parents, including the history directory itself; its
            // boolean result is not checked here.
            this.csvdir.mkdirs();
            this.xmldir.mkdirs();
            this.detaildir.mkdirs();
            this.detailxmldir.mkdirs();
            this.mapdir.mkdirs();
        }
    }

    /**
     * Children of the full build, null until their phase starts; they are assigned inside
     * cancelLock so cancel() can reach them.
     */
    private SerialTransformRobo serialTransformRobo = null;
    private MapTransformRobo maprobo = null;

    /**
     * 文書生成
     * @param staticdir staticディレクトリ
     * @param historydir 履歴ディレクトリ
     */
    private void build(final File staticdir, final File historydir) throws Throwable {
        final HistoryDirs dirs = new HistoryDirs(this.projectId, this.historyId, historydir);
        // The thumbnail refresh runs while the adapters below are being constructed and is joined
        // before the serial transform starts.
        this.refreshThumbnailRobo = new RefreshThumbnailRobo(this.historyBean);
        this.refreshThumbnailRobo.start();

        // 基本ページの生成（リスト、要覧など）
        final AbstractBuildDocumentTransformAdapter[] adapters = new AbstractBuildDocumentTransformAdapter[] { 
                new OverviewTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new PagesListTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new ResourcesListTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new FormTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new FormActionTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new OutlinkTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new CSSTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new ScriptTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new LostTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new QualityTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new MapTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new DataTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new ObjectsTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new ObjectsTagTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new ObjectsTagDetailTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
                ,new RatingTransformAdapter(this.projectId, historydir, dirs.csvdir, dirs.xmldir, this.siteBean, this.historyBean)
        };
        // An empty array is passed when detail pages are off, so the serial transform gets an
        // array in both cases.
        AbstractMultiTransformAdapter[] madapters = new AbstractMultiTransformAdapter[0];

        // 詳細ページは設定で出力する場合のみ
        if (this.siteBean.isOutputDetail(this.historyId)) {
          // When on, one multi adapter writes detail pages into detail and detail/xml, passing
          // null for the csv directory and all three entry names.
          madapters = new AbstractMultiTransformAdapter[] {
                  new DetailTransformAdapter(this.projectId, dirs.detaildir, null, dirs.detailxmldir, null, null, null, this.siteBean, this.historyBean) 
          };
        }
        this.refreshThumbnailRobo.join();
        // If a cancel arrived during the thumbnail phase, the build returns here without
        // transforming or marking the history ready; otherwise the child starts inside the lock so
        // cancel() can see it.
        synchronized(this.cancelLock) {
            if (super.isCancel) return;
            this.serialTransformRobo = new SerialTransformRobo(this.projectId, this.historyId, historydir, 
                    new File[] { new File(staticdir, CSS_SRC_DIR_NAME), new File(staticdir, IMG_SRC_DIR_NAME) }, 
                    adapters, madapters);
            this.serialTransformRobo.start();
        }
        if (this.isZip4Mail) {
            this.zipfile = this.serialTransformRobo.zipfile;
        }
        this.serialTransformRobo.join();
        System.gc();
        synchronized(this.cancelLock) {
            // Same check again: a cancel during the serial transform ends the build before the map
            // phase.
            if (super.isCancel) return;
            this.maprobo = new MapTransformRobo(this.projectId, historydir, dirs.mapdir, this.siteBean, this.historyBean);
            this.maprobo.start();
        }
        this.maprobo.join();
        System.gc();
        // The history is marked ready only after both transform phases have been joined; an early
        // return or exception skips this.
        AnalyzeHistoryDAO.instance.updateReady(this.historyId);
    }

    /**
     * Only the recheck path fills this, with a single TransformRobo; it stays null in full builds,
     * and cancel() skips it then.
     */
    private AbstractRidualRobo[] robots = null;

    /**
     * 解析済みデータを用いての再チェック
     * @param historydir
     * @throws Throwable
     */
    private void buildForRecheck(final File historydir) throws Throwable {
        // Unlike HistoryDirs, recheck removes nothing: it only makes sure the history, csv and xml
        // folders exist and writes over them.
        final File csvdir = new File(historydir, CSV_DIR_NAME);
        final File xmldir = new File(historydir, XML_DIR_NAME);
        historydir.mkdirs();
        csvdir.mkdirs();
        xmldir.mkdirs();
        final OutlinkTransformAdapter oladapter = new OutlinkTransformAdapter(this.projectId, historydir, csvdir, xmldir, this.siteBean, this.historyBean);
        synchronized(this.cancelLock) {
            // The robot is joined after the cancel lock is released, so a cancel() call reaches it
            // while it runs.
            if (!super.isCancel) {
                final TransformRobo robo = new TransformRobo(oladapter);
                this.robots = new TransformRobo[] { robo };
                robo.start();
            }
        }
        // robots stays null when a cancel came first, so no join happens, and updateRechecking
        // still runs after that.
        if (this.robots != null) this.robots[0].join();
        AnalyzeHistoryDAO.instance.updateRechecking(this.historyId);
    }
}
