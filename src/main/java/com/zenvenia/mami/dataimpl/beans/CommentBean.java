/*
 * Maps one comment row to a Java object. The user column is a plain String that also serves as the
 * foreign key of the seller relation, which getSeller resolves lazily into a UserBean.
 * __setDaoSession supplies the session and the comment DAO. Until then, or after deserialization
 * drops those transient fields, getSeller returns only the cached seller, and delete, update and
 * refresh throw DaoException. setUser(String) and setSeller(UserBean) both write the same user
 * field.
 */
package com.zenvenia.mami.dataimpl.beans;

import com.zenvenia.mami.dataimpl.beans.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table t_comment.
 */
public class CommentBean implements java.io.Serializable {

    private String id;
    private String type;
    private String user;
    private String desc;
    private String comid;
    private String com_user;
    private String com_username;
    private String pro_code;
    private String create_time;
    /**
     * Coordinates are kept as text; nothing here parses or checks them.
     */
    private String longitude;
    private String latitude;
    private String product_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CommentBeanDao myDao;

    private UserBean seller;
    private String seller__resolvedKey;


    public CommentBean() {
    }

    /**
     * Key-only constructor; every other field stays null.
     */
    public CommentBean(String id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order, and all of them are Strings.
     */
    public CommentBean(String id, String type, String user, String desc, String comid, String com_user, String com_username, String pro_code, String create_time, String longitude, String latitude, String product_id) {
        this.id = id;
        this.type = type;
        this.user = user;
        this.desc = desc;
        this.comid = comid;
        this.com_user = com_user;
        this.com_username = com_username;
        this.pro_code = pro_code;
        this.create_time = create_time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.product_id = product_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCommentBeanDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    /**
     * Changes only the key; the cached seller stays until getSeller finds that seller__resolvedKey
     * is not this new key object and reloads.
     */
    public void setUser(String user) {
        this.user = user;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getCom_user() {
        return com_user;
    }

    public void setCom_user(String com_user) {
        this.com_user = com_user;
    }

    public String getCom_username() {
        return com_username;
    }

    public void setCom_username(String com_username) {
        this.com_username = com_username;
    }

    public String getPro_code() {
        return pro_code;
    }

    public void setPro_code(String pro_code) {
        this.pro_code = pro_code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /** To-one relationship, resolved on first access. */
    public UserBean getSeller() {
        String __key = this.user;
        // A seller assigned while no key was recorded is adopted: setSeller copies its id into
        // user, overwriting whatever key was there.
        if (seller != null && seller__resolvedKey == null) {
            setSeller(seller);
        } else if (seller__resolvedKey == null || seller__resolvedKey != __key) {
            // A detached entity never queries; it returns the cached seller, which may be null,
            // and leaves the resolved key unchanged.
            if (daoSession == null) {
                return seller;
            }
            UserBeanDao targetDao = daoSession.getUserBeanDao();
            // Example: user is "u2" while the seller was resolved for "u1". The != test finds a
            // difference, load("u2") runs outside the lock, and seller and seller__resolvedKey
            // switch to the new user and "u2" together.
            UserBean sellerNew = targetDao.load(__key);
            synchronized (this) {
                seller = sellerNew;
            	seller__resolvedKey = __key;
            }
        }
        return seller;
    }

    public void setSeller(UserBean seller) {
        synchronized (this) {
            this.seller = seller;
            // Passing null clears the user key as well, so the comment no longer points at any
            // seller.
            user = seller == null ? null : seller.getId();
            seller__resolvedKey = user;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only myDao is checked here; __setDaoSession sets it together with daoSession.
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
