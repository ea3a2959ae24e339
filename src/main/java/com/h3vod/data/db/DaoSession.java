/*
 * Builds one DAO per table for a session. For each table it clones the registered DaoConfig from
 * DaoMaster's map and gives the clone the session's identity scope. It then constructs the DAO on
 * that clone and registers it by entity class. Cloning keeps each session's cache apart from other
 * sessions that share the same map.
 */
package com.h3vod.data.db;

import com.models.vod.datas.Primary_label;
import com.voiceprj.db.datas.TitleData;
import com.voiceprj.db.gens.TitleDataDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The greenDAO session of the app database: the primary label and title DAOs.
 */
public class DaoSession extends AbstractDaoSession {
    public final DaoConfig primary_labelDaoConfig;
    public final DaoConfig titleDataDaoConfig;
    public final Primary_labelDao primary_labelDao;
    public final TitleDataDao titleDataDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // A DAO class missing from daoConfigMap gives null here, and the clone call throws.
        primary_labelDaoConfig = daoConfigMap.get(Primary_labelDao.class).clone();
        primary_labelDaoConfig.initIdentityScope(type);
        titleDataDaoConfig = daoConfigMap.get(TitleDataDao.class).clone();
        titleDataDaoConfig.initIdentityScope(type);

        primary_labelDao = new Primary_labelDao(primary_labelDaoConfig, this);
        // Only the label DAO receives this session; the title DAO is built from its config alone.
        titleDataDao = new TitleDataDao(titleDataDaoConfig);

        registerDao(Primary_label.class, primary_labelDao);
        registerDao(TitleData.class, titleDataDao);
    }

    /**
     * Drops the cached entities of every DAO.
     */
    public void clear() {
        // After clearing, the next load of an entity reads it from the database again instead of
        // returning the cached object.
        primary_labelDaoConfig.clearIdentityScope();
        titleDataDaoConfig.clearIdentityScope();
    }

    public Primary_labelDao getPrimary_labelDao() {
        return primary_labelDao;
    }

    public TitleDataDao getTitleDataDao() {
        return titleDataDao;
    }
}
