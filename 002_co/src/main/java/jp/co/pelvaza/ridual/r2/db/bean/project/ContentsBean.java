/*
 * Holds one content's URL split into scheme, host, port, path and extension, and rebuilds URLs
 * from those parts. setURL parses a string, optionally relative to a parent URL, normalizes it
 * through URIOperator and stores the parts. If that fails, the raw string goes into path. Every
 * build method returns null when scheme is empty, so the string builders fall back to path.
 * buildNode writes that string into a CONTENTS element, and loadChild supplies parameter patterns
 * as children in only one mode.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.ParameterPatternDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * CONTENTS
 */
public class ContentsBean extends AbstractProjectNodable {
	public static final String HQL_QUERY_NAME_FIND_BY_URL = "contents.findByURL";
	public static final String HQL_QUERY_NAME_COUNT_RELATION_BY_HISTORY_ID = "contents.countRelationByHistoryId";
	public static final String HQL_QUERY_NAME_FIND_CONTACT = "contents.findContact";
	public static final String HQL_QUERY_NAME_COUNT_CONTACT_VALUE = "contents.countContactValue";
	/**
	 * A SQL LIKE pattern matching any value that begins with "mailto:".
	 */
	public static final String LIKE_MAILTO = "mailto:%";
	public static final String HQL_QUERY_NAME_FIND_BY_RELATION_TYPE = "contents.findByRelationType";

	private static final String ELEMENT_NAME_ROOT = "CONTENTS";
	private static final String ELEMENT_NAME_URL = "URL";

	private static final String ROOT_PATH = "/";

	private Integer id;
	private Integer historyId;
	/**
	 * The three setters for scheme, host and path turn null into "", so emptyIsNull can call
	 * length() on them; "" stands for an absent part.
	 */
	private String scheme = "";
	private String host = "";
	/**
	 * -1 is the "no port" value of java.net.URL and URI, so built URLs then carry no explicit port
	 * and use the scheme's default.
	 */
	private int port = -1;
	private String path = "";
	private String extension = "";
	/**
	 * Stays null until set; a failed setURL sets it to FALSE.
	 */
	private Boolean isInner;

	public Node buildNode(final Integer projectId, final int mode,
			final Document doc) {
		final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		try {
			// If buildURLString throws, no URL child is added and the element is returned with no
			// URL text.
			buildTextElement(elm, ELEMENT_NAME_URL, buildURLString());
		} catch (final MalformedURLException e) {
			// ignore
		}
		return elm;
	}

	public AbstractNodable[] loadChild(final Integer projectId, final int mode)
			throws Throwable {
		AbstractNodable[] children;
		// Only ANALYZE_REPORT_FORM_ACTION loads children; any other mode returns null, making this
		// a leaf.
		switch (mode) {
		case TransformerMap.ANALYZE_REPORT_FORM_ACTION:
			// Looks up parameter patterns by project and by this content's id, so id must be set
			// before this call.
			children = (AbstractNodable[]) ParameterPatternDAO.instance.findByContentsId(projectId, id).toArray(new AbstractNodable[0]);
			break;
		default:
			children = null;
		}
		return children;
	}

	public URL buildURL4Auth() throws MalformedURLException {
		// Empty scheme and host are passed as null.
		return URIOperator.instance.buildURL4Auth(emptyIsNull(scheme), emptyIsNull(host), port);
	}

	/**
	 * Takes user info and query from the variation and always passes a null fragment. This
	 * produces the same URL as buildURL(variation).
	 */
	public URL buildURLNoAnchor(final ContentsVariationBean variation) throws MalformedURLException, URISyntaxException {
		final String scm = emptyIsNull(scheme);
		if (scm == null) {
			return null;
		}
		String wpath = emptyIsNull(path);
		if (wpath != null) {
			// The multi-argument URI constructor quotes illegal characters in each part. It throws
			// URISyntaxException when a scheme is given and the path is non-empty but does not
			// start with "/".
			wpath = URIOperator.instance.toURIPath(wpath);
		}
		return new URI(scm, emptyIsNull(variation.getUrlUserInfo()), emptyIsNull(host), port, wpath, emptyIsNull(variation.getUrlQuery()), null).toURL();
	}

	public URL buildURLNoQuery(final ContentsVariationBean variation) throws MalformedURLException, URISyntaxException {
		final String scm = emptyIsNull(scheme);
		if (scm == null) {
			return null;
		}
		String wpath = emptyIsNull(path);
		if (wpath != null) {
			wpath = URIOperator.instance.toURIPath(wpath);
		}
		// Same as buildURLNoAnchor except that the query is also left out.
		return new URI(scm, emptyIsNull(variation.getUrlUserInfo()), emptyIsNull(host), port, wpath, null, null).toURL();
	}

