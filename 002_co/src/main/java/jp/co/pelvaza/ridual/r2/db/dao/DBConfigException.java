/*
 * Checked exception that DefaultCommonDAO.getSessionFactory declares; it has no members of its
 * own.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

class DBConfigException extends Exception {
}
