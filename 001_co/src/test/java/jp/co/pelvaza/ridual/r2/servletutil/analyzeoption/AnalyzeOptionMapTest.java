/*
 * Checks that SwitchServletParameterConfig turns option names into one integer with their flags
 * ORed. Names match case-insensitively and an empty name is skipped. An unknown name makes the
 * result a FixedValueErrorServletParameter.
 */
package jp.co.pelvaza.ridual.r2.servletutil.analyzeoption;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.IntegerServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.FixedValueErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SwitchServletParameterConfig;

import org.junit.jupiter.api.Test;

class AnalyzeOptionMapTest {

    private final SwitchServletParameterConfig config = new SwitchServletParameterConfig();

    @Test
    void namesOrIntoFlags() {
        // The option map holds 13 names.
        assertEquals(13, AnalyzeOptionMap.instance.size());
        // "CSS_NODE" is accepted in upper case, and the empty string adds no flag.
        IntegerServletParameter p = (IntegerServletParameter) config.getServletParameter(
            new String[] { "html_link", "CSS_NODE", "", "notify_mail", "zip4mail" });
        assertEquals(AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_HTML_LINK | AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_CSS_NODE
            | AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_NOTIFY_MAIL | AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_ZIP4MAIL, p.value.intValue());
    }

    @Test
    void unknownNameIsAnError() {
        // One unknown name among valid ones turns the whole result into the error type.
        assertEquals(FixedValueErrorServletParameter.class,
            config.getServletParameter(new String[] { "html_link", "nonsense" }).getClass());
    }
}
