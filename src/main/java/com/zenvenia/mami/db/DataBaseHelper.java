/*
 * Stores users, products with their images and labels, and user addresses in one SQLite database
 * through a single greenDAO session that is opened on first use. Every write method takes one
 * shared static ReentrantLock through tryToLock and releases it through unlock in a finally block,
 * so writes made through this class run one at a time; the read methods skip the lock.
 * doInBackground hands work to a fixed thread pool, and initial() can be called early to open the
 * database before the first query.
 */
package com.zenvenia.mami.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataModel.DaoMaster;
import com.zenvenia.mami.dataModel.DaoSession;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ImageInfoModelDao;
import com.zenvenia.mami.dataModel.ImageLabelModel;
import com.zenvenia.mami.dataModel.ImageLabelModelDao;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.ProductModelDao;
import com.zenvenia.mami.dataModel.UserAddressModel;
import com.zenvenia.mami.dataModel.UserAddressModelDao;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataModel.UserModelDao;
import com.zenvenia.mami.utils.Debug;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public final class DataBaseHelper {
    private static final String DB_NAME = "maimengmami";
    private static final String TAG = DBHelper.class.getSimpleName();
    private static DataBaseHelper instance = null;
    /**
     * Assigned only by the constructor, so it is null until getInstance first runs.
     */
    private static SQLiteDatabase mWritableDatabase;
    /**
     * Shared by every write method; because it is reentrant, a thread that already holds it can
     * call another locked method without blocking itself.
     */
    private static ReentrantLock mReentrantLock = new ReentrantLock();
    /**
     * Sized to the processor count, so a four-core device gets four worker threads.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * The first call builds the instance, which opens the database, so whichever caller comes
     * first pays the cost of opening it.
     */
    private static DataBaseHelper getInstance() {
        if (instance == null) {
            instance = new DataBaseHelper();
        }
        return instance;
    }


    /**
     * Has no effect beyond forcing the database open through getInstance.
     */
    public static void initial() {
        DataBaseHelper.getInstance();
    }


    private DaoSession _daoSession;

    /**
     * Every DAO getter below reads from this one session, so all tables share the session's entity
     * cache and the same writable connection.
     */
    private DataBaseHelper() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MamiApplication.getApplication(), DB_NAME, null);
        mWritableDatabase = helper.getWritableDatabase();
        _daoSession = new DaoMaster(mWritableDatabase).newSession();
    }

    /**
     * 在线程池里执行
     */
    public static void doInBackground(Runnable runnable) {
        // The pool is rebuilt only if the field is null; execute queues the runnable and returns
        // at once without a result.
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }

        mExecutorService.execute(runnable);
    }


    /**
     * Each DAO getter calls getInstance, so any of them opens the database if it is not open yet.
     */
    private static UserModelDao getUserModelDao() {
        UserModelDao userModelDao = getInstance()._daoSession.getUserModelDao();
        return userModelDao;
    }

    private static ProductModelDao getProductModelDao() {
        ProductModelDao productModelDao = getInstance()._daoSession.getProductModelDao();
        return productModelDao;
    }

    private static ImageInfoModelDao getImageInfoModelDao() {
        return getInstance()._daoSession.getImageInfoModelDao();
    }

    private static ImageLabelModelDao getImageLabelModelDao() {
        return getInstance()._daoSession.getImageLabelModelDao();
    }

    /* 用户地址数据库表*/
    private static UserAddressModelDao getUserAddressModelDao() {
        return getInstance()._daoSession.getUserAddressModelDao();
    }


    /**
     * 插入用户信息
     */
    public static void insertUserModel(UserModel user) {
        if (user != null) {
            tryToLock();
            try {
                // The write runs in its own transaction and replaces any row with the same key.
                getUserModelDao().insertOrReplaceInTx(user);
            } finally {
                unlock();
            }
        }
    }

    public static void updateUserModel(UserModel user) {
        if (user != null) {
            tryToLock();
            try {
                // Uses the same replace call as insertUserModel, so an update for a missing user
                // creates the row.
                getUserModelDao().insertOrReplaceInTx(user);
            } finally {
                unlock();
            }
        }
    }

    /**
     * 根据ID获取用户信息
     */
    public static UserModel getUserById(String uid) {
        UserModel userModel = null;
        // A null or empty id returns null without any query.
        if (!TextUtils.isEmpty(uid)) {
            // 带 "2015" 的 ID 去掉该部分后再查询
            if (uid.contains("2015")) {
                // For example "ab2015cd" becomes "abcd", and if no row matches, "ABCD" is tried
                // next.
                String realId = uid.replace("2015", "").trim();
                userModel = getUserModelDao().load(realId);

                //大小写有错误的强制转换大写后再尝试
                if (userModel == null) {
                    userModel = getUserModelDao().load(realId.toUpperCase());
                }
            } else {
                // This is a primary-key load, and the upper-case retry runs only on a miss, so at
                // most two lookups happen.
                userModel = getUserModelDao().load(uid);

                //大小写有错误的强制转换大写后再尝试
                if (userModel == null) {
                    userModel = getUserModelDao().load(uid.toUpperCase());
                }
            }
        }

        return userModel;
    }

    /**
     * 用户是否存在
     */
    private static boolean isUserExsist(UserModel userModel) {
        boolean bExsist = false;
        // A null user or an empty code returns false without querying; otherwise rows are counted
        // with a raw SQL equality on the UserCode column and a bound argument.
        if (userModel != null && !TextUtils.isEmpty(userModel.getUserCode())) {
            QueryBuilder<UserModel> queryBuilder = getUserModelDao().queryBuilder();
            CountQuery<UserModel> countQuery = queryBuilder.where(new WhereCondition.StringCondition(UserModelDao.Properties.UserCode.columnName + "=?", userModel.getUserCode())).buildCount();
            if (countQuery.count() > 0) {
                bExsist = true;
            }
        }
        return bExsist;
    }


    public static UserModel getLoginUserModel(Context context) {
        // Returns null when no one is logged in or no row matches; if several rows share the code,
        // the first listed one wins.
        if (LocalDataPersistence.hasUserLogin(context)) {
            String userCode = LocalDataPersistence.getUserID(context);
            QueryBuilder<UserModel> qb = getUserModelDao().queryBuilder();
            qb.where(UserModelDao.Properties.UserCode.eq(userCode));
            List<UserModel> list = qb.list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }


    /**
     * 插入商品列表
     */

    public static void insertProducts(List<ProductModel> products, boolean deleteAllImagesFirst) {
        // A null or empty list does nothing, not even take the lock.
        if (products != null && !products.isEmpty()) {
            tryToLock();

            long start = System.currentTimeMillis();
            try {
                // When the flag is set, image rows whose SourceCode matches any incoming product
                // code are removed first, so images no longer sent for a product do not remain;
                // null products are skipped.
                if (deleteAllImagesFirst) {
                    List<String> productIdList = new ArrayList();
                    for (ProductModel productModel : products) {
                        if (productModel != null)
                            productIdList.add(productModel.getProductCode());
                    }

                    if (!productIdList.isEmpty()) {
                        deleteImagesByProductIds(productIdList);
                    }
                }

                // Images, their labels and the owning user are written product by product, and
                // each call commits on its own, so a failure partway through keeps the earlier
                // writes.
                for (ProductModel productModel : products) {
                    if (productModel != null) {
                        List<ImageInfoModel> imageInfoModelList = productModel.getImageInfos();
                        if (imageInfoModelList != null && !imageInfoModelList.isEmpty()) {
                            ImageInfoModelDao imageInfoModelDao = getImageInfoModelDao();
                            imageInfoModelDao.insertOrReplaceInTx(imageInfoModelList);

                            for (ImageInfoModel imageInfoModel : imageInfoModelList) {
                                List<ImageLabelModel> imageLabelModelList = imageInfoModel.getImageInfoLabels();
                                if (imageLabelModelList != null && !imageLabelModelList.isEmpty()) {
                                    ImageLabelModelDao imageLabelModelDao = getImageLabelModelDao();
                                    imageLabelModelDao.insertOrReplaceInTx(imageLabelModelList);
                                }
                            }
                        }

                        UserModel userModel = productModel.getUserInfo();
                        if (userModel != null) {
                            getUserModelDao().insertOrReplace(userModel);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors from the image, label and user writes are logged and swallowed here.
                Debug.w(TAG, e);
            } finally {
                try {
                    // The products are written in finally, so they are saved even when the earlier
                    // writes failed; the inner finally releases the lock even if this write
                    // throws, and that exception still reaches the caller.
                    getProductModelDao().insertOrReplaceInTx(products);
                } finally {
                    unlock();
                }
            }

            // The start time was taken after the lock was acquired, so the logged time covers only
            // the delete and write work.
            long end = System.currentTimeMillis();
            Debug.i(TAG, "insertProducts done!! time costs " + (end - start));
        }
    }


    /**
     * Takes no lock itself; insertProducts calls it while already holding the lock.
     */
    public static void deleteImagesByProductIds(List<String> productIdList) {
        if (productIdList != null && productIdList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            List<String> productIdArgs = new ArrayList<>();
            for (String productId : productIdList) {
                // Null or empty ids are skipped, and one placeholder is added for each id that is
                // kept, so placeholders and arguments stay the same in number.
                if (productId != null && productId.length() > 0) {
                    stringBuffer.append("?,");
                    productIdArgs.add(productId);
                }
            }


            if (stringBuffer.length() > 0) {
                // This drops the trailing comma; for example ["a", "", "b"] builds "?,?," and then
                // "?,?" with the arguments [a, b].
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                String productIds = stringBuffer.toString();

                WhereCondition whereCondition = new WhereCondition.StringCondition(ImageInfoModelDao.Properties.SourceCode.columnName + " in (" + productIds + ")", productIdArgs.toArray());

                QueryBuilder<ImageInfoModel> qb = getImageInfoModelDao().queryBuilder();
                // forCurrentThread is needed because greenDAO query objects are bound to the
                // thread that built them; the delete leaves any cached entities in the session
                // untouched.
                qb.where(whereCondition)
                        .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            }

        }
    }

    /**
     * 用户地址
     */
    public static void insertUserAddress(List<UserAddressModel> userAddressModels) {

        // A null or empty list does nothing.
        if (userAddressModels != null && !userAddressModels.isEmpty()) {
            tryToLock();
            try {
                getUserAddressModelDao().insertOrReplaceInTx(userAddressModels);
            } finally {
                unlock();
            }
        }
    }

    public static void clearUserAddress() {
        tryToLock();
        try {
            // Removes every address row, whoever it belongs to.
            getUserAddressModelDao().deleteAll();
        } finally {
            unlock();
        }
    }

    public static List<UserAddressModel> loadUserAddresses() {
        // Reads all address rows without taking the lock.
        return getUserAddressModelDao().loadAll();
    }


    /**
     * 尝试枷锁
     */
    private static void tryToLock() {
        if (mReentrantLock == null) {
            // The lock is recreated only if the field is null; lock() then blocks until the lock
            // is free.
            mReentrantLock = new ReentrantLock();
        }
        mReentrantLock.lock();
    }

    /**
     * 解锁
     */
    private static void unlock() {
        // Unlocks only when the current thread holds the lock, so a stray call does not throw
        // IllegalMonitorStateException; each call lowers the hold count by one.
        if (mReentrantLock.isHeldByCurrentThread()) {
            mReentrantLock.unlock();
        }
    }
}
