package jp.co.pelvaza.ridual.r2.db.bean.common;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Nodable whose output depends on a display mode given by the calling screen; loadChild returns
 * the child nodables to write under this node, or null for none.
 */
public abstract class AbstractCommonNodable
    extends AbstractNodable {

  /**
   * オーバーライドしてノードを構築する
   *
   * @param mode 書き出すノードのレベル。ノード構築時に呼び出し元画面から与えられる
   * @param doc 基準となるドキュメント
   * @return オーバーライド元で構築したノードを返却
   * @throws Throwable
   */
  public abstract Node buildNode(int mode, Document doc) throws Throwable;

  /**
   * オーバーライドして子ノードを取得する
   *
   * @param mode 書き出すノードのレベル。ノード構築時に呼び出し元画面から与えられる
   * @return オーバーライドして取得したノードを返却
   * @throws Throwable
   */
  public abstract AbstractNodable[] loadChild(int mode) throws Throwable;

}
