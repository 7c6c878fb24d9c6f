/*
 * Finds or creates the contents row for a URL and a matching variation row (method, query, user
 * info, cookie, parameter pattern) in a project database, and returns them as ContentsSet objects.
 * The single-request overload makes two superclass loadOrSave calls, contents first, because the
 * variation needs the contents id. The form overload opens its own session and commits the
 * contents. Then, for each FormParaMap, it commits a parameter pattern and a variation in separate
 * transactions, retrying through RetryOverException. The URL fragment goes into neither bean and
 * is passed back in each ContentsSet; failures are logged under "DB.Contents" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.net.URL;

import jp.co.pelvaza.ridual.r2.common.formparamap.FormParaMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ParameterPatternBean;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class ContentsDAO extends DefaultProjectDAO {

	/**
	 * Shared singleton, since the constructor is private; every operation uses serializable
	 * isolation.
	 */
	public static final ContentsDAO instance = new ContentsDAO();
	private ContentsDAO() {
		super(SessionFactoryController.ISOLATION_SERIALIZABLE);
	}

	/**
	 * When parentURL is non-null, uristr is resolved against it. If setURL yields null, isInner,
	 * query, user info, cookie and fragment all stay unset, and the lookup runs with only the
	 * history id and whatever setURL stored.
	 */
	public ContentsSet loadOrSaveWithVariation(
			Integer projectId,
			Integer historyId,
			URL parentURL,
			String uristr,
			boolean isPost,
			String cookie) throws Throwable {
		try {
			ContentsBean contents = new ContentsBean();
			ContentsVariationBean variation = new ContentsVariationBean();
			variation.setMethod(isPost ? "POST" : "GET");

			contents.setHistoryId(historyId);
			URL url = parentURL == null ? contents.setURL(uristr) : contents.setURL(parentURL, uristr);

			String urlFragment = null;

			if (url != null){
				HistoryCache historyCache = AnalyzeHistoryDAO.instance.getCache(historyId);
				Boolean isInner = historyCache.isInner(url);
				contents.setIsInner(isInner);
				variation.setUrlQuery(url.getQuery());
				variation.setUrlUserInfo(url.getUserInfo());

				// The cookie becomes part of the variation only for URLs the history cache reports
				// as inner, so outer URLs with different cookies map to the same variation.
				if (isInner){
					variation.setCookie(cookie);
				}
				urlFragment = url.getRef();
			}
			LoadOrSaveContainer contentsContainer = super.loadOrSave(projectId, "contents.findByURL", contents);
			contents = (ContentsBean)contentsContainer.bean;
			// The contents id is only known after the first loadOrSave, which is why the contents
			// must be resolved before the variation.
			variation.setContentsId(contents.getId());
			LoadOrSaveContainer variationContainer = super.loadOrSave(projectId, "contentsVariation.findByUnique", variation);
			return new ContentsSet(
					contents,
					contentsContainer.isLoad,
					(ContentsVariationBean)variationContainer.bean,
					variationContainer.isLoad,
					urlFragment);
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents", e);
			throw e;
		}
	}

	/**
	 * Returns one ContentsSet per FormParaMap, in the same order, all sharing one contents bean.
	 * With an empty array the contents row is still loaded or saved and an empty array comes back.
	 */
	public ContentsSet[] loadOrSaveWithVariation(
			Integer projectId,
			Integer historyId,
			URL parentURL,
			String uristr,
			boolean isPost,
			String cookie,
			FormParaMap[] formParaMaps) throws Throwable {
		try {
			ContentsBean contents = new ContentsBean();
			String method = isPost ? "POST" : "GET";
			contents.setHistoryId(historyId);
			URL url = parentURL == null ? contents.setURL(uristr) : contents.setURL(parentURL, uristr);

			String urlFragment = null;
			String urlQuery = null;
			String urlUserInfo = null;
			if (url != null){
				HistoryCache historyCache = AnalyzeHistoryDAO.instance.getCache(historyId);
				// Unlike the single-request overload, the cookie is not decided here;
				// loadOrSaveParameterPatternAndVariation reads contents.getIsInner() later.
				contents.setIsInner(historyCache.isInner(url));
				urlQuery = url.getQuery();
				urlUserInfo = url.getUserInfo();
				urlFragment = url.getRef();
			}
			SessionFactory factory = super.getSessionFactory(projectId);
			Session session = factory.openSession();
			RetryOverException roe = new RetryOverException(factory);
			// The loop only ends by returning or by an exception escaping roe.retry. On a retry,
			// contents already holds the bean from the last successful loadOrSaveContents, so the
			// next pass looks it up again with that bean.
			while (true){
				try {
					try {
						LoadOrSaveContainer contentsContainer = loadOrSaveContents(contents, session);
						contents = (ContentsBean)contentsContainer.bean;
						Integer contentsId = contents.getId();
						int len = formParaMaps.length;
						ContentsSet[] contentsSets = new ContentsSet[len];
						for (int i = 0; i < len; i++){
							contentsSets[i] = loadOrSaveParameterPatternAndVariation(
									contentsId,
									method,
									urlQuery,
									urlUserInfo,
									urlFragment,
									contents,
									contentsContainer.isLoad,
									cookie, formParaMaps[i], session);
						}
						return contentsSets;
					} finally {
						// The session is closed after every attempt, successful or not, before
						// roe.retry supplies the session for the next pass.
						session.close();
					}
				} catch (Throwable t){
					session = roe.retry(t);
				}
			}
		} catch (Throwable e){
			RidualServerLogDAO.getInstance().record("DB.Contents", e);
			throw e;
		}
	}

	/**
	 * The pattern is committed in its own transaction first, then the variation in another, so a
	 * failure rolls back only this map's variation; contents committed earlier stay.
	 */
	private ContentsSet loadOrSaveParameterPatternAndVariation(
			Integer contentsId,
			String method,
			String urlQuery,
			String urlUserInfo,
			String urlFragment,
			ContentsBean contents,
			boolean isLoad,
			String cookie,
			FormParaMap map, Session session) throws Throwable {
		// A null pattern string gives a null id and stores no ParameterPatternBean. The pattern
		// commits in its own transaction before the variation's transaction begins.
		Integer parameterPatternId = loadOrSaveParameterPatternBean(contentsId, map.buildParameterPatternString(urlQuery), session);
		Transaction transaction = session.beginTransaction();
		try {
			ContentsVariationBean variation = new ContentsVariationBean();
			variation.setContentsId(contentsId);
			variation.setMethod(method);
			variation.setUrlUserInfo(urlUserInfo);
			if (contents.getIsInner()){
				variation.setCookie(cookie);
			}
			variation.setUrlQuery(map.buildQueryString(urlQuery));
			variation.setParameterPatternId(parameterPatternId);
			// The finder depends on whether there is a pattern: a null id uses
			// "contentsVariation.findByUnique", and an id such as 7 uses
			// "contentsVariation.findByUniqueWithPP".
			String qname = parameterPatternId == null ? "contentsVariation.findByUnique" : "contentsVariation.findByUniqueWithPP";
			LoadOrSaveContainer variationContainer = super.loadOrSave(qname, variation, session);
			transaction.commit();
			return new ContentsSet(
					contents,
					isLoad,
					(ContentsVariationBean)variationContainer.bean,
					variationContainer.isLoad,
					urlFragment);
		} catch (Throwable e){
			transaction.rollback();
			throw e;
		}
	}

	/**
	 * Runs the "contents.findByURL" load-or-save inside its own transaction on the caller's
	 * session; on failure it rolls back and rethrows so the caller's retry loop sees the error.
	 */
	private LoadOrSaveContainer loadOrSaveContents(ContentsBean contents, Session session) throws Throwable {
		Transaction transaction = session.beginTransaction();
		try {
			LoadOrSaveContainer contentsContainer = super.loadOrSave("contents.findByURL", contents, session);
			transaction.commit();
			return contentsContainer;
		} catch (Throwable e){
			transaction.rollback();
			throw e;
		}
	}
	/**
	 * Returns null without touching the database when para is null; otherwise returns the id of
	 * the found or newly saved pattern row for this contents id.
	 */
	private Integer loadOrSaveParameterPatternBean(Integer contentsId, String para, Session session) throws Throwable {
		if (para == null){
			return null;
		}
		ParameterPatternBean bean = new ParameterPatternBean();
		bean.setContentsId(contentsId);
		bean.setpattern(para);
		Transaction transaction = session.beginTransaction();
		try {
			LoadOrSaveContainer losContainer = super.loadOrSave("parameterPattern.findUnique", bean, session);
			transaction.commit();
			return ((ParameterPatternBean)losContainer.bean).getId();
		} catch (Throwable e){
			transaction.rollback();
			throw e;
		}
	}
}
