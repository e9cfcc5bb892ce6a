/*
 * Builds two greenDAO schemas in memory and writes their entity and DAO sources under
 * ../app/src/main/java. main calls one builder per table. Each builder adds an entity to the
 * schema it is given, declares its columns in order, and links to entities built earlier through
 * foreign-key String columns. Builders that return a TempSaveBean hand back an entity plus the
 * property a parent's to-many list should match on. The user, label, image-info and product
 * builders keep their first result in static fields, so the order of calls in main decides which
 * call actually creates those entities.
 */
package pl.pritavio.eu;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Has only static members, so one run of main is one generation pass. The four cached builders
 * keep their results for the life of the JVM. Any later call to them, even with a different
 * Schema, gets the entities already created in the first schema.
 */
public class MyDaoGenerator {
	//本地数据库版本号
    final static int DB_VERSION_CURRENT = 71;
    final static int THIRD_DB_VERSION = 8;
    // Builders reached from several places build their entity once; later calls get the same one.
    static TempSaveBean builtUser, builtLabel, builtImageInfo, builtProduct;
	/**
	 * Builders run in dependency order. City, sponsor and address come first because later
	 * builders take them as to-one targets. The user must be built before the product, because
	 * gGetProductModel calls gGetUserModel again and expects the cached UserModel rather than a
	 * new one. Each schema is generated only after all of its entities and relations have been
	 * added, because generateAll renders whatever the schema holds at that moment.
	 */
	public static void main(String[] args) throws Exception {
		// 数据库版本及生成实体所在的包
       Schema schema = new Schema(DB_VERSION_CURRENT, "com.zenvenia.mami.dataModel");
       //区域信息
       Entity cityInfo =  gGetCityModel(schema);
       //赞助商Entity
       Entity sponsorInfo = gGetSponsorModel(schema);
       //用户地址
       Entity addressInfo = gGetAddressModel(schema);
       //关联活动信息和城市信息
       Entity activityInfo = gGetActivityInfo(schema,cityInfo);
       //用户Entity信息
       TempSaveBean  userBean = gGetUserModel(schema,cityInfo,addressInfo);
       // Only the entity is needed here. The bean's property (the userCode key) is read later,
       // when gGetProductModel calls gGetUserModel again and uses it for its praiseUsers list.
       Entity userInfo = userBean.entity;
       //商品信息表
       TempSaveBean productBean = gGetProductModel(schema,cityInfo,activityInfo,userInfo,addressInfo);
       // main keeps only the entity. gGetSpecialTopicModel calls gGetProductModel itself and gets
       // this same cached bean back, including the productCode property it needs for its products
       // list.
       Entity productInfo = productBean.entity;
       //物流信息
       Entity logisticInfo = gGetLogisticInfoModel(schema);
       //礼品信息表
        Entity presentInfo = gGetPresentModel(schema,sponsorInfo);
        //帖子信息
        Entity postInfo = gGetPostInfoModel(schema,userInfo);
        //帖子头信息
        gGetPostHeaderModel(schema,postInfo);
        //帖子板块信息
        gGetPostSectionModel(schema);
        //兑换记录表
        gGetExchangeRecordModel(schema,userInfo,presentInfo);
        //专题信息表
        gGetSpecialTopicModel(schema,userInfo,activityInfo,addressInfo,cityInfo);
        //消息表
        gGetNoticeMessage(schema,userInfo);
        //用户地址信息
        Entity userAddress = gGetUserAddressModel(schema,addressInfo,userInfo);
        //商品评价信息
        Entity evaluationDetail = gGetEvaluationDetailModel(schema,userInfo,productInfo);
        //商品交易信息
        gGetBussinessRecordModel(schema,userInfo,productInfo,logisticInfo,userAddress,evaluationDetail);
        // 生成代码
        new DaoGenerator().generateAll(schema,"../app/src/main/java");

        // The older cache schema used by db.DBHelper, at the same version
        Schema beans = new Schema(DB_VERSION_CURRENT, "com.zenvenia.mami.dataimpl.beans");
        // Every entity for the second schema is built by its own g*Bean builder. None of the
        // cached g*Model builders is called for this schema, so their static fields cannot leak
        // first-schema entities into it.
        gCityInfoBean(beans);
        // UserBean is returned because the product, comment, message, inquiry, business and
        // contact beans all point at it with to-one links. It must exist before any of them is
        // built.
        Entity userBeanInfo = gUserBean(beans);
        // gProductBean also creates ImageBean through gImagebean and attaches it as the product's
        // imgs list. ImageBean therefore is not added separately in this list.
        gProductBean(beans,userBeanInfo);
        gTopActivityBean(beans);
        gProductTypeBean(beans);
        // Comment, message, inquiry, business and contact beans receive the same UserBean entity,
        // so all their seller, sender or user getters resolve against the t_user table.
        gCommentBean(beans,userBeanInfo);
        gMessageBean(beans,userBeanInfo);
        gProductDictBean(beans);
        gBuyerAddress(beans);
        // The same UserBean is reused here for the inquiry's senderModel link. Only one UserBean
        // is ever added to this schema.
        gInquiryBean(beans,userBeanInfo);
        gBussinessBean(beans,userBeanInfo);
        gContactBean(beans,userBeanInfo);
        gAccountDetail(beans);
        gGetUpTokenBean(beans);
        // Writes the second schema to the same output root. Its package differs from the first, so
        // its DaoMaster, DaoSession and DAO classes land in a separate package directory and do
        // not replace the first schema's files.
        new DaoGenerator().generateAll(beans,"../app/src/main/java");
    }

