/*
 * Puts the id before the table name: "node" and "12" give "12node".
 */
package jp.co.pelvaza.ridual.r2.db.dao;

class ProjectIdTableNameCraft extends AbstractIdTableNameCraft {
    protected String craft(String tablename, String id) {
        return new StringBuffer(String.valueOf(id)).append(tablename).toString();
    }
}
