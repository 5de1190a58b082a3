/*
 * Maps the APP_USER_INVITE table to AppUserInvite objects for greenDAO, with six columns: id, user
 * id, version code, operator type, create time and update time. The static createTable and
 * dropTable run the DDL. bindValues fills statement positions 1 to 6 on insert and update, and
 * readEntity reads offset+0 to offset+5 back into an entity. Property ordinals, DDL column order,
 * bind positions and cursor indexes all follow one order.
 */
package com.pw.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.invite.entity.AppUserInvite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_USER_INVITE", in the form greenDAO's generator gives.
 */
public class AppUserInviteDao extends AbstractDao<AppUserInvite, Long> {

    public static final String TABLENAME = "APP_USER_INVITE";

    /**
     * Properties of entity AppUserInvite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is nullable and a primary key; the other five are primitives that match NOT NULL
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property VersionCode = new Property(2, long.class, "versionCode", false, "VERSION_CODE");
        public final static Property OperatorType = new Property(3, int.class, "operatorType", false, "OPERATOR_TYPE");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public AppUserInviteDao(DaoConfig config) {
        super(config);
    }

    public AppUserInviteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster.OpenHelper.onCreate passes false here, so the statement fails if the table
        // already exists. Pass true when the call may run against an existing database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_USER_INVITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 2: versionCode
                "\"OPERATOR_TYPE\" INTEGER NOT NULL ," + // 3: operatorType
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_USER_INVITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppUserInvite entity) {
        // Clearing first matters because the statement may still hold the previous entity's id.
        // With a null id, position 1 stays NULL and SQLite assigns the next AUTOINCREMENT value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getVersionCode());
        // operatorType is an int widened to long; readEntity reads it back with getInt from
        // offset+3.
        stmt.bindLong(4, entity.getOperatorType());
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppUserInvite entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement; both must bind
        // the same positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getVersionCode());
        stmt.bindLong(4, entity.getOperatorType());
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppUserInvite readEntity(Cursor cursor, int offset) {
        AppUserInvite entity = new AppUserInvite();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppUserInvite entity, int offset) {
        // Only _id is checked for NULL; the other columns are NOT NULL, so getLong and getInt read
        // them directly. For a row at offset 0, the update time comes from column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setVersionCode(cursor.getLong(offset + 2));
        entity.setOperatorType(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppUserInvite entity, long rowId) {
        // Stores the row id returned by the insert in the entity, and returns the same number as
        // the key greenDAO tracks for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppUserInvite entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppUserInvite entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
