/*
 * Accesses per-project image rows through one shared instance that uses read-uncommitted
 * isolation. It offers load, save, replacing the JPEG image, listing by history and deleting by
 * id. Each failure is logged under "DB.Image" and rethrown.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.awt.image.BufferedImage;

import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;

import org.hibernate.HibernateException;

public class ImageDAO extends DefaultProjectDAO {
    public static final ImageDAO instance = new ImageDAO();
    
    private ImageDAO() { super(SessionFactoryController.ISOLATION_READ_UNCOMMITTED); }

    /**
     * Caches the bean Class after the first load looks it up by name; it is static, so every use
     * shares it.
     */
    static Class beanClass;
    public ImageBean load(Integer projectId, Integer id) throws Throwable {
        try {
            Class clazz = this.beanClass;
            if(clazz == null) {
                try {
                    clazz = Class.forName("jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean");
                } catch(ClassNotFoundException e) {
                    // A missing class becomes NoClassDefFoundError; it is still a Throwable, so
                    // the outer catch logs and rethrows it.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                this.beanClass = clazz;
            }
            return (ImageBean) super.load(projectId, clazz, id);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.Image", e);
            throw e;
        }
    }

    /**
     * Only HibernateException is logged here; other throwables propagate without a log record.
     */
    public void save(Integer projectId, ImageBean bean) throws Throwable {
        try {
            super.save(projectId, bean);
        } catch(HibernateException e) {
            RidualServerLogDAO.getInstance().record("DB.Image", e);
            throw e;
        }
    }

    /**
     * Loads the bean, replaces its image and writes it back in separate calls. A failure inside
     * load is logged by load and again here, so it is recorded twice.
     */
    public void updateJpeg(Integer projectId, Integer id, BufferedImage thum) throws Throwable {
        try {
            ImageBean bean = load(projectId, id);
            bean.setJpegImage(thum);
            super.update(projectId, bean);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.Image", e);
            throw e;
        }
    }

    public ImageBean[] findByHistoryId(Integer projectId, Integer historyId) throws Throwable {
        try {
            // Each row of the named query must be an ImageBean, or the typed toArray throws
            // ArrayStoreException.
            return (ImageBean[]) super.findByName(projectId, "image.findByHistoryId", historyId).toArray(new ImageBean[0]);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.Image", e);
            throw e;
        }
    }

    public void deleteById(Integer projectId, Integer id) throws Throwable {
        try {
            super.updateByName(projectId, "image.deleteById", id);
        } catch(Throwable e) {
            RidualServerLogDAO.getInstance().record("DB.Image", e);
            throw e;
        }
    }
}
