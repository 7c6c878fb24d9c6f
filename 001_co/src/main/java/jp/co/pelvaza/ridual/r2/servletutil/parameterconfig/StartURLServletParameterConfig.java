/*
 * Binds NAME_START to SimpleStringServletParameterConfig's single-string handling, passing the
 * flags true and false.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

/** StartURL用のServletParameter
 */
public class StartURLServletParameterConfig extends SimpleStringServletParameterConfig
{
	/** コンストラクタ
	 */
	public StartURLServletParameterConfig()
	{
		super(ServletParameterConfig.NAME_START, true, false);
	}
}
