/*
 * Persists server-side log entries. Each entry is one RidualServerLogBean row carrying a method
 * label and a code, optionally followed by RidualServerLogSupplementBean rows that point back to
 * it through its id. The record and debug methods save the parent bean first and only then build
 * supplements from the id the bean holds after that save, so a parent is always written before its
 * children. Failures while storing an entry are reported to SystemLog rather than thrown. The two
 * finders read entries back through named queries, and when they fail they log through record and
 * rethrow.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import jp.co.pelvaza.ridual.r2.common.messageformat.MessageFormatter;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogSupplementBean;
import jp.co.pelvaza.ridual.r2.systemlog.SystemLog;

public class RidualServerLogDAO extends DefaultCommonDAO {
    /**
     * The METHOD_ constants are the labels stored in an entry's method column, naming where a
     * logged event happened; RobotsDAO, for one, passes METHOD_DB_ROBOTS to record.
     */
    public static final String METHOD_QUEUE = "QUEUE";
    public static final String METHOD_DB_PROJECT = "DB.Project";
    public static final String METHOD_DB_ROBOTS = "DB.Robots";
    public static final String METHOD_DB_SITE = "DB.Site";
    public static final String METHOD_DB_HISTORY = "DB.History";
    public static final String METHOD_DB_PROJECT_LOG =
            "DB.ProjectLog";
    public static final String METHOD_DB_PROJECT_LOG_SUPPLEMENT =
            "DB.ProjectLog.Supplement";
    public static final String METHOD_DB_DIRECTORY_MAP = "DB.DirectoryMap";
    public static final String METHOD_DB_LOCAL_HISTORY = "DB.LocalHistory";
    public static final String METHOD_DB_LOCAL_FILE = "DB.LocalFile";
    public static final String METHOD_DB_CONTENTS = "DB.Contents";
    public static final String METHOD_DB_CONTENTS_SUPPLEMENT =
            "DB.Contents.Supplement";
    public static final String METHOD_DB_CONTENTS_AND_VARIATION =
            "DB.Contents&Variation";
    public static final String METHOD_DB_CONTENTS_RELATION = "DB.Contents.Relation";
    public static final String METHOD_WEB_CAPTURE_QUEUE =
            "DB.WebCaptureQueue";
    public static final String METHOD_DB_CONTENTS_VARIATION = "DB.Contents.Variation";
    public static final String METHOD_DB_RIDUAL_SERVER_CONFIG = "DB.RidualServerConfig";
    /**
     * Private labels, used only by this class's own finders when their queries fail.
     */
    private static final String METHOD_DB_RIDUAL_SERVER_LOG = "DB.RidualServerLog";
    private static final String METHOD_DB_RIDUAL_SERVER_LOG_SUPPLEMENT = "DB.RidualServerLog.Supplement";
    public static final String METHOD_DB_HTML_TAG = "DB.HTML-nodes";
    public static final String METHOD_DB_CSS_NODES = "DB.CSS-nodes";
    public static final String METHOD_DB_CSS_NODE_SUPPLEMENT = "DB.CSS-node.Supplement";
    public static final String METHOD_DB_CSS_SELECTOR = "DB.CSS-selector";
    public static final String METHOD_DB_CSS_CONDITION = "DB.CSS-condition";
    public static final String METHOD_DB_IMAGE =
            "DB.Image";
    public static final String METHOD_DB_RATING =
            "DB.Rating";
    public static final String METHOD_DB_RATING_PROFILE =
            "DB.RatingProfile";
    public static final String METHOD_DB_RATING_PROFILE_ITEMS =
            "DB.RatingProfileItems";
    public static final String METHOD_DB_PARAMETER_PATTERN = "DB.ParameterPattern";

    public static final String METHOD_ROBO = "Robo.*";

    public static final String METHOD_ANALYZEROBO = "Robo.AnalyzeRobo";
    public static final String METHOD_SENDMAILROBO = "Robo.SendMailRobo";
    public static final String METHOD_AFTERANALYZEROBO = "Robo.AfterAnalyzeRobo";
    public static final String METHOD_TRANSFORMROBO = "Robo.TransformRobo";
    public static final String METHOD_MULTITRANSFORMROBO = "Robo.MultiTransformRobo";
    public static final String METHOD_SENDMAILROBO_STANDBY = "Robo.SendMailRobo.Standby";
    public static final String METHOD_MAP_TRANSFORMROBO = "Robo.MapTransformRobo";
    public static final String METHOD_STANDALONE_TRANSFORMROBO = "Robo.StandaloneTransformRobo";
    public static final String METHOD_ANALYZEQUEUE_RECOVERROBO =
            "Robo.AnalyzeQueueRecoverRobo";
    public static final String METHOD_DROP_HISTORY_SCHEMA_ROBO =
            "Robo.DropHistorySchemaRobo";
    public static final String METHOD_BUILDREPORT_RECOVERROBO
            = "Robo.BuildReportRecoverRobo";
    public static final String METHOD_RECHECK_OUTLINK_RECOVERROBO
            = "Robo.RecheckOutLinkRecoverRobo";
    public static final String METHOD_REFRESH_THUMBNAIL_RECOVERROBO
            = "Robo.RefreshThumbnailRecoverRobo";
    public static final String METHOD_RECHECK_OUTLINK_ROBO
            = "Robo.RecheckOutLinkRobo";
    public static final String METHOD_REFRESH_THUMBNAIL_ROBO
            = "Robo.RefreshThumbnailRobo";
    public static final String METHOD_ANALYZEROBO_CONTROLLER =
            "AnalyzeRoboController";
    public static final String METHOD_RECOVERROBO_CONTROLLER =
            "RecoverRoboController";
    public static final String METHOD_WEBCAPTUREROBO =
            "WebCaptureRobo";
    public static final String METHOD_FILELISTMAKER = "Lister";
    public static final String METHOD_QUEUE_FACTORY =
            "QueueFactory";

    public static final String METHOD_SERVLET_RIDUAL_SERVER_CONFIG =
            "Servlet.RidualServerConfig";
    public static final String METHOD_SERVLET_SAVE_RIDUAL_SERVER_CONFIG =
            "Servlet.SaveRidualServerConfig";
    public static final String METHOD_SERVLET_RIDUAL_SERVER_LOG =
            "Servlet.RidualServerLog";
    public static final String METHOD_SERVLET_ANALYZE =
            "Servlet.Analyze";
    public static final String METHOD_SERVLET_ANALYZE_STARTUP =
            "Servlet.AnalyzeStartup";
    public static final String METHOD_SERVLET_EXPORT_COMMON_SCHEMA =
            "Servlet.ExportCommonSchema";
    public static final String METHOD_SERVLET_ANALYZE_SITE_VIEW =
            "Servlet.AnalyzeSiteView";
    public static final String METHOD_SERVLET_ANALYZE_REPORT =
            "Servlet.AnalyzeReport";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_PAGES =
            "Servlet.AnalyzeReportPages";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_LOST =
            "Servlet.AnalyzeReportLost";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_OUTER =
            "Servlet.AnalyzeReportOuter";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_RESOURCE =
            "Servlet.AnalyzeReportResource";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_ACCESSIBILITY =
            "Servlet.AnalyzeReportAccessibility";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_STYLE_CSS_DETAIL =
            "Servlet.AnalyzeReportStyle.CSS.Detail";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_STYLE_CSS_SELECTOR =
            "Servlet.AnalyzeReportStyle.CSS.Selector";
    public static final String METHOD_SERVLET_REANALYZE =
            "Servlet.Reanalyze";
    public static final String METHOD_SERVLET_DELETE_HISTORY =
            "Servlet.DeleteHistory";
    public static final String METHOD_SERVLET_DELETE_SITE_CONFIG =
            "Servlet.DeleteSiteConfig";
    public static final String METHOD_SERVLET_DELETE_RATING_PROFILE =
            "Servlet.DeleteRatingProfile";
    public static final String METHOD_SERVLET_VISUAL_MAP =
            "Servlet.VisualMap";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_PROJECT_LOG =
            "Servlet.AnalyzeReportProjectLog";

    public static final String METHOD_SERVLET_THUMBNAIL =
            "Servlet.Thumbnail";
    public static final String METHOD_SERVLET_REFRESH_THUMBNAIL =
            "Servlet.RefreshThumbnail";
    public static final String METHOD_SERVLET_ANALYZE_REPORT_DETAIL =
            "Servlet.AnalyzeReportDetail";
    public static final String METHOD_SERVLET_SET_ROBO_COUNT =
            "Servlet.SetRoboCount";
    public static final String METHOD_SERVLET_REBUILD_HTML =
            "Servlet.RebuildHTML";
    public static final String METHOD_SERVLET_LOCAL_MAPPING =
            "Servlet.LocalMapping";
    public static final String METHOD_SERVLET_SET_LOCAL = "Servlet.SetLocal";
    public static final String METHOD_SERVLET_LOCAL_OVERVIEW =
            "Servlet.LocalOverview";
    public static final String METHOD_SERVLET_LOCAL_PAGES =
            "Servlet.LocalPages";
    public static final String METHOD_SERVLET_LOCAL_RESOURCES =
            "Servlet.LocalResources";
    public static final String METHOD_SERVLET_LOCAL_DIFFERENCE =
            "Servlet.LocalDifference";
    public static final String METHOD_SERVLET_DELETE_LOCAL_HISTORY =
            "Servlet.DeleteLocalHistory";
    public static final String METHOD_SERVLET_DIALOG_DELETE = "Servlet.Dialog.Delete";
    public static final String METHOD_SERVLET_DIALOG_REBUILD = "Servlet.Dialog.Rebuild";
    public static final String METHOD_SERVLET_DIALOG_DELETE_SITE = "Servlet.Dialog.Delete.Site";

    public static final String METHOD_SERVLET_RATING_PROFILE_CONFIG = "Servlet.RatingProfileConfig";
    public static final String METHOD_SERVLET_RATING_PROFILE_NEW = "Servlet.RatingProfileNew";
    public static final String METHOD_SERVLET_RATING_PROFILE_EDIT = "Servlet.RatingProfileEdit";
    public static final String METHOD_SERVLET_SAVE_RATING_PROFILE = "Servlet.SaveRatingProfile";

    public static final String METHOD_SERVLET_RECHECK =
            "Servlet.Recheck";

    public static final String METHOD_PROPERTIES_RIDUAL_SERVER_CONFIG =
            "Properties.RidualServerConfig";

    public static final String METHOD_SERVLET_RELOAD_RESTRICT = "Servlet.ReloadRestrict";

    public static final String METHOD_XSLTVIEW_TRANSFORMERMAP = "XSLTView.TransformerMap";

    public static final String METHOD_RATING_RATINGINFO = "Rating.RatingInfo";

    public static final String METHOD_RESTRICT_RESTRICTCHECKER = "Restrict.RestrictChecker";

    public static final String METHOD_RATING_PRESET_PROFILE = "Rating.PresetProfile";

    /**
     * Eagerly created single instance; with the constructor private, getInstance is the only way
     * to reach it, so every caller shares one DAO.
     */
    private static final RidualServerLogDAO instance =
            new RidualServerLogDAO();
    private RidualServerLogDAO() {
        // Asks DefaultCommonDAO for read-uncommitted isolation.
        super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED);
    }

    public static RidualServerLogDAO getInstance() {
        return instance;
    }

    /**
     * Line break that buildSupplement puts in place of every match of Patterns.CRLF_PATTERN.
     */
    private static final String LF = "\n";

    /**
     * Stores throwable as an entry with code "none" and four supplements: localized message,
     * message, class name and stack trace. throwable must be non-null: a null one makes
     * getLocalizedMessage throw inside the try, so the flow lands in the catch below and the
     * parent row already saved is left without supplements.
     */
    public void record( final String method, final Throwable throwable ) {
        final RidualServerLogBean bean = new RidualServerLogBean();
        bean.setMethod( method );
        bean.setCode( "none" );

        try {
            super.save( bean );
            // The id is read only after the save, and every supplement carries it as the link to
            // this entry.
            final Integer logId = bean.getId();

            final List supplements = new ArrayList();
            supplements.add( buildSupplement( logId, "LocalizedMessage",
                    throwable.getLocalizedMessage() ));
            supplements.add( buildSupplement( logId, "Message",
                    throwable.getMessage() ));
            supplements.add( buildSupplement( logId, "Class",
                    throwable.getClass().getName() ));

            // Captures the printed stack trace, causes included, as one string.
            final StringWriter strwriter = new StringWriter();
            throwable.printStackTrace( new PrintWriter( strwriter, true ));
            supplements.add( buildSupplement( logId, "StackTrace",
                    strwriter.toString() ));

            // The supplements are saved together in one call, after the parent whose id they
            // carry.
            super.save( supplements.toArray() );
        } catch ( final Throwable e ) {
            SystemLog.getInstance().record(e);
            SystemLog.getInstance().record(".... Ridual Server Log");
            SystemLog.getInstance().record(throwable);
        }
    }

    /**
     * Like the two-argument form, but the entry also gets a caller-chosen code and a message that
     * MessageFormatter builds from code and param; throwable may be null, and then only the entry
     * row is written.
     */
    public void record( final String method, final String code, final Object[] param,
                         final Throwable throwable ) {
        final RidualServerLogBean bean = new RidualServerLogBean();
        bean.setMethod( method );
        bean.setCode( code );
        // The message is formatted before the try, so an exception from the formatter is not
        // caught here and reaches the caller.
        bean.setMessage( MessageFormatter.instance.formatRidualServerLogMessage( code, param ));

        try {
            super.save( bean );

            // With no throwable there is nothing to supplement, and the entry alone records the
            // event.
            if ( throwable != null ) {
                final Integer logId = bean.getId();
                final List supplements = new ArrayList();
                supplements.add( buildSupplement( logId, "LocalizedMessage",
                        throwable.getLocalizedMessage() ));
                supplements.add( buildSupplement( logId, "Message",
                        throwable.getMessage() ));
                supplements.add( buildSupplement( logId, "Class",
                        throwable.getClass().getName() ));

                final StringWriter strwriter = new StringWriter();
                throwable.printStackTrace( new PrintWriter( strwriter, true ));
                supplements.add( buildSupplement( logId, "StackTrace",
                        strwriter.toString() ));

                super.save( supplements.toArray() );
            }
        } catch ( final Throwable e ) {
            SystemLog.getInstance().record(e);
            SystemLog.getInstance().record(".... Ridual Server Log");
            SystemLog.getInstance().record(throwable);
        }
    }

    /**
     * Builds one unsaved supplement row linked to logId, with every match of Patterns.CRLF_PATTERN
     * in value replaced by LF.
     */
    private RidualServerLogSupplementBean buildSupplement(
            final Integer logId, final String name,
            final String value ) {
        final RidualServerLogSupplementBean supplement =
                new RidualServerLogSupplementBean();
        supplement.setLogId(logId);
        supplement.setName(name);
        // A null value stays null, because Pattern.matcher throws NullPointerException on null and
        // getMessage or getLocalizedMessage may return null.
        supplement.setValue(
                value == null ? null :
                        Patterns.CRLF_PATTERN.matcher( value ).replaceAll( LF ));
        return supplement;
    }

    /**
     * Returns every entry from the named query "ridualserverlog.findAll" as a typed array; a null
     * query result gives null, and an empty list gives an empty array.
     */
    public RidualServerLogBean[] findAll() throws Throwable {
        try {
            final List list = super.findByName( "ridualserverlog.findAll" );
            if ( list == null ) {
                return null;
            }
            return (RidualServerLogBean[]) list.toArray( new RidualServerLogBean[0]  );
        } catch ( final Throwable e ) {
            // Logs the failure as a new entry, then rethrows it; record catches its own storage
            // failures, so the rethrow still happens when the database is what failed.
            record( METHOD_DB_RIDUAL_SERVER_LOG, e );
            throw e;
        }
    }

    /**
     * Returns the raw list of supplement rows for the entry with the given id; failures are logged
     * under the supplement label and rethrown.
     */
    public List findSupplementByLogId( final Integer id ) throws Throwable {
        try {
            return super.findByName(
                    "ridualserverlog.supplement.findByLogId", id );
        } catch ( final Throwable e ) {
            // getInstance() returns this same singleton, so this call is the same as calling
            // record directly.
            getInstance().record( METHOD_DB_RIDUAL_SERVER_LOG_SUPPLEMENT, e );
            throw e;
        }
    }

    /**
     * Writes text as a supplement named "debug" under an entry whose method is "debug" and whose
     * code is "none"; if storing fails, only the error goes to SystemLog and text is not kept
     * anywhere.
     */
    public void debug( final String text ) {
        final RidualServerLogBean bean = new RidualServerLogBean();
        bean.setMethod( "debug" );
        bean.setCode( "none" );

        try {
            super.save( bean );
            final Integer logId = bean.getId();

            final List supplements = new ArrayList();
            // text also passes through buildSupplement, so null stays null and matches of
            // CRLF_PATTERN become LF.
            supplements.add( buildSupplement( logId, "debug", text ));
            super.save(supplements.toArray() );
        } catch ( final Throwable e ) {
            SystemLog.getInstance().record(e);
        }
    }
}
