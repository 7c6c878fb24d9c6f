/*
 * Reads and updates analysis history records through Hibernate from one shared instance, and hands
 * out per-history HistoryCache objects built from a history and its site's active configuration.
 * Most methods follow one pattern: call a base-class query or update, and on any Throwable record
 * it under "DB.History" and rethrow it unchanged. The state-changing methods updateRebuild,
 * updateRecheck, updateThumbnailRefresh and updateDeleteAndLocalHistory each read the row, check
 * its flags and write it in one transaction. They retry on failure with a fresh session obtained
 * from RetryOverException. Two Hashtables, keyed by history id and by site id, are shared by all
 * callers of the instance.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.throwable.InnerSitePathException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * AnalyzeHistoryBean DAO。
 *
 */
public class AnalyzeHistoryDAO extends DefaultCommonDAO {
	
    /**
     * シングルトンインスタンス。
     */
    public static final AnalyzeHistoryDAO instance
        = new AnalyzeHistoryDAO();

    /**
     * サイト設定キャッシュマップ。
     */
    private final Map siteConfigCacheMap
        = new Hashtable();

    /**
     * キャッシュマップ。
     */
    private final Map cacheMap
        = new Hashtable();

    /**
     * プライベートコンストラクタ。
     */
    private AnalyzeHistoryDAO() {
        // The base DAO is given the serializable isolation constant. The read-check-write
        // transactions below run on sessions from this DAO's session factory.
        super(SessionFactoryController.ISOLATION_SERIALIZABLE);
    }
    
