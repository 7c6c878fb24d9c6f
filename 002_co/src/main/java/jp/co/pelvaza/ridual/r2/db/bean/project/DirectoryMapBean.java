/*
 * Maps a URL prefix, stored as scheme, host, port and path, to a directory string under a local
 * history id. setURL normalizes a URL through URIOperator and splits it into those fields, and
 * getURL rebuilds a URL from them. buildNode writes a DIRECTORY_MAP element with URL and DIR
 * children. loadChild fetches the mapped local pages or resources from LocalFileDAO, depending on
 * the mode.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.LocalFileDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DirectoryMapBean extends AbstractProjectNodable {
	public DirectoryMapBean() {
	}

	public static final String HQL_QUERY_NAME_FIND_BY_LOCAL_HISTORY_ID = "directoryMap.findByLocalHistoryId";

	private static final String ELEMENT_NAME_ROOT = "DIRECTORY_MAP";
	private static final String ELEMENT_NAME_URL = "URL";
	private static final String ELEMENT_NAME_DIR = "DIR";

	private static final String ROOT_PATH = "/";
	private static final char SLASH = '/';

	private Integer id;
	private Integer localHistoryId;
	private String urlscheme;
	private String urlhost;
	/**
	 * -1 means no explicit port; getURL passes it to the URL constructor, which then uses the
	 * protocol's default port.
	 */
	private int urlport = -1;
	private String urlpath;
	private String dir;

	public Node buildNode(Integer projectId, int mode, Document doc) {
		//XMLオブジェクトを作成する
		Element elm;
		elm = doc.createElement(ELEMENT_NAME_ROOT);
		try {
			super.buildElement(elm, ELEMENT_NAME_URL, this.getURL());
		} catch (MalformedURLException e) {
			// URLが組み立てられない場合はURL要素を出力しない
		}
		// DIR is written whether or not the URL element above could be built.
		super.buildTextElement(elm, ELEMENT_NAME_DIR, this.dir);
		return elm;
	}

	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		switch (mode) {
		case TransformerMap.LOCAL_PAGES:
			return LocalFileDAO.instance.findPagesByDirectoryMapId(projectId, this.id);
		case TransformerMap.LOCAL_RESOURCES:
			return LocalFileDAO.instance.findResourcesByDirectoryMapId(projectId, this.id);
		}
		// Modes other than LOCAL_PAGES and LOCAL_RESOURCES return null for the children.
		return null;
	}

	public Integer getId() { return this.id; }
	public void setId(final Integer id) { this.id = id; }
	public Integer getLocalHistoryId() { return this.localHistoryId; }
	public void setLocalHistoryId(final Integer localHistoryId) { this.localHistoryId = localHistoryId; }
	public String getURLScheme() { return this.urlscheme; }
	public void setURLScheme(final String urlscheme) { this.urlscheme = urlscheme; }
	public String getURLHost() { return this.urlhost; }
	public void setURLHost(final String urlhost) { this.urlhost = urlhost; }
	public int getURLPort() { return this.urlport; }
	public void setURLPort(final int urlport) { this.urlport = urlport; }
	public String getURLPath() { return this.urlpath; }
	public void setURLPath(final String urlpath) { this.urlpath = urlpath; }
	public String getDir() { return this.dir; }
	public void setDir(final String dir) { this.dir = dir; }

	public void setURL(URL url)
	throws MalformedURLException, URISyntaxException {
		url = URIOperator.instance.normalize(url);
		this.urlscheme = url.getProtocol();
		this.urlhost = url.getHost();
		this.urlport = url.getPort();
		String pathstr = url.getPath();
		this.urlpath = pathstr == null || pathstr.length() > 0 ? pathstr : ROOT_PATH;
		// A path without a trailing slash gets one, so /docs becomes /docs/ while /docs/ stays as
		// it is.
		if (SLASH != this.urlpath.charAt(this.urlpath.length() - 1))
			this.urlpath = new StringBuffer(this.urlpath).append(SLASH).toString();
	}

	public URL getURL()
	throws MalformedURLException {
		return new URL(this.urlscheme, this.urlhost, this.urlport, this.urlpath);
	}
}
