/*
 * Keeps every value of the optional rating execution parameter by overriding buildServletParameter
 * to wrap the whole raw array, empty strings included, in a SetServletParameter.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.SetServletParameter;

/**
 * 実効クラス
 */
public class RatingExecutionServletParameterConfig extends SimpleStringsServletParameterConfig {

    public RatingExecutionServletParameterConfig() {
        super(ServletParameterConfig.NAME_RATING_EXECUTION, false);
    }

    @Override
    protected ServletParameter buildServletParameter(String[] vals) {
        return new SetServletParameter(this.name, vals);
    }
}
