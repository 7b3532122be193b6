/*
 * Maps HMessage objects to rows of the HMESSAGE table for greenDAO. The table has sixteen nullable
 * columns, and the Long id is stored as the auto-increment _id key. Writes go through bindValues,
 * which fills statement parameters 1 to 16 in column order. Reads go through readEntity, which
 * takes cursor columns offset+0 to offset+15 in that same order. The Properties ordinals, the
 * CREATE TABLE column list, the binding indexes and the cursor offsets must therefore stay
 * aligned. After an insert, the generated row id is written back into the entity, and getKey and
 * hasKey let the framework tell new entities from stored ones.
 */
package com.brivario.taopingmaster.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.brivario.taopingmaster.bean.message.HMessage;

/**
 * DAO for table "HMESSAGE".
 */
public class HMessageDao extends AbstractDao<HMessage, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "HMESSAGE";

    /**
     * Properties of entity HMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position. For example, Msgtype with ordinal 6 is column
         * MSGTYPE, bound at parameter 7 and read at offset+6. Only Id is flagged as primary key,
         * and it maps to _id rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BeType = new Property(1, Integer.class, "beType", false, "BE_TYPE");
        public final static Property BeId = new Property(2, Long.class, "beId", false, "BE_ID");
        public final static Property Senderid = new Property(3, Long.class, "senderid", false, "SENDERID");
        public final static Property Touserid = new Property(4, Long.class, "touserid", false, "TOUSERID");
        public final static Property Category = new Property(5, Integer.class, "category", false, "CATEGORY");
        public final static Property Msgtype = new Property(6, String.class, "msgtype", false, "MSGTYPE");
        public final static Property Msgcontent = new Property(7, String.class, "msgcontent", false, "MSGCONTENT");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property Newcount = new Property(9, Integer.class, "newcount", false, "NEWCOUNT");
        public final static Property Createddtm = new Property(10, String.class, "createddtm", false, "CREATEDDTM");
        public final static Property Deleteflag = new Property(11, Integer.class, "deleteflag", false, "DELETEFLAG");
        public final static Property Approvetype = new Property(12, Integer.class, "approvetype", false, "APPROVETYPE");
        public final static Property DeviceListStr = new Property(13, String.class, "deviceListStr", false, "DEVICE_LIST_STR");
        public final static Property ProgramListStr = new Property(14, String.class, "programListStr", false, "PROGRAM_LIST_STR");
        public final static Property ApproveListStr = new Property(15, String.class, "approveListStr", false, "APPROVE_LIST_STR");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public HMessageDao(DaoConfig config) {
        super(config);
    }

    public HMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id, no column has a NOT NULL constraint, so every field may be stored as
        // null. AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HMESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BE_TYPE\" INTEGER," + // 1: beType
                "\"BE_ID\" INTEGER," + // 2: beId
                "\"SENDERID\" INTEGER," + // 3: senderid
                "\"TOUSERID\" INTEGER," + // 4: touserid
                "\"CATEGORY\" INTEGER," + // 5: category
                "\"MSGTYPE\" TEXT," + // 6: msgtype
                "\"MSGCONTENT\" TEXT," + // 7: msgcontent
                "\"STATUS\" INTEGER," + // 8: status
                "\"NEWCOUNT\" INTEGER," + // 9: newcount
                "\"CREATEDDTM\" TEXT," + // 10: createddtm
                "\"DELETEFLAG\" INTEGER," + // 11: deleteflag
                "\"APPROVETYPE\" INTEGER," + // 12: approvetype
                "\"DEVICE_LIST_STR\" TEXT," + // 13: deviceListStr
                "\"PROGRAM_LIST_STR\" TEXT," + // 14: programListStr
                "\"APPROVE_LIST_STR\" TEXT);"); // 15: approveListStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HMessage entity) {
        // The statement is reused from one entity to the next, and a null field skips its bind
        // below. Clearing first makes that parameter NULL instead of leaving the previous entity's
        // value in it.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer beType = entity.getBeType();
        if (beType != null) {
            // Integer fields are widened to long for bindLong and read back with getInt, since
            // every one of them is an INTEGER column.
            stmt.bindLong(2, beType);
        }

        Long beId = entity.getBeId();
        if (beId != null) {
            stmt.bindLong(3, beId);
        }

        Long senderid = entity.getSenderid();
        if (senderid != null) {
            stmt.bindLong(4, senderid);
        }

        Long touserid = entity.getTouserid();
        if (touserid != null) {
            stmt.bindLong(5, touserid);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(6, category);
        }

        String msgtype = entity.getMsgtype();
        if (msgtype != null) {
            stmt.bindString(7, msgtype);
        }

        String msgcontent = entity.getMsgcontent();
        if (msgcontent != null) {
            stmt.bindString(8, msgcontent);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }

        Integer newcount = entity.getNewcount();
        if (newcount != null) {
            stmt.bindLong(10, newcount);
        }

        String createddtm = entity.getCreateddtm();
        if (createddtm != null) {
            stmt.bindString(11, createddtm);
        }

        Integer deleteflag = entity.getDeleteflag();
        if (deleteflag != null) {
            stmt.bindLong(12, deleteflag);
        }

        Integer approvetype = entity.getApprovetype();
        if (approvetype != null) {
            stmt.bindLong(13, approvetype);
        }

        String deviceListStr = entity.getDeviceListStr();
        if (deviceListStr != null) {
            stmt.bindString(14, deviceListStr);
        }

        String programListStr = entity.getProgramListStr();
        if (programListStr != null) {
            stmt.bindString(15, programListStr);
        }

        String approveListStr = entity.getApproveListStr();
        if (approveListStr != null) {
            // Parameter 16 is the last one and pairs with ordinal 15.
            stmt.bindString(16, approveListStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HMessage entity) {
        // Wraps the raw Android statement so both overloads share the one binding path above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block at offset; it is null only when _id
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HMessage readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader take this entity from a join cursor where its columns
        // start later; with offset 16, for example, _id is read from column 16. The argument order
        // must match HMessage's constructor parameters.
        HMessage entity = new HMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // beType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // beId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // senderid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // touserid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // category
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgtype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgcontent
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // newcount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createddtm
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // deleteflag
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // approvetype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deviceListStr
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // programListStr
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // approveListStr
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HMessage entity, int offset) {
        // Overwrites every field of an existing object in place, turning SQL NULL into null, so an
        // already loaded instance can be reloaded without creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSenderid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTouserid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMsgtype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgcontent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setNewcount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCreateddtm(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeleteflag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setApprovetype(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDeviceListStr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProgramListStr(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setApproveListStr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    @Override
    protected final Long updateKeyAfterInsert(HMessage entity, long rowId) {
        // Copies the generated row id into the entity, so getId() is non-null after insert; in an
        // empty table the first id is 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HMessage entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HMessage entity) {
        // Unlike getKey, this has no null check, so entity must be non-null; a null id marks an
        // entity that has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update(), which matches the row by _id.
        return true;
    }

}
