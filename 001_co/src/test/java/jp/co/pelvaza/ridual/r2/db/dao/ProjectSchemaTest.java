/*
 * Checks that SessionFactoryController creates a project's tables on the first factory request and
 * that SessionFactoryController.dropProjectSchema removes them. The project's tables are named
 * from its id written as eight hex digits. A second request, made through a rebuilt controller,
 * must leave the index count unchanged. Another test points the port at a closed one, expects the
 * common factory to fail, restores the port, and expects success from the same instance. Tables
 * and indexes are counted through a root JDBC connection.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A project's tables are made on first use, under its id, and dropped with it. */
class ProjectSchemaTest {

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	/**
	 * Returns {tables, indexes} for names starting with prefix. The statistics view has one row
	 * per index column, and the escaped underscore makes 'IDX\_%' match a literal "IDX_".
	 */
	private static int[] tablesAndIndexes(String prefix) throws Exception {
		Connection c = TestDB.rootConnection();
		try {
			ResultSet rs = c.createStatement().executeQuery(
					"select count(distinct table_name), sum(index_name like 'IDX\\_%') from information_schema.statistics"
					+ " where table_schema = database() and table_name like '" + prefix + "%'");
			rs.next();
			int[] r = { rs.getInt(1), rs.getInt(2) };
			rs = c.createStatement().executeQuery("select count(*) from information_schema.tables"
					+ " where table_schema = database() and table_name like '" + prefix + "%'");
			rs.next();
			// The table count is replaced from information_schema.tables, because statistics lists
			// only tables that have at least one index.
			r[0] = rs.getInt(1);
			return r;
		} finally {
			// Closed even when a query throws, so failures do not leak root connections.
			c.close();
		}
	}

	@Test
	void projectTablesAreCreatedOnceAndDropped() throws Throwable {
		// Only the low 16 bits of the clock are added, so ids vary between runs. For example,
		// 0x1234 gives pid 0x7a001234 and prefix "7a001234".
		Integer pid = Integer.valueOf(0x7a000000 + (int) (System.nanoTime() & 0xffff));
		String prefix = String.format("%08x", pid);
		// The first request creates the project's tables.
		SessionFactoryController.getInstance().getProjectFactory(pid, SessionFactoryController.ISOLATION_SERIALIZABLE);
		int[] made = tablesAndIndexes(prefix);
		assertEquals(15, made[0]);
		assertTrue(made[1] > 0);

		// A rebuilt controller with another isolation level asks again; an unchanged index count
		// means the second pass added none.
		SessionFactoryController.rebuildInstance();
		SessionFactoryController.getInstance().getProjectFactory(pid, SessionFactoryController.ISOLATION_READ_UNCOMMITTED);
		assertEquals(made[1], tablesAndIndexes(prefix)[1]);

		// After the drop, no table with the prefix remains.
		SessionFactoryController.getInstance().dropProjectSchema(pid);
		assertEquals(0, tablesAndIndexes(prefix)[0]);
	}

	@Test
	void commonFactoryIsBuiltOnceTheDatabaseAnswers() throws Throwable {
		RidualServerConfigProperties props = RidualServerConfigProperties.getInstance();
		// Rebuilt first, so the failing request runs on a new instance rather than one that
		// earlier tests used.
		SessionFactoryController.rebuildInstance();
		// Nothing answers on this port, so building the factory must fail.
		props.setProperty(RidualServerConfigProperties.CONNECTION_PORT, "1");
		try {
			assertThrows(Exception.class, () -> SessionFactoryController.getInstance().getCommonFactory(SessionFactoryController.ISOLATION_SERIALIZABLE));
		} finally {
			// Restored in finally, so a failed assertion does not leave later tests on the bad
			// port.
			props.setProperty(RidualServerConfigProperties.CONNECTION_PORT, TestDB.PORT);
		}
		// The same instance now succeeds, so the earlier failure was not kept.
		assertNotNull(SessionFactoryController.getInstance().getCommonFactory(SessionFactoryController.ISOLATION_SERIALIZABLE));
	}
}
