/*
 * Keeps one PasswordAuthentication per URL in a HashMap, and every method declared here is
 * synchronized on the map.
 */
package jp.co.pelvaza.ridual.r2.common.authmap;

import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.HashMap;

public class PasswordAuthenticationMap extends HashMap {
	public synchronized PasswordAuthentication getPasswordAuthentication( URL url ){
		if ( url == null ){
			return null;
		}
		return ( PasswordAuthentication )super.get( url );
	}
	
	public synchronized void putReplacePasswordAuthentication( URL url, PasswordAuthentication pa ){
		super.put( url, pa );
	}
	
	/**
	 * Unlike putReplacePasswordAuthentication, this keeps an existing entry for the URL and
	 * returns false.
	 */
	public synchronized boolean putPasswordAuthentication( URL url, PasswordAuthentication pa ){
		if ( super.containsKey( url ) ){
			return false;
		}
		else{
			super.put( url, pa );
			return true;
		}
	}
	
	public synchronized void removePasswordAuthentication( URL url ){
		if ( url != null ){
			super.remove( url );
		}
	}
	
	public static final PasswordAuthentication buildPasswordAuthentication( String user, String passwd ){
		// A null user gives no credential at all, while a null password becomes an empty character
		// array.
		return (user == null) ? null : new PasswordAuthentication(user,(passwd == null)?new char[0]:passwd.toCharArray());
	}
}
