/*
 * Maps rows of the m_evaluation table to EvaluationDetailModel objects through greenDAO's
 * AbstractDao, keyed by the string EVALUATE_CODE column. Writes pass through bindValues and reads
 * through readEntity, and both rely on the column order fixed by createTable and the Properties
 * ordinals. Deep loading builds a single SELECT that joins m_user twice (on USER and on BUYER) and
 * m_product. loadCurrentDeep then walks the cursor's columns in the same block order that
 * getSelectDeep appended them, and attaches the seller, buyer and product objects. The deep
 * methods and attachEntity use the daoSession field, which only the two-argument constructor sets.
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
 * DAO for table "m_evaluation".
*/
public class EvaluationDetailModelDao extends AbstractDao<EvaluationDetailModel, String> {

    /**
     * The CREATE and DROP statements below spell the table name out literally rather than using
     * this constant, so a rename has to touch both places.
     */
    public static final String TABLENAME = "m_evaluation";

    /**
     * Properties of entity EvaluationDetailModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the CREATE TABLE statement and its cursor index
         * relative to offset in readEntity. Only EvaluateCode is flagged as the primary key.
         */
        public final static Property EvaluateCode = new Property(0, String.class, "evaluateCode", true, "EVALUATE_CODE");
        public final static Property BussinessCode = new Property(1, String.class, "bussinessCode", false, "BUSSINESS_CODE");
        public final static Property EvaluateType = new Property(2, String.class, "evaluateType", false, "EVALUATE_TYPE");
        /**
         * The grade and status are primitives stored in NOT NULL columns, so they are read without
         * an isNull check and bound unconditionally.
         */
        public final static Property EvaluateGrade = new Property(3, float.class, "evaluateGrade", false, "EVALUATE_GRADE");
        public final static Property EvaluateStatus = new Property(4, int.class, "evaluateStatus", false, "EVALUATE_STATUS");
        public final static Property EvaluateTime = new Property(5, String.class, "evaluateTime", false, "EVALUATE_TIME");
        public final static Property EvaluateCommets = new Property(6, String.class, "evaluateCommets", false, "EVALUATE_COMMETS");
        public final static Property User = new Property(7, String.class, "user", false, "USER");
        public final static Property Buyer = new Property(8, String.class, "buyer", false, "BUYER");
        public final static Property Product = new Property(9, String.class, "product", false, "PRODUCT");
    };

    /**
     * Only the two-argument constructor assigns this field. getSelectDeep and loadCurrentDeep
     * dereference it, so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Holds the deep SELECT text, built on the first call to getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    public EvaluationDetailModelDao(DaoConfig config) {
        super(config);
    }
    
    public EvaluationDetailModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run when the table already exists without
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the cursor index that readEntity uses and the bind index (index
        // + 1) that bindValues uses.
        db.execSQL("CREATE TABLE " + constraint + "'m_evaluation' (" + //
                "'EVALUATE_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: evaluateCode
                "'BUSSINESS_CODE' TEXT," + // 1: bussinessCode
                "'EVALUATE_TYPE' TEXT," + // 2: evaluateType
                "'EVALUATE_GRADE' REAL NOT NULL ," + // 3: evaluateGrade
                "'EVALUATE_STATUS' INTEGER NOT NULL ," + // 4: evaluateStatus
                "'EVALUATE_TIME' TEXT," + // 5: evaluateTime
                "'EVALUATE_COMMETS' TEXT," + // 6: evaluateCommets
                "'USER' TEXT," + // 7: user
                "'BUYER' TEXT," + // 8: buyer
                "'PRODUCT' TEXT);"); // 9: product
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'m_evaluation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EvaluationDetailModel entity) {
        // Clearing the bindings first means a null field leaves its parameter as SQL NULL instead
        // of keeping the value bound for a previous entity on the same statement.
        stmt.clearBindings();
 
        // Bind positions are 1-based. Column ordinal 0 binds at position 1, so product, at ordinal
        // 9, binds at position 10.
        String evaluateCode = entity.getEvaluateCode();
        if (evaluateCode != null) {
            stmt.bindString(1, evaluateCode);
        }
 
        String bussinessCode = entity.getBussinessCode();
        if (bussinessCode != null) {
            stmt.bindString(2, bussinessCode);
        }
 
        String evaluateType = entity.getEvaluateType();
        if (evaluateType != null) {
            stmt.bindString(3, evaluateType);
        }
        // The primitive grade and status are always bound, which matches their NOT NULL columns.
        stmt.bindDouble(4, entity.getEvaluateGrade());
        stmt.bindLong(5, entity.getEvaluateStatus());
 
        String evaluateTime = entity.getEvaluateTime();
        if (evaluateTime != null) {
            stmt.bindString(6, evaluateTime);
        }
 
        String evaluateCommets = entity.getEvaluateCommets();
        if (evaluateCommets != null) {
            stmt.bindString(7, evaluateCommets);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(8, user);
        }
 
        String buyer = entity.getBuyer();
        if (buyer != null) {
            stmt.bindString(9, buyer);
        }
 
        String product = entity.getProduct();
        if (product != null) {
            stmt.bindString(10, product);
        }
    }

    @Override
    protected void attachEntity(EvaluationDetailModel entity) {
        super.attachEntity(entity);
        // Passes the session to the entity so that its relation getters and active methods can
        // reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT value in the first column of this entity's block, which starts at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EvaluationDetailModel readEntity(Cursor cursor, int offset) {
        // The offset lets this read an entity whose columns start later in a joined row. For a
        // plain query of this table the offset is 0.
        EvaluationDetailModel entity = new EvaluationDetailModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // evaluateCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bussinessCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // evaluateType
            cursor.getFloat(offset + 3), // evaluateGrade
            cursor.getInt(offset + 4), // evaluateStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // evaluateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // evaluateCommets
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // user
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // buyer
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // product
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EvaluationDetailModel entity, int offset) {
        // Fills an existing instance in place from the same column positions as the
        // constructor-based readEntity.
        entity.setEvaluateCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBussinessCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEvaluateType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvaluateGrade(cursor.getFloat(offset + 3));
        entity.setEvaluateStatus(cursor.getInt(offset + 4));
        entity.setEvaluateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEvaluateCommets(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBuyer(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProduct(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EvaluationDetailModel entity, long rowId) {
        // The key is the caller-supplied evaluateCode, so the SQLite row id returned by the insert
        // is ignored.
        return entity.getEvaluateCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EvaluationDetailModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getEvaluateCode();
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
     * Lists this table's columns under alias T, then every m_user column under T0 (joined on
     * USER), m_user again under T1 (joined on BUYER), and every m_product column under T2. Because
     * the joins are LEFT JOINs, an evaluation is still returned when a referenced code matches no
     * row.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserModelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserModelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProductModelDao().getAllColumns());
            builder.append(" FROM m_evaluation T");
            builder.append(" LEFT JOIN m_user T0 ON T.'USER'=T0.'USER_CODE'");
            builder.append(" LEFT JOIN m_user T1 ON T.'BUYER'=T1.'USER_CODE'");
            builder.append(" LEFT JOIN m_product T2 ON T.'PRODUCT'=T2.'PRODUCT_CODE'");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EvaluationDetailModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // The entity's own columns come first, at offset 0, and offset then moves past each joined
        // block. For example, with 10 evaluation columns and n user columns, the seller block
        // starts at 10, the buyer block at 10 + n and the product block at 10 + 2n.
        EvaluationDetailModel entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        UserModel sellerUser = loadCurrentOther(daoSession.getUserModelDao(), cursor, offset);
        entity.setSellerUser(sellerUser);
        // This advance has to match the order of the appendColumns calls in getSelectDeep, or the
        // buyer and product would be read from the wrong columns.
        offset += daoSession.getUserModelDao().getAllColumns().length;

        UserModel buyerUser = loadCurrentOther(daoSession.getUserModelDao(), cursor, offset);
        entity.setBuyerUser(buyerUser);
        offset += daoSession.getUserModelDao().getAllColumns().length;

        ProductModel productInfo = loadCurrentOther(daoSession.getProductModelDao(), cursor, offset);
        entity.setProductInfo(productInfo);

        return entity;    
    }
    
    public EvaluationDetailModel loadDeep(Long key) {
        // Throws if the entity does not have exactly one primary-key column, because the WHERE
        // clause below binds a single value.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key column under alias T, compared with a single ? placeholder that
        // keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The Long key is bound as its decimal string form.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null, and more than one row throws IllegalStateException. The
            // finally block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held here, unlike the loop in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    

    /** Reads all available rows from the given cursor and returns a list of new EvaluationDetailModel objects. */
    public List<EvaluationDetailModel> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is pre-sized to the cursor's row count.
        List<EvaluationDetailModel> list = new ArrayList<EvaluationDetailModel>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and has room reserved for count
            // entries. It is unlocked in finally even if a row fails to read, and each row is
            // loaded with lock false because the scope is already held.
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
        // An empty cursor returns an empty list, and no lock is taken.
        return list;
    }
    
    protected List<EvaluationDetailModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The finally block closes the cursor whether reading succeeds or throws, so callers
            // must not reuse it.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EvaluationDetailModel> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the deep SELECT, so it must carry its own keyword (for
        // example "WHERE T.'USER'=?") and can refer to aliases T, T0, T1 and T2. selectionArg
        // fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
