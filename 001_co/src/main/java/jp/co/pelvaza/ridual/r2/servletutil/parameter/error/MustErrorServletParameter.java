/*
 * Error for a required parameter left without a value. With nothing to show, its logged value is
 * an empty string.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;

/**
 * 必須パラメータに値がない
 */
public class MustErrorServletParameter extends AbstractErrorServletParameter {

    public MustErrorServletParameter(String name) {
        super(name, RidualServerLogBean.CODE_SERVLET_PARAMETER_MUST_ERROR, "");
    }
}
