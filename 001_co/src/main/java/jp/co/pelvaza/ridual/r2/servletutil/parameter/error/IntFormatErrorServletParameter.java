/*
 * Error built with the int-format log code and the single offending value of the parameter.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;

/**
 * 数値ではない
 */
public class IntFormatErrorServletParameter extends AbstractErrorServletParameter {

    public IntFormatErrorServletParameter(String name, String value) {
        super(name, RidualServerLogBean.CODE_SERVLET_PARAMETER_INT_FORMAT_ERROR, value);
    }
}
