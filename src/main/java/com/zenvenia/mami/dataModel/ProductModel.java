/*
 * Holds one product record as a greenDAO entity, together with lazily loaded links to its address,
 * activity, owning user, province, city and area, and to its image, comment and praise-user lists.
 * Plain columns are filled through the constructors and setters. Linked objects are fetched only
 * when their getter runs, through the DaoSession passed to __setDaoSession, and are cached in
 * fields paired with the foreign key they were loaded for. Each to-one setter writes both the
 * object and its key column so the two stay in step. Because the session fields are transient, a
 * deserialized copy starts detached and must be reattached before delete, update, refresh or the
 * relation getters that throw when detached.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable {

    private String productCode;
    private String productName;
    private String productDesc;
    private String productTypeCode;
    private String productBarcode;
    /**
     * The boxed Float and Integer columns stay null unless set, while the int counters and flags
     * below default to 0, for example after the no-argument or key-only constructor.
     */
    private Float originalPrice;
    private Float currentPrice;
    private Float transFee;
    private String province_greenid;
    private String city_greenid;
    private String area_greenid;
    private int favoriteNums;
    private int messageNums;
    private int sharedNums;
    private String user;
    private String longitude;
    private String latitude;
    private String createDate;
    private String comments;
    private String keyWord;
    private String pyCode;
    private String wbCode;
    private String productStatus;
    private Integer browseNum;
    private Integer reportNum;
    private String isNew;
    private String someNew;
    private String dbInputer;
    private String thirdUrl;
    private String activity_greenid;
    private String brandType;
    private String topDate;
    private int isMaiAuth;
    private int isAutoTop;
    private int isCollect;
    private int items;
    /**
     * Foreign key that getAddress loads by and that setAddress overwrites.
     */
    private String address_greenid;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductModelDao myDao;

    private AddressModel address;
    /**
     * The key the cached address was loaded for; each "__resolvedKey" field below plays the same
     * role for its relation, and a getter reloads when it no longer matches the key column.
     */
    private String address__resolvedKey;

    private ActivityInfo activityInfo;
    private String activityInfo__resolvedKey;

    private UserModel userInfo;
    private String userInfo__resolvedKey;

    private CityModel province;
    private String province__resolvedKey;

    private CityModel city;
    private String city__resolvedKey;

    private CityModel area;
    private String area__resolvedKey;

    /**
     * Cached to-many lists; null means not loaded yet, or reset, so the next getter call queries
     * again.
     */
    private List<ImageInfoModel> imageInfos;
    private List<ProductComment> productComments;
    private List<UserModel> praiseUsers;

    public ProductModel() {
    }

    /**
     * Sets only the key column; every other column keeps its default and the entity starts
     * detached.
     */
    public ProductModel(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Assigns every column in declaration order; relation caches and the session remain null until
     * __setDaoSession and the getters fill them.
     */
    public ProductModel(String productCode, String productName, String productDesc, String productTypeCode, String productBarcode, Float originalPrice, Float currentPrice, Float transFee, String province_greenid, String city_greenid, String area_greenid, int favoriteNums, int messageNums, int sharedNums, String user, String longitude, String latitude, String createDate, String comments, String keyWord, String pyCode, String wbCode, String productStatus, Integer browseNum, Integer reportNum, String isNew, String someNew, String dbInputer, String thirdUrl, String activity_greenid, String brandType, String topDate, int isMaiAuth, int isAutoTop, int isCollect, int items, String address_greenid) {
        this.productCode = productCode;
        this.productName = productName;
        this.productDesc = productDesc;
        this.productTypeCode = productTypeCode;
        this.productBarcode = productBarcode;
        this.originalPrice = originalPrice;
        this.currentPrice = currentPrice;
        this.transFee = transFee;
        this.province_greenid = province_greenid;
        this.city_greenid = city_greenid;
        this.area_greenid = area_greenid;
        this.favoriteNums = favoriteNums;
        this.messageNums = messageNums;
        this.sharedNums = sharedNums;
        this.user = user;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createDate = createDate;
        this.comments = comments;
        this.keyWord = keyWord;
        this.pyCode = pyCode;
        this.wbCode = wbCode;
        this.productStatus = productStatus;
        this.browseNum = browseNum;
        this.reportNum = reportNum;
        this.isNew = isNew;
        this.someNew = someNew;
        this.dbInputer = dbInputer;
        this.thirdUrl = thirdUrl;
        this.activity_greenid = activity_greenid;
        this.brandType = brandType;
        this.topDate = topDate;
        this.isMaiAuth = isMaiAuth;
        this.isAutoTop = isAutoTop;
        this.isCollect = isCollect;
        this.items = items;
        this.address_greenid = address_greenid;
    }

    /** Attaches this entity to a DAO session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches this entity's own DAO for delete, update and refresh, which throw while it is
        // null.
        myDao = daoSession != null ? daoSession.getProductModelDao() : null;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public Float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(Float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public Float getTransFee() {
        return transFee;
    }

    public void setTransFee(Float transFee) {
        this.transFee = transFee;
    }

    public String getProvince_greenid() {
        return province_greenid;
    }

    public void setProvince_greenid(String province_greenid) {
        this.province_greenid = province_greenid;
    }

    public String getCity_greenid() {
        return city_greenid;
    }

    public void setCity_greenid(String city_greenid) {
        this.city_greenid = city_greenid;
    }

    public String getArea_greenid() {
        return area_greenid;
    }

    public void setArea_greenid(String area_greenid) {
        this.area_greenid = area_greenid;
    }

    public int getFavoriteNums() {
        return favoriteNums;
    }

    public void setFavoriteNums(int favoriteNums) {
        this.favoriteNums = favoriteNums;
    }

    public int getMessageNums() {
        return messageNums;
    }

    public void setMessageNums(int messageNums) {
        this.messageNums = messageNums;
    }

    public int getSharedNums() {
        return sharedNums;
    }

    public void setSharedNums(int sharedNums) {
        this.sharedNums = sharedNums;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getPyCode() {
        return pyCode;
    }

    public void setPyCode(String pyCode) {
        this.pyCode = pyCode;
    }

    public String getWbCode() {
        return wbCode;
    }

    public void setWbCode(String wbCode) {
        this.wbCode = wbCode;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public Integer getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(Integer browseNum) {
        this.browseNum = browseNum;
    }

    public Integer getReportNum() {
        return reportNum;
    }

    public void setReportNum(Integer reportNum) {
        this.reportNum = reportNum;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSomeNew() {
        return someNew;
    }

    public void setSomeNew(String someNew) {
        this.someNew = someNew;
    }

    public String getDbInputer() {
        return dbInputer;
    }

    public void setDbInputer(String dbInputer) {
        this.dbInputer = dbInputer;
    }

    public String getThirdUrl() {
        return thirdUrl;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    public String getActivity_greenid() {
        return activity_greenid;
    }

    public void setActivity_greenid(String activity_greenid) {
        this.activity_greenid = activity_greenid;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getTopDate() {
        return topDate;
    }

    public void setTopDate(String topDate) {
        this.topDate = topDate;
    }

    public int getIsMaiAuth() {
        return isMaiAuth;
    }

    public void setIsMaiAuth(int isMaiAuth) {
        this.isMaiAuth = isMaiAuth;
    }

    public int getIsAutoTop() {
        return isAutoTop;
    }

    public void setIsAutoTop(int isAutoTop) {
        this.isAutoTop = isAutoTop;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public String getAddress_greenid() {
        return address_greenid;
    }

    public void setAddress_greenid(String address_greenid) {
        this.address_greenid = address_greenid;
    }

    /** To-one relationship, resolved on first access. */
    public AddressModel getAddress() {
        // The key is read once so the load and the resolved key recorded below use the same value.
        String __key = this.address_greenid;
        if (address != null) {
            // With an address already cached no load happens; setAddress first rewrites
            // address_greenid and the resolved key from that object's getProvinceCode, so the key
            // column follows the cached object rather than the other way round.
            setAddress(address);
        } else if(address__resolvedKey == null || !address__resolvedKey.equals(__key)){
            if (daoSession == null) {
                // Detached: a new empty AddressModel is returned and not cached, so every detached
                // call creates another one and a later call after attaching still loads.
                return new AddressModel();
            }
            AddressModelDao targetDao = daoSession.getAddressModelDao();
            // The lookup runs outside the lock so a slow query does not block the setters.
            AddressModel addressNew = targetDao.load(__key);
            // Object and key are stored as a pair under this instance's lock, the same lock every
            // relation setter takes.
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
            // Example: an AddressModel whose getProvinceCode() is "P1" sets address_greenid and
            // address__resolvedKey to "P1", so the next getAddress returns it without a load;
            // passing null clears both.
            address_greenid = address == null ? null : address.getProvinceCode();
            address__resolvedKey = address_greenid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ActivityInfo getActivityInfo() {
        String __key = this.activity_greenid;
        // Unlike getAddress there is no shortcut for a cached object; a load happens when no key
        // is resolved yet or the resolved key is not the same String instance as activity_greenid.
        if (activityInfo__resolvedKey == null || activityInfo__resolvedKey != __key) {
            if (daoSession == null) {
                // Detached access throws here instead of returning an empty object.
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityInfoDao targetDao = daoSession.getActivityInfoDao();
            // The load runs outside the lock and its result is stored with the key just below.
            ActivityInfo activityInfoNew = targetDao.load(__key);
            synchronized (this) {
                activityInfo = activityInfoNew;
            	activityInfo__resolvedKey = __key;
            }
        }
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        synchronized (this) {
            this.activityInfo = activityInfo;
            // Example: an ActivityInfo with getActivityCode() "A7" sets activity_greenid and the
            // resolved key to "A7", so the next getter finds the same instance and skips the load.
            activity_greenid = activityInfo == null ? null : activityInfo.getActivityCode();
            activityInfo__resolvedKey = activity_greenid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserModel getUserInfo() {
        String __key = this.user;
        // Same pattern as getAddress: a cached user is returned after setUserInfo rewrites the
        // user column from its getUserCode.
        if (userInfo != null) {
            setUserInfo(userInfo);
        } else if(userInfo__resolvedKey == null || !userInfo__resolvedKey.equals(__key)){
            if (daoSession == null) {
                // Detached: returns a fresh, uncached UserModel rather than null or an exception.
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            // Loads by the user column, the key this product's user link is stored under.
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
            // The user column always mirrors the cached object's getUserCode, or becomes null with
            // it.
            user = userInfo == null ? null : userInfo.getUserCode();
            userInfo__resolvedKey = user;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CityModel getProvince() {
        String __key = this.province_greenid;
        // Reloads when nothing is resolved or the resolved key is a different String instance from
        // province_greenid.
        if (province__resolvedKey == null || province__resolvedKey != __key) {
            if (daoSession == null) {
                // Detached access throws, as in getActivityInfo and getArea.
                throw new DaoException("Entity is detached from DAO context");
            }
            CityModelDao targetDao = daoSession.getCityModelDao();
            // Province, city and area are all CityModel rows read through the same CityModelDao,
            // each by its own key column.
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
            // Example: a CityModel with getCityCode() "110000" makes province_greenid and the
            // resolved key "110000".
            province_greenid = province == null ? null : province.getCityCode();
            province__resolvedKey = province_greenid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CityModel getCity() {
        String __key = this.city_greenid;
        if (city != null) {
            // A cached city is returned after setCity rewrites city_greenid from its getCityCode,
            // so no load happens.
            setCity(city);
        } else if(city__resolvedKey == null || city__resolvedKey != __key){
            if (daoSession == null) {
                // Detached: returns null, unlike getAddress and getUserInfo, which return empty
                // objects.
                return null;
            }
            CityModelDao targetDao = daoSession.getCityModelDao();
            // The loaded row and its key are stored together under the lock below.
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
            // Keeps city_greenid and the resolved key equal to the cached city's getCityCode, or
            // null for a null city.
            city_greenid = city == null ? null : city.getCityCode();
            city__resolvedKey = city_greenid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CityModel getArea() {
        String __key = this.area_greenid;
        // Reloads when nothing is resolved or the resolved key is a different String instance from
        // area_greenid.
        if (area__resolvedKey == null || area__resolvedKey != __key) {
            if (daoSession == null) {
                // Detached access throws rather than returning null.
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
            // Example: an area with getCityCode() "110101" sets area_greenid and area__resolvedKey
            // to "110101".
            area_greenid = area == null ? null : area.getCityCode();
            area__resolvedKey = area_greenid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ImageInfoModel> getImageInfos() {
        // Only a null cache triggers a query; an empty list, once loaded, is kept and returned as
        // is.
        if (imageInfos == null) {
            if (daoSession == null) {
                // Detached: returns null without caching, so a later call after attaching still
                // queries.
                return null;
            }
            ImageInfoModelDao targetDao = daoSession.getImageInfoModelDao();
            // Images are queried by this product's productCode, so that key must be set before the
            // first call.
            List<ImageInfoModel> imageInfosNew = targetDao._queryProductModel_ImageInfos(productCode);
            synchronized (this) {
                // Checked again under the lock so that when two threads query at once, the first
                // stored list wins and later results are dropped.
                if(imageInfos == null) {
                    imageInfos = imageInfosNew;
                }
            }
        }
        return imageInfos;
    }

    /** Sets the cached to-many relationship. */
    public void setImageInfos(List<ImageInfoModel> imagesList){
        // A list set here is returned by later getImageInfos calls without any query; passing null
        // makes the next call query again.
        imageInfos = imagesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImageInfos(){
        imageInfos = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProductComment> getProductComments() {
        if (productComments == null) {
            if (daoSession == null) {
                return null;
            }
            ProductCommentDao targetDao = daoSession.getProductCommentDao();
            // Comments are queried by productCode; the second null check under the lock keeps the
            // first stored list.
            List<ProductComment> productCommentsNew = targetDao._queryProductModel_ProductComments(productCode);
            synchronized (this) {
                if(productComments == null) {
                    productComments = productCommentsNew;
                }
            }
        }
        return productComments;
    }

    /** Sets the cached to-many relationship. */
    public void setProductComments(List<ProductComment> commentsList){
        // Replaces the cached comments for later getter calls; null forces a new query.
        productComments = commentsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProductComments(){
        productComments = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserModel> getPraiseUsers() {
        if (praiseUsers == null) {
            if (daoSession == null) {
                return null;
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            // Praise users are queried by productCode through UserModelDao; detached calls above
            // return null and cache nothing.
            List<UserModel> praiseUsersNew = targetDao._queryProductModel_PraiseUsers(productCode);
            synchronized (this) {
                if(praiseUsers == null) {
                    praiseUsers = praiseUsersNew;
                }
            }
        }
        return praiseUsers;
    }

    /** Sets the cached to-many relationship. */
    public void setPraiseUsers(List<UserModel> praiseList){
        // Replaces the cached praise users; null makes getPraiseUsers query again.
        praiseUsers = praiseList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPraiseUsers(){
        praiseUsers = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so an unattached or
        // deserialized entity throws here.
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
