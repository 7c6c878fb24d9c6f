/*
 * Base of the parameter value and error types, carrying only the fixed parameter name.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter;

/**
 * サーブレット パラメータの値
 * ServletParameterConfig が値群から生成する
 */
public abstract class ServletParameter {

    /** パラメータ名 */
    public final String name;

    protected ServletParameter(String name) {
        this.name = name;
    }
}
