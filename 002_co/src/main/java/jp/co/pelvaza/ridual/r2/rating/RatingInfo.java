/*
 * Keeps the process-wide plugin registry in a single instance. load reads the jar list file in the
 * plugin folder, registers each jar in pluginInfoMap and builds a RatingCategory from it; Rating
 * and the profile editors then read category and the map. category stays null until load finishes,
 * and getloadEdit and getnewEdit return null in that case. getPluginInfo and getAllRatingCount
 * need load to have been called, because the map is only created there.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileItemBean;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;

/**
 * Ratingに関する情報
 */
public class RatingInfo{

    /** シングルトンインスタンス。 */
    public static final RatingInfo instance = new RatingInfo();
	/** カテゴリ情報 */
    public RatingCategory[] category = null;
    /** グローバルカテゴリ情報 */
	public final GlobalRatingCategory globalcategory = new GlobalRatingCategory();
    /** プラグイン情報マップ。 */
    private RatingPluginMap pluginInfoMap = null;

    private RatingInfo(){}

/**
     * RatingPluginInfoインスタンスを返す。
     *
     * @param classname 取得するクラス名。
     *
     * @return RatingPluginInfoインスタンス。
     */
    public RatingPluginInfo getPluginInfo(String classname){
        // Throws NullPointerException if load has not been called yet.
        return this.pluginInfoMap.get(classname);
    }

    /**
     * アクティブなプラグインの数を返す。
     *
     * @return プラグインの数。
     */
    public int getAllRatingCount(){
        return this.pluginInfoMap.size();
    }


    /**
     * SingletonLoader的ロード処理を行う。
     *
     * @param path	プラグインが存在するフォルダパス。null不可。
     */
    public void load(String path){
        // The map is assigned before the list file is read, so any later call returns here even if
        // this one failed; category then stays null.
        if (this.pluginInfoMap != null) return;

        try {
            this.pluginInfoMap =
                    new RatingPluginMap();
            ArrayList list = new ArrayList();
            int len = 0;
            RatingPluginList jarlist
                    = new RatingPluginList(new File(path, RatingInfo.RATING_ENTRY));
            len = jarlist.jarnames.length;
            for (int i = 0; i < len; i++) {
                String jarname = jarlist.jarnames[i];
        		try {
                    // A jar that fails is logged and skipped, so the other jars still load. Each
                    // specific exception type logs its own message key along with the file, key,
                    // config or class involved.
                    RatingPluginJar jar = new RatingPluginJar(new File(path, jarname));
                    this.pluginInfoMap.entry(jar);
                    list.add(new RatingCategory(jar));
        		} catch (RatingPluginJarNoManifestException e) {
					RidualServerLogDAO.getInstance().record("Rating.RatingInfo",
                    	"Rating.Error.PluginJar.NoManifest", new Object[]{e.file}, null);
        		} catch (RatingPluginJarManifestNoKeyException e) {
					RidualServerLogDAO.getInstance().record("Rating.RatingInfo",
						"Rating.Error.PluginJar.Manifest.NoKey", new Object[]{e.file, e.key}, null);
        		} catch (RatingPluginJarManifestPluginConfigException e) {
					RidualServerLogDAO.getInstance().record("Rating.RatingInfo",
						"Rating.Error.PluginJar.Manifest.PluginConfig", new Object[]{e.config}, null);
        		} catch (RatingPluginJarManifestPluginConfigDuplicationException e) {
					RidualServerLogDAO.getInstance().record("Rating.RatingInfo",
						"Rating.Error.PluginJar.Manifest.PluginConfig.duplication", new Object[]{e.clazz}, null);
        		} catch (Throwable t) {
					RidualServerLogDAO.getInstance().record("Rating.RatingInfo",
						"Rating.Error.PluginJar", new Object[]{jarname}, t);
        		}
            }
            // category is set only after every listed jar has been tried, and it keeps the order
            // of the list file.
            this.category = (RatingCategory[])list.toArray(new RatingCategory[0]);
        } catch (Throwable t) {
			// A failure outside the per-jar handling, such as reading the list file, is only
			// logged.
			RidualServerLogDAO.getInstance().record("Rating.RatingInfo", t);
        }
    }

    /**
	 * プロファイルに使用可能なカテゴリリストを返す。
	 *
	 * @param profileId プロファイルID
     */
    public CategoryItem[] getloadEdit(Integer profileId) throws Throwable{
	// categoryがnullから判断
	if(this.category == null){
		return null;
	}
	// The given profile's items are keyed by class name; if two items share a class, the later one
	// wins.
	List rplist = RatingProfileDAO.instance.findItemsByProfileId(profileId);
	RatingProfileItemBean[] rpbean = (RatingProfileItemBean[])rplist.toArray(new RatingProfileItemBean[0]);
	// クラス名をキーとするプロファイル項目のマップ
			HashMap profilemap = new HashMap();
			int beansize = rpbean.length;
			for(int i =0 ; i < beansize; i++){
			profilemap.put(rpbean[i].getClazz(), rpbean[i]);
			}

		int categorysize = this.category.length;
		CategoryItem[] mediumbean = new CategoryItem[categorysize];
		for(int i = 0; i < categorysize; i++){
			// Every category receives the same class-name map.
			mediumbean[i] = new CategoryItem(profilemap, this.category[i]);
		}
	return mediumbean;
    }

	public CategoryItem[] getnewEdit(){
	// categoryがnullから判断
		if(this.category == null){
			return null;
		}
		// 新規作成のため空のマップ
		HashMap profilemap = new HashMap();

		int categorysize = this.category.length;
		CategoryItem[] mediumbean = new CategoryItem[categorysize];
		// Same as getloadEdit but with an empty map, because a new profile has no saved items.
		for(int i = 0; i < categorysize; i++){
			mediumbean[i] = new CategoryItem(profilemap, this.category[i]);
		}
	return mediumbean;
	}

    /** プラグインjarファイルのリストファイル名。 */
    private static final String RATING_ENTRY = "ratingentry.txt";
}
