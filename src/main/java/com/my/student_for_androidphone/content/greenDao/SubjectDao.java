/*
 * Stores Subject objects in the SUBJECT table, which has nine columns in a fixed order: an
 * autoincrement _id followed by eight TEXT fields. Writing goes through bindValues, which fills
 * statement slots 1 to 9 in column order. Reading goes through readEntity, which takes columns
 * offset to offset+8 in that same order and passes them to Subject's all-args constructor. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity, so that object can then
 * be updated or deleted by key. A new column must go in the same position in Properties,
 * createTable, both bindValues overloads and both readEntity methods.
 */
package com.my.student_for_androidphone.content.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.my.student_for_androidphone.content.dto.Subject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBJECT" (in greenDAO 3's generated form).
 */
public class SubjectDao extends AbstractDao<Subject, Long> {

    public static final String TABLENAME = "SUBJECT";

    /**
     * Properties of entity Subject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID, so raw SQL and query strings must use _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal fixes a field's place in every mapping; for example, Answer at ordinal 5 is
         * the sixth column, binds at index 6 and is read from offset+5.
         */
        public final static Property RId = new Property(1, String.class, "rId", false, "R_ID");
        public final static Property PId = new Property(2, String.class, "pId", false, "P_ID");
        public final static Property ParentId = new Property(3, String.class, "parentId", false, "PARENT_ID");
        public final static Property Questiontype = new Property(4, String.class, "questiontype", false, "QUESTIONTYPE");
        public final static Property Answer = new Property(5, String.class, "answer", false, "ANSWER");
        public final static Property Img = new Property(6, String.class, "img", false, "IMG");
        public final static Property Result = new Property(7, String.class, "result", false, "RESULT");
        public final static Property Time = new Property(8, String.class, "time", false, "TIME");
    }

    public SubjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT is SQLite's rowid, and AUTOINCREMENT stops the ids
        // of deleted rows from being handed out again. No other column is NOT NULL, so any Subject
        // field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"R_ID\" TEXT," + // 1: rId
                "\"P_ID\" TEXT," + // 2: pId
                "\"PARENT_ID\" TEXT," + // 3: parentId
                "\"QUESTIONTYPE\" TEXT," + // 4: questiontype
                "\"ANSWER\" TEXT," + // 5: answer
                "\"IMG\" TEXT," + // 6: img
                "\"RESULT\" TEXT," + // 7: result
                "\"TIME\" TEXT);");  // 8: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Subject entity) {
        // The old bindings are cleared first, because a null field below is skipped and would
        // otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
        // A null id leaves slot 1 NULL, and SQLite then assigns the next row id; that is how new
        // Subjects get keys. A set id is inserted as given, and the insert fails if a row already
        // has it.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String rId = entity.getRId();
        if (rId != null) {
            stmt.bindString(2, rId);
        }
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(3, pId);
        }
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }
        String questiontype = entity.getQuestiontype();
        if (questiontype != null) {
            stmt.bindString(5, questiontype);
        }
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(6, answer);
        }
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(8, result);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Subject entity) {
        // This binds the same values in the same order as the overload above; the two must change
        // together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String rId = entity.getRId();
        if (rId != null) {
            stmt.bindString(2, rId);
        }
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(3, pId);
        }
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }
        String questiontype = entity.getQuestiontype();
        if (questiontype != null) {
            stmt.bindString(5, questiontype);
        }
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(6, answer);
        }
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(8, result);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong is used because _id is an INTEGER column; the result is null only when that cell
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Subject readEntity(Cursor cursor, int offset) {
        // The values go in constructor order (id, rId, pId, parentId, questiontype, answer, img,
        // result, time), which matches columns offset+0 to offset+8. Since every field but id is a
        // String, swapping two lines would still compile and would mix up the data.
        Subject entity = new Subject( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Subject entity, int offset) {
        // This refills an existing object through its setters, with the same column mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestiontype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnswer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResult(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Subject entity, long rowId) {
        // The rowId is what SQLite returned for the insert; with an INTEGER PRIMARY KEY it equals
        // _id. For example, the first insert into an empty table gives 1, and getId() then returns
        // 1, so a later update or delete finds that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Subject entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Subject entity) {
        // false means the entity has not been inserted, or its id was cleared; a null entity
        // throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
