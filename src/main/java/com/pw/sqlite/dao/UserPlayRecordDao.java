/*
 * Holds the schema and row mapping shared by play-record tables with seven columns: id, user id,
 * version code, play time, pod id, stream type and create time. Subclasses pass their table name
 * to the static createTable and dropTable and implement newEntity. AbstractDao calls bindValues
 * for inserts and updates, and readEntity when loading. Bind positions are the column index plus
 * one, and cursor reads use the offset plus the column index, so both depend on the CREATE TABLE
 * order.
 */
package com.pw.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.invite.entity.UserPlayRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO body, in the form greenDAO's generator gives, of each table whose entity is a UserPlayRecord;
 * a table's own DAO names it and its properties.
 */
public abstract class UserPlayRecordDao<T extends UserPlayRecord> extends AbstractDao<T, Long> {

    UserPlayRecordDao(DaoConfig config) {
        super(config);
    }

    UserPlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    static void createTable(Database db, boolean ifNotExists, String tableName) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // POD_ID and STREAMTYPE are the only columns without NOT NULL, which is why the binders
        // and readers null-check exactly those two and the id.
        db.execSQL("CREATE TABLE " + constraint + "\"" + tableName + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 2: versionCode
                "\"PLAY_TIME\" INTEGER NOT NULL ," + // 3: playTime
                "\"POD_ID\" TEXT ," + // 4: podId
                "\"STREAMTYPE\" TEXT ," + // 5: streamtype
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    static void dropTable(Database db, boolean ifExists, String tableName) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName + "\"";
        db.execSQL(sql);
    }

    /** A new, empty entity of the table. */
    protected abstract T newEntity();

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing old bindings matters when the statement is reused: a null id, pod id or stream
        // type is simply not bound and must end up NULL rather than keep the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getVersionCode());
        stmt.bindLong(4, entity.getPlayTime());

        // For example, an entity with a null podId leaves position 5 unbound, so POD_ID is stored
        // as NULL.
        String podId = entity.getPodId();
        if (podId != null) {
            stmt.bindString(5, podId);
        }

        String streamtype = entity.getStreamtype();
        if (streamtype != null) {
            stmt.bindString(6, streamtype);
        }
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // any edit must be made to both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getVersionCode());
        stmt.bindLong(4, entity.getPlayTime());

        String podId = entity.getPodId();
        if (podId != null) {
            stmt.bindString(5, podId);
        }

        String streamtype = entity.getStreamtype();
        if (streamtype != null) {
            stmt.bindString(6, streamtype);
        }
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        // newEntity lets one base class serve several entity types; the subclass decides which
        // object gets filled.
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // Cursor column offset+k holds DDL column k; for offset 0, playTime is column 3 and
        // createTime is column 6. isNull guards the nullable id and text columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setVersionCode(cursor.getLong(offset + 2));
        entity.setPlayTime(cursor.getLong(offset + 3));
        entity.setPodId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStreamtype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        // Copies SQLite's generated row id into the entity after insert, and returns the same
        // value as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(T entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
