/*
 * Seeds the rating profile store from CSV resources on the classpath, but only while no live
 * profile exists. load() reads preset.csv, where each row gives a profile title and the name of
 * that profile's item CSV. For each row, setProfile turns the item rows into beans through
 * buildRatingProfileItemBean and saves them as one profile through RatingProfileDAO. The shared
 * singleton keeps an isLoad flag that is set only after a full pass, so repeated calls do nothing
 * after that. Failures are written to the server log and are not thrown.
 */
package jp.co.pelvaza.ridual.r2.rating.preset;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileItemBean;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.rating.RatingInfo;
import jp.co.pelvaza.ridual.r2.rating.RatingPluginInfo;

/**
 * プリセットプロファイルクラス
 * 評価プロファイルが空の状態の場合にプリセットプロファイルを構築する
 */
public class PresetProfile {

	/** プリセットクラスプロファイルファイル名 */
	private final static String PRESET_PROFILES = "preset.csv";

	/** プリセットクラスプロファイルパス */
	private final static String PRESET_PROFILES_PATH = "/jp/co/pelvaza/ridual/r2/resource/rating/preset/";

	/** プリセットプロファイルファイルエンコーディング */
	private final static String PRESET_ENCODING = "UTF-8";

	/** PresetProfileインスタンス */
	public static final PresetProfile instance = new PresetProfile();

	/** デフォルトウェイト(ウェイト値が空の場合に使用) */
	private final static String DEFAULT_WEIGHT = "0";

	/** デフォルト実行フラグ(実行フラグが空の場合に使用) */
	private final static String DEFAULT_EXECUTE = "false";

	/** ロード済みフラグ */
	private boolean isLoad = false;

	/**
	 * プライベートコンストラクタ
	 */
	private PresetProfile() {
		// 処理なし
	}

	/**
	 * プリセットプロファイル構築
	 */
	public void load() {

		// Only a run that reaches the end of the try block sets this flag. The early returns below
		// leave it false, so a later call checks everything again.
		if(isLoad){ return; }
		// Without an analyze queue nothing is built and the flag stays unset, so load can be
		// retried once the queue exists.
		if (AnalyzeQueueFactory.getAnalyzeQueue() == null){ return; }

		BufferedReader br = null;
		BufferedReader itembr = null;

		try {

			// プロファイルが未登録の状態の場合のみプリセットプロファイルを構築する
			if(RatingProfileDAO.instance.findAlive().size() != 0){ return; }

			if (RatingInfo.instance.category == null) {
				return;
			}

			// プリセットプロファイル定義ファイルのロード
			InputStream in = this.getClass().getResourceAsStream(PRESET_PROFILES_PATH + PRESET_PROFILES);
			br = new BufferedReader(new InputStreamReader(in, PRESET_ENCODING));

			// プリセットプロファイルの構築
			while (br.ready()) {

				// プロファイル名とプロファイルファイル名の取得
				String line = br.readLine();
				CSVTokenizer st = new CSVTokenizer(line);
				if(!st.hasMoreTokens()){ continue; }	// もし空ならつぎへ
				String title = st.nextToken();
				// Each non-empty row must hold a profile title followed by the name of its item
				// CSV, which is resolved in the same resource folder.
				String fname = st.nextToken();

				// プロファイルファイルのロード
				InputStream proin = this.getClass().getResourceAsStream(PRESET_PROFILES_PATH + fname);
				// Each item reader is closed once its profile is saved; setProfile catches its own
				// failures, so the close is always reached.
				itembr = new BufferedReader(new InputStreamReader(proin, PRESET_ENCODING));

				// プロファイルの保存
				this.setProfile(title, itembr);
				itembr.close();
			}

			// ロード済みフラグの設定
			this.isLoad = true;

		} catch (FileNotFoundException e) {
			RidualServerLogDAO.getInstance().record("Rating.PresetProfile",  e);
		} catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("Rating.PresetProfile",  t);
		} finally {
			try {
				if (br != null) { br.close(); }
			} catch (IOException e) {
			}
		}
	}

	/**
	 *
	 * プロファイル登録処理
	 *
	 * @param title プロファイル名
	 * @param itembr プロファイル項目データ
	 */
	private void setProfile(final String title, final BufferedReader itembr) {

		ArrayList beanlist = new ArrayList();

		try {

			while (itembr.ready()) {

				// CSV行読み込み
				final String itemline = itembr.readLine();
				final CSVTokenizer itemst = new CSVTokenizer(itemline);

				// 各カラムの取得
				String wt = itemst.nextToken();
				String exec = itemst.nextToken();
				String clazz = itemst.nextToken();

				// クラスから評価軸を割り出す
				RatingPluginInfo pinfo = RatingInfo.instance.getPluginInfo(clazz);
				// Rows naming a class that has no plugin info, or whose plugin does not exist, are
				// dropped from the profile.
				if (pinfo == null || !pinfo.exists) { continue;	}

				// カラムが空ならデフォルト値を代入
				wt = wt.equals("") ? DEFAULT_WEIGHT : wt;
				// Blank columns take defaults: an item row with empty weight and flag columns
				// yields weight 0 and execution false.
				exec = exec.equals("") ? DEFAULT_EXECUTE : exec;

				// プロファイル項目のBean構築
				try {
					beanlist.add(this.buildRatingProfileItemBean(clazz, wt, exec));
				} catch (Throwable t) {
					// A bad weight such as "abc" makes Integer.parseInt throw. Only that row is
					// logged and left out; the rest of the profile is still saved.
					RidualServerLogDAO.getInstance().record("Rating.PresetProfile",  t);
				}
			}

			// BeanからBeanArrayへ
			RatingProfileItemBean[] beans = new RatingProfileItemBean[beanlist.size()];
			for (int i = 0; i < beans.length; i++) {
				beans[i] = (RatingProfileItemBean) beanlist.get(i);
			}

			//プロファイルの保存
			RatingProfileDAO.instance.save(title, beans, false);

		} catch (Throwable t) {
			// Any failure while reading or saving is logged here, so the caller goes on to close
			// the reader and move to the next preset.
			RidualServerLogDAO.getInstance().record("Rating.PresetProfile",  t);
		}

	}

	/**
	 *
	 * プロファイル項目のBean構築
	 *
	 * @param clazz 評価名
	 * @param wt ウェイト
	 * @param exec 実行フラグ
	 * @return プロファイル項目Bean
	 */
	private RatingProfileItemBean buildRatingProfileItemBean(final String clazz, final String wt, final String exec) {

		final RatingProfileItemBean bean = new RatingProfileItemBean();

		bean.setWeight(Integer.parseInt(wt));
		bean.setClazz(clazz);
		// Boolean.valueOf returns true for "true" in any letter case; any other text, such as
		// "yes", gives false.
		bean.setExecution(Boolean.valueOf(exec));

		return bean;
	}

}
