/*
 * Maps BDAddressInfo objects to rows of the BDADDRESS_INFO table for greenDAO, keyed by the Long
 * id. The column order fixed in Properties is used three ways: createTable declares the columns in
 * that order, bindValues binds each at its ordinal plus one, and readEntity reads each at offset
 * plus ordinal. After an insert, the new row id is written back into the entity, which is how a
 * null id becomes a stored one.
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

import com.brivario.taopingmaster.bean.area.BDAddressInfo;

/**
 * DAO for table "BDADDRESS_INFO".
 */
public class BDAddressInfoDao extends AbstractDao<BDAddressInfo, Long> {

    public static final String TABLENAME = "BDADDRESS_INFO";

    /**
     * Properties of entity BDAddressInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 must match both the column order in createTable and the cursor offsets
         * in readEntity. Id maps to the "_id" column, the only one flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        /**
         * Latitude and Longitude use primitive double, matching their NOT NULL columns.
         */
        public final static Property Latitude = new Property(4, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, double.class, "longitude", false, "LONGITUDE");
        public final static Property Province = new Property(6, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(7, String.class, "city", false, "CITY");
        public final static Property District = new Property(8, String.class, "district", false, "DISTRICT");
        public final static Property Street = new Property(9, String.class, "street", false, "STREET");
        public final static Property StreetNumber = new Property(10, String.class, "streetNumber", false, "STREET_NUMBER");
    }


    public BDAddressInfoDao(DaoConfig config) {
        super(config);
    }

    public BDAddressInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so the call does nothing when the table
        // already exists; without it, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BDADDRESS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"ADDRESS\" TEXT," + // 3: address
                "\"LATITUDE\" REAL NOT NULL ," + // 4: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 5: longitude
                "\"PROVINCE\" TEXT," + // 6: province
                "\"CITY\" TEXT," + // 7: city
                "\"DISTRICT\" TEXT," + // 8: district
                "\"STREET\" TEXT," + // 9: street
                "\"STREET_NUMBER\" TEXT);"); // 10: streetNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BDADDRESS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BDAddressInfo entity) {
        // Clearing first leaves every skipped null field bound as SQL NULL, instead of a value
        // left over from the previous row.
        stmt.clearBindings();

        Long id = entity.getId();
        // Binding indexes are one-based, so each column binds at its Properties ordinal plus one:
        // id at 1, streetNumber at 11.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        // Coordinates are bound without a null check, since primitives always hold a value.
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(7, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(9, district);
        }

        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(10, street);
        }

        String streetNumber = entity.getStreetNumber();
        if (streetNumber != null) {
            stmt.bindString(11, streetNumber);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BDAddressInfo entity) {
        // Wraps the raw SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0; a NULL _id is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BDAddressInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+10 in Properties order, where offset is the index
        // of this entity's first column in the cursor. Nullable columns are checked first, so they
        // come back as null rather than 0 or an empty string.
        BDAddressInfo entity = new BDAddressInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.getDouble(offset + 4), // latitude
            cursor.getDouble(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // province
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // city
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // district
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // street
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // streetNumber
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BDAddressInfo entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the
        // constructor-based read above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.getDouble(offset + 5));
        entity.setProvince(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDistrict(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStreet(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStreetNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(BDAddressInfo entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so a later update or delete can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BDAddressInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BDAddressInfo entity) {
        // Unlike getKey, this does not check the entity for null. A null id means the entity has
        // no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated after they are
        // loaded.
        return true;
    }

}
