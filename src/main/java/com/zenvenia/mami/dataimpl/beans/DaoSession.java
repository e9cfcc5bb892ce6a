/*
 * Holds one DAO per entity for a single session, built from the DaoConfig registry that DaoMaster
 * passes in. The constructor copies each shared config, gives the copy an identity scope of the
 * requested type, builds the DAO around it with this session, and registers that DAO under its
 * entity class so the session's generic entity calls can find it. The DAOs and configs are fixed
 * for the session's life; clear only empties their entity caches.
 */
package com.zenvenia.mami.dataimpl.beans;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity scope that clear
     * empties.
     */
    private final DaoConfig cityInfoBeanDaoConfig;
    private final DaoConfig userBeanDaoConfig;
    private final DaoConfig productBeanDaoConfig;
    private final DaoConfig imageBeanDaoConfig;
    private final DaoConfig topActivityBeanDaoConfig;
    private final DaoConfig productTypeBeanDaoConfig;
    private final DaoConfig commentBeanDaoConfig;
    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig productDictBeanDaoConfig;
    private final DaoConfig buyerAddressBeanDaoConfig;
    private final DaoConfig inquiryBeanDaoConfig;
    private final DaoConfig bussinessBeanDaoConfig;
    private final DaoConfig cMContactBeanDaoConfig;
    private final DaoConfig accountDetailBeanDaoConfig;
    private final DaoConfig getUpTokenBeanDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters below.
     */
    private final CityInfoBeanDao cityInfoBeanDao;
    private final UserBeanDao userBeanDao;
    private final ProductBeanDao productBeanDao;
    private final ImageBeanDao imageBeanDao;
    private final TopActivityBeanDao topActivityBeanDao;
    private final ProductTypeBeanDao productTypeBeanDao;
    private final CommentBeanDao commentBeanDao;
    private final MessageBeanDao messageBeanDao;
    private final ProductDictBeanDao productDictBeanDao;
    private final BuyerAddressBeanDao buyerAddressBeanDao;
    private final InquiryBeanDao inquiryBeanDao;
    private final BussinessBeanDao bussinessBeanDao;
    private final CMContactBeanDao cMContactBeanDao;
    private final AccountDetailBeanDao accountDetailBeanDao;
    private final GetUpTokenBeanDao getUpTokenBeanDao;

    /**
     * daoConfigMap must hold an entry for every one of the fifteen DAO classes; a missing one
     * makes get return null and the following clone call throw a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database, and every DAO built below works on it.
        super(db);

        // Cloning means initIdentityScope changes only this session's copy, so two sessions from
        // one DaoMaster keep separate entity caches.
        cityInfoBeanDaoConfig = daoConfigMap.get(CityInfoBeanDao.class).clone();
        cityInfoBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        productBeanDaoConfig = daoConfigMap.get(ProductBeanDao.class).clone();
        productBeanDaoConfig.initIdentityScope(type);

        imageBeanDaoConfig = daoConfigMap.get(ImageBeanDao.class).clone();
        imageBeanDaoConfig.initIdentityScope(type);

        topActivityBeanDaoConfig = daoConfigMap.get(TopActivityBeanDao.class).clone();
        topActivityBeanDaoConfig.initIdentityScope(type);

        productTypeBeanDaoConfig = daoConfigMap.get(ProductTypeBeanDao.class).clone();
        productTypeBeanDaoConfig.initIdentityScope(type);

        commentBeanDaoConfig = daoConfigMap.get(CommentBeanDao.class).clone();
        commentBeanDaoConfig.initIdentityScope(type);

        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        productDictBeanDaoConfig = daoConfigMap.get(ProductDictBeanDao.class).clone();
        productDictBeanDaoConfig.initIdentityScope(type);

        buyerAddressBeanDaoConfig = daoConfigMap.get(BuyerAddressBeanDao.class).clone();
        buyerAddressBeanDaoConfig.initIdentityScope(type);

        inquiryBeanDaoConfig = daoConfigMap.get(InquiryBeanDao.class).clone();
        inquiryBeanDaoConfig.initIdentityScope(type);

        bussinessBeanDaoConfig = daoConfigMap.get(BussinessBeanDao.class).clone();
        bussinessBeanDaoConfig.initIdentityScope(type);

        cMContactBeanDaoConfig = daoConfigMap.get(CMContactBeanDao.class).clone();
        cMContactBeanDaoConfig.initIdentityScope(type);

        accountDetailBeanDaoConfig = daoConfigMap.get(AccountDetailBeanDao.class).clone();
        accountDetailBeanDaoConfig.initIdentityScope(type);

        getUpTokenBeanDaoConfig = daoConfigMap.get(GetUpTokenBeanDao.class).clone();
        getUpTokenBeanDaoConfig.initIdentityScope(type);

        // Configs must be prepared before this point, since each DAO takes its config, with its
        // identity scope, in its constructor.
        cityInfoBeanDao = new CityInfoBeanDao(cityInfoBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        productBeanDao = new ProductBeanDao(productBeanDaoConfig, this);
        imageBeanDao = new ImageBeanDao(imageBeanDaoConfig, this);
        topActivityBeanDao = new TopActivityBeanDao(topActivityBeanDaoConfig, this);
        productTypeBeanDao = new ProductTypeBeanDao(productTypeBeanDaoConfig, this);
        commentBeanDao = new CommentBeanDao(commentBeanDaoConfig, this);
        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);
        productDictBeanDao = new ProductDictBeanDao(productDictBeanDaoConfig, this);
        buyerAddressBeanDao = new BuyerAddressBeanDao(buyerAddressBeanDaoConfig, this);
        inquiryBeanDao = new InquiryBeanDao(inquiryBeanDaoConfig, this);
        bussinessBeanDao = new BussinessBeanDao(bussinessBeanDaoConfig, this);
        cMContactBeanDao = new CMContactBeanDao(cMContactBeanDaoConfig, this);
        accountDetailBeanDao = new AccountDetailBeanDao(accountDetailBeanDaoConfig, this);
        getUpTokenBeanDao = new GetUpTokenBeanDao(getUpTokenBeanDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic methods can dispatch on
        // an entity's runtime class.
        registerDao(CityInfoBean.class, cityInfoBeanDao);
        registerDao(UserBean.class, userBeanDao);
        registerDao(ProductBean.class, productBeanDao);
        registerDao(ImageBean.class, imageBeanDao);
        registerDao(TopActivityBean.class, topActivityBeanDao);
        registerDao(ProductTypeBean.class, productTypeBeanDao);
        registerDao(CommentBean.class, commentBeanDao);
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(ProductDictBean.class, productDictBeanDao);
        registerDao(BuyerAddressBean.class, buyerAddressBeanDao);
        registerDao(InquiryBean.class, inquiryBeanDao);
        registerDao(BussinessBean.class, bussinessBeanDao);
        registerDao(CMContactBean.class, cMContactBeanDao);
        registerDao(AccountDetailBean.class, accountDetailBeanDao);
        registerDao(GetUpTokenBean.class, getUpTokenBeanDao);
    }
    
    /**
     * Empties only the in-memory entity caches of all fifteen DAOs; database rows stay, and later
     * loads read them again as new objects.
     */
    public void clear() {
        cityInfoBeanDaoConfig.getIdentityScope().clear();
        userBeanDaoConfig.getIdentityScope().clear();
        productBeanDaoConfig.getIdentityScope().clear();
        imageBeanDaoConfig.getIdentityScope().clear();
        topActivityBeanDaoConfig.getIdentityScope().clear();
        productTypeBeanDaoConfig.getIdentityScope().clear();
        commentBeanDaoConfig.getIdentityScope().clear();
        messageBeanDaoConfig.getIdentityScope().clear();
        productDictBeanDaoConfig.getIdentityScope().clear();
        buyerAddressBeanDaoConfig.getIdentityScope().clear();
        inquiryBeanDaoConfig.getIdentityScope().clear();
        bussinessBeanDaoConfig.getIdentityScope().clear();
        cMContactBeanDaoConfig.getIdentityScope().clear();
        accountDetailBeanDaoConfig.getIdentityScope().clear();
        getUpTokenBeanDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for as long as this session lives.
     */
    public CityInfoBeanDao getCityInfoBeanDao() {
        return cityInfoBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public ProductBeanDao getProductBeanDao() {
        return productBeanDao;
    }

    public ImageBeanDao getImageBeanDao() {
        return imageBeanDao;
    }

    public TopActivityBeanDao getTopActivityBeanDao() {
        return topActivityBeanDao;
    }

    public ProductTypeBeanDao getProductTypeBeanDao() {
        return productTypeBeanDao;
    }

    public CommentBeanDao getCommentBeanDao() {
        return commentBeanDao;
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public ProductDictBeanDao getProductDictBeanDao() {
        return productDictBeanDao;
    }

    public BuyerAddressBeanDao getBuyerAddressBeanDao() {
        return buyerAddressBeanDao;
    }

    public InquiryBeanDao getInquiryBeanDao() {
        return inquiryBeanDao;
    }

    public BussinessBeanDao getBussinessBeanDao() {
        return bussinessBeanDao;
    }

    public CMContactBeanDao getCMContactBeanDao() {
        return cMContactBeanDao;
    }

    public AccountDetailBeanDao getAccountDetailBeanDao() {
        return accountDetailBeanDao;
    }

    /**
     * The GET_UP_TOKEN_BEAN rows this DAO handles are keyed by their domain text, not by a row id.
     */
    public GetUpTokenBeanDao getGetUpTokenBeanDao() {
        return getUpTokenBeanDao;
    }

}
