/*
 * Maps PostOption objects to rows of the SQLite table m_postoption for the greenDAO AbstractDao
 * base class, keyed by the option's string code. Properties, createTable, bindValues and both
 * readEntity methods share one nine-column order: ordinal n is bind index n+1 and cursor column
 * offset+n. The base class calls bindValues on writes, readKey and readEntity on loads, and getKey
 * and updateKeyAfterInsert to resolve identity. A cached query looks up options by their post
 * code. The query is built once under a lock and then copied for each calling thread.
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
 * String keys mean identity comes from the caller-assigned option code, not from a rowid generated
 * by SQLite.
 */
public class PostOptionDao extends AbstractDao<PostOption, String> {

    /**
     * The table name is also written literally in createTable and dropTable, so a rename has to
     * touch all three.
     */
    public static final String TABLENAME = "m_postoption";

    /**
     * Properties of entity PostOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key. Ordinals 0 to 8 must match the createTable column order and
         * the bind and cursor positions below.
         */
        public final static Property PostOptionCode = new Property(0, String.class, "postOptionCode", true, "POST_OPTION_CODE");
        public final static Property PostCode = new Property(1, String.class, "postCode", false, "POST_CODE");
        public final static Property PostOptionBriefDesc = new Property(2, String.class, "postOptionBriefDesc", false, "POST_OPTION_BRIEF_DESC");
        public final static Property PostOptionComment = new Property(3, String.class, "postOptionComment", false, "POST_OPTION_COMMENT");
        public final static Property PostOptionTime = new Property(4, String.class, "postOptionTime", false, "POST_OPTION_TIME");
        public final static Property PostOptionStatus = new Property(5, String.class, "postOptionStatus", false, "POST_OPTION_STATUS");
        /**
         * The two int properties, this one and IsChoose, map to NOT NULL INTEGER columns because
         * primitives cannot be null.
         */
        public final static Property PostOptionSumCount = new Property(6, int.class, "postOptionSumCount", false, "POST_OPTION_SUM_COUNT");
        public final static Property PostOptionImageUrl = new Property(7, String.class, "postOptionImageUrl", false, "POST_OPTION_IMAGE_URL");
        public final static Property IsChoose = new Property(8, int.class, "isChoose", false, "IS_CHOOSE");
    };

    /**
     * Null until _queryPostInfoModel_PostOptions first runs, then shared by every later call on
     * this DAO.
     */
    private Query<PostOption> postInfoModel_PostOptionsQuery;

    public PostOptionDao(DaoConfig config) {
        super(config);
    }

    public PostOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'m_postoption' (" + //
                "'POST_OPTION_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: postOptionCode
                "'POST_CODE' TEXT," + // 1: postCode
                "'POST_OPTION_BRIEF_DESC' TEXT," + // 2: postOptionBriefDesc
                "'POST_OPTION_COMMENT' TEXT," + // 3: postOptionComment
                "'POST_OPTION_TIME' TEXT," + // 4: postOptionTime
                "'POST_OPTION_STATUS' TEXT," + // 5: postOptionStatus
                "'POST_OPTION_SUM_COUNT' INTEGER NOT NULL ," + // 6: postOptionSumCount
                "'POST_OPTION_IMAGE_URL' TEXT," + // 7: postOptionImageUrl
                "'IS_CHOOSE' INTEGER NOT NULL );"); // 8: isChoose
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_postoption'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostOption entity) {
        // The statement object is reused between entities; clearing first keeps a null field from
        // inheriting the value bound for the previous entity.
        stmt.clearBindings();

        String postOptionCode = entity.getPostOptionCode();
        if (postOptionCode != null) {
            // A null code stays unbound and so binds as NULL, which the PRIMARY KEY NOT NULL
            // column rejects.
            stmt.bindString(1, postOptionCode);
        }

        String postCode = entity.getPostCode();
        if (postCode != null) {
            // Nullable text fields are skipped when null, so the column stores NULL rather than an
            // empty string.
            stmt.bindString(2, postCode);
        }

        String postOptionBriefDesc = entity.getPostOptionBriefDesc();
        if (postOptionBriefDesc != null) {
            stmt.bindString(3, postOptionBriefDesc);
        }

        String postOptionComment = entity.getPostOptionComment();
        if (postOptionComment != null) {
            stmt.bindString(4, postOptionComment);
        }

        String postOptionTime = entity.getPostOptionTime();
        if (postOptionTime != null) {
            stmt.bindString(5, postOptionTime);
        }

        String postOptionStatus = entity.getPostOptionStatus();
        if (postOptionStatus != null) {
            stmt.bindString(6, postOptionStatus);
        }
        // Positions are ordinal plus one: postOptionSumCount has ordinal 6 and binds at index 7,
        // while isChoose has ordinal 8 and binds at 9.
        stmt.bindLong(7, entity.getPostOptionSumCount());

        String postOptionImageUrl = entity.getPostOptionImageUrl();
        if (postOptionImageUrl != null) {
            stmt.bindString(8, postOptionImageUrl);
        }
        stmt.bindLong(9, entity.getIsChoose());
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, which is enough for the base class to find an
        // entity by identity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PostOption readEntity(Cursor cursor, int offset) {
        // Arguments follow PostOption's nine-parameter constructor order; with offset 0, column 6
        // feeds postOptionSumCount and column 8 feeds isChoose.
        PostOption entity = new PostOption( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // postOptionCode
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // postCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postOptionBriefDesc
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // postOptionComment
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postOptionTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // postOptionStatus
                cursor.getInt(offset + 6), // postOptionSumCount
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // postOptionImageUrl
                cursor.getInt(offset + 8) // isChoose
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PostOption entity, int offset) {
        // Overwrites all nine fields of an existing object in place, using the same column
        // positions as the constructor-based overload.
        entity.setPostOptionCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPostCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostOptionBriefDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPostOptionComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostOptionTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostOptionStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostOptionSumCount(cursor.getInt(offset + 6));
        entity.setPostOptionImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsChoose(cursor.getInt(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(PostOption entity, long rowId) {
        // rowId is ignored because the key is the option code already set on the entity.
        return entity.getPostOptionCode();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(PostOption entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getPostOptionCode();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks these entities as changeable through setters rather than read-only
        // for the base class.
        return true;
    }

    /**
     * Internal query to resolve the "postOptions" to-many relationship of PostInfoModel.
     */
    public List<PostOption> _queryPostInfoModel_PostOptions(String postCode) {
        // The lock makes sure that when several threads race on the first call, only one query is
        // built and stored.
        synchronized (this) {
            if (postInfoModel_PostOptionsQuery == null) {
                QueryBuilder<PostOption> queryBuilder = queryBuilder();
                // PostCode is an ordinary column, not the key, so unlike a primary-key lookup this
                // filter can match many rows. eq(null) just reserves parameter slot 0.
                queryBuilder.where(Properties.PostCode.eq(null));
                postInfoModel_PostOptionsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so setting the parameter cannot change the
        // query another thread is running.
        Query<PostOption> query = postInfoModel_PostOptionsQuery.forCurrentThread();
        // This matches on the owning post's code, so every option of that post comes back. A null
        // argument produces "= NULL", which matches no row and yields an empty list.
        query.setParameter(0, postCode);
        return query.list();
    }

}
