/*
 * Lazily loaded singleton over RidualServerConfig.properties in the .ridual directory under the
 * user's home, holding mail, proxy, database connection and server-name settings. buildNodedBeans
 * lists the plain entries first, then the three password entries read back through the cipher.
 * getStringS overrides the parent so that cipher failures are logged through RidualServerLogDAO
 * and yield null instead of throwing. That is why buildNodedBeans declares only
 * IllegalStateException.
 */
package jp.co.pelvaza.ridual.r2.properties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;

public class RidualServerConfigProperties extends AbstractRidualProperties {

	/**
	 * Set from outside; it fills the static directory entry in buildNodedBeans when the file has
	 * none.
	 */
	public static String defaultStaticDir = null;

	public static final String SMTP_HOST = "mail.smtp.host";
	public static final String SMTP_PORT = "mail.smtp.port";
	public static final String SMTP_USER = "mail.smtp.user";
	public static final String SMTP_PASSWORD = "mail.smtp.password";
	public static final String MAIL_FROM = "mail.from";
	public static final String PROXY_HOST = "proxy.host";
	public static final String PROXY_PORT = "proxy.port";
	public static final String PROXY_USER = "proxy.user";
	public static final String PROXY_PASSWORD = "proxy.password";
	public static final String PROXY_NON_PROXY_HOST = "proxy.host.nonproxy";
	public static final String CONNECTION_DBMS = "db.dbms";
	public static final String CONNECTION_HOST = "db.host";
	public static final String CONNECTION_PORT = "db.port";
	public static final String CONNECTION_DBNAME = "db.dbname";
	public static final String CONNECTION_USERNAME = "hibernate.connection.username";
	public static final String CONNECTION_PASSWORD = "hibernate.connection.password";
	public static final String STATIC_DIR = "ridual.dir.static";
	public static final String RIDUAL_SERVER_NAME = "ridual.server.name";

	/**
	 * STATIC_DIR appears once, at index 0, where it gets the default.
	 */
	private static final String[] PROPERTY_NAMES = { STATIC_DIR, SMTP_HOST,
			SMTP_PORT, SMTP_USER, MAIL_FROM, PROXY_HOST, PROXY_PORT,
			PROXY_NON_PROXY_HOST, PROXY_USER, CONNECTION_DBMS, CONNECTION_HOST,
			CONNECTION_PORT, CONNECTION_DBNAME, CONNECTION_USERNAME,
			RIDUAL_SERVER_NAME };

	private static final int INDEXSTATIC_DIR = 0;

	/**
	 * These keys are read with getStringS, so they decipher only if they were stored with
	 * setPropertyS.
	 */
	private static final String[] PROPERTY_NAMES_S = { CONNECTION_PASSWORD,
			PROXY_PASSWORD, SMTP_PASSWORD };

	private static final File FILE = new File(new File(System
			.getProperty("user.home"), ".ridual"), "RidualServerConfig.properties");

	private static RidualServerConfigProperties instance = null;

	private RidualServerConfigProperties() {
		super(FILE);
	}

	/**
	 * Synchronized lazy initialization; FileNotFoundException is swallowed so that a first run
	 * without the file starts with an empty table, while other I/O errors reach the caller.
	 */
	public static synchronized RidualServerConfigProperties getInstance()
			throws IOException {
		if (instance == null) {
			instance = new RidualServerConfigProperties();
			try {
				instance.load();
			} catch (FileNotFoundException e) {
			}
		}
		return instance;
	}

	/**
	 * The result holds 15 plain items in PROPERTY_NAMES order, followed by 3 secure items, for 18
	 * in total.
	 */
	public List buildNodedBeans() throws IllegalStateException {

		List list = new ArrayList();

		// String
		int len = PROPERTY_NAMES.length;
		for (int i = 0; i < len; i++) {
			String nm = PROPERTY_NAMES[i];
			String val = this.getString(nm);
			if (i == INDEXSTATIC_DIR && val == null) {
				val = defaultStaticDir;
			}
			list.add(new RidualServerConfigItem(nm, val));
		}
		// Secure strings
		len = PROPERTY_NAMES_S.length;
		for (int i = 0; i < len; i++) {
			String nm = PROPERTY_NAMES_S[i];
			// Calls the override below, so a value that fails to decipher becomes an item with a
			// null value and the loop goes on.
			String val = this.getStringS(nm);
			list.add(new RidualServerConfigItem(nm, val));
		}

		return list;
	}

	/**
	 * Catches every Exception, runtime ones included, logs it with the key name under the
	 * Properties.RidualServerConfig message keys, and returns null; the narrowed signature drops
	 * the parent's checked exceptions.
	 */
	public String getStringS(String name) {
		try {
			return super.getStringS(name);
		} catch (Exception e) {
			RidualServerLogDAO.getInstance().record(
					"Properties.RidualServerConfig",
					"Properties.RidualServerConfig.Error.getSecure",
					new Object[] { name }, e);
			return null;
		}
	}

}
