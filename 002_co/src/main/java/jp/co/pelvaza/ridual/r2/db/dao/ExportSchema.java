/*
 * exportIfNotExists takes the dialect and connection settings from the configuration and opens one
 * connection through a ConnectionProvider. It reads the database metadata, then walks every
 * physical table mapping and issues CREATE TABLE and CREATE INDEX statements only for what the
 * metadata does not report. The statement, connection and provider are closed in nested finally
 * blocks in reverse order of opening. The work is committed only when the connection is not in
 * auto-commit mode.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.cfg.Configuration;
import org.hibernate.connection.ConnectionProvider;
import org.hibernate.connection.ConnectionProviderFactory;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.Mapping;
import org.hibernate.mapping.Index;
import org.hibernate.mapping.Table;
import org.hibernate.tool.hbm2ddl.DatabaseMetadata;
import org.hibernate.tool.hbm2ddl.TableMetadata;

/**
 * Creates the tables and indexes of a {@link Configuration} that the database lacks, under the
 * table names the configuration holds at the time of the call.
 */
class ExportSchema {

    /** 対象の設定 */
    private final Configuration cfg;


    /**
     * @param cfg 接続設定とマッピングを読み込み済みの設定
     */
    public ExportSchema(final Configuration cfg) {
        // Held rather than copied, so table names changed on the configuration later are used by
        // the next call.
        this.cfg = cfg;
    }


    /**
     * Tables and indexes that exist are left alone, so calling this again does nothing.
     * @throws SQLException DDL実行時に例外発生
     * @throws HibernateException 接続またはダイアレクトの準備に失敗
     */
    public void exportIfNotExists() throws SQLException, HibernateException {
        final Dialect dialect = Dialect.getDialect(this.cfg.getProperties());
        final Properties props = new Properties();
        // Dialect defaults go in first, so a configuration property with the same key overrides
        // them.
        props.putAll(dialect.getDefaultProperties());
        props.putAll(this.cfg.getProperties());
        // The mapping is passed to each sqlCreateString call, which builds the DDL.
        final Mapping mapping = this.cfg.buildMapping();

        // A new provider is made on every call and closed at the end of it.
        final ConnectionProvider provider = ConnectionProviderFactory.newConnectionProvider(props);
        try {
            final Connection connection = provider.getConnection();
            try {
                // Metadata is read through the same connection that runs the DDL.
                final DatabaseMetadata meta = new DatabaseMetadata(connection, dialect);
                final Statement stmt = connection.createStatement();
                try {
                    final Iterator tables = this.cfg.getTableMappings();
                    while (tables.hasNext()) {
                        final Table table = (Table)tables.next();
                        // Mappings that are not physical tables have no DDL of their own to run.
                        if (!table.isPhysicalTable()) {
                            continue;
                        }
                        final TableMetadata tableMeta = meta.getTableMetadata(
                            table.getName(), table.getSchema(),
                            // Without a catalog the driver may find a same-named table of another database.
                            (table.getCatalog() == null) ? connection.getCatalog() : table.getCatalog(),
                            table.isQuoted()
                        );
                        // A null result means the table was not found, so it is created with no
                        // default catalog or schema.
                        if (tableMeta == null) {
                            stmt.executeUpdate(table.sqlCreateString(dialect, mapping, null, null));
                        }

                        final Iterator indexes = table.getIndexIterator();
                        while (indexes.hasNext()) {
                            final Index index = (Index)indexes.next();
                            // A table created just above still has null metadata, so all of its
                            // indexes are created. An existing table gets only the indexes whose
                            // names the metadata lacks.
                            if (tableMeta == null || tableMeta.getIndexMetadata(index.getName()) == null) {
                                stmt.executeUpdate(index.sqlCreateString(dialect, mapping, null, null));
                            }
                        }
                    }
                } finally {
                    stmt.close();
                }
                // Commits only outside auto-commit, so the created objects are committed before
                // the connection goes back to the provider.
                if (!connection.getAutoCommit()) {
                    connection.commit();
                }
            } finally {
                provider.closeConnection(connection);
            }
        } finally {
            provider.close();
        }
    }
}
