/*
 * Holds the string values of a named parameter; the given array is kept, not copied.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter;

/**
 * 複数文字列 パラメータ
 */
public class StringsServletParameter extends ServletParameter {

    public final String[] values;

    public StringsServletParameter(String name, String[] values) {
        super(name);
        this.values = values;
    }
}
