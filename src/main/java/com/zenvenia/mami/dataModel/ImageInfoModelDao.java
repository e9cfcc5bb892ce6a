/*
 * Maps rows of the m_imageinfo table to ImageInfoModel objects through greenDAO's AbstractDao,
 * keyed by the string IMAGE_CODE column. The createTable column order, the Properties ordinals,
 * the bind positions in bindValues and the cursor indexes in readEntity all follow the same
 * sequence. Two relation helpers each build, once and under the DAO's lock, a query filtering on
 * IMAGE_CODE. On each call they take a per-thread copy of that query, bind the value and return
 * the matching rows. The session is stored only by the two-argument constructor and is handed to
 * every attached entity.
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
 * DAO for table "m_imageinfo".
*/
public class ImageInfoModelDao extends AbstractDao<ImageInfoModel, String> {

    public static final String TABLENAME = "m_imageinfo";

    /**
     * Properties of entity ImageInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in CREATE TABLE and its cursor index relative
         * to offset. Only ImageCode is the primary key.
         */
        public final static Property ImageCode = new Property(0, String.class, "imageCode", true, "IMAGE_CODE");
        public final static Property ImageType = new Property(1, String.class, "imageType", false, "IMAGE_TYPE");
        public final static Property SourceCode = new Property(2, String.class, "sourceCode", false, "SOURCE_CODE");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * imageStatus is a primitive in a NOT NULL column, so it is read and bound without a null
         * check.
         */
        public final static Property ImageStatus = new Property(4, int.class, "imageStatus", false, "IMAGE_STATUS");
        public final static Property ImageAddTime = new Property(5, String.class, "imageAddTime", false, "IMAGE_ADD_TIME");
        public final static Property ImageAdder = new Property(6, String.class, "imageAdder", false, "IMAGE_ADDER");
    };

    private DaoSession daoSession;

    /**
     * Each field caches a built query, created on the first call to its helper and then shared
     * between threads through forCurrentThread.
     */
    private Query<ImageInfoModel> postInfoModel_ImageInfosQuery;
    private Query<ImageInfoModel> productModel_ImageInfosQuery;

    public ImageInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public ImageInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run when the table already exists without
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This order defines the cursor index read in readEntity and the bind position (index + 1)
        // used in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'m_imageinfo' (" + //
                "'IMAGE_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: imageCode
                "'IMAGE_TYPE' TEXT," + // 1: imageType
                "'SOURCE_CODE' TEXT," + // 2: sourceCode
                "'IMAGE_URL' TEXT," + // 3: imageUrl
                "'IMAGE_STATUS' INTEGER NOT NULL ," + // 4: imageStatus
                "'IMAGE_ADD_TIME' TEXT," + // 5: imageAddTime
                "'IMAGE_ADDER' TEXT);"); // 6: imageAdder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_imageinfo'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImageInfoModel entity) {
        // Clearing the bindings first leaves a null field bound as SQL NULL instead of a value
        // left over from a previous entity.
        stmt.clearBindings();
 
        // Bind positions are 1-based. imageCode, at ordinal 0, binds at 1, and imageAdder, at
        // ordinal 6, binds at 7.
        String imageCode = entity.getImageCode();
        if (imageCode != null) {
            stmt.bindString(1, imageCode);
        }
 
        String imageType = entity.getImageType();
        if (imageType != null) {
            stmt.bindString(2, imageType);
        }
 
        String sourceCode = entity.getSourceCode();
        if (sourceCode != null) {
            stmt.bindString(3, sourceCode);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        // The primitive status is bound on every call, which matches its NOT NULL column.
        stmt.bindLong(5, entity.getImageStatus());
 
        String imageAddTime = entity.getImageAddTime();
        if (imageAddTime != null) {
            stmt.bindString(6, imageAddTime);
        }
 
        String imageAdder = entity.getImageAdder();
        if (imageAdder != null) {
            stmt.bindString(7, imageAdder);
        }
    }

    @Override
    protected void attachEntity(ImageInfoModel entity) {
        super.attachEntity(entity);
        // Gives the entity the session stored by the two-argument constructor. The value is null
        // when the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT value in the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageInfoModel readEntity(Cursor cursor, int offset) {
        // The offset lets this read an entity that starts later in a joined row. For a plain query
        // of this table it is 0.
        ImageInfoModel entity = new ImageInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // imageCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.getInt(offset + 4), // imageStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageAddTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // imageAdder
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageInfoModel entity, int offset) {
        // Overwrites every field of an existing instance from the same column positions as the
        // constructor-based readEntity.
        entity.setImageCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImageType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageStatus(cursor.getInt(offset + 4));
        entity.setImageAddTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageAdder(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ImageInfoModel entity, long rowId) {
        // The key is the caller-supplied imageCode, so the row id from the insert is not used.
        return entity.getImageCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ImageInfoModel entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getImageCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "imageInfos" to-many relationship of PostInfoModel. */
    public List<ImageInfoModel> _queryPostInfoModel_ImageInfos(String imageCode) {
        // Synchronizing on the DAO ensures that only one thread builds and stores the query.
        // eq(null) puts a placeholder at parameter index 0, which is filled on each call.
        synchronized (this) {
            if (postInfoModel_ImageInfosQuery == null) {
                QueryBuilder<ImageInfoModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ImageCode.eq(null));
                postInfoModel_ImageInfosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance bound to the calling thread, so setParameter here
        // does not change the parameter seen by other threads.
        Query<ImageInfoModel> query = postInfoModel_ImageInfosQuery.forCurrentThread();
        // IMAGE_CODE is the primary key, so the returned list holds at most one image.
        query.setParameter(0, imageCode);
        return query.list();
    }

    /** Internal query to resolve the "imageInfos" to-many relationship of ProductModel. */
    public List<ImageInfoModel> _queryProductModel_ImageInfos(String imageCode) {
        // Built the same way as the PostInfoModel query, with its own cached field so the two
        // helpers do not share an instance.
        synchronized (this) {
            if (productModel_ImageInfosQuery == null) {
                QueryBuilder<ImageInfoModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ImageCode.eq(null));
                productModel_ImageInfosQuery = queryBuilder.build();
            }
        }
        // A per-thread copy keeps this parameter separate from concurrent callers. Because the
        // filter column is the primary key, the result has at most one element.
        Query<ImageInfoModel> query = productModel_ImageInfosQuery.forCurrentThread();
        query.setParameter(0, imageCode);
        return query.list();
    }

}
