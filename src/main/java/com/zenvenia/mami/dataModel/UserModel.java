/*
 * Holds one user's profile as a greenDAO entity. Plain fields are filled by the constructors and
 * setters. The province, city, area and address fields keep foreign keys whose target objects are
 * loaded lazily through the attached DaoSession and cached together with the key they were loaded
 * for. A DAO attaches the entity by calling __setDaoSession. After that, the relation getters read
 * CityModel, AddressModel and LabelModel rows through their DAOs, and delete, update and refresh
 * forward to the entity's own DAO.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable while daoSession and myDao are transient, so a deserialized instance is detached
 * until __setDaoSession is called again; any relation getter that then needs a query throws or
 * falls back instead of loading.
 */
public class UserModel implements Serializable {

    /**
     * Owner key passed to the label query in getUserLabels; the one-argument constructor sets only
     * this field and leaves everything else at defaults.
     */
    private String userCode;
    private String serial;
    private String userName;
    private String password;
    private String realName;
    private String nickName;
    private String imageIcon;
    private String email;
    private String qqNumber;
    private String weChat;
    private String mobilePhone;
    private String sinaWeiBo;
    private String qqWeiBo;
    /**
     * Primitive int and float fields such as this one read as 0 when never set, so 0 cannot be
     * told apart from a value that was never supplied.
     */
    private int userStatus;
    private String sex;
    private String birthday;
    /**
     * Foreign key of the province CityModel; setProvince rewrites it from the given object's city
     * code, and getProvince reloads whenever it no longer matches province__resolvedKey.
     */
    private String province_greenid;
    /**
     * Foreign key of the city CityModel, kept in step with city__resolvedKey by setCity and
     * checked by getCity the same way as the province key.
     */
    private String city_greenid;
    /**
     * Foreign key of the area CityModel, handled by setArea and getArea exactly like the province
     * and city keys.
     */
    private String area_greenid;
    private String alipay;
    private String userGrade;
    private String personalSign;
    private String registerDate;
    private String registerSource;
    /**
     * Boxed Integer and Float fields, unlike the primitives, default to null, so callers that
     * unbox getSoldNum, getAvailableBalance and similar getters must handle null.
     */
    private Integer soldNum;
    private Integer boughtNum;
    private Integer sellingNum;
    private Integer favoritedNum;
    private Integer shareNum;
    private String easeMobUser;
    private String registerLongitude;
    private String registerLatitude;
    private String weixinNickName;
    private String weixinIcon;
    private String weixinProvinceName;
    private String weixinCityName;
    private Float availableBalance;
    private Float blockBalance;
    private Float points;
    private String colletionAccount;
    private String comments;
    private String osType;
    private int isAttention;
    private int attentionNum;
    private int attentionedNum;
    private int friendNum;
    private int isSignedToday;
    private int signDays;
    private float userTotalPoints;
    private String userPointGrade;
    private float nextGradeShortPoints;
    private int evaluateNum;
    private String babyName;
    private String babyBirthday;
    private String babySex;
    private String babyAgeStr;
    private String pregnantDate;
    private String pregnantType;
    /**
     * Foreign key of the address relation; setAddress fills it from the given address's province
     * code, and getAddress loads AddressModel by this same value.
     */
    private String address_greenid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserModelDao myDao;

    /**
     * Cached address; once non-null, getAddress returns it and re-derives address_greenid from it
     * instead of querying, so only setAddress(null) lets the key drive a reload again.
     */
    private AddressModel address;
    /**
     * Key the address cache was loaded for; unlike the city keys it is compared with equals, so an
     * equal string from another source still counts as resolved.
     */
    private String address__resolvedKey;

    /**
     * Cached label list; null means not yet loaded or reset, and that null is the only thing that
     * makes getUserLabels query again.
     */
    private List<LabelModel> userLabels;
    /**
     * Province cache and the key it was loaded for; getProvince and setProvince always write the
     * pair together under this object's monitor.
     */
    private CityModel province;
    private String province__resolvedKey;

    private CityModel city;
    private String city__resolvedKey;

    private CityModel area;
    private String area__resolvedKey;


    /**
     * Leaves every key and cache null and the entity detached; relation getters need
     * __setDaoSession before they can load anything.
     */
    public UserModel() {
    }

    public UserModel(String userCode) {
        this.userCode = userCode;
    }

