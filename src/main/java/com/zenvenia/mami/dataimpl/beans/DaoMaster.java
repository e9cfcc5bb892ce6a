/*
 * Defines the greenDAO schema at version 71 for fifteen entity tables. The static helpers create
 * or drop every table through each DAO's own static methods. OpenHelper creates them all when a
 * database is first opened, and DevOpenHelper wipes and rebuilds them on upgrade. A DaoMaster
 * instance registers each DAO class against an open database, and newSession turns that registry
 * into a DaoSession, so the order of use is: open the database through a helper, construct
 * DaoMaster, then create sessions.
 */
package com.zenvenia.mami.dataimpl.beans;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 71): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to AbstractDaoMaster; raising it makes existing
     * databases go through onUpgrade, which in DevOpenHelper drops every table.
     */
    public static final int SCHEMA_VERSION = 71;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, as onCreate passes it, a table that already exists makes its
        // CREATE TABLE statement fail.
        CityInfoBeanDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
        ProductBeanDao.createTable(db, ifNotExists);
        ImageBeanDao.createTable(db, ifNotExists);
        TopActivityBeanDao.createTable(db, ifNotExists);
        ProductTypeBeanDao.createTable(db, ifNotExists);
        CommentBeanDao.createTable(db, ifNotExists);
        MessageBeanDao.createTable(db, ifNotExists);
        ProductDictBeanDao.createTable(db, ifNotExists);
        BuyerAddressBeanDao.createTable(db, ifNotExists);
        InquiryBeanDao.createTable(db, ifNotExists);
        BussinessBeanDao.createTable(db, ifNotExists);
        CMContactBeanDao.createTable(db, ifNotExists);
        AccountDetailBeanDao.createTable(db, ifNotExists);
        GetUpTokenBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, as DevOpenHelper passes it, a table that is already missing is
        // skipped instead of failing the drop.
        CityInfoBeanDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
        ProductBeanDao.dropTable(db, ifExists);
        ImageBeanDao.dropTable(db, ifExists);
        TopActivityBeanDao.dropTable(db, ifExists);
        ProductTypeBeanDao.dropTable(db, ifExists);
        CommentBeanDao.dropTable(db, ifExists);
        MessageBeanDao.dropTable(db, ifExists);
        ProductDictBeanDao.dropTable(db, ifExists);
        BuyerAddressBeanDao.dropTable(db, ifExists);
        InquiryBeanDao.dropTable(db, ifExists);
        BussinessBeanDao.dropTable(db, ifExists);
        CMContactBeanDao.dropTable(db, ifExists);
        AccountDetailBeanDao.dropTable(db, ifExists);
        GetUpTokenBeanDao.dropTable(db, ifExists);

    }
    
    /**
     * Left abstract because onUpgrade is not implemented here, so each concrete helper must decide
     * how to migrate.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares this version with the one stored in the file to choose
            // between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate runs only on a database with no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row in all fifteen tables is lost on any upgrade.
            dropAllTables(db, true);
            // Reuses onCreate so the list of tables to build lives only in createAllTables.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass adds a DaoConfig keyed by the DAO class to daoConfigMap, which
        // DaoSession looks up for all fifteen classes, so a DAO left out here breaks session
        // creation.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CityInfoBeanDao.class);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(ProductBeanDao.class);
        registerDaoClass(ImageBeanDao.class);
        registerDaoClass(TopActivityBeanDao.class);
        registerDaoClass(ProductTypeBeanDao.class);
        registerDaoClass(CommentBeanDao.class);
        registerDaoClass(MessageBeanDao.class);
        registerDaoClass(ProductDictBeanDao.class);
        registerDaoClass(BuyerAddressBeanDao.class);
        registerDaoClass(InquiryBeanDao.class);
        registerDaoClass(BussinessBeanDao.class);
        registerDaoClass(CMContactBeanDao.class);
        registerDaoClass(AccountDetailBeanDao.class);
        registerDaoClass(GetUpTokenBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the caching scope for the new session's DAOs.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
