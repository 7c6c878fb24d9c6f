/*
 * Describes one rating category (its name, caption, prefix and groups of rating items), built
 * either from a loaded plugin jar or from a resource bundle. Both constructors fill the same
 * public final fields.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.ResourceBundle;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;

/**
 * RatingPluginJar または ResourceBundle から構築する評価カテゴリークラス
 */
public class RatingCategory{
	/**	カテゴリー名。		*/
	public final String name;
	/** そのカテゴリーのキャプション。 */
	public final String caption;
	/** プレフィックス。 */
	public final String prefix;
	/** ユニット配列 */
	public final RatingGroup[] units;

	/**
	 * プラグインjarから構築する。
	 *
	 * @param jar
	 */
	public RatingCategory(RatingPluginJar jar) {
		this.name = jar.category;
		this.prefix = jar.prefix;
		this.caption = jar.caption;
		int len = jar.units.length;
		this.units = new RatingGroup[len];
		for (int i = 0; i < len; i++) {
			// Each jar unit builds its own group, and the jar's unit order is kept.
			this.units[i] = jar.units[i].buildGroup();
		}
	}

	/**
	 * リソースバンドルから構築する。
	 *
	 * @param res
	 */
	public RatingCategory(ResourceBundle res) {
		this.name = res.getString("RidualPluginCategory");
		this.caption = res.getString("caption");
		this.prefix = res.getString("ridual_prefix");
		// The unit list and each unit's item list are split with the same pattern. Each unit name
		// is the key of its item list and, with ".caption" appended, the key of its caption: unit
		// "u1" reads "u1" and "u1.caption". A missing key makes getString throw
		// MissingResourceException.
		String[] unitnames = Patterns.SP_PATTERN.split(res.getString("RidualPluginUnits"));
		int len = unitnames.length;
		this.units = new RatingGroup[len];
		for (int i = 0; i < len; i++) {
			String unitname = unitnames[i];
			this.units[i] = new RatingGroup(
					res.getString(new StringBuffer(unitname).append(TAIL_CAPTION).toString()),
					Patterns.SP_PATTERN.split(res.getString(unitname)));
		}
	}

	/** ユニットのキャプションのキーの接尾辞 */
	private static final String TAIL_CAPTION = ".caption";

}
