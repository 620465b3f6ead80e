/*
 * Maps Intelligent objects to the INTELLIGENT table, which has two text columns: rid as the
 * primary key, and did. The bindValues overloads write an entity into an insert or update
 * statement. readKey and the readEntity methods read a cursor row back, starting at an offset
 * column. The key is the rid supplied by the application, not a row id, so rid must be set before
 * an insert, and updateKeyAfterInsert only returns it.
 */
package com.my.student_for_androidphone.content.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.student_for_androidphone.content.dto.Intelligent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INTELLIGENT" (in greenDAO 3's generated form).
 */
public class IntelligentDao extends AbstractDao<Intelligent, String> {

    public static final String TABLENAME = "INTELLIGENT";

    /**
     * Properties of entity Intelligent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position that readEntity adds to its offset, and one less than
         * the bind index; true marks rid as the primary key.
         */
        public final static Property Rid = new Property(0, String.class, "rid", true, "RID");
        public final static Property Did = new Property(1, String.class, "did", false, "DID");
    }

    public IntelligentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because RID is NOT NULL and the primary key, an insert with a null rid fails, and so
        // does a second plain insert with the same rid; insertOrReplace overwrites the row
        // instead.
        db.execSQL("CREATE TABLE " + constraint + "\"INTELLIGENT\" (" + //
                "\"RID\" TEXT PRIMARY KEY NOT NULL ," + // 0: rid
                "\"DID\" TEXT);"); // 1: did
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTELLIGENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Intelligent entity) {
        // greenDAO reuses compiled statements, so the old bindings must be cleared first;
        // otherwise a null field skipped below would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        String rid = entity.getRid();
        if (rid != null) {
            // SQL parameters are numbered from 1 while Property ordinals start at 0, so RID
            // (ordinal 0) binds at 1 and DID at 2.
            stmt.bindString(1, rid);
        }
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(2, did);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Intelligent entity) {
        // This binds the same values as the overload above, for Android's own statement type; a
        // change to one needs the same change in the other.
        stmt.clearBindings();
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(1, rid);
        }
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(2, did);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row: 0 for a plain query, more
        // when columns are joined. For example, with offset 3 the RID is read from column 3 and
        // the DID from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Intelligent readEntity(Cursor cursor, int offset) {
        Intelligent entity = new Intelligent( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // rid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // did
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Intelligent entity, int offset) {
        // This refills an existing object in place, with the same column mapping as the
        // constructor form above.
        entity.setRid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(Intelligent entity, long rowId) {
        // The rowId is ignored because the key is the text rid, not SQLite's internal rowid, so
        // the entity is left unchanged.
        return entity.getRid();
    }

    @Override
    public String getKey(Intelligent entity) {
        if (entity != null) {
            return entity.getRid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Intelligent entity) {
        // Only a non-null rid counts as a key; unlike getKey, there is no check for a null entity,
        // so a null entity throws NullPointerException.
        return entity.getRid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
