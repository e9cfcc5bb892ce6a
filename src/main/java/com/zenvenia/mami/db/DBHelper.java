/*
 * Keeps the app's local cache in one SQLite database through a single greenDAO session, and offers
 * static methods to store, query and delete addresses, merchant accounts, account details, product
 * dictionaries, messages, users, products, inquiries, top activities, comments, product types,
 * images, cities and contacts. A lazily created singleton opens the database, and every private
 * DAO getter reaches the session through it. Most write methods take one static ReentrantLock in
 * tryToLock and release it in unlock inside a finally block, so writers on different threads run
 * one at a time. The load and query methods read without that lock. Bulk writes use
 * insertOrReplaceInTx, which replaces rows that share a primary key and runs the batch in one
 * transaction.
 */
package com.zenvenia.mami.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataimpl.beans.AccountDetailBean;
import com.zenvenia.mami.dataimpl.beans.AccountDetailBeanDao;
import com.zenvenia.mami.dataimpl.beans.BussinessBean;
import com.zenvenia.mami.dataimpl.beans.BussinessBeanDao;
import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;
import com.zenvenia.mami.dataimpl.beans.BuyerAddressBeanDao;
import com.zenvenia.mami.dataimpl.beans.CMContactBean;
import com.zenvenia.mami.dataimpl.beans.CMContactBeanDao;
import com.zenvenia.mami.dataimpl.beans.CityInfoBean;
import com.zenvenia.mami.dataimpl.beans.CityInfoBeanDao;
import com.zenvenia.mami.dataimpl.beans.CommentBean;
import com.zenvenia.mami.dataimpl.beans.CommentBeanDao;
import com.zenvenia.mami.dataimpl.beans.DaoMaster;
import com.zenvenia.mami.dataimpl.beans.DaoSession;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ImageBeanDao;
import com.zenvenia.mami.dataimpl.beans.InquiryBean;
import com.zenvenia.mami.dataimpl.beans.InquiryBeanDao;
import com.zenvenia.mami.dataimpl.beans.MessageBean;
import com.zenvenia.mami.dataimpl.beans.MessageBeanDao;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.ProductBeanDao;
import com.zenvenia.mami.dataimpl.beans.ProductDictBean;
import com.zenvenia.mami.dataimpl.beans.ProductDictBeanDao;
import com.zenvenia.mami.dataimpl.beans.ProductTypeBean;
import com.zenvenia.mami.dataimpl.beans.ProductTypeBeanDao;
import com.zenvenia.mami.dataimpl.beans.TopActivityBean;
import com.zenvenia.mami.dataimpl.beans.TopActivityBeanDao;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.dataimpl.beans.UserBeanDao;
import com.zenvenia.mami.events.FavoriteChangedEvent;
import com.zenvenia.mami.utils.Debug;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Applies to the whole class, so unchecked warnings from any of the generic DAO calls below are
 * hidden.
 */
@SuppressWarnings("unchecked")
public final class DBHelper {

    /**
     * Log tag passed to Debug by the bulk insert methods.
     */
    private static final String TAG = DBHelper.class.getSimpleName();

    /**
     * File name handed to DevOpenHelper; changing it makes the helper open a different database
     * file, and rows in the old file are no longer read.
     */
    private static final String DB_NAME = "zenveNiaMami";

    /**
     * Built once in the constructor; every DAO getter reads it through getInstance, so all tables
     * share this one session.
     */
    private DaoSession _daoSession;

    /**
     * Set by the constructor; the session is built on top of this handle.
     */
    private static SQLiteDatabase mWritableDatabase;

    /**
     * Null until the first getInstance call, which opens the database.
     */
    private static DBHelper instance = null;

    /**
     * One lock for every table, so a write to one table waits for a write to any other table to
     * finish.
     */
    private static ReentrantLock mReentrantLock = new ReentrantLock();
    /**
     * Fixed pool with one thread per available processor, used only by doInBackground; tasks
     * beyond that count queue until a thread is free.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime
            .getRuntime().availableProcessors());

    /**
     * Creates the helper on first use, so the first caller pays the cost of opening the database.
     */
    private static DBHelper getInstance() {
        if (null == instance) {
            instance = new DBHelper();
        }

        return instance;
    }

    /**
     * Calling this at startup opens the database up front instead of on the first query.
     */
    public static void initial() {
        getInstance();
    }

    /**
     * Opens or creates the named database with the application context and no cursor factory, then
     * wraps the writable handle in a new session; any schema creation or upgrade happens inside
     * getWritableDatabase.
     */
    private DBHelper() {
        mWritableDatabase = new DaoMaster.DevOpenHelper(MamiApplication.getApplication(), DB_NAME,
                null).getWritableDatabase();
        _daoSession = new DaoMaster(mWritableDatabase).newSession();
    }

    /**
     * Recreates the lock if it was ever cleared; lock() blocks the calling thread until no other
     * thread holds it, and a thread that already holds it may take it again.
     */
    private static void tryToLock() {
        if (null == mReentrantLock) {
            mReentrantLock = new ReentrantLock();
        }

        /*
         * mReentrantLock.tryLock() 与
         * mReentrantLock.lock()的区别是前者在不能获取锁的情况下不阻塞，
         */
        mReentrantLock.lock();
    }

