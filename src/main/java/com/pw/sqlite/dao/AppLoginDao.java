/*
 * Binds the APP_LOGIN table to AppLogin entities by giving the table name, the four column
 * properties and an empty-entity factory, while AppEventRecordDao supplies the schema, binding and
 * cursor reading. Its Properties must list the same columns in the same order as the shared CREATE
 * TABLE.
 */
package com.pw.sqlite.dao;

import app.invite.entity.AppLogin;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_LOGIN", in the form greenDAO's generator gives; the body is AppEventRecordDao's.
 */
public class AppLoginDao extends AppEventRecordDao<AppLogin> {

    /**
     * This is the only table-specific input to the inherited SQL; AppCrashDao uses the same schema
     * under another name.
     */
    public static final String TABLENAME = "APP_LOGIN";

    /**
     * Properties of entity AppLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property VersionCode = new Property(2, long.class, "versionCode", false, "VERSION_CODE");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public AppLoginDao(DaoConfig config) {
        super(config);
    }

    public AppLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Lets the shared readEntity create AppLogin instances when it loads rows from this table.
     */
    @Override
    protected AppLogin newEntity() {
        return new AppLogin();
    }

}
