/*
 * Derives per-analysis settings from one site configuration at construction: the file-count limit
 * after the restriction check, the login credentials, and the URLs that count as inside the site.
 * The constructor splits the comma-separated inner paths and start URIs into one URL array.
 * isInner then tests candidate URLs against that array. Every field is final, so the cache does
 * not change after it is built.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.pelvaza.ridual.r2.common.authmap.PasswordAuthenticationMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.restrict.RestrictChecker;
import jp.co.pelvaza.ridual.r2.throwable.InnerSitePathException;

public class HistoryCache {
    private static final String THIS_DIR = ".";
    
    public final AnalyzeHistoryBean history;
    public final int filesLimit;

    public final PasswordAuthentication userInfo;
    public final AnalyzeSiteConfigBean siteConfig;
    
    private final URL[] innerURIs;

    /**
     * One bad entry aborts the whole construction with InnerSitePathException, which carries the
     * failing text and the cause.
     */
    public HistoryCache(AnalyzeHistoryBean history, final AnalyzeSiteConfigBean siteConfig) throws InnerSitePathException {
        this.history = history;
        this.siteConfig = siteConfig;
        // The stored limit is whatever the restriction check returns for the configured count, not
        // necessarily the configured value itself.
        this.filesLimit = RestrictChecker.instanse.recheckRestrict().checkFiles(siteConfig.getFileCountLimit());
        this.userInfo = PasswordAuthenticationMap.buildPasswordAuthentication(siteConfig.getLoginUser(), siteConfig.getDecodedLoginPassword());
        
        List innerSiteList = new ArrayList();
        String innerSitePath = siteConfig.getInnerSitePaths();
        // A null or empty string adds nothing; if both strings are empty, innerURIs is empty and
        // isInner always returns FALSE.
        if(innerSitePath != null && innerSitePath.length() > 0) {
            String[] innerSitePaths = Patterns.COMMA_PATTERN.split(innerSitePath);
            // Walks from the last entry to the first, so "a,b" is stored as b then a; this only
            // changes which entry isInner tries first.
            for(int i = innerSitePaths.length - 1; i >= 0; i--) {
                try {
                    innerSiteList.add(URIOperator.instance.normalize(innerSitePaths[i]));
                } catch(final Throwable t) {
                    throw new InnerSitePathException(innerSitePaths[i], t);
                }
            }
        }
        String startURL = siteConfig.getStartURIs();
        if(startURL != null && startURL.length() > 0) {
            String[] startURLs = Patterns.COMMA_PATTERN.split(startURL);
            for(int i = startURLs.length - 1; i >= 0; i--) {
                try {
                    // Start URIs go through resolve with "." rather than normalize, and are added
                    // after the inner paths.
                    innerSiteList.add(URIOperator.instance.resolve(startURLs[i], THIS_DIR));
                } catch(final Throwable t) {
                    throw new InnerSitePathException(startURLs[i], t);
                }
            }
        }
        innerURIs = (URL[]) innerSiteList.toArray(new URL[0]);
    }

    /**
     * Returns TRUE at the first stored URL that URIOperator.isInner accepts for url, otherwise
     * FALSE; the result is a Boolean object, not a primitive.
     */
    public Boolean isInner(URL url) {
        URL[] inners = innerURIs;
        for(int i = inners.length - 1; i >= 0; i--)
            if(URIOperator.instance.isInner(inners[i], url))
                return Boolean.TRUE;
        return Boolean.FALSE;
    }
    
    public Integer getProjectId() { return siteConfig.getProjectId(); }
    public String getMailAddresses() { return siteConfig.getMailAddresses(); }
    public String getStartURIs() { return siteConfig.getStartURIs(); }
    public int getAnalyzeOptionFlags() { return siteConfig.getAnalyzeOptionFlags(); }
}
