/*
 * Empty package-private marker interface that declares no methods for implementers.
 */
package jp.co.pelvaza.ridual.r2.db.bean;

interface Stringable {

}
