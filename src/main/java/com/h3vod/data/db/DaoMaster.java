/*
 * Sets up the greenDAO schema of two tables, PRIMARY_LABEL and TITLE_DATA. The constructor
 * registers both DAO classes so their configs land in daoConfigMap, and every newSession hands
 * that map to a DaoSession, which clones the configs. The open helpers tie table creation and
 * upgrade to SCHEMA_VERSION.
 */
package com.h3vod.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.voiceprj.db.gens.TitleDataDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The greenDAO master of the app database (schema version 1): tables PRIMARY_LABEL and TITLE_DATA.
 * DevOpenHelper drops and recreates all tables on a schema upgrade.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        Primary_labelDao.createTable(db, ifNotExists);
        TitleDataDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        Primary_labelDao.dropTable(db, ifExists);
        // TITLE_DATA is dropped with SQL built from TitleDataDao.TABLENAME, quoted like the
        // PRIMARY_LABEL drop; with ifExists false, a missing table makes execSQL fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TitleDataDao.TABLENAME + "\"");
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must cover every DAO a session builds, because DaoSession looks each class
        // up in daoConfigMap and would get null for one left out.
        registerDaoClass(Primary_labelDao.class);
        registerDaoClass(TitleDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on a schema upgrade (their data is refetched from the data host).
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists keeps a missing table from stopping the upgrade; every row is lost, and
            // onCreate rebuilds both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