    /**
     * 履歴を保存します。
     *
     * @param bean 履歴
     */
    public void save(AnalyzeHistoryBean bean)
        throws Throwable {
        try {
            // Failures are recorded under the "DB.History" category and then rethrown as the same
            // Throwable, so callers still see the original error; most methods below repeat this.
            super.save(bean);
        } catch (Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 履歴を読み込みます。
     *
     * @param id ID
     * @return AnalyzeHistoryBean
     */
    public AnalyzeHistoryBean load(Integer id)
        throws Throwable {
        try {
            // Loads by primary key with no filter on the deleted or ready flags; loadActive
            // applies its filtering through a named query instead.
            return (AnalyzeHistoryBean) super.load(AnalyzeHistoryBean.class, id);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 有効な履歴を読み込みます。
     *
     * @param id ID
     * @return AnalyzeHistoryBean
     */
    public AnalyzeHistoryBean loadActive(Integer id)
        throws Throwable {
        try {
            // findUniqueByName runs the mapped query "history.loadActive" with the id as its
            // parameter; what counts as active is defined by that query.
            return (AnalyzeHistoryBean) super.findUniqueByName("history.loadActive", id);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * キャッシュを取得します。
     *
     * @param id ID
     * @return HistoryCache
     */
    public HistoryCache getCache(Integer id)
        throws Throwable {
    	
        // A cache hit returns at once, without touching the database or the site config map.
        HistoryCache cache = (HistoryCache) cacheMap.get(id);
        
        if (cache == null) {
            try {
                // キャッシュ作成
                AnalyzeHistoryBean history = load(id);
                // The site id links the history to a site configuration, which is shared by every
                // history of that site.
                Integer siteId = history.getSiteId();
                AnalyzeSiteConfigBean siteConfig
                    = (AnalyzeSiteConfigBean) siteConfigCacheMap.get(siteId);
                // Site configurations are loaded once per site id and then reused. Hashtable
                // rejects null values, so a null from loadActive makes the put throw
                // NullPointerException, which the outer catch logs and rethrows.
                if (siteConfig == null) {
                    siteConfig = AnalyzeSiteConfigDAO.instance.loadActive(siteId);
                    siteConfigCacheMap.put(siteId, siteConfig);
                }
                try {
                    // The cache is stored only after the constructor succeeds, so a failed build
                    // leaves nothing in the map.
                    cache = new HistoryCache(history, siteConfig);
                    // マップに格納
                    cacheMap.put(id, cache);
                } catch (InnerSitePathException e) {
                    // InnerSitePathException is logged but not rethrown. cache stays null, the
                    // method returns null, and the next call for the same id tries the build
                    // again.
                    RidualServerLogDAO.getInstance().record("DB.History", e);
                }
            } catch(Throwable t) {
                RidualServerLogDAO.getInstance().record("DB.History", t);
                throw t;
            }
        }
        
        // Returns null only when the HistoryCache constructor threw InnerSitePathException.
        return cache;
    }

    /**
     * サイトIDで履歴を検索します。
     *
     * @param siteId サイトID
     * @return AnalyzeHistoryBeanの集合
     */
    public List findBySiteId(Integer siteId)
    	throws Throwable {
        try {
            // Runs in a session the base class manages; the overload below takes the caller's
            // session instead, so the query joins that caller's transaction.
            return super.findByName("history.findBySiteId", siteId);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * サイトIDで履歴を検索します。
     *
     * @param siteId サイトID
     * @return AnalyzeHistoryBeanの集合
     */
    public List findBySiteId(Integer siteId, Session session)
        throws Throwable {
        try {
            return super.findByName("history.findBySiteId", siteId, session);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * レポート生成途中の履歴群を検索します。
     *
     * @param servername サーバ名。
     * @return
     *   レポート生成途中の履歴群を返します。
     *   該当履歴が存在しない場合は長さ0の配列を返します。
     */
    public AnalyzeHistoryBean[] findIncompleteBuildReport(String servername)
        throws Throwable {
        try {
            // A null server name selects the query over all servers; any other value uses the
            // "ByServer" variant with the name as its parameter.
            List list = (servername == null)
                ? super.findByName("history.findIncompleteBuildReport")
                : super.findByName("history.findIncompleteBuildReportByServer", servername);
        
            // toArray with a zero-length array yields a typed array sized to the list, so an empty
            // result gives a length-0 array rather than null.
            return (AnalyzeHistoryBean[]) list.toArray(new AnalyzeHistoryBean[0]);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 再分析途中の履歴群を検索します。
     *
     * @param servername サーバ名。
     * @return
     *   再分析途中の履歴群を返します。
     *   該当履歴が存在しない場合は長さ0の配列を返します。
     */
    public AnalyzeHistoryBean[] findIncompleteRecheck(String servername)
        throws Throwable {
        try {
            List list = (servername == null)
                ? super.findByName("history.findIncompleteRecheck")
                : super.findByName("history.findIncompleteRecheckByServer", servername);
        
            return (AnalyzeHistoryBean[]) list.toArray(new AnalyzeHistoryBean[0]);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * サムネール表示更新途中の履歴群を検索します。
     *
     * @param servername サーバ名。
     * @return
     *   サムネール表示更新途中の履歴群を返します。
     *   該当履歴が存在しない場合は長さ0の配列を返します。
     */
    public AnalyzeHistoryBean[] findIncompleteRefreshThumbnail(String servername)
        throws Throwable {
        try {
            List list = (servername == null)
                ? super.findByName("history.findIncompleteThumbnailRefreshing")
                : super.findByName("history.findIncompleteThumbnailRefreshingByServer", servername);
        
            return (AnalyzeHistoryBean[]) list.toArray(new AnalyzeHistoryBean[0]);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * すべての作業途中の履歴群を検索します。
     *
     * @return
     *   作業途中の履歴群を返します。
     *   該当履歴が存在しない場合は長さ0の配列を返します。
     */
    public AnalyzeHistoryBean[] findIncomplete()
        throws Throwable {
        try {
            // Unlike the three methods above, this one has no per-server variant.
            List list = super.findByName("history.findIncomplete");
        
            return (AnalyzeHistoryBean[]) list.toArray(new AnalyzeHistoryBean[0]);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 指定履歴に対して完了日時とサーバ名を設定します。
     *
     * @param bean 履歴
     * @param session セッション
     */
    public void updateComplete(AnalyzeHistoryBean bean, Session session)
        throws Throwable {
        try {
            RidualServerConfigProperties prop
                = RidualServerConfigProperties.getInstance();
            // The server name comes from the "ridual.server.name" configuration key and marks
            // which server completed the report.
            String servername = prop.getString("ridual.server.name");
            bean.setBuildReportServer(servername);
            bean.setTimestampComplete(new Date());
            // Only session.update is called here, with no transaction or commit, so the change
            // persists only when the caller commits its own transaction on this session.
            session.update(bean);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 準備完了状態に更新します。
     *
     * @param hid 履歴ID
     */
    public void updateReady(Integer hid)
        throws Throwable {
        try {
            // The state change is defined entirely by the mapped update "history.updateReady",
            // with the history id as its parameter.
            super.updateByName("history.updateReady", hid);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 再分析進行中状態にします。
     *
     * @param hid 履歴ID
     */
    public void updateRechecking(Integer hid)
        throws Throwable {
        try {
            super.updateByName("history.updateRechecking", hid);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }
    
    /**
     * サムネール表示更新状態にします。
     *
     * @param hid 履歴ID
     */
    public void updateThumbnailRefreshing(Integer hid)
        throws Throwable {
        try {
            super.updateByName("history.updateThumbnailRefreshing", hid);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 準備未完了状態に更新します。
     *
     * @param hid 履歴ID
     * @return 更新されたBean、更新なし:null
     */
    public AnalyzeHistoryBean updateRebuild(Integer hid)
        throws Throwable {
        try {
            AnalyzeHistoryBean history = null;

            SessionFactory factory = getSessionFactory();
            // RetryOverException tracks the attempts for this call; its retry(th) returns the
            // session for the next attempt. The loop ends only through break or an exception
            // thrown out of retry.
            RetryOverException roe = new RetryOverException(factory);
            Session session = factory.openSession();
            // 失敗時はリトライ上限まで新しいセッションで繰り返す
            retryLoop : while (true) {
                try {
                    Transaction tx;
                    try {
                        tx = session.beginTransaction();
                    } catch (Throwable th) {
                        // The finally below that closes the session is not yet in force, so a
                        // failed beginTransaction must close the session here before the outer
                        // catch retries.
                        session.close();
                        throw th;
                    }
                    try {
                        history = (AnalyzeHistoryBean) session.get(AnalyzeHistoryBean.class, hid);
                        // A missing, deleted or still-processing history is left untouched. The
                        // transaction is rolled back and null is returned so the caller can tell
                        // nothing changed.
                        if (history==null || history.getDeleted()
                            || history.isDuringProcessing()
                        ) {
                            tx.rollback();
                            history = null;
                        } else {
                            // Clearing the ready flag marks the history as not yet prepared again.
                            history.setReady(false);
                            session.update(history);
                            tx.commit();
                        }
                        // break leaves the loop only after the finally has closed the session.
                        break retryLoop;
                    } catch (Throwable th) {
                        // On any error inside the transaction, it is rolled back, the session is
                        // closed by the finally, and the outer catch obtains a new session for
                        // another attempt.
                        tx.rollback();
                        throw th;
                    } finally {
                        session.close();
                    }
                } catch (Throwable th) {
                    // Each attempt after the first uses the session returned here, because the
                    // previous one is always closed by then.
                    session = roe.retry(th);
                }
            }
            return history;
        } catch (Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 再分析中状態に更新します。
     *
     * @param hid 履歴ID
     * @param servername サーバ名
     * @return 更新されたBean、更新なし:null
     */
    public AnalyzeHistoryBean updateRecheck(Integer hid, String servername)
        throws Throwable {
        try {
            AnalyzeHistoryBean tar = null;
        
            SessionFactory factory = getSessionFactory();
            RetryOverException roe = new RetryOverException(factory);
            Session session = factory.openSession();
            retryLoop : while (true) {
                try {
                    Transaction tx;
                    try {
                        tx = session.beginTransaction();
                    } catch (Throwable th) {
                        session.close();
                        throw th;
                    }
                    try {
                        tar = (AnalyzeHistoryBean) session.get(AnalyzeHistoryBean.class, hid);
                        // The claim succeeds only for a ready, non-deleted history not already
                        // rechecking. For example, two servers calling at once on ready=true,
                        // rechecking=false: the first commits rechecking=true, and the second then
                        // reads rechecking=true and gets null.
                        if (tar==null || tar.getDeleted()
                            || ! tar.getReady() || tar.getRechecking()
                        ) {
                        	tx.rollback();
                            tar = null;
                        } else {
                            tar.setRechecking(true);
                            // The claiming server's name and the claim time are stored with the
                            // flag, so a later query can find the histories that server left in
                            // progress.
                            tar.setRecheckServer(servername);
                            tar.setTimestampRecheck(new Date());
                            session.update(tar);
                            tx.commit();
                        }
                        break retryLoop;
                    } catch (Throwable th) {
                    	tx.rollback();
                    	throw th;
                    } finally {
                    	session.close();
                    }
                } catch (Throwable th) {
                    session = roe.retry(th);
                }
            }
            return tar;
        } catch (Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * サムネール表示再生成中状態に更新します。
     *
     * @param hid 履歴ID
     * @param servername サーバ名
     * @return 更新されたBean、更新なし:null
     */
    public AnalyzeHistoryBean updateThumbnailRefresh(Integer hid, String servername)
        throws Throwable {
        try {
            AnalyzeHistoryBean history = null;
        
            SessionFactory factory = getSessionFactory();
            RetryOverException roe = new RetryOverException(factory);
            Session session = factory.openSession();
            retryLoop : while (true) {
                try {
                    Transaction tx;
                    try {
                        tx = session.beginTransaction();
                    } catch (Throwable th) {
                        session.close();
                        throw th;
                    }
                    try {
                        history = (AnalyzeHistoryBean) session.get(AnalyzeHistoryBean.class, hid);
                        // Same claim rule as updateRecheck, but on the thumbnail-refreshing flag;
                        // a history that is not ready or is already refreshing returns null.
                        if (history==null || history.getDeleted()
                            || ! history.getReady() || history.getThumbnailRefreshing()
                        ) {
                            tx.rollback();
                            history = null;
                        } else {
                            history.setThumbnailRefreshing(true);
                            history.setThumbnailRefreshServer(servername);
                            history.setTimestampThumbnailRefresh(new Date());
                            session.update(history);
                            tx.commit();
                        }
                        break retryLoop;
                    } catch (Throwable th) {
                        tx.rollback();
                        throw th;
                    } finally {
                        session.close();
                    }
                } catch (Throwable th) {
                    session = roe.retry(th);
                }
            }
            return history;
        } catch (Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 削除フラグをたてて、ローカル履歴レコードのIDをリセットします。
     *
     * @param id 履歴ID
     * @return 更新されたBean、更新なし:null
     */
    public AnalyzeHistoryBean updateDeleteAndLocalHistory(Integer id)
        throws Throwable {
        try {
            AnalyzeHistoryBean bean = null;
    	
            SessionFactory factory = getSessionFactory();
            RetryOverException roe = new RetryOverException(factory);
            Session session = factory.openSession();
            retryLoop : while (true) {
                try {
                    Transaction tx;
                    try {
                        tx = session.beginTransaction();
                    } catch (Throwable th) {
                        session.close();
                        throw th;
                    }
                    try {
                        // Delegates to the session overload so that the local history reset and
                        // the deleted flag are committed or rolled back together in this
                        // transaction.
                        bean = updateDeleteAndLocalHistory(id, session);
                        if (bean==null) {
                        	// A null result means there was nothing to delete, so the unchanged
                        	// transaction is rolled back rather than committed.
                        	tx.rollback();
                        } else {
                            tx.commit();
                        }
                        break retryLoop;
                    } catch (Throwable th) {
                        tx.rollback();
                        throw th;
                    } finally {
                        session.close();
                    }
                } catch (Throwable th) {
                    session = roe.retry(th);
                }
            }
            return bean;
        } catch (Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }

    /**
     * 削除フラグをたてて、ローカル履歴レコードのIDをリセットします。
     * TransactionとSessionはこのメソッドを呼び出すまえに確立しておく必要があります。
     *
     * @param id 履歴ID
     * @return 更新されたBean、更新なし:null
     */
    public AnalyzeHistoryBean updateDeleteAndLocalHistory(Integer id, Session session)
        throws Throwable {
        // session.get returns null when no row has this id, which falls to the else branch.
        AnalyzeHistoryBean tar = (AnalyzeHistoryBean) session.get(AnalyzeHistoryBean.class, id);
        if (tar != null && ! tar.getDeleted()) {
            // Local history rows pointing at this id are reset in the same session before the flag
            // is set, so both changes share the caller's transaction.
            LocalHistoryDAO.instance.resetHistoryId(tar.getId(), session);
            tar.setDeleted(true);
            session.update(tar);
        } else {
            // An already-deleted history also yields null, so repeated calls for one id change
            // nothing after the first.
            tar = null;
        }
        return tar;
    }

    /**
     * キャッシュを削除します。
     *
     * @param id 履歴ID
     * @return 削除したキャッシュ
     */
    public HistoryCache removeCache(Integer id)
        throws Throwable {
        // Removes only the history cache entry; the site configuration cached for its site stays
        // in place. Returns null when no entry exists, and does not log.
        return (HistoryCache) cacheMap.remove(id);
    }

    /**
     * サイトIDで最終チェック履歴を検索します。
     *
     * @param siteId サイトID
     * @return 最終チェック履歴
     */
    public AnalyzeHistoryBean findLatestBySiteId(Integer siteId, Session session)
        throws Throwable {
        try {
            // Uses the caller's session and the mapped query name exactly as spelled here,
            // "history.findLastestBySiteId".
            return (AnalyzeHistoryBean) super.findUniqueByName("history.findLastestBySiteId", siteId, session);
        } catch(Throwable t) {
            RidualServerLogDAO.getInstance().record("DB.History", t);
            throw t;
        }
    }
}
