/*
 * Holds one exchange record: plain fields, plus foreign-key strings that point to a PresentModel
 * (present_greenid) and a UserModel (user). Each reference is exposed as a lazily resolved to-one
 * relation, cached together with the key it was resolved for. A DAO session arrives through
 * __setDaoSession. The relation getters load through that session, and delete, update and refresh
 * delegate to the record's own DAO, throwing DaoException while none is attached.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class ExchangeRecordModel implements Serializable {

    private String exchangeRecordCode;
    private String present_greenid;
    private String user;
    private String claimedTime;
    private int exchangeStatus;
    private String exchangeKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExchangeRecordModelDao myDao;

    /**
     * Caches the resolved present. It is paired with exchangePresent__resolvedKey, which records
     * the present_greenid value this object was loaded or set for.
     */
    private PresentModel exchangePresent;
    private String exchangePresent__resolvedKey;

    /**
     * Caches the resolved user, paired with exchangeUser__resolvedKey in the same way as the
     * present.
     */
    private UserModel exchangeUser;
    private String exchangeUser__resolvedKey;


    public ExchangeRecordModel() {
    }

    public ExchangeRecordModel(String exchangeRecordCode) {
        this.exchangeRecordCode = exchangeRecordCode;
    }

    public ExchangeRecordModel(String exchangeRecordCode, String present_greenid, String user, String claimedTime, int exchangeStatus, String exchangeKey) {
        this.exchangeRecordCode = exchangeRecordCode;
        this.present_greenid = present_greenid;
        this.user = user;
        this.claimedTime = claimedTime;
        this.exchangeStatus = exchangeStatus;
        this.exchangeKey = exchangeKey;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session clears myDao as well, so delete, update and refresh throw until
        // the record is attached again.
        myDao = daoSession != null ? daoSession.getExchangeRecordModelDao() : null;
    }

    public String getExchangeRecordCode() {
        return exchangeRecordCode;
    }

    public void setExchangeRecordCode(String exchangeRecordCode) {
        this.exchangeRecordCode = exchangeRecordCode;
    }

    public String getPresent_greenid() {
        return present_greenid;
    }

    public void setPresent_greenid(String present_greenid) {
        this.present_greenid = present_greenid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getClaimedTime() {
        return claimedTime;
    }

    public void setClaimedTime(String claimedTime) {
        this.claimedTime = claimedTime;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(int exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public String getExchangeKey() {
        return exchangeKey;
    }

    public void setExchangeKey(String exchangeKey) {
        this.exchangeKey = exchangeKey;
    }

    /** To-one relationship, resolved on first access. */
    public PresentModel getExchangePresent() {
        // A non-null cached present takes precedence: setExchangePresent rewrites present_greenid
        // and the resolved key from that present's code. A load happens only when nothing is
        // cached and the resolved key differs from present_greenid.
        String __key = this.present_greenid;
        if (exchangePresent != null) {
            this.setExchangePresent(exchangePresent);
        } else if (exchangePresent__resolvedKey == null || !exchangePresent__resolvedKey.equals(__key)) {
            // Without a session, this returns a new empty PresentModel on every call, and caches
            // nothing.
            if(daoSession == null){
                return new PresentModel();
            }
            PresentModelDao targetDao = daoSession.getPresentModelDao();
            PresentModel presentNew = targetDao.load(__key);
            // The object and its key are assigned together under the instance lock, so the setter
            // never sees one updated without the other.
            synchronized (this) {
                exchangePresent = presentNew;
                exchangePresent__resolvedKey = __key;
            }
        }
        return exchangePresent;
    }

    public void setExchangePresent(PresentModel exchangePresent) {
        synchronized (this) {
            this.exchangePresent = exchangePresent;
            // Keeps the foreign key and the resolved key in step with the object. A null present
            // clears both.
            present_greenid = exchangePresent == null ? null : exchangePresent.getPresentCode();
            exchangePresent__resolvedKey = present_greenid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserModel getExchangeUser() {
        // Follows the same steps as getExchangePresent: a cached user wins and re-syncs the user
        // key, and a load happens only when the key differs from the one last resolved.
        String __key = this.user;
        if (exchangeUser != null) {
            this.setExchangeUser(exchangeUser);
        } else if (exchangeUser__resolvedKey == null || !exchangeUser__resolvedKey.equals(__key)) {
            if(daoSession == null){
                // Without a session, this returns a new empty UserModel on every call, and caches
                // nothing.
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            UserModel userInfoNew = targetDao.load(__key);
            synchronized (this) {
                exchangeUser = userInfoNew;
                exchangeUser__resolvedKey = __key;
            }
        }
        return exchangeUser;
    }

    public void setExchangeUser(UserModel exchangeUser) {
        synchronized (this) {
            this.exchangeUser = exchangeUser;
            // Setting null clears both the user key and the resolved key.
            user = exchangeUser == null ? null : exchangeUser.getUserCode();
            exchangeUser__resolvedKey = user;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so a record built with new or deserialized has to
        // be attached first.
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