	public URL buildURL(final ContentsVariationBean variation) throws MalformedURLException, URISyntaxException {
		final String scm = emptyIsNull(scheme);
		if (scm == null) {
			return null;
		}
		String wpath = emptyIsNull(path);
		if (wpath != null) {
			wpath = URIOperator.instance.toURIPath(wpath);
		}
		return new URI(scm, emptyIsNull(variation.getUrlUserInfo()), emptyIsNull(host), port, wpath, emptyIsNull(variation.getUrlQuery()), null).toURL();
	}

	public URL buildURL() throws MalformedURLException {
		final String scm = emptyIsNull(getScheme());
		return scm == null ? null : new URL(scm, getHost(), getPort(), getPath());
	}

	public String buildURLString(final ContentsVariationBean variation) throws MalformedURLException, URISyntaxException {
		final URL url = buildURL(variation);
		// With an empty scheme the bare path is returned, as happens for strings setURL could not
		// parse.
		return url == null ? getPath() : url.toString();
	}

	public String buildURLString() throws MalformedURLException {
		final URL url = buildURL();
		return url == null ? getPath() : url.toString();
	}

	/**
	 * idを取得します。
	 * @return id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * idを設定します。
	 * @param id id
	 */
	public void setId(final Integer id) {
		this.id = id;
	}

	/**
	 * historyIdを取得します。
	 * @return historyId
	 */
	public Integer getHistoryId() {
		return historyId;
	}

	/**
	 * historyIdを設定します。
	 * @param historyId historyId
	 */
	public void setHistoryId(final Integer historyId) {
		this.historyId = historyId;
	}

	/**
	 * schemeを取得します。
	 * @return scheme
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * schemeを設定します。
	 * @param scheme scheme
	 */
	public void setScheme(final String scheme) {
		this.scheme = scheme == null ? "" : scheme;
	}

	/**
	 * hostを取得します。
	 * @return host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * hostを設定します。
	 * @param host host
	 */
	public void setHost(final String host) {
		this.host = host == null ? "" : host;
	}

	/**
	 * portを取得します。
	 * @return port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * portを設定します。
	 * @param port port
	 */
	public void setPort(final int port) {
		this.port = port;
	}

	/**
	 * pathを取得します。
	 * @return path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * pathを設定します。
	 * @param path path
	 */
	public void setPath(final String path) {
		this.path = path == null ? "" : path;
	}

	/**
	 * extensionを取得します。
	 * @return extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * extensionを設定します。
	 * @param extension extension
	 */
	public void setExtension(final String extension) {
		// Unlike the other string setters, null is kept here.
		this.extension = extension;
	}

	/**
	 * isInnerを取得します。
	 * @return isInner
	 */
	public Boolean getIsInner() {
		return isInner;
	}

	/**
	 * isInnerを設定します。
	 * @param isInner isInner
	 */
	public void setIsInner(final Boolean isInner) {
		this.isInner = isInner;
	}

	/**
	 * Any Throwable from parsing or normalizing puts the input string in path, sets isInner to
	 * FALSE and returns null. Scheme, host, port and extension keep their earlier values.
	 */
	public URL setURL(final String str) {
		try {
			return setURL(new URL(str));
		} catch (final Throwable t) {
			path = str;
			isInner = Boolean.FALSE;
			return null;
		}
	}

	public URL setURL(final URL parent, final String str) {
		try {
			return setURL(new URL(parent, str));
		} catch (final Throwable t) {
			path = str;
			isInner = Boolean.FALSE;
			return null;
		}
	}

	private URL setURL(final URL url) throws MalformedURLException, URISyntaxException {
		// The normalized URL is the one stored and returned.
		final URL u = URIOperator.instance.normalize(url);
		scheme = u.getProtocol();
		host = u.getHost();
		port = u.getPort();
		final String pathstr = u.getPath();
		path = (pathstr != null && pathstr.length() <= 0) ? ROOT_PATH : pathstr;
		// The extension is always derived from the path just stored.
		extension = URIOperator.instance.extractExtensionFromPath(path);
		return u;
	}

	private String emptyIsNull(final String str) {
		// Turns "" into null so the URI and URL constructors leave that part out; a null argument
		// would throw NullPointerException.
		return str.length() > 0 ? str : null;
	}
}
