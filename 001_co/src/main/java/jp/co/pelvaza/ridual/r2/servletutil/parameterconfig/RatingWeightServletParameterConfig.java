/*
 * Parses the optional rating weight parameter as one or more integers, each between 0 and 5
 * inclusive. All parsed values, nulls for empty strings included, go into an
 * IntegersServletParameter, while "6" yields IntLargeErrorServletParameter.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.IntegersServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;

/**
 * ロボット比率 複数、もしくはなし
 */
public class RatingWeightServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public RatingWeightServletParameterConfig() {
        super(ServletParameterConfig.NAME_RATING_WEIGHT, 0, 0, false, true, 0, true, 5);
    }

    @Override
    protected ServletParameter buildServletParameter(Integer[] vals) {
        return new IntegersServletParameter(this.name, vals);
    }
}
