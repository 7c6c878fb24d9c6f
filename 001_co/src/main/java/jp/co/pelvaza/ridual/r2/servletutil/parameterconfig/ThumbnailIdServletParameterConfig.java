/*
 * Declares the thumbnail-id parameter under NAME_THUMBNAIL_ID, reusing
 * AbstractIntegerServletParameterConfig's handling with its flag set to true.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

/** ThumbnailId用のServletParameter
 */
public class ThumbnailIdServletParameterConfig extends AbstractIntegerServletParameterConfig
{
	/** コンストラクタ
	 */
	public ThumbnailIdServletParameterConfig()
	{
		super(ServletParameterConfig.NAME_THUMBNAIL_ID, true);
	}
}
