/*
 * Turns DefaultDAO operations into ones keyed by an id. A subclass maps the id to a
 * SessionFactory, and each method here looks up that factory and hands it to the matching parent
 * method, which brings the parent's retry loop and transaction handling with it.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;

abstract class DefaultIdDAO extends DefaultDAO{
	/**
	 * The isolation level is fixed per DAO instance and passed along with the id when a factory is
	 * requested, so one DAO always uses the same level.
	 */
	protected final int isolation;

	protected DefaultIdDAO(int isolation){
		this.isolation = isolation;
	}

	/**
	 * Must return the factory for the given id. It is called before any retry loop starts, so its
	 * own failures go straight to the caller and are not retried.
	 */
	protected abstract SessionFactory getSessionFactory(Integer id) throws HibernateException, IOException, SQLException, DBConfigException;

	// save
	protected void save(Integer id, Object bean) throws Throwable{
		// Arguments are reordered: the id picks the factory, and the rest go to the parent in the
		// parent's order.
		super.save(bean, this.getSessionFactory(id));
	}

	protected void save(Integer id, Object[] beans) throws Throwable{
		super.save(beans, this.getSessionFactory(id));
	}

	//update
	protected void update(Integer id, Object bean) throws Throwable{
		super.update(bean, this.getSessionFactory(id));
	}

	// load
	protected Object load(Integer id, Class clazz, Serializable key) throws Throwable{
		return super.load(clazz, key, this.getSessionFactory(id));
	}

	// loadOrSave
	protected LoadOrSaveContainer loadOrSave(Integer id, String hqlName, Object bean) throws Throwable{
		return super.loadOrSave(hqlName, bean, this.getSessionFactory(id));
	}

	protected Object loadByName(Integer id, String hqlName, Integer indexOne) throws Throwable{
		return super.loadByName(hqlName, indexOne, this.getSessionFactory(id));
	}

	// find by query
	protected List findByName(Integer id, String hqlname, Object[] indecies) throws Throwable{
		return super.findByName(hqlname, indecies, this.getSessionFactory(id));
	}

	protected List findByName(Integer id, String hqlname, String indexOne) throws Throwable{
		return super.findByName(hqlname, indexOne, this.getSessionFactory(id));
	}

	protected List findByName(Integer id, String hqlname) throws Throwable{
		return super.findByName(hqlname, this.getSessionFactory(id));
	}

	/**
	 * An Object argument is bound as a bean's named properties; passing an Integer or String
	 * variable picks the positional overloads instead.
	 */
	protected List findByName(Integer id, String hqlname, Object indexOne) throws Throwable{
		return super.findByName(hqlname, indexOne, this.getSessionFactory(id));
	}

	/**
	 * The Integer form binds index 0 positionally through the parent's Session overload.
	 */
	protected List findByName(Integer id, String hqlname, Integer indexOne) throws Throwable{
		return super.findByName(hqlname, indexOne, this.getSessionFactory(id));
	}

	// update by query
	protected void updateByName(Integer id, String hqlname, Integer indexOne) throws Throwable{
		super.updateByName(hqlname, indexOne, this.getSessionFactory(id));
	}

	//countByName
	protected int countByName(Integer id, String hqlname, Object[] indecies) throws Throwable{
		return super.countByName(hqlname, indecies, this.getSessionFactory(id));
	}

	protected int countByName(Integer id, String hqlname, Integer indexOne) throws Throwable{
		return super.countByName(hqlname, indexOne, this.getSessionFactory(id));
	}

	protected int countByName(Integer id, String hqlname) throws Throwable{
		return super.countByName(hqlname, this.getSessionFactory(id));
	}

	//findUniqueByName
	protected Object findUniqueByName(Integer id, String hqlname, Object[] indecies) throws Throwable{
		return super.findUniqueByName(hqlname, indecies, this.getSessionFactory(id));
	}

	protected Object findUniqueByName(Integer id, String hqlname, Integer indexOne) throws Throwable{
		return super.findUniqueByName(hqlname, indexOne, this.getSessionFactory(id));
	}
}
