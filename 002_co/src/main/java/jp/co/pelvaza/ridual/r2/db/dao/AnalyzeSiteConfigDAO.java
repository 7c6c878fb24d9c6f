/*
 * Validates, stores and reads analysis site configurations through one shared instance on the
 * common database. save checks the start URIs, inner site paths and mail addresses before it
 * writes, turning empty optional strings into null. The finders run named queries.
 * updateDeleteAndHistory marks a site and each of its histories deleted in one retried
 * transaction. Validation failures are thrown without logging; later failures are recorded under
 * "DB.Site" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.throwable.InnerSitePathException;
import jp.co.pelvaza.ridual.r2.throwable.StartURLException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class AnalyzeSiteConfigDAO extends DefaultCommonDAO{

  /**
   * Single shared instance; the constructor is private, so callers go through this field.
   */
  public static final AnalyzeSiteConfigDAO instance = 
    new AnalyzeSiteConfigDAO();
  
  private AnalyzeSiteConfigDAO(){
    super(SessionFactoryController.ISOLATION_SERIALIZABLE);
  }
  
  public AnalyzeSiteConfigBean save(
      Integer projectId, 
      String startURIs,
      String innerSitePaths,
      int optFlags, 
      int limitDepth,
      int limitFileCount,
      int nestTableLimit,
      String mailAddresses,
      Integer proId,
      String loginUser,
      String loginPassword
  ) throws StartURLException, InnerSitePathException, AddressException, Throwable{
    AnalyzeSiteConfigBean bean = new AnalyzeSiteConfigBean();
    bean.setProjectId(projectId);
    
    // Start URIs must all normalize; any failure throws StartURLException carrying the raw string.
    if(!isURL(startURIs))
      throw new StartURLException(startURIs);
    
    // A null stays null and an empty string becomes null; anything else must pass the same URI
    // check.
    if(innerSitePaths != null){
      if(innerSitePaths.length() > 0){
        if(!isURL(innerSitePaths))
          throw new InnerSitePathException(innerSitePaths);
        
      } else
        innerSitePaths = null;
    }
    
    // Strict parsing throws AddressException for a malformed list; the parsed addresses are
    // discarded and the raw string is stored.
    if(mailAddresses != null){
      if(mailAddresses.length() > 0)
        InternetAddress.parse(mailAddresses, true);
      else
        mailAddresses = null;
    }
    
    try {
      bean.setStartURIs(startURIs);
      bean.setInnerSitePaths(innerSitePaths);
      bean.setAnalyzeOptionFlags(optFlags);
      bean.setDepthLimit(limitDepth);
      bean.setFileCountLimit(limitFileCount);
      bean.setNestTableLimit(nestTableLimit);
      bean.setMailAddresses(mailAddresses);
      bean.setRatingProfile(proId);
      bean.setLoginUser(loginUser);
      bean.setEncoding2LoginPassword(loginPassword);
      super.save(bean);
      return bean;

    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("DB.Site", ex);
      throw ex;
    }
    
  }
  
  /**
   * Splits on COMMA_PATTERN and normalizes each part, so "a,b" passes only if both a and b
   * normalize. Any Throwable yields false, and the normalized values are not kept.
   */
  private boolean isURL(String uris) {
    try {
      String[] array = Patterns.COMMA_PATTERN.split(uris);
      
      for(int i=array.length-1 ;i>=0 ;i--){
        URIOperator.instance.normalize(array[i]);
      }
      return true;
      
    } catch (Throwable ex) {
      return false;
    }
  }
  
  public AnalyzeSiteConfigBean loadActive(final Integer id) throws Throwable{
    try {
      return (AnalyzeSiteConfigBean)super.findUniqueByName("siteConfig.loadActive", id);
      
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("DB.Site", ex);
      throw ex;
    }
  }
  
  public AnalyzeSiteConfigBean load(final Integer id) throws Throwable{
    try {
      return (AnalyzeSiteConfigBean)super.load(AnalyzeSiteConfigBean.class, id);
      
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("DB.Site", ex);
      throw ex;
    }
  }

  public List findByProjectId(final Integer projectId) throws Throwable{
    try {
      return super.findByName("siteConfig.findByProjectId", projectId);
      
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("DB.Site", ex);
      throw ex;
    }
  }

  public AnalyzeSiteConfigBean findByHistoryId(final Integer historyId) 
  throws Throwable{
    try {
      return (AnalyzeSiteConfigBean)super.findUniqueByName("siteConfig.findByHistoryId", historyId);
      
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("DB.Site", ex);
      throw ex;
    }
  }
  
  public AnalyzeSiteConfigBean[] findAll() throws Throwable{
    try {
      return (AnalyzeSiteConfigBean[])super.findByName("siteConfig.findAll").toArray(new AnalyzeSiteConfigBean[0]);
      
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("DB.Site", ex);
      throw ex;
    }
  }

  /**
   * Commits only when the site existed and was not already deleted; otherwise it rolls back and
   * returns null. Failures are retried with a fresh session as in the other write loops.
   */
  public SiteAndHistoryContainer updateDeleteAndHistory(final Integer siteId) throws Throwable{
    try {
      SessionFactory factory = super.getSessionFactory();
      RetryOverException roe = new RetryOverException(factory);
      Session session = factory.openSession();

      for(;;){
        try {
          try {
            Transaction tx = session.beginTransaction();
            try {
              SiteAndHistoryContainer container = updateDeleteAndHistory(siteId, session);
              if(container == null){
                tx.rollback();
              } else {
                tx.commit();
              }
              return container;
              
            } catch (Throwable ex) {
              tx.rollback();
              throw ex;
            }
          } finally {
            session.close();
          }
        } catch (Throwable ex) {
          session = roe.retry(ex);
        }
      }
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("DB.Site", ex);
      throw ex;
    }
  }

  /**
   * The site, its histories and every update use the caller's session, so they commit or roll back
   * together.
   */
  private SiteAndHistoryContainer updateDeleteAndHistory(
      final Integer siteId, 
      final Session session
  ) throws Throwable {
    AnalyzeSiteConfigBean site = (AnalyzeSiteConfigBean)session.get(
        AnalyzeSiteConfigBean.class,
        siteId
    );

    if(site == null || site.getDeleted())
      return null;

    AnalyzeHistoryBean[] histories = 
      (AnalyzeHistoryBean[])AnalyzeHistoryDAO.instance
      .findBySiteId(
        siteId,
        session
      ).toArray(new AnalyzeHistoryBean[0]);
        
    int count = histories.length;
    // Holds the results of updateDeleteAndLocalHistory in the same order as the histories returned
    // by findBySiteId.
    AnalyzeHistoryBean[] newHistories = new AnalyzeHistoryBean[count];
    for(int i=0; i<count; i++){
      newHistories[i] = AnalyzeHistoryDAO.instance
        .updateDeleteAndLocalHistory(histories[i].getId(), session);
    }
    // The site is flagged only after every history update has returned without throwing.
    site.setDeleted(true);
    session.update(site);

    return new SiteAndHistoryContainer(site, newHistories);
  }

}
