/*
 * Keeps a queue of analysis targets in each history's own database, plus an in-memory map of
 * history ids that may still have work. The constructor seeds the map from incomplete histories,
 * and entry adds a target and registers its history. The public dequeue takes the next id from the
 * map and checks that history's record. It then returns a claimed target, drops an id whose
 * history is finished or deleted, or finalizes the history and throws AnalyzeComplete. Writes use
 * a fresh session per attempt and retry through RetryOverException. Failures are recorded under
 * "QUEUE" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeComplete;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeTarget;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.queue.AnalyzeTargetBean;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class AnalyzeQueueDAO extends DefaultHistoryDAO implements AnalyzeQueue{
  
  /**
   * History ids waiting for work; entry, removeQueue and the dequeue path all add or remove ids
   * here.
   */
  private final QueueMap queueMap = new QueueMap();
  
  public AnalyzeQueueDAO() throws Throwable {
    super(SessionFactoryController.ISOLATION_SERIALIZABLE);
    AnalyzeHistoryBean[] incompletes = AnalyzeHistoryDAO.instance.findIncomplete();
    // Registers the incomplete histories from the last element of the array back to the first.
    for(int i=incompletes.length-1;i>=0;i--){
      Integer historyId = incompletes[i].getId();
      queueMap.entryHistoryId(historyId);
    }
  }
  
  public Integer[] getHistoryIdArray() {
    return queueMap.toHistoryIdArray();
  }

  /**
   * A null server picks a separate named query instead of binding null as the server parameter.
   */
  public AnalyzeTarget[] findAnalyzing(Integer historyId, String analyzeServer) throws Throwable {
    try {
      List list = 
        analyzeServer == null
          ? super.findByName(historyId, "queue.findAnalyzingServerIsNull")
          : super.findByName(historyId, "queue.findAnalyzing", analyzeServer);

      return (AnalyzeTargetBean[])list.toArray(new AnalyzeTargetBean[0]);

    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

  public void entry(Integer historyId, Integer contentsId, Integer variationId, int depth)
  throws Throwable {
    // A filesLimit of 0 skips the size check, so entry always inserts unless the save itself
    // fails.
    enqueue(historyId, contentsId, variationId, depth, 0);
    // Registered only after enqueue returns, so a failed insert leaves the map unchanged.
    queueMap.entryHistoryId(historyId);
  }
  
  /**
   * Returns false without inserting when filesLimit is positive and the queue already holds that
   * many rows. For example, with a limit of 100 and a count of 100 the transaction is rolled back
   * and false is returned. The count and the save run in the same transaction.
   */
  public boolean enqueue(Integer historyId, Integer contentsId, Integer variationId, int depth, int filesLimit) 
  throws Throwable{
    try {
      SessionFactory factory = super.getSessionFactory(historyId);
      RetryOverException roe = new RetryOverException(factory);
      Session session = factory.openSession();
  
      // The loop ends only by a return or by an exception; each failure hands back to roe.retry,
      // which either supplies a new session for another pass or throws into the outer catch.
      for(;;){
        try {
          try {
            Transaction tx = session.beginTransaction();
            try {
              if(filesLimit > 0){
                int count = super.countByName("queue.countAll", session);
                if(filesLimit <= count){
                  tx.rollback();
                  return false;
                }
              }
              
              AnalyzeTarget atb = new AnalyzeTargetBean(contentsId, variationId, depth);
              session.save(atb);
              tx.commit();
              return true;
              
            } catch (Throwable ex) {
              tx.rollback();
              throw ex;
            }
          } finally {
            // The session is closed on every attempt, which is why each retry must open a new one.
            session.close();
          }
        } catch (Throwable ex) {
          session = roe.retry(ex);
        }
      }
      
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

  /**
   * Forgets the history in memory and in the history cache, then hands the schema drop to
   * DropHistorySchemaRobo through start().
   */
  public void removeQueue(Integer historyId) throws Throwable {
    try {
      queueMap.removeEntry(historyId);
      AnalyzeHistoryDAO.instance.removeCache(historyId);
      new DropHistorySchemaRobo(historyId).start();

    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

  /**
   * Returns null when the history is already complete or deleted, or when targets remain but none
   * could be claimed. Returns a target when one was claimed. Throws AnalyzeComplete once no
   * incomplete target remains and the completion has been committed.
   */
  private AnalyzeTarget transactionAnalyzeHistory(final Integer historyId) 
  throws Throwable {
    SessionFactory historyFactory = AnalyzeHistoryDAO.instance.getSessionFactory();
    Session session = historyFactory.openSession();
    
    try {
      Transaction tx = session.beginTransaction();
      Date timestampComplete;
      try {
        AnalyzeHistoryBean history = (AnalyzeHistoryBean)session.load(AnalyzeHistoryBean.class, historyId);
        timestampComplete = history.getTimestampComplete();
        if(timestampComplete != null || history.getDeleted()){
          queueMap.removeEntry(historyId);
          AnalyzeHistoryDAO.instance.removeCache(historyId);
          // Nothing is written to the history database in this case, so the transaction is only
          // ended.
          tx.rollback();
          return null;
        }
        
        // The claim commits in its own session on the history's database, so rolling back here
        // does not undo it.
        AnalyzeTarget target = dequeue(historyId);
        if(target != null){
          tx.rollback();
          return target;
        }
        
        timestampComplete = checkFinalize(history, session);
        if(timestampComplete == null){
          tx.rollback();
        } else {
          // The schema is dropped before the completion is committed; if the drop throws, the
          // catch rolls back and the timestamp is not stored.
          DefaultHistoryDAO.dropHistorySchema(historyId);
          tx.commit();
        }

      } catch (Throwable ex) {
        tx.rollback();
        throw ex;
      }

      // This runs only after a successful commit: the id and cache entry are dropped, and the
      // cached history gets the stored timestamp before completion is signalled.
      if(timestampComplete != null){
        queueMap.removeEntry(historyId);
        HistoryCache historyCache = AnalyzeHistoryDAO.instance.removeCache(historyId);
        historyCache.history.setTimestampComplete(timestampComplete);
        throw new AnalyzeComplete(historyCache);
      }
      
      return null;
      
    } finally {
      session.close();
    }
  }

  /**
   * Marks the history complete only when no incomplete target is counted, then returns the
   * timestamp read back from the bean. Returns null while work remains.
   */
  private Date checkFinalize(AnalyzeHistoryBean history, Session session) throws Throwable {
    Date timestampComplete;
    int incompleteCount = countIncomplete(history.getId());
    if(incompleteCount <= 0){
      AnalyzeHistoryDAO.instance.updateComplete(history, session);
      timestampComplete = history.getTimestampComplete();
      
    } else {
      timestampComplete = null;
    }
    
    return timestampComplete;
  }

  /**
   * Returns null when the map has no history id. AnalyzeComplete is rethrown without being logged,
   * since it reports a finished history rather than a failure.
   */
  public AnalyzeTarget dequeue() throws AnalyzeComplete, Throwable {
    try {
      final Integer historyId = queueMap.nextHistoryId();
      if(historyId == null)
        return null;

      return transactionAnalyzeHistory(historyId);
      
    } catch (AnalyzeComplete ex) {
      throw ex;
      
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

  /**
   * Claims at most one row from "queue.dequeue" by setting status 1 and this server's configured
   * name. Returns null when the query finds nothing.
   */
  private AnalyzeTarget dequeue(Integer historyId) throws Throwable {
    SessionFactory factory = super.getSessionFactory(historyId);
    RetryOverException roe = new RetryOverException(factory);
    Session session = factory.openSession();

    for(;;){
      try {
        try {
          Transaction tx = session.beginTransaction();
          try {
            Query query = session.getNamedQuery("queue.dequeue");
            // With one result at most, uniqueResult cannot fail because several rows match.
            query.setMaxResults(1);
            
            AnalyzeTargetBean target = (AnalyzeTargetBean)query.uniqueResult();
            if(target != null){
              RidualServerConfigProperties configProperties = 
                RidualServerConfigProperties.getInstance();
              
              // status 1: analyzing
              target.setStatus(1);

              String analyzeServer = configProperties.getString("ridual.server.name");
              target.setAnalyzeServer(analyzeServer);
              session.update(target);
              // Set after the update because the later update(target) takes the history id from
              // the target to choose the database.
              target.setHistoryId(historyId);
            }
            // Committed even when nothing was found, which ends the transaction before the session
            // closes.
            tx.commit();
            return target;
            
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
  }

  /**
   * Each count helper runs one named count query on the given history's database and logs failures
   * under "QUEUE".
   */
  private int countIncomplete(Integer historyId) throws Throwable {
    try {
      return super.countByName(historyId, "queue.countIncomplete");
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

  public int countComplete(Integer historyId) throws Throwable {
    try {
      return super.countByName(historyId, "queue.countComplete");
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

  public int countAnalyzing(Integer historyId) throws Throwable {
    try {
      return super.countByName(historyId, "queue.countAnalyzing");
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

  public int countAll(Integer historyId) throws Throwable {
    try {
      return super.countByName(historyId, "queue.countAll");
    } catch (Throwable ex) {
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

  public void markingAnalyzed(AnalyzeTarget target) throws Throwable {
    // status 2: analyzed
    target.setStatus(2);
    update(target);
  }

  public void markingReserve(AnalyzeTarget target) throws Throwable {
    // status 0: reserved
    target.setStatus(0);
    update(target);
  }

  /**
   * The target must carry its history id, as dequeue sets it, since that id selects the session
   * factory.
   */
  private void update(AnalyzeTarget target) throws Throwable {
    Integer historyId = target.getHistoryId();
    try {
      SessionFactory factory = super.getSessionFactory(historyId);
      RetryOverException roe = new RetryOverException(factory);
      Session session = factory.openSession();
  
      for(;;){
        try {
          try {
            Transaction tx = session.beginTransaction();
            try {
              session.update(target);
              tx.commit();
              return;
              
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
      RidualServerLogDAO.getInstance().record("QUEUE", ex);
      throw ex;
    }
  }

}
