/*
 * Writes and reads per-project log entries. Each public record method passes a fixed type tag and
 * the ids it knows to one private routine. That routine stores a log bean whose message is
 * formatted from the code and parameters. When a Throwable is given, it also stores four
 * supplement rows under the new log id. Record calls never throw, while the finders and the
 * counter log a failure to the server log and rethrow it.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import jp.co.pelvaza.ridual.r2.common.messageformat.MessageFormatter;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.db.bean.project.log.ProjectLogBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.log.ProjectLogSupplementBean;

public class ProjectLogDAO 
		extends DefaultProjectDAO
{
	/**
	 * Single shared instance; the constructor is private, so callers go through this field.
	 */
	public static final ProjectLogDAO   instance = new ProjectLogDAO();
	private static final String         LF       = "\n";
	
	private ProjectLogDAO()
	{
		// Passes read-uncommitted isolation to the base DAO for all project-log sessions.
		super( SessionFactoryController.ISOLATION_READ_UNCOMMITTED );
	}
	
	/**
	 * Tags the entry "issue.variation" and keeps all three ids; recordIssueHistory and
	 * recordIssueProject pass null for the ids below their scope.
	 */
	public void recordIssueVariation( 
			Integer projectId,
			String  method, 
			String  code,
			Integer historyId,
			Integer contentsId,
			Integer variationId,
			Object[]     param,
			Throwable    t )
	{
		this.record( 
				projectId,
				"issue.variation",
				method, 
				code,
				historyId,
				contentsId,
				variationId, 
				param,
				t );
	}
	
	public void recordIssueHistory(
			Integer projectId,
			String  method, 
			String  code,
			Integer historyId,
			Object[]     param,
			Throwable    t )
	{
		this.record( 
				projectId,
				"issue.history", 
				method, 
				code,
				historyId,
				null,
				null, 
				param,
				t );
	}
	
	public void recordIssueProject( 
			Integer projectId,
			String  method, 
			String  code,
			Object[]     param,
			Throwable    t )
	{
		this.record(
				projectId,
				"issue.project", 
				method, 
				code,
				null,
				null,
				null, 
				param,
				t );
	}
	
	/**
	 * Builds and stores one log row plus optional supplement rows. Any failure while saving is
	 * caught and sent to the server log, so a logging problem never reaches the code that asked
	 * for the log.
	 */
	private void record( 
			Integer projectId,
			String  type,
			String  method, 
			String  code,
			Integer historyId,
			Integer contentsId,
			Integer variationId,
			Object[]     param,
			Throwable    t )
	{
		ProjectLogBean   bean = new ProjectLogBean();
		bean.setType( type );
		bean.setMethod( method );
		bean.setCode( code );
		bean.setHistoryId( historyId );
		bean.setContentsId( contentsId );
		bean.setVariationId( variationId );
		// The stored message is the text MessageFormatter produces for the code with param filled
		// in, fixed at the time of recording.
		bean.setMessage( 
				MessageFormatter.instance.formatProjectLogMessage( code, param ) );
		
		try {
			super.save( projectId, bean );
			
			// Supplements are written only for a non-null Throwable, and only after the first
			// save, since they take bean.getId() from the stored log row.
			if( t != null ) {
				Integer logId = bean.getId();
				List supplements = new ArrayList();
				supplements.add( this.buildSupplement( logId, "LocalizedMessage", t.getLocalizedMessage() ) );
				supplements.add( this.buildSupplement( logId, "Message", t.getMessage() ) );
				supplements.add( this.buildSupplement( logId, "Class", t.getClass().getName() ) );
				StringWriter strwriter = new StringWriter();
				t.printStackTrace( new PrintWriter( strwriter, true ) );
				supplements.add( this.buildSupplement( logId, "StackTrace", strwriter.toString() ) );
				
				// All four supplements go to the base save in one call as an Object array.
				super.save( projectId, supplements.toArray() );
			}
		}
		catch( Throwable e ) {
			// Swallowed after logging under "DB.ProjectLog"; the caller gets no sign that
			// recording failed.
			RidualServerLogDAO.getInstance().record( "DB.ProjectLog", e );
		}
	}
	
	public List findIssueProject( Integer projectId )
			throws Throwable
	{
		try {
			return( super.findByName( projectId, "projectlog.findIssueProject" ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.ProjectLog", e );
			throw e;
		}
	}
	
	public List findIssueHistory( Integer projectId, Integer historyId )
			throws Throwable
	{
		try {
			// Passes historyId as a single argument, while findByHistoryId wraps it in an Object
			// array; each goes to the named query its string selects.
			return( super.findByName( projectId, "projectlog.findIssueHistory", historyId ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.ProjectLog", e );
			throw e;
		}
	}
	
	public List findIssueVariation( Integer projectId, Integer variationId )
			throws Throwable
	{
		try {
			return( super.findByName( projectId, "projectlog.findIssueVariation", variationId ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.ProjectLog", e );
			throw e;
		}
	}
	
	public List findByVariationId( Integer projectId, Integer variationId )
			throws Throwable
	{
		try {
			return( super.findByName( projectId, "projectlog.findByVariationId", new Object[]{ variationId } ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.ProjectLog", e );
			throw e;
		}
	}
	
	public List findByHistoryId( Integer projectId, Integer historyId )
			throws Throwable
	{
		try {
			return( super.findByName( projectId, "projectlog.findByHistoryId", new Object[]{ historyId } ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.ProjectLog", e );
			throw e;
		}
	}
	
	public int countByHistoryId( Integer projectId, Integer historyId )
			throws Throwable
	{
		try {
			return( super.countByName( projectId, "projectlog.countByHistoryId", new Object[]{ historyId } ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.ProjectLog", e );
			throw e;
		}
	}
	
	public List findSupplementByLogId( Integer projectId, Integer logId )
			throws Throwable
	{
		try {
			return( super.findByName( projectId, "projectlog.supplement.findByLogId", new Object[]{ logId } ) );
		}
		catch( Throwable e ) {
			RidualServerLogDAO.getInstance().record( "DB.ProjectLog.Supplement", e );
			throw e;
		}
	}
	
	/**
	 * Builds one name/value supplement for a log id. A null value stays null; otherwise every
	 * CRLF_PATTERN match becomes LF, so stored traces use one line-ending style.
	 */
	private ProjectLogSupplementBean buildSupplement( Integer logId, String name, String value )
	{
		ProjectLogSupplementBean	supplement = new ProjectLogSupplementBean();
		supplement.setLogId( logId );
		supplement.setName( name );
		supplement.setValue( 
				value == null ? null : Patterns.CRLF_PATTERN.matcher( value ).replaceAll( LF ) );
		return( supplement );
	}
}
