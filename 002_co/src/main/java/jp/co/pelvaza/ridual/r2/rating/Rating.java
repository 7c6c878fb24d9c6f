/*
 * Scores one analysis history of a project and collects site statistics for the report. doRating
 * first counts the inner pages. It then runs every plugin listed in the site's rating profile
 * through checking, which adds each weighted page result into the running sums allpages and
 * allweigth. Next, doRatingGlobal reads those sums and checkcount to compute the score, and fills
 * a second map with one RatingResult per key, taken from the history, the site config and
 * ContentsAndVariationDAO counts. Both maps are wrapped into a GlobalCategoryItem followed by one
 * CategoryItem per category in RatingInfo.instance, so the global results depend on the plugin
 * pass having run first.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileItemBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.HtmlNodeBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

/**
 * 評価内容を取得するクラス
 */
public class Rating {
	/** スコアのカスタマイザのクラス名。 */
	private static final String CUSTOMIZER_NAME = RidualResource.RATING_PROPERTIES.getString("RatingScoreCustomizer");

	/**
	 * 解析履歴
	 */
	private final AnalyzeHistoryBean historyBean;

	/**
	 * 解析サイト設定
	 */
	private final AnalyzeSiteConfigBean siteBean;

	/**
	 * プロファイルID
	 */
	private final Integer profileId;

	/**
	 * プロジェクトID
	 */
	private final Integer projectId;

	/**
	 * 履歴ID
	 */
	private final Integer historyId;

	/**
	 * スコアの補正に利用するカスタマイザインスタンス。
	 */
	private final RatingScoreCustomizer customizer;

	/**
	 * 評価プラグインで処理成功した数
	 */
	private int checkcount;

	/**
	 * WEIGTH の和
	 */
	private int allweigth;

	/**
	 * PAGES * WEIGTH の和
	 */
	private int allpages;

	/**
	 * 対象とする履歴の総のページ
	 */
	private int totalpages;