    /**
     * Releases only when this thread holds the lock, so a stray call does not throw
     * IllegalMonitorStateException; each call undoes one lock() acquisition.
     */
    private static void unlock() {
        if (mReentrantLock.isHeldByCurrentThread()) {
            mReentrantLock.unlock();
        }
    }

    /**
     * Tasks may run in parallel on the pool; their writes still go one at a time through the
     * shared lock. If the pool was cleared, a new one with the same size is made first.
     */
    public static void doInBackground(Runnable task) {
        if (null == mExecutorService) {
            mExecutorService = Executors.newFixedThreadPool(Runtime
                    .getRuntime().availableProcessors());
        }

        mExecutorService.execute(task);
    }

    /**
     * Each getter goes through getInstance, so the first DAO access from any method opens the
     * database if initial was never called.
     */
    private static UserBeanDao getUserBeanDao() {
        return getInstance()._daoSession.getUserBeanDao();
    }

    private static CMContactBeanDao getContactBeanDao() {
        return getInstance()._daoSession.getCMContactBeanDao();
    }

    private static ProductBeanDao getProductBeanDao() {
        return getInstance()._daoSession.getProductBeanDao();
    }

    private static InquiryBeanDao getInquiryBeanDao() {
        return getInstance()._daoSession.getInquiryBeanDao();
    }

    private static TopActivityBeanDao getTopActivityBeanDao() {
        return getInstance()._daoSession.getTopActivityBeanDao();
    }

    private static CommentBeanDao getCommentBeanDao() {
        return getInstance()._daoSession.getCommentBeanDao();
    }

    private static CityInfoBeanDao getCityInfoBeanDao() {
        return getInstance()._daoSession.getCityInfoBeanDao();
    }

    private static ImageBeanDao getImageBeanDao() {
        return getInstance()._daoSession.getImageBeanDao();
    }

    private static ProductTypeBeanDao getProductTypeBeanDao() {
        return getInstance()._daoSession.getProductTypeBeanDao();
    }

    private static MessageBeanDao getMessageDao() {
        return getInstance()._daoSession.getMessageBeanDao();
    }

    private static ProductDictBeanDao getProductDictDao() {
        return getInstance()._daoSession.getProductDictBeanDao();
    }

    private static BuyerAddressBeanDao getBuyerAddressDao() {
        return getInstance()._daoSession.getBuyerAddressBeanDao();
    }

    private static BussinessBeanDao getBussinessDao() {
        return getInstance()._daoSession.getBussinessBeanDao();
    }

    private static AccountDetailBeanDao getAccountDetailDao() {
        return getInstance()._daoSession.getAccountDetailBeanDao();
    }

    // 批量插入地址
    public static void insertBuyerAddress(final List<BuyerAddressBean> list) {
        // A null or empty list returns at once without taking the lock; otherwise every address is
        // written in one transaction, and one with an existing key replaces that row.
        if (list != null && !list.isEmpty()) {
            tryToLock();
            try {
                getBuyerAddressDao().insertOrReplaceInTx(list);
            } finally {
                unlock();
            }
        }
    }
    //清楚地址
    public static void clearAddress(){
        // Removes every stored address, default included.
        tryToLock();
        try {
            getBuyerAddressDao().deleteAll();
        } finally {
            unlock();
        }
    }
    // 批量插入商户账号
    public static void insertBussiness(final List<BussinessBean> list) {
        if (list != null && !list.isEmpty()) {
            tryToLock();
            try {
                // Same replace-by-key batch write as the address list; a null or empty list writes
                // nothing.
                getBussinessDao().insertOrReplaceInTx(list);
            } finally {
                unlock();
            }
        }
    }
    // 批量插入账户详情
    public static void insertAccountDetail(List<AccountDetailBean> list) {
        if (list != null && !list.isEmpty()) {
            tryToLock();
            try {
                // Null or empty lists are skipped, and the rest are written in one transaction
                // with replace-by-key.
                getAccountDetailDao().insertOrReplaceInTx(list);
            } finally {
                unlock();
            }
        }
    }

    // 插入一条地址
    public static void insertBuyerAddress(final BuyerAddressBean bean) {
        if (null != bean) {
            tryToLock();
            try {
                // Single-row replace by key, run outside an explicit transaction.
                getBuyerAddressDao().insertOrReplace(bean);
            } finally {
                unlock();
            }
        }
    }

    // 查询地址
    public static List<BuyerAddressBean> loadBuyerAddresses() {
        // Reads without the lock, so it can run while another thread is writing.
        return getBuyerAddressDao().loadAll();
    }

    // 查询商户账号
    public static List<BussinessBean> loadBussiness() {
        return getBussinessDao().loadAll();
    }

