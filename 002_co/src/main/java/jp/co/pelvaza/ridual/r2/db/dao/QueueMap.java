/*
 * Shared list of history ids handed out round-robin through a cursor; each method is synchronized
 * on the list.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.ArrayList;

class QueueMap
	extends ArrayList
{
	private int   ptr = 0;
	
	public synchronized void entryHistoryId( Integer historyId )
	{
		super.add( historyId );
	}
	
	public synchronized void removeEntry( Integer historyId )
	{
		int i = super.indexOf( historyId );
		if( i >=0 ) {
			super.remove( i );
		}
	}

	public synchronized Integer nextHistoryId()
	{
		int sz = super.size();
		// A cursor past the end wraps to 0, so with ids [5,7] calls return 5, 7, 5; an empty list
		// returns null.
		if( sz <= this.ptr ) {
			if( sz <= 0 ) {
				return( null );
			}
			this.ptr = 0;
		}
		
		Integer id = (Integer)super.get( this.ptr );
		this.ptr++;
		
		return( id );
	}
	
	public synchronized Integer[] toHistoryIdArray()
	{
		return( (Integer[])super.toArray( new Integer[0] ) );
	}
}
