/*
 * Holds one product dictionary entry (id, name, parent id) as a greenDAO entity, with its child
 * entries loaded lazily through the DAO. A session must first be attached with __setDaoSession;
 * that sets both daoSession, which loads the child list, and myDao, which runs delete, update and
 * refresh. Without a session, those calls throw DaoException instead of touching the database.
 * firstLevel is a plain in-memory link that no DAO call reads or writes.
 */
package com.zenvenia.mami.dataimpl.beans;

import java.util.List;
import com.zenvenia.mami.dataimpl.beans.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table PRODUCT_DICT_BEAN.
 */
public class ProductDictBean implements java.io.Serializable {

    /**
     * Passed as the argument of the child-list query, so changing it after the list is cached has
     * no effect until resetProductDictBeanList is called.
     */
    private String id;
    private String name;
    private String parent;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductDictBeanDao myDao;

    /**
     * Cached child list: null means not loaded yet or reset. It is not transient, so a loaded list
     * is serialized together with the entity.
     */
    private List<ProductDictBean> productDictBeanList;

    /** The entry chosen under this one on the publish screens; not a column. */
    private transient ProductDictBean firstLevel;

    public ProductDictBean() {
    }

    public ProductDictBean(String id, String name, String parent) {
        this.id = id;
        this.name = name;
        this.parent = parent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Both references are derived from the one session, so passing null detaches the entity
        // for every DAO-backed call at once.
        myDao = daoSession != null ? daoSession.getProductDictBeanDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public ProductDictBean getFirstLevel() {
        return firstLevel;
    }

    public void setFirstLevel(ProductDictBean firstLevel) {
        this.firstLevel = firstLevel;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProductDictBean> getProductDictBeanList() {
        if (productDictBeanList == null) {
            if (daoSession == null) {
                // Reached only while nothing is cached, so a list loaded before the entity was
                // detached is still returned afterwards.
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDictBeanDao targetDao = daoSession.getProductDictBeanDao();
            // The query runs outside the lock, so two racing threads may both query; the check
            // below keeps only the first result, and both then return that same list.
            List<ProductDictBean> productDictBeanListNew = targetDao._queryProductDictBean_ProductDictBeanList(id);
            synchronized (this) {
                if(productDictBeanList == null) {
                    productDictBeanList = productDictBeanListNew;
                }
            }
        }
        return productDictBeanList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProductDictBeanList() {
        // Synchronized on the same monitor as the store in getProductDictBeanList, so a reset
        // cannot be overwritten half-way by a concurrent store.
        productDictBeanList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
