package jp.co.pelvaza.ridual.r2.servletutil.parameter;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

/**
 * 出力フォーマット名 (パラメータ f) と フォーマット コードの対応
 * コードは CONTENT_TYPES の添字 0 html, 1 xml, 2 csv
 * 名前でも コードの数字でも指定できる
 */
public class FileFormatMap extends LowerMap {

    /** フォーマット名 */
    private static final String[] NAMES = { "html", "xml", "csv" };

    /** コードごとの Content-Type */
    public static final String[] CONTENT_TYPES = {
        "text/html; charset=" + RidualResource.HTTP_ENCODING,
        "text/xml; charset=" + RidualResource.HTTP_ENCODING,
        "text/csv; charset=" + RidualResource.HTTP_ENCODING
    };

    public static final FileFormatMap instance = new FileFormatMap();

    private FileFormatMap() {
        // Each format is reachable by name and by its index as a decimal string: "xml" and "1"
        // both give 1. NAMES order must match CONTENT_TYPES.
        for(int i = 0; i < NAMES.length; ++i) {
            Integer code = new Integer(i);
            super.putLower(NAMES[i], code);
            super.putLower(code.toString(), code);
        }
    }

    /**
     * @return コード 不明な名前は null
     */
    public Integer getCode(String name) {
        return (Integer) super.getLower(name);
    }
}
