/*
 * Builds and caches Hibernate SessionFactory objects, one per transaction isolation level, for a
 * shared schema and for per-project and per-history schemas whose table names carry an ID. Every
 * configuration goes through buildConfigureConfiguration, which reads a cfg.xml resource, fills in
 * the JDBC driver, dialect, URL and login from the server properties and adds indexes for ix_
 * columns. The ID path then renames and quotes each table and runs ExportSchema.exportIfNotExists
 * before a factory is built. Factories are cached per ID in two maps, each guarded by locking on
 * the map itself, and dropProjectSchema or dropHistorySchema evicts and closes them before
 * dropping the tables. Callers pick a factory with an ISOLATION_ constant, which indexes the
 * arrays of cfg.xml paths.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Table;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.xml.sax.EntityResolver;

/**
 * {@link SessionFactory}オブジェクトを配布する。
 *
 */
public class SessionFactoryController {


    /** トランザクション分離レベル：READ_UNCOMMITTED */
    public static final int ISOLATION_READ_UNCOMMITTED = 0;

    /** トランザクション分離レベル：SERIALIZABLE */
    public static final int ISOLATION_SERIALIZABLE = 1;


    /** トランザクション分離レベルの数 */
    public static final int ISOLATION_LEN = 2;


    /** hibernate:ドライバクラス名のキー */
    private static final String HIBERNATE_CFG_KEY_JDBC_DRIVER = "hibernate.connection.driver_class";

    /** hibernate:ダイアレクトのキー */
    private static final String HIBERNATE_CFG_KEY_DIALECT = "hibernate.dialect";

    /** hibernate:URLのキー */
    private static final String HIBERNATE_CFG_KEY_URL = "hibernate.connection.url";


    /** トランザクション分離レベルを設定する */
    private final String[] HIBERNATE_CFG_XML_COMMON = {
        "/jp/co/pelvaza/ridual/r2/db/hibernate/cfg/hibernate.common.readuncommitted.cfg.xml",
        "/jp/co/pelvaza/ridual/r2/db/hibernate/cfg/hibernate.common.serializable.cfg.xml",
    };


    /** トランザクション分離レベルを設定する */
    private final String[] HIBERNATE_CFG_XML_PROJECT = {
        "/jp/co/pelvaza/ridual/r2/db/hibernate/cfg/hibernate.project.readuncommitted.cfg.xml",
        "/jp/co/pelvaza/ridual/r2/db/hibernate/cfg/hibernate.project.serializable.cfg.xml",
    };


    /**
     * Indexed by the ISOLATION_ constants like the two arrays above; the null at
     * ISOLATION_READ_UNCOMMITTED means histories get no read-uncommitted factory, so
     * getHistoryFactory(id, ISOLATION_READ_UNCOMMITTED) returns null and dropSchema skips that
     * slot.
     */
    private final String[] HIBERNATE_CFG_XML_HISTORY = {
            null,
            "/jp/co/pelvaza/ridual/r2/db/hibernate/cfg/hibernate.history.serializable.cfg.xml",
    };


    /** 本インスタンス */
    private static SessionFactoryController instance = new SessionFactoryController();


    /** 一番単純な{@link SessionFactory}オブジェクト */
    private SessionFactory[] commonFactorys = null;


    /** プロジェクト用の{@link SessionFactory}オブジェクトのコンテナ */
    private final Map projectMap = new HashMap();


    /** 履歴用の{@link SessionFactory}オブジェクトのコンテナ */
    private final Map historyMap = new HashMap();


    /**
     * One resolver shared by every Configuration this instance builds; it is set on each one
     * before configure so entity references in the XML that configure reads are resolved through
     * it.
     */
    private final EntityResolver cfgEntityResolver = new HibernateEntityResolver();


    /**
     * デフォルトコンストラクタ。誰も使っちゃダメ。
     */
    private SessionFactoryController() {
    }


    /**
     * 本インスタンスを取得する。
     * @return 本インスタンス
     */
    public static SessionFactoryController getInstance() {
        // Returns whichever instance rebuildInstance last installed, or the one created when the
        // class was loaded.
        return instance;
    }


    /**
     * 本インスタンスを再構築する。こんなメソッドは使っちゃダメ。
     */
    public synchronized static void rebuildInstance() {
        // The new instance starts with empty caches, so later getInstance callers rebuild every
        // factory; references obtained earlier still point at the old instance and its factories.
        SessionFactoryController.instance = new SessionFactoryController();
    }


