/*
 * Accesses project configuration rows in the common database through one shared instance that uses
 * read-uncommitted isolation. It supports saving, loading one row by project id and loading all
 * rows. Each failure is logged under "DB.Project" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;

public class ProjectConfigDAO extends DefaultCommonDAO {
    public static final ProjectConfigDAO instance = new ProjectConfigDAO();
    
    private ProjectConfigDAO() { super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED); }

    public void save(ProjectConfigBean config) throws Throwable {
        try {
            super.save(config);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.Project", e);
            throw e;
        }
    }

    /**
     * Caches the bean Class after the first load looks it up by name; it is static, so every use
     * shares it.
     */
    static Class beanClass;
    /**
     * The project id is the key passed to load. The method is protected, so only this package and
     * subclasses can call it.
     */
    protected ProjectConfigBean load(Integer projectId) throws Throwable {
        try {
            Class clazz = this.beanClass;
            if(clazz == null) {
                try {
                    clazz = Class.forName("jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean");
                } catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                this.beanClass = clazz;
            }
            return (ProjectConfigBean) super.load(clazz, projectId);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.Project", e);
            throw e;
        }
    }

    /**
     * The no-argument overload returns every row from the "projectConfig.findAll" query as a list.
     */
    public List load() throws Throwable {
        try {
            return super.findByName("projectConfig.findAll");
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.Project", e);
            throw e;
        }
    }
}
