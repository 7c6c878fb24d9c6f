/*
 * Error built with the overfull-values log code and all of the parameter's values joined with
 * commas.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;

/**
 * 値数オーバー
 */
public class OverfullValuesErrorServletParameter extends AbstractErrorServletParameter {

    public OverfullValuesErrorServletParameter(String name, String[] values) {
        super(name, RidualServerLogBean.CODE_SERVLET_PARAMETER_OVERFULL_VALUES_ERROR, values);
    }
}
