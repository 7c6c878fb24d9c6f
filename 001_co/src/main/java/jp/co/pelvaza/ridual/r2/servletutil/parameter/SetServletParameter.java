/*
 * Copies the given values into a HashSet, so duplicates collapse and the array must not be null.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 値の集合 パラメータ 順序と重複は持たない
 */
public class SetServletParameter extends ServletParameter {

    public final Set values;

    public SetServletParameter(String name, String[] values) {
        super(name);
        this.values = new HashSet(Arrays.asList(values));
    }
}
