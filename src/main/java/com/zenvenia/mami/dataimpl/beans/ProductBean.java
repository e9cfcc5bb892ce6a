/*
 * Maps one product row to a Java object holding its descriptive, price, location, counter, badge
 * and status columns. It lazily links the row to two UserBeans, the seller through user and the
 * buyer through buyer, and to a list of ImageBeans queried by this product's id. __setDaoSession
 * supplies both the session, used by the relation getters, and the product DAO, used by delete,
 * update and refresh. Both are transient, so a deserialized or never-attached product is detached:
 * the relation getters return only their caches, getImgs may return null, and the three operations
 * throw DaoException.
 */
package com.zenvenia.mami.dataimpl.beans;

import java.util.List;
import com.zenvenia.mami.dataimpl.beans.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table t_product.
 */
public class ProductBean implements java.io.Serializable {

    /**
     * Primary key; getImgs passes it to the image query, so the images match whatever id holds at
     * the first call after a reset.
     */
    private String id;
    /**
     * Like most columns, kept as a plain String with no checks in this class.
     */
    private String sign;
    private String title;
    private String desc;
    private String br_code;
    private String thirdurl;
    private String pro_type;
    private String pro_type_name;
    /**
     * Dates are plain Strings; nothing here parses or compares them.
     */
    private String buy_date;
    private String reason;
    private String reason_name;
    private String expire_date;
    /**
     * Kept as one String; any splitting happens outside this class.
     */
    private String barcode_list;
    private String business_type;
    private String business_type_name;
    /**
     * Nullable Integer flag; unlike the int counters below, it can be null.
     */
    private Integer is_free_postage;
    /**
     * The prices and the fee are nullable Floats; unboxing a null one into a float throws
     * NullPointerException.
     */
    private Float original_price;
    private Float current_price;
    private Float trans_fee;
    /**
     * Location codes and names are independent Strings; this class never derives a name from its
     * code.
     */
    private String province;
    private String province_name;
    private String city;
    private String city_name;
    private String area;
    private String area_name;
    /**
     * Seller's user key, the foreign key resolved by getSeller.
     */
    private String user;
    /**
     * Buyer's user key, the foreign key resolved by getBuyer_model.
     */
    private String buyer;
    /**
     * Counters are primitive ints, 0 when not given; this class never changes them except through
     * the setters.
     */
    private int favorite_times;
    private int message_times;
    private int shared_times;
    private int img_number;
    private int browse_count;
    private int report_count;
    /**
     * Coordinates are kept as text; nothing here parses them.
     */
    private String longitude;
    private String latitude;
    /**
     * Separate from desc; both are plain Strings, and neither is derived from the other here.
     */
    private String description;
    private String create_time;
    /**
     * A paired code and name, as with pro_type, reason and business_type; setting one does not
     * update the other.
     */
    private String is_new;
    private String is_new_name;
    /**
     * Badge counts are nullable Integers.
     */
    private Integer sellBadge;
    private Integer buyBadge;
    /**
     * Status is a String here, while InquiryBean keeps its status as an int.
     */
    private String status;
    private String topDate;
    /**
     * Primitive booleans default to false; their getters are named get..., not is....
     */
    private boolean is_favorited;
    private boolean isMaiAuth;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductBeanDao myDao;

    /**
     * Cached seller and the key it was resolved for; a null resolved key means not yet resolved.
     */
    private UserBean seller;
    private String seller__resolvedKey;

    /**
     * The same caching pair, for the buyer relation.
     */
    private UserBean buyer_model;
    private String buyer_model__resolvedKey;

    /**
     * Cached image list; null means not loaded yet, or cleared by resetImgs.
     */
    private List<ImageBean> imgs;

    public ProductBean() {
    }

