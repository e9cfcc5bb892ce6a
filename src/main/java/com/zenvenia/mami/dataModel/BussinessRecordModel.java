/*
 * Holds one trade record as a serializable bean whose plain fields mirror stored columns. It also
 * holds lazily resolved links to the related address, seller, buyer, product, logistics and
 * evaluation rows, and to the list of trade events. Each to-one getter reads a string key field,
 * loads the target through the DAO session once, and caches both the object and the key it was
 * loaded with; each matching setter writes the object and derives the key field from it.
 * __setDaoSession supplies the session and the record's own DAO; delete, update, refresh and
 * getBussinessEvents throw without them, while the to-one getters fall back to empty objects.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * The session and DAO fields below are transient, so a deserialized copy is detached until
 * __setDaoSession is called again, and delete, update and refresh throw DaoException until then.
 */
public class BussinessRecordModel implements Serializable {

    /**
     * 交易号码
     */
    private String bussinessCode;
    /**
     * 交易时间
     */
    private String bussinessTime;
    /**
     * 交易状态
     */
    private int bussinessStatus;
    /**
     * 交易渠道
     */
    private String bussinessChannel;
    /**
     * 销售者账号
     */
    private String sellerAccount;
    /**
     * 销售者编码
     */
    private String user;
    /**
     * 购买者账号
     */
    private String buyerAccount;
    /**
     * 购买者编号
     */
    private String buyer;
    /**
     * 商品编号
     */
    private String product;
    /**
     * 商品价格
     */
    private float productPrice;
    /**
     * 商品运费
     */
    private float productTransFee;
    /**
     * 商品总金额
     */
    private float productTotalAmount;
    /**
     * 交易记录来源
     */
    private String bussinessSource;
    /**
     * 第三方交易状态
     */
    private String thirdBussinessStatus;
    /**
     * 第三方用户标志
     */
    private String thirdUserCode;
    /**
     * 交易创建时间
     */
    private String thirdCreateTime;
    /**
     * 交易付款时间
     */
    private String thirdPayTime;
    /**
     * 交易流水号
     */
    private String thirdSerialNo;
    /**
     * 微信交易号
     */
    private String weixinOurTradeNo;
    /**
     * 是否改价
     */
    private String isReadjust;
    /**
     * 是否使用抵用券
     */
    private String isUseCoupon;
    /**
     * 交易折扣
     */
    private float discount;
    /**
     * 交易收货信息编码
     */
    private String receiveAddressCode;
    /**
     * 收货地址的本地关联键
     */
    private String address_greenid;
    /**
     * 付款方式
     */
    private String bussinessPayType;
    /**
     * 物流信息
     */
    private String logistic;
    /**
     * 物流订单号
     */
    private String liBillNo;
    /**
     * 运送方式
     */
    private String deliveryType;
    /**
     * 推荐人串联
     */
    private String bussinessReferee;
    /**
     * 交易备注信息
     */
    private String bussinessComments;
    /**
     * 订单更新时间
     */
    private String bussinessUpdateTime;
    /**
     * 评价的本地关联键
     */
    private String evaluation_greenid;

    /**
     * Leaves every field at its default (null strings, zero numbers, no session), so relation
     * getters return fresh empty objects until a session is attached.
     */
    public BussinessRecordModel() {
    }

    /**
     * Sets only the trade code, which getBussinessEvents later passes as the query key for the
     * event list.
     */
    public BussinessRecordModel(String bussinessCode) {
        this.bussinessCode = bussinessCode;
    }

