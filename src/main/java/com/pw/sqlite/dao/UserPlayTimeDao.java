/*
 * Binds the UserPlayTime entity to the table named by TABLENAME and hands everything else to
 * UserPlayRecordDao. The nested Properties give each column's ordinal, Java type, field name and
 * column name for queries. Both constructors only pass their arguments up to the superclass. The
 * static createTable and dropTable supply this table's name to the inherited three-argument
 * overloads. newEntity gives the superclass a fresh UserPlayTime whenever it asks for one.
 */
package com.pw.sqlite.dao;

import app.invite.entity.UserPlayTime;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PLAY_TIME", in the form greenDAO's generator gives; the body is UserPlayRecordDao's.
 */
public class UserPlayTimeDao extends UserPlayRecordDao<UserPlayTime> {

    /**
     * The table name. The static helpers below pass it on, so changing it renames the table they
     * create and drop.
     */
    public static final String TABLENAME = "USER_PLAY_TIME";

    /**
     * Properties of entity UserPlayTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, kept in the "_id" column. It is boxed Long, so an entity
         * can have a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ordinals 1 to 6 below give the column order, so inserting a property means
         * renumbering every ordinal after it.
         */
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
        // Reuses the inherited createTable body with this table's name, so the same schema code
        // serves every table built on UserPlayRecordDao.
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Fills in the superclass's hook for new entities; every call returns a new UserPlayTime made
     * by its no-argument constructor.
     */
    @Override
    protected UserPlayTime newEntity() {
        return new UserPlayTime();
    }

}
