/*
 * Holds one site analysis configuration and exposes it to XML views. buildNode writes the
 * identifying and crawl-limit fields, and loadChild picks the related records for a view mode:
 * analysis histories, detached local histories and the rating profile. The login password is
 * stored encoded and passes through RidualCipher in each direction. isOutputDetail combines the
 * option bit mask with a history's license and inner page count to decide whether details are
 * produced.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.pelvaza.ridual.r2.common.cipher.RidualCipher;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.log.ProjectLogBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AnalyzeSiteConfigBean extends AbstractCommonNodable {
	
	/**
	 * Each option is a distinct power of two, so options combine into analyzeOptionFlags with
	 * bitwise OR (HTML_LINK | CSS_LINK gives 3) and are tested with (flags & FLAG) != 0. Within
	 * this class only NO_DETAIL and NO_DETAIL_TOO_MANY are read, in isOutputDetail.
	 */
	public static final int ANALYZE_OPTION_FLAG_HTML_LINK   = 1;
	public static final int ANALYZE_OPTION_FLAG_CSS_LINK    = 2;
	public static final int ANALYZE_OPTION_FLAG_FLASH_LINK  = 4;
	public static final int ANALYZE_OPTION_FLAG_HTML_NODE   = 8;
	public static final int ANALYZE_OPTION_FLAG_CSS_NODE    = 16;
	public static final int ANALYZE_OPTION_FLAG_HTML_THUM   = 32;
	public static final int ANALYZE_OPTION_FLAG_IMAGE_THUM  = 64;
	public static final int ANALYZE_OPTION_FLAG_FLASH_THUM  = 128;
	public static final int ANALYZE_OPTION_FLAG_IMAGE       = 256;
	public static final int ANALYZE_OPTION_FLAG_NO_DETAIL   = 512;
	public static final int ANALYZE_OPTION_FLAG_NO_DETAIL_TOO_MANY = 1024;
	public static final int ANALYZE_OPTION_FLAG_NOTIFY_MAIL = 2048;
	public static final int ANALYZE_OPTION_FLAG_ZIP4MAIL    = 4096;
	
	public static final String HQL_QUERY_NAME_FIND_BY_PROJECT_ID =
		"siteConfig.findByProjectId";
	public static final String HQL_QUERY_NAME_FIND_BY_HISTORY_ID =
		"siteConfig.findByHistoryId";
	public static final String HQL_QUERY_NAME_FIND_ALL   = "siteConfig.findAll";
	public static final String HQL_QUERY_NAME_LOAD_ACTIVE = "siteConfig.loadActive";

	private static final String ELEMENT_NAME_ROOT   = "ANALYZE_SITE_CONFIG";
	private static final String ELEMENT_NAME_ID     = "ID";
	private static final String ELEMENT_NAME_INNER_SITE_PATHS   = "INNER_SITE_PATHS";
	private static final String ELEMENT_NAME_START_URIS = "START_URIS";
	private static final String ELEMENT_NAME_MAIL_ADDRESSES  = "MAIL_ADDRESSES";
	private static final String ELEMENT_NAME_FILE_COUNT_LIMIT   = "FILE_COUNT_LIMIT";
	private static final String ELEMENT_NAME_DEPTH_LIMIT   = "DEPTH_LIMIT";
	
	private Integer id;
	private Integer projectId;
	private String  innerSitePaths;
	private String  startURIs;
	private String  loginUser = null;
	/**
	 * Holds the encoded form. setLoginPassword stores its argument as given, and
	 * getDecodedLoginPassword expects an encoded value, so plain text should go through
	 * setEncoding2LoginPassword.
	 */
	private String  loginPassword = null;
	private Integer ratingProfileId;
	private String  addresses;
	private int     depthLimit = 0;
	private int     fileCountLimit = 0;
	/**
	 * Zero means that no option bit is set.
	 */
	private int     analyzeOptionFlags = 0;
	private boolean deleted = false;
	private int     nestTableLimit = 0;

	/**
	 * The mode is not consulted, so every view gets the same element. Login credentials, rating
	 * profile, option flags, nest table limit and deleted are not written to the XML.
	 */
	public Node buildNode(int mode, Document doc) {
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildElement(elm, ELEMENT_NAME_ID, this.id);
		super.buildTextElement(elm, ELEMENT_NAME_INNER_SITE_PATHS, this.innerSitePaths);
		super.buildTextElement(elm, ELEMENT_NAME_START_URIS, this.startURIs);
		super.buildIntElement(elm, ELEMENT_NAME_DEPTH_LIMIT, this.depthLimit);
		super.buildIntElement(elm, ELEMENT_NAME_FILE_COUNT_LIMIT, this.fileCountLimit);
		super.buildTextElement(elm, ELEMENT_NAME_MAIL_ADDRESSES, this.addresses);
		return elm;
	}

	/**
	 * In ANALYZE_SITE_LIST the array holds analysis histories first, then detached local
	 * histories, then the rating profile when one is set. ANALYZE_REPORT_OVERVIEW yields only the
	 * profile, or null without one. SITE_LOG yields only the analysis histories, and other modes
	 * return null.
	 */
	public AbstractNodable[] loadChild(int mode) throws Throwable {
		switch(mode) {
		case TransformerMap.ANALYZE_SITE_LIST:
			List list = AnalyzeHistoryDAO.instance.findBySiteId(this.id);
			// Appends to the list the history DAO returned, so that list must accept additions.
			list.addAll(LocalHistoryDAO.instance.findDetachedBySiteId(this.id));
			if(this.ratingProfileId != null) {
				list.add(RatingProfileDAO.instance.load(this.ratingProfileId));
			}
			return (AbstractNodable[])list.toArray(new AbstractNodable[0]);
		case TransformerMap.ANALYZE_REPORT_OVERVIEW:
			return this.ratingProfileId == null ? null :
				new AbstractNodable[] { RatingProfileDAO.instance.load(this.ratingProfileId)};
		case TransformerMap.SITE_LOG:
			List hlist = AnalyzeHistoryDAO.instance.findBySiteId(this.id);
			return (AbstractNodable[])hlist.toArray(new AbstractNodable[0]);
		default: break;
		}
		return null;
	}

	@Override
	public String toString() {
		// Requires id to be set, since it is dereferenced; id 7 with start URIs "x" gives "7: x".
		return new StringBuffer(id.toString()).append(": ").append(startURIs).toString();
	}
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getProjectId() {
		return projectId;
	}
	
	public void setProjectId(Integer id) {
		this.projectId = id;
	}
	
	public String getInnerSitePaths() {
		return innerSitePaths;
	}
	
	public void setInnerSitePaths(String paths) {
		this.innerSitePaths = paths;
	}
	
	public String getStartURIs() {
		return this.startURIs;
	}
	
	public void setStartURIs(String uris) {
		this.startURIs = uris;
	}
	
	public String getLoginUser() {
		return this.loginUser;
	}
	
	public void setLoginUser(String user) {
		this.loginUser = user;
	}
	
	public String getLoginPassword() {
		return this.loginPassword;
	}
	
	public void setLoginPassword(String password) {
		this.loginPassword = password;
	}
	
	/**
	 * Any decoding exception is recorded in the server log and in the project's issue log with
	 * this site's id. It is not rethrown, and null is returned, so callers must handle a null
	 * result.
	 */
	public String getDecodedLoginPassword() {
		try {
			return RidualCipher.instance.de(this.loginPassword);
		} catch(Exception e) {
			RidualServerLogDAO.getInstance().record(ProjectLogBean.METHOD_DB_SITE,
					RidualServerLogBean.CODE_DB_SITE_ERROR_GET_LOGIN_PASSWORD_SECURE, null, e);
			ProjectLogDAO.instance.recordIssueProject(this.projectId,
					ProjectLogBean.METHOD_DB_SITE, ProjectLogBean.CODE_DB_SITE_GET_LOGIN_PASSWORD_SECURE,
					new Object[] { this.id }, e);
		}
		return null;
	}
	
	/**
	 * Encoding runs before the assignment, so a cipher exception propagates and leaves the
	 * previous value in place.
	 */
	public void setEncoding2LoginPassword(String password)
		throws InvalidKeyException, NoSuchAlgorithmException,
		NoSuchPaddingException, IllegalStateException,
		IllegalBlockSizeException, BadPaddingException {
		this.loginPassword = RidualCipher.instance.en(password);
	}
	
	public Integer getRatingProfile() {
		return this.ratingProfileId;
	}
	
	public void setRatingProfile(Integer profileId) {
		this.ratingProfileId = profileId;
	}
	
	public int getDepthLimit() {
		return this.depthLimit;
	}
	
	public void setDepthLimit(int limit) {
		this.depthLimit = limit;
	}
	
	public int getNestTableLimit() {
		return this.nestTableLimit;
	}
	
	public void setNestTableLimit(int limit) {
		this.nestTableLimit = limit;
	}
	
	public int getFileCountLimit() {
		return this.fileCountLimit;
	}
	
	public void setFileCountLimit(int limit) {
		this.fileCountLimit = limit;
	}
	
	public String getMailAddresses() {
		return this.addresses;
	}
	
	public void setMailAddresses(String addresses) {
		this.addresses = addresses;
	}
	
	public int getAnalyzeOptionFlags() {
		return this.analyzeOptionFlags;
	}
	
	public void setAnalyzeOptionFlags(int flags) {
		this.analyzeOptionFlags = flags;
	}
	
	public boolean getDeleted() {
		return this.deleted;
	}
	
	public void setDeleted(boolean flag) {
		this.deleted = flag;
	}
	
	/**
	 * Example: with license 2, flags 1024 and 49 inner pages give true, and 50 pages give false.
	 * Flags 1536 (1024 | 512) with 10 pages give false through the NO_DETAIL bit.
	 */
	public boolean isOutputDetail(Integer histId) throws Throwable {
		AnalyzeHistoryBean anaHist = AnalyzeHistoryDAO.instance.load(histId);
		// Details are output only for license type 2
		if(anaHist.getLicense().intValue() != 2)
			return false;
		
		if((this.analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_NO_DETAIL_TOO_MANY) != 0) {
			// Too many inner pages: no details
			int pages = ContentsAndVariationDAO.instance.countInnerPagesByHistoryId(projectId, histId);
			if(50 <= pages)
				return false;
		} 
		if((this.analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_NO_DETAIL) == 0)
			return true;
		
		return false;
	}
}
