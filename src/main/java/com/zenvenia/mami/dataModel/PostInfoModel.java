/*
 * Holds one row of m_postinfo as plain fields plus lazily loaded relations. Once __setDaoSession
 * has supplied a session, getUserInfo loads the UserModel whose key is the user field. The three
 * list getters load labels, images and options by postCode and cache each result until it is set
 * again or reset. delete, update and refresh forward to the session's PostInfoModelDao. Without a
 * session, the list getters return null unless a list was set, getUserInfo returns a fresh empty
 * UserModel, and the active operations throw DaoException.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "m_postinfo".
 */
public class PostInfoModel implements Serializable {

    private String postCode;
    private String user;
    private String postTitle;
    private String postTopicLabel;
    private String postDetail;
    private String sectionCode;
    private int isSetTop;
    private int postBrowseNums;
    private int postCommentNums;
    private int postFavoriteNum;
    private String postStatus;
    private String postAddTime;
    private String postTopTime;
    private String postType;
    private int postPollingCount;
    private int postPollingUserCount;
    private int userPollingCount;
    private int isHotPost;
    private int items;
    private int isCollect;
    private int isEssence;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PostInfoModelDao myDao;

    /**
     * userInfo caches the related user, and userInfo__resolvedKey records the user key it was
     * loaded or set for, so the getter can tell whether the key has changed since.
     */
    private UserModel userInfo;
    private String userInfo__resolvedKey;

    /**
     * A null list means not loaded yet; each getter queries on first access and keeps the result.
     */
    private List<LabelModel> postLabels;
    private List<ImageInfoModel> imageInfos;
    private List<PostOption> postOptions;
    public PostInfoModel() {
    }

    public PostInfoModel(String postCode) {
        this.postCode = postCode;
    }

    public PostInfoModel(String postCode, String user, String postTitle, String postTopicLabel, String postDetail, String sectionCode, int isSetTop, int postBrowseNums, int postCommentNums, int postFavoriteNum, String postStatus, String postAddTime, String postTopTime, String postType, int postPollingCount, int postPollingUserCount, int userPollingCount, int isHotPost, int items, int isCollect, int isEssence) {
        this.postCode = postCode;
        this.user = user;
        this.postTitle = postTitle;
        this.postTopicLabel = postTopicLabel;
        this.postDetail = postDetail;
        this.sectionCode = sectionCode;
        this.isSetTop = isSetTop;
        this.postBrowseNums = postBrowseNums;
        this.postCommentNums = postCommentNums;
        this.postFavoriteNum = postFavoriteNum;
        this.postStatus = postStatus;
        this.postAddTime = postAddTime;
        this.postTopTime = postTopTime;
        this.postType = postType;
        this.postPollingCount = postPollingCount;
        this.postPollingUserCount = postPollingUserCount;
        this.userPollingCount = userPollingCount;
        this.isHotPost = isHotPost;
        this.items = items;
        this.isCollect = isCollect;
        this.isEssence = isEssence;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null as well, and delete, update and
        // refresh then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPostInfoModelDao() : null;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostTopicLabel() {
        return postTopicLabel;
    }

    public void setPostTopicLabel(String postTopicLabel) {
        this.postTopicLabel = postTopicLabel;
    }

    public String getPostDetail() {
        return postDetail;
    }

