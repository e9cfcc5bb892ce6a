/*
 * Maps one contact row to a Java object and lazily links it to its UserBean through userId.
 * __setDaoSession supplies the session and the contact DAO. Without them the entity is detached:
 * getUser returns only its cache, and delete, update and refresh throw DaoException. The user
 * object, userId and the last resolved key change together under the instance lock.
 */
package com.zenvenia.mami.dataimpl.beans;

import com.zenvenia.mami.dataimpl.beans.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table t_contact.
 */
public class CMContactBean implements java.io.Serializable {

    private String contactCode;
    private String realName;
    private String py;
    private String allpy;
    private String telPhone;
    /**
     * Nullable Integer, so an unset value stays null rather than 0.
     */
    private Integer isAttention;
    /**
     * Foreign key read by getUser; changing it through setUserId leaves the cached user in place
     * until the next getUser sees a different key object and reloads.
     */
    private String userId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CMContactBeanDao myDao;

    /**
     * Cached target of the userId relation; user__resolvedKey records the key it was loaded for,
     * and null there means nothing is resolved yet.
     */
    private UserBean user;
    private String user__resolvedKey;


    public CMContactBean() {
    }

    public CMContactBean(String contactCode) {
        this.contactCode = contactCode;
    }

    public CMContactBean(String contactCode, String realName, String py, String allpy, String telPhone, Integer isAttention, String userId) {
        this.contactCode = contactCode;
        this.realName = realName;
        this.py = py;
        this.allpy = allpy;
        this.telPhone = telPhone;
        this.isAttention = isAttention;
        this.userId = userId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, which detaches the entity, so the operations below
        // throw.
        myDao = daoSession != null ? daoSession.getCMContactBeanDao() : null;
    }

    public String getContactCode() {
        return contactCode;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getAllpy() {
        return allpy;
    }

    public void setAllpy(String allpy) {
        this.allpy = allpy;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public Integer getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(Integer isAttention) {
        this.isAttention = isAttention;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** To-one relationship, resolved on first access. */
    public UserBean getUser() {
        // Example: after setUserId with a new key object, the resolved key fails the != check and
        // the user is loaded again. A user that is present with no resolved key is adopted
        // instead, and its id is copied into userId.
        String __key = this.userId;
        if (user != null && user__resolvedKey == null) {
            setUser(user);
        } else if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                return user;
            }
            UserBeanDao targetDao = daoSession.getUserBeanDao();
            // The load runs outside the lock; only the two assignments are guarded, so the object
            // and its key change as a pair for other lock holders.
            UserBean userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(UserBean user) {
        synchronized (this) {
            this.user = user;
            // Setting null also clears userId, so the contact drops its link instead of keeping a
            // stale key.
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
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
