/*
 * Maps ActivityInfo entities to rows of the SQLite table m_activity and back, on top of greenDAO's
 * AbstractDao, with the String activityCode as primary key. The ordinals in Properties, the column
 * order in createTable, the 1-based bind indices in bindValues and the cursor offsets in both
 * readEntity methods all follow one order, so all four must change together. The "deep" methods
 * extend plain loading with three LEFT JOINs on m_city that fill the province, city and area
 * CityModel objects. They build one cached SELECT prefix in getSelectDeep, then read each joined
 * row in loadCurrentDeep. They reach CityModelDao through daoSession, so they need the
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
 * DAO for table "m_activity".
 */
public class ActivityInfoDao extends AbstractDao<ActivityInfo, String> {

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * attachEntity hands null to each entity, and every deep method throws NullPointerException at
     * daoSession.getCityModelDao().
     */
    private DaoSession daoSession;
    /**
     * Holds the joined SELECT prefix, built on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;

    public static final String TABLENAME = "m_activity";

    /**
     * Properties of entity ActivityInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make ACTIVITY_CODE the single primary key column, which is
         * what assertSinglePk in loadDeep expects.
         */
        public final static Property ActivityCode = new Property(0, String.class, "activityCode", true, "ACTIVITY_CODE");
        public final static Property ActivityTitle = new Property(1, String.class, "activityTitle", false, "ACTIVITY_TITLE");
        public final static Property ActivityDesc = new Property(2, String.class, "activityDesc", false, "ACTIVITY_DESC");
        public final static Property ActivityUrl = new Property(3, String.class, "activityUrl", false, "ACTIVITY_URL");
        public final static Property ActivityImage = new Property(4, String.class, "activityImage", false, "ACTIVITY_IMAGE");
        public final static Property ShareUrl = new Property(5, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property ShareIcon = new Property(6, String.class, "shareIcon", false, "SHARE_ICON");
        public final static Property ActivityBeginTime = new Property(7, String.class, "activityBeginTime", false, "ACTIVITY_BEGIN_TIME");
        public final static Property ActivityEndTime = new Property(8, String.class, "activityEndTime", false, "ACTIVITY_END_TIME");
        /**
         * Properties typed int map to INTEGER NOT NULL columns and are always bound, while String
         * properties map to nullable TEXT columns.
         */
        public final static Property ActivityStatus = new Property(9, int.class, "activityStatus", false, "ACTIVITY_STATUS");
        public final static Property ActivityMaxNum = new Property(10, int.class, "activityMaxNum", false, "ACTIVITY_MAX_NUM");
        public final static Property CreateTime = new Property(11, String.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateUser = new Property(12, String.class, "createUser", false, "CREATE_USER");
        public final static Property Province_greenid = new Property(13, String.class, "province_greenid", false, "PROVINCE_GREENID");
        public final static Property City_greenid = new Property(14, String.class, "city_greenid", false, "CITY_GREENID");
        public final static Property Area_greenid = new Property(15, String.class, "area_greenid", false, "AREA_GREENID");
        public final static Property ShareNums = new Property(16, int.class, "shareNums", false, "SHARE_NUMS");
        public final static Property CommentNums = new Property(17, int.class, "commentNums", false, "COMMENT_NUMS");
        public final static Property FavorateNum = new Property(18, int.class, "favorateNum", false, "FAVORATE_NUM");
        public final static Property PyCode = new Property(19, String.class, "pyCode", false, "PY_CODE");
        public final static Property WbCode = new Property(20, String.class, "wbCode", false, "WB_CODE");
        public final static Property ActivityComments = new Property(21, String.class, "activityComments", false, "ACTIVITY_COMMENTS");
        public final static Property ActivityRules = new Property(22, String.class, "activityRules", false, "ACTIVITY_RULES");
    }


    /**
     * Leaves daoSession null, so only the non-deep operations work with a DAO made this way.
     */
    public ActivityInfoDao(DaoConfig config) {
        super(config);
    }

    public ActivityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds even when m_activity already exists; with
        // false a second call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'m_activity' (" + //
                "'ACTIVITY_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: activityCode
                "'ACTIVITY_TITLE' TEXT," + // 1: activityTitle
                "'ACTIVITY_DESC' TEXT," + // 2: activityDesc
                "'ACTIVITY_URL' TEXT," + // 3: activityUrl
                "'ACTIVITY_IMAGE' TEXT," + // 4: activityImage
                "'SHARE_URL' TEXT," + // 5: shareUrl
                "'SHARE_ICON' TEXT," + // 6: shareIcon
                "'ACTIVITY_BEGIN_TIME' TEXT," + // 7: activityBeginTime
                "'ACTIVITY_END_TIME' TEXT," + // 8: activityEndTime
                "'ACTIVITY_STATUS' INTEGER NOT NULL ," + // 9: activityStatus
                "'ACTIVITY_MAX_NUM' INTEGER NOT NULL ," + // 10: activityMaxNum
                "'CREATE_TIME' TEXT," + // 11: createTime
                "'CREATE_USER' TEXT," + // 12: createUser
                "'PROVINCE_GREENID' TEXT," + // 13: province_greenid
                "'CITY_GREENID' TEXT," + // 14: city_greenid
                "'AREA_GREENID' TEXT," + // 15: area_greenid
                "'SHARE_NUMS' INTEGER NOT NULL ," + // 16: shareNums
                "'COMMENT_NUMS' INTEGER NOT NULL ," + // 17: commentNums
                "'FAVORATE_NUM' INTEGER NOT NULL ," + // 18: favorateNum
                "'PY_CODE' TEXT," + // 19: pyCode
                "'WB_CODE' TEXT," + // 20: wbCode
                "'ACTIVITY_COMMENTS' TEXT," + // 21: activityComments
                "'ACTIVITY_RULES' TEXT);"); // 22: activityRules
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_activity'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivityInfo entity) {
        // Null strings are skipped below rather than bound. Clearing first turns every skipped
        // parameter into SQL NULL instead of leaving the previous entity's value on a reused
        // statement.
        stmt.clearBindings();
 
