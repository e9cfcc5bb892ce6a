/*
 * Maps one message row to a Java object holding its title, text, type, link, image, read flag,
 * coordinates, device id and source code. It lazily links the row to the sending UserBean through
 * uid. __setDaoSession supplies the session and the message DAO: getSender uses the session to
 * load the sender, while delete, update and refresh need the DAO and throw DaoException while the
 * entity is detached.
 */
package com.zenvenia.mami.dataimpl.beans;

import com.zenvenia.mami.dataimpl.beans.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table MESSAGE_BEAN.
 */
public class MessageBean implements java.io.Serializable {

    private String id;
    private String title;
    private String product_code;
    private String type;
    private String message;
    private String send_time;
    private String image_url;
    /**
     * Read flag kept as a String; this class does not interpret its value.
     */
    private String is_read;
    private String linkUrl;
    /**
     * The field names are capitalised, but getLongitude and getLatitude still use the usual
     * accessor names.
     */
    private String Longitude;
    private String Latitude;
    /**
     * Nullable Long, unlike the String columns around it.
     */
    private Long device_id;
    private String source_code;
    /**
     * Sender's user key; it is both a plain column and the foreign key that getSender resolves.
     */
    private String uid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageBeanDao myDao;

    /**
     * Cached sender and the key it was resolved for; null there means not yet resolved.
     */
    private UserBean sender;
    private String sender__resolvedKey;


    /**
     * There is no key-only constructor; this empty one leaves every field null.
     */
    public MessageBean() {
    }

    /**
     * Arguments follow the field declaration order; most are Strings, so a swapped pair still
     * compiles.
     */
    public MessageBean(String id, String title, String product_code, String type, String message, String send_time, String image_url, String is_read, String linkUrl, String Longitude, String Latitude, Long device_id, String source_code, String uid) {
        this.id = id;
        this.title = title;
        this.product_code = product_code;
        this.type = type;
        this.message = message;
        this.send_time = send_time;
        this.image_url = image_url;
        this.is_read = is_read;
        this.linkUrl = linkUrl;
        this.Longitude = Longitude;
        this.Latitude = Latitude;
        this.device_id = device_id;
        this.source_code = source_code;
        this.uid = uid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageBeanDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public Long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(Long device_id) {
        this.device_id = device_id;
    }

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        // Changes only the key; getSender later sees the new key object and reloads.
        this.uid = uid;
    }

    /** To-one relationship, resolved on first access. */
    public UserBean getSender() {
        String __key = this.uid;
        // A cached sender with no recorded key is adopted: setSender copies its id into uid,
        // replacing the current key.
        if (sender != null && sender__resolvedKey == null) {
            setSender(sender);
        } else if (sender__resolvedKey == null || sender__resolvedKey != __key) {
            // A detached entity returns the cache, possibly null, without a query.
            if (daoSession == null) {
                return sender;
            }
            UserBeanDao targetDao = daoSession.getUserBeanDao();
            // Example: uid becomes "s2" after the sender was resolved for "s1". The != check finds
            // a difference, load("s2") runs outside the lock, and then sender and
            // sender__resolvedKey are set together.
            UserBean senderNew = targetDao.load(__key);
            synchronized (this) {
                sender = senderNew;
            	sender__resolvedKey = __key;
            }
        }
        return sender;
    }

    public void setSender(UserBean sender) {
        synchronized (this) {
            this.sender = sender;
            // Passing null clears uid as well, unlinking the message from any sender.
            uid = sender == null ? null : sender.getId();
            sender__resolvedKey = uid;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession receives a session, and null again after it receives
        // null.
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
