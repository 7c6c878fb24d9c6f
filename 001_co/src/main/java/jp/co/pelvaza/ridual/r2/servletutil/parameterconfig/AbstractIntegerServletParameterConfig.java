/*
 * Turns the raw values of one request parameter into an integer parameter, or into an error
 * parameter for the first bad value. After the base class has checked the value count,
 * buildServletParameter(String[]) parses each value and applies the optional inclusive bounds. It
 * then passes the parsed array to buildServletParameter(Integer[]), which keeps only the last
 * non-empty value unless a subclass overrides it to keep them all. Constructors without bounds
 * turn both checks off.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.IntegerServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.IntFormatErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.IntLargeErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.IntSmallErrorServletParameter;

abstract class AbstractIntegerServletParameterConfig extends ServletParameterConfig {
    
    /**
     * Bounds apply only when the matching flag is true, so max 0 with checkMax false means no
     * upper limit.
     */
    private final int min; // 最小値
    private final int max; // 最大値
    private final boolean checkMin; // 最小値を持つかどうか
    private final boolean checkMax; // 最大値を持つかどうか

    public AbstractIntegerServletParameterConfig(String name, boolean isMust, boolean checkMin, int min, boolean checkMax, int max) {
        super(name, isMust);
        this.min = min;
        this.max = max;
        this.checkMin = checkMin;
        this.checkMax = checkMax;
    }

    public AbstractIntegerServletParameterConfig(String name, boolean isMust, boolean isMechanical, boolean checkMin, int min, boolean checkMax, int max) {
        super(name, isMust, isMechanical);
        this.min = min;
        this.max = max;
        this.checkMin = checkMin;
        this.checkMax = checkMax;
    }

    public AbstractIntegerServletParameterConfig(String name, boolean isMust) {
        super(name, isMust);
        this.min = 0;
        this.max = 0;
        this.checkMin = false;
        this.checkMax = false;
    }
    
    public AbstractIntegerServletParameterConfig(String name, boolean isMust, boolean isMechanical) {
        super(name, isMust, isMechanical);
        this.min = 0;
        this.max = 0;
        this.checkMin = false;
        this.checkMax = false;
    }

    public AbstractIntegerServletParameterConfig(String name,
            int countMin, int countMax, boolean isMust, boolean checkMin, int min, boolean checkMax, int max) {
        super(name, countMin, countMax, isMust);
        this.min = min;
        this.max = max;
        this.checkMin = checkMin;
        this.checkMax = checkMax;
    }

    public AbstractIntegerServletParameterConfig(String name, int countMin, int countMax, boolean isMust) {
        super(name, countMin, countMax, isMust);
        this.min = 0;
        this.max = 0;
        this.checkMin = false;
        this.checkMax = false;
    }


    @Override
    protected ServletParameter buildServletParameter(String[] vals) {
        int len = vals.length;
        Integer[] intvals = new Integer[len];
        for(int i = 0; i < len; ++i) {
            String str = vals[i];
            // An empty string is not an error; it leaves a null slot for the next step to skip.
            if(str.length() <= 0) {
                // 空値は、 null
                intvals[i] = null;
            } else {
                // Integer.valueOf throws NumberFormatException for spaces, decimals or values
                // outside the int range. Example: with checkMin and min 0, {"3", "-1"} returns
                // IntSmallErrorServletParameter for "-1".
                try {
                    Integer value = Integer.valueOf(str);
                    int iv = value.intValue();
                    if(checkMin && iv < this.min) {
                        // 最小値より小さい
                        return new IntSmallErrorServletParameter(this.name, vals[i]);
                    }
                    if(checkMax && this.max < iv) {
                        // 最大値より大きい
                        return new IntLargeErrorServletParameter(this.name, vals[i]);
                    }
                    intvals[i] = value;
                } catch(NumberFormatException e) {
                    // 数値ではない
                    return new IntFormatErrorServletParameter(this.name, vals[i]);
                }
            }
        }
        // Example: {"3", "", "7"} without bounds becomes {3, null, 7}, and the default second step
        // returns 7.
        return buildServletParameter(intvals);
    }
    
    // 単数パラメータとするなら、これを利用する つまり、最後にセットされたものが有効
    protected ServletParameter buildServletParameter(Integer[] vals) {
        // Scans from the end so the last value wins; all-null or empty input gives null, meaning
        // no value.
        for(int i = vals.length - 1; i >= 0; --i) {
            Integer value = vals[i];
            if(value != null)
                return new IntegerServletParameter(this.name, value);
        }
        return null;
    }
}
