/*
 * Maps the APP_INVITE_COMMENT table, with its ten columns, to AppInviteComment objects for
 * greenDAO. createTable and dropTable run the schema SQL. bindValues writes an entity into a
 * prepared statement at positions 1 to 10 for insert and update, and readEntity rebuilds one from
 * a cursor row at offset+0 to offset+9. The order in Properties, the CREATE TABLE text, the bind
 * positions and the cursor indexes form one sequence, so a new column must be added at the same
 * place in all four. Unlike the event and play tables, this DAO has no shared base class.
 */
package com.pw.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.invite.entity.AppInviteComment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_INVITE_COMMENT", in the form greenDAO's generator gives.
 */
public class AppInviteCommentDao extends AbstractDao<AppInviteComment, Long> {

    public static final String TABLENAME = "APP_INVITE_COMMENT";

    /**
     * Properties of entity AppInviteComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals are the column indexes that readEntity uses. Id is the only primary
         * key and maps to SQLite's _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventName = new Property(1, String.class, "eventName", false, "EVENT_NAME");
        public final static Property Delay = new Property(2, int.class, "delay", false, "DELAY");
        public final static Property Trigger = new Property(3, int.class, "trigger", false, "TRIGGER");
        public final static Property State = new Property(4, String.class, "state", false, "STATE");
        public final static Property Weight = new Property(5, int.class, "weight", false, "WEIGHT");
        public final static Property VersionCode = new Property(6, long.class, "versionCode", false, "VERSION_CODE");
        public final static Property UserId = new Property(7, long.class, "userId", false, "USER_ID");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property AlertTime = new Property(9, long.class, "alertTime", false, "ALERT_TIME");
    }


    public AppInviteCommentDao(DaoConfig config) {
        super(config);
    }

    public AppInviteCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // EVENT_NAME and STATE are the only nullable columns; every other field is a Java
        // primitive and is stored NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INVITE_COMMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_NAME\" TEXT ," + // 1: eventName
                "\"DELAY\" INTEGER NOT NULL ," + // 2: delay
                "\"TRIGGER\" INTEGER NOT NULL ," + // 3: trigger
                "\"STATE\" TEXT ," + // 4: state
                "\"WEIGHT\" INTEGER NOT NULL ," + // 5: weight
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 6: versionCode
                "\"USER_ID\" INTEGER NOT NULL ," + // 7: userId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"ALERT_TIME\" INTEGER NOT NULL);"); // 9: alertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INVITE_COMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInviteComment entity) {
        // Clearing is needed because the statement is reused. A null eventName or state skips its
        // bind, and without the clear the previous entity's string would be stored instead of
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
        // Int fields such as delay, trigger and weight are widened to long for binding and are
        // read back with getInt.
        stmt.bindLong(3, entity.getDelay());
        stmt.bindLong(4, entity.getTrigger());

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
        stmt.bindLong(6, entity.getWeight());
        stmt.bindLong(7, entity.getVersionCode());
        stmt.bindLong(8, entity.getUserId());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getAlertTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInviteComment entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
        stmt.bindLong(3, entity.getDelay());
        stmt.bindLong(4, entity.getTrigger());

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
        stmt.bindLong(6, entity.getWeight());
        stmt.bindLong(7, entity.getVersionCode());
        stmt.bindLong(8, entity.getUserId());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getAlertTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppInviteComment readEntity(Cursor cursor, int offset) {
        AppInviteComment entity = new AppInviteComment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppInviteComment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Nullable text columns go through isNull, so a stored NULL becomes a null field.
        // Primitive columns are read directly because the schema forbids NULL there.
        entity.setEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDelay(cursor.getInt(offset + 2));
        entity.setTrigger(cursor.getInt(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeight(cursor.getInt(offset + 5));
        entity.setVersionCode(cursor.getLong(offset + 6));
        entity.setUserId(cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setAlertTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppInviteComment entity, long rowId) {
        // After an insert the generated row id is written into the entity, so hasKey becomes true
        // and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppInviteComment entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppInviteComment entity) {
        // An entity whose id is still null counts as keyless, which marks it as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
