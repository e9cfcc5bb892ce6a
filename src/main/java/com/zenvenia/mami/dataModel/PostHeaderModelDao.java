/*
 * Maps PostHeaderModel objects to rows of the m_postheader table through greenDAO's AbstractDao,
 * keyed by the text column POST_HEADER_CODE. createTable and dropTable manage the schema.
 * bindValues writes an entity's eleven fields into a statement in column order, and readKey and
 * readEntity read them back from a cursor starting at a given offset, so the Properties ordinals,
 * the CREATE TABLE column order, the bind indices and the cursor offsets must all stay aligned.
 * The deep methods build a SELECT that LEFT JOINs m_postinfo on POST_GREENID = POST_CODE and fill
 * each header's postInfo from the joined columns. They read daoSession, so they need the
 * two-argument constructor.
 */
package com.zenvenia.mami.dataModel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "m_postheader".
 */
public class PostHeaderModelDao extends AbstractDao<PostHeaderModel, String> {

    /**
     * Used by createTable and dropTable, but getSelectDeep spells the table name out literally, so
     * a rename has to change both places.
     */
    public static final String TABLENAME = "m_postheader";

    /**
     * Properties of entity PostHeaderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it is one less than the bind index in
         * bindValues and equals the cursor offset in readEntity. The fourth argument marks the
         * primary key, and only this property sets it.
         */
        public final static Property PostHeaderCode = new Property(0, String.class, "postHeaderCode", true, "POST_HEADER_CODE");
        public final static Property PostHeaderName = new Property(1, String.class, "postHeaderName", false, "POST_HEADER_NAME");
        public final static Property PostHeaderIconUrl = new Property(2, String.class, "postHeaderIconUrl", false, "POST_HEADER_ICON_URL");
        public final static Property PostHeaderEventType = new Property(3, String.class, "postHeaderEventType", false, "POST_HEADER_EVENT_TYPE");
        public final static Property PostHeaderEventSource = new Property(4, String.class, "postHeaderEventSource", false, "POST_HEADER_EVENT_SOURCE");
        /**
         * The int properties map to INTEGER NOT NULL columns, which is why readEntity reads them
         * with getInt and no null check.
         */
        public final static Property PostHeadStatue = new Property(5, int.class, "postHeadStatue", false, "POST_HEAD_STATUE");
        public final static Property PostHeaderTime = new Property(6, String.class, "postHeaderTime", false, "POST_HEADER_TIME");
        public final static Property PostHeaderModifyTime = new Property(7, String.class, "postHeaderModifyTime", false, "POST_HEADER_MODIFY_TIME");
        public final static Property PostHeaderOrder = new Property(8, int.class, "postHeaderOrder", false, "POST_HEADER_ORDER");
        public final static Property Items = new Property(9, int.class, "items", false, "ITEMS");
        /**
         * Holds the value matched against m_postinfo's POST_CODE in the deep join.
         */
        public final static Property Post_greenid = new Property(10, String.class, "post_greenid", false, "POST_GREENID");
    }

    /**
     * Cached deep SELECT prefix, built on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;
    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;


    public PostHeaderModelDao(DaoConfig config) {
        super(config);
    }

    public PostHeaderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run again on every open.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the cursor positions 0 to 10 that readEntity reads and the bind
        // indices 1 to 11 that bindValues uses.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'POST_HEADER_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: postHeaderCode
                "'POST_HEADER_NAME' TEXT," + // 1: postHeaderName
                "'POST_HEADER_ICON_URL' TEXT," + // 2: postHeaderIconUrl
                "'POST_HEADER_EVENT_TYPE' TEXT," + // 3: postHeaderEventType
                "'POST_HEADER_EVENT_SOURCE' TEXT," + // 4: postHeaderEventSource
                "'POST_HEAD_STATUE' INTEGER NOT NULL ," + // 5: postHeadStatue
                "'POST_HEADER_TIME' TEXT," + // 6: postHeaderTime
                "'POST_HEADER_MODIFY_TIME' TEXT," + // 7: postHeaderModifyTime
                "'POST_HEADER_ORDER' INTEGER NOT NULL ," + // 8: postHeaderOrder
                "'ITEMS' INTEGER NOT NULL ," + // 9: items
                "'POST_GREENID' TEXT);"); // 10: post_greenid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostHeaderModel entity) {
        // Clearing comes first because null strings are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value at that index instead of writing
        // NULL.
        stmt.clearBindings();
 
        // Statement indices are 1-based, so column ordinal 0 binds at index 1.
        String postHeaderCode = entity.getPostHeaderCode();
        if (postHeaderCode != null) {
            stmt.bindString(1, postHeaderCode);
        }
 
        String postHeaderName = entity.getPostHeaderName();
        if (postHeaderName != null) {
            stmt.bindString(2, postHeaderName);
        }
 
        String postHeaderIconUrl = entity.getPostHeaderIconUrl();
        if (postHeaderIconUrl != null) {
            stmt.bindString(3, postHeaderIconUrl);
        }
 
        String postHeaderEventType = entity.getPostHeaderEventType();
        if (postHeaderEventType != null) {
            stmt.bindString(4, postHeaderEventType);
        }
 
        String postHeaderEventSource = entity.getPostHeaderEventSource();
        if (postHeaderEventSource != null) {
            stmt.bindString(5, postHeaderEventSource);
        }
        // Primitive fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(6, entity.getPostHeadStatue());
 
        String postHeaderTime = entity.getPostHeaderTime();
        if (postHeaderTime != null) {
            stmt.bindString(7, postHeaderTime);
        }
 
        String postHeaderModifyTime = entity.getPostHeaderModifyTime();
        if (postHeaderModifyTime != null) {
            stmt.bindString(8, postHeaderModifyTime);
        }
        stmt.bindLong(9, entity.getPostHeaderOrder());
        stmt.bindLong(10, entity.getItems());
 
        String post_greenid = entity.getPost_greenid();
        if (post_greenid != null) {
            stmt.bindString(11, post_greenid);
        }
    }

    @Override
    protected void attachEntity(PostHeaderModel entity) {
        super.attachEntity(entity);
        // Hands the entity the same session this DAO holds, which is null if the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work on joined rows, where this entity's columns do not
        // start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public PostHeaderModel readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 10. Text columns turn SQL NULL into null; integer
        // columns use getInt, and the NOT NULL constraints keep those columns from holding NULL.
        PostHeaderModel entity = new PostHeaderModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // postHeaderCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // postHeaderName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postHeaderIconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // postHeaderEventType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postHeaderEventSource
            cursor.getInt(offset + 5), // postHeadStatue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // postHeaderTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // postHeaderModifyTime
            cursor.getInt(offset + 8), // postHeaderOrder
            cursor.getInt(offset + 9), // items
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // post_greenid
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PostHeaderModel entity, int offset) {
        // Overwrites every field of an existing instance in place instead of allocating a new one,
        // using the same offsets as the constructor-based reader.
        entity.setPostHeaderCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPostHeaderName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostHeaderIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPostHeaderEventType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostHeaderEventSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostHeadStatue(cursor.getInt(offset + 5));
        entity.setPostHeaderTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPostHeaderModifyTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPostHeaderOrder(cursor.getInt(offset + 8));
        entity.setItems(cursor.getInt(offset + 9));
        entity.setPost_greenid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(PostHeaderModel entity, long rowId) {
        // The key is the entity's own text code, not the SQLite rowId, so rowId is ignored. A null
        // code cannot be stored, because the key column is NOT NULL and the unbound parameter
        // stays NULL.
        return entity.getPostHeaderCode();
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public String getKey(PostHeaderModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPostHeaderCode();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates against this table.
        return true;
    }

    /**
     * Produces "SELECT T.cols,T0.cols FROM m_postheader T LEFT JOIN m_postinfo T0 ON ... ". The
     * LEFT JOIN keeps headers that have no matching post, with their T0 columns NULL, and the
     * trailing space lets callers append "WHERE ..." directly.
     */
    protected String getSelectDeep() {
        if(selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPostInfoModelDao().getAllColumns());
            builder.append(" FROM m_postheader T");
            builder.append(" LEFT JOIN m_postinfo T0 ON T.'POST_GREENID'=T0.'POST_CODE'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Columns 0 to n-1 belong to the header and columns from n on belong to the post info. With
     * the 11 columns here, the PostInfoModel columns start at cursor index 11.
     */
    protected PostHeaderModel loadCurrentDeep(Cursor cursor, boolean lock) {
        PostHeaderModel entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        PostInfoModel postInfo = loadCurrentOther(daoSession.getPostInfoModelDao(), cursor, offset);
        entity.setPostInfo(postInfo);

        return entity;    
    }

    /**
     * The key arrives as a Long and is passed as its decimal string to be compared with the text
     * POST_HEADER_CODE. For example, 42 matches only a header whose code is "42". A null key
     * returns null without querying.
     */
    public PostHeaderModel loadDeep(Long key) {
        // getPkColumns yields one "=?" placeholder per key column, while keyArray supplies exactly
        // one value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row throws IllegalStateException with the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception path.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PostHeaderModel objects. */
    public List<PostHeaderModel> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized from the row count, so filling it never reallocates.
        int count = cursor.getCount();
        List<PostHeaderModel> list = new ArrayList<PostHeaderModel>(count);
        
        // An empty cursor returns an empty list and never touches the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, which is why each row loads with lock
            // false; room for count entries is reserved up front.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after reading, on success or failure.
     */
    protected List<PostHeaderModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PostHeaderModel> queryDeep(String where, String... selectionArg) {
        // The where text is appended unchanged after the join prefix, so it must begin with its
        // own clause keyword and qualify columns with T or T0. For example: queryDeep("WHERE
        // T.'ITEMS' > ?", "0").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
