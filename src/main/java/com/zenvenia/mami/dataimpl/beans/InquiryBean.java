/*
 * Maps one inquiry row to a Java object that holds its text, location codes and names, counters,
 * status and times. It lazily links the row to the sending UserBean through the user column.
 * __setDaoSession supplies the session and the inquiry DAO: getSenderModel uses the session to
 * load the sender, while delete, update and refresh use the DAO. Without a session, or after
 * deserialization drops the transient session fields, the entity is detached. getSenderModel then
 * returns only its cache, and the three operations throw DaoException.
 */
package com.zenvenia.mami.dataimpl.beans;

import com.zenvenia.mami.dataimpl.beans.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table t_inquiry.
 */
public class InquiryBean implements java.io.Serializable {

    private String code;
    private String title;
    private String detail;
    /**
     * Primitive int, like the other counters and flags here, so a value that is never given is 0,
     * never null.
     */
    private int acceptOld;
    private String createTime;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Plain counter values: this class never increments them, and only the setters and the full
     * constructor write them.
     */
    private int favoriteTimes;
    private int isFavorite;
    private int messageTimes;
    private int sharedTimes;
    /**
     * Coordinates are kept as text, not numbers.
     */
    private String longitude;
    private String latitude;
    private int status;
    private String modifyTime;
    private String topTime;
    /**
     * Sender's user key; it is both a plain column and the foreign key that getSenderModel
     * resolves.
     */
    private String user;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InquiryBeanDao myDao;

    /**
     * Cached sender and the key it was resolved for; a null resolved key means no resolution has
     * happened yet.
     */
    private UserBean senderModel;
    private String senderModel__resolvedKey;


    public InquiryBean() {
    }

    /**
     * Key-only constructor: the Strings stay null and the ints stay 0.
     */
    public InquiryBean(String code) {
        this.code = code;
    }

    /**
     * Arguments follow the field declaration order; swapping two ints or two Strings still
     * compiles but stores the values in the wrong fields.
     */
    public InquiryBean(String code, String title, String detail, int acceptOld, String createTime, String provinceCode, String cityCode, String areaCode, String provinceName, String cityName, String areaName, int favoriteTimes, int isFavorite, int messageTimes, int sharedTimes, String longitude, String latitude, int status, String modifyTime, String topTime, String user) {
        this.code = code;
        this.title = title;
        this.detail = detail;
        this.acceptOld = acceptOld;
        this.createTime = createTime;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
        this.favoriteTimes = favoriteTimes;
        this.isFavorite = isFavorite;
        this.messageTimes = messageTimes;
        this.sharedTimes = sharedTimes;
        this.longitude = longitude;
        this.latitude = latitude;
        this.status = status;
        this.modifyTime = modifyTime;
        this.topTime = topTime;
        this.user = user;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls the DAO, which detaches the entity.
        myDao = daoSession != null ? daoSession.getInquiryBeanDao() : null;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getAcceptOld() {
        return acceptOld;
    }

    public void setAcceptOld(int acceptOld) {
        this.acceptOld = acceptOld;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getFavoriteTimes() {
        return favoriteTimes;
    }

    public void setFavoriteTimes(int favoriteTimes) {
        this.favoriteTimes = favoriteTimes;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getMessageTimes() {
        return messageTimes;
    }

    public void setMessageTimes(int messageTimes) {
        this.messageTimes = messageTimes;
    }

    public int getSharedTimes() {
        return sharedTimes;
    }

    public void setSharedTimes(int sharedTimes) {
        this.sharedTimes = sharedTimes;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getTopTime() {
        return topTime;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        // Changes only the key; the cached sender stays until getSenderModel notices the new key
        // object and reloads.
        this.user = user;
    }

    /** To-one relationship, resolved on first access. */
    public UserBean getSenderModel() {
        String __key = this.user;
        // A sender that is present with no recorded key is adopted: setSenderModel copies its id
        // into user, replacing the existing key.
        if (senderModel != null && senderModel__resolvedKey == null) {
            setSenderModel(senderModel);
        } else if (senderModel__resolvedKey == null || senderModel__resolvedKey != __key) {
            // Detached: returns the cache, possibly null, without querying and without touching
            // the resolved key.
            if (daoSession == null) {
                return senderModel;
            }
            UserBeanDao targetDao = daoSession.getUserBeanDao();
            // The load runs outside the lock; only the two assignments are guarded, so the sender
            // and its key change as a pair.
            UserBean senderModelNew = targetDao.load(__key);
            synchronized (this) {
                senderModel = senderModelNew;
            	senderModel__resolvedKey = __key;
            }
        }
        // Example: user is set to "k2" after the sender was resolved for "k1". The != check finds
        // a difference and load("k2") runs. A later call with the same key object then returns the
        // cached sender without a query.
        return senderModel;
    }

    public void setSenderModel(UserBean senderModel) {
        synchronized (this) {
            this.senderModel = senderModel;
            // A null sender clears user too, so the inquiry ends up with no sender key.
            user = senderModel == null ? null : senderModel.getId();
            senderModel__resolvedKey = user;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only myDao is checked; it was set together with the session in __setDaoSession.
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
