/*
 * Builds and tears down the SQLite schema for every registered entity and hands out DAO sessions
 * over one open database. The static create and drop helpers call each DAO's own table method in a
 * fixed order. OpenHelper creates the tables when SQLiteOpenHelper first makes the database, and
 * DevOpenHelper handles any version change by dropping and recreating everything. A DaoMaster
 * built on an open database registers each DAO class, and newSession shares that registration map
 * with every session it creates.
 */
package com.zenvenia.mami.dataModel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 71): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper and to the base master; a database stored at a lower version, say
     * 70, makes SQLiteOpenHelper call onUpgrade with 70 and 71 the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 71;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Passes the same flag to each DAO in the listed order; onCreate passes false because
        // SQLiteOpenHelper calls it only for a database that has no schema yet.
        CityModelDao.createTable(db, ifNotExists);
        SponsorModelDao.createTable(db, ifNotExists);
        AddressModelDao.createTable(db, ifNotExists);
        ActivityInfoDao.createTable(db, ifNotExists);
        UserModelDao.createTable(db, ifNotExists);
        LabelModelDao.createTable(db, ifNotExists);
        ProductModelDao.createTable(db, ifNotExists);
        ImageInfoModelDao.createTable(db, ifNotExists);
        ImageLabelModelDao.createTable(db, ifNotExists);
        ProductCommentDao.createTable(db, ifNotExists);
        LogisticInfoModelDao.createTable(db, ifNotExists);
        PresentModelDao.createTable(db, ifNotExists);
        PostInfoModelDao.createTable(db, ifNotExists);
        PostOptionDao.createTable(db, ifNotExists);
        PostHeaderModelDao.createTable(db, ifNotExists);
        PostSectionDao.createTable(db, ifNotExists);
        ExchangeRecordModelDao.createTable(db, ifNotExists);
        SpecialTopicModelDao.createTable(db, ifNotExists);
        NoticeMessageDao.createTable(db, ifNotExists);
        UserAddressModelDao.createTable(db, ifNotExists);
        EvaluationDetailModelDao.createTable(db, ifNotExists);
        BussinessRecordModelDao.createTable(db, ifNotExists);
        BussinessEventModelDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // DevOpenHelper passes true here, asking each DAO to tolerate tables that an older schema
        // never had.
        CityModelDao.dropTable(db, ifExists);
        SponsorModelDao.dropTable(db, ifExists);
        AddressModelDao.dropTable(db, ifExists);
        ActivityInfoDao.dropTable(db, ifExists);
        UserModelDao.dropTable(db, ifExists);
        LabelModelDao.dropTable(db, ifExists);
        ProductModelDao.dropTable(db, ifExists);
        ImageInfoModelDao.dropTable(db, ifExists);
        ImageLabelModelDao.dropTable(db, ifExists);
        ProductCommentDao.dropTable(db, ifExists);
        LogisticInfoModelDao.dropTable(db, ifExists);
        PresentModelDao.dropTable(db, ifExists);
        PostInfoModelDao.dropTable(db, ifExists);
        PostOptionDao.dropTable(db, ifExists);
        PostHeaderModelDao.dropTable(db, ifExists);
        PostSectionDao.dropTable(db, ifExists);
        ExchangeRecordModelDao.dropTable(db, ifExists);
        SpecialTopicModelDao.dropTable(db, ifExists);
        NoticeMessageDao.dropTable(db, ifExists);
        UserAddressModelDao.dropTable(db, ifExists);
        EvaluationDetailModelDao.dropTable(db, ifExists);
        BussinessRecordModelDao.dropTable(db, ifExists);
        BussinessEventModelDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade to subclasses; SQLiteOpenHelper opens or creates the named database lazily
     * and runs onCreate or onUpgrade by comparing its stored version with SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every upgrade, whatever the two versions are, discards all stored rows; the drop
            // runs first so that onCreate then builds the tables fresh at the new version.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registration fills the config map that each new session uses to create its DAOs; an entity
     * whose DAO class is left out here has no DAO in any session.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CityModelDao.class);
        registerDaoClass(SponsorModelDao.class);
        registerDaoClass(AddressModelDao.class);
        registerDaoClass(ActivityInfoDao.class);
        registerDaoClass(UserModelDao.class);
        registerDaoClass(LabelModelDao.class);
        registerDaoClass(ProductModelDao.class);
        registerDaoClass(ImageInfoModelDao.class);
        registerDaoClass(ImageLabelModelDao.class);
        registerDaoClass(ProductCommentDao.class);
        registerDaoClass(LogisticInfoModelDao.class);
        registerDaoClass(PresentModelDao.class);
        registerDaoClass(PostInfoModelDao.class);
        registerDaoClass(PostOptionDao.class);
        registerDaoClass(PostHeaderModelDao.class);
        registerDaoClass(PostSectionDao.class);
        registerDaoClass(ExchangeRecordModelDao.class);
        registerDaoClass(SpecialTopicModelDao.class);
        registerDaoClass(NoticeMessageDao.class);
        registerDaoClass(UserAddressModelDao.class);
        registerDaoClass(EvaluationDetailModelDao.class);
        registerDaoClass(BussinessRecordModelDao.class);
        registerDaoClass(BussinessEventModelDao.class);
    }
    
    /**
     * Uses the Session identity scope, so within one session a repeated load of the same key
     * returns the same entity instance while it stays cached.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the scope, for example IdentityScopeType.None to get a new object on
     * every load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
