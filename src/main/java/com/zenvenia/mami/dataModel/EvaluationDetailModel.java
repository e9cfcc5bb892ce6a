/*
 * Holds one evaluation record as a serializable entity whose user, buyer and product fields are
 * string keys into the user and product tables. Each key has a lazily loaded object and a
 * resolved-key field: a getter loads the object through the attached DaoSession when the key has
 * changed, and a setter stores an object and rewrites the key from it. __setDaoSession must run
 * first; without a session the relation getters return blank objects and delete, update and
 * refresh throw.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class EvaluationDetailModel implements Serializable {

    private String evaluateCode;//评价编号
    private String bussinessCode;//交易编号
    private String evaluateType;//评价类型
    private float evaluateGrade;//评价等级
    private int evaluateStatus;//是否已评价
    private String evaluateTime;//评价时间
    private String evaluateCommets;//评论信息
    private String user;//用户编号,
    /**
     * Caches the object for the user key; sellerUser__resolvedKey records which key that cache was
     * loaded for, so a changed user value triggers a new load only while sellerUser is null.
     */
    private UserModel sellerUser;
    private String sellerUser__resolvedKey;

    private String buyer;//用户
    private UserModel buyerUser;
    private String buyerUser__resolvedKey;


    private String product;//产品编号
    private ProductModel productInfo;
    private String productInfo__resolvedKey;
    /** Used for active entity operations. */
    private transient EvaluationDetailModelDao myDao;
    /**
     * Both session fields are transient, so a deserialized copy is detached until __setDaoSession
     * is called again.
     */
    private transient DaoSession daoSession;

    public EvaluationDetailModel() {
    }

    public EvaluationDetailModel(String evaluateCode) {
        this.evaluateCode = evaluateCode;
    }

    /**
     * Leaves the three relation caches and resolved keys null, so the first getter call on each
     * relation loads by the given key.
     */
    public EvaluationDetailModel(String evaluateCode, String bussinessCode,
                                 String evaluateType, float evaluateGrade,
                                 int evaluateStatus, String evaluateTime,
                                 String evaluateCommets, String user, String buyer,
                                 String product) {
        this.evaluateCode = evaluateCode;
        this.bussinessCode = bussinessCode;
        this.evaluateType = evaluateType;
        this.evaluateGrade = evaluateGrade;
        this.evaluateStatus = evaluateStatus;
        this.evaluateTime = evaluateTime;
        this.evaluateCommets = evaluateCommets;
        this.user = user;
        this.buyer = buyer;
        this.product = product;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getEvaluationDetailModelDao() : null;
    }

    public String getEvaluateCode() {
        return evaluateCode;
    }

    public void setEvaluateCode(String evaluateCode) {
        this.evaluateCode = evaluateCode;
    }

    public String getBussinessCode() {
        return bussinessCode;
    }

    public void setBussinessCode(String bussinessCode) {
        this.bussinessCode = bussinessCode;
    }

    public String getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(String evaluateType) {
        this.evaluateType = evaluateType;
    }

    public float getEvaluateGrade() {
        return evaluateGrade;
    }

    public void setEvaluateGrade(float evaluateGrade) {
        this.evaluateGrade = evaluateGrade;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public String getEvaluateCommets() {
        return evaluateCommets;
    }

    public void setEvaluateCommets(String evaluateCommets) {
        this.evaluateCommets = evaluateCommets;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /** To-one relationship, resolved on first access. */
    public UserModel getSellerUser() {
        // A cached object wins over a changed key: with user set to U2 after U1's object was
        // cached, this returns U1 and resets user to U1's code. With no cache and a new key, the
        // row is loaded; with no cache and a matching resolved key, the earlier result, possibly
        // null, is returned.
        String __key = this.user;
        if (sellerUser != null) {
            setSellerUser(sellerUser);
        } else if (sellerUser__resolvedKey == null || !sellerUser__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Nothing is cached here, so each detached call returns a new empty UserModel
                // rather than null.
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            // A missing row yields null, which is cached with its key so later calls skip the
            // lookup; a null key never matches and is looked up on every call.
            UserModel userInfoNew = targetDao.load(__key);
            synchronized (this) {
                sellerUser = userInfoNew;
                sellerUser__resolvedKey = __key;
            }
        }
        return sellerUser;
    }

    public void setSellerUser(UserModel sellerUser) {
        synchronized (this) {
            this.sellerUser = sellerUser;
            // Setting null clears both the key and the resolved key.
            user = sellerUser == null ? null : sellerUser.getUserCode();
            sellerUser__resolvedKey = user;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserModel getBuyerUser() {
        // Same logic as getSellerUser, but keyed by the buyer field rather than user.
        String __key = this.buyer;
        if (buyerUser != null) {
            setBuyerUser(buyerUser);
        } else  if (buyerUser__resolvedKey == null || !buyerUser__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            UserModel userInfoNew = targetDao.load(__key);
            synchronized (this) {
                buyerUser = userInfoNew;
                buyerUser__resolvedKey = __key;
            }
        }
        return buyerUser;
    }

    public void setBuyerUser(UserModel buyerUser) {
        synchronized (this) {
            this.buyerUser = buyerUser;
            buyer = buyerUser == null ? null : buyerUser.getUserCode();
            buyerUser__resolvedKey = buyer;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductModel getProductInfo() {
        // Same logic for the product key, loading through the product DAO and returning a new
        // empty ProductModel when detached.
        String __key = this.product;
        if (productInfo != null) {
            setProductInfo(productInfo);
        } else  if (productInfo__resolvedKey == null || !productInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                return new ProductModel();
            }
            ProductModelDao targetDao = daoSession.getProductModelDao();
            ProductModel productModelNew = targetDao.load(__key);
            synchronized (this) {
                productInfo = productModelNew;
                productInfo__resolvedKey = __key;
            }
        }
        return productInfo;
    }

    public void setProductInfo(ProductModel productInfo) {
        synchronized (this) {
            this.productInfo = productInfo;
            product = productInfo == null ? null : productInfo.getProductCode();
            productInfo__resolvedKey = product;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new or deserialized fails
        // here until attached.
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
        // Overwrites this entity's fields with the values stored in its row.
        myDao.refresh(this);
    }

}
