/*
 * Error built with the few-values log code and all of the parameter's values joined with commas.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;

/**
 * 値数不足
 */
public class FewValuesErrorServletParameter extends AbstractErrorServletParameter {

    public FewValuesErrorServletParameter(String name, String[] values) {
        super(name, RidualServerLogBean.CODE_SERVLET_PARAMETER_FEW_VALUES_ERROR, values);
    }
}
