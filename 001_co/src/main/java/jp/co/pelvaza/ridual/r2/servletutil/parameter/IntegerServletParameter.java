/*
 * Holds one integer value of a named parameter, fixed at construction.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter;

/**
 * 整数値 パラメータ
 */
public class IntegerServletParameter extends ServletParameter {

    public final Integer value;

    public IntegerServletParameter(String name, Integer value) {
        super(name);
        this.value = value;
    }
}
