/*
 * Maps ImageLabelModel to the SQLite table m_imagelabel through greenDAO's AbstractDao, keyed by
 * the String labelCode. createTable and dropTable manage the schema. bindValues writes an entity
 * into a prepared statement with 1-based parameter indexes, while readKey and readEntity read a
 * cursor with 0-based column indexes added to an offset, so all of them must follow the column
 * order declared in Properties. The one extra query returns the labels with a given imageCode; it
 * is built once, on first call, and reused through per-thread copies.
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
 * DAO for table "m_imagelabel".
*/
public class ImageLabelModelDao extends AbstractDao<ImageLabelModel, String> {

    public static final String TABLENAME = "m_imagelabel";

    /**
     * Properties of entity ImageLabelModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and must equal both the order in createTable
         * and the offset used in readEntity; the true on LabelCode marks it as the primary key.
         */
        public final static Property LabelCode = new Property(0, String.class, "labelCode", true, "LABEL_CODE");
        public final static Property ImageCode = new Property(1, String.class, "imageCode", false, "IMAGE_CODE");
        public final static Property LabelX = new Property(2, float.class, "labelX", false, "LABEL_X");
        public final static Property LabelY = new Property(3, float.class, "labelY", false, "LABEL_Y");
        public final static Property OriginalSize = new Property(4, float.class, "originalSize", false, "ORIGINAL_SIZE");
        public final static Property LabelText = new Property(5, String.class, "labelText", false, "LABEL_TEXT");
        public final static Property ProportionX = new Property(6, float.class, "proportionX", false, "PROPORTION_X");
        public final static Property ProportionY = new Property(7, float.class, "proportionY", false, "PROPORTION_Y");
        public final static Property LabelType = new Property(8, int.class, "labelType", false, "LABEL_TYPE");
        public final static Property Orientation = new Property(9, int.class, "orientation", false, "ORIENTATION");
    };

    /**
     * Stays null until _queryImageInfoModel_ImageInfoLabels first runs, then holds the built query
     * for the rest of this DAO's life.
     */
    private Query<ImageLabelModel> imageInfoModel_ImageInfoLabelsQuery;

    public ImageLabelModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor hands the DaoSession to the base class; the config-only one above does not.
     */
    public ImageLabelModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only LABEL_CODE, IMAGE_CODE and LABEL_TEXT can hold NULL besides the key rule, matching
        // the three String fields; the float and int columns are NOT NULL because primitives
        // always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "'m_imagelabel' (" + //
                "'LABEL_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: labelCode
                "'IMAGE_CODE' TEXT," + // 1: imageCode
                "'LABEL_X' REAL NOT NULL ," + // 2: labelX
                "'LABEL_Y' REAL NOT NULL ," + // 3: labelY
                "'ORIGINAL_SIZE' REAL NOT NULL ," + // 4: originalSize
                "'LABEL_TEXT' TEXT," + // 5: labelText
                "'PROPORTION_X' REAL NOT NULL ," + // 6: proportionX
                "'PROPORTION_Y' REAL NOT NULL ," + // 7: proportionY
                "'LABEL_TYPE' INTEGER NOT NULL ," + // 8: labelType
                "'ORIENTATION' INTEGER NOT NULL );"); // 9: orientation
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_imagelabel'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImageLabelModel entity) {
        // The statement is reused across entities and null Strings are skipped below, so without
        // this clear a null field would keep the previous entity's value instead of being stored
        // as NULL.
        stmt.clearBindings();
 
        String labelCode = entity.getLabelCode();
        if (labelCode != null) {
            // Statement parameters start at 1, so column 0 (LABEL_CODE) goes to parameter 1 and
            // every later column to its index plus one, e.g. ORIENTATION at column 9 goes to
            // parameter 10.
            stmt.bindString(1, labelCode);
        }
 
        String imageCode = entity.getImageCode();
        if (imageCode != null) {
            stmt.bindString(2, imageCode);
        }
        // Each float is widened to double for binding; readEntity narrows it back with getFloat.
        stmt.bindDouble(3, entity.getLabelX());
        stmt.bindDouble(4, entity.getLabelY());
        stmt.bindDouble(5, entity.getOriginalSize());
        
        String labelText = entity.getLabelText();
        if (labelText != null) {
            stmt.bindString(6, labelText);
        }
        stmt.bindDouble(7, entity.getProportionX());
        stmt.bindDouble(8, entity.getProportionY());
        // labelType and orientation are widened from int to long; getInt reads them back as int.
        stmt.bindLong(9, entity.getLabelType());
        stmt.bindLong(10, entity.getOrientation());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets a row start at a later column, e.g. offset 3 reads the key from column 3
        // and orientation from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageLabelModel readEntity(Cursor cursor, int offset) {
        // Only the three String columns are null-checked; the numeric ones are read directly
        // because the schema makes them NOT NULL.
        ImageLabelModel entity = new ImageLabelModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // labelCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageCode
            cursor.getFloat(offset + 2), // labelX
            cursor.getFloat(offset + 3), // labelY
            cursor.getFloat(offset + 4), // originalSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // labelText
            cursor.getFloat(offset + 6), // proportionX
            cursor.getFloat(offset + 7), // proportionY
            cursor.getInt(offset + 8), // labelType
            cursor.getInt(offset + 9) // orientation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageLabelModel entity, int offset) {
        // Same column mapping as the other readEntity, but it overwrites an existing instance, so
        // every field is reset, including Strings set to null when their column is NULL.
        entity.setLabelCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImageCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabelX(cursor.getFloat(offset + 2));
        entity.setLabelY(cursor.getFloat(offset + 3));
        entity.setOriginalSize(cursor.getFloat(offset + 4));
        entity.setLabelText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProportionX(cursor.getFloat(offset + 6));
        entity.setProportionY(cursor.getFloat(offset + 7));
        entity.setLabelType(cursor.getInt(offset + 8));
        entity.setOrientation(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ImageLabelModel entity, long rowId) {
    	// The key is the caller-supplied labelCode, so the SQLite rowId is not used; since
    	// LABEL_CODE is NOT NULL, an entity needs a labelCode before it is inserted.
    	return entity.getLabelCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ImageLabelModel entity) {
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
    
    /** Internal query to resolve the "imageInfoLabels" to-many relationship of ImageInfoModel. */
    public List<ImageLabelModel> _queryImageInfoModel_ImageInfoLabels(String imageCode) {
        // The lock makes sure only one query is built when threads call this at the same time;
        // listing the rows happens outside the lock.
        synchronized (this) {
            if (imageInfoModel_ImageInfoLabelsQuery == null) {
                QueryBuilder<ImageLabelModel> queryBuilder = queryBuilder();
                // The null is a placeholder that setParameter(0, ...) replaces on every call. The
                // filter is on IMAGE_CODE, so every label of the image comes back.
                queryBuilder.where(Properties.ImageCode.eq(null));
                imageInfoModel_ImageInfoLabelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands each thread its own copy, so setting the parameter here does not
        // change the value another thread has set on its copy.
        Query<ImageLabelModel> query = imageInfoModel_ImageInfoLabelsQuery.forCurrentThread();
        query.setParameter(0, imageCode);
        return query.list();
    }

}
