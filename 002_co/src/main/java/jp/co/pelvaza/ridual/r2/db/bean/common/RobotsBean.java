/*
 * Holds one robot record: an Integer id, a type string, a server name and three Date timestamps,
 * plus string constants for two HQL query names and for robot type values. The accessors are plain
 * field reads and writes with no checks, so any value, including null, is stored and read back
 * unchanged.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common;

import java.util.Date;

public class RobotsBean {

	/**
	 * These hold query names of the form "robots.<name>", not HQL text; the query behind each name
	 * is not defined in this class.
	 */
	public static final String HQL_QUERY_NAME_UPDATE_TIMESTAMP_BEGIN = "robots.updateTimestampBegin";

	public static final String HQL_QUERY_NAME_UPDATE_TIMESTAMP_COMPLETE = "robots.updateTimestampComplete";

	/**
	 * The type constants are plain strings, and nothing in this class ties them to the type field:
	 * setType accepts any string, so a value outside this list is stored as is.
	 */
	public static final String TYPE_ANALYZE_ROBO				= "analyze";
	public static final String TYPE_BUILD_REPORT_ROBO			= "buildReport";
	public static final String TYPE_REBUILD_REPORT_ROBO			= "rebuildReport";
	public static final String TYPE_RECHECK_OUTLINK_ROBO		= "recheckOutLink";
	public static final String TYPE_REFRESH_THUMBNAIL_ROBO		= "refreshThumbnail";

	/**
	 * Recover types are separate strings, not a flag on a base type, so "recoverAnalyzeQueue" and
	 * "analyze" are two unrelated values to any equals test.
	 */
	public static final String TYPE_ANALYZE_QUEUE_RECOVER_ROBO		= "recoverAnalyzeQueue";
	public static final String TYPE_BUILD_REPORT_RECOVER_ROBO		= "recoverBuildReport";
	public static final String TYPE_RECHECK_OUTLINK_RECOVER_ROBO	= "recoverRecheckOutLink";
	public static final String TYPE_REFRESH_THUMBNAIL_RECOVER_ROBO	= "recoverRefreshThumbnail";
	public static final String TYPE_REMOVE_HISTORY_DIR_ROBO			= "removeHistoryDir";

	public static final String TYPE_STANDALONE_TRANSFORM_ROBO	= "transformStandalone";
	public static final String TYPE_SERIAL_TRANSFORM_ROBO		= "transformSerial";
	public static final String TYPE_XML_TRANSFORM_ROBO			= "transformXML";
	public static final String TYPE_XSLT_TRANSFORM_ROBO			= "transformXSLT";
	public static final String TYPE_SIMPLE_XSLT_TRANSFORM_ROBO	= "transformSimpleXSLT";
	public static final String TYPE_MAP_TRANSFORM_ROBO			= "transformMap";
	/**
	 * Dotted values nest: "transform.objects" is a prefix of "transform.objects.tag", which is a
	 * prefix of "transform.objects.tag.detail", so a startsWith test on the first matches all
	 * three while equals matches one.
	 */
	public static final String TYPE_TRANSFORM_ROBO_OVERVIEW		= "transform.overview";
	public static final String TYPE_TRANSFORM_ROBO_CSS			= "transform.css";
	public static final String TYPE_TRANSFORM_ROBO_DETAIL	 	= "transform.detail";
	public static final String TYPE_TRANSFORM_ROBO_FORM	 		= "transform.form";
	public static final String TYPE_TRANSFORM_ROBO_FORM_ACTION	= "transform.form.action";
	public static final String TYPE_TRANSFORM_ROBO_LOST		 	= "transform.lost";
	public static final String TYPE_TRANSFORM_ROBO_OUTLINK		= "transform.outlink";
	public static final String TYPE_TRANSFORM_ROBO_OBJECTS		= "transform.objects";
	public static final String TYPE_TRANSFORM_ROBO_OBJECTS_TAG	= "transform.objects.tag";
	public static final String TYPE_TRANSFORM_ROBO_OBJECTS_TAG_DETAIL	= "transform.objects.tag.detail";
	public static final String TYPE_TRANSFORM_ROBO_SCRIPT	 	= "transform.script";
	public static final String TYPE_TRANSFORM_ROBO_PAGE_LIST	= "transform.page.list";
	public static final String TYPE_TRANSFORM_ROBO_PROJECT_LOG	= "transform.log.project";
	public static final String TYPE_TRANSFORM_ROBO_QUALITY		= "transform.quality";
	public static final String TYPE_TRANSFORM_ROBO_RESOURCE_LIST= "transform.resource.list";

	public static final String TYPE_TRANSFORM_ROBO_RATING	 	= "transform.rating";
	public static final String TYPE_TRANSFORM_ROBO_MAP	 		= "transform.map";
	public static final String TYPE_TRANSFORM_ROBO_DATA	 		= "transform.data";

	/**---------- フィールドの宣言 ----------*/

	private Integer		id;					/** ロボット識別子*/

	private String		type;				/** ロボット種別*/

	private String		ridualServerName;	/** サーバ名*/

	private Date		timestampBirth;		/** 生成時刻*/

	private Date		timestampBegin;		/** 開始時刻*/

	private Date		timestampComplete;	/** 完了時刻*/


	/** Property accessor */

	public Integer getId() { return this.id; }
	public void setId(Integer $val) { this.id = $val; }

	public String getType() { return this.type; }
	public void setType(String $val) { this.type = $val; }

	public String getRidualServerName() { return this.ridualServerName; }
	public void setRidualServerName(String $val) { this.ridualServerName = $val; }

	public Date getTimestampBirth() { return this.timestampBirth; }
	/**
	 * Each Date getter returns the stored object itself, and each setter keeps the caller's
	 * reference, so changing that Date later also changes this bean.
	 */
	public void setTimestampBirth(Date $val) { this.timestampBirth = $val; }

	public Date getTimestampBegin() { return this.timestampBegin; }
	public void setTimestampBegin(Date $val) { this.timestampBegin = $val; }

	public Date getTimestampComplete() { return this.timestampComplete; }
	public void setTimestampComplete(Date $val) { this.timestampComplete = $val; }

}
