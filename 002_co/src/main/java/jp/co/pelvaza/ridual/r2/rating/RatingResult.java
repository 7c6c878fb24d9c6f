/*
 * Immutable result record used both for one plugin's score and for assorted analysis information.
 * Each constructor fills only its own fields and sets every other field to zero or null. The type
 * field marks the kind, such as "date", "text", "ratio" or "time", and is null for a plugin score.
 * Only the score constructor derives values, turning a page count into a percentage rate according
 * to the plugin's method.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.math.BigDecimal;
import java.util.Date;

public class RatingResult {
    // 各プラグインにおける結果値格納結果クラス
    public final int pages4calc;
    /**
     * The page count as given, kept for display; the rate uses pages4calc instead.
     */
    public final int pages4display;
    public final int weight;
    public final double rate;
    public final Date date;
    public final String type;
    public final String text;
    public final int val;
    public final double count;
    public final int all;
    public final String mode;

    public final long time;
    public final int method;
    public RatingResult(int method, int weight, int pages, int totalpages) {
        this.method = method;
        this.weight = weight;
        this.pages4display  = pages;
        // Positive counts the pages themselves, negative counts the rest, and any other method
        // scores 0; for example, 3 of 8 pages gives pages4calc 3 or 5.
        switch (method) {
            case RatingPlugin.METHOD_POSITIVE:
                this.pages4calc = pages;
                break;
            case RatingPlugin.METHOD_NEGATIVE:
                this.pages4calc = totalpages - pages;
                break;
            default:
                this.pages4calc = 0;
                break;
        }

        double wrate = 0;
        // With zero total pages the rate stays 0 instead of dividing by zero.
        if(totalpages != 0) {
            wrate = (double)this.pages4calc / totalpages * 100.0;
        } 
        // Rounded half up to one decimal: 3 of 8 gives 37.5, 5 of 8 gives 62.5, and 1 of 3 gives
        // 33.333..., which becomes 33.3.
        this.rate = new BigDecimal(wrate).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        this.type = null;
        this.mode = null;
        this.date  = null;
        this.text  = null;
        this.val   = 0;
        this.count = 0D;

        this.all   = 0;

        this.time  = 0L;
    }

    public RatingResult(Date date) {
        this("date", "analyzeinfo", date);
    }

    public RatingResult(String type, String mode, Date date) {
        this.type   = type;
        this.mode = mode;
        this.date  = date;
        this.method  = 0;
        this.weight = 0;
        this.pages4display  = 0;
        this.pages4calc  = 0;
        this.rate   = 0.0D;
        this.text   = null;
        this.val   = 0;
        this.count = 0D;

        this.all   = 0;

        this.time  = 0L;
    }

    public RatingResult(String text) {
        // A String argument selects the text constructor below, so type becomes "text" and mode
        // "analyzeinfo".
        this("text", "analyzeinfo", text);
    }

    public RatingResult(String type, String mode, String text) {
        this.type   = type;
        this.mode   = mode;
        this.text   = text;

        this.date  = null;
        this.method  = 0;
        this.weight = 0;
        this.pages4display  = 0;
        this.pages4calc  = 0;
        this.rate   = 0.0D;
        this.val   = 0;
        this.count = 0D;

        this.all   = 0;

        this.time  = 0L;
    }

    /**
     * 比率型の結果を生成します。
     * @param mode edit mode
     * @param count 生成数
     * @param all 全体数
     */
    public RatingResult(String mode, double count, int all) {
        // The ratio kind keeps the count and the total separately; no percentage is computed here.
        this.type   = "ratio";
        this.mode   = mode;
        this.count = count;
        this.all = all;
        this.date   = null;
        this.text   = null;
        this.time  = 0L;

        this.method    = 0;
        this.weight = 0;
        this.pages4display  = 0;
        this.pages4calc  = 0;
        this.rate   = 0.0D;
        this.val   = 0;
    }

    /**
     * コンストラクタ
     * @param type 種別
     * @param mode edit mode
     * @param val 値
     */
    public RatingResult(String type, String mode, int val) {
        this.type = type;
        this.mode = mode;
        this.val  = val;
        this.date = null;

        this.time = 0L;

        this.text   = null;
        this.method    = 0;
        this.weight = 0;
        this.pages4display  = 0;
        this.pages4calc  = 0;
        this.rate   = 0.0D;
        this.count = 0D;

        this.all   = 0;
    }

    /**
     * コンストラクタ
     */
    public RatingResult(long time) {
        // Time results always use mode "analyzeinfo", like the date and text shortcuts.
        this.type = "time";
        this.mode = "analyzeinfo";
        this.time = time;
        this.date = null;

        this.text   = null;
        this.method    = 0;
        this.weight = 0;
        this.pages4display  = 0;
        this.pages4calc  = 0;
        this.rate   = 0.0D;
        this.val   = 0;
        this.count = 0D;

        this.all   = 0;
    }

}
