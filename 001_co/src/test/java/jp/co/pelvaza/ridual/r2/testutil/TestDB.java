package jp.co.pelvaza.ridual.r2.testutil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;

/**
 * Test database for every DB test (module co exports it in its test-jar).
 * <p>
 * Use: call {@code TestDB.setUp()} first thing, in a {@code @BeforeAll} or a static initializer,
 * before the test touches any project class; the JVM's {@code user.home} is then a fresh temp dir
 * (the settings file path is fixed when RidualServerConfigProperties loads). setUp creates, once
 * per JVM, a MariaDB database and a user with a password through root (empty password) at
 * 127.0.0.1:3306, and writes db.dbms, db.host, db.port, db.dbname, user and password to
 * ~/.ridual/RidualServerConfig.properties through the program's own RidualServerConfigProperties.
 * The database is dropped when the JVM exits. {@link #HOME}, {@link #DBNAME}, {@link #USER} and
 * {@link #PASSWORD} tell what was made.
 */
public final class TestDB {

	public static final String HOST = "127.0.0.1";
	public static final String PORT = "3306";
	public static final String USER = "ridualtest";
	public static final String PASSWORD = "ridualtest-pw";
	/**
	 * A base-36 nanoTime suffix per JVM, so concurrent runs against one server use separate
	 * databases.
	 */
	public static final String DBNAME = "ridualtest_" + Long.toString(System.nanoTime(), 36);
	public static final File HOME;

	static {
		try {
			HOME = Files.createTempDirectory("ridual-home").toFile();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		// Set in the static initializer so the value is in place before
		// RidualServerConfigProperties loads and fixes its settings path, provided TestDB is
		// touched first.
		System.setProperty("user.home", HOME.getPath());
	}

	/**
	 * Read and written only inside the synchronized setUp.
	 */
	private static boolean done = false;

	private TestDB() {
	}

	/**
	 * Makes the database, the user and the settings file once per JVM; later calls do nothing.
	 */
	public static synchronized void setUp() throws Exception {
		if (done) {
			return;
		}
		Connection con = DriverManager.getConnection("jdbc:mariadb://" + HOST + ":" + PORT + "/", "root", "");
		try {
			Statement st = con.createStatement();
			st.execute("CREATE DATABASE `" + DBNAME + "` CHARACTER SET utf8mb4");
			String[] hosts = { "localhost", "127.0.0.1", "%" };
			for (int i = 0; i < hosts.length; i++) {
				String account = "'" + USER + "'@'" + hosts[i] + "'";
				// IF NOT EXISTS, because the user outlives the database and is reused by later
				// JVMs; only the grant is per database.
				st.execute("CREATE USER IF NOT EXISTS " + account + " IDENTIFIED BY '" + PASSWORD + "'");
				st.execute("GRANT ALL PRIVILEGES ON `" + DBNAME + "`.* TO " + account);
			}
			st.close();
		} finally {
			con.close();
		}
		// Registered only once the database exists. The hook drops the database but not the user.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					Connection c = DriverManager.getConnection("jdbc:mariadb://" + HOST + ":" + PORT + "/", "root", "");
					Statement st = c.createStatement();
					// Limits the wait on metadata locks to 10 s, so a connection still open at
					// exit cannot hold up shutdown for long.
					st.execute("SET SESSION lock_wait_timeout = 10");
					st.execute("DROP DATABASE IF EXISTS `" + DBNAME + "`");
					c.close();
				} catch (Exception e) {
				}
			}
		});

		RidualServerConfigProperties props = RidualServerConfigProperties.getInstance();
		props.setProperty(RidualServerConfigProperties.CONNECTION_DBMS, "MariaDB");
		props.setProperty(RidualServerConfigProperties.CONNECTION_HOST, HOST);
		props.setProperty(RidualServerConfigProperties.CONNECTION_PORT, PORT);
		props.setProperty(RidualServerConfigProperties.CONNECTION_DBNAME, DBNAME);
		props.setProperty(RidualServerConfigProperties.CONNECTION_USERNAME, USER);
		props.setPropertyS(RidualServerConfigProperties.CONNECTION_PASSWORD, PASSWORD);
		// Writes the settings file, so the program's own configuration loading finds these
		// connection values.
		props.store();
		// Set last: if any step above throws, done stays false and a later call runs setUp again
		// from the start.
		done = true;
	}

	/**
	 * A root connection to the test database, for checks the DAOs cannot make (e.g. listing tables).
	 */
	public static Connection rootConnection() throws Exception {
		// Connects to DBNAME as root, not as the test user.
		return DriverManager.getConnection("jdbc:mariadb://" + HOST + ":" + PORT + "/" + DBNAME, "root", "");
	}
}
