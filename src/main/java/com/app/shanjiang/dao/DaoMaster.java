/*
 * Sets up greenDAO for the app database at schema version 1, with CbdKeywordDao as its only DAO,
 * and opens sessions over that database.
 */
package com.app.shanjiang.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the app's database: its schema and its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper run onUpgrade, which drops CBD_KEYWORD and so erases the
     * whole keyword history.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up the config of this class, so every DAO must be registered here
        // before newSession is called.
        registerDaoClass(CbdKeywordDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, loading the same row twice within one session gives back the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables; an older schema is dropped and made anew. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            CbdKeywordDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            CbdKeywordDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
