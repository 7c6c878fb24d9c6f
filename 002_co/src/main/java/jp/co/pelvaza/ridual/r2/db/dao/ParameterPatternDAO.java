/*
 * Accesses per-project parameter pattern rows through one shared instance that uses serializable
 * isolation. It loads a row by id, looking up the bean class once and caching it, and lists rows
 * by contents id. Failures are logged under "DB.ParameterPattern" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.project.ParameterPatternBean;

public class ParameterPatternDAO extends DefaultProjectDAO {
    public static final ParameterPatternDAO instance = new ParameterPatternDAO();
    
    private ParameterPatternDAO() { super(SessionFactoryController.ISOLATION_SERIALIZABLE); }
    
    /**
     * Caches the bean Class after the first load looks it up by name; it is static, so every use
     * shares it.
     */
    static Class beanClass;
    public ParameterPatternBean load(Integer projectId, Integer id) throws Throwable {
        try {
            Class clazz = this.beanClass;
            if(clazz == null) {
                try {
                    clazz = Class.forName("jp.co.pelvaza.ridual.r2.db.bean.project.ParameterPatternBean");
                } catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                this.beanClass = clazz;
            }
            return (ParameterPatternBean) super.load(projectId, clazz, id);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.ParameterPattern", e);
            throw e;
        }
    }

    /**
     * Returns the raw list of rows for the contents id, without converting it to an array.
     */
    public List findByContentsId(Integer projectId, Integer contentsId) throws Throwable {
        try {
            return super.findByName(projectId, "parameterPattern.findByContentsId", contentsId);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.ParameterPattern", e);
            throw e;
        }
    }
}
