/*
 * Runs Hibernate session work for the DAO subclasses, wrapping most methods in one shared retry
 * pattern. Each method that takes a SessionFactory opens a session, does its work, and closes the
 * session in a finally block. On any Throwable it asks a RetryOverException built from the same
 * factory for the session to use next. The loop therefore ends only by returning or by an
 * exception escaping retry. Writes run in a transaction that is committed on success or rolled
 * back before the error is rethrown, while the Session-taking overloads leave transactions and
 * closing to the caller.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

abstract class DefaultDAO{
	protected DefaultDAO(){
	}

	// save

	protected Object save(Object bean, SessionFactory sessionFactory) throws Throwable{
		// The first session is opened before the loop. Later passes use whatever session retry
		// returns, because the finally below closes this one whether the work succeeds or fails.
		Session session = sessionFactory.openSession();
		// One instance serves every pass of this call's loop and is built from the same factory
		// the session came from.
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					// The private overload owns the transaction, so commit or rollback has already
					// happened by the time the finally closes the session.
					return this.save(bean, session);
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	/**
	 * Saves one bean in its own transaction and returns the same bean object. Only a
	 * HibernateException triggers the rollback here; other throwables pass out without it to the
	 * caller's retry loop.
	 */
	private Object save(Object bean, Session session) throws HibernateException{
		Transaction tx = session.beginTransaction();
		try{
			session.save(bean);
			tx.commit();
			return bean;
		}catch(HibernateException e){
			tx.rollback();
			throw e;
		}
	}

	/**
	 * All beans share one transaction. If any save fails, the whole batch is rolled back and the
	 * full array is saved again on the next pass, so a partial batch is never committed. An empty
	 * array commits an empty transaction.
	 */
	protected void save(Object[] beans, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Transaction tx = session.beginTransaction();
					try{
						int len = beans.length;
						for(int i = 0; i < len; i++){
							session.save(beans[i]);
						}
						tx.commit();
						return;
					}catch(Throwable t){
						// The rollback comes before the rethrow, so the outer catch sees the
						// original error and the session closes with nothing pending.
						tx.rollback();
						throw t;
					}
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	// load

	protected Object load(Class clazz, Serializable key, SessionFactory sessionFactory) throws Throwable{
		// Reads by primary key without a transaction. Hibernate's get yields null when no row has
		// that key, and that null is returned as is.
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					return session.get(clazz, key);
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	// loadOrSave

	protected LoadOrSaveContainer loadOrSave(String hqlName, Object bean, SessionFactory sessionFactory) throws Throwable{
		// Runs the lookup and the possible insert in one transaction. The container's flag is true
		// when an existing row was found and false when the bean was newly saved.
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Transaction tx = session.beginTransaction();
					try{
						Query query = session.getNamedQuery(hqlName);
						// Limiting to one row means uniqueResult sees at most one match, returning
						// it or null.
						query.setMaxResults(1);
						// The query's named parameters are filled from the bean's properties of
						// the same names.
						query.setProperties(bean);
						Object loaded = query.uniqueResult();
						if(loaded != null){
							// Nothing was written, so the transaction is rolled back rather than
							// committed.
							tx.rollback();
							return new LoadOrSaveContainer(loaded, true);
						}
						session.save(bean);
						tx.commit();
						return new LoadOrSaveContainer(bean, false);
					}catch(Throwable t){
						tx.rollback();
						throw t;
					}
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	/**
	 * Does the same lookup-or-save on the caller's session without opening a transaction, so the
	 * caller decides when to commit and must close the session.
	 */
	protected LoadOrSaveContainer loadOrSave(String hqlName, Object bean, Session session) throws Throwable{
		Query query = session.getNamedQuery(hqlName);
		query.setMaxResults(1);
		query.setProperties(bean);
		Object loaded = query.uniqueResult();
		if(loaded != null)
			return new LoadOrSaveContainer(loaded, true);
		session.save(bean);
		return new LoadOrSaveContainer(bean, false);
	}

	/**
	 * Returns the first row of the named query, with positional parameter 0 set from indexOne, or
	 * null when nothing matches. A null indexOne fails at intValue and goes to the retry path like
	 * any other error.
	 */
	protected Object loadByName(String hqlname, Integer indexOne, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Query query = session.getNamedQuery(hqlname);
					query.setMaxResults(1);
					query.setInteger(0, indexOne.intValue());
					return query.uniqueResult();
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	// update

	protected void update(Object bean, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Transaction tx = session.beginTransaction();
					try{
						session.update(bean);
						tx.commit();
						return;
					}catch(Throwable t){
						tx.rollback();
						throw t;
					}
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	/**
	 * Updates every bean in one transaction, so either all are committed or none are. On failure
	 * the whole array is retried.
	 */
	protected void update(Object[] beans, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Transaction tx = session.beginTransaction();
					try{
						int len = beans.length;
						for(int i = 0; i < len; i++)
							session.update(beans[i]);
						tx.commit();
						return;
					}catch(Throwable t){
						tx.rollback();
						throw t;
					}
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	// find by query

	protected List findByName(String hqlname, Object[] indecies, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Query query = session.getNamedQuery(hqlname);
					// Parameters are bound from the last index down to 0, each from the array
					// element at the same index. For three values that means indices 2, 1, then 0;
					// an empty array binds nothing.
					for(int i = indecies.length - 1; i >= 0; i--)
						query.setParameter(i, indecies[i]);
					return query.list();
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	/**
	 * Puts the Session overload below inside the retry loop; the read needs no transaction.
	 */
	protected List findByName(String hqlname, Integer indexOne, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					return this.findByName(hqlname, indexOne, session);
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	protected List findByName(String hqlName, Integer indexOne, Session session) throws Throwable{
		Query query = session.getNamedQuery(hqlName);
		query.setInteger(0, indexOne.intValue());
		return query.list();
	}

	protected List findByName(String hqlname, String indexOne, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Query query = session.getNamedQuery(hqlname);
					query.setString(0, indexOne);
					return query.list();
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	protected List findByName(String hqlname, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Query query = session.getNamedQuery(hqlname);
					return query.list();
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	/**
	 * A call whose argument is statically Integer or String picks those overloads at compile time;
	 * any other static type lands here.
	 */
	protected List findByName(String hqlname, Object indexOne, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Query query = session.getNamedQuery(hqlname);
					// The object is treated as a bean whose properties fill named parameters,
					// unlike the Integer and String overloads, which fill positional index 0.
					query.setProperties(indexOne);
					return query.list();
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	// findUniqueByName

	protected Object findUniqueByName(String hqlName, Object[] indecies, Session session){
		// Binds parameters as findByName does, limits to one row and returns it or null. It starts
		// no transaction and declares no checked exception.
		Query query = session.getNamedQuery(hqlName);
		query.setMaxResults(1);
		for(int i = indecies.length - 1; i >= 0; i--)
			query.setParameter(i, indecies[i]);
		return query.uniqueResult();
	}

	protected Object findUniqueByName(String hqlName, Integer indexOne, Session session){
		Query query = session.getNamedQuery(hqlName);
		query.setMaxResults(1);
		query.setInteger(0, indexOne.intValue());
		return query.uniqueResult();
	}

	protected Object findUniqueByName(String hqlname, Object[] indecies, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					return this.findUniqueByName(hqlname, indecies, session);
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	protected Object findUniqueByName(String hqlname, Integer indexOne, SessionFactory sessionFactory)throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					return findUniqueByName(hqlname, indexOne, session);
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	// update by query

	protected void updateByName(String hqlname, Integer indexOne, SessionFactory sessionFactory) throws Throwable{
		// Runs the bulk statement inside a transaction. The affected-row count that executeUpdate
		// returns is discarded.
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Transaction tx = session.beginTransaction();
					try{
						this.updateByName(hqlname, indexOne, session);
						tx.commit();
						return;
					}catch(Throwable t){
						tx.rollback();
						throw t;
					}
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	/**
	 * Executes on the caller's session and within whatever transaction the caller has open.
	 */
	protected void updateByName(String hqlname, Integer indexOne, Session session){
		Query query = session.getNamedQuery(hqlname);
		query.setInteger(0, indexOne.intValue());
		query.executeUpdate();
	}

	protected void updateByName(String hqlname, Object[] indecies, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Transaction tx = session.beginTransaction();
					try{
						this.updateByName(hqlname, indecies, session);
						tx.commit();
						return;
					}catch(Throwable t){
						tx.rollback();
						throw t;
					}
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	/**
	 * Runs the same named statement once per bean in one transaction, binding named parameters
	 * from each bean's properties. The query is fetched inside the loop, so each bean gets a new
	 * Query object instead of reusing the previous bean's bindings.
	 */
	protected void updateBeansByName(String hqlname, Object[] beans, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Transaction tx = session.beginTransaction();
					try{
						int len = beans.length;
						for(int i = 0; i < len; i++){
							Query query = session.getNamedQuery(hqlname);
							query.setProperties(beans[i]);
							query.executeUpdate();
						}
						tx.commit();
						return;
					}catch(Throwable t){
						tx.rollback();
						throw t;
					}
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	protected void updateByName(String hqlname, Object[] indecies, Session session){
		Query query = session.getNamedQuery(hqlname);
		for(int i = indecies.length - 1; i >= 0; i--)
			query.setParameter(i, indecies[i]);
		query.executeUpdate();
	}

	//countByName
	protected int countByName(String hqlname, Object[] indecies, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Query query = session.getNamedQuery(hqlname);
					for(int i = indecies.length - 1; i >= 0; i--)
						query.setParameter(i, indecies[i]);
					// The single result must be an Integer or null. A null becomes 0 through
					// toInt, so an empty result counts as zero.
					return toInt((Integer)query.uniqueResult());
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	protected int countByName(String hqlname, Integer indexOne, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					Query query = session.getNamedQuery(hqlname);
					query.setInteger(0, indexOne.intValue());
					return toInt((Integer)query.uniqueResult());
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	protected int countByName(String hqlname, SessionFactory sessionFactory) throws Throwable{
		Session session = sessionFactory.openSession();
		RetryOverException retryOver = new RetryOverException(sessionFactory);
		while(true){
			try{
				try{
					return countByName(hqlname, session);
				}finally{
					session.close();
				}
			}catch(Throwable t){
				session = retryOver.retry(t);
			}
		}
	}

	/**
	 * Counts on the caller's session; the same Integer-or-null rule applies as in the other
	 * counts.
	 */
	protected int countByName(String hqlName, Session session) throws Throwable{
		Query query = session.getNamedQuery(hqlName);
		return toInt((Integer)query.uniqueResult());
	}

	/**
	 * Binds index 0 with setParameter rather than setInteger, passing the Integer as an object.
	 * The project tabulation uses it on its one shared session.
	 */
	protected List simpleQueryByInteger(Session session, String hqlname, Integer indexOne) throws Throwable{
		Query query = session.getNamedQuery(hqlname);
		query.setParameter(0, indexOne);
		return query.list();
	}

	/**
	 * Maps a null to 0 and unwraps anything else; for example toInt(null) is 0 and toInt(7) is 7.
	 */
	private int toInt(Integer val){
		return (val == null)? 0: val.intValue(); 
	}
}