        String activityCode = entity.getActivityCode();
        if (activityCode != null) {
            // SQLite parameters are 1-based, so each property binds at its ordinal plus one, for
            // example activityCode with ordinal 0 at index 1.
            stmt.bindString(1, activityCode);
        }
 
        String activityTitle = entity.getActivityTitle();
        if (activityTitle != null) {
            stmt.bindString(2, activityTitle);
        }
 
        String activityDesc = entity.getActivityDesc();
        if (activityDesc != null) {
            stmt.bindString(3, activityDesc);
        }
 
        String activityUrl = entity.getActivityUrl();
        if (activityUrl != null) {
            stmt.bindString(4, activityUrl);
        }
 
        String activityImage = entity.getActivityImage();
        if (activityImage != null) {
            stmt.bindString(5, activityImage);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(6, shareUrl);
        }
 
        String shareIcon = entity.getShareIcon();
        if (shareIcon != null) {
            stmt.bindString(7, shareIcon);
        }
 
        String activityBeginTime = entity.getActivityBeginTime();
        if (activityBeginTime != null) {
            stmt.bindString(8, activityBeginTime);
        }
 
        String activityEndTime = entity.getActivityEndTime();
        if (activityEndTime != null) {
            stmt.bindString(9, activityEndTime);
        }
        // Primitive int fields cannot be null, so they are bound unconditionally as longs,
        // matching their NOT NULL columns.
        stmt.bindLong(10, entity.getActivityStatus());
        stmt.bindLong(11, entity.getActivityMaxNum());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(12, createTime);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(13, createUser);
        }
 
        String province_greenid = entity.getProvince_greenid();
        if (province_greenid != null) {
            stmt.bindString(14, province_greenid);
        }
 
        String city_greenid = entity.getCity_greenid();
        if (city_greenid != null) {
            stmt.bindString(15, city_greenid);
        }
 
        String area_greenid = entity.getArea_greenid();
        if (area_greenid != null) {
            stmt.bindString(16, area_greenid);
        }
        stmt.bindLong(17, entity.getShareNums());
        stmt.bindLong(18, entity.getCommentNums());
        stmt.bindLong(19, entity.getFavorateNum());
 
        String pyCode = entity.getPyCode();
        if (pyCode != null) {
            stmt.bindString(20, pyCode);
        }
 
        String wbCode = entity.getWbCode();
        if (wbCode != null) {
            stmt.bindString(21, wbCode);
        }
 
        String activityComments = entity.getActivityComments();
        if (activityComments != null) {
            stmt.bindString(22, activityComments);
        }
 
        String activityRules = entity.getActivityRules();
        if (activityRules != null) {
            stmt.bindString(23, activityRules);
        }
    }

    @Override
    protected void attachEntity(ActivityInfo entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity. It passes this DAO's session, null if
        // none was given, into the entity.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset lets the same method read
        // it from a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public ActivityInfo readEntity(Cursor cursor, int offset) {
        // Column offset + i holds property ordinal i. With offset 0 the 23 entity columns occupy
        // indices 0 to 22, and in a deep row the city columns start at 23.
        ActivityInfo entity = new ActivityInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // activityCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // activityTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityDesc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // activityUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // activityImage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shareUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shareIcon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // activityBeginTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // activityEndTime
            cursor.getInt(offset + 9), // activityStatus
            cursor.getInt(offset + 10), // activityMaxNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createUser
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // province_greenid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // city_greenid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // area_greenid
            cursor.getInt(offset + 16), // shareNums
            cursor.getInt(offset + 17), // commentNums
            cursor.getInt(offset + 18), // favorateNum
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // pyCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // wbCode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // activityComments
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // activityRules
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ActivityInfo entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout instead of
        // allocating a new entity.
        entity.setActivityCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setActivityTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivityUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActivityImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShareUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShareIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActivityBeginTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActivityEndTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActivityStatus(cursor.getInt(offset + 9));
        entity.setActivityMaxNum(cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProvince_greenid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCity_greenid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setArea_greenid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShareNums(cursor.getInt(offset + 16));
        entity.setCommentNums(cursor.getInt(offset + 17));
        entity.setFavorateNum(cursor.getInt(offset + 18));
        entity.setPyCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setWbCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setActivityComments(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setActivityRules(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(ActivityInfo entity, long rowId) {
        // The key is a text column supplied by the entity itself, so the SQLite rowId of the
        // insert is ignored and the entity's own code is returned.
        return entity.getActivityCode();
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ActivityInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getActivityCode();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports ActivityInfo rows as updateable to the AbstractDao base class.
        return true;
    }
    
    /**
     * The result has the form SELECT T.cols, T0.cols, T1.cols, T2.cols FROM m_activity T LEFT JOIN
     * m_city ... . It ends with a space so callers can append WHERE text directly. The block order
     * fixes the offsets that loadCurrentDeep walks.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCityModelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCityModelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCityModelDao().getAllColumns());
            builder.append(" FROM m_activity T");
            // LEFT JOIN keeps activity rows whose id has no matching CITY_CODE; the joined columns
            // for that alias then come back NULL.
            builder.append(" LEFT JOIN m_city T0 ON T.'PROVINCE_GREENID'=T0.'CITY_CODE'");
            builder.append(" LEFT JOIN m_city T1 ON T.'CITY_GREENID'=T1.'CITY_CODE'");
            builder.append(" LEFT JOIN m_city T2 ON T.'AREA_GREENID'=T2.'CITY_CODE'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Walks the row block by block. If CityModelDao has n columns, the province block starts at
     * 23, the city block at 23 + n and the area block at 23 + 2n. This follows the T0, T1, T2
     * order in getSelectDeep.
     */
    protected ActivityInfo loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through to the base class's identity scope handling;
        // loadAllDeepFromCursor passes false because it already holds the scope lock.
        ActivityInfo entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        CityModel activityProvince = loadCurrentOther(daoSession.getCityModelDao(), cursor, offset);
        entity.setActivityProvince(activityProvince);
        offset += daoSession.getCityModelDao().getAllColumns().length;

        CityModel activityCity = loadCurrentOther(daoSession.getCityModelDao(), cursor, offset);
        entity.setActivityCity(activityCity);
        offset += daoSession.getCityModelDao().getAllColumns().length;

        CityModel activityArea = loadCurrentOther(daoSession.getCityModelDao(), cursor, offset);
        entity.setActivityArea(activityArea);

        return entity;    
    }
    
    public ActivityInfo loadDeep(Long key) {
        // Throws unless the entity has exactly one primary key column.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on the primary key column of alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's decimal text is bound as the single string argument for that placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null and more than one row throws IllegalStateException. In every
            // case, including the exception, the finally block closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Does not close the cursor; loadDeepAllAndCloseCursor wraps it for callers that want it
     * closed.
     */
    public List<ActivityInfo> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Presized to the row count, so an empty cursor yields an empty list without entering the
        // loop.
        List<ActivityInfo> list = new ArrayList<>(count);

        if (cursor.moveToFirst()) {
            // The identity scope lock is held across the whole loop and released in finally even
            // if a row fails to load. reserveRoom(count) sizes the scope for every row in advance.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor whether loading returns normally or throws.
     */
    protected List<ActivityInfo> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /**
     * where is appended verbatim after the prefix, so it must start with a keyword such as WHERE
     * and refer to activity columns through alias T. For example, "WHERE T.'ACTIVITY_STATUS'=?"
     * with argument "1" loads the matching activities with their three cities.
     */
    public List<ActivityInfo> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
}
