/*
 * Pairs one local file with the network contents that share its URL. It reports, as a
 * LOCAL_DIFFERENCE element, whether the file exists only locally, only on the network, or on both
 * with differing timestamps. One constructor starts from a DirectoryMapBean and a LocalFileBean
 * and resolves their URL. The other starts from a URL and one network container, and add appends
 * further network containers. buildNode turns the presence of each side into a bit flag, picks the
 * extension, timestamps and paths to write, and returns null when both timestamps agree. getKey
 * exposes that URL.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ローカルの情報をまとめたBeanと、ネットワーク上の情報をまとめたBeanを一まとめにし、
 * それを XML に変換する能力を持ったクラス。
 */
public class LocalDifferenceContainer extends AbstractProjectNodable {

    /** nodeElement：ローカル比較のノードを含むDocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "LOCAL_DIFFERENCE";
    /** ELEMENT_NAME：URL */
    private static final String ELEMENT_NAME_URL = "URL";
    /** nodeElement：ファイル */
    private static final String ELEMENT_NAME_FILE = "FILE";
    /** nodeElement：拡張子 */
    private static final String ELEMENT_NAME_EXTENSION = "EXTENSION";
    /** nodeElement：ローカルのタイムスタンプ */
    private static final String ELEMENT_NAME_LOCAL_TIMESTAMP = "LOCAL_TIMESTAMP";
    /** nodeElement：ネットワークのタイムスタンプ */
    private static final String ELEMENT_NAME_NET_TIMESTAMP = "NET_TIMESTAMP";

    /** フラグ：ローカル */
    private static final int FLG_LOCAL = 1;
    /** フラグ：ネットワーク */
    private static final int FLG_NET = 2;
    /** フラグ：ネットワーク上に複数存在 */
    private static final int FLG_MULTI = 6;

    /** 値：ローカルのみ存在 */
    private static final int VALUE_LOCAL_ONLY = FLG_LOCAL;
    /** 値：ネットワークのみ存在 */
    private static final int VALUE_NET_ONLY = FLG_NET;
    /** 値：両方存在 */
    private static final int VALUE_BOTH = (FLG_LOCAL | FLG_NET);

    /** 値：ネットワークのみに複数存在 */
    private static final int VALUE_NET_ONLY_MULTI = FLG_NET | FLG_MULTI;
    /** 値：ローカルとネットワーク両方に存在し、ネットワーク上は複数 */
    private static final int VALUE_BOTH_MULTI = FLG_LOCAL | FLG_NET | FLG_MULTI;

    /** ロードしたDirectoryMapBean */
    private final DirectoryMapBean dirmap;
    /** このLocalFileBean */
    private final LocalFileBean lfile;
    /** このURLを参照しているContentsAndVariationContainerオブジェクト群 */
    private final ArrayList contents = new ArrayList();
    /** ネットでこのURL */
    private final URL url;

