/*
 * Turns a multi-valued request parameter into a StringsServletParameter, turning each empty value
 * into null and keeping the values in their order.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.StringsServletParameter;

/** 複数文字列パラメータの設定
 */
abstract class SimpleStringsServletParameterConfig extends ServletParameterConfig
{
	/** コンストラクタ
	 */
	public SimpleStringsServletParameterConfig(String name, boolean isMust)
	{
		super(name, 1, 0, isMust);
	}

	@Override
	protected ServletParameter buildServletParameter(String[] vals)
	{
		// 空文字はnull扱いとする
		for(int i = vals.length-1; i>=0; i--)
		{
			// Each element must be non-null, since length() is called on it directly.
			String str = vals[i];
			if(str.length() <= 0)
			{
				// Writes into the caller's array itself, so the StringsServletParameter is built
				// from that same array, now with nulls in the empty slots.
				vals[i] = null;
			}
		}
		return new StringsServletParameter(name, vals);
	}
}
