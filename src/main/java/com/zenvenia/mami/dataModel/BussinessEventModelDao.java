/*
 * Maps BussinessEventModel objects to rows of the SQLite table m_bussinessevent through greenDAO's
 * AbstractDao, keyed by the text bsEventCode. Several places must stay aligned on the same
 * seven-column order: the Properties ordinals, the CREATE TABLE statement, the 1-based indices in
 * bindValues and the offset arithmetic in both readEntity methods. The class also lazily builds
 * one query and caches it. That query returns every event whose bussinessCode matches a given
 * value and serves the events relation of BussinessRecordModel.
 */
package com.zenvenia.mami.dataModel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "m_bussinessevent".
*/
public class BussinessEventModelDao extends AbstractDao<BussinessEventModel, String> {

    /**
     * The table name used by the create and drop statements.
     */
    public static final String TABLENAME = "m_bussinessevent";

    /**
     * Properties of entity BussinessEventModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, which readEntity uses as its offset. The
         * true flag marks bsEventCode as the primary key.
         */
        public final static Property BsEventCode = new Property(0, String.class, "bsEventCode", true, "BS_EVENT_CODE");
        public final static Property BussinessCode = new Property(1, String.class, "bussinessCode", false, "BUSSINESS_CODE");
        public final static Property BsEventType = new Property(2, String.class, "bsEventType", false, "BS_EVENT_TYPE");
        public final static Property BsEventStatus = new Property(3, int.class, "bsEventStatus", false, "BS_EVENT_STATUS");
        public final static Property BsEventComments = new Property(4, String.class, "bsEventComments", false, "BS_EVENT_COMMENTS");
        public final static Property BsEventUserCode = new Property(5, String.class, "bsEventUserCode", false, "BS_EVENT_USER_CODE");
        public final static Property BsEventTime = new Property(6, String.class, "bsEventTime", false, "BS_EVENT_TIME");
    };

    /**
     * Null until the first call to _queryBussinessRecordModel_BussinessEvents builds it. It is
     * then reused for every later call.
     */
    private Query<BussinessEventModel> bussinessRecordModel_BussinessEventsQuery;

    public BussinessEventModelDao(DaoConfig config) {
        super(config);
    }
    
    public BussinessEventModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running create against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'m_bussinessevent' (" +
                "'BS_EVENT_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: bsEventCode
                "'BUSSINESS_CODE' TEXT," + // 1: bussinessCode
                "'BS_EVENT_TYPE' TEXT," + // 2: bsEventType
                "'BS_EVENT_STATUS' INTEGER NOT NULL ," + // 3: bsEventStatus
                "'BS_EVENT_COMMENTS' TEXT," + // 4: bsEventComments
                "'BS_EVENT_USER_CODE' TEXT," + // 5: bsEventUserCode
                "'BS_EVENT_TIME' TEXT);"); // 6: bsEventTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_bussinessevent'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BussinessEventModel entity) {
        // Clearing first matters because null fields skip their bind. Without it, a value bound
        // earlier on the same statement would be written in place of NULL.
        stmt.clearBindings();
 
        String bsEventCode = entity.getBsEventCode();
        // A null key leaves parameter 1 unbound, so it is written as NULL. The TEXT PRIMARY KEY
        // NOT NULL column then rejects the insert with a constraint error.
        if (bsEventCode != null) {
            stmt.bindString(1, bsEventCode);
        }
 
        String bussinessCode = entity.getBussinessCode();
        if (bussinessCode != null) {
            stmt.bindString(2, bussinessCode);
        }
 
        String bsEventType = entity.getBsEventType();
        if (bsEventType != null) {
            stmt.bindString(3, bsEventType);
        }
        // The status needs no null check because it is a primitive. SQLite parameters are 1-based,
        // so index 4 is column 3.
        stmt.bindLong(4, entity.getBsEventStatus());
 
        String bsEventComments = entity.getBsEventComments();
        if (bsEventComments != null) {
            stmt.bindString(5, bsEventComments);
        }
 
        String bsEventUserCode = entity.getBsEventUserCode();
        if (bsEventUserCode != null) {
            stmt.bindString(6, bsEventUserCode);
        }
 
        String bsEventTime = entity.getBsEventTime();
        if (bsEventTime != null) {
            stmt.bindString(7, bsEventTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor where this entity's columns start after
        // other columns. The key is always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BussinessEventModel readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order. The status uses getInt with no null test because
        // its column is NOT NULL.
        BussinessEventModel entity = new BussinessEventModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bsEventCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bussinessCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bsEventType
            cursor.getInt(offset + 3), // bsEventStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bsEventComments
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bsEventUserCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // bsEventTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BussinessEventModel entity, int offset) {
        // Fills an existing instance instead of allocating a new one. It uses the same column
        // offsets as the method above.
        entity.setBsEventCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBussinessCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBsEventType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBsEventStatus(cursor.getInt(offset + 3));
        entity.setBsEventComments(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBsEventUserCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBsEventTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BussinessEventModel entity, long rowId) {
        // Returns the entity's own text key and ignores the SQLite rowId, because the key is not
        // the row id.
        return entity.getBsEventCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BussinessEventModel entity) {
        // Returns null for a null entity, where reading the key directly would throw.
        if(entity != null) {
            return entity.getBsEventCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that instances of this entity may be modified and written back.
        return true;
    }
    
    /** Internal query to resolve the "bussinessEvents" to-many relationship of BussinessRecordModel. */
    public List<BussinessEventModel> _queryBussinessRecordModel_BussinessEvents(String bussinessCode) {
        // The lock ensures only one thread builds the cached query. Its eq(null) is a placeholder
        // that setParameter(0, …) replaces on each call.
        synchronized (this) {
            if (bussinessRecordModel_BussinessEventsQuery == null) {
                QueryBuilder<BussinessEventModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.BussinessCode.eq(null));
                bussinessRecordModel_BussinessEventsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy of the query. Setting its parameter therefore
        // cannot overwrite the parameter of another thread running the same query.
        Query<BussinessEventModel> query = bussinessRecordModel_BussinessEventsQuery.forCurrentThread();
        query.setParameter(0, bussinessCode);
        // For example, passing "B1" lists every event row with BUSSINESS_CODE 'B1'. If no row
        // matches, the list is empty.
        return query.list();
    }

}
