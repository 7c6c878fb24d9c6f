/*
 * Rating plugin that counts pages with img elements lacking a valid alt attribute, set up with the
 * negative rating method.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_54;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * <p>img要素にalt属性がないもの判定する。</p>
 */
public class IsImgNonAlt extends AbstractRatingPlugin {

  /**
   * コンストラクタ。
   */
  public IsImgNonAlt() {
    super(METHOD_NEGATIVE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int rating(RatingCommonAPI cm) throws Throwable {
    // The page count comes directly from the shared API, so zero means no page matched.
    return cm.countPagesByTagWithoutValidAttribute("img","alt");
  }
}
