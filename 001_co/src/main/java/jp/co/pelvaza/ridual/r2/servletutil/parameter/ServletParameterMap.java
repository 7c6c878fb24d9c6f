/*
 * Turns the raw parameters of one request into typed values and error lists, all in the
 * constructor. Configs are gathered into a case-insensitive map. Each request parameter is looked
 * up there, converted by its config, added to an error list when the result is an error object,
 * and stored under the config's name. A second pass then adds an error for each required config
 * left with nothing stored. After construction the lists and values are only read: values through
 * the getters by name, and the errors list by errorsToRidualServerLog.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.AbstractErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.MustErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.NoConfigErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.FileFormatServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

/**
 * リクエストのパラメータを 設定 (ServletParameterConfig) に従って読み込み、検査したもの
 *
 * 設定のないパラメータは、servlet プロパティの ServletParameter.Ignore (空白区切り) に
 * 挙げたもの以外 誤りとする。f (出力フォーマット) の設定は 常に加える。
 * 誤りは、利用者が直接入力しない (isMechanical) パラメータなら errors に、
 * そうでなければ errorsHandInput に入る。
 */
public class ServletParameterMap {

    /** 設定がなくても 誤りとしない パラメータ名 (小文字) */
    private static final Set IGNORES = new HashSet(Arrays.asList(Patterns.SP_PATTERN.split(
            RidualResource.SERVLET_PROPERTIES.getString(RidualResource.SERVLET_PARAMETER_IGNORE).toLowerCase())));

    /** すべてのサーブレットが読む f の設定 */
    private static final ServletParameterConfig FILE_FORMAT_CONFIG = new FileFormatServletParameterConfig();

    /** 機械的なパラメータの誤り (AbstractErrorServletParameter) */
    public final List errors = new ArrayList();

    /** 利用者が入力するパラメータの誤り (AbstractErrorServletParameter) */
    public final List errorsHandInput = new ArrayList();

    /** ログのメソッド名 */
    private final String method;

    /** 名前(小文字) から ServletParameter */
    private final LowerMap params = new LowerMap();

    /**
     * @param pconfigs 受け付けるパラメータの設定
     * @param request 値は RidualResource.HTTP_ENCODING で読む
     * @param method リダ鯖ログのメソッド名
     */
    public ServletParameterMap(ServletParameterConfig[] pconfigs, HttpServletRequest request, String method)
            throws UnsupportedEncodingException {
        // Kept only so errorsToRidualServerLog can log under this method name.
        this.method = method;

        final LowerMap configs = new LowerMap();
        // The f config goes in before the given configs, so every request is checked for a format
        // parameter as well.
        FILE_FORMAT_CONFIG.entryMap(configs);
        for(int i = 0; i < pconfigs.length; ++i)
            pconfigs[i].entryMap(configs);

        // The servlet API applies this encoding only if it is set before the first parameter is
        // read, so this call must stay ahead of getParameterNames.
        request.setCharacterEncoding(RidualResource.HTTP_ENCODING);
        for(Enumeration e = request.getParameterNames(); e.hasMoreElements(); ) {
            final String name = (String) e.nextElement();
            final String[] vals = request.getParameterValues(name);
            // The lookup ignores the case of the name, so F and f both find the format config.
            final ServletParameterConfig config = (ServletParameterConfig) configs.getLower(name);
            if(config == null) {
                // IGNORES holds lower-cased names, so the name is lower-cased before the check. An
                // ignored name adds no error and stores nothing.
                if(!IGNORES.contains(name.toLowerCase()))
                    this.errors.add(new NoConfigErrorServletParameter(name, vals));
                continue;
            }
            // The result is null when there is no value, or else an error object or a typed value.
            // An error object is also stored by the lines below.
            final ServletParameter param = config.getServletParameter(vals);
            if(param instanceof AbstractErrorServletParameter)
                (config.isMechanical ? this.errors : this.errorsHandInput).add(param);
            // 値がない (null) ときは 登録しない
            if(param != null)
                this.params.putLower(config.name, param);
        }

        // 必須パラメータに値がない
        for(Iterator it = configs.values().iterator(); it.hasNext(); ) {
            // This pass covers the f config too. A parameter stored above, even as an error
            // object, counts as present and gets no must error.
            final ServletParameterConfig config = (ServletParameterConfig) it.next();
            if(config.isMust && this.params.getLower(config.name) == null)
                (config.isMechanical ? this.errors : this.errorsHandInput).add(new MustErrorServletParameter(config.name));
        }
    }

    /**
     * errors をリダ鯖ログに残す パラメータは {パラメータ名, 値}
     */
    public void errorsToRidualServerLog() {
        // Only errors is logged; errorsHandInput is not written to the log here.
        for(Iterator it = this.errors.iterator(); it.hasNext(); ) {
            final AbstractErrorServletParameter error = (AbstractErrorServletParameter) it.next();
            // Each entry logs the error's code and the pair {name, value}. For a must error the
            // value is an empty string.
            RidualServerLogDAO.getInstance().record(this.method, error.code, new Object[] { error.name, error.value }, null);
        }
    }

    /** @return 値 なければ null */
    public Integer getIntegerValue(String name) {
        // Each getter casts to its own type, so it must match the type the config produces for
        // that name; otherwise the cast throws ClassCastException.
        final IntegerServletParameter param = (IntegerServletParameter) this.params.getLower(name);
        return param == null ? null : param.value;
    }

    /** @return 値群 (空値は null) なければ null */
    public Integer[] getIntegersValue(String name) {
        final IntegersServletParameter param = (IntegersServletParameter) this.params.getLower(name);
        return param == null ? null : param.values;
    }

    /** @return 値 なければ null */
    public String getStringValue(String name) {
        final StringServletParameter param = (StringServletParameter) this.params.getLower(name);
        return param == null ? null : param.value;
    }

    /** @return 値群 (空値は null) なければ null */
    public String[] getStringsValue(String name) {
        final StringsServletParameter param = (StringsServletParameter) this.params.getLower(name);
        return param == null ? null : param.values;
    }

    /** @return 値の集合 なければ null */
    public Set getSetValue(String name) {
        final SetServletParameter param = (SetServletParameter) this.params.getLower(name);
        // Returns the stored set itself, so changes made by the caller show up in later calls.
        return param == null ? null : param.values;
    }
}
