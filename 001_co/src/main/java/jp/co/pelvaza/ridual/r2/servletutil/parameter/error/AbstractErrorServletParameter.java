/*
 * Carries a log code and the offending value as text. Input with several values is turned into one
 * string by join.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter.error;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;

/**
 * 誤りのある パラメータ
 * ServletParameterMap が errors / errorsHandInput に集め、
 * errors のものは code と {パラメータ名, 値} でリダ鯖ログに残す
 */
public abstract class AbstractErrorServletParameter extends ServletParameter {

    /** リダ鯖ログのメッセージコード (RidualServerLogBean.CODE_SERVLET_PARAMETER_*) */
    public final String code;

    /** 誤った値 複数値はカンマ区切り */
    public final String value;

    protected AbstractErrorServletParameter(String name, String code, String value) {
        super(name);
        this.code = code;
        this.value = value;
    }

    protected AbstractErrorServletParameter(String name, String code, String[] values) {
        this(name, code, join(values));
    }

    /**
     * Joins with commas and no escaping, so the values {"a,b"} and {"a", "b"} both give "a,b". An
     * empty array gives an empty string.
     */
    private static String join(String[] values) {
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < values.length; ++i) {
            if(i > 0)
                buf.append(',');
            buf.append(values[i]);
        }
        return buf.toString();
    }
}
