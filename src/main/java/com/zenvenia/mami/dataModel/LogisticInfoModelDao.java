/*
 * Maps LogisticInfoModel entities to and from the m_logisticinfo SQLite table through greenDAO's
 * AbstractDao, which calls the hooks defined here. Writes go through bindValues, and reads go
 * through readKey and the two readEntity forms. All three use one column order: Property ordinal n
 * is SQL parameter n+1 when binding and cursor column offset+n when reading. The string
 * logisticCode is the primary key, so getKey and updateKeyAfterInsert return that code, never a
 * SQLite row id. createTable must have run on the database before any insert or query through this
 * DAO.
 */
package com.zenvenia.mami.dataModel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "m_logisticinfo".
*/
public class LogisticInfoModelDao extends AbstractDao<LogisticInfoModel, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "m_logisticinfo";

    /**
     * Properties of entity LogisticInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position; bindValues binds it at ordinal+1 and the readers
         * use offset+ordinal, so reordering these means changing all three together. The true flag
         * marks the primary key.
         */
        public final static Property LogisticCode = new Property(0, String.class, "logisticCode", true, "LOGISTIC_CODE");
        public final static Property LogisticName = new Property(1, String.class, "logisticName", false, "LOGISTIC_NAME");
        public final static Property LogisticIconUrl = new Property(2, String.class, "logisticIconUrl", false, "LOGISTIC_ICON_URL");
        public final static Property LogisticMiniUrl = new Property(3, String.class, "logisticMiniUrl", false, "LOGISTIC_MINI_URL");
        public final static Property LogisticMiniWebUrl = new Property(4, String.class, "logisticMiniWebUrl", false, "LOGISTIC_MINI_WEB_URL");
        public final static Property LogisticDesc = new Property(5, String.class, "logisticDesc", false, "LOGISTIC_DESC");
        public final static Property LogisticPyCode = new Property(6, String.class, "logisticPyCode", false, "LOGISTIC_PY_CODE");
        /**
         * The only primitive column, so it is never null: the schema declares it NOT NULL,
         * bindValues always binds it and the readers take it without an isNull check.
         */
        public final static Property LogisticStatus = new Property(7, int.class, "logisticStatus", false, "LOGISTIC_STATUS");
        public final static Property LogisticAddTime = new Property(8, String.class, "logisticAddTime", false, "LOGISTIC_ADD_TIME");
        public final static Property LogisticAddUserCode = new Property(9, String.class, "logisticAddUserCode", false, "LOGISTIC_ADD_USER_CODE");
    };


    /**
     * Builds a DAO with no session; entities read through it get no session attached by this code.
     */
    public LogisticInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session lets the base class attach itself to entities that need relation or
     * active-entity support.
     */
    public LogisticInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, createTable(db, true) produces "CREATE TABLE IF NOT EXISTS 'm_logisticinfo'
        // (...", which does nothing if the table is already there; with false, SQLite raises an
        // error on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'m_logisticinfo' (" + //
                "'LOGISTIC_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: logisticCode
                "'LOGISTIC_NAME' TEXT," + // 1: logisticName
                "'LOGISTIC_ICON_URL' TEXT," + // 2: logisticIconUrl
                "'LOGISTIC_MINI_URL' TEXT," + // 3: logisticMiniUrl
                "'LOGISTIC_MINI_WEB_URL' TEXT," + // 4: logisticMiniWebUrl
                "'LOGISTIC_DESC' TEXT," + // 5: logisticDesc
                "'LOGISTIC_PY_CODE' TEXT," + // 6: logisticPyCode
                "'LOGISTIC_STATUS' INTEGER NOT NULL ," + // 7: logisticStatus
                "'LOGISTIC_ADD_TIME' TEXT," + // 8: logisticAddTime
                "'LOGISTIC_ADD_USER_CODE' TEXT);"); // 9: logisticAddUserCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false this is "DROP TABLE 'm_logisticinfo'", which SQLite rejects if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_logisticinfo'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LogisticInfoModel entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // is then simply left unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        // An entity whose logisticCode is null leaves parameter 1 as NULL, which the NOT NULL
        // primary key column rejects on insert.
        String logisticCode = entity.getLogisticCode();
        if (logisticCode != null) {
            stmt.bindString(1, logisticCode);
        }
 
        String logisticName = entity.getLogisticName();
        if (logisticName != null) {
            stmt.bindString(2, logisticName);
        }
 
        String logisticIconUrl = entity.getLogisticIconUrl();
        if (logisticIconUrl != null) {
            stmt.bindString(3, logisticIconUrl);
        }
 
        String logisticMiniUrl = entity.getLogisticMiniUrl();
        if (logisticMiniUrl != null) {
            stmt.bindString(4, logisticMiniUrl);
        }
 
        String logisticMiniWebUrl = entity.getLogisticMiniWebUrl();
        if (logisticMiniWebUrl != null) {
            stmt.bindString(5, logisticMiniWebUrl);
        }
 
        String logisticDesc = entity.getLogisticDesc();
        if (logisticDesc != null) {
            stmt.bindString(6, logisticDesc);
        }
 
        String logisticPyCode = entity.getLogisticPyCode();
        if (logisticPyCode != null) {
            stmt.bindString(7, logisticPyCode);
        }
        // Parameter 8 is ordinal 7; the int widens to a long with no loss.
        stmt.bindLong(8, entity.getLogisticStatus());
 
        String logisticAddTime = entity.getLogisticAddTime();
        if (logisticAddTime != null) {
            stmt.bindString(9, logisticAddTime);
        }
 
        String logisticAddUserCode = entity.getLogisticAddUserCode();
        if (logisticAddUserCode != null) {
            stmt.bindString(10, logisticAddUserCode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0 because logisticCode has ordinal 0; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LogisticInfoModel readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the ten-argument constructor, in ordinal order; each
        // nullable column is checked with isNull so SQL NULL becomes Java null, not an empty
        // string.
        LogisticInfoModel entity = new LogisticInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // logisticCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logisticName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logisticIconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logisticMiniUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logisticMiniWebUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logisticDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logisticPyCode
            cursor.getInt(offset + 7), // logisticStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // logisticAddTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // logisticAddUserCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogisticInfoModel entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form; every field is overwritten, including the key.
        entity.setLogisticCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLogisticName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogisticIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogisticMiniUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogisticMiniWebUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogisticDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogisticPyCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getInt on a NULL cell would give 0, but the NOT NULL schema keeps that case out of this
        // table.
        entity.setLogisticStatus(cursor.getInt(offset + 7));
        entity.setLogisticAddTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLogisticAddUserCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LogisticInfoModel entity, long rowId) {
        // The row id from SQLite is ignored because the key is the entity's own code, which is
        // already set before the insert.
        return entity.getLogisticCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LogisticInfoModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getLogisticCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type have setters, so they can be refilled in
        // place through the three-argument readEntity.
        return true;
    }
    
}
