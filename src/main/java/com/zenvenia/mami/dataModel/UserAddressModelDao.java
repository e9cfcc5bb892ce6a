/*
 * Maps UserAddressModel to the m_useraddress SQLite table for greenDAO's AbstractDao base class,
 * keyed by the string address code. It creates and drops the table, binds the entity's nine fields
 * to statement parameters, and reads them back from cursor columns. Properties, createTable,
 * bindValues and both readEntity methods share one column order and must change together. Entities
 * it attaches receive the DAO session, which lets their relation getters load lazily. The
 * deep-query methods instead build one LEFT JOIN select over this table, the address table and the
 * user table, and fill both links from the same cursor row.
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
 * DAO for table "m_useraddress".
*/
public class UserAddressModelDao extends AbstractDao<UserAddressModel, String> {

    public static final String TABLENAME = "m_useraddress";

    /**
     * Properties of entity UserAddressModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 is the primary key, marked by the true flag. Each index is a cursor column
         * position, and bindValues binds at index plus one.
         */
        public final static Property AddressCode = new Property(0, String.class, "addressCode", true, "ADDRESS_CODE");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Receiver = new Property(2, String.class, "receiver", false, "RECEIVER");
        public final static Property ReceiverPhone = new Property(3, String.class, "receiverPhone", false, "RECEIVER_PHONE");
        public final static Property Address_greenid = new Property(4, String.class, "address_greenid", false, "ADDRESS_GREENID");
        public final static Property AddressLine = new Property(5, String.class, "addressLine", false, "ADDRESS_LINE");
        public final static Property AddressComments = new Property(6, String.class, "addressComments", false, "ADDRESS_COMMENTS");
        /**
         * Both int properties match NOT NULL INTEGER columns, which is why they are read and bound
         * without null checks.
         */
        public final static Property IsDefault = new Property(7, int.class, "isDefault", false, "IS_DEFAULT");
        public final static Property AddressStatus = new Property(8, int.class, "addressStatus", false, "ADDRESS_STATUS");
    };

    /**
     * The deep queries need the two-argument constructor. With the one-argument constructor this
     * stays null, getSelectDeep throws NullPointerException, and attached entities receive a null
     * session.
     */
    private DaoSession daoSession;


    public UserAddressModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserAddressModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property indices; for example, RECEIVER_PHONE is position 3
        // both here and in Properties.
        db.execSQL("CREATE TABLE " + constraint + "'m_useraddress' (" + //
                "'ADDRESS_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: addressCode
                "'USER' TEXT," + // 1: user
                "'RECEIVER' TEXT," + // 2: receiver
                "'RECEIVER_PHONE' TEXT," + // 3: receiverPhone
                "'ADDRESS_GREENID' TEXT," + // 4: address_greenid
                "'ADDRESS_LINE' TEXT," + // 5: addressLine
                "'ADDRESS_COMMENTS' TEXT," + // 6: addressComments
                "'IS_DEFAULT' INTEGER NOT NULL ," + // 7: isDefault
                "'ADDRESS_STATUS' INTEGER NOT NULL );"); // 8: addressStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_useraddress'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserAddressModel entity) {
        // The statement is reused, and a null field is skipped rather than bound. Without this
        // clear, a skipped parameter would keep the previous entity's value; after it, unbound
        // parameters are NULL.
        stmt.clearBindings();
 
        String addressCode = entity.getAddressCode();
        if (addressCode != null) {
            // SQLite parameters start at 1, so the field at Property index n binds to position n +
            // 1.
            stmt.bindString(1, addressCode);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(3, receiver);
        }
 
        String receiverPhone = entity.getReceiverPhone();
        if (receiverPhone != null) {
            stmt.bindString(4, receiverPhone);
        }
 
        String address_greenid = entity.getAddress_greenid();
        if (address_greenid != null) {
            stmt.bindString(5, address_greenid);
        }
 
        String addressLine = entity.getAddressLine();
        if (addressLine != null) {
            stmt.bindString(6, addressLine);
        }
 
        String addressComments = entity.getAddressComments();
        if (addressComments != null) {
            stmt.bindString(7, addressComments);
        }
        // The two int fields are bound on every call, because they cannot be null.
        stmt.bindLong(8, entity.getIsDefault());
        stmt.bindLong(9, entity.getAddressStatus());
    }

    @Override
    protected void attachEntity(UserAddressModel entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, so its relation getters and its delete, update and
        // refresh can work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, and the row starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserAddressModel readEntity(Cursor cursor, int offset) {
        // The offset lets this read a row that starts partway through the cursor, as in the deep
        // join, where this table's columns come first.
        UserAddressModel entity = new UserAddressModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // addressCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // receiver
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // receiverPhone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address_greenid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // addressLine
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addressComments
            cursor.getInt(offset + 7), // isDefault
            cursor.getInt(offset + 8) // addressStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAddressModel entity, int offset) {
        // Fills an existing instance in place with the same column mapping. These setters leave
        // cached address and user objects untouched, and a cached object then overrides the
        // freshly read key in its getter.
        entity.setAddressCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReceiver(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiverPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress_greenid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddressLine(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddressComments(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsDefault(cursor.getInt(offset + 7));
        entity.setAddressStatus(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserAddressModel entity, long rowId) {
        // The key is the address code the entity already carries, so the SQLite row id is ignored
        // and the entity is not changed.
        return entity.getAddressCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserAddressModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAddressCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built on the first deep query and reused after that, since its text depends only on the
     * three tables' columns.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed in the order T, T0, T1, so loadCurrentDeep can find each table's
            // block by adding up column counts.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAddressModelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserModelDao().getAllColumns());
            builder.append(" FROM m_useraddress T");
            // Matches address_greenid to the address's PROVINCE_CODE, the same value setAddress
            // stores. LEFT JOIN keeps rows whose address or user has no match.
            builder.append(" LEFT JOIN m_address T0 ON T.'ADDRESS_GREENID'=T0.'PROVINCE_CODE'");
            builder.append(" LEFT JOIN m_user T1 ON T.'USER'=T1.'USER_CODE'");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    protected UserAddressModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns from position 0, then moves the offset past them to read the
        // address block, then past that to read the user block. For example, 9 own columns put the
        // address block at 9; if the address table had 5 columns, the user block would start at
        // 14.
        UserAddressModel entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        AddressModel address = loadCurrentOther(daoSession.getAddressModelDao(), cursor, offset);
        // Setting the links through setAddress and setUserInfo records them as resolved, so their
        // getters return a non-null joined object without another query. The setters also rewrite
        // the keys from the joined objects.
        entity.setAddress(address);
        offset += daoSession.getAddressModelDao().getAllColumns().length;
        UserModel userInfo = loadCurrentOther(daoSession.getUserModelDao(), cursor, offset);
        entity.setUserInfo(userInfo);
        return entity;
    }
    public UserAddressModel loadDeep(Long key) {
        // Requires a single-column primary key. The Long key is turned into its decimal string and
        // compared with ADDRESS_CODE.
        assertSinglePk();
        // A null key returns null without querying.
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
            // No row gives null. More than one row throws, since a lookup by primary key may match
            // at most one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true for a single entity, whereas the list loader locks the identity
            // scope once for all rows and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the throw above.
            cursor.close();
        }
    }    
    /** Reads all available rows from the given cursor and returns a list of entities. */
    public List<UserAddressModel> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized to the row count. An empty cursor returns an empty list without
        // touching the identity scope.
        List<UserAddressModel> list = new ArrayList<UserAddressModel>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks once around the whole loop, with room reserved for count entries. The
                // finally block releases the lock even if a row fails to load.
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
     * Closes the cursor in every case, unlike loadAllDeepFromCursor, which leaves closing to its
     * caller.
     */
    protected List<UserAddressModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }        
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserAddressModel> queryDeep(String where, String... selectionArg) {
        // The where text follows the select's trailing space directly, so it must start with its
        // own keyword such as WHERE. It refers to columns with the prefixes T, T0 or T1, and its ?
        // placeholders are filled from selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
