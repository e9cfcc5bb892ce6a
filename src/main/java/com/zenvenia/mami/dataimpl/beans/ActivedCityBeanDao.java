/*
 * Maps ActivedCityBean entities to the SQLite table t_actived_city through greenDAO, with a text
 * id as primary key and a nullable name. The static methods create, drop and upgrade the table.
 * upgradeTable creates a missing table; otherwise it checks the stored CREATE text for each
 * column, adds any that are missing, and on failure drops and recreates the table. The overridden
 * hooks are what AbstractDao calls to bind an entity into a prepared statement, to read an entity
 * or its key from a cursor at a column offset, and to return the key.
 */
package com.zenvenia.mami.dataimpl.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "t_actived_city".
 *活动城市
 */
@SuppressWarnings("all")
public class ActivedCityBeanDao extends AbstractDao<ActivedCityBean, String> {

    /**
     * Used in the sqlite_master lookups and ALTER statements in upgradeTable, while createTable
     * and dropTable repeat the same name as a literal.
     */
    public static final String TABLENAME = "t_actived_city";

    /**
     * Properties of entity ActivedCityBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 makes this the first column and the true flag makes it the primary key.
         * Ordinals are one less than the bind indexes in bindValues and equal the cursor offsets
         * added in readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public ActivedCityBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ActivedCityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'t_actived_city' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'t_actived_city'";
        db.execSQL(sql);
    }
    
    /** 
     * 自动添加缺少的列。
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExists){
        // 如果表不存在则创建表
        Cursor c = null;
        int tbCount = 0;
        String tableSql = "SELECT COUNT(*) as count FROM sqlite_master WHERE TYPE='table' AND NAME='"
                +ActivedCityBeanDao.TABLENAME+"'";
        try{
        c = db.rawQuery(tableSql, null);
        if(c != null){
            if(c.moveToFirst()){
                tbCount = c.getInt(c.getColumnIndex("count"));
            }
        }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(c != null)
                c.close();
        }
        
        // A count of zero also results when the lookup itself threw, because tbCount keeps its
        // initial value. The table is then created with ifExists passed on as the IF NOT EXISTS
        // switch.
        if(tbCount == 0){
            // 如果表不存在，则创建表并返回
            ActivedCityBeanDao.createTable(db, ifExists);
            return ;
        }
        
        // 表存在则部分执行升级代码
        
        db.beginTransaction();
        boolean errer = false;
        try{
            Cursor cidCur = null;
            int colCount = 0;
            // Each column step runs only while no earlier step has failed, so after one failure
            // the remaining columns are skipped.
            boolean errerNot = !errer;
            if(errerNot){
                // Looks for the column name wrapped in single quotes (each quote doubled inside
                // the SQL literal) within the stored CREATE text, which is the form createTable
                // writes.
                String IDSql = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='"
                        +ActivedCityBeanDao.TABLENAME+"' AND [sql] LIKE '%''ID''%' ";
                try{
                    cidCur = db.rawQuery(IDSql, null);
                    if( cidCur.moveToFirst())
                        colCount = cidCur.getInt(cidCur.getColumnIndex("count")); 
                    // 列不存在，则添加新列
                    if( colCount == 0){
                        String alterColumnSql = "ALTER TABLE " + (ifExists ? "" : "") + ""+ActivedCityBeanDao.TABLENAME+" ADD COLUMN 'ID' TEXT";
                        db.execSQL(alterColumnSql);
                    }
                }catch(Exception e){
                    errer = true;
                    e.printStackTrace();
                }finally{
                    if(cidCur != null)cidCur.close();
                }
            }
            // Resets the count so that a result left over from the ID step cannot make the NAME
            // step skip its ALTER.
            colCount = 0;
            errerNot = !errer;
            if(errerNot){
                String IDSql = "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='"
                        +ActivedCityBeanDao.TABLENAME+"' AND [sql] LIKE '%''NAME''%' ";
                try{
                    cidCur = db.rawQuery(IDSql, null);
                    if( cidCur.moveToFirst())
                        colCount = cidCur.getInt(cidCur.getColumnIndex("count")); 
                    // 列不存在，则添加新列
                    if( colCount == 0){
                        String alterColumnSql = "ALTER TABLE " + (ifExists ? "" : "") + ""+ActivedCityBeanDao.TABLENAME+" ADD COLUMN 'NAME' TEXT";
                        db.execSQL(alterColumnSql);
                    }
                }catch(Exception e){
                    errer = true;
                    e.printStackTrace();
                }finally{
                    if(cidCur != null)cidCur.close();
                }
            }
            // Reached even when a column step failed, because those exceptions are caught inside
            // their own blocks. The error flag, not the commit, decides whether the table is
            // rebuilt.
            db.setTransactionSuccessful();
        }catch(Exception e){
            errer = true;
            e.printStackTrace();
        }finally{
            db.endTransaction();
            // Recovery runs after the transaction has ended and discards every row: the table is
            // dropped and then recreated with only the current columns.
            if(errer){
                dropTable(db, ifExists);
                createTable(db, ifExists);
            }
        }
        
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivedCityBean entity) {
        // Clearing first keeps a value bound for a previous row out of this one. A null id or name
        // then leaves its slot unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id column at the entity's starting offset; a NULL column yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ActivedCityBean readEntity(Cursor cursor, int offset) {
        // Offsets here (offset+0 for id, offset+1 for name) must stay in step with the Properties
        // ordinals and the column order in createTable.
        ActivedCityBean entity = new ActivedCityBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActivedCityBean entity, int offset) {
        // Overwrites both fields of an existing entity, so a NULL column replaces a previous value
        // with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ActivedCityBean entity, long rowId) {
        // The SQLite row id is ignored because the key is the entity's own text id, which it
        // already carries before the insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ActivedCityBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
