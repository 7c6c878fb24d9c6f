/*
 * Tracks robot runs: save creates a row stamped with this server's configured name, the given type
 * and its creation time, and the two update methods later set its begin and completion timestamps
 * by id. Each database failure is logged through RidualServerLogDAO under DB.Robots and then
 * rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.Date;

import jp.co.pelvaza.ridual.r2.db.bean.common.RobotsBean;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;

public class RobotsDAO extends DefaultCommonDAO {
    /**
     * Shared single instance, exposed as a public field; the private constructor keeps others from
     * creating more.
     */
    public static final RobotsDAO instance = new RobotsDAO();

    private RobotsDAO() {
        super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED);
    }

    public RobotsBean save( final String type ) throws Throwable {
        try {
            final RidualServerConfigProperties rscp =
                    RidualServerConfigProperties.getInstance();
            final RobotsBean bean = new RobotsBean();
            // The server name comes from the "ridual.server.name" configuration property.
            bean.setRidualServerName(rscp.getString("ridual.server.name"));
            bean.setType( type );
            bean.setTimestampBirth(new Date());
            // The caller gets back the same bean that was saved.
            super.save( bean );

            return bean;
        } catch ( final Throwable e ) {
            RidualServerLogDAO.getInstance().record(
                    RidualServerLogDAO.METHOD_DB_ROBOTS, e );
            throw e;
        }
    }

    public void updateTimestampBegin( final Integer id ) throws Throwable {
        try {
            super.updateByName( "robots.updateTimestampBegin",
                    new Object[] { new Date(), id } );
        } catch ( final Throwable e ) {
            RidualServerLogDAO.getInstance().record(
                    RidualServerLogDAO.METHOD_DB_ROBOTS, e );
            throw e;
        }
    }

    public void updateTimestampComplete( final Integer id ) throws Throwable  {
        try {
            super.updateByName( "robots.updateTimestampComplete",
                    new Object[] { new Date(), id } );
        } catch ( final Throwable e ) {
            RidualServerLogDAO.getInstance().record(
                    RidualServerLogDAO.METHOD_DB_ROBOTS, e );
            throw e;
        }
    }
}
