/*
 * Error built with the fixed-value log code and the single offending value of the parameter.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;

/**
 * 決められた値以外
 */
public class FixedValueErrorServletParameter extends AbstractErrorServletParameter {

    public FixedValueErrorServletParameter(String name, String value) {
        super(name, RidualServerLogBean.CODE_SERVLET_PARAMETER_FIXED_VALUE_ERROR, value);
    }
}
