/*
 * Holds one row of the localfile table and renders it as a LOCAL_FILE element with path,
 * extension, timestamp and size. Instances are filled either through the no-argument constructor
 * and setters, or straight from a scanned java.io.File. In the file case, setPathPlus derives
 * path, extension and content type from the file name, and the file system supplies timestamp and
 * size. buildNode writes the same element in every mode, and loadChild reports no children.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.io.File;
import java.util.Date;

import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * localfileテーブルのデータを保持し、XMLに変換する能力を持ったクラス。
 */
public class LocalFileBean extends AbstractProjectNodable {
    /** 検索用HQL名称 */
    public static final String HQL_QUERY_NAME_FIND_PAGES_BY_DIRECTORY_MAP_ID =
        "localFile.findPagesByDirectoryMapId";
    public static final String HQL_QUERY_NAME_FIND_RESOURCES_BY_DIRECTORY_MAP_ID =
        "localFile.findResourcesByDirectoryMapId";
    public static final String HQL_QUERY_NAME_FIND_FOR_DIFFERENCE =
        "localFile.findForDifference";
    public static final String HQL_QUERY_NAME_COUNT_AND_SUM_ALL_BY_EXTENSION =
        "localFile.countAndSumAllByExtension";

    /** nodeElement：ローカルファイルのノードを含むDocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "LOCAL_FILE";
    /** nodeElement：パス */
    private static final String ELEMENT_NAME_PATH = "PATH";
    /** nodeElement：拡張子 */
    private static final String ELEMENT_NAME_EXTENSION = "EXTENSION";
    /** nodeElement：タイムスタンプ */
    private static final String ELEMENT_NAME_TIMESTAMP = "TIMESTAMP";
    /** nodeElement：サイズ */
    private static final String ELEMENT_NAME_SIZE = "SIZE";

    /** localfile.id */
    private Integer id;
    /** localfile.localhistoryId */
    private Integer localHistoryId;
    /** localfile.directoryMapId */
    private Integer directoryMapId;
    /** localfile.extension */
    private String extension;
    /** localfile.ridualContentType */
    private String ridualContentType;
    /** localfile.path */
    private String path;
    /** localfile.timestamp */
    private Date timestamp;
    /** localfile.size */
    private long size;

    /**
     * コンストラクタ
     */
    public LocalFileBean() {
    }

    /**
     * コンストラクタ
     *
     * @param localHistoryId localfile.localhistoryId
     * @param directoryMapId localfile.directoryMapId
     * @param relativePath 読み込みに使ったディレクトリの相対パス
     * @param file ローカルのFileオブジェクト
     */
    public LocalFileBean(final Integer localHistoryId,
            final Integer directoryMapId,
            final String relativePath, final File file) {
        // The ids are stored as given. For a missing file, java.io.File reports 0 for both
        // lastModified and length, which gives a Date at the epoch and a size of 0.
        this.localHistoryId = localHistoryId;
        this.directoryMapId = directoryMapId;
        // Sets path, extension and ridualContentType together; it does not depend on the timestamp
        // and size set after it.
        setPathPlus(relativePath, file);
        this.timestamp = new Date(file.lastModified());
        this.size = file.length();
    }

    public Node buildNode(final Integer mbid, final int mode,
            final Document doc) {
        // mbid and mode are ignored, so every report mode gets the same element. The ids and
        // ridualContentType are not written.
        final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
        super.buildTextElement(elm, ELEMENT_NAME_PATH, this.path);
        super.buildTextElement(elm, ELEMENT_NAME_EXTENSION, this.extension);
        super.buildDateElement(elm, ELEMENT_NAME_TIMESTAMP, this.timestamp);
        super.buildLongElement(elm, ELEMENT_NAME_SIZE, this.size);
        return elm;
    }

    public AbstractNodable[] loadChild(final Integer mbid, final int mode)
        throws Throwable {
        // Leaf node: there are no children in any mode.
        return null;
    }

    /**
     * @return id を戻します。
     */
    public Integer getId() {
        return id;
    }
    /**
     * @param id id を投入。
     */
    public void setId(Integer id) {
        this.id = id;
    }
    /**
     * @return localHistoryId を戻します。
     */
    public Integer getLocalHistoryId() {
        return localHistoryId;
    }
    /**
     * @param localHistoryId localHistoryId を投入。
     */
    public void setLocalHistoryId(Integer localHistoryId) {
        this.localHistoryId = localHistoryId;
    }
    /**
     * @return directoryMapId を戻します。
     */
    public Integer getDirectoryMapId() {
        return directoryMapId;
    }
    /**
     * @param directoryMapId directoryMapId を投入。
     */
    public void setDirectoryMapId(Integer directoryMapId) {
        this.directoryMapId = directoryMapId;
    }
    /**
     * @return RidualContentTypeを戻します。
     */
    public String getRidualContentType() {
        return ridualContentType;
    }

    /**
     * @param ridualContentType RidualContentTypeを投入します。
     */
    public void setRidualContentType(String ridualContentType) {
        this.ridualContentType = ridualContentType;
    }

    /**
     * @return extension を戻します。
     */
    public String getExtension() {
        return extension;
    }
    /**
     * @param extension extension を投入。
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * @return path を戻します。
     */
    public String getPath() {
        return path;
    }
    /**
     * @param path path を投入。
     */
    public void setPath(String path) {
        this.path = path;
    }
    /**
     * @return timestamp を戻します。
     */
    public Date getTimestamp() {
        return timestamp;
    }
    /**
     * @param timestamp timestamp を投入。
     */
    public void settimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * @return size を戻します。
     */
    public long getSize() {
        return size;
    }
    /**
     * @param size size を投入。
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 相対パスとFileオブジェクトからパス、拡張子、コンテントタイプを設定する<br>
     *
     * @param relativePath 読み込みに使ったディレクトリの相対パス
     * @param file ローカルのFileオブジェクト
     */
    private final void setPathPlus(final String relativePath, final File file) {
        // path is the relative path and the file name joined with no separator in between. For
        // example, "img/" and "a.png" give "img/a.png", while "img" gives "imga.png". A null
        // relativePath becomes the text "null" through String.valueOf. The extension comes from
        // the file name alone and then serves as the key for the content-type lookup.
        final String filename = file.getName();
        // 相対パスにファイル名を連結
        path = new StringBuffer(String.valueOf(relativePath)).append(filename).toString();
        // ファイル名から拡張子だけもらう
        extension = URIOperator.instance.extractExtensionFromFilename(filename);
        // リソース定数から取得
        ridualContentType = RidualResource.EXTENSION_CONTENT_TYPE_MAP.get(extension);
    }

}