    /**
     * コンストラクタ
     * @param dirmap ロードしたDirectoryMapBean
     * @param lfile このLocalFileBean
     */
    public LocalDifferenceContainer(final DirectoryMapBean dirmap,
            final LocalFileBean lfile) {
        // Local-side constructor. contents starts empty, so until add is called the container
        // reports the file as local-only.
        this.dirmap = dirmap;
        this.lfile = lfile;
        URL u = null;
        // The URL is the directory map's URL resolved against the file's relative path. Any
        // Exception leaves it null, and that null then reaches getKey and the URL element.
        try {
            u = URIOperator.instance.resolve(this.dirmap.getURL(), this.lfile.getPath());
        } catch (final Exception e) {
            // 解決できなければURLはnullのまま
        };
        this.url = u;
    }
    /**
     * Network-side constructor. dirmap and lfile stay null, so buildNode can only give a
     * network-only result unless nothing is added.
     */
    public LocalDifferenceContainer(final URL url,
            final ContentsAndVariationContainer cv) {
        this.dirmap = null;
        this.lfile = null;
        this.url = url;
        this.contents.add(cv);
    }
    /**
     * Only mode 22 produces output. The result is null when local and network timestamps match.
     */
    public Node buildNode(final Integer mbid, final int mode, final Document doc) {
        if (TransformerMap.LOCAL_DIFFERENCE != mode) {
            return null;
        }
        final int sz = contents.size();
        int flg = 0;
        if (null != lfile) {
            flg |= FLG_LOCAL;
        }
        if (0 < sz) {
            // More than one container sets FLG_MULTI instead of FLG_NET, and 6 already contains
            // the bit 2. So no local file with two containers gives 6 = VALUE_NET_ONLY_MULTI,
            // while one container gives 2 = VALUE_NET_ONLY.
            flg |= 1 < sz ? FLG_MULTI : FLG_NET;
        }
        Element elm = null;
        Date local = null;
        Date net = null;
        // A local file together with several network copies (VALUE_BOTH_MULTI, 7) is compared as
        // VALUE_BOTH, against the first network copy.
        switch (flg) {
            // Without a local file the extension comes from the first network container's contents
            // bean, and only the URL and the network timestamp are written.
            case VALUE_NET_ONLY:
            case VALUE_NET_ONLY_MULTI:
                elm = buildNodeBase(doc, ((ContentsAndVariationContainer) contents.get(0)).contents.getExtension());
                buildNodeNet(elm, getNetTimestamp());
                return elm;
            // Local only: writes FILE and LOCAL_TIMESTAMP but no URL, even when the constructor
            // resolved one.
            case VALUE_LOCAL_ONLY:
                elm = buildNodeBase(doc, lfile.getExtension());
                buildNodeLocal(elm, getLocalTimestamp());
                return elm;
            case VALUE_BOTH:
            case VALUE_BOTH_MULTI:
                // timestamp同士が一致すれば、有効差分は無いと判定
                local = getLocalTimestamp();
                net = getNetTimestamp();
                // Date.equals compares exact milliseconds. A local time one second away from the
                // first container's last-modified time therefore still counts as a difference.
                if (local.equals(net)) {
                    return null;
                }
                // 有効差分がある場合は、ローカルとネット両方の情報を付加する
                elm = buildNodeBase(doc, lfile.getExtension());
                buildNodeLocal(elm, local);
                buildNodeNet(elm, net);
                return elm;
        }
        // Reached when flg is 0, meaning neither a local file nor any container is present.
        return null;
    }
    /**
     * this.lfile.getTimestampを返す。
     * @return this.lfile.getTimestamp
     */
    private Date getLocalTimestamp() {
        return lfile.getTimestamp();
    }
    /**
     * this.contentsの先頭のvariation.getLastModifiedを返す。
     * @return variation.getLastModified
     */
    private Date getNetTimestamp() {
        // Always reads the first container added. Inside buildNode it is called only when contents
        // is non-empty.
        return ((ContentsAndVariationContainer) contents.get(0)).variation.getLastModified();
    }
    /**
     * Element基礎部分生成。
     * @param doc Documentオブジェクト
     * @param ext 拡張子
     * @return elm Elementオブジェクト
     */
    private Element buildNodeBase(final Document doc, final String ext) {
        final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
        super.buildTextElement(elm, ELEMENT_NAME_EXTENSION, ext);
        return elm;
    }
    /**
     * 与えられたElementにローカルの情報を付加する。
     * @param elm 付加先のElement
     * @param timestamp lfileのtimestampの日付
     */
    private void buildNodeLocal(final Element elm, final Date timestamp) {
        // FILE holds the full local path, built by java.io.File from the directory map's directory
        // and the file's relative path. dirmap therefore has to be non-null whenever lfile is.
        super.buildTextElement(elm, ELEMENT_NAME_FILE, new File(dirmap.getDir(),
                lfile.getPath()).getPath());
        super.buildDateElement(elm, ELEMENT_NAME_LOCAL_TIMESTAMP, timestamp);
    }
    /**
     * 与えられたElementにネットでの情報を付加する。
     * @param elm 付加先のElement
     * @param timestamp contentsの先頭のtimestamp
     */
    private void buildNodeNet(final Element elm, final Date timestamp) {
        super.buildElement(elm, ELEMENT_NAME_URL, this.url);
        super.buildDateElement(elm, ELEMENT_NAME_NET_TIMESTAMP, timestamp);
    }

    public AbstractNodable[] loadChild(final Integer mbid, final int mode)
        throws Throwable {
        // No child nodes in any mode; the container is always a leaf.
        return null;
    }

    public URL getKey() {
        return url;
    }
    /**
     * contentsにContentsAndVariationContainerを追加
     *
     * @param cv ContentsAndVariationContainerオブジェクト
     */
    public void add(final ContentsAndVariationContainer cv) {
        // Adding a second container switches the result from the single-network flag to the
        // multiple-network flag. Only the first container supplies timestamp and extension.
        contents.add(cv);
    }
}
