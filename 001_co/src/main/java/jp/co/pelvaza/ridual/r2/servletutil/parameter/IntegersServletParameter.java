/*
 * Holds the integer values of a named parameter; the given array is kept as it is, not copied.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter;

/**
 * 複数整数値 パラメータ 空値は null
 */
public class IntegersServletParameter extends ServletParameter {

    public final Integer[] values;

    public IntegersServletParameter(String name, Integer[] values) {
        super(name);
        this.values = values;
    }
}
