/*
 * Maps LabelModel to the SQLite table m_label through greenDAO's AbstractDao, keyed by the String
 * labelCode. createTable and dropTable manage the schema. bindValues uses 1-based statement
 * parameters and the readers use 0-based cursor columns plus an offset, all in the column order of
 * Properties. Two cached queries, each built on first use, look up labels by LABEL_CODE and are
 * reused through per-thread copies.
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
 * DAO for table "m_label".
*/
public class LabelModelDao extends AbstractDao<LabelModel, String> {

    public static final String TABLENAME = "m_label";

    /**
     * Properties of entity LabelModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, shared by createTable, bindValues (plus one)
         * and readEntity; only LabelCode is flagged as the key.
         */
        public final static Property LabelCode = new Property(0, String.class, "labelCode", true, "LABEL_CODE");
        public final static Property LabelText = new Property(1, String.class, "labelText", false, "LABEL_TEXT");
        public final static Property LabelUseNum = new Property(2, int.class, "labelUseNum", false, "LABEL_USE_NUM");
        public final static Property LabelAddTime =new Property(3, String.class, "labelAddTime", false, "LABEL_ADD_TIME");
        public final static Property LabelAdder =new Property(4, String.class, "labelAdder", false, "LABEL_ADDER");
        public final static Property LabelType =new Property(5, String.class, "labelType", false, "LABEL_TYPE");
        public final static Property LabelStatus =new Property(6, int.class, "labelStatus", false, "LABEL_STATUS");
        public final static Property IsHotLabel =new Property(7, int.class, "isHotLabel", false, "IS_HOT_LABEL");
    };

    /**
     * Both stay null until their own query method first runs; each relation keeps a separate built
     * query.
     */
    private Query<LabelModel> postInfoModel_PostLabelsQuery;
    private Query<LabelModel> userModel_UserLabelsQuery;

    public LabelModelDao(DaoConfig config) {
        super(config);
    }
    
    public LabelModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four String columns other than the key accept NULL; the three int columns are NOT
        // NULL, since primitives always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "'m_label' (" + //
                "'LABEL_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: labelCode
                "'LABEL_TEXT' TEXT," + // 1: labelText
                "'LABEL_USE_NUM' INTEGER NOT NULL ," + // 2: labelUseNum
                "'LABEL_ADD_TIME' TEXT," + // 3: LABEL_ADD_TIME
                "'LABEL_ADDER' TEXT," + // 4: LABEL_ADDER
                "'LABEL_TYPE' TEXT," + // 5: LABEL_TYPE
                "'LABEL_STATUS' INTEGER NOT NULL ," + // 6: LABEL_STATUS
                "'IS_HOT_LABEL' INTEGER NOT NULL );"); // 7: IS_HOT_LABEL
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_label'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LabelModel entity) {
        // Because null Strings are skipped below, clearing first is what makes them land as NULL
        // instead of the previous entity's bound value.
        stmt.clearBindings();
 
        String labelCode = entity.getLabelCode();
        if (labelCode != null) {
            stmt.bindString(1, labelCode);
        }
 
        String labelText = entity.getLabelText();
        if (labelText != null) {
            stmt.bindString(2, labelText);
        }
        // labelUseNum is widened from int to long; readEntity reads it back with getInt.
        stmt.bindLong(3, entity.getLabelUseNum());
 
        // The add time is stored as whatever text the entity holds; nothing here parses or checks
        // its format.
        String labelAddTime = entity.getLabelAddTime();
        if (labelAddTime != null) {
        	stmt.bindString(4, labelAddTime);
        }
        String labelAdder = entity.getLabelAdder();
        if (labelAdder != null) {
        	stmt.bindString(5, labelAdder);
        }
        String labelType = entity.getLabelType();
        if (labelType != null) {
        	stmt.bindString(6, labelType);
        }
        
        stmt.bindLong(7, entity.getLabelStatus());
        
        stmt.bindLong(8, entity.getIsHotLabel());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset moves the whole row, e.g. offset 2 reads the key from column 2 and isHotLabel
        // from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LabelModel readEntity(Cursor cursor, int offset) {
        // Strings are null-checked because their columns allow NULL; the int columns are read
        // directly.
        LabelModel entity = new LabelModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // labelCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // labelText
            cursor.getInt(offset + 2), // labelUseNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // labelAddTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // labelAdder
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // labelType
            cursor.getInt(offset + 6), // labelStatus
            cursor.getInt(offset + 7) // isHotLabel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LabelModel entity, int offset) {
        // Overwrites every field of an existing instance with the same mapping, so stale values
        // never survive a reload.
        entity.setLabelCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabelText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabelUseNum(cursor.getInt(offset + 2));
        entity.setLabelAddTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabelAdder(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabelType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLabelStatus(cursor.getInt(offset + 6));
        entity.setIsHotLabel(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LabelModel entity, long rowId) {
    	// The key is the caller-set labelCode rather than the rowId, so an entity must carry a
    	// labelCode before it is inserted.
    	return entity.getLabelCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LabelModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getLabelCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "postLabels" to-many relationship of PostInfoModel. */
    public List<LabelModel> _queryPostInfoModel_PostLabels(String labelCode) {
        // The lock makes sure only one query is built when threads call at the same time; the list
        // call runs outside it.
        synchronized (this) {
            if (postInfoModel_PostLabelsQuery == null) {
                QueryBuilder<LabelModel> queryBuilder = queryBuilder();
                // Filtering on the primary key LABEL_CODE means the list holds at most one label,
                // the one whose code equals the argument.
                queryBuilder.where(Properties.LabelCode.eq(null));
                postInfoModel_PostLabelsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setting the parameter cannot change the value on
        // another thread's copy.
        Query<LabelModel> query = postInfoModel_PostLabelsQuery.forCurrentThread();
        query.setParameter(0, labelCode);
        return query.list();
    }

    /** Internal query to resolve the "userLabels" to-many relationship of UserModel. */
    public List<LabelModel> _queryUserModel_UserLabels(String labelCode) {
        // Builds the same filter as the post query but keeps it in its own field, so the two
        // relations never share a query object.
        synchronized (this) {
            if (userModel_UserLabelsQuery == null) {
                QueryBuilder<LabelModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LabelCode.eq(null));
                userModel_UserLabelsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps concurrent calls from overwriting each other's parameter
        // before list runs.
        Query<LabelModel> query = userModel_UserLabelsQuery.forCurrentThread();
        query.setParameter(0, labelCode);
        return query.list();
    }

}
