/*
 * Error built with the int-small log code and the single offending value of the parameter.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;

/**
 * 最小値より小さい
 */
public class IntSmallErrorServletParameter extends AbstractErrorServletParameter {

    public IntSmallErrorServletParameter(String name, String value) {
        super(name, RidualServerLogBean.CODE_SERVLET_PARAMETER_INT_SMALL_ERROR, value);
    }
}
