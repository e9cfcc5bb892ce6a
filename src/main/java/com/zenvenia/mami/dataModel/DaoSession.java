/*
 * Builds one database session over an SQLite database that owns a data access object for each of
 * 23 entity types, each with its own copy of configuration and its own identity scope. The
 * constructor copies each shared config from the supplied map, initializes its identity scope with
 * the requested type, builds the matching DAO on that copy, and registers the DAO under its entity
 * class so the base session can route generic calls by entity type. Entities attached to this
 * session reach back through the getters to load related rows. clear() empties every identity
 * scope at once and leaves the database untouched.
 */
package com.zenvenia.mami.dataModel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Every DaoSession built from the same map initializes fresh scopes on its own cloned configs, so
 * the same row loaded through two sessions comes back as two separate objects.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs, one per DAO. Each holds the identity scope that
     * its DAO caches entities in and that clear() empties; all are final and set once in the
     * constructor.
     */
    private final DaoConfig cityModelDaoConfig;
    private final DaoConfig sponsorModelDaoConfig;
    private final DaoConfig addressModelDaoConfig;
    private final DaoConfig activityInfoDaoConfig;
    private final DaoConfig userModelDaoConfig;
    private final DaoConfig labelModelDaoConfig;
    private final DaoConfig productModelDaoConfig;
    private final DaoConfig imageInfoModelDaoConfig;
    private final DaoConfig imageLabelModelDaoConfig;
    private final DaoConfig productCommentDaoConfig;
    private final DaoConfig logisticInfoModelDaoConfig;
    private final DaoConfig presentModelDaoConfig;
    private final DaoConfig postInfoModelDaoConfig;
    private final DaoConfig postOptionDaoConfig;
    private final DaoConfig postHeaderModelDaoConfig;
    private final DaoConfig postSectionDaoConfig;
    private final DaoConfig exchangeRecordModelDaoConfig;
    private final DaoConfig specialTopicModelDaoConfig;
    private final DaoConfig noticeMessageDaoConfig;
    private final DaoConfig userAddressModelDaoConfig;
    private final DaoConfig evaluationDetailModelDaoConfig;
    private final DaoConfig bussinessRecordModelDaoConfig;
    private final DaoConfig bussinessEventModelDaoConfig;

    /**
     * One DAO per entity type, created once per session; every getter call returns the same
     * instance, and attached entities reach these same instances through the session.
     */
    private final CityModelDao cityModelDao;
    private final SponsorModelDao sponsorModelDao;
    private final AddressModelDao addressModelDao;
    private final ActivityInfoDao activityInfoDao;
    private final UserModelDao userModelDao;
    private final LabelModelDao labelModelDao;
    private final ProductModelDao productModelDao;
    private final ImageInfoModelDao imageInfoModelDao;
    private final ImageLabelModelDao imageLabelModelDao;
    private final ProductCommentDao productCommentDao;
    private final LogisticInfoModelDao logisticInfoModelDao;
    private final PresentModelDao presentModelDao;
    private final PostInfoModelDao postInfoModelDao;
    private final PostOptionDao postOptionDao;
    private final PostHeaderModelDao postHeaderModelDao;
    private final PostSectionDao postSectionDao;
    private final ExchangeRecordModelDao exchangeRecordModelDao;
    private final SpecialTopicModelDao specialTopicModelDao;
    private final NoticeMessageDao noticeMessageDao;
    private final UserAddressModelDao userAddressModelDao;
    private final EvaluationDetailModelDao evaluationDetailModelDao;
    private final BussinessRecordModelDao bussinessRecordModelDao;
    private final BussinessEventModelDao bussinessEventModelDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the 23 DAO classes used below,
     * because a missing key makes get return null and the clone call then throws
     * NullPointerException, so no session is built. The same type argument is applied to every
     * config, so all tables in the session use one caching policy.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database handle used by its generic session operations.
        super(db);

        // Cloning first keeps initIdentityScope from changing the map's shared entry, so sessions
        // created later from the same map start from an uncached config and do not share this
        // session's scope.
        cityModelDaoConfig = daoConfigMap.get(CityModelDao.class).clone();
        cityModelDaoConfig.initIdentityScope(type);

        sponsorModelDaoConfig = daoConfigMap.get(SponsorModelDao.class).clone();
        sponsorModelDaoConfig.initIdentityScope(type);

        addressModelDaoConfig = daoConfigMap.get(AddressModelDao.class).clone();
        addressModelDaoConfig.initIdentityScope(type);

        activityInfoDaoConfig = daoConfigMap.get(ActivityInfoDao.class).clone();
        activityInfoDaoConfig.initIdentityScope(type);

        userModelDaoConfig = daoConfigMap.get(UserModelDao.class).clone();
        userModelDaoConfig.initIdentityScope(type);

        labelModelDaoConfig = daoConfigMap.get(LabelModelDao.class).clone();
        labelModelDaoConfig.initIdentityScope(type);

        productModelDaoConfig = daoConfigMap.get(ProductModelDao.class).clone();
        productModelDaoConfig.initIdentityScope(type);

        imageInfoModelDaoConfig = daoConfigMap.get(ImageInfoModelDao.class).clone();
        imageInfoModelDaoConfig.initIdentityScope(type);

        imageLabelModelDaoConfig = daoConfigMap.get(ImageLabelModelDao.class).clone();
        imageLabelModelDaoConfig.initIdentityScope(type);

        productCommentDaoConfig = daoConfigMap.get(ProductCommentDao.class).clone();
        productCommentDaoConfig.initIdentityScope(type);

        logisticInfoModelDaoConfig = daoConfigMap.get(LogisticInfoModelDao.class).clone();
        logisticInfoModelDaoConfig.initIdentityScope(type);

        presentModelDaoConfig = daoConfigMap.get(PresentModelDao.class).clone();
        presentModelDaoConfig.initIdentityScope(type);

        postInfoModelDaoConfig = daoConfigMap.get(PostInfoModelDao.class).clone();
        postInfoModelDaoConfig.initIdentityScope(type);

        postOptionDaoConfig = daoConfigMap.get(PostOptionDao.class).clone();
        postOptionDaoConfig.initIdentityScope(type);

        postHeaderModelDaoConfig = daoConfigMap.get(PostHeaderModelDao.class).clone();
        postHeaderModelDaoConfig.initIdentityScope(type);

        postSectionDaoConfig = daoConfigMap.get(PostSectionDao.class).clone();
        postSectionDaoConfig.initIdentityScope(type);

        exchangeRecordModelDaoConfig = daoConfigMap.get(ExchangeRecordModelDao.class).clone();
        exchangeRecordModelDaoConfig.initIdentityScope(type);

        specialTopicModelDaoConfig = daoConfigMap.get(SpecialTopicModelDao.class).clone();
        specialTopicModelDaoConfig.initIdentityScope(type);

        noticeMessageDaoConfig = daoConfigMap.get(NoticeMessageDao.class).clone();
        noticeMessageDaoConfig.initIdentityScope(type);

        userAddressModelDaoConfig = daoConfigMap.get(UserAddressModelDao.class).clone();
        userAddressModelDaoConfig.initIdentityScope(type);

        evaluationDetailModelDaoConfig = daoConfigMap.get(EvaluationDetailModelDao.class).clone();
        evaluationDetailModelDaoConfig.initIdentityScope(type);

        bussinessRecordModelDaoConfig = daoConfigMap.get(BussinessRecordModelDao.class).clone();
        bussinessRecordModelDaoConfig.initIdentityScope(type);

        bussinessEventModelDaoConfig = daoConfigMap.get(BussinessEventModelDao.class).clone();
        bussinessEventModelDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO is
        // constructed from its config; passing this gives each DAO the session that entities such
        // as EvaluationDetailModel use to reach other DAOs.
        cityModelDao = new CityModelDao(cityModelDaoConfig, this);
        sponsorModelDao = new SponsorModelDao(sponsorModelDaoConfig, this);
        addressModelDao = new AddressModelDao(addressModelDaoConfig, this);
        activityInfoDao = new ActivityInfoDao(activityInfoDaoConfig, this);
        userModelDao = new UserModelDao(userModelDaoConfig, this);
        labelModelDao = new LabelModelDao(labelModelDaoConfig, this);
        productModelDao = new ProductModelDao(productModelDaoConfig, this);
        imageInfoModelDao = new ImageInfoModelDao(imageInfoModelDaoConfig, this);
        imageLabelModelDao = new ImageLabelModelDao(imageLabelModelDaoConfig, this);
        productCommentDao = new ProductCommentDao(productCommentDaoConfig, this);
        logisticInfoModelDao = new LogisticInfoModelDao(logisticInfoModelDaoConfig, this);
        presentModelDao = new PresentModelDao(presentModelDaoConfig, this);
        postInfoModelDao = new PostInfoModelDao(postInfoModelDaoConfig, this);
        postOptionDao = new PostOptionDao(postOptionDaoConfig, this);
        postHeaderModelDao = new PostHeaderModelDao(postHeaderModelDaoConfig, this);
        postSectionDao = new PostSectionDao(postSectionDaoConfig, this);
        exchangeRecordModelDao = new ExchangeRecordModelDao(exchangeRecordModelDaoConfig, this);
        specialTopicModelDao = new SpecialTopicModelDao(specialTopicModelDaoConfig, this);
        noticeMessageDao = new NoticeMessageDao(noticeMessageDaoConfig, this);
        userAddressModelDao = new UserAddressModelDao(userAddressModelDaoConfig, this);
        evaluationDetailModelDao = new EvaluationDetailModelDao(evaluationDetailModelDaoConfig, this);
        bussinessRecordModelDao = new BussinessRecordModelDao(bussinessRecordModelDaoConfig, this);
        bussinessEventModelDao = new BussinessEventModelDao(bussinessEventModelDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session, so a generic session
        // call given, for example, a UserModel instance is routed to userModelDao; each entity
        // class appears exactly once in this list.
        registerDao(CityModel.class, cityModelDao);
        registerDao(SponsorModel.class, sponsorModelDao);
        registerDao(AddressModel.class, addressModelDao);
        registerDao(ActivityInfo.class, activityInfoDao);
        registerDao(UserModel.class, userModelDao);
        registerDao(LabelModel.class, labelModelDao);
        registerDao(ProductModel.class, productModelDao);
        registerDao(ImageInfoModel.class, imageInfoModelDao);
        registerDao(ImageLabelModel.class, imageLabelModelDao);
        registerDao(ProductComment.class, productCommentDao);
        registerDao(LogisticInfoModel.class, logisticInfoModelDao);
        registerDao(PresentModel.class, presentModelDao);
        registerDao(PostInfoModel.class, postInfoModelDao);
        registerDao(PostOption.class, postOptionDao);
        registerDao(PostHeaderModel.class, postHeaderModelDao);
        registerDao(PostSection.class, postSectionDao);
        registerDao(ExchangeRecordModel.class, exchangeRecordModelDao);
        registerDao(SpecialTopicModel.class, specialTopicModelDao);
        registerDao(NoticeMessage.class, noticeMessageDao);
        registerDao(UserAddressModel.class, userAddressModelDao);
        registerDao(EvaluationDetailModel.class, evaluationDetailModelDao);
        registerDao(BussinessRecordModel.class, bussinessRecordModelDao);
        registerDao(BussinessEventModel.class, bussinessEventModelDao);
    }
    
    /**
     * Empties each of the 23 identity scopes so that later loads read current rows instead of
     * returning cached instances. For example, if another session updates a UserModel row, a load
     * through this session keeps returning the stale cached object until clear() runs. Database
     * rows are not changed, and entities already handed out keep their current field values.
     */
    public void clear() {
        cityModelDaoConfig.getIdentityScope().clear();
        sponsorModelDaoConfig.getIdentityScope().clear();
        addressModelDaoConfig.getIdentityScope().clear();
        activityInfoDaoConfig.getIdentityScope().clear();
        userModelDaoConfig.getIdentityScope().clear();
        labelModelDaoConfig.getIdentityScope().clear();
        productModelDaoConfig.getIdentityScope().clear();
        imageInfoModelDaoConfig.getIdentityScope().clear();
        imageLabelModelDaoConfig.getIdentityScope().clear();
        productCommentDaoConfig.getIdentityScope().clear();
        logisticInfoModelDaoConfig.getIdentityScope().clear();
        presentModelDaoConfig.getIdentityScope().clear();
        postInfoModelDaoConfig.getIdentityScope().clear();
        postOptionDaoConfig.getIdentityScope().clear();
        postHeaderModelDaoConfig.getIdentityScope().clear();
        postSectionDaoConfig.getIdentityScope().clear();
        exchangeRecordModelDaoConfig.getIdentityScope().clear();
        specialTopicModelDaoConfig.getIdentityScope().clear();
        noticeMessageDaoConfig.getIdentityScope().clear();
        userAddressModelDaoConfig.getIdentityScope().clear();
        evaluationDetailModelDaoConfig.getIdentityScope().clear();
        bussinessRecordModelDaoConfig.getIdentityScope().clear();
        bussinessEventModelDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns a field fixed in the constructor, so none returns null and repeated
     * calls yield the same DAO object.
     */
    public CityModelDao getCityModelDao() {
        return cityModelDao;
    }

    public SponsorModelDao getSponsorModelDao() {
        return sponsorModelDao;
    }

    public AddressModelDao getAddressModelDao() {
        return addressModelDao;
    }

    public ActivityInfoDao getActivityInfoDao() {
        return activityInfoDao;
    }

    public UserModelDao getUserModelDao() {
        return userModelDao;
    }

    public LabelModelDao getLabelModelDao() {
        return labelModelDao;
    }

    public ProductModelDao getProductModelDao() {
        return productModelDao;
    }

    public ImageInfoModelDao getImageInfoModelDao() {
        return imageInfoModelDao;
    }

    public ImageLabelModelDao getImageLabelModelDao() {
        return imageLabelModelDao;
    }

    public ProductCommentDao getProductCommentDao() {
        return productCommentDao;
    }

    public LogisticInfoModelDao getLogisticInfoModelDao() {
        return logisticInfoModelDao;
    }

    public PresentModelDao getPresentModelDao() {
        return presentModelDao;
    }

    public PostInfoModelDao getPostInfoModelDao() {
        return postInfoModelDao;
    }

    public PostOptionDao getPostOptionDao() {
        return postOptionDao;
    }

    public PostHeaderModelDao getPostHeaderModelDao() {
        return postHeaderModelDao;
    }

    public PostSectionDao getPostSectionDao() {
        return postSectionDao;
    }

    public ExchangeRecordModelDao getExchangeRecordModelDao() {
        return exchangeRecordModelDao;
    }

    public SpecialTopicModelDao getSpecialTopicModelDao() {
        return specialTopicModelDao;
    }

    public NoticeMessageDao getNoticeMessageDao() {
        return noticeMessageDao;
    }

    public UserAddressModelDao getUserAddressModelDao() {
        return userAddressModelDao;
    }

    public EvaluationDetailModelDao getEvaluationDetailModelDao() {
        return evaluationDetailModelDao;
    }

    public BussinessRecordModelDao getBussinessRecordModelDao() {
        return bussinessRecordModelDao;
    }

    public BussinessEventModelDao getBussinessEventModelDao() {
        return bussinessEventModelDao;
    }

}
