/*
 * Base for DAOs that work on the common database rather than a per-project one. Every other
 * protected method forwards the matching DefaultDAO operation together with the factory from
 * getSessionFactory. Subclasses therefore call save, update, load and the named-query methods
 * without passing a factory or a project id. The isolation level is fixed at construction and
 * picks which common factory SessionFactoryController returns.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;

abstract class DefaultCommonDAO extends DefaultDAO {

	/**
	 * Set once in the constructor and passed on every getSessionFactory call, so one instance
	 * always uses the same common factory.
	 */
	private final int isolation;

	protected DefaultCommonDAO(int isolation){
		this.isolation = isolation;
	}

	protected void save(Object obj) throws Throwable {
		 super.save(obj, getSessionFactory());
	}
	protected void save(Object[] objs) throws Throwable {
		 super.save(objs, getSessionFactory());
	}
	protected void update(Object[] objs) throws Throwable {
		super.update(objs, getSessionFactory());
	}
	protected void update(Object obj) throws Throwable {
		super.update(obj, getSessionFactory());
	}
	protected Object load(Class clazz, Serializable id) throws Throwable {
		return super.load(clazz, id, getSessionFactory());
	}
	protected List findByName(String hqlName) throws Throwable {
		return super.findByName(hqlName, getSessionFactory());
	}
	protected List findByName(String hqlName, Integer para) throws Throwable {
		return super.findByName(hqlName, para, getSessionFactory());
	}
	protected List findByName(String hqlName, String para) throws Throwable {
		return super.findByName(hqlName, para, getSessionFactory());
	}
	protected Object findUniqueByName(String hqlName, Integer para) throws Throwable {
		return super.findUniqueByName(hqlName, para, getSessionFactory());
	}
	protected void updateByName(String hqlName, Integer para) throws Throwable {
		super.updateByName(hqlName, para, getSessionFactory());
	}
	protected void updateByName(String hqlName, Object [] paras)  throws Throwable {
		super.updateByName(hqlName, paras, getSessionFactory());
	}
	protected void updateBeansByName(String hqlName, Object [] beans)  throws Throwable {
		super.updateBeansByName(hqlName, beans, getSessionFactory());
	}
	protected int countByName(String hqlName, Object [] paras)  throws Throwable {
		return super.countByName(hqlName, paras, getSessionFactory());
	}

	/**
	 * Looked up from the SessionFactoryController singleton on each call rather than cached here.
	 * It can fail with configuration, SQL, IO or Hibernate errors, and every forwarding method
	 * passes those on.
	 */
	protected SessionFactory getSessionFactory() throws HibernateException, SQLException, IOException, DBConfigException {
		return SessionFactoryController.getInstance().getCommonFactory(isolation);
	}

}
