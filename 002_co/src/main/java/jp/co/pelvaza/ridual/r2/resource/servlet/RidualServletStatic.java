package jp.co.pelvaza.ridual.r2.resource.servlet;

/**
 *
 * ServletÉNÉâÉCÉAÉìÉgÇ…ì¸ÇÁÇ»Ç¢ó·äOÉÅÉbÉZÅ[ÉWê›íËÉNÉâÉX
 *
 */
public class RidualServletStatic
{
	/** ÉTÅ[ÉuÉåÉbÉgÉLÉÖÅ[ÉãÅ[Ég */
	public static final String APP_ROOT = "/";
	/** ÉâÉCÉuÉâÉääiî[ÉfÉBÉåÉNÉgÉä */
	public static final String LIBDIR = "/WEB-INF/lib";
	/** ïsê≥ÉAÉNÉZÉXéûÇÃè§å îªíËÉyÅ[ÉWÉäÉ_ÉCÉåÉNÉg */
	public static final String REDIRECT_PARENT_INDEX = "../index.html";
	/** ÉTÉCÉgà÷ì˙çXêVÉeÅ[ÉuÉãÉyÅ[ÉWÉäÉ_ÉCÉåÉNÉgÉpÉX */
	public static final String REDIRECT_SITELIST = "./sitelist";
	/** ÉÅÉjÉÖÅ[ÉyÅ[ÉWÉäÉ_ÉCÉåÉNÉgÉpÉX */
	public static final String REDIRECT_INDEX = "./index.html";
	
	/** ÉZÉbÉgÉAÉbÉvÉyÅ[ÉWÉäÉ_ÉCÉåÉNÉgÉpÉX */
	public static final String REDIRECT_SETUP = "./setup";
}
