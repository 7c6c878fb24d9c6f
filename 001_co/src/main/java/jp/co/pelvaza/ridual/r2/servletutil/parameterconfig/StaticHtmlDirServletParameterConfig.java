/*
 * Binds NAME_STATIC_DIR to SimpleStringServletParameterConfig's single-string handling, passing
 * the flags true and then false.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

/** StaticHtmlDir用のServletParameter
 */
public class StaticHtmlDirServletParameterConfig extends SimpleStringServletParameterConfig
{
	/** コンストラクタ
	 */
	public StaticHtmlDirServletParameterConfig()
	{
		super(ServletParameterConfig.NAME_STATIC_DIR, true, false);
	}
}