    /**
     * Fills every stored column in declaration order but leaves the cached relation objects, their
     * resolved keys and the session unset, so the first relation get after attaching a session
     * loads from the key strings given here.
     */
    public BussinessRecordModel(String bussinessCode, String bussinessTime,
                                int bussinessStatus, String bussinessChannel, String sellerAccount,
                                String user, String buyerAccount, String buyer, String product,
                                float productPrice, float productTransFee, float productTotalAmount,
                                String bussinessSource, String thirdBussinessStatus, String thirdUserCode,
                                String thirdCreateTime, String thirdPayTime, String thirdSerialNo,
                                String weixinOurTradeNo, String isReadjust, String isUseCoupon, float discount,
                                String receiveAddressCode, String address_greenid, String bussinessPayType,
                                String logistic, String liBillNo, String deliveryType, String bussinessReferee,
                                String bussinessComments, String bussinessUpdateTime, String evaluation_greenid) {
        // Values are assigned without checks; for example productTotalAmount is stored as given
        // rather than computed from productPrice, productTransFee and discount.
        this.bussinessCode = bussinessCode;
        this.bussinessTime = bussinessTime;
        this.bussinessStatus = bussinessStatus;
        this.bussinessChannel = bussinessChannel;
        this.sellerAccount = sellerAccount;
        this.user = user;
        this.buyerAccount = buyerAccount;
        this.buyer = buyer;
        this.product = product;
        this.productPrice = productPrice;
        this.productTransFee = productTransFee;
        this.productTotalAmount = productTotalAmount;
        this.bussinessSource = bussinessSource;
        this.thirdBussinessStatus = thirdBussinessStatus;
        this.thirdUserCode = thirdUserCode;
        this.thirdCreateTime = thirdCreateTime;
        this.thirdPayTime = thirdPayTime;
        this.thirdSerialNo = thirdSerialNo;
        this.weixinOurTradeNo = weixinOurTradeNo;
        this.isReadjust = isReadjust;
        this.isUseCoupon = isUseCoupon;
        this.discount = discount;
        this.receiveAddressCode = receiveAddressCode;
        this.address_greenid = address_greenid;
        this.bussinessPayType = bussinessPayType;
        this.logistic = logistic;
        this.liBillNo = liBillNo;
        this.deliveryType = deliveryType;
        this.bussinessReferee = bussinessReferee;
        this.bussinessComments = bussinessComments;
        this.bussinessUpdateTime = bussinessUpdateTime;
        this.evaluation_greenid = evaluation_greenid;
    }

    public String getBussinessCode() {
        return bussinessCode;
    }

    public void setBussinessCode(String bussinessCode) {
        this.bussinessCode = bussinessCode;
    }

    public String getBussinessTime() {
        return bussinessTime;
    }

    public void setBussinessTime(String bussinessTime) {
        this.bussinessTime = bussinessTime;
    }

    public int getBussinessStatus() {
        return bussinessStatus;
    }

    public void setBussinessStatus(int bussinessStatus) {
        this.bussinessStatus = bussinessStatus;
    }

    public String getBussinessChannel() {
        return bussinessChannel;
    }

    public void setBussinessChannel(String bussinessChannel) {
        this.bussinessChannel = bussinessChannel;
    }

    public String getSellerAccount() {
        return sellerAccount;
    }

