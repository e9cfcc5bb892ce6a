/*
 * Holds a comment record as a serializable object that greenDAO persists through
 * ProductCommentDao, with two lazily loaded links to UserModel: getUserInfo resolves the user key
 * and getCommentedUserInfo resolves commented_user, both through UserModelDao. __setDaoSession
 * must supply a session before delete, update, refresh or either lookup can reach the database;
 * the session fields are transient, so a deserialized copy is detached. Each link keeps its key
 * field, cached UserModel and resolved key consistent under the object's lock, and both follow the
 * same caching rules.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class ProductComment implements Serializable {

    private String commentCode;
    /**
     * Foreign key read by getUserInfo; setUserInfo overwrites it with the user's code.
     */
    private String user;
    private String commentDesc;
    private int commentedId;
    private String productCode;
    private String commentTime;
    private String longitude;
    private String latitude;
    private String commentedCode;
    /**
     * Second foreign key into UserModel, resolved separately by getCommentedUserInfo with its own
     * cache and resolved key.
     */
    private String commented_user;
    private int commentStatus;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ProductCommentDao myDao;

    private UserModel userInfo;
    /**
     * Key userInfo was last loaded for; a mismatch with user triggers a reload when nothing is
     * cached.
     */
    private String userInfo__resolvedKey;

    private UserModel commentedUserInfo;
    private String commentedUserInfo__resolvedKey;


    public ProductComment() {
    }

    public ProductComment(String commentCode) {
        this.commentCode = commentCode;
    }

    /**
     * Takes every persisted field; both user caches start empty, so each link loads on first
     * access.
     */
    public ProductComment(String commentCode, String user, String commentDesc, int commentedId, String productCode, String commentTime, String longitude, String latitude, String commentedCode, String commented_user, int commentStatus) {
        this.commentCode = commentCode;
        this.user = user;
        this.commentDesc = commentDesc;
        this.commentedId = commentedId;
        this.productCode = productCode;
        this.commentTime = commentTime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.commentedCode = commentedCode;
        this.commented_user = commented_user;
        this.commentStatus = commentStatus;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, so delete, update and refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getProductCommentDao() : null;
    }

    public String getCommentCode() {
        return commentCode;
    }

    public void setCommentCode(String commentCode) {
        this.commentCode = commentCode;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public int getCommentedId() {
        return commentedId;
    }

    public void setCommentedId(int commentedId) {
        this.commentedId = commentedId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCommentedCode() {
        return commentedCode;
    }

    public void setCommentedCode(String commentedCode) {
        this.commentedCode = commentedCode;
    }

    public String getCommented_user() {
        return commented_user;
    }

    public void setCommented_user(String commented_user) {
        this.commented_user = commented_user;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    /** To-one relationship, resolved on first access. */
    public UserModel getUserInfo() {
        String __key = this.user;
        // A cached user takes precedence and setUserInfo is re-applied, so user is reset to that
        // user's code. Example: a user with code U1 is cached, setUser("U2") is called, and this
        // getter sets user back to U1 and returns U1's model.
        if (userInfo != null) {
            setUserInfo(userInfo);
        } else if (userInfo__resolvedKey == null || !userInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Without a session each call returns a new empty UserModel and caches nothing.
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            // Loaded outside the lock; only storing the result and its key is synchronized. A
            // missing row leaves userInfo null with the key recorded, so repeated calls for that
            // key return null without querying.
            UserModel userInfoNew = targetDao.load(__key);
            synchronized (this) {
                userInfo = userInfoNew;
            	userInfo__resolvedKey = __key;
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserModel userInfo) {
        synchronized (this) {
            this.userInfo = userInfo;
            user = userInfo == null ? null : userInfo.getUserCode();
            userInfo__resolvedKey = user;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserModel getCommentedUserInfo() {
        String __key = this.commented_user;
        if (commentedUserInfo != null) {
            // Same precedence rule as getUserInfo, applied to commented_user and its own cached
            // model.
            setCommentedUserInfo(commentedUserInfo);
        } else if (commentedUserInfo__resolvedKey == null || !commentedUserInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            // Uses the same UserModelDao as getUserInfo, so both links resolve against the same
            // user table.
            UserModel userInfoNew = targetDao.load(__key);
            synchronized (this) {
                commentedUserInfo = userInfoNew;
            	commentedUserInfo__resolvedKey = __key;
            }
        }
        return commentedUserInfo;
    }

    public void setCommentedUserInfo(UserModel commentedUserInfo) {
        synchronized (this) {
            this.commentedUserInfo = commentedUserInfo;
            // Passing null clears commented_user too; the resolved key is updated alongside so the
            // next getter call does not query again.
            commented_user = commentedUserInfo == null ? null : commentedUserInfo.getUserCode();
            commentedUserInfo__resolvedKey = commented_user;
        }
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs a prior __setDaoSession call with a non-null session; a freshly constructed or
        // deserialized instance throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // refresh overwrites this object's fields with the stored row, discarding unsaved local
        // changes.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
