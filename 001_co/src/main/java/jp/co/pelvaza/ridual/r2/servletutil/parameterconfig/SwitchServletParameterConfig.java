/*
 * Folds the sw parameter's values into one integer by OR-ing the number AnalyzeOptionMap gives
 * each name; an unknown name yields a FixedValueErrorServletParameter instead.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.analyzeoption.AnalyzeOptionMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.IntegerServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.FixedValueErrorServletParameter;

/** sw用のServletParameter
 */
public class SwitchServletParameterConfig extends ServletParameterConfig
{
	/** コンストラクタ
	 */
	public SwitchServletParameterConfig()
	{
		super(ServletParameterConfig.NAME_SWITCH, 0, AnalyzeOptionMap.instance.size(), false);
	}

	@Override
	protected ServletParameter buildServletParameter(String[] vals)
	{
		int bin = 0;
		// Scanning runs from the last value, so when several names are unknown the error carries
		// the last one.
		for(int i = vals.length-1; i>=0; i--)
		{
			String str = vals[i];
			if(str.length() <= 0)
			{
				// Empty values are ignored, so all-empty input gives 0.
				continue;
			}

			Integer val = AnalyzeOptionMap.instance.getInteger(str);
			if(val == null)
			{
				return new FixedValueErrorServletParameter(name, vals[i]);
			}

			// With "a" mapping to 1 and "b" to 4, {"a","b"} gives 1|4 = 5; a repeated name adds
			// nothing.
			bin |= val.intValue();
		}
		return new IntegerServletParameter(name, bin);
	}
}