    /**
     * Key-only constructor; objects stay null and primitives stay 0 or false.
     */
    public ProductBean(String id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order; with dozens of String parameters, a swapped
     * pair compiles but fills the wrong field.
     */
    public ProductBean(String id, String sign, String title, String desc, String br_code, String thirdurl, String pro_type, String pro_type_name, String buy_date, String reason, String reason_name, String expire_date, String barcode_list, String business_type, String business_type_name, Integer is_free_postage, Float original_price, Float current_price, Float trans_fee, String province, String province_name, String city, String city_name, String area, String area_name, String user, String buyer, int favorite_times, int message_times, int shared_times, int img_number, int browse_count, int report_count, String longitude, String latitude, String description, String create_time, String is_new, String is_new_name, Integer sellBadge, Integer buyBadge, String status, String topDate, boolean is_favorited, boolean isMaiAuth) {
        this.id = id;
        this.sign = sign;
        this.title = title;
        this.desc = desc;
        this.br_code = br_code;
        this.thirdurl = thirdurl;
        this.pro_type = pro_type;
        this.pro_type_name = pro_type_name;
        this.buy_date = buy_date;
        this.reason = reason;
        this.reason_name = reason_name;
        this.expire_date = expire_date;
        this.barcode_list = barcode_list;
        this.business_type = business_type;
        this.business_type_name = business_type_name;
        this.is_free_postage = is_free_postage;
        this.original_price = original_price;
        this.current_price = current_price;
        this.trans_fee = trans_fee;
        this.province = province;
        this.province_name = province_name;
        this.city = city;
        this.city_name = city_name;
        this.area = area;
        this.area_name = area_name;
        this.user = user;
        this.buyer = buyer;
        this.favorite_times = favorite_times;
        this.message_times = message_times;
        this.shared_times = shared_times;
        this.img_number = img_number;
        this.browse_count = browse_count;
        this.report_count = report_count;
        this.longitude = longitude;
        this.latitude = latitude;
        this.description = description;
        this.create_time = create_time;
        this.is_new = is_new;
        this.is_new_name = is_new_name;
        this.sellBadge = sellBadge;
        this.buyBadge = buyBadge;
        this.status = status;
        this.topDate = topDate;
        this.is_favorited = is_favorited;
        this.isMaiAuth = isMaiAuth;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getProductBeanDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBr_code() {
        return br_code;
    }

    public void setBr_code(String br_code) {
        this.br_code = br_code;
    }

    public String getThirdurl() {
        return thirdurl;
    }

    public void setThirdurl(String thirdurl) {
        this.thirdurl = thirdurl;
    }

    public String getPro_type() {
        return pro_type;
    }

    public void setPro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public String getPro_type_name() {
        return pro_type_name;
    }

    public void setPro_type_name(String pro_type_name) {
        this.pro_type_name = pro_type_name;
    }

    public String getBuy_date() {
        return buy_date;
    }

    public void setBuy_date(String buy_date) {
        this.buy_date = buy_date;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getBarcode_list() {
        return barcode_list;
    }

    public void setBarcode_list(String barcode_list) {
        this.barcode_list = barcode_list;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getBusiness_type_name() {
        return business_type_name;
    }

    public void setBusiness_type_name(String business_type_name) {
        this.business_type_name = business_type_name;
    }

    public Integer getIs_free_postage() {
        return is_free_postage;
    }

    public void setIs_free_postage(Integer is_free_postage) {
        this.is_free_postage = is_free_postage;
    }

    public Float getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(Float original_price) {
        this.original_price = original_price;
    }

    public Float getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(Float current_price) {
        this.current_price = current_price;
    }

    public Float getTrans_fee() {
        return trans_fee;
    }

    public void setTrans_fee(Float trans_fee) {
        this.trans_fee = trans_fee;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        // Changes only the seller key; the cached seller stays until getSeller sees the new key
        // object and reloads.
        this.user = user;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        // Same for the buyer key and getBuyer_model.
        this.buyer = buyer;
    }

    public int getFavorite_times() {
        return favorite_times;
    }

    public void setFavorite_times(int favorite_times) {
        this.favorite_times = favorite_times;
    }

    public int getMessage_times() {
        return message_times;
    }

    public void setMessage_times(int message_times) {
        this.message_times = message_times;
    }

    public int getShared_times() {
        return shared_times;
    }

    public void setShared_times(int shared_times) {
        this.shared_times = shared_times;
    }

    public int getImg_number() {
        return img_number;
    }

    public void setImg_number(int img_number) {
        this.img_number = img_number;
    }

    public int getBrowse_count() {
        return browse_count;
    }

    public void setBrowse_count(int browse_count) {
        this.browse_count = browse_count;
    }

    public int getReport_count() {
        return report_count;
    }

    public void setReport_count(int report_count) {
        this.report_count = report_count;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_new_name() {
        return is_new_name;
    }

    public void setIs_new_name(String is_new_name) {
        this.is_new_name = is_new_name;
    }

    public Integer getSellBadge() {
        return sellBadge;
    }

    public void setSellBadge(Integer sellBadge) {
        this.sellBadge = sellBadge;
    }

    public Integer getBuyBadge() {
        return buyBadge;
    }

    public void setBuyBadge(Integer buyBadge) {
        this.buyBadge = buyBadge;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTopDate() {
        return topDate;
    }

    public void setTopDate(String topDate) {
        this.topDate = topDate;
    }

    /**
     * Returns the primitive, which is false when never set.
     */
    public boolean getIs_favorited() {
        return is_favorited;
    }

    public void setIs_favorited(boolean is_favorited) {
        this.is_favorited = is_favorited;
    }

    public boolean getIsMaiAuth() {
        return isMaiAuth;
    }

    public void setIsMaiAuth(boolean isMaiAuth) {
        this.isMaiAuth = isMaiAuth;
    }

    /** To-one relationship, resolved on first access. */
    public UserBean getSeller() {
        String __key = this.user;
        // A seller that is present with no recorded key is adopted: setSeller copies its id into
        // user, replacing the current key.
        if (seller != null && seller__resolvedKey == null) {
            setSeller(seller);
        } else if (seller__resolvedKey == null || seller__resolvedKey != __key) {
            // Detached: returns the cache, possibly null, with no query and no change to the
            // resolved key.
            if (daoSession == null) {
                return seller;
            }
            UserBeanDao targetDao = daoSession.getUserBeanDao();
            // The load runs outside the lock; only the pair of assignments is guarded, so the
            // seller and its key change together.
            UserBean sellerNew = targetDao.load(__key);
            synchronized (this) {
                seller = sellerNew;
            	seller__resolvedKey = __key;
            }
        }
        // Example: user is set to "p2" after the seller was resolved for "p1". The != check finds
        // a difference and load("p2") runs. A later call with the same key object then returns the
        // cache without a query.
        return seller;
    }

    public void setSeller(UserBean seller) {
        synchronized (this) {
            this.seller = seller;
            // A null seller clears user as well.
            user = seller == null ? null : seller.getId();
            seller__resolvedKey = user;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserBean getBuyer_model() {
        // Same scheme as getSeller, driven by the buyer key instead of user.
        String __key = this.buyer;
        if (buyer_model != null && buyer_model__resolvedKey == null) {
            // Adopting a cached buyer overwrites the buyer key with that buyer's id.
            setBuyer_model(buyer_model);
        } else if (buyer_model__resolvedKey == null || buyer_model__resolvedKey != __key) {
            if (daoSession == null) {
                return buyer_model;
            }
            UserBeanDao targetDao = daoSession.getUserBeanDao();
            UserBean buyer_modelNew = targetDao.load(__key);
            synchronized (this) {
                buyer_model = buyer_modelNew;
            	buyer_model__resolvedKey = __key;
            }
        }
        // Example: buyer is null and nothing is cached, so the resolved key is null. With a
        // session, the result of load(null) is stored under a null resolved key, so the next call
        // loads again.
        return buyer_model;
    }

    public void setBuyer_model(UserBean buyer_model) {
        synchronized (this) {
            this.buyer_model = buyer_model;
            // A null buyer clears the buyer key as well.
            buyer = buyer_model == null ? null : buyer_model.getId();
            buyer_model__resolvedKey = buyer;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ImageBean> getImgs() {
        // Loads once and then keeps the list; later changes in the image table are not seen until
        // resetImgs clears the cache.
        if (imgs == null) {
            if (daoSession == null) {
                // Detached and not yet loaded: returns null rather than an empty list, so callers
                // must check for it.
                return null;
            }
            ImageBeanDao targetDao = daoSession.getImageBeanDao();
            // The query runs outside the lock, using the current id.
            List<ImageBean> imgsNew = targetDao._queryProductBean_Imgs(id);
            synchronized (this) {
                // Re-checked under the lock, so a list that another caller stored in the meantime
                // wins and this query result is dropped.
                if(imgs == null) {
                    imgs = imgsNew;
                }
            }
        }
        // Returns the cached list itself, not a copy.
        return imgs;
    }

    public void setImgs(List<ImageBean> imgs) {
        // Replaces the cached list only, without taking the lock used by getImgs and resetImgs.
        this.imgs = imgs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImgs() {
        // Example: after resetImgs, getImgs on a detached product returns null, since it cannot
        // query again.
        imgs = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only myDao is checked, while the relation getters check daoSession; __setDaoSession sets
        // both together.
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
