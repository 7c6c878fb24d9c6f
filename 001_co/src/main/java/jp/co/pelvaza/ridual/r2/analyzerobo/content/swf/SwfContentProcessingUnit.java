/*
 * Processes Flash content in two optional stages controlled by analysis option bits. With the
 * thumbnail bit set, an image record is saved and linked to the variation as its thumbnail, and
 * its id is queued with the anchor-free URL for a web capture. The variation is then typed as
 * Flash. When the link bit is set and depth remains, the URLs found in the SWF are resolved
 * against the content URL, saved as relations with child content, and queued for analysis one
 * level deeper. Any failure is logged, not thrown.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.swf;

import java.net.URL;

import jp.co.elrerix.swf.SWFDocument;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.analyzerobo.content.ContentProcessingUnitCommon;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsRelationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSet;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.WebCaptureQueueDAO;

/**
 * SWFコンテントを解析します。
 * 必要に応じてスクリーンショットをキューに追加し、
 * SWF内のURLへのリレーション情報、コンテント情報、変数を保存して、
 * ロード済みでないものを解析キューに追加します。
 */
public class SwfContentProcessingUnit extends ContentProcessingUnitCommon {
	/**
	 * The queue is obtained once per unit instance from the factory and is used for every child
	 * enqueue.
	 */
	private final AnalyzeQueue queue = AnalyzeQueueFactory.getAnalyzeQueue();
	
	public String[] getKeys() {
		return new String[]{"application/x-shockwave-flash"};
	}
	
	public void processing(Integer projectId, ContentsBean content,
		ContentsVariationBean variation,
		int depth, int filesLimit, int analyzeOptionFlags, byte[] data) {
		//IDを取得
		Integer historyId = content.getHistoryId();
		Integer contentId = content.getId();
		Integer variationId = variation.getId();
		
		try{
			//スクリーンショットが必要ならばURL取得
			if((analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_FLASH_THUM)!= 0){
				//アンカーを取り除いたURLを利用する
				URL captureURL = content.buildURLNoAnchor(variation); 
				// A null capture URL skips the thumbnail but does not stop the link extraction
				// that follows.
				if(captureURL != null){
					ImageBean imageBean = new ImageBean();
					imageBean.setHistoryId(historyId);
					// The record is saved holding only the history id, so that its id exists
					// before it is stored on the variation and passed to the capture queue.
					ImageDAO.instance.save(projectId, imageBean);
					Integer imageId = imageBean.getId();
					variation.setThumbnailId(imageId);
					WebCaptureQueueDAO.instance.enqueue(projectId, historyId, imageId, captureURL.toString());
				}
			}
			
			variation.setType(ContentsVariationBean.TYPE_PLUGIN_FLASH);
			// The type is always set before this check; bit 4 and the depth left control only the
			// link extraction.
			if((analyzeOptionFlags & AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_FLASH_LINK)==0 || depth<=0){
				return;
			}
			
			//コンテントのURLを生成
			URL parentURL = content.buildURL(variation);
	
			//リンクを解析し、必要なリレーション情報、コンテント情報、リレーションを保存
			SWFDocument swfdoc = new SWFDocument(data);
			String[] urls = swfdoc.getURLs(parentURL);
			// For example, a SWF analysed at depth 2 queues its children at depth 1. A SWF at
			// depth 1 still extracts links and queues them at depth 0, and one at depth 0 returns
			// at the check above.
			int depthNext = depth - 1;
			for(int i=urls.length-1; i>=0; i--){
				//リレーション情報とコンテント情報がなければ保存し、さらに変数がなければタイプをswfとし保存
				ContentsSet childContentsSet = ContentsRelationDAO.instance.saveWithLoadOrSaveWithContentsAndVariation(
					projectId, historyId,
					contentId, variationId,
					parentURL, urls[i], null,
					"swf", null);
				
				//保存した変数がロード済みでなかったならばキューイング
				if(!childContentsSet.variationIsLoad) {
					// Only variations not already loaded are queued, so a URL already loaded is
					// not analysed again through this path.
					queue.enqueue(historyId, childContentsSet.contents.getId(), 
						childContentsSet.variation.getId(), depthNext, filesLimit);
				}
			}
		}catch(Throwable t) {
			// Errors from capture queuing, SWF parsing or relation saving all land here. Links
			// handled before the failure stay saved and queued.
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.swf", "AnalyzeRobo.image", 
				historyId, contentId, variationId, null, t);
		}
	}
}
