package com.pw.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.invite.entity.UserPlayTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PLAY_TIME", in the form greenDAO's generator gives.
 */
public class UserPlayTimeDao extends AbstractDao<UserPlayTime, Long> {

    public static final String TABLENAME = "USER_PLAY_TIME";

    /**
     * Properties of entity UserPlayTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property VersionCode = new Property(2, long.class, "versionCode", false, "VERSION_CODE");
        public final static Property PlayTime = new Property(3, long.class, "playTime", false, "PLAY_TIME");
        public final static Property PodId = new Property(4, String.class, "podId", false, "POD_ID");
        public final static Property Streamtype = new Property(5, String.class, "streamtype", false, "STREAMTYPE");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
    }


    public UserPlayTimeDao(DaoConfig config) {
        super(config);
    }

    public UserPlayTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PLAY_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 2: versionCode
                "\"PLAY_TIME\" INTEGER NOT NULL ," + // 3: playTime
                "\"POD_ID\" TEXT ," + // 4: podId
                "\"STREAMTYPE\" TEXT ," + // 5: streamtype
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PLAY_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPlayTime entity) {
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
    protected final void bindValues(SQLiteStatement stmt, UserPlayTime entity) {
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
    public UserPlayTime readEntity(Cursor cursor, int offset) {
        UserPlayTime entity = new UserPlayTime();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserPlayTime entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setVersionCode(cursor.getLong(offset + 2));
        entity.setPlayTime(cursor.getLong(offset + 3));
        entity.setPodId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStreamtype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserPlayTime entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPlayTime entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPlayTime entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
