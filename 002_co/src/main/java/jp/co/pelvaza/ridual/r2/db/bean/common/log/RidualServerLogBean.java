/*
 * Represents one server log entry, with an id, a timestamp, a method name, a code and a message,
 * and turns it into a DOM element for XML output. buildNode writes the timestamp, code, method and
 * message as children of a RIDUAL_SERVER_LOG element. loadChild uses the id to fetch records
 * through RidualServerLogDAO.findSupplementByLogId and hands them back as child nodes. The CODE_
 * constants are dotted key strings, and HQL_QUERY_NAME_FIND_ALL is a query name whose query is not
 * defined in this class.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common.log;

import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RidualServerLogBean extends AbstractProjectNodable {

	public static final String HQL_QUERY_NAME_FIND_ALL = "ridualserverlog.findAll";

	/** Xml node define */

	private static final String ELEMENT_NAME_ROOT		= "RIDUAL_SERVER_LOG";
	/**
	 * These element names are fixed uppercase strings, and any change to one changes the XML
	 * produced by buildNode.
	 */
	private static final String ELEMENT_NAME_TIMESTAMP	= "TIMESTAMP";
	private static final String ELEMENT_NAME_CODE		= "CODE";
	private static final String ELEMENT_NAME_METHOD		= "METHOD";
	private static final String ELEMENT_NAME_MESSAGE	= "MESSAGE";

	/** code define */

	public static final String CODE_SERVLET_LOAD_SITE_ERROR					= "Servlet.Error.Load.Site";
	/**
	 * Each code is a dotted key whose leading segments group it by area; for example,
	 * "Servlet.Error.Load.Site.ByHistoryId" extends "Servlet.Error.Load.Site". Nothing here checks
	 * that the code field holds one of these values.
	 */
	public static final String CODE_SERVLET_LOAD_SITE_BY_HISTORY_ID_ERROR	= "Servlet.Error.Load.Site.ByHistoryId";
	public static final String CODE_SERVLET_LOAD_HISTORY_ERROR				= "Servlet.Error.Load.History";
	public static final String CODE_SERVLET_LOAD_LOCAL_HISTORY_ERROR		= "Servlet.Error.Load.LocalHistory";
	public static final String CODE_SERVLET_LOAD_IMAGE_ERROR				= "Servlet.Error.Load.Image";
	public static final String CODE_SERVLET_LOAD_RATING_PROFILE_ERROR		= "Servlet.Error.Load.RatingProfile";

	public static final String CODE_SERVLET_PARAMETER_ENCODING_ERROR		= "Servlet.Error.Parameter.Encoding";
	public static final String CODE_SERVLET_PARAMETER_INT_FORMAT_ERROR		= "Servlet.Error.Parameter.IntFormat";
	public static final String CODE_SERVLET_PARAMETER_INT_LARGE_ERROR		= "Servlet.Error.Parameter.TooLargeInt";
	public static final String CODE_SERVLET_PARAMETER_INT_SMALL_ERROR		= "Servlet.Error.Parameter.TooSmallInt";
	public static final String CODE_SERVLET_PARAMETER_FIXED_VALUE_ERROR		= "Servlet.Error.Parameter.FixedValue";
	public static final String CODE_SERVLET_PARAMETER_FEW_VALUES_ERROR			= "Servlet.Error.Parameter.FewValues";
	public static final String CODE_SERVLET_PARAMETER_OVERFULL_VALUES_ERROR		= "Servlet.Error.Parameter.OverfullValues";
	public static final String CODE_SERVLET_PARAMETER_NO_CONFIG_ERROR			= "Servlet.Error.Parameter.NoConfig";
	public static final String CODE_SERVLET_PARAMETER_MUST_ERROR			= "Servlet.Error.Parameter.Must";

	public static final String CODE_SERVLET_ANALYZE_START_URL_ERROR			= "Servlet.Error.Analyze.StartURL";
	public static final String CODE_SERVLET_ANALYZE_INNER_SITE_URL_ERROR	= "Servlet.Error.Analyze.InnerSiteURL";
	public static final String CODE_SERVLET_ANALYZE_MAIL_ERROR				= "Servlet.Error.Analyze.MailAddress";
	public static final String CODE_SERVLET_ANALYZE_PROFILE_ERROR			= "Servlet.Error.Analyze.ProfileId";

	public static final String CODE_SERVLET_DELETE_HISTORY_ERROR			= "Servlet.Error.DeleteHistory";
	public static final String CODE_SERVLET_DELETE_SITE_CONFIG_ERROR		= "Servlet.Error.DeleteSiteConfig";
	public static final String CODE_SERVLET_DELETE_LOCAL_HISTORY_ERROR		= "Servlet.Error.DeleteLocalHistory";
	public static final String CODE_SERVLET_DELETE_RATING_PROFILE_ERROR		= "Servlet.Error.DeleteRatingProfile";

	public static final String CODE_SERVLET_H_OR_LH_DIALOG_DUPLICATION_ID_ERROR	= "Servlet.Error.LorLHDialog.DuplicationId";
	public static final String CODE_SERVLET_H_OR_LH_DIALOG_NONE_ID_ERROR		= "Servlet.Error.LorLHDialog.NoneId";

	public static final String CODE_SERVLET_REANA_ENTRY_ERROR			= "Servlet.Error.ReAna.Entry";

	/**
	 * This is the only Servlet key in the Info branch rather than Error, so a test on the
	 * "Servlet.Error." prefix does not match it.
	 */
	public static final String CODE_SERVLET_REBUILD_ALREADY_INFO		= "Servlet.Info.Rebuild.Already";

	public static final String CODE_SERVLET_RECHECK_ENTRY_ERROR			= "Servlet.Error.ReCheck.Entry";

	public static final String CODE_SERVLET_SET_LOCAL_ERROR				= "Servlet.Error.SetLocal";
	public static final String CODE_SERVLET_SET_ROBO_COUNT_ERROR		= "Servlet.Error.SetRoboCount";

	public static final String CODE_SERVLET_SAVE_PROFILE_WT_COUNT_ERROR			= "Servlet.Error.SaveRatingProfile.Count.Weight";
	public static final String CODE_SERVLET_SAVE_PROFILE_RID_COUNT_ERROR		= "Servlet.Error.SaveRatingProfile.Count.RatingId";
	public static final String CODE_SERVLET_SAVE_PROFILE_EMPTY_CLASS_ERROR		= "Servlet.Error.SaveRatingProfile.Empty.Class";
	public static final String CODE_SERVLET_SAVE_PROFILE_EMPTY_WEIGHT_ERROR		= "Servlet.Error.SaveRatingProfile.Empty.Weight";

	public static final String CODE_SERVLET_SAVE_RIDUAL_SERVER_CONFIG_ERROR		= "Servlet.Error.SaveRidualServerConfig";

	/**
	 * The rating plugin keys form their own "Rating.Error." tree, apart from the Servlet keys
	 * above.
	 */
	public static final String CODE_RATING_PLUGIN_ERROR								= "Rating.Error.Plugin";
	public static final String CODE_RATING_PLUGIN_ERROR_CLASS_NOT_FOUND				= "Rating.Error.Plugin.ClassNotFound";
	public static final String CODE_RATING_PLUGIN_JAR_ERROR_NO_MANIFEST				= "Rating.Error.PluginJar.NoManifest";
	public static final String CODE_RATING_PLUGIN_JAR_MANIFEST_ERROR_NO_KEY			= "Rating.Error.PluginJar.Manifest.NoKey";
	public static final String CODE_RATING_PLUGIN_JAR_MANIFEST_ERROR_PLUGIN_CONFIG	= "Rating.Error.PluginJar.Manifest.PluginConfig";
	public static final String CODE_RATING_PLUGIN_JAR_MANIFEST_ERROR_PLUGIN_CONFIG_DUPLICATION
																					= "Rating.Error.PluginJar.Manifest.PluginConfig.duplication";
	public static final String CODE_RATING_PLUGIN_JAR_ERROR							= "Rating.Error.PluginJar";

	public static final String CODE_SERVLET_REFRESH_THUMBNAIL_ERROR		= "Servlet.Error.RefreshThumbnail";

	/**
	 * These two keys begin with "Properties." and "DB.", so they fall outside both the Servlet and
	 * Rating prefix groups.
	 */
	public static final String CODE_PROPERTIES_RIDUAL_SERVER_CONFIG_ERROR_GET_SECURE	=
														"Properties.RidualServerConfig.Error.getSecure";
	public static final String CODE_DB_SITE_ERROR_GET_LOGIN_PASSWORD_SECURE =
														"DB.Site.Error.getLoginPasswordSecure";

	/** Entity fields */

	private Integer		id;			/** リダ鯖ログID*/

	private Date		timestamp;	/** タイムスタンプ*/

	private String		method;		/** メソッド名*/

	private String		code;		/** メッセージキー*/

	private String		message;	/** リダ鯖ログメッセージ*/


	/** AbstractNodable implements */

	public Node buildNode(Integer projectId, int mode, Document doc) {
		// createElement only creates the node and does not attach it to doc, so the caller must
		// append the returned element. The id is not written, and projectId and mode are not read,
		// so the output depends only on the four remaining fields.
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);

		// Date formatting, and any handling of a null timestamp, are left to the inherited helper.
		super.buildDateElement(elm, ELEMENT_NAME_TIMESTAMP, timestamp);

		// Children come out in call order: TIMESTAMP, CODE, METHOD, MESSAGE. This differs from the
		// field order, where method comes before code, and reordering these calls changes the XML.
		super.buildTextElement(elm, ELEMENT_NAME_CODE, code);

		super.buildTextElement(elm, ELEMENT_NAME_METHOD, method);

		super.buildTextElement(elm, ELEMENT_NAME_MESSAGE, message);

		return elm;
	}

	/**
	 * Children come only from the DAO lookup on this.id, so id must be set before this is called.
	 * projectId and mode are not read, and any Throwable from the DAO reaches the caller.
	 */
	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {

		// The list is raw, so its element type is checked only when toArray copies it below.
		List list = RidualServerLogDAO.getInstance().findSupplementByLogId(this.id);

		// toArray throws ArrayStoreException if the DAO returns an element that is not an
		// AbstractNodable. An empty list yields an empty array, not null.
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}


	/** Property accessor */

	public Integer getId() { return this.id; }
	/**
	 * Setting id changes which records loadChild finds, but it does not change the XML that
	 * buildNode builds.
	 */
	public void setId(Integer $val) { this.id = $val; }

	public Date getTimestamp() { return this.timestamp; }
	public void setTimestamp(Date $val) { this.timestamp = $val; }

	public String getMethod() { return this.method; }
	public void setMethod(String $val) { this.method = $val; }

	public String getCode() { return this.code; }
	public void setCode(String $val) { this.code = $val; }

	public String getMessage() { return this.message; }
	public void setMessage(String $val) { this.message = $val; }
}
