/*
 * Turns one rating item into a RATING DOM element for the XSLT views. buildNode fetches the plugin
 * info for the item's key and writes caption, active flag and method in every mode. It then adds
 * children chosen by the mode: report mode reads a RatingResult from the inherited result map, and
 * both profile modes add the class name and recommended settings. Edit mode also reads a
 * RatingProfileItemBean from that same map under the same key. The item is a leaf, so loadChild
 * yields no children.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;
import java.util.MissingResourceException;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileItemBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 評価項目（RatingItem）を表すクラスです。
 */
public class RatingItem extends AbstractRatingItem {

    /**
     * コンストラクタ
     */
    public RatingItem(HashMap result, String ratingitem) {
        super(result);
        this.ratingitem = ratingitem;
    }

    /**
     * Key with three uses: the plugin info lookup, the lookup in the result map, and the CLASS
     * element text in the profile modes.
     */
    private final String ratingitem;

    private static final String ELEMENT_NAME_PAGE = "PAGE";

    private static final String ELEMENT_NAME_WEIGHT = "WEIGHT";

    private static final String ELEMENT_NAME_EXECUTION = "EXECUTION";

    private static final String ELEMENT_NAME_RATE = "RATE";

    private static final String ELEMENT_NAME_CLASS_NAME = "CLASS";

    private static final String ELEMENT_NAME_ID = "ID";

    private static final String ELEMENT_NAME_ACTIVE = "ACTIVE";
    private static final String ELEMENT_NAME_ROOT = "RATING";

    private static final String ELEMENT_NAME_RECOMMEND_ACTIVE_NAME = "RECOMMENDACTIVE";

    private static final String ELEMENT_NAME_RECOMMEND_WEIGHT_NAME = "RECOMMENDWEIGHT";

    private static final String ELEMENT_NAME_METHOD = "METHOD";

    /**
     * ＸＭＬ文書を作成し返します。
     * @param mode 動作モード
     * @param doc Document インスタンス
     */
    public Node buildNode(int mode, Document doc) throws Throwable {
        Element elm = doc.createElement(ELEMENT_NAME_ROOT);

        // pinfo must be non-null, since its fields are read without a check in every mode.
        RatingPluginInfo pinfo = RatingInfo.instance.getPluginInfo(this.ratingitem);

        // 項目情報を出力
        super.buildTextElement(elm, "CAPTION", pinfo.caption);
        super.buildBooleanElement(elm, ELEMENT_NAME_ACTIVE, pinfo.exists);
        super.buildIntElement(elm, ELEMENT_NAME_METHOD, pinfo.method);
        // Modes other than the three handled below leave the element with only CAPTION, ACTIVE and
        // METHOD.
        switch (mode) {
            case TransformerMap.ANALYZE_REPORT_REPORT:

                try {
                    // resultにデータがある場合は実行結果があると判断する
                    RatingResult rr = (RatingResult) this.result.get(this.ratingitem);
                    // An item with no entry gets EXECUTION false and no WEIGHT, PAGE or RATE; this
                    // break leaves the whole switch, not just the if.
                    if(rr == null) {
                        super.buildBooleanElement(elm, ELEMENT_NAME_EXECUTION, false);
                        break;
                    }

                    super.buildIntElement(elm, ELEMENT_NAME_WEIGHT, rr.weight);
                    // PAGE shows the raw page count, not the method-adjusted count that RATE is
                    // computed from.
                    super.buildIntElement(elm, ELEMENT_NAME_PAGE, rr.pages4display);
                    super.buildDoubleElement(elm, ELEMENT_NAME_RATE, rr.rate);
                    super.buildBooleanElement(elm, ELEMENT_NAME_EXECUTION, true);
                } catch (MissingResourceException mr) {
                    // resultにデータがない場合
                    super.buildBooleanElement(elm, ELEMENT_NAME_EXECUTION, false);
                }
                break;

            // A new profile gets the recommendations only; no stored weight, execution or ID is
            // written.
            case TransformerMap.RATING_PROFILE_NEW:
                super.buildTextElement(elm, ELEMENT_NAME_CLASS_NAME, this.ratingitem);

                super.buildTextElement(elm, ELEMENT_NAME_RECOMMEND_ACTIVE_NAME, pinfo.recommendedExecution);
                super.buildTextElement(elm, ELEMENT_NAME_RECOMMEND_WEIGHT_NAME, pinfo.recommendedWeight);
                break;

            case TransformerMap.RATING_PROFILE_EDIT:
                try {
                    super.buildTextElement(elm, ELEMENT_NAME_CLASS_NAME, this.ratingitem);

                    super.buildTextElement(elm, ELEMENT_NAME_RECOMMEND_ACTIVE_NAME, pinfo.recommendedExecution);
                    super.buildTextElement(elm, ELEMENT_NAME_RECOMMEND_WEIGHT_NAME, pinfo.recommendedWeight);
                    
                    RatingProfileItemBean rpibean = (RatingProfileItemBean) this.result.get(this.ratingitem);
                    // Unlike report mode, a missing bean adds no EXECUTION element at all, so the
                    // output keeps only the class name and recommended settings.
                    if(rpibean == null) {
                        break;
                    }
                    
                    super.buildIntElement(elm, ELEMENT_NAME_WEIGHT, rpibean.getWeight());
                    super.buildBooleanElement(elm, ELEMENT_NAME_EXECUTION, rpibean.getExecution());
                    super.buildElement(elm, ELEMENT_NAME_ID, rpibean.getId());
                } catch(MissingResourceException mr) {
                    // no-op
                }
                break;

        }

        return elm;
    }

    /**
     * 子の要素を返します。子を持たないので、nullを返します。
     * @param mode 動作モード
     * @throws Throwable
     */
    public AbstractNodable[] loadChild(int mode) throws Throwable {
        // 自分は子供を持たないので何もしない。
        return null;
    }
}