    /**
     * The province, city, area and address arguments are foreign keys stored into the *_greenid
     * fields, not relation objects, so the resolved keys stay null and the first call to each
     * relation getter goes to the database. Many adjacent parameters share a type, so a swapped
     * argument compiles without complaint.
     */
    public UserModel(String userCode, String serial, String userName, String password, String realName, String nickName, String imageIcon, String email, String qqNumber, String weChat, String mobilePhone, String sinaWeiBo, String qqWeiBo, int userStatus, String sex, String birthday, String province, String city, String area, String alipay, String userGrade, String personalSign, String registerDate, String registerSource, Integer soldNum, Integer boughtNum, Integer sellingNum, Integer favoritedNum, Integer shareNum, String easeMobUser, String registerLongitude, String registerLatitude, String weixinNickName, String weixinIcon, String weixinProvinceName, String weixinCityName, Float availableBalance, Float blockBalance, Float points, String colletionAccount, String comments, String osType, int isAttention, int attentionNum, int attentionedNum, int friendNum, int isSignedToday, int signDays, float userTotalPoints, String userPointGrade, float nextGradeShortPoints, int evaluateNum, String babyName, String babyBirthday, String babySex, String babyAgeStr, String pregnantDate, String pregnantType,String address) {
        this.userCode = userCode;
        this.serial = serial;
        this.userName = userName;
        this.password = password;
        this.realName = realName;
        this.nickName = nickName;
        this.imageIcon = imageIcon;
        this.email = email;
        this.qqNumber = qqNumber;
        this.weChat = weChat;
        this.mobilePhone = mobilePhone;
        this.sinaWeiBo = sinaWeiBo;
        this.qqWeiBo = qqWeiBo;
        this.userStatus = userStatus;
        this.sex = sex;
        this.birthday = birthday;
        this.province_greenid = province;
        this.city_greenid = city;
        this.area_greenid = area;
        this.alipay = alipay;
        this.userGrade = userGrade;
        this.personalSign = personalSign;
        this.registerDate = registerDate;
        this.registerSource = registerSource;
        this.soldNum = soldNum;
        this.boughtNum = boughtNum;
        this.sellingNum = sellingNum;
        this.favoritedNum = favoritedNum;
        this.shareNum = shareNum;
        this.easeMobUser = easeMobUser;
        this.registerLongitude = registerLongitude;
        this.registerLatitude = registerLatitude;
        this.weixinNickName = weixinNickName;
        this.weixinIcon = weixinIcon;
        this.weixinProvinceName = weixinProvinceName;
        this.weixinCityName = weixinCityName;
        this.availableBalance = availableBalance;
        this.blockBalance = blockBalance;
        this.points = points;
        this.colletionAccount = colletionAccount;
        this.comments = comments;
        this.osType = osType;
        this.isAttention = isAttention;
        this.attentionNum = attentionNum;
        this.attentionedNum = attentionedNum;
        this.friendNum = friendNum;
        this.isSignedToday = isSignedToday;
        this.signDays = signDays;
        this.userTotalPoints = userTotalPoints;
        this.userPointGrade = userPointGrade;
        this.nextGradeShortPoints = nextGradeShortPoints;
        this.evaluateNum = evaluateNum;
        this.babyName = babyName;
        this.babyBirthday = babyBirthday;
        this.babySex = babySex;
        this.babyAgeStr = babyAgeStr;
        this.pregnantDate = pregnantDate;
        this.pregnantType = pregnantType;
        this.address_greenid = address;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw DaoException, and relation getters that must query throw or fall back.
        myDao = daoSession != null ? daoSession.getUserModelDao() : null;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getSinaWeiBo() {
        return sinaWeiBo;
    }

    public void setSinaWeiBo(String sinaWeiBo) {
        this.sinaWeiBo = sinaWeiBo;
    }

    public String getQqWeiBo() {
        return qqWeiBo;
    }

    public void setQqWeiBo(String qqWeiBo) {
        this.qqWeiBo = qqWeiBo;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince_greenid() {
        return province_greenid;
    }

    /**
     * Changes only the key; the cached province stays in place until the next getProvince sees the
     * key no longer matches the resolved one and reloads.
     */
    public void setProvince_greenid(String province) {
        this.province_greenid = province;
    }

    public String getCity_greenid() {
        return city_greenid;
    }

    public void setCity_greenid(String city) {
        this.city_greenid = city;
    }

    public String getArea_greenid() {
        return area_greenid;
    }

    public void setArea_greenid(String area) {
        this.area_greenid = area;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(String userGrade) {
        this.userGrade = userGrade;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getRegisterSource() {
        return registerSource;
    }

    public void setRegisterSource(String registerSource) {
        this.registerSource = registerSource;
    }

    public Integer getSoldNum() {
        return soldNum;
    }

    public void setSoldNum(Integer soldNum) {
        this.soldNum = soldNum;
    }

    public Integer getBoughtNum() {
        return boughtNum;
    }

    public void setBoughtNum(Integer boughtNum) {
        this.boughtNum = boughtNum;
    }

    public Integer getSellingNum() {
        return sellingNum;
    }

    public void setSellingNum(Integer sellingNum) {
        this.sellingNum = sellingNum;
    }

    public Integer getFavoritedNum() {
        return favoritedNum;
    }

    public void setFavoritedNum(Integer favoritedNum) {
        this.favoritedNum = favoritedNum;
    }

    public Integer getShareNum() {
        return shareNum;
    }

    public void setShareNum(Integer shareNum) {
        this.shareNum = shareNum;
    }

    public String getEaseMobUser() {
        return easeMobUser;
    }

    public void setEaseMobUser(String easeMobUser) {
        this.easeMobUser = easeMobUser;
    }

    public String getRegisterLongitude() {
        return registerLongitude;
    }

    public void setRegisterLongitude(String registerLongitude) {
        this.registerLongitude = registerLongitude;
    }

    public String getRegisterLatitude() {
        return registerLatitude;
    }

    public void setRegisterLatitude(String registerLatitude) {
        this.registerLatitude = registerLatitude;
    }

    public String getWeixinNickName() {
        return weixinNickName;
    }

    public void setWeixinNickName(String weixinNickName) {
        this.weixinNickName = weixinNickName;
    }

    public String getWeixinIcon() {
        return weixinIcon;
    }

    public void setWeixinIcon(String weixinIcon) {
        this.weixinIcon = weixinIcon;
    }

    public String getWeixinProvinceName() {
        return weixinProvinceName;
    }

    public void setWeixinProvinceName(String weixinProvinceName) {
        this.weixinProvinceName = weixinProvinceName;
    }

    public String getWeixinCityName() {
        return weixinCityName;
    }

    public void setWeixinCityName(String weixinCityName) {
        this.weixinCityName = weixinCityName;
    }

    public Float getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(Float availableBalance) {
        this.availableBalance = availableBalance;
    }

    public Float getBlockBalance() {
        return blockBalance;
    }

    public void setBlockBalance(Float blockBalance) {
        this.blockBalance = blockBalance;
    }

    public Float getPoints() {
        return points;
    }

    public void setPoints(Float points) {
        this.points = points;
    }

    public String getColletionAccount() {
        return colletionAccount;
    }

    public void setColletionAccount(String colletionAccount) {
        this.colletionAccount = colletionAccount;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getAttentionedNum() {
        return attentionedNum;
    }

    public void setAttentionedNum(int attentionedNum) {
        this.attentionedNum = attentionedNum;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public int getIsSignedToday() {
        return isSignedToday;
    }

    public void setIsSignedToday(int isSignedToday) {
        this.isSignedToday = isSignedToday;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public float getUserTotalPoints() {
        return userTotalPoints;
    }

    public void setUserTotalPoints(float userTotalPoints) {
        this.userTotalPoints = userTotalPoints;
    }

    public String getUserPointGrade() {
        return userPointGrade;
    }

    public void setUserPointGrade(String userPointGrade) {
        this.userPointGrade = userPointGrade;
    }

    public float getNextGradeShortPoints() {
        return nextGradeShortPoints;
    }

    public void setNextGradeShortPoints(float nextGradeShortPoints) {
        this.nextGradeShortPoints = nextGradeShortPoints;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public String getBabySex() {
        return babySex;
    }

    public void setBabySex(String babySex) {
        this.babySex = babySex;
    }

    public String getBabyAgeStr() {
        return babyAgeStr;
    }

    public void setBabyAgeStr(String babyAgeStr) {
        this.babyAgeStr = babyAgeStr;
    }

    public String getPregnantDate() {
        return pregnantDate;
    }

    public void setPregnantDate(String pregnantDate) {
        this.pregnantDate = pregnantDate;
    }

    public String getPregnantType() {
        return pregnantType;
    }

    public void setPregnantType(String pregnantType) {
        this.pregnantType = pregnantType;
    }

    public String getAddress_greenid() {
        return address_greenid;
    }

    /**
     * Changing only the key does not drop a cached address: getAddress finds a non-null cache and
     * overwrites this key with that address's province code, so the new key has effect only after
     * setAddress(null).
     */
    public void setAddress_greenid(String address) {
        this.address_greenid = address;
    }

    /** To-one relationship, resolved on first access. */
    public CityModel getProvince() {
        // Reads the key once, so the load and the recorded resolved key use the same value even if
        // province_greenid is changed by another thread meanwhile.
        String __key = this.province_greenid;
        // Queries when nothing has been resolved or the key does not match the resolved one; a
        // null key leaves the resolved key null, so every call made with a null key goes back to
        // the DAO.
        if (province__resolvedKey == null || province__resolvedKey != __key) {
            if (daoSession == null) {
                // Unlike getAddress and getUserLabels, a detached entity with an unresolved
                // province fails here rather than returning a default.
                throw new DaoException("Entity is detached from DAO context");
            }
            CityModelDao targetDao = daoSession.getCityModelDao();
            // The load runs outside the lock, so two threads may both query, but only the
            // synchronized block below publishes the object and its key, and always as a pair.
            CityModel provinceNew = targetDao.load(__key);
            synchronized (this) {
                province = provinceNew;
            	province__resolvedKey = __key;
            }
        }
        return province;
    }

    public void setProvince(CityModel province) {
        synchronized (this) {
            this.province = province;
            // For a city code such as "X", the key and the resolved key both become "X", so the
            // next getProvince returns this object without a query; passing null clears the key,
            // the cache and the resolved key together.
            province_greenid = province == null ? null : province.getCityCode();
            province__resolvedKey = province_greenid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CityModel getCity() {
        String __key = this.city_greenid;
        // Same rule as getProvince: a query happens when no key is resolved or the key no longer
        // matches, and a null key queries on every call.
        if (city__resolvedKey == null || city__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CityModelDao targetDao = daoSession.getCityModelDao();
            CityModel cityNew = targetDao.load(__key);
            synchronized (this) {
                city = cityNew;
            	city__resolvedKey = __key;
            }
        }
        return city;
    }

    public void setCity(CityModel city) {
        synchronized (this) {
            this.city = city;
            // Keeps the cached city, its foreign key and the resolved key consistent in one locked
            // step, so getCity sees a match and skips the query.
            city_greenid = city == null ? null : city.getCityCode();
            city__resolvedKey = city_greenid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CityModel getArea() {
        String __key = this.area_greenid;
        // Same rule as getProvince and getCity, reading and caching the area through the CityModel
        // DAO.
        if (area__resolvedKey == null || area__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CityModelDao targetDao = daoSession.getCityModelDao();
            CityModel areaNew = targetDao.load(__key);
            synchronized (this) {
                area = areaNew;
            	area__resolvedKey = __key;
            }
        }
        return area;
    }

    public void setArea(CityModel area) {
        synchronized (this) {
            this.area = area;
            // Derives the area key from the object's city code; passing null clears the cached
            // area and both keys.
            area_greenid = area == null ? null : area.getCityCode();
            area__resolvedKey = area_greenid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public AddressModel getAddress() {
        String __key = this.address_greenid;
        // A cached address takes priority over the key: setAddress re-runs with it, replacing
        // address_greenid with its province code, and the cached object is returned with no query
        // and no session check.
        if (address != null) {
            setAddress(address);
        }
        else   if (address__resolvedKey == null || !address__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Detached: returns a fresh, empty AddressModel that is not cached, so callers
                // always get an object, but each detached call creates a new one and edits to it
                // are not kept.
                return new AddressModel();
            }
            AddressModelDao targetDao = daoSession.getAddressModelDao();
            // A loaded address is cached under the key it was loaded by; from the next call
            // onward, a non-null result is handled by the cached-object branch above.
            AddressModel addressNew = targetDao.load(__key);
            synchronized (this) {
                address = addressNew;
            	address__resolvedKey = __key;
            }
        }
        return address;
    }

    public void setAddress(AddressModel address) {
        synchronized (this) {
            this.address = address;
            // The stored key comes from the address's province code, and recording it as resolved
            // means a later getAddress with no cached object and an unchanged key does not query.
            address_greenid = address == null ? null : address.getProvinceCode();
            address__resolvedKey = address_greenid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LabelModel> getUserLabels() {
        // Loads at most once per reset: a non-null list, even an empty one, is returned as is
        // without asking the DAO.
        if (userLabels == null) {
            if (daoSession == null) {
                // Detached entities get null here rather than an exception or an empty list, so
                // callers must check for null before iterating.
                return null;
            }
            LabelModelDao targetDao = daoSession.getLabelModelDao();
            // Selects labels by this user's userCode; a null userCode is passed through to the
            // query unchanged.
            List<LabelModel> userLabelsNew = targetDao._queryUserModel_UserLabels(userCode);
            synchronized (this) {
                // Re-checks under the lock so that, if two threads loaded at once, the first list
                // stored wins and both callers return the same list.
                if(userLabels == null) {
                    userLabels = userLabelsNew;
                }
            }
        }
        return userLabels;
    }

    public void setUserLabels(List<LabelModel> labels) {
        // Replaces the cached list without locking and without touching the DAO; getUserLabels
        // returns this list until resetUserLabels clears it.
        this.userLabels = labels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserLabels() {
        // Clearing the cache is the only way to make getUserLabels query again after a first load.
        userLabels = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Each of delete, update and refresh needs the DAO set by __setDaoSession and throws
        // DaoException otherwise, before any database work starts.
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
        // Writes this object's current field values to its stored row; cached relation objects are
        // not written by this call.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites this object's fields from the stored row, so unsaved field changes are lost
        // after this call.
        myDao.refresh(this);
    }

}