	/**
	 * historyBean and siteBean must be non-null because their ids are read here. The profile id
	 * may be null; the plugin pass then runs nothing and the score becomes 0. The customizer class
	 * named in the rating properties is created by reflection, and any error loading it reaches
	 * the caller.
	 */
	public Rating(Integer projectId,AnalyzeSiteConfigBean siteBean,AnalyzeHistoryBean historyBean)
		throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		this.historyBean = historyBean;
		this.siteBean = siteBean;
		this.projectId = projectId;
		this.historyId = historyBean.getId();
		this.profileId = siteBean.getRatingProfile();
		this.checkcount = 0;
		this.allpages = 0;
		this.allweigth = 0;
		this.totalpages = 0;
		this.customizer = (RatingScoreCustomizer)Class.forName(CUSTOMIZER_NAME).newInstance();
	}
	
	/**
	 * 評価を行う。
	 *
	 * @return 評価結果リスト(List dim1 = CategoryItem.class & GlobalCategoryItem.class)
	 */
	public List doRating() throws Throwable{
		// 総ページ数取得
		this.totalpages = ContentsAndVariationDAO.instance.countInnerPagesByHistoryId(this.projectId, this.historyId);
		// PAGES,WEIGTH の計算
		HashMap result	= this.doRatingCheck();
		// プロジェクトからの評価
		HashMap gresult = this.doRatingGlobal();
		// ArrayListの作成
		List list = new ArrayList();
		// Global結果の処理
		GlobalCategoryItem globalItem = new GlobalCategoryItem(gresult, RatingInfo.instance.globalcategory);
		// The global item always comes first in the list, ahead of the plugin categories.
		list.add(globalItem);
		// プラグインの結果処理
		int categorysize = RatingInfo.instance.category == null? 0: RatingInfo.instance.category.length;
		// With no categories loaded the loop is skipped, so the null map that doRatingCheck
		// returns in that case never reaches CategoryItem.
		for(int i = 0; i < categorysize; i++){
			CategoryItem gbean = new CategoryItem(result, RatingInfo.instance.category[i]);
			list.add(gbean);
		}
		return list;
	}

	/**
	 * PAGES,WEIGTH での評価
	 */
	private HashMap doRatingCheck() throws Throwable{
		HashMap result;
		// Without loaded categories there is nothing to report per plugin, so null is returned and
		// the score sums stay 0.
		if(RatingInfo.instance.category == null){
			return null;
		}
		result = new HashMap();
		// APIを準備
		RatingCommonAPI api = new RatingCommonAPI(this.projectId, this.historyId);

		// Without a profile no plugin runs; the empty map leaves checkcount at 0, which forces the
		// score to 0.
		if(this.profileId == null){
			return	result;
		}
		// Only the items returned by findExecution are run, in the order the DAO gives them.
		// Results are keyed by plugin class name, so a class listed twice keeps only its last
		// result in the map but is counted and summed twice.
		RatingProfileItemBean[] beans = (RatingProfileItemBean[])RatingProfileDAO.instance.findExecution(this.profileId)
							.toArray(new RatingProfileItemBean[0]);
		this.checkcount = 0;
		int len = beans.length;
		for(int i = 0; i < len; i++){
			RatingProfileItemBean bean = beans[i];
			String classname = bean.getClazz();
			int weigth = bean.getWeight();
			try{
				// checkcount rises only after checking returns, so a plugin that throws adds no
				// map entry and is not counted; the loop then continues with the next item.
				result.put(classname, this.checking(classname, weigth, api));
				this.checkcount++;
			}catch(java.lang.ClassNotFoundException e){
				// A missing plugin class is logged with its class name to both the project issue
				// history and the server log, under message keys separate from other failures.
				ProjectLogDAO.instance.recordIssueHistory(projectId,"buildReport","BuildReportRobo.buildReport.plugin.ClassNotFound",historyId,new Object[]{classname},e);
				RidualServerLogDAO.getInstance().record("DB.Rating","Rating.Error.Plugin.ClassNotFound",
					new Object[]{historyId, classname},e);
				continue;
			}catch(Throwable t){
				ProjectLogDAO.instance.recordIssueHistory(projectId,"buildReport","BuildReportRobo.buildReport",historyId,null,t);
				RidualServerLogDAO.getInstance().record("DB.Rating","Rating.Error.Plugin",
					new Object[]{historyId, classname},t);
				continue;
			}
		}
		return result;
	}

	/**
	 * 個別処理
	 */
	private RatingResult checking(String classname, int weigth, RatingCommonAPI api)
		throws	java.lang.ClassNotFoundException, java.lang.IllegalAccessException, java.lang.InstantiationException,
				Throwable{
		RatingResult rr;
		// A new plugin is created for each call through its no-argument constructor and must
		// extend AbstractRatingPlugin. Its rating method returns a page count obtained through the
		// shared api.
		AbstractRatingPlugin rating = (AbstractRatingPlugin)Class.forName(classname).newInstance();
		int pages = rating.rating(api);
		// totalpages must already hold the inner page count, which doRating sets before this pass.
		rr = new RatingResult(rating.getMethod(), weigth, pages, this.totalpages);
		// A weight of 0 still produces a result entry but adds nothing to the score sums. Example:
		// weights 2 and 1 with pages4calc 8 and 6 give allpages 2*8 + 1*6 = 22 and allweigth 3.
		if(weigth != 0){
			this.allpages += (rr.pages4calc * weigth);
			this.allweigth += weigth;
		}
		return rr;
	}

	/**
	 * プロジェクトから評価(hashmap)
	 */
	private HashMap doRatingGlobal() throws Throwable{
		// Each helper puts one key into this map. RatingScore and RatingAnalyzeCheckNum read the
		// sums and checkcount left by doRatingCheck, so this must run after it.
		HashMap gresult = new HashMap();
		// スコア
		this.RatingScore(gresult);
		// 結果ワード
		this.RatingResult(gresult);
		// 評価を実行したプラグインの数
		this.RatingAnalyzeCheckNum(gresult);
		// 評価の日付
		this.RatingAnalyzeDay(gresult);
		// 評価にかかった時間
		this.RatingAnalyzeTime(gresult);
		// 階層・ファイル数の制限
		this.RatingAnalyzeCondition(gresult);
		// 評価のプロファイル名
		this.RatingAnalyzeProfileName(gresult);
		// 解析エラーの有無
		this.RatingAnalyzeErr(gresult);
		// ウェブサイトのページ数
		this.RatingSitePages(gresult);
		// ウェブサイトのリソース数
		this.RatingSiteResources(gresult);
		// ウェブサイトの文字コード
		this.RatingCharcode(gresult);
		// 表のネストの最大深さ
		this.ratingTables(gresult);
		// 最終更新日
		this.RatingNewUpdate(gresult);
		// frame使用チェック
		this.ratingFrame(gresult);
		// 実在しないページのリンクあり
		this.RatingLostPages(gresult);
		// 実在しないリソースのリンクあり
		this.RatingLostResources(gresult);
		// CSS ファイル数
		this.ratingCSS(gresult);
		// Javascript ファイル数
		this.ratingJavascript(gresult);
		// 外部リンク・object・formの数
		this.RatingOutlinkCount(gresult);
		this.ratingObjectCount(gresult);
		this.ratingFormCount(gresult);
		// mailto の数
		this.RatingMailtoCount(gresult);
		// Relationの数
		this.RatingAnalyzeLinkCount(gresult);
		return gresult;
	}

	/**
	 * 解析の開始日時を返す。
	 */
	private void RatingAnalyzeDay(HashMap map) throws Throwable{
		// The start timestamp is stored as is; RatingAnalyzeTime treats it as possibly null.
		map.put("result.analyzeday", new RatingResult(this.historyBean.getTimestampBegin()) );
	}

	/**
	 * 評価をするかかった時間を返す。
	 */
	private void RatingAnalyzeTime(HashMap map) throws Throwable{
		long time = 0L;
		// If either timestamp is missing the elapsed time stays 0. Otherwise it is the difference
		// of their getTime values; for example, 65000 minus 5000 gives 60000.
		if(this.historyBean.getTimestampComplete() != null && this.historyBean.getTimestampBegin() != null ){
			time = this.historyBean.getTimestampComplete().getTime() - this.historyBean.getTimestampBegin().getTime();
		}
		map.put("result.analyzetime", new RatingResult(time));
	}

	/**
	 * 解析条件(階層・ファイル数の制限)を返す。
	 */
	private void RatingAnalyzeCondition(HashMap map) throws Throwable{
		// Example: a depth limit of 3 and a file limit of 500 give "Depth-limit:3
		// File-count-limit:500".
		String condition = new StringBuffer(SITE_CONDITION_DEPTH)
							.append(Integer.toString(this.siteBean.getDepthLimit()))
							.append(" ")
							.append(SITE_CONDITION_FILE)
							.append(Integer.toString(this.siteBean.getFileCountLimit()))
							.toString();
		map.put("result.condition", new RatingResult(condition));
	}

	/**
	 * 使用プロファイル名を返す。
	 */
	private void RatingAnalyzeProfileName(HashMap map) throws Throwable{
		// プロファイル
		String profilename = "";
		// The name stays empty when no profile is set or when findAliveById finds none for the id.
		if(this.profileId != null){
			RatingProfileBean bean = RatingProfileDAO.instance.findAliveById(this.profileId);
			profilename = (bean != null)? bean.getName(): profilename;
		}
		map.put("result.profilename", new RatingResult(profilename));
	}

	/**
	 * 評価を実行したプラグインの数を返す。
	 */
	private void RatingAnalyzeCheckNum(HashMap map) throws Throwable{
		// Pairs the number of plugins that ran without error with the number of active plugins in
		// RatingInfo; getAllRatingCount needs RatingInfo.load to have run first.
		map.put("result.ratingnum", new RatingResult("analyzeinfo", this.checkcount, RatingInfo.instance.getAllRatingCount() ));
	}

	/**
	 * 解析エラーの有無の確認。
	 */
	private void RatingAnalyzeErr(HashMap map) throws Throwable{
		String word = "";
		// Any project log entry recorded for this history switches the word to the "on" text.
		int count = ProjectLogDAO.instance.countByHistoryId(this.projectId, this.historyId);
		word = (count > 0)? RidualResource.RATING_GLOBAL_PROPERTIES.getString("rating.analyzeerr.on"):
						RidualResource.RATING_GLOBAL_PROPERTIES.getString("rating.analyzeerr.off");
		map.put("result.ratingerr", new RatingResult(word));
	}

	/**
	 * 評価したページのスコア
	 */
	private void RatingScore(HashMap map) throws Throwable{
		// The last two guards prevent division by zero, and with no successful plugin the score is
		// 0. The score is the weighted page sum over the largest possible sum, as a percentage:
		// allpages 22, totalpages 10 and allweigth 3 give 22 / 30 * 100, about 73.33.
		double count = ((this.checkcount != 0)&&(this.allweigth != 0)&&(this.totalpages != 0))?
						(((double)this.allpages / (this.totalpages * this.allweigth)) * 100d):
						0d;
		// カスタマイザで処理。
		count = this.customizer.customize(count);
		// Rounds the customized value to one decimal place, with halves rounded up, so 73.33
		// becomes 73.3.
		count = new BigDecimal(count).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		map.put("result.score", new RatingResult("score", count, 100));
	}

	/**
	 * 評価の結果ワードを返す。
	 */
	private void RatingResult(HashMap map) throws Throwable{
		// The result word is a fixed text from the global rating properties and does not depend on
		// the score.
		String word = RidualResource.RATING_GLOBAL_PROPERTIES.getString("rating.resultword");
		map.put("result.result", new RatingResult(word));
	}

	/**
	 * ウェブサイトのページ数を返す。
	 */
	private void RatingSitePages(HashMap map) throws Throwable{
		// Reuses the page count fetched at the start of doRating instead of querying again.
		map.put("site.pages", new RatingResult("int", "siteinfo1", this.totalpages));
	}

	/**
	 * ウェブサイトのリソース数を返す。
	 */
	private void RatingSiteResources(HashMap map) throws Throwable{
		int count = ContentsAndVariationDAO.instance.countInnerResources(this.projectId, this.historyId);
		map.put("site.resources", new RatingResult("int", "siteinfo1", count));
	}

	/**
	 * ウェブサイトの文字コードを返す。
	 */
	private void RatingCharcode(HashMap map) throws Throwable{
		String code = ContentsAndVariationDAO.instance.findMAXCharcodeByIsInner(
						this.projectId, this.historyId, true);
		map.put("site.charcode", new RatingResult("code", "siteinfo1", code));
	}

	/**
	 * frame使用チェック見る。
	 */
	private void ratingFrame(HashMap map) throws Throwable{
		// Counts element nodes named frameset; any count above 0 selects the "on" text.
		int count = ContentsAndVariationDAO.instance.countNode(this.projectId, this.historyId, HtmlNodeBean.TYPE_ELEMENT_INTEGER, "frameset");
		String word = (count > 0)? RidualResource.RATING_GLOBAL_PROPERTIES.getString("rating.frame.on"):
						RidualResource.RATING_GLOBAL_PROPERTIES.getString("rating.frame.off");
		map.put("site.isframe", new RatingResult("text", "siteinfo2", word));
	}

	/**
	 * サイト内のCSSファイル数
	 */
	private void ratingCSS(HashMap map) throws Throwable{
		// 1057: CSS のファイル種別
		int count =  ContentsAndVariationDAO.instance.countInnerByType(this.projectId, this.historyId, ContentsVariationBean.TYPE_HTMLACCESSORY_STYLESHEETFILE_CSS);
		map.put("site.outcss", new RatingResult("int",  "siteinfo2", count));
	}

	/**
	 * サイト内のスクリプトファイル数
	 */
	private void ratingJavascript(HashMap map) throws Throwable{
		// 1041: Javascript のファイル種別
		int count = ContentsAndVariationDAO.instance.countInnerByType(this.projectId, this.historyId, ContentsVariationBean.TYPE_HTMLACCESSORY_SCRIPTFILE_JS);
		map.put("site.outjavascript", new RatingResult("int",  "siteinfo2", count));
	}

	/**
	 * 実在しないページ数を解析する。
	 */
	private void RatingLostPages(HashMap map) throws Throwable{
		int count = ContentsAndVariationDAO.instance.countLostPages(this.projectId, this.historyId);
		map.put("site.lostpages", new RatingResult("int",  "siteinfo2", count));
	}

	/**
	 * 消えたリソースの数を返す
	 */
	private void RatingLostResources(HashMap map) throws Throwable{
		int count = ContentsAndVariationDAO.instance.countLostResource(this.projectId, this.historyId);
		map.put("site.lostresources", new RatingResult("int",  "siteinfo2", count));
	}

	/**
	 * table 構造の解析
	 */
	private void ratingTables(HashMap map) throws Throwable{
		int count = ContentsAndVariationDAO.instance.maxTableDepth(this.projectId, this.historyId);
		map.put("site.tablesmax", new RatingResult("int", "siteinfo1", count));
	}

	/**
	 * サイト内ページの最終更新日
	 */
	private void RatingNewUpdate(HashMap map) throws Throwable{
		Date date = ContentsAndVariationDAO.instance.findInnerLastModified(this.projectId, this.historyId);
		map.put("site.newupdate", new RatingResult("date", "siteinfo1",date));
	}

	/**
	 * OutLinkの数を返す。
	 */
	private void RatingOutlinkCount(HashMap map) throws Throwable{
		int val = ContentsAndVariationDAO.instance.countOutLink(this.projectId, this.historyId);
		map.put("site.outlink", new RatingResult("int", "siteinfo3", val));
	}

	/**
	 * objectタグの使用数
	 */
	private void ratingObjectCount(HashMap map) throws Throwable{
		// Uses the same element-node count as ratingFrame but reports the number itself.
		int count = ContentsAndVariationDAO.instance.countNode(this.projectId, this.historyId, HtmlNodeBean.TYPE_ELEMENT_INTEGER, "object");
		map.put("site.object", new RatingResult("int", "siteinfo3", count));
	}

	/**
	 * formタグの使用数
	 */
	private void ratingFormCount(HashMap map) throws Throwable{
		int count = ContentsAndVariationDAO.instance.countNode(this.projectId, this.historyId, HtmlNodeBean.TYPE_ELEMENT_INTEGER, "form");
		map.put("site.form", new RatingResult("int", "siteinfo3", count));
	}

	/**
	 * mailto の数
	 */
	private void RatingMailtoCount(HashMap map) throws Throwable{
		// Counts the contact values that match the pattern "mailto:%" for this history.
		int val = ContentsAndVariationDAO.instance.countContactByValue(this.projectId, this.historyId, "mailto:%");
		map.put("site.mailto", new RatingResult("int", "siteinfo3", val));
	}

	/**
	 * Relationの数
	 */
	private void RatingAnalyzeLinkCount(HashMap map) throws Throwable{
		int countRelations = ContentsAndVariationDAO.instance.countRelationByHistoryId(this.projectId, this.historyId);
		map.put("site.analyzelink", new RatingResult("int", "siteinfo3", countRelations));
	}

	/**
	 * Labels placed before the two limits in the text built by RatingAnalyzeCondition.
	 */
	private static final String SITE_CONDITION_DEPTH = "Depth-limit:";
	private static final String SITE_CONDITION_FILE = "File-count-limit:";

}