    /**
     * {@link SessionFactory}オブジェクトを取得する。
     * @param isolation トランザクションの分離レベル
     * @return 一番単純な{@link SessionFactory}オブジェクト
     * @throws SQLException DDL実行時に例外発生
     * @throws HibernateException {@link ExportSchema#exportIfNotExists()}内で例外発生
     * @throws IOException hibernate.cfg.xmlファイルの読込に失敗
     * @throws DBConfigException システム設定とサーバプロパティ設定にミスあり
     */
    public synchronized SessionFactory getCommonFactory(final int isolation)
        throws SQLException, HibernateException, IOException, DBConfigException
    {
        // The method is synchronized on this instance, so only one caller builds the array while
        // the others wait and then find it cached.
        if (this.commonFactorys == null) {
            final int len = this.HIBERNATE_CFG_XML_COMMON.length;
            final SessionFactory[] factorys = new SessionFactory[len];

            for (int i = 0; i < len; i++) {
                final String cfgXmlName = this.HIBERNATE_CFG_XML_COMMON[i];
                // A null path would leave a null slot, and getCommonFactory would return null for
                // that isolation level.
                if (cfgXmlName == null) {
                    factorys[i] = null;
                    continue;
                }

                // Each level gets its own Configuration; exportIfNotExists runs on it first and
                // the factory is then built from that same Configuration.
                final Configuration cfg = buildConfigureConfiguration(cfgXmlName);
                final ExportSchema schemaExporter = new ExportSchema(cfg);
                schemaExporter.exportIfNotExists();

                factorys[i] = cfg.buildSessionFactory();
            }
            // Kept only after every isolation level built; if a build throws, nothing is kept and
            // the next call retries.
            this.commonFactorys = factorys;
        }

        // isolation must be ISOLATION_READ_UNCOMMITTED (0) or ISOLATION_SERIALIZABLE (1); any
        // other value throws ArrayIndexOutOfBoundsException.
        return this.commonFactorys[isolation];
    }


    /**
     * プロジェクト毎の{@link SessionFactory}オブジェクトを取得する。
     * @param projectId プロジェクトID
     * @param isolation トランザクションの分離レベル
     * @return プロジェクト毎の{@link SessionFactory}オブジェクト
     * @throws HibernateException コンストラクタで例外発生
     * @throws SQLException DDL実行時に例外発生
     * @throws IOException hibernate.cfg.xmlファイルの読込に失敗
     * @throws DBConfigException システム設定とサーバプロパティ設定にミスあり
     */
    public SessionFactory getProjectFactory(final Integer projectId, final int isolation)
        throws HibernateException, SQLException, IOException, DBConfigException
    {
        // Locks projectMap rather than this instance, so project lookups do not wait on history
        // lookups or getCommonFactory; a missing entry is built while the lock is held, so callers
        // asking for other project IDs wait until that build ends.
        synchronized (this.projectMap) {
            SessionFactory[] factorys = (SessionFactory[])this.projectMap.get(projectId);
            if (factorys == null) {
                // Builds the factories for every isolation level at once; if any build throws,
                // nothing is put in the map and the next call for this ID starts over.
                factorys = buildIdSessionFactorys(
                    projectId, this.HIBERNATE_CFG_XML_PROJECT, new ProjectIdTableNameCraft()
                );
                this.projectMap.put(projectId, factorys);
            }

            // The same index rule as getCommonFactory applies: only 0 or 1 is in range.
            return factorys[isolation];
        }
    }


    /**
     * プロジェクト毎のテーブル名末尾にIDの付いたテーブルを削除する。
     * @param projectId プロジェクトID
     * @throws HibernateException 例外発生時
     * @throws SQLException 例外発生時
     * @throws IOException 例外発生時
     * @throws DBConfigException 例外発生時
     */
    public void dropProjectSchema(final Integer projectId)
        throws HibernateException, SQLException, IOException, DBConfigException
    {
        // Uses the same path array and name craft as getProjectFactory, so the tables dropped
        // carry the same names that were created for this ID.
        dropSchema(projectId, this.projectMap, this.HIBERNATE_CFG_XML_PROJECT, new ProjectIdTableNameCraft());
    }


    /**
     * 解析履歴毎の{@link SessionFactory}オブジェクトを作成する。
     * @param historyId 解析履歴ID
     * @param isolation トランザクションの分離レベル
     * @return 解析履歴毎の{@link SessionFactory}オブジェクト
     * @throws HibernateException コンストラクタで例外発生
     * @throws SQLException DDL実行時に例外発生
     * @throws IOException hibernate.cfg.xmlファイルの読込に失敗
     * @throws DBConfigException システム設定とサーバプロパティ設定にミスあり
     */
    public SessionFactory getHistoryFactory(final Integer historyId, final int isolation)
        throws HibernateException, SQLException, IOException, DBConfigException
    {
        // Follows the getProjectFactory scheme with its own lock, historyMap, and the history
        // cfg.xml paths.
        synchronized (this.historyMap) {
            SessionFactory[] factorys = (SessionFactory[])this.historyMap.get(historyId);
            if (factorys == null) {
                factorys = buildIdSessionFactorys(
                    historyId, this.HIBERNATE_CFG_XML_HISTORY, new HistoryIdTableNameCraft()
                );
                this.historyMap.put(historyId, factorys);
            }

            // Returns null for ISOLATION_READ_UNCOMMITTED, because that history path is null.
            return factorys[isolation];
        }
    }


