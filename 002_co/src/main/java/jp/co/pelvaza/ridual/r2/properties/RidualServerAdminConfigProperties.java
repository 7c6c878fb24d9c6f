/*
 * Lazily created singleton over RidualServerAdminConfig.properties in the .ridual directory under
 * the user's home. It turns the admin name and mail entries into a list of config items for node
 * building. getInstance loads the file once; a missing file leaves the table empty rather than
 * failing.
 */
package jp.co.pelvaza.ridual.r2.properties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RidualServerAdminConfigProperties extends AbstractRidualProperties {

	/**
	 * Public and mutable; buildNodedBeans uses it when the entry at index 0 has no value.
	 */
	public static String defaultStaticDir = null;

	public static final String ADMIN_NAME = "admin.name";
	public static final String ADMIN_MAIL = "admin.mail";

	private static final String[] PROPERTY_NAMES = new String[] { ADMIN_NAME,
			ADMIN_MAIL };

	private static final int INDEXSTATIC_DIR = 0;

	private static final File FILE = new File(new File(System
			.getProperty("user.home"), ".ridual"),
			"RidualServerAdminConfig.properties");

	private static RidualServerAdminConfigProperties instance = null;

	private RidualServerAdminConfigProperties() {
		super(FILE);
	}

	/**
	 * Synchronized so that concurrent first calls create and load only one instance; IOExceptions
	 * other than a missing file reach the caller.
	 */
	public static synchronized RidualServerAdminConfigProperties getInstance()
			throws IOException {
		if (instance == null) {
			instance = new RidualServerAdminConfigProperties();
			try {
				instance.load();
			} catch (FileNotFoundException e) {
			}
		}
		return instance;
	}

	/**
	 * Returns one item per name in PROPERTY_NAMES order, which gives two items: admin.name, then
	 * admin.mail. Index 0 takes defaultStaticDir when its value is absent or empty.
	 */
	public List buildNodedBeans() {

		int len = PROPERTY_NAMES.length;
		List list = new ArrayList();
		for (int i = 0; i < len; i++) {
			String nm = PROPERTY_NAMES[i];
			String val = this.getString(nm);
			if (i == INDEXSTATIC_DIR && val == null) {
				val = defaultStaticDir;
			}
			list.add(new RidualServerConfigItem(nm, val));
		}
		return list;
	}
}
