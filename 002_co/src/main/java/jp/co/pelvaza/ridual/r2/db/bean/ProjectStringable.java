/*
 * Package-private Stringable whose implementers build a string from a project id.
 */
package jp.co.pelvaza.ridual.r2.db.bean;

interface ProjectStringable extends Stringable {

  public abstract String buildString(Integer projectId) throws Throwable;

}
