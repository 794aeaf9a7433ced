/*
 * Builds the app's DAOs for one session from the configs that DaoMaster registered.
 */
package com.app.shanjiang.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session: hands out the app's DAOs.
 */
public class DaoSession extends AbstractDaoSession {
    private final CbdKeywordDao cbdKeywordDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that this session's identity scope is its own; get returns null
        // when CbdKeywordDao was never registered, and the clone call then throws.
        DaoConfig config = daoConfigMap.get(CbdKeywordDao.class).clone();
        config.initIdentityScope(type);
        cbdKeywordDao = new CbdKeywordDao(config, this);
        // Registering lets the session's generic entity methods route CbdKeyword objects to this
        // DAO.
        registerDao(CbdKeyword.class, cbdKeywordDao);
    }

    public CbdKeywordDao getCbdKeywordDao() {
        return cbdKeywordDao;
    }
}
