/*
 * Holds one trade record, mostly as text plus three Float values, and links it to two UserBean
 * records that are loaded lazily through a greenDAO session. The user field is the key for the
 * seller relation and the buyer field is the key for the buyer_model relation. Each relation
 * getter loads its user by key the first time and caches the object with the key it was resolved
 * for; each setter writes the user's id back into the key field. The session and DAO are
 * transient, so they must be attached through __setDaoSession before lazy loading, delete, update
 * or refresh work, and again after deserialization.
 */
package com.zenvenia.mami.dataimpl.beans;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class BussinessBean implements Serializable {
    private String code;
    private String trade_dt;
    private String status;
    private String channel;
    private String buyer_code;
    private String seller_code;
    private String buyer_acc;
    private String pro_code;
    private String pro_name;
    private String source;
    private String device_id;
    /**
     * 商品总金额（商品金额+运费 商品金额是单价* 数量）
     */

    private String total_amount;
    /**
     * 订单金额
     */

    private Float pro_price;
    /**
     * 商品数量
     */

    private Float pro_num;
    /**
     * 运费
     */

    private Float trans_fee;
    private String ip;
    private String trade_no;
    private String comment;
    private String pay_type;
    private String longitude;
    private String latitude;
    private String pro_desc;
    private String buyer_email;
    private String pro_image;
    private String receiver_phone;
    private String receiver_adressDetail;
    private String receiver_name;
    private String receiver_code;
    private String li_web_url;
    private String li_name;
    private String li_bill_no;
    private String user;
    private String buyer;

    private transient DaoSession daoSession;
    private transient BussinessBeanDao myDao;

    /**
     * Cached seller, resolved from the user field rather than from seller_code. It is not
     * transient, so a serialized record carries it along.
     */
    private UserBean seller;
    /**
     * The user value this cache was loaded or set for; null means nothing has been resolved yet.
     */
    private String seller__resolvedKey;

    /**
     * Same caching pair for the buyer side, keyed by the buyer field rather than by buyer_code.
     */
    private UserBean buyer_model;
    private String buyer_model__resolvedKey;

    /**
     * Leaves all fields and the session null, so the record cannot lazily load or persist itself
     * until a session is attached.
     */
    public BussinessBean() {
    }

    public BussinessBean(String code) {
        this.code = code;
    }

    /**
     * Sets every scalar field in the listed order but not the cached relations or the session. The
     * first getSeller or getBuyer_model call therefore still needs a session to load from the
     * database.
     */
    public BussinessBean(String code, String trade_dt, String status, String channel, String buyer_code, String seller_code, String buyer_acc, String pro_code, String pro_name, String source, String device_id, String total_amount, Float pro_price, Float pro_num, Float trans_fee, String ip, String trade_no, String comment, String pay_type, String longitude, String latitude, String pro_desc, String buyer_email, String pro_image, String receiver_phone, String receiver_adressDetail, String receiver_name, String receiver_code, String li_web_url, String li_name, String li_bill_no, String user, String buyer) {
        this.code = code;
        this.trade_dt = trade_dt;
        this.status = status;
        this.channel = channel;
        this.buyer_code = buyer_code;
        this.seller_code = seller_code;
        this.buyer_acc = buyer_acc;
        this.pro_code = pro_code;
        this.pro_name = pro_name;
        this.source = source;
        this.device_id = device_id;
        this.total_amount = total_amount;
        this.pro_price = pro_price;
        this.pro_num = pro_num;
        this.trans_fee = trans_fee;
        this.ip = ip;
        this.trade_no = trade_no;
        this.comment = comment;
        this.pay_type = pay_type;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pro_desc = pro_desc;
        this.buyer_email = buyer_email;
        this.pro_image = pro_image;
        this.receiver_phone = receiver_phone;
        this.receiver_adressDetail = receiver_adressDetail;
        this.receiver_name = receiver_name;
        this.receiver_code = receiver_code;
        this.li_web_url = li_web_url;
        this.li_name = li_name;
        this.li_bill_no = li_bill_no;
        this.user = user;
        this.buyer = buyer;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the record: myDao becomes null too. After that, delete, update and
        // refresh throw DaoException, as does any relation getter that needs to load.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBussinessBeanDao() : null;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTrade_dt() {
        return trade_dt;
    }

    public void setTrade_dt(String trade_dt) {
        this.trade_dt = trade_dt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBuyer_code() {
        return buyer_code;
    }

    public void setBuyer_code(String buyer_code) {
        this.buyer_code = buyer_code;
    }

    public String getSeller_code() {
        return seller_code;
    }

    public void setSeller_code(String seller_code) {
        this.seller_code = seller_code;
    }

    public String getBuyer_acc() {
        return buyer_acc;
    }

    public void setBuyer_acc(String buyer_acc) {
        this.buyer_acc = buyer_acc;
    }

    public String getPro_code() {
        return pro_code;
    }

    public void setPro_code(String pro_code) {
        this.pro_code = pro_code;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    /**
     * Stored independently of pro_price, pro_num and trans_fee; nothing here recomputes it when
     * those change.
     */
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public Float getPro_price() {
        return pro_price;
    }

    public void setPro_price(Float pro_price) {
        this.pro_price = pro_price;
    }

    public Float getPro_num() {
        return pro_num;
    }

    public void setPro_num(Float pro_num) {
        this.pro_num = pro_num;
    }

    public Float getTrans_fee() {
        return trans_fee;
    }

    public void setTrans_fee(Float trans_fee) {
        this.trans_fee = trans_fee;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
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

    public String getPro_desc() {
        return pro_desc;
    }

    public void setPro_desc(String pro_desc) {
        this.pro_desc = pro_desc;
    }

    public String getBuyer_email() {
        return buyer_email;
    }

    public void setBuyer_email(String buyer_email) {
        this.buyer_email = buyer_email;
    }

    public String getPro_image() {
        return pro_image;
    }

    public void setPro_image(String pro_image) {
        this.pro_image = pro_image;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getReceiver_adressDetail() {
        return receiver_adressDetail;
    }

    public void setReceiver_adressDetail(String receiver_adressDetail) {
        this.receiver_adressDetail = receiver_adressDetail;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_code() {
        return receiver_code;
    }

    public void setReceiver_code(String receiver_code) {
        this.receiver_code = receiver_code;
    }

    public String getLi_web_url() {
        return li_web_url;
    }

    public void setLi_web_url(String li_web_url) {
        this.li_web_url = li_web_url;
    }

    public String getLi_name() {
        return li_name;
    }

    public void setLi_name(String li_name) {
        this.li_name = li_name;
    }

    public String getLi_bill_no() {
        return li_bill_no;
    }

    public void setLi_bill_no(String li_bill_no) {
        this.li_bill_no = li_bill_no;
    }

    public String getUser() {
        return user;
    }

    /**
     * Changing user leaves the cached seller in place. The next getSeller finds that
     * seller__resolvedKey is no longer the current key and reloads.
     */
    public void setUser(String user) {
        this.user = user;
    }

    public String getBuyer() {
        return buyer;
    }

    /**
     * As with setUser, the cached buyer_model stays until getBuyer_model notices the changed key
     * and reloads.
     */
    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public UserBean getSeller() {
        // Example: with user "u1" and nothing cached, the first branch is skipped and the second
        // loads u1 through UserBeanDao, recording "u1" as resolved. A later call with user
        // unchanged returns the cached object without a query.
        String __key = this.user;
        // A cached seller with no recorded key is adopted rather than reloaded: setSeller copies
        // its id into user and records that id as resolved.
        if (seller != null && seller__resolvedKey == null) {
            setSeller(seller);
        } else if (seller__resolvedKey == null || seller__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserBeanDao targetDao = daoSession.getUserBeanDao();
            UserBean sellerNew = targetDao.load(__key);
            // The load runs outside the lock; only the two assignments are synchronized, so the
            // cached seller and its key always change together.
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
            // A null seller clears user as well, so the key is removed along with the object.
            user = seller == null ? null : seller.getId();
            seller__resolvedKey = user;
        }
    }

    public UserBean getBuyer_model() {
        // Works like getSeller but keyed by buyer; a missing session throws DaoException only when
        // a load is actually needed.
        String __key = this.buyer;
        if (buyer_model != null && buyer_model__resolvedKey == null) {
            setBuyer_model(buyer_model);
        } else if (buyer_model__resolvedKey == null || buyer_model__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserBeanDao targetDao = daoSession.getUserBeanDao();
            UserBean buyer_modelNew = targetDao.load(__key);
            synchronized (this) {
                buyer_model = buyer_modelNew;
            	buyer_model__resolvedKey = __key;
            }
        }
        return buyer_model;
    }

    public void setBuyer_model(UserBean buyer_model) {
        synchronized (this) {
            this.buyer_model = buyer_model;
            buyer = buyer_model == null ? null : buyer_model.getId();
            buyer_model__resolvedKey = buyer;
        }
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Delegates to the DAO, which deletes the row matching this record's key.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current field values back to the row with this record's key.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Reloads this object's fields from the database, overwriting any unsaved changes.
        myDao.refresh(this);
    }

}
