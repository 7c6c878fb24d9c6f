/*
 * Declares the optional rating class parameter, leaving value handling to
 * SimpleStringsServletParameterConfig.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

/**
 * 再評価対象クラス 複数値
 */
public class RatingClassServletParameterConfig extends SimpleStringsServletParameterConfig {

    public RatingClassServletParameterConfig() {
        super(ServletParameterConfig.NAME_RATING_CLASS, false);
    }

}