    /**
     * 遍历对象声明的字段，目前不生成任何参数，始终返回 null
     * @param object
     * @return
     */
    public static HashMap<String,Object> packagePostHashMapParams(Object object){
        //得到类对象
        Class userCla = (Class) object.getClass();
        // Walks the object's declared fields one by one, makes each one readable and reads its
        // current value. Fields whose value is null are passed over, and so are names equal to the
        // empty string.
        HashMap<String, Object> map =  new HashMap<>();
        /*得到类中的所有属性集合*/
        Field[] fs = userCla.getDeclaredFields();
        for(int i = 0 ; i < fs.length; i++){
            Field f = fs[i];
            // setAccessible(true) lets f.get read private fields. If a read still fails, the
            // IllegalAccessException is caught inside the loop, so the remaining fields are still
            // visited.
            f.setAccessible(true); //设置些属性是可以访问的
            try {
                Class fildType = f.getType();
                if(null != fildType){
                    Object fildObject = f.get(object);
                    if(null != fildObject){
                        String fildName = f.getName();
                        if(null != fildName){
                            if(fildName.equals("")){
                                continue;
                            }

                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    //广告entity
    private static void gGetBannerModel(Schema schema){
        // Banner table m_bannner with an int bannerId primary key. It has no relations to other
        // entities and is not returned to its caller.
        Entity bannerInfo = schema.addEntity("BannerModel");
        bannerInfo.implementsSerializable();

        bannerInfo.setTableName("m_bannner");
        // bannerId and items are notNull ints, so greenDAO generates them as primitive int fields.
        // All other banner properties are nullable Strings, including the time and status fields.
        bannerInfo.addIntProperty("bannerId").primaryKey().notNull();
        bannerInfo.addStringProperty("bannerCode");//广告code
        bannerInfo.addStringProperty("bannerTitle");
        bannerInfo.addStringProperty("bannerDesc");
        bannerInfo.addStringProperty("bannerImageUrl");
        bannerInfo.addStringProperty("bannerMessageImageUrl");//消息图标
        bannerInfo.addStringProperty("bannerDispayType");//展示类型
        bannerInfo.addStringProperty("bannerType");//广告类型
        bannerInfo.addStringProperty("bannerSourceCode");//来源编号
        bannerInfo.addStringProperty("bannerSourceUrl");//来源链接
        bannerInfo.addStringProperty("bannerAddTime");
        bannerInfo.addStringProperty("bannerAdder");
        bannerInfo.addStringProperty("bannerStatus");//广告状态
        bannerInfo.addStringProperty("bannerEventType");//事件类型
        bannerInfo.addIntProperty("items").notNull();//顺序
        bannerInfo.addStringProperty("bannerBelog");//所属终端
    }
    //活动信息entity
    private static Entity gGetActivityInfo(Schema schemal,Entity city){
        // ActivityInfo is keyed by a String activityCode and links to the city entity three times.
        // Province, city and area each have their own column and their own to-one getter, and all
        // three resolve against CityModel's cityCode key.
        Entity activityInfo = schemal.addEntity("ActivityInfo");
        activityInfo.implementsSerializable();

        activityInfo.setTableName("m_activity");
        // A String primary key means callers must supply activityCode themselves. It is the value
        // a product's activity_greenid column must hold for getActivityInfo() to find this row.
        activityInfo.addStringProperty("activityCode").primaryKey();
        activityInfo.addStringProperty("activityTitle");
        activityInfo.addStringProperty("activityDesc");
        activityInfo.addStringProperty("activityUrl");
        activityInfo.addStringProperty("activityImage");
        activityInfo.addStringProperty("shareUrl");
        activityInfo.addStringProperty("shareIcon");
        activityInfo.addStringProperty("activityBeginTime");
        activityInfo.addStringProperty("activityEndTime");
        activityInfo.addIntProperty("activityStatus").notNull();
        activityInfo.addIntProperty("activityMaxNum").notNull();
        activityInfo.addStringProperty("createTime");
        activityInfo.addStringProperty("createUser");

        // getProperty() turns the chained builder into the Property that addToOne needs. All three
        // columns are captured here and wired to CityModel only at the end of the method.
        Property activityProvinceProperty = activityInfo.addStringProperty("province_greenid").getProperty();
        Property activityCityProperty =activityInfo.addStringProperty("city_greenid").getProperty();
        Property activityAreaProperty = activityInfo.addStringProperty("area_greenid").getProperty();
        activityInfo.addIntProperty("shareNums").notNull();
        activityInfo.addIntProperty("commentNums").notNull();
        activityInfo.addIntProperty("favorateNum").notNull();
        activityInfo.addStringProperty("pyCode");
        activityInfo.addStringProperty("wbCode");
        activityInfo.addStringProperty("activityComments");
        activityInfo.addStringProperty("activityRules");
        // The three addToOne calls share the city target but use different columns and names. For
        // example, getActivityCity() loads the CityModel whose cityCode equals this row's
        // city_greenid value.
        activityInfo.addToOne(city,activityProvinceProperty,"activityProvince");
        activityInfo.addToOne(city,activityCityProperty,"activityCity");
        activityInfo.addToOne(city,activityAreaProperty,"activityArea");
        return activityInfo;
    }

    //城市及区域表
    private static  Entity gGetCityModel(Schema schemal){
        // CityModel is the single to-one target for every province, city and area link in the
        // first schema. Its String cityCode is the key those *_greenid columns must hold.
        Entity cityInfo = schemal.addEntity("CityModel");
        cityInfo.implementsSerializable();

        cityInfo.setTableName("m_city");
        // Any level of region uses this one key space. A province and a city are told apart only
        // by their data, not by separate tables.
        cityInfo.addStringProperty("cityCode").primaryKey();
        cityInfo.addStringProperty("cityName");
        cityInfo.addStringProperty("cityDesc");
        cityInfo.addStringProperty("cityStatus");
        cityInfo.addStringProperty("hotNo");
        cityInfo.addStringProperty("bigImageUrl");
        cityInfo.addStringProperty("smallImageUrl");
        cityInfo.addStringProperty("remark");
        cityInfo.addStringProperty("pyCode");
        cityInfo.addStringProperty("wbCode");
        cityInfo.addStringProperty("diyCode");
        // parentCode is a plain String column, not a declared relation. Walking from a city up to
        // its province has to be done by querying on this value.
        cityInfo.addStringProperty("parentCode");
        cityInfo.addIntProperty("isDeleted").notNull();
        cityInfo.addStringProperty("createDate");
        //城市英文名
        cityInfo.addStringProperty("englishName");
        //经纬度
        cityInfo.addStringProperty("longtitude");
        cityInfo.addStringProperty("latitude");
        return cityInfo;
    }

    //标签Model
    private static  TempSaveBean gGetLabelModel(Schema schemal){
        // The guard runs before addEntity, so a second caller never adds another LabelModel to the
        // schema. gGetUserModel calls first in a run and gGetPostInfoModel second, and both must
        // see the same label table.
        if (builtLabel != null) return builtLabel;
        // LabelModel is the shared target of two lists: the user's userLabels and the post's
        // postLabels. Both lists are keyed through the labelCode property returned in the bean.
        Entity labelInfo = schemal.addEntity("LabelModel");
        labelInfo.implementsSerializable();

        labelInfo.setTableName("m_label");
        // This primary-key Property is what the bean returns, so it becomes the target column of
        // every to-many list built on LabelModel.
        Property l_labelCode = labelInfo.addStringProperty("labelCode").primaryKey().getProperty();
        labelInfo.addStringProperty("labelText");
        labelInfo.addIntProperty("labelUseNum").notNull();
        labelInfo.addStringProperty("labelAddTime");
        labelInfo.addStringProperty("labelAdder");
        labelInfo.addStringProperty("labelType");
        labelInfo.addIntProperty("labelStatus").notNull();
        labelInfo.addIntProperty("isHotLabel").notNull();

        // The chained assignment stores the bean in builtLabel before the method returns. The next
        // caller then gets the same entity and property objects, not just an equal-looking copy.
        TempSaveBean myBean = builtLabel = new TempSaveBean();
        myBean.entity = labelInfo;
        myBean.property = l_labelCode;
        return myBean;
    }
    //消息表
    private static void gGetNoticeMessage(Schema schemal,Entity userInfo){
        // NoticeMessage keyed by messageCode, with sender and receiver columns that both point at
        // the user entity passed in from main.
        Entity noticeInfo = schemal.addEntity("NoticeMessage");
        noticeInfo.implementsSerializable();

        noticeInfo.setTableName("m_noticemessage");//消息编号
        noticeInfo.addStringProperty("messageCode").primaryKey();
        noticeInfo.addStringProperty("messageTitle");//标题
        noticeInfo.addIntProperty("messageType").notNull();//消息类型
        noticeInfo.addStringProperty("messageContent");//发送内容
        // The sender column is kept as a Property because addToOne at the end needs it. The
        // receiver column is kept the same way.
        Property senderProperty = noticeInfo.addStringProperty("sender").getProperty();//消息发送者
        noticeInfo.addStringProperty("sendTime");//发送时间
        noticeInfo.addStringProperty("imageUrl");//消息图片
        // Sender and receiver are both String user keys. Using two relation names produces two
        // separate getters, getSenderUser() and getReceiveUser(), on the same target.
        Property receiverProperty = noticeInfo.addStringProperty("receiver").getProperty();//消息接收者
        noticeInfo.addIntProperty("isRead").notNull();//消息是否已读
        noticeInfo.addStringProperty("requestJson");//请求信息
        noticeInfo.addStringProperty("returnJson");//返回信息
        noticeInfo.addStringProperty("createTime");//消息创建时间
        noticeInfo.addStringProperty("sourceCode");//来源编号
        noticeInfo.addStringProperty("pushMessage");//推送信息

        // Both links resolve against the user entity's userCode primary key. A message whose
        // sender column is set loads that UserModel when getSenderUser() is called.
        noticeInfo.addToOne(userInfo,senderProperty,"senderUser");
        noticeInfo.addToOne(userInfo,receiverProperty,"receiveUser");
    }
    //地址信息
    private static Entity gGetAddressModel(Schema schemal){
        // AddressModel is keyed by provinceCode, not by a per-address code. The user, product and
        // user-address builders link to it through address_greenid, so those columns must hold a
        // provinceCode value to resolve.
        Entity addressInfo = schemal.addEntity("AddressModel");
        addressInfo.implementsSerializable();

        addressInfo.setTableName("m_address");
        addressInfo.addStringProperty("countryCode");
        addressInfo.addStringProperty("countryName");
        // The key is declared in the middle of the column list. Column order in the generated
        // table still follows the order of the add calls, so countryCode and countryName come
        // before it.
        addressInfo.addStringProperty("provinceCode").primaryKey();
        addressInfo.addStringProperty("provinceName");
        addressInfo.addStringProperty("cityCode");
        addressInfo.addStringProperty("cityName");
        addressInfo.addStringProperty("areaCode");
        addressInfo.addStringProperty("areaName");
        addressInfo.addStringProperty("detailAddress");
        return addressInfo;
    }

    //快递信息
    private  static Entity gGetLogisticInfoModel(Schema schemal){
        // LogisticInfoModel is keyed by logisticCode and has no outgoing relations. main hands it
        // to gGetBussinessRecordModel, whose logistic column holds this key.
        Entity logisticInfo = schemal.addEntity("LogisticInfoModel");
        logisticInfo.implementsSerializable();
        //快递Code
        logisticInfo.setTableName("m_logisticinfo");
        // The setTableName call sits under the Code comment above it. The key declared here is
        // what BussinessRecordModel.getLogisticInfo() loads by.
        logisticInfo.addStringProperty("logisticCode").primaryKey();
        //快递name
        logisticInfo.addStringProperty("logisticName");
        //快递info
        logisticInfo.addStringProperty("logisticIconUrl");
        //快递info
        logisticInfo.addStringProperty("logisticMiniUrl");
        //快递info
        logisticInfo.addStringProperty("logisticMiniWebUrl");
        //快递desc
        logisticInfo.addStringProperty("logisticDesc");
        //功能code
        logisticInfo.addStringProperty("logisticPyCode");
        //快递status
        logisticInfo.addIntProperty("logisticStatus").notNull();
        //添加时间
        logisticInfo.addStringProperty("logisticAddTime");
        //添加人code
        logisticInfo.addStringProperty("logisticAddUserCode");
        // The returned entity is used only as a to-one target, so no TempSaveBean is needed here.
        return logisticInfo;
    }
    //用户地址表
    private static  Entity  gGetUserAddressModel(Schema schemal,Entity address,Entity user){
        // UserAddressModel has two to-one links, one to AddressModel and one to the user. main
        // passes the result to gGetBussinessRecordModel, where it becomes the receiveAddress
        // target.
        Entity userAddress = schemal.addEntity("UserAddressModel");
        userAddress.implementsSerializable();

        userAddress.setTableName("m_useraddress");//地址编号
        userAddress.addStringProperty("addressCode").primaryKey();
         // The user column holds a userCode and resolves through getUserInfo(). The
         // address_greenid column holds an AddressModel key, which is its provinceCode.
         Property userProperty = userAddress.addStringProperty("user").getProperty();
        userAddress.addStringProperty("receiver");
        userAddress.addStringProperty("receiverPhone");
         // Receiver name and phone are stored on this row itself, while the region comes from the
         // linked AddressModel and the street part from addressLine.
         Property addressProperty =  userAddress.addStringProperty("address_greenid").getProperty();
        userAddress.addStringProperty("addressLine");//地址部分
        userAddress.addStringProperty("addressComments");//地址备注
        userAddress.addIntProperty("isDefault").notNull();//是否默认地址
        userAddress.addIntProperty("addressStatus").notNull();//地址状态
        // Both to-one calls come after all columns are declared. This works because the Property
        // objects were already captured into locals.
        userAddress.addToOne(address,addressProperty,"address");
        userAddress.addToOne(user,userProperty, "userInfo");
        return userAddress;
    }
    //商品讨论信息<一对多>
    private static TempSaveBean gGetCommentModel(Schema schemal,Entity user){
        // ProductComment is built without a cache because its only caller, gGetProductModel, runs
        // its body once per run. A second call would add a second ProductComment entity.
        Entity comment = schemal.addEntity("ProductComment");
        comment.implementsSerializable();

        comment.setTableName("m_productcomment");
        // The comment's own key. The product's "productComments" relation is built on the
        // productCode column below.
        Property c_commentCode = comment.addStringProperty("commentCode").primaryKey().getProperty();
        // Two columns point at the user entity: user (the author) and commented_user. They become
        // getUserInfo() and getCommentedUserInfo() at the end.
        Property commentUserProperty = comment.addStringProperty("user").getProperty();
        comment.addStringProperty("commentDesc");//评论内容
        // commentedId is a notNull int, so it is a primitive field that defaults to 0. This is
        // unlike commentedCode, a nullable String.
        comment.addIntProperty("commentedId").notNull();
        // This column, not the primary key, is what the bean returns. The product's
        // productComments list therefore holds the comments whose productCode equals the product's
        // key.
        Property c_productCode = comment.addStringProperty("productCode").getProperty();//商品code
        comment.addStringProperty("commentTime");//评论时间
        comment.addStringProperty("longitude");
        comment.addStringProperty("latitude");
        comment.addStringProperty("commentedCode");//对其点评人员
        Property commentedUserProperty = comment.addStringProperty("commented_user").getProperty();
        comment.addIntProperty("commentStatus").notNull();//评论状态

        // Both links use the user entity passed in by gGetProductModel, which is the cached
        // UserModel from main.
        comment.addToOne(user,commentUserProperty,"userInfo");
        comment.addToOne(user,commentedUserProperty,"commentedUserInfo");

        TempSaveBean myBean = new TempSaveBean();
        myBean.entity = comment;
        // Returning the foreign-key column here is what makes the caller's addToMany a one-to-many
        // keyed on productCode.
        myBean.property = c_productCode;
        return myBean;
    }
    //用户Entity信息表
    private static TempSaveBean gGetUserModel(Schema schemal,Entity city,Entity address){
        // The cached user is returned before any column is added. For this reason the city and
        // address arguments take effect only on the first call, which main makes with the first
        // schema's CityModel and AddressModel.
        if (builtUser != null) return builtUser;

        // UserModel maps to table m_user. Its userCode key is the target of every user link in the
        // first schema.
        Entity user  = schemal.addEntity("UserModel");
        user.setTableName("m_user");

        user.implementsSerializable();
    //用户code
      Property u_userCode =  user.addStringProperty("userCode").primaryKey().getProperty();
        //用户编号
        user.addStringProperty("serial");
        //用户昵称
        user.addStringProperty("userName");
        //用户密码
        user.addStringProperty("password");
        //真实姓名
        user.addStringProperty("realName");
        //昵称
        user.addStringProperty("nickName");
        //头像
        user.addStringProperty("imageIcon");
        //邮箱
        user.addStringProperty("email");
        //qq
        user.addStringProperty("qqNumber");
        //webchat
        user.addStringProperty("weChat");
        //手机号
        user.addStringProperty("mobilePhone");
        //sina
        user.addStringProperty("sinaWeiBo");
        //腾讯微博
        user.addStringProperty("qqWeiBo");
        //用户状态
        user.addIntProperty("userStatus").notNull();
        //性别
        user.addStringProperty("sex");
        //生日
        user.addStringProperty("birthday");

        //各级地址
        Property userProvincedProperty = user.addStringProperty("province_greenid").getProperty();
        // Province, city and area each get a column that holds a CityModel key. They are wired to
        // CityModel after all columns are declared.
        Property cityProperty = user.addStringProperty("city_greenid").getProperty();
        Property areaProperty = user.addStringProperty("area_greenid").getProperty();
        //支付宝
        user.addStringProperty("alipay");
        //用户等级
        user.addStringProperty("userGrade");
        //签名
        user.addStringProperty("personalSign");
        //注册时间
        user.addStringProperty("registerDate");
        //注册途径
        user.addStringProperty("registerSource");

        //成交数
        user.addIntProperty("soldNum");
        //购买数
        user.addIntProperty("boughtNum");
        //发布商品数
        user.addIntProperty("sellingNum");
        //收藏
        user.addIntProperty("favoritedNum");
        //分享数
        user.addIntProperty("shareNum");
        //环信用户名
        user.addStringProperty("easeMobUser");
        //注册经度(string)
        user.addStringProperty("registerLongitude");
        //注册纬度(string)
        user.addStringProperty("registerLatitude");

        //微信昵称
        user.addStringProperty("weixinNickName");
        //微信头像
        user.addStringProperty("weixinIcon");
        //微信省份
        user.addStringProperty("weixinProvinceName");
        //微信城市
        user.addStringProperty("weixinCityName");
        //可用余额
        user.addFloatProperty("availableBalance");
        //冻结资金
        user.addFloatProperty("blockBalance");
        //用户总积分
        user.addFloatProperty("points");
        //收款账号
        user.addStringProperty("colletionAccount");
        //备注
        user.addStringProperty("comments");
        //终端类型
        user.addStringProperty("osType");
        //是否已关注
        user.addIntProperty("isAttention").notNull();
        //关注数
        user.addIntProperty("attentionNum").notNull();
        //被关注数
        user.addIntProperty("attentionedNum").notNull();
        //好友数
        user.addIntProperty("friendNum").notNull();

        //今天是否签到
        user.addIntProperty("isSignedToday").notNull();
        //连续签到天数
        user.addIntProperty("signDays").notNull();

        //用户总积分
        user.addFloatProperty("userTotalPoints").notNull();

        //积分等级
        user.addStringProperty("userPointGrade");

        //距下一等级还差的积分
        user.addFloatProperty("nextGradeShortPoints").notNull();
        //用户的评价总数
        user.addIntProperty("evaluateNum").notNull();
        //宝宝姓名
        user.addStringProperty("babyName");
        //宝宝生日
        user.addStringProperty("babyBirthday");
        //宝宝性别
        user.addStringProperty("babySex");
        //宝宝年龄str
        user.addStringProperty("babyAgeStr");
        //预产期
        user.addStringProperty("pregnantDate");
        //怀孕类型
        user.addStringProperty("pregnantType");

        // address_greenid is added after the plain columns. Generated column order follows the add
        // calls, so it is the last user column.
        Property addressProperty = user.addStringProperty("address_greenid").getProperty();

        // All four links are to-ones. For example, getCity() loads the CityModel whose cityCode
        // equals this user's city_greenid, and getAddress() loads the AddressModel keyed by
        // address_greenid.
        user.addToOne(city,userProvincedProperty,"province");
        user.addToOne(city,cityProperty,"city");
        user.addToOne(city,areaProperty,"area");
        user.addToOne(address,addressProperty,"address");

        //用户-标签关联表
        TempSaveBean userLabels = gGetLabelModel(schemal);
        // In a normal run this is the first call to gGetLabelModel, so LabelModel is created here.
        // gGetPostInfoModel later receives the same cached entity.
        Entity label = userLabels.entity;
        Property labelProperty = userLabels.property;
        // Generates getUserLabels(). It is keyed through the label property the label bean
        // returned, and the user's primary key is the source side.
        user.addToMany(label,labelProperty,"userLabels");

        // The cache is set only after every relation is added. A recursive call back into
        // gGetUserModel before this point would not be caught by the guard, and none of the
        // callees makes one.
        TempSaveBean myBean = builtUser = new TempSaveBean();
        myBean.entity = user;
        myBean.property = u_userCode;
        return myBean;

    };
    //帖子选项<一对多>
    public static TempSaveBean gGetPostOptionModel(final Schema schemal) {
        // PostOption has no cache. Its only caller is gGetPostInfoModel, which main calls once, so
        // one PostOption entity is added per run.
        Entity postOption = schemal.addEntity("PostOption");
        postOption.implementsSerializable();

        postOption.setTableName("m_postoption");
        // The option's own key. postCode is returned as the target property of "postOptions".
        Property o_postOptionCode = postOption.addStringProperty("postOptionCode").primaryKey().getProperty();
        // postCode is returned instead of the primary key. The post's postOptions list therefore
        // holds the options whose postCode equals the post's key.
        Property o_postCode = postOption.addStringProperty("postCode").getProperty();
        postOption.addStringProperty("postOptionBriefDesc");
        postOption.addStringProperty("postOptionComment");
        postOption.addStringProperty("postOptionTime");
        postOption.addStringProperty("postOptionStatus");
        postOption.addIntProperty("postOptionSumCount").notNull();
        postOption.addStringProperty("postOptionImageUrl");
        postOption.addIntProperty("isChoose").notNull();

        TempSaveBean myBean = new TempSaveBean();
        myBean.entity = postOption;
        // The bean's property is the foreign-key column, the same pattern the comment, image-label
        // and event builders follow.
        myBean.property = o_postCode;
        return myBean;
    }

    //图片信息<一对多>
    public static  TempSaveBean gGetImageInfoModel(final Schema schemal){
        // The cache matters twice here. Both product and post attach an imageInfos list to this
        // entity. Building it also calls the uncached gGetImageInfoLabelModel, so this guard is
        // also what keeps ImageLabelModel from being added twice.
        if (builtImageInfo != null) return builtImageInfo;
        // ImageInfoModel maps to m_imageinfo. In a normal run it is first built from
        // gGetProductModel, because main builds products before posts.
        Entity imageInfo = schemal.addEntity("ImageInfoModel");
        imageInfo.implementsSerializable();
        imageInfo.setTableName("m_imageinfo");
        //图片code
        Property i_imageCode =  imageInfo.addStringProperty("imageCode").primaryKey().getProperty();
        //图片类型
        imageInfo.addStringProperty("imageType");
        //来源code
        imageInfo.addStringProperty("sourceCode");
        //图片基本地址info
        imageInfo.addStringProperty("imageUrl");
        //图片状态
        imageInfo.addIntProperty("imageStatus").notNull();
        //添加时间
        imageInfo.addStringProperty("imageAddTime");
        //添加人
        imageInfo.addStringProperty("imageAdder");

        // ImageLabelModel is created as part of the first image-info build and never elsewhere.
        TempSaveBean labelModel = gGetImageInfoLabelModel(schemal);
        Entity label = labelModel.entity;
        Property property = labelModel.property;
        // Generates getImageInfoLabels(), keyed through the label's imageCode property.
        imageInfo.addToMany(label,property,"imageInfoLabels");

        // Cached after the imageInfoLabels relation is in place, so later callers get an entity
        // that already carries that list.
        TempSaveBean myBean = builtImageInfo = new TempSaveBean();
        myBean.entity = imageInfo;
        myBean.property = i_imageCode;
        return myBean;
    }

    //图片标签信息
    public static  TempSaveBean gGetImageInfoLabelModel(final Schema schemal){
        // ImageLabelModel stores one tag placed on an image. It is keyed by labelCode, and the
        // bean returns its imageCode column.
        Entity imageLabel = schemal.addEntity("ImageLabelModel");
        imageLabel.implementsSerializable();

        imageLabel.setTableName("m_imagelabel");
        //标签code
        Property l_labelCode = imageLabel.addStringProperty("labelCode").primaryKey().getProperty();
        //图片code
        Property l_imageCode = imageLabel.addStringProperty("imageCode").getProperty();
        //label x
        imageLabel.addFloatProperty("labelX").notNull();
        //label y
        imageLabel.addFloatProperty("labelY").notNull();
        //图片原始尺寸
        imageLabel.addFloatProperty("originalSize").notNull();
        //标签文本内容
        imageLabel.addStringProperty("labelText");
        //marketWidth
        imageLabel.addFloatProperty("proportionX").notNull();
        //marketHeight
        imageLabel.addFloatProperty("proportionY").notNull();
        //标签类型（发布、其他）
        imageLabel.addIntProperty("labelType").notNull();
        //添加方向
        imageLabel.addIntProperty("orientation").notNull();

        // The bean carries imageCode, so ImageInfoModel's imageInfoLabels list holds the labels
        // whose imageCode equals the image's key.
        TempSaveBean myBean = new TempSaveBean();
        myBean.entity = imageLabel;
        // Returning the foreign key rather than l_labelCode is what makes the list one-to-many
        // from image to labels.
        myBean.property = l_imageCode;
        return myBean;
    }

    //帖子信息
    public static Entity gGetPostInfoModel(final Schema schemal,Entity user){
        // PostInfoModel has one to-one to its author and three to-many lists. The label and
        // image-info entities come from cached builders; PostOption is built fresh here.
        Entity postInfo = schemal.addEntity("PostInfoModel");
        postInfo.implementsSerializable();

        postInfo.setTableName("m_postinfo");
        //帖子编号
        postInfo.addStringProperty("postCode").primaryKey();
        //发帖人
        Property postUserProperty = postInfo.addStringProperty("user").getProperty();
        //帖子标题
        postInfo.addStringProperty("postTitle");
        //话题标签
        postInfo.addStringProperty("postTopicLabel");
        //帖子内容详情
        postInfo.addStringProperty("postDetail");
        //板块编号
        postInfo.addStringProperty("sectionCode");
        //是否置顶
        postInfo.addIntProperty("isSetTop").notNull();
        //浏览量
        postInfo.addIntProperty("postBrowseNums").notNull();
        //评论数
        postInfo.addIntProperty("postCommentNums").notNull();
        //收藏数
        postInfo.addIntProperty("postFavoriteNum").notNull();
        //帖子状态
        postInfo.addStringProperty("postStatus");
        //添加时间
        postInfo.addStringProperty("postAddTime");
        //置顶时间
        postInfo.addStringProperty("postTopTime");
        //帖子类型
        postInfo.addStringProperty("postType");
        //投票次数
        postInfo.addIntProperty("postPollingCount").notNull();
        //参与投票人数
        postInfo.addIntProperty("postPollingUserCount").notNull();
        //用户投票情况
        postInfo.addIntProperty("userPollingCount").notNull();
        //是否热门
        postInfo.addIntProperty("isHotPost").notNull();
        //顺序
        postInfo.addIntProperty("items").notNull();

        //是否收藏
        postInfo.addIntProperty("isCollect").notNull();
        //是否加精
        postInfo.addIntProperty("isEssence").notNull();

        // The author link resolves the user column against the user entity passed in from main.
        postInfo.addToOne(user,postUserProperty,"userInfo");

        //帖子-标签一对多
        TempSaveBean postLabel = gGetLabelModel(schemal);
        // By the time main builds posts, gGetUserModel has already created LabelModel, so this
        // returns builtLabel. postLabels and userLabels share one label table.
        Entity label = postLabel.entity;
        Property labelProperty = postLabel.property;
        // Generates getPostLabels(), keyed through the same label property used by userLabels.
        postInfo.addToMany(label,labelProperty,"postLabels");

        //帖子图片信息
        TempSaveBean postImage = gGetImageInfoModel(schemal);
        Entity image = postImage.entity;
        Property imageProperty = postImage.property;
        // gGetImageInfoModel returns builtImageInfo here, so posts and products share the one
        // ImageInfoModel table through their imageInfos lists.
        postInfo.addToMany(image,imageProperty,"imageInfos");

        //帖子选项
         TempSaveBean postOption = gGetPostOptionModel(schemal);
         // The option entity comes from the call above and is matched on its postCode column.
         Entity option = postOption.entity;
         Property optionProperty = postOption.property;
         // Generates getPostOptions(), listing the options whose postCode column equals this
         // post's key.
         postInfo.addToMany(option,optionProperty,"postOptions");

        return postInfo;
    }

    //帖子头表
    private static void gGetPostHeaderModel(final Schema schemal,Entity postInfo){
        // PostHeaderModel keyed by postHeaderCode. Its one link points to PostInfoModel through
        // post_greenid.
        Entity postHeader= schemal.addEntity("PostHeaderModel");
        postHeader.implementsSerializable();

        postHeader.setTableName("m_postheader");
        //帖子header编号
        postHeader.addStringProperty("postHeaderCode").primaryKey();
        //模块名称
        postHeader.addStringProperty("postHeaderName");
        //模块图标
        postHeader.addStringProperty("postHeaderIconUrl");
        //变化事件
        postHeader.addStringProperty("postHeaderEventType");
        //来源编号
        postHeader.addStringProperty("postHeaderEventSource");
        //模块状态
        postHeader.addIntProperty("postHeadStatue").notNull();
        //变化时间
        postHeader.addStringProperty("postHeaderTime");
        //最后修改时间
        postHeader.addStringProperty("postHeaderModifyTime");
        //模块顺序
        postHeader.addIntProperty("postHeaderOrder").notNull();
        //顺序
        postHeader.addIntProperty("items").notNull();

        // post_greenid must hold a PostInfoModel postCode for getPostInfo() to load a post.
        Property postInfoProperty = postHeader.addStringProperty("post_greenid").getProperty();
        // The postInfo entity is the one main received from gGetPostInfoModel, so the header links
        // into the same post table.
        postHeader.addToOne(postInfo,postInfoProperty,"postInfo");
    }

    //帖子标签信息
    private static TempSaveBean gGetPostLabelModel(final Schema schemal){
        // PostLabel is a label table keyed by postLabelCode, separate from LabelModel. Its bean
        // returns that primary key.
        Entity postLabel = schemal.addEntity("PostLabel");
        postLabel.implementsSerializable();

        postLabel.setTableName("m_postlabel");
        //标签code
        Property labelProperty =  postLabel.addStringProperty("postLabelCode").primaryKey().getProperty();
        //标签值
        postLabel.addStringProperty("postLabelText");
        //使用次数
        postLabel.addIntProperty("postUseNum").notNull();
        //添加时间
        postLabel.addStringProperty("postLabelAddTime");
        //添加人
        postLabel.addStringProperty("postLabelAdder");
        //标签类型
        postLabel.addStringProperty("postLabelType");
        //标签状态
        postLabel.addIntProperty("postLabelStatus").notNull();
        //是否热门标签
        postLabel.addIntProperty("isHotPostLabel").notNull();

        // The returned property is the entity's own key, not a foreign key.
        TempSaveBean myBean = new TempSaveBean();
        myBean.entity = postLabel;
        myBean.property = labelProperty;
        return myBean;
    }

    //帖子板块信息
    private static void gGetPostSectionModel( final Schema schemal){
        // PostSection is standalone and has no relations. PostInfoModel keeps sectionCode only as
        // a plain String, so finding a post's section means querying by that value.
        Entity postSection = schemal.addEntity("PostSection");
        postSection.implementsSerializable();

        postSection.setTableName("m_postsection");
        //帖子板块编号
        postSection.addStringProperty("sectionCode").primaryKey();
        //板块名称
        postSection.addStringProperty("sectionName");
        //板块图片
        postSection.addStringProperty("sectionImage");
        //板块顺序
        postSection.addIntProperty("sectoionSort").notNull();
        //添加人
        postSection.addStringProperty("sectionAdder");
        //添加时间
        postSection.addStringProperty("sectionAddTime");
        //板块状态
        postSection.addIntProperty("sectionStatus").notNull();
        //板块备注
        postSection.addStringProperty("sectionComments");
        //板块人数
        postSection.addIntProperty("sectionUserCount");
    }
    //商品信息
    private  static TempSaveBean gGetProductModel(final Schema schemal,Entity city,Entity activity,Entity user,Entity address){
        // Runs its body once and caches it in builtProduct. main calls it first, and
        // gGetSpecialTopicModel's later call gets the cached bean back with its arguments ignored.
        if (builtProduct != null) return builtProduct;
        // ProductModel declares its columns first, then to-ones to address, activity, user and
        // three city levels, then the imageInfos, productComments and praiseUsers lists.
        Entity product = schemal.addEntity("ProductModel");
        product.implementsSerializable();

        product.setTableName("m_product");
        //商品code
        Property productProperty = product.addStringProperty("productCode").primaryKey().getProperty();
        //商品名称
        product.addStringProperty("productName");
        //商品描述
        product.addStringProperty("productDesc");
         //商品类型
        product.addStringProperty("productTypeCode");
        //商品条码号
        product.addStringProperty("productBarcode");
         //商品原价
        product.addFloatProperty("originalPrice");
         //现价
        product.addFloatProperty("currentPrice");
         //邮费
        product.addFloatProperty("transFee");
         //区域
        Property productProvincedProperty = product.addStringProperty("province_greenid").getProperty();
        // Three columns holding CityModel keys, wired near the end to province, city and area
        // getters.
        Property productCityProperty = product.addStringProperty("city_greenid").getProperty();
        Property productAreaProperty = product.addStringProperty("area_greenid").getProperty();


        //收藏次数
        product.addIntProperty("favoriteNums").notNull();
        //留言次数
        product.addIntProperty("messageNums").notNull();
         //分享次数
        product.addIntProperty("sharedNums").notNull();
         //添加人
        Property addPerson = product.addStringProperty("user").getProperty();
         //经度
        product.addStringProperty("longitude");
         //纬度
        product.addStringProperty("latitude");
         //添加时间
        product.addStringProperty("createDate");
         //商品备注
        product.addStringProperty("comments");
         //商品关键词
        product.addStringProperty("keyWord");
         //拼音编码
        product.addStringProperty("pyCode");
         //五笔编号
        product.addStringProperty("wbCode");
        //商品状态
        product.addStringProperty("productStatus");
        //浏览次数
        product.addIntProperty("browseNum");
        //举报量
        product.addIntProperty("reportNum");

        //商品添加状态
        product.addStringProperty("isNew");
        //新旧程度
        product.addStringProperty("someNew");
        //商品导入人
        product.addStringProperty("dbInputer");
        //商品外链
        product.addStringProperty("thirdUrl");
        //商品活动
        Property productActivityProperty = product.addStringProperty("activity_greenid").getProperty();

        //品牌类型
        product.addStringProperty("brandType");
        //置顶时间
        product.addStringProperty("topDate");
        //是否认证
        product.addIntProperty("isMaiAuth").notNull();
        //是否自动置顶
        product.addIntProperty("isAutoTop").notNull();
        //是否收藏
        product.addIntProperty("isCollect").notNull();

         //顺序
        product.addIntProperty("items").notNull();

        //地址信息
        Property addressProperty = product.addStringProperty("address_greenid").getProperty();
        // All to-one links come after every column is declared, using Property objects captured
        // earlier. getAddress() loads by address_greenid and getActivityInfo() by
        // activity_greenid.
        product.addToOne(address,addressProperty,"address");
        product.addToOne(activity,productActivityProperty,"activityInfo");

        // The user column is the product's creator. Its getter is getUserInfo(), which resolves
        // against UserModel.
        product.addToOne(user,addPerson,"userInfo");

        // Three links to the same CityModel, distinguished only by column and relation name.
        product.addToOne(city,productProvincedProperty,"province");
        product.addToOne(city,productCityProperty,"city");
        product.addToOne(city,productAreaProperty,"area");

        //商品图片信息
        TempSaveBean imageInfo = gGetImageInfoModel(schemal);
        final Entity productImage = imageInfo.entity;
        final Property p_property = imageInfo.property;
        // This is the first gGetImageInfoModel call in a normal run, so both ImageInfoModel and
        // ImageLabelModel are added to the schema here.
        product.addToMany(productImage,p_property,"imageInfos");

        //商品和商品留言1对多
        TempSaveBean myMessageModule = gGetCommentModel(schemal,user);
        // The comment entity is created by the call above and is matched on its productCode column.
        Entity myMessageEntity = myMessageModule.entity;
        // The property is ProductComment's productCode column, which the comment builder returns.
        Property property = myMessageModule.property;
        // Generates getProductComments(), listing the comments whose productCode equals this
        // product's key.
        product.addToMany(myMessageEntity,property,"productComments");

         //点赞用户
        TempSaveBean userModel = gGetUserModel(schemal,city,address);
        // Returns builtUser, the entity main already created, so no second UserModel is added. The
        // city and address passed here are not used.
        Entity users = userModel.entity;
        final Property userProperty = userModel.property;
        // praiseUsers is keyed through the property the user bean carries, which is the userCode
        // primary key, with the product key as the source side.
        product.addToMany(users,userProperty,"praiseUsers");


        // Caching after all relations means the special-topic builder's later call receives a
        // fully wired product entity.
        TempSaveBean myBean = builtProduct = new TempSaveBean();
        myBean.property = productProperty;
        myBean.entity = product;
        return myBean;
     }
    //专题信息表
    public static void  gGetSpecialTopicModel( Schema schemal, Entity userInfo,Entity activity,Entity address,Entity city ){
        // SpecialTopicModel has one to-one to its recommender and a products list. It gets the
        // product entity by calling the cached product builder rather than taking it as a
        // parameter.
        Entity specialTopic = schemal.addEntity("SpecialTopicModel");
        specialTopic.implementsSerializable();

        specialTopic.setTableName("m_specialtopic");
        specialTopic.addStringProperty("topicCode").primaryKey();//专题编号
        specialTopic.addStringProperty("topicName");//专题名称
        specialTopic.addStringProperty("topicShortName");//专题简称
        specialTopic.addStringProperty("topicAddTime");//添加时间
        specialTopic.addStringProperty("topicAdder");//添加人
        Property topicUserProperty = specialTopic.addStringProperty("user").getProperty();//推荐人
        specialTopic.addIntProperty("browseNums").notNull();//浏览次数
        specialTopic.addIntProperty("favoriteNums").notNull();//被收藏次数
        specialTopic.addStringProperty("topicType");//专题类型
        specialTopic.addStringProperty("sourceCode");//来源编号
        specialTopic.addStringProperty("topicContent");//专题内容
        specialTopic.addStringProperty("topicImageUrl");

        // The recommender link resolves the user column against the user entity passed in from
        // main.
        specialTopic.addToOne(userInfo,topicUserProperty,"recommenderUser");

        // Returns builtProduct in a normal run, since main built products earlier. The city,
        // activity and address arguments are passed only to satisfy the signature.
        TempSaveBean productModel = gGetProductModel(schemal,city,activity,userInfo,address);
        Entity product = productModel.entity;
        Property property = productModel.property;

        // products is keyed through productCode, the primary-key property stored in the product
        // bean.
        specialTopic.addToMany(product,property,"products");
    }
    //礼品表
    public  static Entity gGetPresentModel(Schema schemal, Entity sponsor){
        // PresentModel keyed by presentCode, with one to-one to the sponsor entity passed in from
        // main.
        Entity present = schemal.addEntity("PresentModel");
        present.implementsSerializable();
        present.setTableName("m_present");
        present.addStringProperty("presentCode").primaryKey();//属性编号
        present.addStringProperty("presentName");//名称
        present.addStringProperty("presentShortName");//简称
        present.addStringProperty("presentDesc");//描述
        present.addStringProperty("presentImageUrl");//礼品图片
        // presentprice is a notNull float and exchangeAmounts a notNull int, both generated as
        // primitives. exchangepoints, by contrast, stays a String.
        present.addFloatProperty("presentprice").notNull();
        present.addStringProperty("exchangeRules");//兑换规则
        present.addStringProperty("exchangepoints");//礼品相关积分
        present.addIntProperty("exchangeAmounts").notNull();//现有数量
        present.addStringProperty("presentAddTime");//礼品上架时间
        present.addStringProperty("presentAdder");//上架人
        present.addStringProperty("presentModifyTime");//修改时间
        present.addStringProperty("presentModifier");//修改人
        present.addStringProperty("presentComment");//备注

        // sponsor_greenid sits between plain columns. Column order follows the add calls, and the
        // link itself is wired at the end.
        Property sponsorProperty = present.addStringProperty("sponsor_greenid").getProperty();

        present.addStringProperty("useRange");//使用范围
        present.addStringProperty("endDate");//截止日期
        present.addIntProperty("presentType").notNull();//礼品类型
        present.addStringProperty("presentContent");
        // getSponsor() loads the SponsorModel whose sponsorCode equals this present's
        // sponsor_greenid.
        present.addToOne(sponsor,sponsorProperty,"sponsor");
        return present;
    }
    //赞助商表
    public static Entity gGetSponsorModel(final Schema schemal){
        // SponsorModel is standalone apart from being the to-one target of PresentModel.
        Entity sponsor = schemal.addEntity("SponsorModel");
        sponsor.implementsSerializable();

        sponsor.setTableName("m_sponsor");
        sponsor.addStringProperty("sponsorCode").primaryKey();
        sponsor.addStringProperty("sponsorPhone");//电话
        sponsor.addStringProperty("sponsorAddress");//地址
        sponsor.addStringProperty("sponsorShortName");//简称
        sponsor.addStringProperty("sponsorName");//名称
        sponsor.addStringProperty("sponsorPassword");//密码
        sponsor.addStringProperty("sponsorLoginName");//登陆名
        sponsor.addStringProperty("sponsorPyCode");//拼音编号
        sponsor.addStringProperty("sponsorType");//赞助商类型
        sponsor.addStringProperty("sponsorAddTime");//添加时间
        sponsor.addStringProperty("sponsorAdder");//添加人
        sponsor.addStringProperty("sponsorModifyTime");//修改时间
        sponsor.addStringProperty("sponsorModifier");//修改人
        sponsor.addStringProperty("sponsorUrl");//链接地址
        sponsor.addStringProperty("sponsorImageUrl");//轮播图
        return sponsor;
    }
    //兑换记录表
    public static void gGetExchangeRecordModel(final Schema schemal, Entity userInfo,Entity present){
        // ExchangeRecordModel links one present and one user. Both entities come from main, so the
        // record resolves against the same tables the rest of the first schema uses.
        Entity exchangeRecord = schemal.addEntity("ExchangeRecordModel");
        exchangeRecord.implementsSerializable();

        exchangeRecord.setTableName("m_exchangerecord");
        exchangeRecord.addStringProperty("exchangeRecordCode").primaryKey();//兑换记录编号
        // present_greenid holds a presentCode, and user holds a userCode.
        Property presentProperty =  exchangeRecord.addStringProperty("present_greenid").getProperty();//礼品编号
        Property exchangeUserProperty = exchangeRecord.addStringProperty("user").getProperty();//兑换人
        exchangeRecord.addStringProperty("claimedTime");//领取时间
        exchangeRecord.addIntProperty("exchangeStatus").notNull();//兑换状态
        exchangeRecord.addStringProperty("exchangeKey");//兑换密钥
        // The two to-ones produce getExchangePresent() and getExchangeUser().
        exchangeRecord.addToOne(present,presentProperty,"exchangePresent");
        exchangeRecord.addToOne(userInfo,exchangeUserProperty,"exchangeUser");
     }


    //商品交易评价信息
    private static Entity gGetEvaluationDetailModel(Schema schema,Entity userInfo,Entity productInfo){
        // EvaluationDetailModel has three to-ones: two to the user entity (seller and buyer) and
        // one to the product. It is built before the business record, which links back to it.
        Entity evaluationDetailInfo = schema.addEntity("EvaluationDetailModel");
        evaluationDetailInfo.implementsSerializable();

        evaluationDetailInfo.setTableName("m_evaluation");
        evaluationDetailInfo.addStringProperty("evaluateCode").primaryKey();//评价编号
        // bussinessCode is a plain String. The declared link runs the other way, from
        // BussinessRecordModel through its evaluation_greenid column.
        evaluationDetailInfo.addStringProperty("bussinessCode");//交易编号
        evaluationDetailInfo.addStringProperty("evaluateType");//评价类型
        evaluationDetailInfo.addFloatProperty("evaluateGrade").notNull();//评价等级
        evaluationDetailInfo.addIntProperty("evaluateStatus").notNull();
        evaluationDetailInfo.addStringProperty("evaluateTime");//评价时间
        evaluationDetailInfo.addStringProperty("evaluateCommets");//评价备注

        // The user column is the seller and buyer is the buyer. Both hold userCode values of the
        // same user entity.
        Property sellerUser = evaluationDetailInfo.addStringProperty("user").getProperty();
        Property buyerUser = evaluationDetailInfo.addStringProperty("buyer").getProperty();
        Property productInfoProperty = evaluationDetailInfo.addStringProperty("product").getProperty();

        // Two links to one target, told apart by column and relation name, giving getSellerUser()
        // and getBuyerUser().
        evaluationDetailInfo.addToOne(userInfo,sellerUser,"sellerUser");
        evaluationDetailInfo.addToOne(userInfo,buyerUser,"buyerUser");
        evaluationDetailInfo.addToOne(productInfo,productInfoProperty,"productInfo");

        return evaluationDetailInfo;
    }

    /** 商品交易订单，关联评价信息。*/
    private static  void gGetBussinessRecordModel(final Schema schemal,Entity userInfo,Entity productInfo,Entity logisticInfo,Entity receiveAdresss,Entity evaluationDetail){
        // Maps to m_bussinessrecord. main passes in the user, product, logistic, user-address and
        // evaluation entities so all six to-ones resolve inside the first schema.
        Entity bussinessRecord  = schemal.addEntity("BussinessRecordModel");
        bussinessRecord.implementsSerializable();

        bussinessRecord.setTableName("m_bussinessrecord");
        // The bussinessCode primary key is also the value that BussinessEventModel rows store to
        // join this record's event list.
        bussinessRecord.addStringProperty("bussinessCode").primaryKey();//交易编号
        bussinessRecord.addStringProperty("bussinessTime");//交易时间
        bussinessRecord.addIntProperty("bussinessStatus").notNull();//交易状态
        bussinessRecord.addStringProperty("bussinessChannel");//交易渠道
        bussinessRecord.addStringProperty("sellerAccount");//卖方账户
        // Seller and buyer are separate columns holding userCode values. They sit next to the
        // sellerAccount and buyerAccount plain strings.
        Property sellerProperty = bussinessRecord.addStringProperty("user").getProperty();//卖方信息
        bussinessRecord.addStringProperty("buyerAccount");//买方账户
        Property buyerProperty = bussinessRecord.addStringProperty("buyer").getProperty();//买方信息
        Property productInfoPoperty =  bussinessRecord.addStringProperty("product").getProperty();//商品信息
        bussinessRecord.addFloatProperty("productPrice").notNull();//商品价格(购买价格)
        bussinessRecord.addFloatProperty("productTransFee").notNull();//商品运费
        bussinessRecord.addFloatProperty("productTotalAmount").notNull();//商品总额
        bussinessRecord.addStringProperty("bussinessSource");//订单来源
        bussinessRecord.addStringProperty("thirdBussinessStatus");//三方交易状态
        bussinessRecord.addStringProperty("thirdUserCode");//第三方交易对应用户Code
        bussinessRecord.addStringProperty("thirdCreateTime");//第三方交易创建时间
        bussinessRecord.addStringProperty("thirdPayTime");//第三方交易支付时间
        bussinessRecord.addStringProperty("thirdSerialNo");//第三方交易流水号
        bussinessRecord.addStringProperty("weixinOurTradeNo");//微信自编外部交易号
        bussinessRecord.addStringProperty("isReadjust");//是否改价
        bussinessRecord.addStringProperty("isUseCoupon");//是否使用优惠券
        bussinessRecord.addFloatProperty("discount").notNull();//折扣(优惠券面额)
         // receiveAddressCode is a plain String. The declared link to the receiving address goes
         // through address_greenid on the next line instead.
         bussinessRecord.addStringProperty("receiveAddressCode");//收货地址
        // address_greenid must hold a UserAddressModel addressCode, because that is the entity
        // passed as receiveAdresss.
        Property addressProperty = bussinessRecord.addStringProperty("address_greenid").getProperty();//收货地址信息
        bussinessRecord.addStringProperty("bussinessPayType");//支付方式
        Property logisticProperty = bussinessRecord.addStringProperty("logistic").getProperty();//物流方式
        bussinessRecord.addStringProperty("liBillNo");//物流订单号
        bussinessRecord.addStringProperty("deliveryType");//配送方式
        bussinessRecord.addStringProperty("bussinessReferee");//销售推荐人
        bussinessRecord.addStringProperty("bussinessComments");//交易描述(备注)
        bussinessRecord.addStringProperty("bussinessUpdateTime");//修改时间
        // evaluation_greenid must hold an EvaluationDetailModel evaluateCode for getEvaluation()
        // to resolve.
        Property evaluationProperty = bussinessRecord.addStringProperty("evaluation_greenid").getProperty();

        // Six to-ones wired after all columns. Seller and buyer share the user target, and the
        // others each go to their own entity.
        bussinessRecord.addToOne(receiveAdresss,addressProperty,"receiveAddress");
        bussinessRecord.addToOne(userInfo,sellerProperty,"sellerUser");
        bussinessRecord.addToOne(userInfo,buyerProperty,"buyerUser");
        bussinessRecord.addToOne(productInfo,productInfoPoperty,"productInfo");
        bussinessRecord.addToOne(logisticInfo,logisticProperty,"logisticInfo");
        // The evaluation entity was built just before this method in main, so the link is to the
        // same table the evaluation builder created.
        bussinessRecord.addToOne(evaluationDetail,evaluationProperty,"evaluation");

        // The event entity is created here and nowhere else, once per run, because this builder is
        // called once.
        TempSaveBean tempSaveBean = gGetBussinessEventModel(schemal);
        Entity bussinessEvents = tempSaveBean.entity;
        Property property1 = tempSaveBean.property;
        // Generates getBussinessEvents(), keyed through the event's bussinessCode property.
        bussinessRecord.addToMany(bussinessEvents,property1,"bussinessEvents");
    }
    //交易操作Event
    private  static TempSaveBean gGetBussinessEventModel(final Schema schemal){
        // BussinessEventModel records one step of a transaction. It is keyed by bsEventCode and
        // returns its bussinessCode column.
        Entity bsEvent = schemal.addEntity("BussinessEventModel");
        bsEvent.implementsSerializable();

        bsEvent.setTableName("m_bussinessevent");
        // The event's own key. bussinessCode is returned as the target property for "bussinessEvents".
        Property bsProperty = bsEvent.addStringProperty("bsEventCode").primaryKey().getProperty();//事件编号
        // This is the column that joins an event to its record. The record's bussinessEvents list
        // holds the events whose bussinessCode equals the record key.
        Property bsBussinessProperty = bsEvent.addStringProperty("bussinessCode").getProperty();//交易编号
        bsEvent.addStringProperty("bsEventType");//事件类型
        bsEvent.addIntProperty("bsEventStatus").notNull();//事件状态
        bsEvent.addStringProperty("bsEventComments");//事件备注
        bsEvent.addStringProperty("bsEventUserCode");//事件UserCode
        bsEvent.addStringProperty("bsEventTime");//事件时间
        TempSaveBean myBean = new TempSaveBean();
        myBean.entity = bsEvent;
        myBean.property = bsBussinessProperty;
        return myBean;
    }

    /**
     * Entity in the second schema with a String domain key and an upload token column. There is no
     * setTableName, so greenDAO derives the table name from the entity name.
     */
    private static void gGetUpTokenBean( Schema schemal){
        Entity cityInfo = schemal.addEntity("GetUpTokenBean");
        cityInfo.implementsSerializable();
        // domain is the primary key, so one row is kept per domain and replacing a domain's token
        // means writing the same key again.
        cityInfo.addStringProperty("domain").primaryKey();/**域名*/
        cityInfo.addStringProperty("uptoken");/**返回的七牛token*/
    }
    /**
     * CityInfoBean is a flat region list with no declared relations. parent holds the id of the
     * enclosing region as a plain String.
     */
    private static void gCityInfoBean( Schema schemal){
        Entity cityInfo = schemal.addEntity("CityInfoBean");
        cityInfo.implementsSerializable();
        cityInfo.addStringProperty("id").primaryKey();/**地址id*/
        cityInfo.addStringProperty("name");/**城市名字*/
        cityInfo.addStringProperty("py");/**拼音缩写*/
        // Per the field comment, a top-level row holds parent "0". The tree is walked by querying
        // on this column, not through a generated getter.
        cityInfo.addStringProperty("parent");/**父级地址。0为顶级地址*/
        cityInfo.addStringProperty("allpy");/**拼音全写*/
        // level is a notNull int, so it is a primitive field that reads 0 when unset. 0 is also
        // the province value in the field comment.
        cityInfo.addIntProperty("level").notNull();/**0：省级，1：市级，2：地区*/
    }

    /**
     * 用户信息
     */
    private static Entity gUserBean(Schema schemal){
        // UserBean is the user entity of the second schema, mapped to t_user and keyed by a String
        // id. Every user link in this schema targets it.
        Entity user = schemal.addEntity("UserBean");
        user.setTableName("t_user");
        user.implementsSerializable();
        // The id column is what the seller, buyer, sender, senderModel and user columns of the
        // other beans must hold.
        user.addStringProperty("id").primaryKey();
        user.addStringProperty("family_name");
        user.addStringProperty("first_name");
        user.addStringProperty("real_name");
        user.addStringProperty("nick_name");
        user.addStringProperty("status");
        user.addStringProperty("icon");
        user.addStringProperty("email");
        user.addStringProperty("qq");
        user.addStringProperty("phone");
        user.addStringProperty("sinaweibo");
        user.addStringProperty("webchat");
        user.addStringProperty("qqweibo");
        user.addStringProperty("create_time");
        user.addStringProperty("sex");
        user.addStringProperty("birthday");
        user.addStringProperty("province");
        user.addStringProperty("city");
        user.addStringProperty("area");
        user.addStringProperty("street");
        user.addStringProperty("address");
        user.addStringProperty("alipay");
        user.addStringProperty("grade");
        user.addStringProperty("sign");
        user.addStringProperty("weixinNickName");
        user.addStringProperty("weixinIcon");
        user.addStringProperty("weixinCountry");
        user.addStringProperty("weixinProvince");
        user.addStringProperty("weixinCity");
        user.addStringProperty("last_login_time");
        // login_times and the counters below it are notNull, so they generate as primitive int and
        // float fields.
        user.addIntProperty("login_times").notNull();
        user.addStringProperty("register_time");
        user.addStringProperty("serial");
        user.addIntProperty("sold_num").notNull();
        user.addIntProperty("selling_num").notNull();
        user.addIntProperty("bought_num").notNull();
        user.addIntProperty("favorite_num").notNull();
        user.addIntProperty("friendNum").notNull();
        user.addIntProperty("attentionedNum").notNull();
        user.addIntProperty("attentionNum").notNull();
        // isAttention has no notNull, so it generates as a nullable Boolean. The counters around
        // it are primitives.
        user.addBooleanProperty("isAttention");
        user.addFloatProperty("points").notNull();
        user.addStringProperty("evaluation_grade");
        user.addFloatProperty("available_balances").notNull();
        user.addFloatProperty("blocked_balances").notNull();
        return user;
    }

    /**
     * 商品图片，以 productId 关联商品
     */
    private static TempSaveBean gImagebean(Schema schemal){
        // ImageBean maps to t_image. Its bean returns the productId column so the product's imgs
        // list can join on it.
        Entity image = schemal.addEntity("ImageBean");
        image.implementsSerializable();
        image.setTableName("t_image");
        // auto_id is a Long primary key, unlike the String keys elsewhere. The server-side image
        // id is kept in the separate id column.
        image.addLongProperty("auto_id").primaryKey();
        image.addStringProperty("id");
        image.addStringProperty("url");
        // Returning productId makes ProductBean's imgs list hold the images whose productId equals
        // the product's id.
        Property p_productId = image.addStringProperty("productId").getProperty();
        TempSaveBean myBean = new TempSaveBean();
        myBean.entity = image;
        myBean.property = p_productId;
        return myBean;
    }


    /**
     * 活动数据
     */

    private static void gTopActivityBean(Schema schemal){
        // TopActivityBean maps to t_activity with a String id key and no relations. The four
        // counters are notNull ints.
        Entity topActivityEntity = schemal.addEntity("TopActivityBean");

        topActivityEntity.implementsSerializable();
        topActivityEntity.setTableName("t_activity");
        // The key is the activity code from the field comment, so callers must supply it.
        topActivityEntity.addStringProperty("id").primaryKey();/**活动Code*/
        /**活动标题*/
        topActivityEntity.addStringProperty("title");
        /**web链接*/
        topActivityEntity.addStringProperty("web_url");
        /**wap链接*/
        topActivityEntity.addStringProperty("wap_url");
        /**活动简述*/
        topActivityEntity.addStringProperty("desc");
        /**活动开始时间*/
        topActivityEntity.addStringProperty("start_time");
        /**活动结束时间*/
        topActivityEntity.addStringProperty("end_time");
        /**首页的banner图*/
        topActivityEntity.addStringProperty("banner_img");
        /**是否为有效活动*/
        topActivityEntity.addStringProperty("is_active");
        /**活动海报图*/
        topActivityEntity.addStringProperty("img_url");
        /**创建时间*/
        topActivityEntity.addStringProperty("create_time");
        /**创建区域*/
        topActivityEntity.addStringProperty("create_area");
        /**region*/
        topActivityEntity.addStringProperty("region");
        /**留言次数*/
        topActivityEntity.addIntProperty("msg_times").notNull();
        /**分享次数*/
        topActivityEntity.addIntProperty("shared_times").notNull();
        /**收藏次数*/
        topActivityEntity.addIntProperty("favorite_times").notNull();
        /**参与次数*/
        topActivityEntity.addIntProperty("join_count").notNull();
    }


    /**
     * 商品评论
     */
    private static void gCommentBean(Schema schemal, Entity userBean){
        // CommentBean maps to t_comment and links its author to UserBean through the user column.
        Entity commentBean= schemal.addEntity("CommentBean");

        commentBean.implementsSerializable();



        commentBean.setTableName("t_comment");
        //id
        commentBean.addStringProperty("id").primaryKey();

        //评论总类型（商品评论，商品交易评论）
        commentBean.addStringProperty("type");

        //评论人的code
       Property fk_property = commentBean.addStringProperty("user").getProperty();

        //评论内容
        commentBean.addStringProperty("desc");
        //评论id
        commentBean.addStringProperty("comid");
        //被评论人id
        commentBean.addStringProperty("com_user");
        //被评论人name
        commentBean.addStringProperty("com_username");
        //商品code
        commentBean.addStringProperty("pro_code");
        //评论时间
        commentBean.addStringProperty("create_time");
        //经度
        commentBean.addStringProperty("longitude");
        //纬度
        commentBean.addStringProperty("latitude");
        /**相关的商品或者交易id*/
        commentBean.addStringProperty("product_id");

        // Generates getSeller(), which loads the UserBean whose id equals the comment's user
        // column. com_user and com_username stay plain strings.
        commentBean.addToOne(userBean,fk_property,"seller");

    }

    /**
     * 消息
     */
    private static void gMessageBean( Schema schemal, Entity userBean){
        // MessageBean declares no primary key and no table name, so greenDAO picks the table name
        // from the entity name.
        Entity messageBean= schemal.addEntity("MessageBean");
        messageBean.implementsSerializable();

        /**id*/
        messageBean.addStringProperty("id");
        /**消息标题*/
        messageBean.addStringProperty("title");
        /**相关商品编号*/
        messageBean.addStringProperty("product_code");
        /**消息类型*/
        messageBean.addStringProperty("type");
        /**消息*/
        messageBean.addStringProperty("message");
        /**发送时间*/
        messageBean.addStringProperty("send_time");
        /**消息图片*/
        messageBean.addStringProperty("image_url");
        /**是否已读（0、未读；1、已读）*/
        messageBean.addStringProperty("is_read");

        /**接收链接*/
        messageBean.addStringProperty("linkUrl");
        /**经度*/
        messageBean.addStringProperty("Longitude");
        /**纬度*/
        messageBean.addStringProperty("Latitude");
        /**服务器上设备ID*/
        messageBean.addLongProperty("device_id");
        /**来源 sourceCode*/
        messageBean.addStringProperty("source_code");
        // uid holds the sending user's id. device_id above is a Long without notNull, so it
        // generates as a nullable Long.
        Property fk_property = messageBean.addStringProperty("uid").getProperty();

        // Generates getSender(), resolved against UserBean's id.
        messageBean.addToOne(userBean,fk_property,"sender");
    }


    /**
     * 商品类目实体
     */
    private static void gProductTypeBean( Schema schemal){
        // ProductTypeBean maps to t_product_type with a String id key and no relations.
        Entity productType= schemal.addEntity("ProductTypeBean");
        productType.implementsSerializable();
        productType.setTableName("t_product_type");

        productType.addStringProperty("id").primaryKey();
        productType.addStringProperty("name");/**类别名称*/
        productType.addStringProperty("desc");/**描述*/
        productType.addStringProperty("key_word");/**关键字*/
        productType.addStringProperty("bimg_url");/**大图*/
        productType.addStringProperty("img_url");/**小图*/
        productType.addStringProperty("create_time");/**创建时间*/
        // is_active is a notNull boolean, so it is a primitive field that reads false when unset.
        productType.addBooleanProperty("is_active").notNull();/**是否有效*/
    }


    /**
     * 商品信息
     */
    private static void gProductBean(Schema schemal, Entity userBean){
        // ProductBean maps to t_product. It has two to-ones to UserBean and one to-many to
        // ImageBean built inside this method.
        Entity product = schemal.addEntity("ProductBean");
        product.implementsSerializable();
        product.setTableName("t_product");
        product.addStringProperty("id").primaryKey();
        product.addStringProperty("sign");
        product.addStringProperty("title");
        product.addStringProperty("desc");
        product.addStringProperty("br_code");
        product.addStringProperty("thirdurl");
        product.addStringProperty("pro_type");
        product.addStringProperty("pro_type_name");
        product.addStringProperty("buy_date");
        product.addStringProperty("reason");
        product.addStringProperty("reason_name");
        product.addStringProperty("expire_date");
        product.addStringProperty("barcode_list");
        product.addStringProperty("business_type");
        product.addStringProperty("business_type_name");
        // is_free_postage, sellBadge and buyBadge have no notNull, so they generate as nullable
        // Integer. The counters further down are primitives.
        product.addIntProperty("is_free_postage");
        product.addFloatProperty("original_price");
        product.addFloatProperty("current_price");
        product.addFloatProperty("trans_fee");
        product.addStringProperty("province");
        product.addStringProperty("province_name");
        product.addStringProperty("city");
        product.addStringProperty("city_name");
        product.addStringProperty("area");
        product.addStringProperty("area_name");
        // The user column is the seller and buyer is the buyer. Both hold UserBean ids.
        Property fkProperty = product.addStringProperty("user").getProperty();
        Property fkProperty_buyer = product.addStringProperty("buyer").getProperty();
        product.addIntProperty("favorite_times").notNull();
        product.addIntProperty("message_times").notNull();
        product.addIntProperty("shared_times").notNull();
        product.addIntProperty("img_number").notNull();
        product.addIntProperty("browse_count").notNull();
        product.addIntProperty("report_count").notNull();
        product.addStringProperty("longitude");
        product.addStringProperty("latitude");
        product.addStringProperty("description");
        product.addStringProperty("create_time");
        product.addStringProperty("is_new");
        product.addStringProperty("is_new_name");
        product.addIntProperty("sellBadge");
        product.addIntProperty("buyBadge");
        product.addStringProperty("status");
        product.addStringProperty("topDate");
        product.addBooleanProperty("is_favorited").notNull();
        product.addBooleanProperty("isMaiAuth").notNull();
        // Generates getSeller() and getBuyer_model(). The relation names are used exactly as
        // written.
        product.addToOne(userBean,fkProperty,"seller");
        product.addToOne(userBean,fkProperty_buyer,"buyer_model");

        //商品图片
        TempSaveBean myBean = gImagebean(schemal);
        // The image entity is built here, so ImageBean exists only because gProductBean ran.
        Entity image = myBean.entity;
        Property property = myBean.property;
        // Generates getImgs(), listing the ImageBean rows whose productId equals this product's
        // id.
        product.addToMany(image,property,"imgs");
    }

    /**
     * 求购信息
     */
    private static void gInquiryBean(Schema schemal, Entity userBean){
        // InquiryBean maps to t_inquiry with a String code key. Region names and codes are kept as
        // plain columns, not links.
        Entity inquiry = schemal.addEntity("InquiryBean");
        inquiry.implementsSerializable();
        inquiry.setTableName("t_inquiry");
        inquiry.addStringProperty("code").primaryKey();
        inquiry.addStringProperty("title");
        inquiry.addStringProperty("detail");
        inquiry.addIntProperty("acceptOld").notNull();
        inquiry.addStringProperty("createTime");
        inquiry.addStringProperty("provinceCode");
        inquiry.addStringProperty("cityCode");
        inquiry.addStringProperty("areaCode");
        inquiry.addStringProperty("provinceName");
        inquiry.addStringProperty("cityName");
        inquiry.addStringProperty("areaName");
        inquiry.addIntProperty("favoriteTimes").notNull();
        inquiry.addIntProperty("isFavorite").notNull();
        inquiry.addIntProperty("messageTimes").notNull();
        inquiry.addIntProperty("sharedTimes").notNull();
        inquiry.addStringProperty("longitude");
        inquiry.addStringProperty("latitude");
        inquiry.addIntProperty("status").notNull();
        inquiry.addStringProperty("modifyTime");
        inquiry.addStringProperty("topTime");
        // The user column holds the poster's UserBean id.
        Property fkProperty = inquiry.addStringProperty("user").getProperty();
        // Generates getSenderModel(), which loads the UserBean by that id.
        inquiry.addToOne(userBean,fkProperty,"senderModel");
    }

    /**
     * 交易信息
     */
    private static void gBussinessBean(Schema schemal, Entity userBean){
        // BussinessBean maps to t_bussiness with a String code key and two to-ones to UserBean.
        Entity bussiness = schemal.addEntity("BussinessBean");
        bussiness.implementsSerializable();
        bussiness.setTableName("t_bussiness");
        bussiness.addStringProperty("code").primaryKey();
        bussiness.addStringProperty("trade_dt");
        bussiness.addStringProperty("status");
        bussiness.addStringProperty("channel");
        bussiness.addStringProperty("buyer_code");
        bussiness.addStringProperty("seller_code");
        bussiness.addStringProperty("buyer_acc");
        bussiness.addStringProperty("pro_code");
        bussiness.addStringProperty("pro_name");
        bussiness.addStringProperty("source");
        bussiness.addStringProperty("device_id");
        // total_amount is a String while pro_price, pro_num and trans_fee are nullable Floats, so
        // they are read and compared in different ways.
        bussiness.addStringProperty("total_amount");
        bussiness.addFloatProperty("pro_price");
        bussiness.addFloatProperty("pro_num");
        bussiness.addFloatProperty("trans_fee");
        bussiness.addStringProperty("ip");
        bussiness.addStringProperty("trade_no");
        bussiness.addStringProperty("comment");
        bussiness.addStringProperty("pay_type");
        bussiness.addStringProperty("longitude");
        bussiness.addStringProperty("latitude");
        bussiness.addStringProperty("pro_desc");
        bussiness.addStringProperty("buyer_email");
        bussiness.addStringProperty("pro_image");
        bussiness.addStringProperty("receiver_phone");
        bussiness.addStringProperty("receiver_adressDetail");
        bussiness.addStringProperty("receiver_name");
        bussiness.addStringProperty("receiver_code");
        bussiness.addStringProperty("li_web_url");
        bussiness.addStringProperty("li_name");
        bussiness.addStringProperty("li_bill_no");
        Property fkProperty = bussiness.addStringProperty("user").getProperty();
        Property fkProperty_buyer = bussiness.addStringProperty("buyer").getProperty();
        // buyer_code and seller_code are plain strings. The declared links use the user and buyer
        // columns instead.
        bussiness.addToOne(userBean,fkProperty,"seller");
        bussiness.addToOne(userBean,fkProperty_buyer,"buyer_model");
    }

    /**
     * 联系人
     */
    private static void gContactBean(Schema schemal, Entity userBean){
        // CMContactBean maps to t_contact. The userId column links each contact to UserBean.
        Entity contact = schemal.addEntity("CMContactBean");
        contact.implementsSerializable();
        contact.setTableName("t_contact");
        contact.addStringProperty("contactCode").primaryKey();
        contact.addStringProperty("realName");
        contact.addStringProperty("py");
        contact.addStringProperty("allpy");
        contact.addStringProperty("telPhone");
        contact.addIntProperty("isAttention");
        Property fkProperty = contact.addStringProperty("userId").getProperty();
        // Generates getUser(), which loads the UserBean whose id equals userId.
        contact.addToOne(userBean,fkProperty,"user");
    }

    /**
     * 商品字典，通过 parent 自关联成树
     */
    private static void gProductDictBean(Schema schemal){
        // ProductDictBean has no table name and no primary key call. Its only relation is the
        // self-join below.
        Entity dict = schemal.addEntity("ProductDictBean");
        dict.implementsSerializable();
        // id is captured as a Property because the self-join uses it as the source column in place
        // of a primary key.
        Property id = dict.addStringProperty("id").getProperty();
        dict.addStringProperty("name");
        // parent holds the id of the enclosing dictionary entry.
        Property parentId = dict.addStringProperty("parent").getProperty();
        // This overload joins a chosen source column to a target column. Each entry's list holds
        // the entries whose parent equals its id, so a node lists its direct children.
        dict.addToMany(id,dict,parentId);
    }


    /**
     * 买家地址实体
     */
    private static void gBuyerAddress(Schema schemal){
        // BuyerAddressBean declares no primary key, no table name and no relations. user_code is a
        // plain String rather than a link to UserBean.
        Entity buyerAddress= schemal.addEntity("BuyerAddressBean");
        buyerAddress.implementsSerializable();


        // id is the server-side address id, stored as an ordinary column.
        buyerAddress.addStringProperty("id");/**服务器上地址id*/
        buyerAddress.addStringProperty("receiver");/**收货人名字*/
        buyerAddress.addStringProperty("tel") ;/**电话*/
        buyerAddress.addStringProperty("user_code") ;/** 用户id*/
        buyerAddress.addStringProperty("province");/** province*/
        buyerAddress.addStringProperty("city") ;/**city*/
        buyerAddress.addStringProperty("area") ;/**区*/
        buyerAddress.addStringProperty("street");/** 街道*/
        buyerAddress.addStringProperty("line1") ;/**	地址*/
        buyerAddress.addStringProperty("create_time");/**	创建时间*/
        buyerAddress.addStringProperty("modified_time");/**	更新时间*/
        // is_default and is_del have no notNull, so they generate as nullable Boolean and can be
        // null as well as true or false.
        buyerAddress.addBooleanProperty("is_default") ;/**	是否默认*/
        buyerAddress.addBooleanProperty("is_del");/**	是否删除*/

    }



    /**
     * 账单Bean
     */
    private static void gAccountDetail(Schema schemal){
        // AccountDetailBean declares no primary key, no table name and no relations. Every column
        // is a nullable String.
        Entity accountDetail= schemal.addEntity("AccountDetailBean");
        accountDetail.implementsSerializable();


        accountDetail.addStringProperty("user_name");/**用户名字*/
        accountDetail.addStringProperty("id") ;/**id*/
        accountDetail.addStringProperty("user_code") ;/** 用户id*/
        accountDetail.addStringProperty("in_or_out");/** 流入流出*/
        accountDetail.addStringProperty("recharge_type") ;/**充值类型*/
        accountDetail.addStringProperty("op_type") ;/**操作类型*/
        // occ_monney and remain_monney are Strings, so any arithmetic on amounts needs parsing
        // first.
        accountDetail.addStringProperty("occ_monney");/**	交易金额*/
        accountDetail.addStringProperty("serial_no");/**	流水号*/
        accountDetail.addStringProperty("third_party_serial_no") ;/**	第三方流水号*/
        accountDetail.addStringProperty("cancel") ;/**	是否冻结*/
        accountDetail.addStringProperty("state");/**	状态*/
        accountDetail.addStringProperty("op_usercode");/**	操作人code*/
        accountDetail.addStringProperty("op_dt");/**	操作时间*/
        accountDetail.addStringProperty("remain_monney");/**	剩余金额*/
    }



}
