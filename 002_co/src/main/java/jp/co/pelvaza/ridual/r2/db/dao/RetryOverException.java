/*
 * Counts failed attempts for one unit of work and decides whether another try is allowed. It
 * collects every Throwable it is given and throws itself once the limit is reached.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.Vector;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.JDBCException;

class RetryOverException
	extends Exception
{
	private static int RETRY_COUNT = 16;
	
	private final SessionFactory factory;
	
	private   int     count  = 0;
	private   Vector  throwables = null;
	
	public RetryOverException( SessionFactory factory )
	{
		this.factory = factory;
	}
	
	public Session retry( Throwable t )
			throws Throwable
	{
		if( this.throwables == null ) {
			this.throwables = new Vector();
		}
		this.throwables.add( t );
		this.count++;
		// With the limit at 16, failures 1 to 15 can earn a new session and the 16th throws, so a
		// unit runs at most 16 times.
		if( RETRY_COUNT <= this.count ) {
			// Retry Over.
			throw this;
		}
		
		// Only JDBC errors with one of the listed SQL states get a new session.
		if( t instanceof JDBCException ) {
			String state = 
					((JDBCException)t).getSQLState();
			if( state != null ) {
				// Deadlock
				if( state.equals( "40001" ) || state.equals( "HY000" ) ) {
					return( this.factory.openSession() );
				}
				else
				// I/O Error
				if( state.equals( "08S01" ) || state.equals( "40003" ) ) {
					return( this.factory.openSession() );
				}
			}
		}
		// Not retryable
		throw t;
	}
}
