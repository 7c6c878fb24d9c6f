/*
 * Declares the files parameter as a required integer, mechanical by default, that must be 0 or
 * more.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class FilesServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public FilesServletParameterConfig() {
        super(ServletParameterConfig.NAME_FILES, true, true, 0, false, 0);
    }

}
