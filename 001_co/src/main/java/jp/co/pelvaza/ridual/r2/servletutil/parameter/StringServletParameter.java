/*
 * Holds one string value of a named parameter, fixed at construction.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter;

/**
 * 文字列 パラメータ
 */
public class StringServletParameter extends ServletParameter {

    public final String value;

    public StringServletParameter(String name, String value) {
        super(name);
        this.value = value;
    }
}
