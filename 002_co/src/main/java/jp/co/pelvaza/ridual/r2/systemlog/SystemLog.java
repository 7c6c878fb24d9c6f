package jp.co.pelvaza.ridual.r2.systemlog;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * System Log Class
 * 
 */
public class SystemLog
{
	/** instance */
	private static final SystemLog instance = new SystemLog();
	
	/**
	 * constructor
	 */
	private SystemLog()
	{
		return;
	}
	
	/**
	 * returns singleton instance
	 * @return instance
	 */
	public static SystemLog getInstance() {
		return instance;
	}
	
	
	/**
	 * record system log
	 * @param s message
	 */
	public void record(String s)
	{
		// Every entry goes to stderr, prefixed with the default-locale date and time.
		System.err.println(new StringBuffer(
				DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime())).append(" ").append(s).toString());
	}
	
	/**
	 * record system log
	 * @param t Throwable
	 */
	public void record(Throwable t)
	{
		System.err.println(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
		t.printStackTrace(System.err);
	}
	
	/**
	 * record system log
	 * @param id additional id-numbers
	 * @param t Throwable
	 */
	public void record(Integer id, Throwable t)
	{
		// The id is printed after the timestamp on the same line, followed by the stack trace.
		System.err.println(new StringBuffer(
				DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime())).append(" ").append(id).toString());
		t.printStackTrace(System.err);
	}
}
