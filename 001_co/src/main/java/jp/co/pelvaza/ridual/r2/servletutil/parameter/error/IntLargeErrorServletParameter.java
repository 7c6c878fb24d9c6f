/*
 * Error built with the int-large log code and the single offending value of the parameter.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;

/**
 * 最大値より大きい
 */
public class IntLargeErrorServletParameter extends AbstractErrorServletParameter {

    public IntLargeErrorServletParameter(String name, String value) {
        super(name, RidualServerLogBean.CODE_SERVLET_PARAMETER_INT_LARGE_ERROR, value);
    }
}
