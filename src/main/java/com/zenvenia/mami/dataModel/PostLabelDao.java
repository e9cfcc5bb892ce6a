/*
 * Maps PostLabel objects to rows of the SQLite table m_postlabel for the greenDAO AbstractDao base
 * class, keyed by the label's string code. The Properties ordinals, createTable, bindValues and
 * both readEntity methods share one column order: property ordinal n is statement bind index n+1
 * and cursor column offset+n. Adding or moving a column means changing all of them together. The
 * base class calls bindValues when writing, readKey and readEntity when loading, and getKey and
 * updateKeyAfterInsert to find an entity's identity. A query built once and copied per thread
 * loads labels by code.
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
 * The String key type means each row's identity is the caller-supplied label code, not the SQLite
 * rowid.
 */
public class PostLabelDao extends AbstractDao<PostLabel, String> {

    /**
     * createTable and dropTable write this name out literally instead of using the constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "m_postlabel";

    /**
     * Properties of entity PostLabel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks the primary key. Ordinals 0 to 7 must match the
         * createTable column order and the bind and cursor positions used below.
         */
        public final static Property PostLabelCode = new Property(0, String.class, "postLabelCode", true, "POST_LABEL_CODE");
        public final static Property PostLabelText = new Property(1, String.class, "postLabelText", false, "POST_LABEL_TEXT");
        /**
         * Properties typed int map to NOT NULL INTEGER columns, because a primitive field has no
         * null to store.
         */
        public final static Property PostUseNum = new Property(2, int.class, "postUseNum", false, "POST_USE_NUM");
        public final static Property PostLabelAddTime = new Property(3, String.class, "postLabelAddTime", false, "POST_LABEL_ADD_TIME");
        public final static Property PostLabelAdder = new Property(4, String.class, "postLabelAdder", false, "POST_LABEL_ADDER");
        public final static Property PostLabelType = new Property(5, String.class, "postLabelType", false, "POST_LABEL_TYPE");
        public final static Property PostLabelStatus = new Property(6, int.class, "postLabelStatus", false, "POST_LABEL_STATUS");
        public final static Property IsHotPostLabel = new Property(7, int.class, "isHotPostLabel", false, "IS_HOT_POST_LABEL");
    };

    /**
     * Stays null until the first relationship lookup builds it, then is reused for every later
     * call on this DAO.
     */
    private Query<PostLabel> postInfoModel_PostLabelsQuery;

    public PostLabelDao(DaoConfig config) {
        super(config);
    }
    
    public PostLabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the call can run when the table already exists without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'m_postlabel' (" + //
                "'POST_LABEL_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: postLabelCode
                "'POST_LABEL_TEXT' TEXT," + // 1: postLabelText
                "'POST_USE_NUM' INTEGER NOT NULL ," + // 2: postUseNum
                "'POST_LABEL_ADD_TIME' TEXT," + // 3: postLabelAddTime
                "'POST_LABEL_ADDER' TEXT," + // 4: postLabelAdder
                "'POST_LABEL_TYPE' TEXT," + // 5: postLabelType
                "'POST_LABEL_STATUS' INTEGER NOT NULL ," + // 6: postLabelStatus
                "'IS_HOT_POST_LABEL' INTEGER NOT NULL );"); // 7: isHotPostLabel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_postlabel'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostLabel entity) {
        // The statement is reused across entities, so clearing first stops a null field from
        // keeping the previous entity's bound value.
        stmt.clearBindings();
 
        String postLabelCode = entity.getPostLabelCode();
        if (postLabelCode != null) {
            // A null code is left unbound and so binds as NULL, which the PRIMARY KEY NOT NULL
            // column rejects on insert.
            stmt.bindString(1, postLabelCode);
        }
 
        String postLabelText = entity.getPostLabelText();
        if (postLabelText != null) {
            stmt.bindString(2, postLabelText);
        }
        // Bind positions are ordinal plus one: postUseNum has ordinal 2, so it binds at index 3.
        stmt.bindLong(3, entity.getPostUseNum());
 
        String postLabelAddTime = entity.getPostLabelAddTime();
        if (postLabelAddTime != null) {
            stmt.bindString(4, postLabelAddTime);
        }
 
        String postLabelAdder = entity.getPostLabelAdder();
        if (postLabelAdder != null) {
            stmt.bindString(5, postLabelAdder);
        }
 
        String postLabelType = entity.getPostLabelType();
        if (postLabelType != null) {
            stmt.bindString(6, postLabelType);
        }
        stmt.bindLong(7, entity.getPostLabelStatus());
        stmt.bindLong(8, entity.getIsHotPostLabel());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column is read, so the base class can look up an entity without building
        // the whole object.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PostLabel readEntity(Cursor cursor, int offset) {
        // Arguments follow the PostLabel constructor's parameter order, which matches the column
        // order. Reordering either one would put values in the wrong fields without any error.
        PostLabel entity = new PostLabel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // postLabelCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // postLabelText
            cursor.getInt(offset + 2), // postUseNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // postLabelAddTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postLabelAdder
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // postLabelType
            cursor.getInt(offset + 6), // postLabelStatus
            cursor.getInt(offset + 7) // isHotPostLabel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PostLabel entity, int offset) {
        // Overwrites every field of an existing object in place, for example to refresh it from
        // the database.
        entity.setPostLabelCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPostLabelText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostUseNum(cursor.getInt(offset + 2));
        entity.setPostLabelAddTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostLabelAdder(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostLabelType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostLabelStatus(cursor.getInt(offset + 6));
        entity.setIsHotPostLabel(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PostLabel entity, long rowId) {
        // rowId is ignored because the key is the label code the caller already set, not a
        // generated number.
        return entity.getPostLabelCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PostLabel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPostLabelCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class these entities can be changed through their setters
        // rather than treated as read-only.
        return true;
    }
    
    /** Internal query to resolve the "postLabels" to-many relationship of PostInfoModel. */
    public List<PostLabel> _queryPostInfoModel_PostLabels(String postLabelCode) {
        // Locking on the DAO means that when threads race on the first call, the query is only
        // built and stored once.
        synchronized (this) {
            if (postInfoModel_PostLabelsQuery == null) {
                QueryBuilder<PostLabel> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is supplied later
                // through setParameter.
                queryBuilder.where(Properties.PostLabelCode.eq(null));
                postInfoModel_PostLabelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a copy for this thread, so setting the parameter here cannot
        // change a query another thread is running.
        Query<PostLabel> query = postInfoModel_PostLabelsQuery.forCurrentThread();
        // The filter column is the primary key, so the returned list holds at most one label.
        query.setParameter(0, postLabelCode);
        return query.list();
    }

}
