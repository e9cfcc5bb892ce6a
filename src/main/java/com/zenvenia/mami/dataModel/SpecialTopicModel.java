/*
 * Holds one special-topic record as a greenDAO entity with a lazily loaded recommending user,
 * keyed by the user column, and a lazily loaded product list queried by topicCode. Both relations
 * are read through the DaoSession passed to __setDaoSession and cached in fields.
 * setRecommenderUser keeps the user column equal to the cached user's code. The session fields are
 * transient, so a deserialized copy must be reattached before getProducts, delete, update or
 * refresh, which throw when detached.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

public class SpecialTopicModel implements Serializable {

    private String topicCode;
    private String topicName;
    private String topicShortName;
    private String topicAddTime;
    private String topicAdder;
    /**
     * Foreign key for getRecommenderUser; setRecommenderUser overwrites it.
     */
    private String user;
    private int browseNums;
    private int favoriteNums;
    private String topicType;
    private String sourceCode;
    private String topicContent;
    private String topicImageUrl;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SpecialTopicModelDao myDao;

    private UserModel recommenderUser;
    /**
     * The key the cached recommender was loaded for; a mismatch with user triggers a reload.
     */
    private String recommenderUser__resolvedKey;

    /**
     * Cached products; null means not loaded yet, or reset.
     */
    private List<ProductModel> products;

    public SpecialTopicModel() {
    }

    /**
     * Sets only the key column that getProducts queries by; the entity starts detached.
     */
    public SpecialTopicModel(String topicCode) {
        this.topicCode = topicCode;
    }

    /**
     * Assigns every column; the relation caches and the session stay null until attached and
     * loaded.
     */
    public SpecialTopicModel(String topicCode, String topicName, String topicShortName, String topicAddTime, String topicAdder, String user, int browseNums, int favoriteNums, String topicType, String sourceCode, String topicContent, String topicImageUrl) {
        this.topicCode = topicCode;
        this.topicName = topicName;
        this.topicShortName = topicShortName;
        this.topicAddTime = topicAddTime;
        this.topicAdder = topicAdder;
        this.user = user;
        this.browseNums = browseNums;
        this.favoriteNums = favoriteNums;
        this.topicType = topicType;
        this.sourceCode = sourceCode;
        this.topicContent = topicContent;
        this.topicImageUrl = topicImageUrl;
    }

    /** Attaches this entity to a DAO session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches this entity's own DAO for delete, update and refresh; a null session clears it.
        myDao = daoSession != null ? daoSession.getSpecialTopicModelDao() : null;
    }

    public String getTopicCode() {
        return topicCode;
    }

    public void setTopicCode(String topicCode) {
        this.topicCode = topicCode;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicShortName() {
        return topicShortName;
    }

    public void setTopicShortName(String topicShortName) {
        this.topicShortName = topicShortName;
    }

    public String getTopicAddTime() {
        return topicAddTime;
    }

    public void setTopicAddTime(String topicAddTime) {
        this.topicAddTime = topicAddTime;
    }

    public String getTopicAdder() {
        return topicAdder;
    }

    public void setTopicAdder(String topicAdder) {
        this.topicAdder = topicAdder;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getBrowseNums() {
        return browseNums;
    }

    public void setBrowseNums(int browseNums) {
        this.browseNums = browseNums;
    }

    public int getFavoriteNums() {
        return favoriteNums;
    }

    public void setFavoriteNums(int favoriteNums) {
        this.favoriteNums = favoriteNums;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicImageUrl() {
        return topicImageUrl;
    }

    public void setTopicImageUrl(String topicImageUrl) {
        this.topicImageUrl = topicImageUrl;
    }

    /** To-one relationship, resolved on first access. */
    public UserModel getRecommenderUser() {
        String __key = this.user;
        if (recommenderUser != null) {
            // A cached recommender is returned without a load, after setRecommenderUser rewrites
            // user from its getUserCode.
            setRecommenderUser(recommenderUser);
        } else if(recommenderUser__resolvedKey == null || !recommenderUser__resolvedKey.equals(__key)){
            if (daoSession == null) {
                // Detached: returns a new, uncached UserModel, so each detached call creates
                // another one.
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            // The load runs outside the lock; the result and its key are stored together below.
            UserModel userInfoNew = targetDao.load(__key);
            synchronized (this) {
                recommenderUser = userInfoNew;
            	recommenderUser__resolvedKey = __key;
            }
        }
        return recommenderUser;
    }

    public void setRecommenderUser(UserModel recommenderUser) {
        synchronized (this) {
            this.recommenderUser = recommenderUser;
            // Example: a UserModel with getUserCode() "U42" sets user and the resolved key to
            // "U42", so the next getter returns it without loading.
            user = recommenderUser == null ? null : recommenderUser.getUserCode();
            recommenderUser__resolvedKey = user;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProductModel> getProducts() {
        // Only a null cache triggers a query; an empty loaded list is kept.
        if (products == null) {
            if (daoSession == null) {
                // Detached access throws here, unlike ProductModel's to-many getters, which return
                // null.
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductModelDao targetDao = daoSession.getProductModelDao();
            // Products are queried by this topic's topicCode, which must be set first.
            List<ProductModel> productsNew = targetDao._querySpecialTopicModel_Products(topicCode);
            synchronized (this) {
                // Checked again under the lock so that concurrent loads keep the first stored
                // list.
                if(products == null) {
                    products = productsNew;
                }
            }
        }
        return products;
    }

    /** Sets the cached to-many relationship. */
    public void setProducts(List<ProductModel> productModels){
        // A list set here is returned by getProducts without a query; null makes the next call
        // query again.
        products = productModels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts(){
        products = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession receives a non-null session, so a detached or
        // deserialized topic throws.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Requires an attached entity for the same reason as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Requires an attached entity; refresh is called on this DAO with this object.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
