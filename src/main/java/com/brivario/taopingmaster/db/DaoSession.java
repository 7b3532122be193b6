/*
 * Holds one DAO per entity for a single session. The constructor copies each DAO's config from the
 * master's map, gives the copy the requested identity scope, builds the DAO on it and registers it
 * by entity class. The getters then return these same instances for the life of the session.
 */
package com.brivario.taopingmaster.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brivario.taopingmaster.bean.area.BDAddressInfo;
import com.brivario.taopingmaster.bean.message.HMessage;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bDAddressInfoDaoConfig;
    private final DaoConfig hMessageDaoConfig;

    private final BDAddressInfoDao bDAddressInfoDao;
    private final HMessageDao hMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity cache instead of sharing one through
        // daoConfigMap; a missing map entry makes get return null and clone throw.
        bDAddressInfoDaoConfig = daoConfigMap.get(BDAddressInfoDao.class).clone();
        bDAddressInfoDaoConfig.initIdentityScope(type);

        hMessageDaoConfig = daoConfigMap.get(HMessageDao.class).clone();
        hMessageDaoConfig.initIdentityScope(type);

        bDAddressInfoDao = new BDAddressInfoDao(bDAddressInfoDaoConfig, this);
        hMessageDao = new HMessageDao(hMessageDaoConfig, this);

        // Maps the entity class to its DAO so the base session's generic calls, such as
        // insert(entity), can find the right DAO.
        registerDao(BDAddressInfo.class, bDAddressInfoDao);
        registerDao(HMessage.class, hMessageDao);
    }

    public BDAddressInfoDao getBDAddressInfoDao() {
        return bDAddressInfoDao;
    }

    public HMessageDao getHMessageDao() {
        return hMessageDao;
    }

}