    /**
     * 解析履歴毎のテーブル名末尾にIDの付いたテーブルを削除する。
     * @param historyId 解析履歴ID
     * @throws HibernateException 例外発生時
     * @throws SQLException 例外発生時
     * @throws IOException 例外発生時
     * @throws DBConfigException 例外発生時
     */
    public void dropHistorySchema(final Integer historyId)
        throws HibernateException, SQLException, IOException, DBConfigException
    {
        dropSchema(historyId, this.historyMap, this.HIBERNATE_CFG_XML_HISTORY, new HistoryIdTableNameCraft());
    }


    /**
     * Removes and closes the cached factories first so a later get rebuilds and recreates the
     * dropped tables.
     */
    private void dropSchema(final Integer id, final Map map, final String[] cfgnames, final AbstractIdTableNameCraft namecraft)
        throws HibernateException, SQLException, IOException, DBConfigException
    {
        // Eviction and closing happen under the same map lock the get methods use; the drop loop
        // below runs after that lock is released.
        synchronized (map) {
            final SessionFactory[] factorys = (SessionFactory[])map.remove(id);
            // factorys is null when nothing was cached for the ID, and null slots such as the
            // history read-uncommitted one are skipped.
            for (int i = 0; factorys != null && i < factorys.length; i++) {
                if (factorys[i] != null) {
                    factorys[i].close();
                }
            }
        }

        // Walks the paths from last to first: for a project the serializable configuration is used
        // before the read-uncommitted one, and for a history only the serializable path is used.
        for (int i = cfgnames.length - 1; 0 <= i; i--) {
            final String cfgname = cfgnames[i];
            if (cfgname == null) {
                continue;
            }

            // buildIdConfiguration also runs exportIfNotExists on the renamed tables before this
            // drop.
            final Configuration cfg = buildIdConfiguration(id, cfgname, namecraft);

            final SchemaExport schemaExport = new SchemaExport(cfg);
            // In Hibernate's drop(script, export), false prints no script and true executes the
            // DROP statements against the database.
            schemaExport.drop(false, true);
        }
    }


    /**
     * ID毎の{@link SessionFactory}オブジェクトを作成する。
     * @param id ID
     * @param hibernateCfgXmlNames hibernate.cfg.xmlファイルのパス名
     * @param tableNameCraft テーブル名へのIDの付加ロジック
     * @return ID毎の{@link SessionFactory}オブジェクト
     * @throws HibernateException コンストラクタで例外発生
     * @throws SQLException DDL実行時に例外発生
     * @throws IOException hibernate.cfg.xmlファイルの読込に失敗
     * @throws DBConfigException システム設定とサーバプロパティ設定にミスあり
     */
    private SessionFactory[] buildIdSessionFactorys(
        final Integer id, final String[] hibernateCfgXmlNames, final AbstractIdTableNameCraft tableNameCraft
    )
        throws HibernateException, SQLException, IOException, DBConfigException
    {
        // The result has the same length and order as the path array, so the index given by an
        // ISOLATION_ constant selects the matching factory.
        final int len = hibernateCfgXmlNames.length;
        final SessionFactory[] factorys = new SessionFactory[len];
        for (int i = 0; i < len; i++) {
            factorys[i] = buildIdSessionFactory(id, hibernateCfgXmlNames[i], tableNameCraft);
        }
        return factorys;
    }


    /**
     * ID毎の{@link SessionFactory}オブジェクトを作成する。
     * @param id ID
     * @param cfgname hibernate.cfg.xmlファイルのパス名
     * @param tableNameCraft テーブル名へのIDの付加ロジック
     * @return ID毎の{@link SessionFactory}オブジェクト
     * @throws HibernateException コンストラクタで例外発生
     * @throws SQLException DDL実行時に例外発生
     * @throws IOException hibernate.cfg.xmlファイルの読込に失敗
     * @throws DBConfigException システム設定とサーバプロパティ設定にミスあり
     */
    private SessionFactory buildIdSessionFactory(
        final Integer id, final String cfgname, final AbstractIdTableNameCraft tableNameCraft
    )
        throws HibernateException, SQLException, IOException, DBConfigException
    {
        final Configuration cfg = buildIdConfiguration(id, cfgname, tableNameCraft);
        // A null path gives a null Configuration and therefore a null slot in the factory array.
        return (cfg == null) ? null : cfg.buildSessionFactory();
    }


