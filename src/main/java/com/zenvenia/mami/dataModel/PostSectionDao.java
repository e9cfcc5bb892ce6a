/*
 * Maps PostSection entities to and from the m_postsection SQLite table for the greenDAO framework.
 * Properties fixes each column's ordinal, createTable and dropTable manage the schema, bindValues
 * writes an entity into a prepared statement, and readKey and the readEntity methods read a cursor
 * row back. A column's ordinal in Properties, its place in the CREATE statement, its bind index
 * minus one and its cursor offset all agree, so adding or reordering a column means changing all
 * four together. The text section code is the primary key, so rows are identified by it rather
 * than by SQLite's row id.
 */
package com.zenvenia.mami.dataModel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "m_postsection".
*/
public class PostSectionDao extends AbstractDao<PostSection, String> {

    /**
     * The DDL strings below repeat this name literally instead of using the constant, so a rename
     * has to touch both.
     */
    public static final String TABLENAME = "m_postsection";

    /**
     * Properties of entity PostSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the section code as the primary key; readKey, getKey
         * and updateKeyAfterInsert all rely on this column.
         */
        public final static Property SectionCode = new Property(0, String.class, "sectionCode", true, "SECTION_CODE");
        public final static Property SectionName = new Property(1, String.class, "sectionName", false, "SECTION_NAME");
        public final static Property SectionImage = new Property(2, String.class, "sectionImage", false, "SECTION_IMAGE");
        /**
         * Backed by a primitive int, so unlike SectionUserCount it can never be null, matching the
         * NOT NULL column in createTable.
         */
        public final static Property SectoionSort = new Property(3, int.class, "sectoionSort", false, "SECTOION_SORT");
        public final static Property SectionAdder = new Property(4, String.class, "sectionAdder", false, "SECTION_ADDER");
        public final static Property SectionAddTime = new Property(5, String.class, "sectionAddTime", false, "SECTION_ADD_TIME");
        public final static Property SectionStatus = new Property(6, int.class, "sectionStatus", false, "SECTION_STATUS");
        public final static Property SectionComments = new Property(7, String.class, "sectionComments", false, "SECTION_COMMENTS");
        /**
         * Boxed Integer, so a missing user count stays null both when writing and when reading,
         * unlike the int-backed sort and status columns.
         */
        public final static Property SectionUserCount = new Property(8, Integer.class, "sectionUserCount", false, "SECTION_USER_COUNT");
    };


    public PostSectionDao(DaoConfig config) {
        super(config);
    }
    
    public PostSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'m_postsection' (" + //
                "'SECTION_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: sectionCode
                "'SECTION_NAME' TEXT," + // 1: sectionName
                "'SECTION_IMAGE' TEXT," + // 2: sectionImage
                "'SECTOION_SORT' INTEGER NOT NULL ," + // 3: sectoionSort
                "'SECTION_ADDER' TEXT," + // 4: sectionAdder
                "'SECTION_ADD_TIME' TEXT," + // 5: sectionAddTime
                "'SECTION_STATUS' INTEGER NOT NULL ," + // 6: sectionStatus
                "'SECTION_COMMENTS' TEXT," + // 7: sectionComments
                "'SECTION_USER_COUNT' INTEGER);"); // 8: sectionUserCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; true
        // turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_postsection'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostSection entity) {
        // Bindings survive on a reused statement, so clearing first makes any null field left
        // unbound below go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(1, sectionCode);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(2, sectionName);
        }
 
        String sectionImage = entity.getSectionImage();
        if (sectionImage != null) {
            stmt.bindString(3, sectionImage);
        }
        // Bind indexes are 1-based, one above the property ordinal: sort has ordinal 3 and binds
        // at index 4. Primitives are bound without a null check.
        stmt.bindLong(4, entity.getSectoionSort());
 
        String sectionAdder = entity.getSectionAdder();
        if (sectionAdder != null) {
            stmt.bindString(5, sectionAdder);
        }
 
        String sectionAddTime = entity.getSectionAddTime();
        if (sectionAddTime != null) {
            stmt.bindString(6, sectionAddTime);
        }
        stmt.bindLong(7, entity.getSectionStatus());
 
        String sectionComments = entity.getSectionComments();
        if (sectionComments != null) {
            stmt.bindString(8, sectionComments);
        }
 
        // Bound only when non-null; for example a count of 12 binds as the long 12 at index 9,
        // while null leaves index 9 as NULL.
        Integer sectionUserCount = entity.getSectionUserCount();
        if (sectionUserCount != null) {
            stmt.bindLong(9, sectionUserCount);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is the first of
        // them; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PostSection readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor, whose argument order must follow the
        // column order. With offset 5, sectionCode comes from column 5 and sectionUserCount from
        // column 13.
        PostSection entity = new PostSection( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sectionCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sectionName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sectionImage
            cursor.getInt(offset + 3), // sectoionSort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sectionAdder
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionAddTime
            cursor.getInt(offset + 6), // sectionStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sectionComments
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // sectionUserCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PostSection entity, int offset) {
        // Fills an existing instance in place from the same columns; every field is overwritten,
        // the key included.
        entity.setSectionCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSectionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSectionImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSectoionSort(cursor.getInt(offset + 3));
        entity.setSectionAdder(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionAddTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSectionStatus(cursor.getInt(offset + 6));
        entity.setSectionComments(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSectionUserCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PostSection entity, long rowId) {
        // The key is the entity's own section code, so the SQLite row id produced by the insert is
        // ignored.
        return entity.getSectionCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PostSection entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getSectionCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets this DAO update existing rows by their key.
        return true;
    }
    
}