    // 查询默认地址
    public static BuyerAddressBean loadDefaultAddress() {
        // Builds literal SQL such as "<column>=1" with no bound argument, so only rows whose
        // default flag is stored as 1 match.
        String where = BuyerAddressBeanDao.Properties.Is_default.columnName
                + '=' + "1";
        final QueryBuilder<BuyerAddressBean> qb = getBuyerAddressDao()
                .queryBuilder().where(new StringCondition(where));

        final List<BuyerAddressBean> list = qb.list();
        // Returns the first row the query yields when several are flagged default, and null when
        // none is.
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    // 根据id删除地址
    public static void deleteBuyerAddress(String id) {
        // A null or empty id does nothing and takes no lock.
        if (!TextUtils.isEmpty(id)) {
            tryToLock();
            try {
                QueryBuilder<BuyerAddressBean> qb = getBuyerAddressDao()
                        .queryBuilder();
                String where = BuyerAddressBeanDao.Properties.Id.columnName
                        + "=?";
                qb.where(new StringCondition(where, id));
                final DeleteQuery<BuyerAddressBean> buildDelete = qb.buildDelete();
                // Deletes straight in SQL through a query instance bound to this thread, and
                // leaves any already loaded beans in the session untouched.
                buildDelete.forCurrentThread()
                        .executeDeleteWithoutDetachingEntities();

            } finally {
                unlock();
            }
        }
    }

    // 更新一条地址
    public static void updateBuyerAddress(final BuyerAddressBean addressBean) {
        if (null != addressBean) {
            tryToLock();
            try {
                // Writes by primary key inside a transaction; unlike insertBuyerAddress it never
                // uses insert-or-replace.
                getBuyerAddressDao().updateInTx(addressBean);
            } finally {
                unlock();
            }
        }
    }

    // 批量插入产品属性字典
    public static void insertProductDicts(final List<ProductDictBean> list) {
        if (list != null && !list.isEmpty()) {
            tryToLock();
            try {
                getProductDictDao().insertOrReplaceInTx(list);
            } finally {
                unlock();
            }
        }
    }

    // 查询产品属性字典
    public static List<ProductDictBean> loadProductDicts(final String parentId) {
        List<ProductDictBean> list;
        // A null or empty parentId gives an immutable empty list and runs no query.
        if (!TextUtils.isEmpty(parentId)) {
            final QueryBuilder<ProductDictBean> qb = getProductDictDao()
                    .queryBuilder();
            String where = ProductDictBeanDao.Properties.Parent.columnName
                    + "=?";
            qb.where(new StringCondition(where, parentId));
            list = qb.list();
        } else {
            list = Collections.emptyList();
        }
        return list;
    }

    // 批量删除产品属性字典
    public static void deleteProductDicts(@Nullable final String parentId) {
        // A null or empty parentId deletes the whole dictionary table; otherwise only rows whose
        // parent column equals parentId are removed.
        tryToLock();

        try {
            if (!TextUtils.isEmpty(parentId)) {
                QueryBuilder<ProductDictBean> qb = getProductDictDao()
                        .queryBuilder();
                if (!TextUtils.isEmpty(parentId)) {
                    String where = ProductDictBeanDao.Properties.Parent.columnName
                            + "=?";
                    qb.where(new StringCondition(where, parentId));
                }

                final DeleteQuery<ProductDictBean> buildDelete = qb.buildDelete();
                buildDelete.forCurrentThread()
                        .executeDeleteWithoutDetachingEntities();
            } else {
                getProductDictDao().deleteAll();
            }

        } finally {
            unlock();
        }
    }


    public static void insertMessages(final List<MessageBean> messages) {
        if (null != messages && !messages.isEmpty()) {
            tryToLock();

            try {
                // Copies each sender's id into the uid column before the write, so that
                // loadMessagesByUID and clearAllMessagesByUID can find these rows; a message with
                // no sender keeps whatever uid it already had.
                for (MessageBean mms : messages) {
                    UserBean sender = mms.getSender();
                    if (null != sender) {
                        mms.setUid(sender.getId());
                    }
                }

                getMessageDao().insertOrReplaceInTx(messages);

            } finally {
                unlock();
            }
        }
    }

    public static List<MessageBean> loadMessages() {
        return getMessageDao().loadAll();
    }

    public static List<MessageBean> loadMessagesByType(String type) {
        List<MessageBean> list;
        // An empty type falls back to every stored message rather than to an empty list.
        if (TextUtils.isEmpty(type)) {
            list = loadMessages();
        } else {
            QueryBuilder<MessageBean> qb = getMessageDao().queryBuilder();

            String where = MessageBeanDao.Properties.Type.columnName + "=?";

            list = qb.where(new StringCondition(where, type)).list();
        }
        return list;
    }

    public static List<MessageBean> loadMessagesByUID(String uid) {
        List<MessageBean> list;

        // As with type, a null or empty uid returns all messages.
        if (TextUtils.isEmpty(uid)) {
            list = loadMessages();
        } else {
            QueryBuilder<MessageBean> qb = getMessageDao().queryBuilder();

            String where = MessageBeanDao.Properties.Uid.columnName + "=?";

            list = qb.where(new StringCondition(where, uid)).list();
        }
        return list;
    }

    public static void deleteMessage(final MessageBean bean) {
        tryToLock();
        try {
            getMessageDao().delete(bean);
        } finally {
            unlock();
        }
    }

    public static void clearAllMessages() {
        tryToLock();
        try {
            getMessageDao().deleteAll();
        } finally {
            unlock();
        }
    }

    public static void clearAllMessagesByUID(String uid) {
        // A null or empty uid clears every message, not just those with no uid; clearAllMessages
        // takes the lock itself.
        if (TextUtils.isEmpty(uid)) {
            clearAllMessages();
        } else {
            tryToLock();
            try {
                QueryBuilder<MessageBean> qb = getMessageDao().queryBuilder();

                String where = MessageBeanDao.Properties.Uid.columnName + "=?";

                // Deletes in SQL every message whose uid matches, without detaching loaded beans
                // from the session.
                qb.where(new StringCondition(where, uid)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            } finally {
                unlock();
            }
        }
    }

    public static List<UserBean> loadAllUsers() {
        return getUserBeanDao().loadAll();
    }

    public static void insertUsers(List<UserBean> userBeans) {
        if (null != userBeans && !userBeans.isEmpty()) {
            tryToLock();
            try {
                getUserBeanDao().insertOrReplaceInTx(userBeans);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteUsers(List<UserBean> userBeans) {
        if (null != userBeans && !userBeans.isEmpty()) {
            tryToLock();
            try {
                // Deletes the given users by key in one transaction.
                getUserBeanDao().deleteInTx(userBeans);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteUser(UserBean userBean) {
        if (null != userBean) {
            tryToLock();
            try {
                getUserBeanDao().delete(userBean);
            } finally {
                unlock();
            }
        }
    }

    public static void insertUser(UserBean userBean) {
        if (null != userBean) {
            tryToLock();
            try {
                getUserBeanDao().insertOrReplace(userBean);
            } finally {
                unlock();
            }
        }
    }

    public static void insertBussiness(BussinessBean bussinessBean) {
        if (null != bussinessBean) {
            tryToLock();
            try {
                getBussinessDao().insertOrReplace(bussinessBean);
            } finally {
                unlock();
            }
        }
    }

    /**
     * Returns null for a null or empty uid; otherwise loads the user by primary key.
     */
    public static UserBean getUserById(String uid) {
        UserBean user = null;

        if (!TextUtils.isEmpty(uid)) {
            if (uid.contains("2015")) {
                // Each "2015" becomes a space, then only the ends are trimmed and the rest is
                // uppercased; for example "x2015" gives "x ", then "x", then "X", while "a2015b"
                // gives "A B".
                String userId = uid.replace("2015", " ").trim().toUpperCase();
                user = getUserBeanDao().load(userId);
            } else {
                user = getUserBeanDao().load(uid);
            }
        }

        return user;
    }

    // 根据编码获取商户账号实体
    public static BussinessBean getBussinessBeanByBrCode(String bCode) {
        if (!TextUtils.isEmpty(bCode)) {
            // Loads every merchant row and scans them in memory; the first one whose code equals
            // bCode wins, and null comes back when bCode is empty or nothing matches.
            List<BussinessBean> bussiness = loadBussiness();
            if (bussiness != null) {
                for (BussinessBean bussinessBean : bussiness) {
                    if (bCode.equals(bussinessBean.getCode())) {
                        return bussinessBean;
                    }
                }
            }
        }
        return null;
    }

    public static UserBean getLoginUser(Context context) {
        UserBean user = null;

        // Returns null unless LocalDataPersistence reports a login; the stored token is matched
        // against the serial column.
        if (LocalDataPersistence.hasUserLogin(context)) {
            String token = LocalDataPersistence.getUserToken(context);

            QueryBuilder<UserBean> qb = getUserBeanDao().queryBuilder();

            String where = UserBeanDao.Properties.Serial.columnName + "=?";
            // String.valueOf turns a null token into the text "null", which only matches a row
            // whose serial is literally that text.
            List<UserBean> users = qb.where(new StringCondition(where, String.valueOf(token)))
                    .list();

            // When several users share the serial, the first row returned is used.
            if (null != users && users.size() > 0) {
                user = users.get(0);
            }
        }

        return user;
    }

    /**
     * Counts rows with the same id; a null bean or an empty id gives false without querying.
     */
    private static boolean isUserExsist(UserBean userBean) {
        boolean isExsist = false;

        if (null != userBean && !TextUtils.isEmpty(userBean.getId())) {
            CountQuery<UserBean> countQuery = getUserBeanDao().queryBuilder()
                    .where(new WhereCondition.StringCondition(UserBeanDao.Properties.Id.columnName + "=?",
                            userBean.getId())).buildCount();
            if (countQuery.count() > 0) {
                isExsist = true;
            }
        }

        return isExsist;
    }

    /**
     * Same count check as isUserExsist, but keyed on the code column.
     */
    private static boolean isBussinessExsist(BussinessBean bussinessBean) {
        boolean isExsist = false;
        if (null != bussinessBean && !TextUtils.isEmpty(bussinessBean.getCode())) {
            CountQuery<BussinessBean> countQuery = getBussinessDao().queryBuilder()
                    .where(new WhereCondition.StringCondition(BussinessBeanDao.Properties.Code.columnName + "=?",
                            bussinessBean.getCode())).buildCount();
            if (countQuery.count() > 0) {
                isExsist = true;
            }
        }
        return isExsist;
    }

    /**
     * Upserts: a bean with no stored row goes to insertUser, which takes the lock itself; an
     * existing one is updated under the lock. A null bean or an empty id is ignored, and the
     * existence check runs before the lock is taken.
     */
    public static void updateUser(UserBean userBean) {
        if (null != userBean && !TextUtils.isEmpty(userBean.getId())) {
            if (!isUserExsist(userBean)) {
                insertUser(userBean);
            } else {
                tryToLock();
                try {
                    getUserBeanDao().update(userBean);
                } finally {
                    unlock();
                }
            }
        }
    }

    /**
     * Same upsert as updateUser for merchants, deciding by code; a null bean or an empty code is
     * ignored.
     */
    public static void updateBussiness(BussinessBean bussinessBean) {
        if (null != bussinessBean && !TextUtils.isEmpty(bussinessBean.getCode())) {
            if (!isBussinessExsist(bussinessBean)) {
                insertBussiness(bussinessBean);
            } else {
                tryToLock();
                try {
                    getBussinessDao().update(bussinessBean);
                } finally {
                    unlock();
                }
            }
        }
    }

    // 按城市前缀查询产品，type不为空时再按产品类型过滤
    public static ArrayList<ProductBean> loadProducts(String city, ProductTypeBean type) {
        // Stays null, not an empty list, when city is empty, so callers must handle null.
        ArrayList<ProductBean> products = null;

        if (!TextUtils.isEmpty(city)) {
            QueryBuilder<ProductBean> qb = getProductBeanDao().queryBuilder();
            String COL_NAME = ProductBeanDao.Properties.City.columnName;
            Property PROPERTY = ProductBeanDao.Properties.Pro_type;

            // Prefix match: city "ab" becomes "ab%", which matches "ab" and "abc" but not "cab"; a
            // % or _ inside city also acts as a wildcard, and SQLite LIKE ignores ASCII case.
            StringCondition where_city = new StringCondition(COL_NAME
                    + " like ?", city + "%");
            // The type filter is added only when the type has a non-empty id; otherwise every
            // product for the city prefix comes back.
            if (null != type && !TextUtils.isEmpty(type.getId())) {
                WhereCondition where_type = new StringCondition(PROPERTY.columnName + "=?", type.getId());

                // greenDAO joins the conditions passed to where with AND, so a row must match both
                // the city prefix and the type id.
                products = (ArrayList<ProductBean>) qb.where(where_city, where_type).list();
            } else {
                products = (ArrayList<ProductBean>) qb.where(where_city).list();
            }
        }
        return products;
    }

    public static ProductBean loadProduct(String productId) {
        // A null or empty id gives null without a query; otherwise the product is loaded by
        // primary key.
        return !TextUtils.isEmpty(productId) ? getProductBeanDao().load(
                productId)
                : null;
    }

    /**
     * Writes, under one lock hold, each product's images stamped with its id and each product's
     * seller user, then all products in one transaction; the images can optionally be cleared
     * first.
     */
    public static void insertProducts(List<ProductBean> productBeans,
                                      boolean clearProductImagesFirst) {

        if (null != productBeans && !productBeans.isEmpty()) {
            tryToLock();

            long beginTime = System.currentTimeMillis();

            try {

                // Clearing first removes images that are no longer in the product's list; for
                // example, stored images A and B with a new list of only B leave just B, while
                // without the flag A stays.
                if (clearProductImagesFirst) {
                    List<String> ids = new ArrayList<String>();

                    for (ProductBean productBean : productBeans) {
                        if (null != productBean) {
                            ids.add(productBean.getId());
                        }
                    }

                    if (!ids.isEmpty()) {
                        // Runs while this thread holds the lock; deleteImagesByProductIds takes no
                        // lock of its own.
                        deleteImagesByProductIds(ids);
                    }
                }

                for (ProductBean productBean : productBeans) {

                    if (null != productBean) {
                        String productId = productBean.getId();
                        List<ImageBean> imgs = productBean.getImgs();
                        if (null != imgs && !imgs.isEmpty()) {
                            ImageBeanDao imageBeanDao = getImageBeanDao();
                            for (ImageBean imgBean : imgs) {
                                // Stamps each image with its product's id so that
                                // deleteImagesByProductIds can find it later; images are written
                                // one by one, not in a single transaction.
                                imgBean.setProductId(productId);
                                imageBeanDao.insertOrReplace(imgBean);
                            }
                        }
                        UserBean userBean = productBean.getSeller();
                        if (null != userBean) {
                            // The seller is stored as a user row, replacing any existing row with
                            // the same key.
                            getUserBeanDao().insertOrReplace(userBean);
                        }
                    }
                }
            } catch (Exception e) {
                Debug.w(TAG, e);
            } finally {
                try {
                    // The nested try makes sure unlock runs even if the product write throws; that
                    // exception then reaches the caller and the timing log below is skipped.
                    getProductBeanDao().insertOrReplaceInTx(productBeans);
                } finally {
                    unlock();
                }
            }
            // The measured time starts after the lock was taken, so it leaves out any wait for the
            // lock.
            long endTime = System.currentTimeMillis();

            Debug.i(TAG, "insertProducts done!! time costs "
                    + (endTime - beginTime));
        }
    }

    public static void insertProduct(ProductBean productBean) {
        if (null != productBean) {
            tryToLock();
            try {
                getProductBeanDao().insertOrReplace(productBean);
            } finally {
                unlock();
            }
        }
    }

    public static void updateProduct(ProductBean productBean) {
        if (null != productBean) {
            tryToLock();
            try {
                ProductBeanDao productBeanDao = getProductBeanDao();
                // The lookup by id and the following update or insert run under the same lock
                // hold, so each product ends up written either way.
                ProductBean loadBeanById = productBeanDao.load(productBean.getId());
                if (null != loadBeanById) {
                    productBeanDao.update(productBean);
                } else {
                    productBeanDao.insert(productBean);
                }

            } finally {
                unlock();
            }
        }
    }

    public static void updateProductStatus(String productId, String status) {
        if (!TextUtils.isEmpty(productId)) {
            ProductBeanDao productBeanDao = getProductBeanDao();
            // The lookup runs before the lock, and a product with no row is ignored; the status,
            // which may be null, is set on the loaded bean before it is written back.
            ProductBean loadBeanById = productBeanDao.load(productId);
            if (null != loadBeanById) {
                tryToLock();
                try {
                    loadBeanById.setStatus(status);
                    productBeanDao.update(loadBeanById);
                } finally {
                    unlock();
                }
            }
        }
    }

    public static void setProductFavoriteById(String productId, boolean isFavorite) {
        if (!TextUtils.isEmpty(productId)) {
            ProductBean productBean = getProductBeanDao().load(productId);
            if (null != productBean) {
                // The stored count moves only when the flag actually changes: with 3 favorites and
                // not favorited, passing true gives 4; when already favorited, passing true again
                // leaves 3.
                boolean isFavorited = productBean.getIs_favorited();
                int favoriteTimes = productBean.getFavorite_times();

                if (!isFavorited && isFavorite) {
                    productBean.setFavorite_times(favoriteTimes + 1);
                } else if (isFavorited && !isFavorite) {
                    // Math.max keeps the count from going below 0 when it is already 0 while the
                    // flag is set.
                    productBean.setFavorite_times(Math.max(0, favoriteTimes - 1));
                }
                productBean.setIs_favorited(isFavorite);
                FavoriteChangedEvent event = new FavoriteChangedEvent();
                event.favoriteCount = productBean.getFavorite_times();
                event.isFavorited = productBean.getIs_favorited();
                event.productId = productBean.getId();
                // The event carries the new values from memory; the row is written only after post
                // returns, in updateProduct.
                EventBus.getDefault().post(event);
                // updateProduct takes the lock itself; the load above ran without it.
                updateProduct(productBean);
            }
        }
    }

    public static void deleteProducts(List<ProductBean> productBeans) {
        if (null != productBeans && !productBeans.isEmpty()) {
            tryToLock();
            try {
                getProductBeanDao().deleteInTx(productBeans);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteProduct(ProductBean productBean) {
        if (null != productBean) {
            tryToLock();
            try {
                getProductBeanDao().delete(productBean);
            } finally {
                unlock();
            }
        }
    }

    public static void insertInquiries(List<InquiryBean> inquiryBeans) {
        if (null != inquiryBeans && !inquiryBeans.isEmpty()) {
            tryToLock();
            long beginTime = System.currentTimeMillis();

            try {
                // Stores each inquiry's sender as a user row first; a failure here is logged, and
                // the finally block still writes all inquiries in one transaction before
                // unlocking, as in insertProducts.
                for (InquiryBean inquiryBean : inquiryBeans) {
                    if (null != inquiryBean) {
                        inquiryBean.getCode();
                        UserBean userBean = inquiryBean.getSenderModel();
                        if (null != userBean) {
                            getUserBeanDao().insertOrReplace(userBean);
                        }
                    }
                }
            } catch (Exception e) {
                Debug.w(TAG, e);
            } finally {
                try {
                    getInquiryBeanDao().insertOrReplaceInTx(inquiryBeans);
                } finally {
                    unlock();
                }
            }
            long endTime = System.currentTimeMillis();
            Debug.i(TAG, "insertProducts done!! time costs "
                    + (endTime - beginTime));
        }
    }

    public static List<InquiryBean> loadInquiries() {
        return getInquiryBeanDao().loadAll();
    }

    public static ArrayList<TopActivityBean> loadTopActivities() {
        // Loads every top activity, without the lock.
        return (ArrayList<TopActivityBean>) getTopActivityBeanDao().loadAll();
    }

    public static void insertTopActivities(
            List<TopActivityBean> topActivityBeans) {
        // A null list does nothing, but an empty list still clears the table; a non-empty list
        // replaces the whole contents. The delete and the insert run as separate database
        // operations under one lock hold.
        if (null != topActivityBeans) {
            tryToLock();
            try {
                TopActivityBeanDao dao = getTopActivityBeanDao();
                dao.deleteAll();
                if (!topActivityBeans.isEmpty()) {
                    dao.insertOrReplaceInTx(topActivityBeans);
                }
            } finally {
                unlock();
            }
            Debug.i(TAG, "insertTopActivities done ~");
        }
    }

    public static void insertTopActivity(TopActivityBean topActivityBean) {
        if (null != topActivityBean) {
            tryToLock();
            try {
                getTopActivityBeanDao().insertOrReplace(topActivityBean);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteTopActivities(
            List<TopActivityBean> topActivityBeans) {
        if (null != topActivityBeans && !topActivityBeans.isEmpty()) {
            tryToLock();
            try {
                getTopActivityBeanDao().deleteInTx(topActivityBeans);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteTopActivity(TopActivityBean topActivityBean) {
        if (null != topActivityBean) {
            tryToLock();
            try {
                getTopActivityBeanDao().delete(topActivityBean);
            } finally {
                unlock();
            }
        }
    }

    public static List<CommentBean> loadProductComments(ProductBean productBean) {
        List<CommentBean> list = null;
        // A null product or an empty id gives an immutable empty list without querying.
        if (null != productBean
                && !TextUtils.isEmpty(productBean.getId())) {
            String where = CommentBeanDao.Properties.Product_id.columnName
                    + "=?";
            QueryBuilder<CommentBean> qb = getCommentBeanDao()
                    .queryBuilder();
            // Matches comments whose product id column equals the product's id.
            list = qb.where(new StringCondition(where, productBean.getId())).list();
        } else {
            list = Collections.emptyList();
        }
        return list;
    }

    public static void insertComments(List<CommentBean> commentBeans) {
        if (null != commentBeans && !commentBeans.isEmpty()) {
            tryToLock();
            try {
                getCommentBeanDao().insertOrReplaceInTx(commentBeans);
            } finally {
                unlock();
            }
        }
    }

    public static void insertComment(CommentBean commentBean) {
        if (null != commentBean) {
            tryToLock();
            try {
                getCommentBeanDao().insertOrReplace(commentBean);
            } finally {
                unlock();
            }
        }
    }

    public static CommentBean loadCommentById(String commentId) {
        // Loads by primary key without the lock.
        return getCommentBeanDao().load(commentId);
    }

    public static void deleteComments(List<CommentBean> commentBeans) {
        if (null != commentBeans && !commentBeans.isEmpty()) {
            tryToLock();
            try {
                getCommentBeanDao().deleteInTx(commentBeans);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteComment(CommentBean commentBean) {
        if (null != commentBean) {
            tryToLock();
            try {
                getCommentBeanDao().delete(commentBean);
            } finally {
                unlock();
            }
        }
    }

    public static ArrayList<ProductTypeBean> loadProductTypes() {
        // Loads every product type, without the lock.
        ArrayList<ProductTypeBean> productTypeBeanList = (ArrayList<ProductTypeBean>) getProductTypeBeanDao()
                .loadAll();
        return productTypeBeanList;
    }

    public static void insertProductTypes(
            List<ProductTypeBean> productTypeBeans) {
        if (null != productTypeBeans && !productTypeBeans.isEmpty()) {
            tryToLock();

            try {
                // Replace-by-key batch in one transaction; the debug log runs only after a
                // non-empty write.
                getProductTypeBeanDao().insertOrReplaceInTx(productTypeBeans);
            } finally {
                unlock();
            }
            Debug.d(TAG, "insertProductTypes done !");
        }
    }

    public static void insertProductType(ProductTypeBean productTypeBean) {
        if (null != productTypeBean) {
            tryToLock();
            try {
                getProductTypeBeanDao().insertOrReplace(productTypeBean);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteProductTypes(
            List<ProductTypeBean> productTypeBeans) {
        if (null != productTypeBeans && !productTypeBeans.isEmpty()) {
            tryToLock();
            try {
                getProductTypeBeanDao().deleteInTx(productTypeBeans);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteProductType(ProductTypeBean productTypeBean) {
        if (null != productTypeBean) {
            tryToLock();
            try {
                getProductTypeBeanDao().delete(productTypeBean);
            } finally {
                unlock();
            }
        }
    }

    public static void insertImages(List<ImageBean> images) {
        if (null != images && !images.isEmpty()) {
            tryToLock();
            try {
                // Writes all images in one transaction, replacing rows by key, without changing
                // their product ids.
                getImageBeanDao().insertOrReplaceInTx(images);
            } finally {
                unlock();
            }
        }
    }

    public static void insertImage(ImageBean imageBean) {
        if (null != imageBean) {
            tryToLock();
            try {
                getImageBeanDao().insertOrReplace(imageBean);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteImagesByProductIds(List<String> productIds) {
        // Takes no lock itself; callers outside insertProducts run it without the shared lock.
        if (null != productIds && productIds.size() > 0) {
            StringBuffer idsSb = new StringBuffer();
            List<Object> idArgs = new ArrayList<Object>();
            for (String id : productIds) {
                // Null and empty ids are skipped; for example, ids ["a", null, "b"] give "?,?,"
                // with the arguments [a, b].
                if (null != id && id.length() > 0) {
                    idsSb.append("?,");
                    idArgs.add(id);
                }
            }
            // When every id was skipped, nothing is built or deleted.
            if (idsSb.length() > 0) {
                // Drops the trailing comma, turning "?,?," into "?,?", so the condition reads
                // "<productId column> in (?,?)" with one bound argument per placeholder.
                String placeholders = idsSb.deleteCharAt(idsSb.length() - 1).toString();
                WhereCondition where = new WhereCondition.StringCondition(
                        ImageBeanDao.Properties.ProductId.columnName + " in (" + placeholders + ")",
                        idArgs.toArray());
                QueryBuilder<ImageBean> imgQb = getImageBeanDao().queryBuilder();
                // Deletes in SQL through a query bound to this thread, leaving loaded image beans
                // in the session untouched.
                imgQb.where(where).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    public static void deleteImages(List<ImageBean> images) {
        if (null != images && !images.isEmpty()) {
            tryToLock();
            try {
                // Deletes the given images by key in one transaction.
                getImageBeanDao().deleteInTx(images);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteImage(ImageBean imageBean) {
        if (null != imageBean) {
            tryToLock();
            try {
                getImageBeanDao().delete(imageBean);
            } finally {
                unlock();
            }
        }
    }

    public static ArrayList<CityInfoBean> loadCities() {
        // queryRaw appends the given text after its generated SELECT, so it must begin with WHERE;
        // only cities with a level of 1 or less are returned.
        return (ArrayList<CityInfoBean>) getCityInfoBeanDao().queryRaw(
                "WHERE " + CityInfoBeanDao.Properties.Level.columnName + " <=1");
    }

    public static void insertCities(List<CityInfoBean> cities) {
        if (null != cities && !cities.isEmpty()) {
            tryToLock();
            try {
                // Replace-by-key batch of all cities in one transaction; null or empty lists are
                // skipped without logging.
                getCityInfoBeanDao().insertOrReplaceInTx(cities);
            } finally {
                unlock();
            }
            Debug.d(TAG, "insertCities done~");
        }
    }

    public static void insertCity(CityInfoBean city) {
        if (null != city) {
            tryToLock();
            try {
                getCityInfoBeanDao().insertOrReplace(city);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteCities(List<CityInfoBean> cities) {
        if (null != cities && !cities.isEmpty()) {
            tryToLock();
            try {
                // Deletes the given cities by key in one transaction.
                getCityInfoBeanDao().deleteInTx(cities);
            } finally {
                unlock();
            }
        }
    }

    public static void deleteCity(CityInfoBean city) {
        if (null != city) {
            tryToLock();
            try {
                getCityInfoBeanDao().delete(city);
            } finally {
                unlock();
            }
        }
    }

    public static ArrayList<UserBean> loadUserInfoBySerial(String serial) {
        ArrayList<UserBean> users = null;

        // Only null is skipped and returns null; an empty serial still runs a query and matches
        // rows whose serial is empty.
        if (null != serial) {
            String where = UserBeanDao.Properties.Serial.columnName + "=?";

            QueryBuilder<UserBean> qb = getUserBeanDao().queryBuilder();
            users = (ArrayList<UserBean>) qb.where(new StringCondition(where, serial))
                    .list();
        }

        return users;
    }

    public static void saveCMContact(ArrayList<CMContactBean> cmContactBeans) {
        // Only null is skipped; an empty list still takes the lock and runs an empty transaction.
        if (null != cmContactBeans) {
            tryToLock();
            try {
                getContactBeanDao().insertOrReplaceInTx(cmContactBeans);
            } finally {
                unlock();
            }
        }
    }

    /**
     * 通过UserId获取CMContactBean对象
     *
     * @param userId
     * @return CMContactBean
     */
    public static CMContactBean getContactBean(String userId) {
        CMContactBean contactBean = null;
        // Returns the first contact whose user id column matches, or null for a null id or no
        // match.
        if (null != userId) {
            String where = CMContactBeanDao.Properties.UserId.columnName + "=?";
            QueryBuilder<CMContactBean> qb = getContactBeanDao().queryBuilder();
            List<CMContactBean> cmContacts = qb
                    .where(new StringCondition(where, userId)).list();

            if (null != cmContacts && cmContacts.size() != 0) {
                contactBean = cmContacts.get(0);

            }

        }

        return contactBean;
    }

    // 联系人是否存在
    public static boolean contactExist(CMContactBean contacts) {
        if (null != contacts) {
            String where = CMContactBeanDao.Properties.ContactCode.columnName + "=?";
            QueryBuilder<CMContactBean> qb = getContactBeanDao().queryBuilder();
            List<CMContactBean> list = qb
                    .where(new StringCondition(where, String.valueOf(contacts.getContactCode()))).list();
            return list != null && list.size() != 0;
        }
        return false;
    }

    // 删除联系人
    public static void deleteCMContact(CMContactBean contacts) {
        if (null != contacts) {
            tryToLock();
            try {
                // Deletes by the bean's key under the lock.
                getContactBeanDao().delete(contacts);
            } finally {
                unlock();
            }
        }
    }

    public static void updateCMContact(CMContactBean contactBean) {
        if (null != contactBean) {
            tryToLock();
            try {
                // The single bean goes through the varargs batch call, so it is written inside a
                // transaction; a bean with no matching key is inserted rather than ignored.
                getContactBeanDao().insertOrReplaceInTx(contactBean);

            } finally {
                unlock();
            }
        }
    }

    /**
     * 获取所有CMContactBean对象
     *
     * @return CMContactBean列表
     */
    public static List<CMContactBean> getAllCMContactBean() {
        // Reads every contact without the lock.
        return getContactBeanDao().loadAll();
    }

}