    /**
     * Returns null for a null path; otherwise returns a configuration whose tables are renamed for
     * the ID and passed to exportIfNotExists.
     */
    private Configuration buildIdConfiguration(
        final Integer id, final String cfgname, final AbstractIdTableNameCraft tableNameCraft
    )
        throws SQLException, HibernateException, IOException, DBConfigException
    {
        if (cfgname == null) {
            return null;
        }

        final Configuration cfg = buildConfigureConfiguration(cfgname);

        final Iterator classMappings = cfg.getClassMappings();
        while (classMappings.hasNext()) {
            // Each table is renamed to whatever craft returns for its mapped name and the ID, so
            // one set of mappings serves every ID.
            final Table table = ((PersistentClass)classMappings.next()).getTable();
            final String name = table.getName();
            table.setName(tableNameCraft.craft(name, id));
            // Quoted: an unquoted name such as 000000e1CONTENTS reads as a number in MariaDB.
            table.setQuoted(true);
        }

        // Runs after the renaming, so it works on the ID-specific table names.
        final ExportSchema schemaExporter = new ExportSchema(cfg);
        schemaExporter.exportIfNotExists();

        return cfg;
    }


    /**
     * Gives the shared base for both the common and the ID-specific configurations: the mappings
     * from the cfg.xml plus the connection settings from the server properties.
     */
    private Configuration buildConfigureConfiguration(final String xmlpath)
        throws HibernateException, IOException, DBConfigException
    {
        final Configuration cfg = new Configuration();
        cfg.setEntityResolver(this.cfgEntityResolver);
        cfg.configure(xmlpath);
        // Hibernate 3.6 binds the mapping files lazily; bind them now so the class mappings below
        // and in buildIdConfiguration are there to index and rename.
        cfg.buildMappings();


        final RidualServerConfigProperties serverProps = RidualServerConfigProperties.getInstance();

        final String dbms = serverProps.getString("db.dbms");
        final String dbhost = serverProps.getString("db.host");
        final String dbport = serverProps.getString("db.port");
        final String dbname = serverProps.getString("db.dbname");

        // All four settings must be present; if any is null, DBConfigException is thrown before
        // any connection property is set.
        if (dbms == null || dbhost == null || dbport == null || dbname == null) {
            throw new DBConfigException();
        }

        // The DB_PROPERTIES entry for the dbms value is split by SP_PATTERN into a driver class, a
        // dialect and a URL pattern; an entry with fewer than three fields throws
        // ArrayIndexOutOfBoundsException.
        final String[] para = Patterns.SP_PATTERN.split(RidualResource.DB_PROPERTIES.getString(dbms));
        // These are set after configure, so they take precedence over the same keys in the
        // cfg.xml.
        cfg.setProperty(HIBERNATE_CFG_KEY_JDBC_DRIVER, para[0]);
        cfg.setProperty(HIBERNATE_CFG_KEY_DIALECT, para[1]);
        cfg.setProperty(
            HIBERNATE_CFG_KEY_URL,
            new MessageFormat(para[2]).format(new Object[] {dbhost, dbport, dbname})
        );

        // The raw host, port and database name are also copied into the configuration's properties
        // under their server property keys.
        cfg.setProperty("db.host", serverProps.getString("db.host"));
        cfg.setProperty("db.port", serverProps.getString("db.port"));
        cfg.setProperty("db.dbname", serverProps.getString("db.dbname"));

        final String username = serverProps.getString("hibernate.connection.username");
        cfg.setProperty("hibernate.connection.username", username);

        final String password = serverProps.getStringS("hibernate.connection.password");
        cfg.setProperty("hibernate.connection.password", password);

        // Indexes are added to the base table mappings, before buildIdConfiguration renames the
        // tables.
        final Iterator classMappings = cfg.getClassMappings();
        while (classMappings.hasNext()) {
            final Table table = ((PersistentClass)classMappings.next()).getTable();

            configIndex(table);
        }

        return cfg;
    }


    /**
     * Each column whose name starts with ix_, in any letter case, is added to an index named IDX_
     * plus the column name; for example column ix_url goes into index IDX_ix_url, so every such
     * column gets its own index.
     */
    private void configIndex(final Table table) {
        final Iterator itrColumn = table.getColumnIterator();
        while (itrColumn.hasNext()) {
            final Column col = (Column)itrColumn.next();
            final String name = col.getName();
            if (name.toLowerCase().startsWith("ix_")) {
                table.getOrCreateIndex(new StringBuffer("IDX_").append(name).toString()).addColumn(col);
            }
        }
    }
}
