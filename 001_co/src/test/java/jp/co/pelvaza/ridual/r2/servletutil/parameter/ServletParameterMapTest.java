/*
 * Feeds ServletParameterMap a fake request built with a dynamic proxy and a fixed list of configs,
 * then checks the values read back and the two error lists. Errors for hand-input parameters go to
 * errorsHandInput, and the others go to errors, each as an error parameter whose class names the
 * cause. Names match case-insensitively, so CHOST reads as chost. "f" and "submit" pass without
 * configs, while any other undeclared name gives a NoConfig error.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.FewValuesErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.IntFormatErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.IntLargeErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.IntSmallErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.MustErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.NoConfigErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.OverfullValuesErrorServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DBHostServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DBPortServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DepthServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.RatingWeightServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

import org.junit.jupiter.api.Test;

class ServletParameterMapTest {

    /** depth: required, mechanical; chost: required, hand input; cport: hand input, >= 0; rwt: mechanical, 0..5 */
    private static final ServletParameterConfig[] CONFIGS = {
        new DepthServletParameterConfig(), new DBHostServletParameterConfig(),
        new DBPortServletParameterConfig(), new RatingWeightServletParameterConfig(),
        // two values at least, hand input
        new ServletParameterConfig("two", 2, 0, false, false) {
            // Wraps the raw values unchanged, so only the count rules are tested for this config.
            protected ServletParameter buildServletParameter(String[] vals) {
                return new StringsServletParameter(name, vals);
            }
        }
    };

    /**
     * Builds a request from name/value pairs; a repeated name gathers its values in order, so
     * {rwt,1},{rwt,""} gives rwt = ["1",""].
     */
    private static ServletParameterMap map(String[][] params) throws Exception {
        final Map values = new HashMap();
        for (int i = 0; i < params.length; i++) {
            String[] p = params[i];
            String[] old = (String[]) values.get(p[0]);
            // The first value makes a one-slot array; each later one copies the array and grows it
            // by one.
            String[] vals = old == null ? new String[1] : Arrays.copyOf(old, old.length + 1);
            vals[vals.length - 1] = p[1];
            values.put(p[0], vals);
        }
        // The proxy answers only three methods and throws on any other, so the test fails if
        // ServletParameterMap calls something else.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
            HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
            (proxy, m, args) -> {
                switch (m.getName()) {
                case "setCharacterEncoding": return null;
                case "getParameterNames": return Collections.enumeration(values.keySet());
                // An unknown name gets null, as a real request would.
                case "getParameterValues": return values.get(args[0]);
                default: throw new UnsupportedOperationException(m.getName());
                }
            });
        return new ServletParameterMap(CONFIGS, request, "Servlet.Test");
    }

    /**
     * Exactly one error, of this class and for this name; the list is printed on failure.
     */
    private static void assertOnly(List errors, Class type, String name) {
        assertEquals(1, errors.size(), errors.toString());
        assertEquals(type, errors.get(0).getClass());
        assertEquals(name, ((ServletParameter) errors.get(0)).name);
    }

    @Test
    void goodValuesAreRead() throws Exception {
        ServletParameterMap m = map(new String[][] { { "depth", "3" }, { "CHOST", "db" }, { "rwt", "1" },
            { "rwt", "" }, { "f", "xml" }, { "submit", "ok" } });
        assertTrue(m.errors.isEmpty() && m.errorsHandInput.isEmpty());
        assertEquals(Integer.valueOf(3), m.getIntegerValue("depth"));
        assertEquals("db", m.getStringValue("chost"));
        // The empty second value is kept, so two integers come back.
        assertEquals(2, m.getIntegersValue("rwt").length);
        // "f" given as "xml" reads back as the integer 1.
        assertEquals(Integer.valueOf(1), m.getIntegerValue("f"));
        // cport is absent and not required, so it reads as null with no error.
        assertEquals(null, m.getIntegerValue("cport"));
    }

    @Test
    void missingRequiredValue() throws Exception {
        // depth is missing and chost is empty; both count as missing required values, and they are
        // split by list.
        ServletParameterMap m = map(new String[][] { { "chost", "" } });
        assertOnly(m.errors, MustErrorServletParameter.class, "depth");
        assertOnly(m.errorsHandInput, MustErrorServletParameter.class, "chost");
    }

    @Test
    void tooManyAndTooFewValues() throws Exception {
        // depth is sent twice, and "two" gets only one value.
        ServletParameterMap m = map(new String[][] { { "depth", "1" }, { "depth", "2" }, { "chost", "db" }, { "two", "a" } });
        assertOnly(m.errors, OverfullValuesErrorServletParameter.class, "depth");
        assertOnly(m.errorsHandInput, FewValuesErrorServletParameter.class, "two");
    }

    @Test
    void badIntegers() throws Exception {
        // "x" is not an integer, and -1 is below cport's minimum of 0.
        ServletParameterMap m = map(new String[][] { { "depth", "x" }, { "chost", "db" }, { "cport", "-1" } });
        assertOnly(m.errors, IntFormatErrorServletParameter.class, "depth");
        assertOnly(m.errorsHandInput, IntSmallErrorServletParameter.class, "cport");
        // 6 is above rwt's maximum of 5.
        m = map(new String[][] { { "depth", "1" }, { "chost", "db" }, { "rwt", "6" } });
        assertOnly(m.errors, IntLargeErrorServletParameter.class, "rwt");
    }

    @Test
    void undeclaredParameterIsAnError() throws Exception {
        // zzz has no config.
        ServletParameterMap m = map(new String[][] { { "depth", "1" }, { "chost", "db" }, { "zzz", "1" } });
        assertOnly(m.errors, NoConfigErrorServletParameter.class, "zzz");
    }
}
