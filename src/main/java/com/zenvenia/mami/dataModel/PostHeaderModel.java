/*
 * Describes one post header that greenDAO can persist, with a lazily loaded to-one link to a
 * PostInfoModel. post_greenid holds the linked post's code. getPostInfo loads the target through
 * the DaoSession and caches it with the key it used, and setPostInfo writes the object, the key
 * and the resolved key together under the instance lock. __setDaoSession must be called with a
 * live session before getPostInfo can load anything or before delete, update or refresh can run.
 * Without a session, those three methods throw DaoException.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * The session and DAO fields are transient, so a deserialized copy comes back detached, while
 * postInfo and its resolved key are not marked transient.
 */
@SuppressWarnings({ "unused", "unchecked"})public class PostHeaderModel implements Serializable {

    private String postHeaderCode;
    private String postHeaderName;
    private String postHeaderIconUrl;
    private String postHeaderEventType;
    private String postHeaderEventSource;

    private int postHeadStatue;
    private String postHeaderTime;
    private String postHeaderModifyTime;
    private int postHeaderOrder;
    private int items;

    //to one
    private String post_greenid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PostHeaderModelDao myDao;

    private PostInfoModel postInfo;
    // The key that the cached postInfo was last resolved for; getPostInfo compares it with
    // post_greenid to decide whether to load again.
    private String postInfo__resolvedKey;


    // Leaves every field at null or 0 and the instance detached from any session.
    public PostHeaderModel(){}

    public PostHeaderModel(String postHeaderCode) {
        this.postHeaderCode = postHeaderCode;
    }

    // Sets only the stored columns; postInfo stays null and is loaded by post_greenid on the first
    // getPostInfo call.
    public PostHeaderModel(String postHeaderCode, String postHeaderName, String postHeaderIconUrl, String postHeaderEventType, String postHeaderEventSource, int postHeadStatue, String postHeaderTime, String postHeaderModifyTime, int postHeaderOrder, int items, String post_greenid) {
        this.postHeaderCode = postHeaderCode;
        this.postHeaderName = postHeaderName;
        this.postHeaderIconUrl = postHeaderIconUrl;
        this.postHeaderEventType = postHeaderEventType;
        this.postHeaderEventSource = postHeaderEventSource;
        this.postHeadStatue = postHeadStatue;
        this.postHeaderTime = postHeaderTime;
        this.postHeaderModifyTime = postHeaderModifyTime;
        this.postHeaderOrder = postHeaderOrder;
        this.items = items;
        this.post_greenid = post_greenid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getPostHeaderModelDao() : null;
    }

    public String getPostHeaderCode() {
        return postHeaderCode;
    }

    public void setPostHeaderCode(String postHeaderCode) {
        this.postHeaderCode = postHeaderCode;
    }

    public String getPostHeaderName() {
        return postHeaderName;
    }

    public void setPostHeaderName(String postHeaderName) {
        this.postHeaderName = postHeaderName;
    }

    public String getPostHeaderIconUrl() {
        return postHeaderIconUrl;
    }

    public void setPostHeaderIconUrl(String postHeaderIconUrl) {
        this.postHeaderIconUrl = postHeaderIconUrl;
    }

    public String getPostHeaderEventType() {
        return postHeaderEventType;
    }

    public void setPostHeaderEventType(String postHeaderEventType) {
        this.postHeaderEventType = postHeaderEventType;
    }

    public String getPostHeaderEventSource() {
        return postHeaderEventSource;
    }

    public void setPostHeaderEventSource(String postHeaderEventSource) {
        this.postHeaderEventSource = postHeaderEventSource;
    }

    public int getPostHeadStatue() {
        return postHeadStatue;
    }

    public void setPostHeadStatue(int postHeadStatue) {
        this.postHeadStatue = postHeadStatue;
    }

    public String getPostHeaderTime() {
        return postHeaderTime;
    }

    public void setPostHeaderTime(String postHeaderTime) {
        this.postHeaderTime = postHeaderTime;
    }

    public String getPostHeaderModifyTime() {
        return postHeaderModifyTime;
    }

    public void setPostHeaderModifyTime(String postHeaderModifyTime) {
        this.postHeaderModifyTime = postHeaderModifyTime;
    }

    public int getPostHeaderOrder() {
        return postHeaderOrder;
    }

    public void setPostHeaderOrder(int postHeaderOrder) {
        this.postHeaderOrder = postHeaderOrder;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public String getPost_greenid() {
        return post_greenid;
    }

    public void setPost_greenid(String post_greenid) {
        // Changing only the key leaves any cached postInfo in place.
        this.post_greenid = post_greenid;
    }

    /** To-one relationship, resolved on first access. */
    public PostInfoModel getPostInfo() {
        String __key = this.post_greenid;
        // A cached postInfo takes precedence: setPostInfo re-derives post_greenid and the resolved
        // key from its postCode. So a key changed through setPost_greenid does not cause a reload
        // while postInfo is set.
        if (postInfo != null) {
            setPostInfo(postInfo);
        }
        else if (postInfo__resolvedKey == null || postInfo__resolvedKey != __key) {
            if (daoSession == null) {
                // Without a session, returns a fresh empty PostInfoModel that is not stored, so
                // each such call gives a new instance and nothing is cached.
                return new PostInfoModel();
            }
            PostInfoModelDao targetDao = daoSession.getPostInfoModelDao();
            // The query runs outside the lock; load yields null when no row has that key, and that
            // null is cached along with the key.
            PostInfoModel postInfoNew = targetDao.load(__key);
            // The object and its resolved key are assigned together, so setPostInfo on another
            // thread never sees one updated without the other.
            synchronized (this) {
                postInfo = postInfoNew;
                postInfo__resolvedKey = __key;
            }
        }
        return postInfo;
    }

    public void setPostInfo(PostInfoModel postInfo) {
        synchronized (this) {
            this.postInfo = postInfo;
            // Passing null clears both the key and the resolved key, so the next getPostInfo
            // treats the link as unresolved.
            post_greenid = postInfo == null ? null : postInfo.getPostCode();
            postInfo__resolvedKey = post_greenid;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session; the same guard is repeated
        // in update and refresh.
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
