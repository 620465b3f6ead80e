/*
 * Holds one greenDAO session over a database and gives out the two data access objects for
 * Intelligent and Subject rows. The constructor copies each DAO's shared configuration, gives the
 * copy its own identity cache of the requested type, then builds the DAO on it and registers it by
 * entity class. Both getters return these same instances for the session's lifetime.
 */
package com.my.student_for_androidphone.content.greenDao;

import com.my.student_for_androidphone.content.dto.Intelligent;
import com.my.student_for_androidphone.content.dto.Subject;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig intelligentDaoConfig;
    private final DaoConfig subjectDaoConfig;

    private final IntelligentDao intelligentDao;
    private final SubjectDao subjectDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The shared config is cloned so this session's identity scope is not shared with other
        // sessions built from the same map.
        intelligentDaoConfig = daoConfigMap.get(IntelligentDao.class).clone();
        intelligentDaoConfig.initIdentityScope(type);

        subjectDaoConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectDaoConfig.initIdentityScope(type);
        intelligentDao = new IntelligentDao(intelligentDaoConfig, this);
        subjectDao = new SubjectDao(subjectDaoConfig, this);
        registerDao(Intelligent.class, intelligentDao);
        registerDao(Subject.class, subjectDao);

    }

    /**
     * Empties both identity caches, so the next reads load rows fresh from the database rather
     * than reusing cached entity objects.
     */
    public void clear() {
        intelligentDaoConfig.getIdentityScope().clear();

        subjectDaoConfig.getIdentityScope().clear();
    }

    public IntelligentDao getIntelligentDao() {
        return intelligentDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

}
