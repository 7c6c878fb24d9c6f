/*
 * Stores and queries rating profiles and their items under serializable isolation. Most methods
 * hand a named query or beans to the base DAO and, on failure, log to the server log under a
 * profile or item tag and rethrow. save instead drives its own session and transaction, so a
 * profile and all its items are written as one unit. It retries that whole unit through
 * RetryOverException when the failure is one it accepts.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileItemBean;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class RatingProfileDAO
		extends DefaultCommonDAO
{
	public static final RatingProfileDAO	instance = new RatingProfileDAO();
	
	/**
	 * Cached class object for RatingProfileBean, filled by the first load call and reused
	 * afterwards.
	 */
	static Class   ratingProfileBeanClass; 
	
	private RatingProfileDAO()
	{
		super( SessionFactoryController.ISOLATION_SERIALIZABLE );
	}
	
	public RatingProfileBean load( Integer id )
			throws Throwable
	{
		try {
			Class beanClass = ratingProfileBeanClass;
			if( beanClass == null ) {
				try {
					beanClass = 
							Class.forName( "jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileBean" );
				}
				catch( ClassNotFoundException e ) {
					// A missing bean class is turned into an Error carrying the lookup message.
					throw new NoClassDefFoundError( e.getMessage() );
				}
				ratingProfileBeanClass = beanClass;
			}
			return( (RatingProfileBean)super.load( beanClass, id ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfile", e );
			throw e;
		}
	}
	
	/**
	 * Saves a new profile, then each item with the profile's generated id, committing once at the
	 * end. A failed attempt is rolled back and its session closed. retryOver then either returns a
	 * fresh session for another pass or throws, which ends the loop.
	 */
	public void save( String name, RatingProfileItemBean[] items, boolean modflg )
			throws Throwable
	{
		try {
			SessionFactory   factory    = super.getSessionFactory();
			RetryOverException retryOver = new RetryOverException( factory );
			// The first session is opened here; each retry gets a new one from retryOver, since the
			// old one is always closed in finally.
			Session          session    = factory.openSession();
			while( true ) {
				try {
					try {
						Transaction transaction = session.beginTransaction();
						try {
							RatingProfileBean masterbean = new RatingProfileBean();
							masterbean.setName( name );
							masterbean.setIsmodify( modflg );
							
							session.save( masterbean );
							
							// Read after session.save, so items are linked to the id the profile
							// received.
							final Integer profileId = masterbean.getId();
							
							int len = items.length;
							for( int i = 0; i < len; i++ ) {
								RatingProfileItemBean item = items[ i ];
								// Writes the profile id into the caller's own item beans, so they
								// still carry it after the method returns.
								item.setProfileId( profileId );
								session.save( item );
							}
							transaction.commit();
							// The loop is left only after a commit; finally still closes the
							// session on that path.
							break;
						}
						catch( Throwable e ) {
							transaction.rollback();
							throw e;
						}
					}
					finally {
						session.close();
					}
				}
				catch( Throwable t ) {
					// Each retry runs the whole unit again, from a new profile bean with the same
					// item array.
					session = retryOver.retry( t );
				}
			}
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfile", e );
			throw e;
		}
	}
	
	public List findAlive()
			throws Throwable
	{
		try {
			return( super.findByName( "ratingProfile.findAlive" ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfile", e );
			throw e;
		}
	}
	
	public List findAliveModify()
			throws Throwable
	{
		try {
			return( super.findByName( "ratingProfile.findAliveModify" ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfile", e );
			throw e;
		}
	}
	
	public RatingProfileBean findAliveById( Integer id )
			throws Throwable
	{
		try {
			return( (RatingProfileBean)super.findUniqueByName( "ratingProfile.findAliveById", id ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfile", e );
			throw e;
		}
	}
	
	public void updateDeleted( Integer profileId )
			throws Throwable
	{
		try {
			super.updateByName( "ratingProfile.updateDeleted", profileId );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfile", e );
			throw e;
		}
	}
	
	public void updateItems( RatingProfileItemBean[] beans )
			throws Throwable
	{
		try {
			super.updateBeansByName( "ratingProfileItem.updateByBean", beans );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfileItems", e );
			throw e;
		}
	}
	
	public void saveItems( RatingProfileItemBean[] beans )
			throws Throwable
	{
		try {
			super.save( beans );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfileItems", e );
			throw e;
		}
	}
	
	public List findItemsByProfileId( Integer profileId )
			throws Throwable
	{
		try {
			return( super.findByName( "ratingProfileItem.findByProfileId", profileId ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfileItems", e );
			throw e;
		}
	}
	
	public List findExecution( Integer profileId )
			throws Throwable
	{
		try {
			return( super.findByName( "ratingProfileItem.findExecution", profileId ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.RatingProfileItems", e );
			throw e;
		}
	}
}