    public void setSellerAccount(String sellerAccount) {
        this.sellerAccount = sellerAccount;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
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

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public float getProductTransFee() {
        return productTransFee;
    }

    public void setProductTransFee(float productTransFee) {
        this.productTransFee = productTransFee;
    }

    public float getProductTotalAmount() {
        return productTotalAmount;
    }

    public void setProductTotalAmount(float productTotalAmount) {
        this.productTotalAmount = productTotalAmount;
    }

    public String getBussinessSource() {
        return bussinessSource;
    }

    public void setBussinessSource(String bussinessSource) {
        this.bussinessSource = bussinessSource;
    }

    public String getThirdBussinessStatus() {
        return thirdBussinessStatus;
    }

    public void setThirdBussinessStatus(String thirdBussinessStatus) {
        this.thirdBussinessStatus = thirdBussinessStatus;
    }

    public String getThirdUserCode() {
        return thirdUserCode;
    }

    public void setThirdUserCode(String thirdUserCode) {
        this.thirdUserCode = thirdUserCode;
    }

    public String getThirdCreateTime() {
        return thirdCreateTime;
    }

    public void setThirdCreateTime(String thirdCreateTime) {
        this.thirdCreateTime = thirdCreateTime;
    }

    public String getThirdPayTime() {
        return thirdPayTime;
    }

    public void setThirdPayTime(String thirdPayTime) {
        this.thirdPayTime = thirdPayTime;
    }

    public String getThirdSerialNo() {
        return thirdSerialNo;
    }

    public void setThirdSerialNo(String thirdSerialNo) {
        this.thirdSerialNo = thirdSerialNo;
    }

    public String getWeixinOurTradeNo() {
        return weixinOurTradeNo;
    }

    public void setWeixinOurTradeNo(String weixinOurTradeNo) {
        this.weixinOurTradeNo = weixinOurTradeNo;
    }

    public String getIsReadjust() {
        return isReadjust;
    }

    public void setIsReadjust(String isReadjust) {
        this.isReadjust = isReadjust;
    }

    public String getIsUseCoupon() {
        return isUseCoupon;
    }

    public void setIsUseCoupon(String isUseCoupon) {
        this.isUseCoupon = isUseCoupon;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getReceiveAddressCode() {
        return receiveAddressCode;
    }

    public void setReceiveAddressCode(String receiveAddressCode) {
        this.receiveAddressCode = receiveAddressCode;
    }

    public String getAddress_greenid() {
        return address_greenid;
    }

    public void setAddress_greenid(String address_greenid) {
        this.address_greenid = address_greenid;
    }

    public String getBussinessPayType() {
        return bussinessPayType;
    }

    public void setBussinessPayType(String bussinessPayType) {
        this.bussinessPayType = bussinessPayType;
    }

    public String getLogistic() {
        return logistic;
    }

    public void setLogistic(String logistic) {
        this.logistic = logistic;
    }

    public String getLiBillNo() {
        return liBillNo;
    }

    public void setLiBillNo(String liBillNo) {
        this.liBillNo = liBillNo;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getBussinessReferee() {
        return bussinessReferee;
    }

    public void setBussinessReferee(String bussinessReferee) {
        this.bussinessReferee = bussinessReferee;
    }

    public String getBussinessComments() {
        return bussinessComments;
    }

    public void setBussinessComments(String bussinessComments) {
        this.bussinessComments = bussinessComments;
    }

    public String getBussinessUpdateTime() {
        return bussinessUpdateTime;
    }

    public void setBussinessUpdateTime(String bussinessUpdateTime) {
        this.bussinessUpdateTime = bussinessUpdateTime;
    }

    public String getEvaluation_greenid() {
        return evaluation_greenid;
    }

    public void setEvaluation_greenid(String evaluation_greenid) {
        this.evaluation_greenid = evaluation_greenid;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public UserAddressModel getReceiveAddress() {
        // The key is read once before branching, and this snapshot is what gets loaded and
        // recorded if a load happens.
        String __key = this.address_greenid;
        // When an object is already cached it goes back through the setter, which rewrites
        // address_greenid from that object's code: with a cached address coded A1 and
        // address_greenid later set to A2, this call returns the A1 object and sets
        // address_greenid back to A1.
        if (receiveAddress != null) {
            setReceiveAddress(receiveAddress);
        } else if (receiveAddress__resolvedKey == null || !receiveAddress__resolvedKey.equals(__key)) {
            // Reached only when nothing is cached and the key differs from the last resolved one;
            // without a session a new empty UserAddressModel is returned, not cached and not
            // linked, so each such call builds another one.
            if (daoSession == null) {
                return new UserAddressModel();
            }
            UserAddressModelDao targetDao = daoSession.getUserAddressModelDao();
            // If the load yields null, null is cached together with the key below, so while the
            // key is unchanged later calls return null without querying again.
            UserAddressModel userAddressNew = targetDao.load(__key);
            // Object and key are written together under the instance lock so a concurrent setter
            // cannot leave them mismatched; the DAO load above runs outside the lock.
            synchronized (this) {
                receiveAddress = userAddressNew;
                receiveAddress__resolvedKey = __key;
            }
        }
        // Can be null when the last load found no matching row.
        return receiveAddress;
    }

    /**
     * Marks the given object as resolved, so the next get returns it without a load; passing null
     * empties the key and resolved key, so the next get goes to the DAO again.
     */
    public void setReceiveAddress(UserAddressModel receiveAddress) {
        synchronized (this) {
            this.receiveAddress = receiveAddress;
            address_greenid = receiveAddress == null ? null : receiveAddress.getAddressCode();
            // Recording the derived key as resolved stops the getter from reloading for a key it
            // already holds.
            receiveAddress__resolvedKey = address_greenid;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public UserModel getSellerUser() {
        // Same resolve-and-cache steps as getReceiveAddress, keyed by the seller code held in
        // user.
        String __key = this.user;
        if (sellerUser != null) {
            setSellerUser(sellerUser);
        } else if (sellerUser__resolvedKey == null || !sellerUser__resolvedKey.equals(__key)) {
            // Without a session an empty UserModel comes back uncached.
            if (daoSession == null) {
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            UserModel userInfoNew = targetDao.load(__key);
            synchronized (this) {
                sellerUser = userInfoNew;
                sellerUser__resolvedKey = __key;
            }
        }
        return sellerUser;
    }

    /**
     * Writes the seller's user code into user, the same field getSellerUser reads as its key.
     */
    public void setSellerUser(UserModel sellerUser) {
        synchronized (this) {
            this.sellerUser = sellerUser;
            user = sellerUser == null ? null : sellerUser.getUserCode();
            sellerUser__resolvedKey = user;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public UserModel getBuyerUser() {
        // Keyed by buyer; this and getSellerUser both go through UserModelDao but keep separate
        // cached objects and resolved keys.
        String __key = this.buyer;
        if (buyerUser != null) {
            setBuyerUser(buyerUser);
        } else if (buyerUser__resolvedKey == null || !buyerUser__resolvedKey.equals(__key)) {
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

    /**
     * Fills buyer from the user code and leaves the seller link untouched.
     */
    public void setBuyerUser(UserModel buyerUser) {
        synchronized (this) {
            this.buyerUser = buyerUser;
            buyer = buyerUser == null ? null : buyerUser.getUserCode();
            buyerUser__resolvedKey = buyer;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ProductModel getProductInfo() {
        // Keyed by product; a cached ProductModel takes precedence over later edits to product, as
        // with the address link.
        String __key = this.product;
        if (productInfo != null) {
            setProductInfo(productInfo);
        } else if (productInfo__resolvedKey == null || !productInfo__resolvedKey.equals(__key)) {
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

    /**
     * Derives product from the product code and marks it resolved.
     */
    public void setProductInfo(ProductModel productInfo) {
        synchronized (this) {
            this.productInfo = productInfo;
            product = productInfo == null ? null : productInfo.getProductCode();
            productInfo__resolvedKey = product;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LogisticInfoModel getLogisticInfo() {
        // Keyed by logistic; same caching and empty-object fallback as the other to-one getters.
        String __key = this.logistic;
        if (logisticInfo != null) {
            setLogisticInfo(logisticInfo);
        } else if (logisticInfo__resolvedKey == null || !logisticInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                return new LogisticInfoModel();
            }
            LogisticInfoModelDao targetDao = daoSession.getLogisticInfoModelDao();
            LogisticInfoModel logisticInfoNew = targetDao.load(__key);
            synchronized (this) {
                logisticInfo = logisticInfoNew;
                logisticInfo__resolvedKey = __key;
            }
        }
        return logisticInfo;
    }

    /**
     * Derives logistic from the logistic code and marks it resolved.
     */
    public void setLogisticInfo(LogisticInfoModel logisticInfo) {
        synchronized (this) {
            this.logisticInfo = logisticInfo;
            logistic = logisticInfo == null ? null : logisticInfo.getLogisticCode();
            logisticInfo__resolvedKey = logistic;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public EvaluationDetailModel getEvaluation() {
        // Keyed by evaluation_greenid, which setEvaluation fills from the evaluation code.
        String __key = this.evaluation_greenid;
        if (evaluation != null) {
            setEvaluation(evaluation);
        } else if (evaluation__resolvedKey == null || !evaluation__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                return new EvaluationDetailModel();
            }
            EvaluationDetailModelDao targetDao = daoSession.getEvaluationDetailModelDao();
            EvaluationDetailModel evaluationNew = targetDao.load(__key);
            synchronized (this) {
                evaluation = evaluationNew;
                evaluation__resolvedKey = __key;
            }
        }
        return evaluation;
    }

    /**
     * Derives evaluation_greenid from the evaluation code and marks it resolved.
     */
    public void setEvaluation(EvaluationDetailModel evaluation) {
        synchronized (this) {
            this.evaluation = evaluation;
            evaluation_greenid = evaluation == null ? null : evaluation.getEvaluateCode();
            evaluation__resolvedKey = evaluation_greenid;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<BussinessEventModel> getBussinessEvents() {
        // Queried only while the list is null; unlike the to-one getters, a missing session throws
        // DaoException here instead of returning an empty value.
        if (bussinessEvents == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BussinessEventModelDao targetDao = daoSession.getBussinessEventModelDao();
            // Selects events by this record's bussinessCode; the returned list is cached as is, so
            // adding or removing items in it changes nothing stored.
            List<BussinessEventModel> bussinessEventsNew = targetDao._queryBussinessRecordModel_BussinessEvents(bussinessCode);
            synchronized (this) {
                // Checked again under the lock so that when two threads query at once, the first
                // list stored is kept and both callers return it.
                if (bussinessEvents == null) {
                    bussinessEvents = bussinessEventsNew;
                }
            }
        }
        return bussinessEvents;
    }

    /**
     * Replaces the cached list without touching storage or taking the lock; later gets return this
     * list until resetBussinessEvents clears it.
     */
    public void setBussinessEvents(List<BussinessEventModel> bussinessEventModels) {
        this.bussinessEvents = bussinessEventModels;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBussinessEvents() {
        // Nulling the list makes the next getBussinessEvents run the query again.
        bussinessEvents = null;
    }

    /**
     * Attached by __setDaoSession; being transient, it is lost on serialization.
     */
    private transient DaoSession daoSession;
    /**
     * Each cached related object sits beside the key it was loaded or set with; its getter
     * compares that key with the current key field to decide whether to reload.
     */
    private EvaluationDetailModel evaluation;
    private String evaluation__resolvedKey;
    private ProductModel productInfo;
    private String productInfo__resolvedKey;
    private UserModel buyerUser;
    private String buyerUser__resolvedKey;
    private LogisticInfoModel logisticInfo;
    private String logisticInfo__resolvedKey;
    private UserAddressModel receiveAddress;
    private String receiveAddress__resolvedKey;
    private UserModel sellerUser;
    private String sellerUser__resolvedKey;

    private List<BussinessEventModel> bussinessEvents;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaching a session also takes this entity's own DAO from it; passing null detaches
        // both.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBussinessRecordModelDao() : null;
    }

    /**
     * Null until a session is attached; delete, update and refresh check it before calling.
     */
    private transient BussinessRecordModelDao myDao;

    /**
     * Removes this record through its DAO; throws DaoException when detached.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Writes current field values through the DAO; relation objects matter only through the key
     * fields their setters filled.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reloads this instance's fields from storage through the DAO; throws DaoException when
     * detached.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
