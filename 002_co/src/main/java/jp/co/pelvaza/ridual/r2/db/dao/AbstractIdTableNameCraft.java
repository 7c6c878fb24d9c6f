package jp.co.pelvaza.ridual.r2.db.dao;

/**
 * ロギングテーブル名を紡ぐクラスのスーパークラス。
 *
 */
abstract class AbstractIdTableNameCraft {

    /**
     * テーブル名を構築します。
     *
     * @param prefix テーブル名プレフィクス
     * @param idString ID文字列
     * @return テーブル名
     */
    protected abstract String craft(String prefix, String idString);

    /**
     * テーブル名を構築します。
     *
     * @param sub テーブル名プレフィクス
     * @param id ログID
     * @return テーブル名
     */
    public String craft(String sub, Integer id) {
        // A null id fails while unboxing in Integer.toHexString, before the prefix is used.
        return craft(sub, buildIdString(id));
    }

    /**
     * ID文字列を構築します。
     * 
     * @param id ログID
     * @return ID文字列
     */
    private String buildIdString(Integer id) {
        // The ID is written as lowercase hex, left-padded with zeros to 8 characters, e.g. 255
        // becomes "000000ff". A negative id yields 8 hex digits with no padding, e.g. -1 becomes
        // "ffffffff".
        StringBuffer sb = new StringBuffer();
        String hexid = Integer.toHexString(id);
        int len = 8 - hexid.length();
        for (int i = 0; i < len; i++) {
            sb.append('0');
        }
        sb.append(hexid);
        return sb.toString();
    }
}
