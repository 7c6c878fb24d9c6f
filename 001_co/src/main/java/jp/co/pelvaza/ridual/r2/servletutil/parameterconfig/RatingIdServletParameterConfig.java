/*
 * Parses the optional rating ID parameter as one or more integers with no bounds. The override of
 * buildServletParameter(Integer[]) keeps every parsed value, with null for empty strings, in an
 * IntegersServletParameter.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.IntegersServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;

/**
 * 再評価させるレーティングID 複数、もしくはなし
 */
public class RatingIdServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public RatingIdServletParameterConfig() {
        super(ServletParameterConfig.NAME_RATING_ID, 0,0, false);
    }

    @Override
    protected ServletParameter buildServletParameter(Integer[] vals) {
        return new IntegersServletParameter(this.name, vals);
    }
}