    public void setPostDetail(String postDetail) {
        this.postDetail = postDetail;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public int getIsSetTop() {
        return isSetTop;
    }

    public void setIsSetTop(int isSetTop) {
        this.isSetTop = isSetTop;
    }

    public int getPostBrowseNums() {
        return postBrowseNums;
    }

    public void setPostBrowseNums(int postBrowseNums) {
        this.postBrowseNums = postBrowseNums;
    }

    public int getPostCommentNums() {
        return postCommentNums;
    }

    public void setPostCommentNums(int postCommentNums) {
        this.postCommentNums = postCommentNums;
    }

    public int getPostFavoriteNum() {
        return postFavoriteNum;
    }

    public void setPostFavoriteNum(int postFavoriteNum) {
        this.postFavoriteNum = postFavoriteNum;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public String getPostAddTime() {
        return postAddTime;
    }

    public void setPostAddTime(String postAddTime) {
        this.postAddTime = postAddTime;
    }

    public String getPostTopTime() {
        return postTopTime;
    }

    public void setPostTopTime(String postTopTime) {
        this.postTopTime = postTopTime;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public int getPostPollingCount() {
        return postPollingCount;
    }

    public void setPostPollingCount(int postPollingCount) {
        this.postPollingCount = postPollingCount;
    }

    public int getPostPollingUserCount() {
        return postPollingUserCount;
    }

    public void setPostPollingUserCount(int postPollingUserCount) {
        this.postPollingUserCount = postPollingUserCount;
    }

    public int getUserPollingCount() {
        return userPollingCount;
    }

    public void setUserPollingCount(int userPollingCount) {
        this.userPollingCount = userPollingCount;
    }

    public int getIsHotPost() {
        return isHotPost;
    }

    public void setIsHotPost(int isHotPost) {
        this.isHotPost = isHotPost;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    /** To-one relationship, resolved on first access. */
    public UserModel getUserInfo() {
        // When a cached userInfo is present, it is kept and reapplied through setUserInfo, which
        // copies its user code back into user and the resolved key. A changed user field therefore
        // does not trigger a reload while a cached object exists.
        String __key = this.user;
        if(userInfo!= null){
            this.setUserInfo(userInfo);
        }else  if (userInfo__resolvedKey == null || !userInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Without a session, a new empty UserModel is returned and not cached, so each
                // such call gives a different instance.
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            // The load runs outside the lock, and only the two assignments are locked, so userInfo
            // and its resolved key always change together.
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
            // Setting null also clears the user key, so the stored relation and the foreign key
            // stay consistent.
            user = userInfo == null ? null : userInfo.getUserCode();
            userInfo__resolvedKey = user;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LabelModel> getPostLabels() {
        // The query runs outside the lock. Inside it, the result is installed only if the field is
        // still null, so a list installed by a concurrent getter call is kept and this query's
        // result dropped.
        if (postLabels == null) {
            if (daoSession == null) {
                return null;
            }
            LabelModelDao targetDao = daoSession.getLabelModelDao();
            // Labels are looked up by this post's postCode; a null postCode is passed to the query
            // as is.
            List<LabelModel> postLabelsNew = targetDao._queryPostInfoModel_PostLabels(postCode);
            synchronized (this) {
                if(postLabels == null) {
                    postLabels = postLabelsNew;
                }
            }
        }
        return postLabels;
    }

    /**
     * Stores the given list as is, and the getter then returns it without querying; the change is
     * not written to the database.
     */
    public void setPostLabels(List<LabelModel> labels) {
        this.postLabels = labels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPostLabels() {
        // Clearing the field makes the next getPostLabels call query again.
        postLabels = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ImageInfoModel> getImageInfos() {
        // Follows the same lazy pattern as getPostLabels: query outside the lock, install only if
        // still null.
        if (imageInfos == null) {
            if (daoSession == null) {
                return null;
            }
            ImageInfoModelDao targetDao = daoSession.getImageInfoModelDao();
            List<ImageInfoModel> imageInfosNew = targetDao._queryPostInfoModel_ImageInfos(postCode);
            synchronized (this) {
                if(imageInfos == null) {
                    imageInfos = imageInfosNew;
                }
            }
        }
        return imageInfos;
    }

    /**
     * Stores the list as is; the getter returns it without querying.
     */
    public void setImageInfos(List<ImageInfoModel> imageInfos) {
        this.imageInfos = imageInfos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImageInfos() {
        imageInfos = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PostOption> getPostOptions() {
        // Follows the same lazy pattern as getPostLabels, keyed by postCode.
        if (postOptions == null) {
            if (daoSession == null) {
                return null;
            }
            PostOptionDao targetDao = daoSession.getPostOptionDao();
            List<PostOption> postOptionsNew = targetDao._queryPostInfoModel_PostOptions(postCode);
            synchronized (this) {
                if(postOptions == null) {
                    postOptions = postOptionsNew;
                }
            }
        }
        return postOptions;
    }

    public void setPostOptions(List<PostOption> postOptions) {
        this.postOptions = postOptions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPostOptions() {
        postOptions = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so entities built directly
        // with a constructor cannot delete, update or refresh.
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
