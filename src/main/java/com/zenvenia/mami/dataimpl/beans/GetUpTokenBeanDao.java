/*
 * Maps GetUpTokenBean entities to a two-column table whose primary key is the domain text and
 * whose other column holds an uptoken string. createTable and dropTable are called by DaoMaster's
 * schema helpers. The greenDAO base class calls bindValues to fill insert and update statements,
 * and readEntity and readKey to turn cursor rows back into beans, all using column positions that
 * match the Properties ordinals. Because the key is the domain rather than a row id, an insert
 * keeps the entity's own key.
 */
package com.zenvenia.mami.dataimpl.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GET_UP_TOKEN_BEAN".
*/
public class GetUpTokenBeanDao extends AbstractDao<GetUpTokenBean, String> {

    public static final String TABLENAME = "GET_UP_TOKEN_BEAN";

    /**
     * Properties of entity GetUpTokenBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match offset + 0 in the read methods and bind index 1 in bindValues; the
         * true flag marks the primary key.
         */
        public final static Property Domain = new Property(0, String.class, "domain", true, "DOMAIN");
        public final static Property Uptoken = new Property(1, String.class, "uptoken", false, "UPTOKEN");
    };


    public GetUpTokenBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GetUpTokenBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true yields "CREATE TABLE IF NOT EXISTS 'GET_UP_TOKEN_BEAN'
        // (...)", and false leaves the prefix empty.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GET_UP_TOKEN_BEAN' (" + //
                "'DOMAIN' TEXT PRIMARY KEY NOT NULL ," + // 0: domain
                "'UPTOKEN' TEXT);"); // 1: uptoken
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GET_UP_TOKEN_BEAN'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GetUpTokenBean entity) {
        // Needed because null fields are skipped below; without it, a reused statement could keep
        // a previous entity's value where this one has null.
        stmt.clearBindings();
 
        String domain = entity.getDomain();
        if (domain != null) {
            // SQLite binding is 1-based, so index 1 is DOMAIN at column position 0, and index 2 is
            // UPTOKEN.
            stmt.bindString(1, domain);
        }
 
        String uptoken = entity.getUptoken();
        if (uptoken != null) {
            stmt.bindString(2, uptoken);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, letting the same code read
        // rows whose columns start later.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GetUpTokenBean readEntity(Cursor cursor, int offset) {
        GetUpTokenBean entity = new GetUpTokenBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // domain
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // uptoken
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GetUpTokenBean entity, int offset) {
        // Refreshes an existing bean in place rather than allocating a new one.
        entity.setDomain(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUptoken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected String updateKeyAfterInsert(GetUpTokenBean entity, long rowId) {
        // rowId is ignored, since the key is the domain text the entity already carries.
        return entity.getDomain();
    }
    
    @Override
    public String getKey(GetUpTokenBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDomain();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true allows existing rows to be updated through this DAO.
        return true;
    }
    
}
