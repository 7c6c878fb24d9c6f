/*
 * Appends the id after the table name: "node" and "12" give "node12".
 */
package jp.co.pelvaza.ridual.r2.db.dao;

class HistoryIdTableNameCraft extends AbstractIdTableNameCraft {
    protected String craft(String tablename, String id) {
        return new StringBuffer(String.valueOf(tablename)).append(id).toString();
    }
}
