/*
 * Acts as the JVM-wide default Authenticator and answers credential requests from two maps. Both
 * maps are keyed by a URL built from the protocol, host and port. One map holds proxy credentials
 * and the other holds credentials for analysed sites. The proxy map is consulted first, so a proxy
 * entry wins over a site entry with the same key.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;

import jp.co.pelvaza.ridual.r2.common.authmap.PasswordAuthenticationMap;
import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;

/**
 * ﾌﾟﾛｷｼｻｰﾊﾞｰと解析対象サイトの認証を自前で引き受ける
 */
public class RidualAuthenticator extends Authenticator {

	/**
	 * Building the singleton calls Authenticator.setDefault, so the first use of this field
	 * installs it for the whole JVM.
	 */
	public static final RidualAuthenticator instance = new RidualAuthenticator();

	private final PasswordAuthenticationMap proxyMap = new PasswordAuthenticationMap();
	private final PasswordAuthenticationMap anaSiteMap = new PasswordAuthenticationMap();
	
	private RidualAuthenticator() {
		Authenticator.setDefault(this);
	}

	/**
	 * Proxy entries are keyed by a URL with an empty file part and replace any earlier entry for
	 * that key.
	 */
	public void entryProxy(String protocol, String host, int port, String user, String password)
			throws MalformedURLException {
		PasswordAuthentication pa = PasswordAuthenticationMap.buildPasswordAuthentication(user, password);
		proxyMap.putReplacePasswordAuthentication(
				new URL(protocol, host, port, ""),
				pa);
	}

	public boolean entryAnaSite(URL url, PasswordAuthentication pa) {
		return anaSiteMap.putPasswordAuthentication(url, pa);
	}

	public void relAnaSite(URL url) {
		anaSiteMap.removePasswordAuthentication(url);
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		String protocol = getRequestingProtocol();
		String host = getRequestingHost();
		int port = getRequestingPort();
		PasswordAuthentication auth;

		try {
			URL url = URIOperator.instance.buildURL4Auth(protocol, host, port);
			auth = proxyMap.getPasswordAuthentication(url);
			if (auth == null) {
				auth = anaSiteMap.getPasswordAuthentication(url);
			}return auth;
		} catch (MalformedURLException e) {
			// A URL that cannot be built yields null, which tells the caller that no credentials
			// are available.
			return null;
		}
	}
}
