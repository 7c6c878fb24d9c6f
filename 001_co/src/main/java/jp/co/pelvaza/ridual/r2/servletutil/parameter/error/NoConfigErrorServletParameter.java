/*
 * Error for a parameter with no config, built with the no-config log code and all its values
 * joined with commas.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;

/**
 * 設定のない (受け付けない) パラメータ
 */
public class NoConfigErrorServletParameter extends AbstractErrorServletParameter {

    public NoConfigErrorServletParameter(String name, String[] values) {
        super(name, RidualServerLogBean.CODE_SERVLET_PARAMETER_NO_CONFIG_ERROR, values);
    }
}
