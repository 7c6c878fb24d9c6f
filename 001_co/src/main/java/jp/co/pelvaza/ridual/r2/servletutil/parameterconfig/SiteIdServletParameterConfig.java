/*
 * Declares the site-id parameter under NAME_SITE_ID, reusing
 * AbstractIntegerServletParameterConfig's handling with its flag set to true.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

/** SiteId用のServletParameter
 */
public class SiteIdServletParameterConfig extends AbstractIntegerServletParameterConfig
{
	/** コンストラクタ
	 */
	public SiteIdServletParameterConfig()
	{
		super(ServletParameterConfig.NAME_SITE_ID, true);
	}
}
