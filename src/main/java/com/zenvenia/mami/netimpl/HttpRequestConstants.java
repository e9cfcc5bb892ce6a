/*
 * Holds the HTTP endpoint addresses and integer request codes shared by code that issues HTTP
 * requests; the class has no behaviour, only compile-time constants. Most endpoints are built by
 * joining a host prefix to a path. The older group joins URL_TEST, which ends in a slash, to paths
 * without a leading slash such as user/user_login. The newer group joins BASE_ADDRESS, which has
 * no trailing slash, to paths that start with /cms/api/. Each REQUEST_ int is distinct from every
 * other in the class, so callers can tell requests apart by number even where two URL fields hold
 * the same string, as the label-list and business-list pairs do. Because every field is a static
 * final constant expression, Java copies the values into the classes that read them, so a change
 * here only reaches those classes once they are recompiled.
 */
package com.zenvenia.mami.netimpl;

/**
 * Only static constants are declared here, so the class is used by naming its fields directly and
 * no state is shared between callers.
 */
public class HttpRequestConstants {

    private static final String URL_ZHENGSHI = "http://api.market.example:8888/";
    /**
     * Every endpoint in the first group is this prefix plus a relative path, so the trailing slash
     * is what separates host and path. If the slash were dropped, user/user_login would be glued
     * onto the port number and form a different address.
     */
    private static final String URL_TEST = "http://apitest.market.example:8081/";
    private static final String URL_IMAGETEST = "http://interface.market.example/";
    private static final String URL_IMAGEZHENGSHI = "http://interface.market.example/";
    /**
     * Unlike URL_TEST, this prefix has no trailing slash and no port, so every path appended to it
     * must start with a slash, as /cms/api/user/login does. A trailing slash added here would
     * produce a double slash in every endpoint of the second group.
     */
    public static final String BASE_ADDRESS = "http://203.0.113.10";
    /**
     * This is the same host as BASE_ADDRESS plus an explicit port, and it also has no trailing
     * slash. Either prefix can therefore take the same /cms/api/... paths without changing the
     * path strings.
     */
    public static final String TEST_ADDRESS = "http://203.0.113.10:8081";
    /**
     * This is the first of the URL_TEST endpoints. It is a separate address from
     * HTTP_REQUEST_USER_LOGIN, which sits on BASE_ADDRESS, and the two are tagged by different
     * codes, REQUEST_LOGIN (296) and REQUEST_USER_LOGIN (12932).
     */
    public static final String HTTP_REQUEST_LOGIN = URL_TEST + "user/user_login";
    /**
     * This registration endpoint has a counterpart, HTTP_REQUEST_USER_REGISTER, under
     * BASE_ADDRESS. The two are tagged by different codes: REQUEST_REGISTER (100) here and
     * REQUEST_USER_REGISTER (12935) for the other.
     */
    public static final String HTTP_REQUEST_REGISTER = URL_TEST + "user/user_register"; //用户注册
    /**
     * This logout address goes with REQUEST_LOGOUT (12916). The BASE_ADDRESS logout uses
     * REQUEST_USER_LOGOUT (12933), so the code chosen decides which reply handler applies.
     */
    public static final String HTTP_REQUEST_LOGOUT = URL_TEST + "user/user_logout";
    /**
     * This fetches profile data from the URL_TEST host and goes with REQUEST_USER_INFO.
     * HTTP_REQUEST_GET_USER_INFO is the equivalent on BASE_ADDRESS and uses REQUEST_GET_USER_INFO
     * (12941).
     */
    public static final String HTTP_REQUEST_USER_INFO = URL_TEST + "user/get_user_info";
    /**
     * This profile update goes with REQUEST_USER_INFO_UPDATE (12886).
     * HTTP_REQUEST_UPDATE_USER_INFO is the equivalent on BASE_ADDRESS and uses
     * REQUEST_UPDATE_USER_INFO (12942).
     */
    public static final String HTTP_REQUEST_USER_INFO_UPDATE = URL_TEST + "user/upd_user_info";
    /**
     * This password change has its own code, REQUEST_RESET_PWD (598). It is distinct from
     * HTTP_REQUEST_RESET_PASSWORD on BASE_ADDRESS, whose code is REQUEST_RESET_PASSWORD (12936).
     */
    public static final String HTTP_REQUEST_RESET_PWD = URL_TEST + "user/user_pwd_changed";// 重置密码
    /**
     * This asks the server to send a verification message and goes with REQUEST_CHECKCODE (50).
     * HTTP_REQUEST_GET_CHECK_CODE is the BASE_ADDRESS equivalent and uses 12934.
     */
    public static final String HTTP_REQUEST_CHECKCODE = URL_TEST + "user/apply_identify_message";
    /**
     * This checks a code the user typed against the server and goes with REQUEST_CHECK_SMS_CODE
     * (8264).
     */
    public static final String HTTP_REQUEST_CHECK_SMS_CODE = URL_TEST + "user/check_sms_code";

    /**
     * 分享好友到（分享）朋友圈的返回数据
     **/
    public static final String HTTP_REQUEST_SHARE_PRODUCT_CALL_BACK = URL_TEST + "product/shareProductCallBack";
    /**
     * The path keeps its capitalised segment GetFriendProducts exactly as written, because the
     * string is sent unchanged. Its code is REQUEST_GET_FRIEND_PRODUCTS (12919).
     */
    public static final String HTTP_REQUEST_GET_FRIEND_PRODUCTS = URL_TEST + "product/GetFriendProducts";//获取好友商品列表

    /**
     * This returns the product list for a single friend, unlike the all-friends path above. Its
     * code is REQUEST_GET_ONE_FRIEND_PRODUCTS (12920).
     */
    public static final String HTTP_REQUEST_GET_ONE_FRIEND_PRODUCTS = URL_TEST + "product/getOneFriendProducts";//获取一个好友商品列表

    /**
     * Following a user on the URL_TEST host goes with REQUEST_FOLLOW_USER (12921).
     * HTTP_REQUEST_SET_ATTENTION under BASE_ADDRESS ends in the same setAttention action but uses
     * code 12966.
     */
    public static final String HTTP_REQUEST_FOLLOW_USER = URL_TEST + "attention/setAttention";//添加关注
    /**
     * This goes with REQUEST_INVITE_USER (12922).
     */
    public static final String HTTP_REQUEST_INVITE_USER = URL_TEST + "invite/inviteUser";//邀请好友
    /**
     * This goes with REQUEST_PRODUCT_RECOMMED (12915). The BASE_ADDRESS recommendation list
     * HTTP_REQUEST_QUERY_RECOMMEND_PRODUCTS is tagged 12981 instead, so the two responses stay
     * distinguishable.
     */
    public static final String HTTP_REQUEST_PRODUCT_RECOMMED = URL_TEST + "product/getProductRecommends";//获取首页推荐
    /**
     * This posts page-stay timing and goes with REQUEST_ADD_BROWSE_PAGE (12910).
     */
    public static final String HTTP_REQUEST_ADD_BROWSE_PAGE = URL_TEST + "user/add_browse_page";//sop化统计页面停留时间
    /**
     * This submits a recycle order and goes with REQUEST_APPLAY_RECYCLE (12912). The field name
     * keeps its spelling, so references must match it exactly.
     */
    public static final String HTTP_REQUEST_APPLAY_RECYCLE = URL_TEST + "applyRecycle/apply_recycle";//添加回收订单
    /**
     * Despite the recovery wording of the name, the path asks the Activity controller for share
     * info. It is tagged REQUEST_GET_RECOVERY_INFO (12914).
     */
    public static final String HTTP_REQUEST_GET_RECOVERY_INFO = URL_TEST + "Activity/GetShareInfo"; //取分享信息
    /**
     * The path reads contacts from the server via get_contacts, while the next constant writes
     * them. They use codes 12917 and 12918.
     */
    public static final String HTTP_REQUEST_SYNC_CONTACT = URL_TEST + "Contacts/get_contacts";//同步通讯讯息
    /**
     * This uploads the local contact list and goes with REQUEST_UPLOAD_CONTACT (12918).
     */
    public static final String HTTP_REQUEST_UPLOAD_CONTACT = URL_TEST + "Contacts/update_contacts";//上传更新联系人列表

    /**
     * 获取城市数据
     **/
    public static final String HTTP_REQUEST_CITIES = URL_TEST + "location/get_active_city";

    /**
     * The STATUS_ values form their own small set, 1001 to 1004 plus 203. They do not overlap any
     * REQUEST_ code in this class, so a status and a request code cannot be mistaken for each
     * other.
     */
    public static final int STATUS_SUCCESS = 1001;
    /**
     * This is the general failure result, kept separate from STATUS_NET_ERROR (1004) so that a
     * server-side error and a transport failure can be handled differently.
     */
    public static final int STATUS_ERROR = 1002;
    /**
     * This value signals that data was served locally rather than from the network. It sits
     * between success (1001) and network error (1004).
     */
    public static final int STATUS_RETURN_LOCAL_DATA = 1003;

    /**
     * This is the network-failure result, one above STATUS_RETURN_LOCAL_DATA.
     */
    public static final int STATUS_NET_ERROR = 1004;
    /**
     * At 203, this value lies outside the 1001–1004 run of the other statuses. A range check on
     * 1001..1004 alone would therefore miss it.
     */
    public static final int STATUS_SESSION_FAIL = 203;

    /** 上传产品图片 **/
    public static final String HTTP_REQUEST_UPLOAD_IMAGE = URL_TEST + "image/upload";
    /** 产品编辑 **/
    public static final String HTTP_REQUEST_PRODUCT_UPDATE = URL_TEST + "product/product_update";
    /** 获取所有产品 **/
    public static final String HTTP_REQUEST_PRODUCTS = URL_TEST + "product/get_products";
    /** 获取产品种类 **/
    public static final String HTTP_REQUEST_PRODUCT_TYPES = URL_TEST + "product/get_product_types";
    /** 获取最新的活动内容 **/
    public static final String HTTP_REQUEST_TOP_ACTIVITIES = URL_TEST + "activity/get_top_activities";
    /** 编辑产品详情 **/
    public static final String HTTP_REQUEST_EDIT_PRODUCT_INFO = URL_TEST + "product/modify_product";
    /** 发布产品 **/
    public static final String HTTP_REQUEST_PUBLISH_PRODUCT = URL_TEST + "product/release_product";

    /** 发起求购 **/
    public static final String HTTP_REQUEST_PUBLISH_INQUIRY = URL_TEST + "purchase/release_purchase";
    /** 获取求购列表 **/
    public static final String HTTP_REQUEST_INQUIRIES = URL_TEST + "purchase/get_purchase_list";
    /** 获取求购信息详情 **/
    public static final String HTTP_REQUEST_INQUIRY_INFO = URL_TEST + "purchase/get_purchase_detail";
    /** 收藏与取消收藏 **/
    public static final String HTTP_REQUEST_COLLECT_INQUIRY = URL_TEST + "purchase/favorite_purchase";
    /** 获取求购评论列表 **/
    public static final String HTTP_REQUEST_INQUIRY_COMMENT = URL_TEST + "purchase/get_purchase_comments";
    /** 提交求购评论 **/
    public static final String HTTP_REQUEST_SUBMIT_INQUIRY_COMMENT = URL_TEST + "purchase/purchase_comment";
    /** 更新求购内容 **/
    public static final String HTTP_REQUEST_UPDATE_INQUIRY = URL_TEST + "purchase/update_purchase";

    /** 获取交易消息列表 **/
    public static final String HTTP_REQUEST_MSG_TRADE = URL_TEST + "news/get_news_list";
    /** 获取交易消息详情 **/
    public static final String HTTP_REQUEST_MSG_TRADE_DETAIL = URL_TEST + "news/get_news_detail";
    /** 获取评论消息列表 **/
    public static final String HTTP_REQUEST_MSG_COMMENT = URL_TEST + "news/get_comment_news_list";
    /** 获取系统信息列表 **/
    public static final String HTTP_REQUEST_MSG_SYSTEM = URL_TEST + "news/get_sys_news_list";
    /** 获取交易类型未读消息数量 **/
    public static final String HTTP_REQUEST_UNREAD_MSG_COUNT = URL_TEST + "news/get_unread_msg_count";

    /** 添加心得 **/
    public static final String HTTP_REQUEST_ADD_EVALUATION = URL_TEST + "evaluation/addEvaluationDetail";
    /** 获取心得详情 **/
    public static final String HTTP_REQUEST_CHECK_EVALUATION = URL_TEST + "evaluation/getEvaluationDetail";

    /** 买家地址信息 **/
    /** 增加地址 **/
    public static final String HTTP_REQUEST_INSERT_BUYER_ADDRESS = URL_TEST + "user/create_user_address";
    /** 获取地址 **/
    public static final String HTTP_REQUEST_QUERY_BUYER_ADDRESS = URL_TEST + "user/get_user_addresses";
    /** 更新地址 **/
    public static final String HTTP_REQUEST_UPDATE_BUYER_ADDRESS = URL_TEST + "user/update_user_address";
    /** 删除地址 **/
    public static final String HTTP_REQUEST_DELETE_BUYER_ADDRESS = URL_TEST + "user/delete_user_address";

    /** 获取首页活动 **/
    public static final String HTTP_REQUEST_ALERT_ACTIVITY = URL_TEST + "activity/getActivity";

    /** 用户签到*/
    public static final String HTTP_REQUEST_USER_SIGN_IN = URL_TEST + "user/userSign";
    /** 获取积分明细 **/
    public static final String HTTP_REQUEST_INTEGRAL_DETAIL = URL_TEST + "user/getPointsDetail";
    /** 提现 **/
    public static final String HTTP_REQUEST_WITHDRAW = URL_TEST + "applyWithdrawDeposit/add_applyWithdrawDeposit";
    /** 更新订单状态 **/
    public static final String HTTP_REQUEST_UPDATE_BUSINNESS_STATUS = URL_TEST + "bussiness/update_bussiness_status";
    /** 获取微信用户详细信息 **/
    public static final String HTTP_REQUEST_WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";
    /** 打开微信客户端认证 **/
    public static final String HTTP_REQUSET_WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /** 获取最新的产品列表与活动列表*/
    public static final String HTTP_REQUEST_GET_RECOMEND_PRODUCTS_AND_POSTS = BASE_ADDRESS + "/cms/api/product/getRecomendProductsAndPosts";
    /** 用户注册**/
    public static final String HTTP_REQUEST_USER_REGISTER = BASE_ADDRESS + "/cms/api/user/register";
    /** 用户登录**/
    public static final String HTTP_REQUEST_USER_LOGIN = BASE_ADDRESS + "/cms/api/user/login";
    /** 用户登出**/
    public static final String HTTP_REQUEST_USER_LOGOUT = BASE_ADDRESS + "/cms/api/user/logout";
    /** 用户签到**/
    public static final String HTTP_REQUEST_USER_SIGN = BASE_ADDRESS + "/cms/api/user/userSign";
    /** 获取验证码**/
    public static final String HTTP_REQUEST_GET_CHECK_CODE = BASE_ADDRESS + "/cms/api/message/getMessage";
    /**重置密码**/
    public static final String HTTP_REQUEST_RESET_PASSWORD = BASE_ADDRESS + "/cms/api/user/resetPassword";

    /**提交商品评论**/
    public static final String HTTP_REQUEST_SUBMIT_COMMENT = BASE_ADDRESS + "/cms/api/proComment/releaseComment";
    /**点赞***/
    public static final String HTTP_REQUEST_PRAISE_PRODUCT = BASE_ADDRESS + "/cms/api/product/collectProduct";
    /**获取七牛上传的Token**/
    public static final String HTTP_REQUEST_UPLOAD_QINIU_TOKEN = BASE_ADDRESS + "/cms/api/qiniu/uptoken";
    /**发布产品**/
    public static final String HTTP_REQUEST_RELEASE_PRODUCT = BASE_ADDRESS + "/cms/api/product/releaseProduct";
    /**查询产品列表**/
    public static final String HTTP_REQUEST_QUERY_PRODUCTS = BASE_ADDRESS + "/cms/api/product/queryProducts";
    /**绑定推送的CID**/
    public static final String HTTP_REQUEST_BIND_CID = BASE_ADDRESS + "/cms/api/user/bindClientId";
    /**获取用户信息**/
    public static final String HTTP_REQUEST_GET_USER_INFO = BASE_ADDRESS + "/cms/api/user/getUserInfo";
    /**修改用户信息**/
    public static final String HTTP_REQUEST_UPDATE_USER_INFO = BASE_ADDRESS + "/cms/api/user/updateUserInfo";
    /**直接购买或购买**/
    public static final String HTTP_REQUEST_BUY_NOW = BASE_ADDRESS + "/cms/api/bussiness/queryBussinessInfo";
    /**查询物流**/
    public static final String HTTP_REQUEST_EXPRESS = BASE_ADDRESS + "/cms/api/logisticInfo/getLogistics";
    /**查询帖子评论列表**/
    public static final String HTTP_REQUEST_POST_COMMENT = BASE_ADDRESS + "/cms/api/postComment/queryPostCommentList";
    /**发布帖子评论**/
    public static final String HTTP_REQUEST_RELEASE_POST_COMMENT = BASE_ADDRESS + "/cms/api/postComment/releaseComment";
    /**添加收货地址**/
    public static final String HTTP_REQUEST_ADD_ADDRESS = BASE_ADDRESS + "/cms/api/userAddress/addAddress";
    /**查询收货地址**/
    public static final String HTTP_REQUEST_QUERY_ADDRESS_LIST = BASE_ADDRESS + "/cms/api/userAddress/queryAddressList";
    /**更新收货地址**/
    public static final String HTTP_REQUEST_UPDATE_ADDRESS = BASE_ADDRESS + "/cms/api/userAddress/updateAddress";
    /**删除收货地址**/
    public static final String HTTP_REQUEST_DELETE_ADDRESS = BASE_ADDRESS + "/cms/api/userAddress/deleteAddress";
    /**查询默认收货地址**/
    public static final String HTTP_REQUEST_FIND_DEFAULT_ADDRESS = BASE_ADDRESS + "/cms/api/userAddress/findDefaultAddress";
    /**添加提醒发货**/
    public static final String HTTP_REQUEST_REMIND_SEND = BASE_ADDRESS + "/cms/api/bussiness/remindDelivery";
    /**
     * This refund application sits under appforRefund rather than the bussiness prefix used by the
     * other order actions. Its code is REQUEST_RETURN_PRODUCT (12890).
     */
    public static final String HTTP_REQUEST_RETURN_PRODUCT = BASE_ADDRESS + "/cms/api/appforRefund/addForRefund";
    /**设置默认地址**/
    public static final String HTTP_REQUEST_SET_DEFAULT_ADDRESS = BASE_ADDRESS + "/cms/api/userAddress/setDefaultAddress";
    /**获取个人积分明细**/
    public static final String HTTP_REQUEST_GET_POINTS_DETAIL = BASE_ADDRESS + "/cms/api/user/getPointsDetail";
    /**获取个人账目明细**/
    public static final String HTTP_REQUEST_GET_ACCOUNT_DETAIL = BASE_ADDRESS + "/cms/api/user/getAccountDetail";
    /**获取评论明细**/
    public static final String HTTP_REQUEST_POST_MESSAGE = BASE_ADDRESS + "/cms/api/message/queryPostCommentMessageList";
    /**收藏与取消收藏用户**/
    public static final String HTTP_REQUEST_SET_ATTENTION = BASE_ADDRESS + "/cms/api/user/setAttention";
    /**获取好友列表**/
    public static final String HTTP_REQUEST_GET_FRIEND_LIST = BASE_ADDRESS + "/cms/api/user/getFriendList";
    /**获取评论详情**/
    public static final String HTTP_REQUEST_PRODUCT_MESSAGE = BASE_ADDRESS + "/cms/api/message/queryProductCommentMessageList";
    /**获取系统消息**/
    public static final String HTTP_REQUEST_SYSTEM_MESSGE = BASE_ADDRESS + "/cms/api/message/querySystemMessageList";
    /**添加/更新心得（评价）**/
    public static final String HTTP_REQUEST_SAVE_EVALUATION = BASE_ADDRESS + "/cms/api/evaluation/saveEvaluation";
    /**获取心得（评价）**/
    public static final String HTTP_REQUEST_GET_EVALUATION = BASE_ADDRESS + "/cms/api/evaluation/getEvaluation";
    /** 获取标签列表**/
    public static final String HTTP_REQUEST_QUERY_LABEL_LIST = BASE_ADDRESS + "/cms/api/label/queryLabelList";
    /** 获取评论列表**/
    public static final String HTTP_REQUEST_PRODUCT_COMMENTS = BASE_ADDRESS + "/cms/api/proComment/queryProCommentList";
    /** 获取详情**/
    public static final String HTTP_REQUEST_PRODUCT_DETAIL_INFO = BASE_ADDRESS + "/cms/api/product/queryProductDetail";
    /**获取 赠送的礼物**/
    public static final String HTTP_REQUEST_QUERY_PRESENTS = BASE_ADDRESS + "/cms/api/present/queryPresents";

    /**统计用户活跃度**/
    public static final String HTTP_REQUEST_STATISTICS_USER_ACTIVE = BASE_ADDRESS + "/cms/api/user/userAct";

    /**删除帖子**/
    public static final String HTTP_REQUEST_DELETE_POST = BASE_ADDRESS + "/cms/api/post/deletePost";

    /**赞帖子**/
    public static final String HTTP_REQUEST_PRAISE_POST = BASE_ADDRESS + "/cms/api/post/updateFavorite";
    /**查询单个帖子详情**/
    public static final String HTTP_REQUEST_QUERY_POST = BASE_ADDRESS + "/cms/api/post/queryOnePostInfo";
    /**查询帖子头部信息**/
    public static final String HTTP_REQUEST_QUERY_HEADERS = BASE_ADDRESS + "/cms/api/post/queryHeaders";
    /**投票**/
    public static final String HTTP_REQUEST_COMMIT_VOTE = BASE_ADDRESS + "/cms/api/post/postOptionPolling";

    /**删除产品**/
    public static final String HTTP_REQUEST_DELETE_PRODUCT = BASE_ADDRESS + "/cms/api/product/deleteProduct";
    /**查询发送Banner**/
    public static final String HTTP_REQUEST_QUERY_BANNERS = BASE_ADDRESS + "/cms/api/banner/queryBanners";
    /**查询分享信息**/
    public static final String HTTP_REQUEST_QUERY_SHARE_INFO = BASE_ADDRESS + "/cms/api/share/queryShareInfo";

    /**重新上架的 商品**/
    public static final String HTTP_REQUEST_REPUBLIC_PRODUCT = BASE_ADDRESS + "/cms/api/product/reReleaseProduct";
    /**查询 专题 详情**/
    public static final String HTTP_REQUEST_QUERY_SPECIAL_TOPIC_DETAIL = BASE_ADDRESS + "/cms/api/specialTopic/querySpecialTopicDetail";

    /**查询兑换记录列表**/
    public static final String HTTP_REQUEST_GET_EXCHANGES = BASE_ADDRESS + "/cms/api/ExchangeRecord/getExchanges";
    /**分享回调**/
    public static final String HTTP_REQUEST_SHARE_CALL_BACK = BASE_ADDRESS + "/cms/api/share/shareCallBack";
    /**取消订单**/
    public static final String HTTP_REQUEST_BUSSINESS_CANCEL = BASE_ADDRESS + "/cms/api/bussiness/cancelBussiness";
    /**申请提现**/
    public static final String HTTP_REQUEST_ADD_WITHDRAW_DEPOSIT = BASE_ADDRESS + "/cms/api/withdrawDeposit/addWithdrawDeposit";
    /**查询最新版本**/
    public static final String HTTP_REQUEST_GET_VERSION = BASE_ADDRESS + "/cms/api/versionManagement/queryVersion";
    /**查询热销商品**/
    public static final String HTTP_REQUEST_QUERY_RECOMMEND_PRODUCTS = BASE_ADDRESS + "/cms/api/product/queryRecommandProducts";

    /**获取产品字典**/
    public static final String HTTP_REQUEST_PRODUCT_DICTS = BASE_ADDRESS + "/cms/api/dictionary/getDictionarys";
    /**退货、需求**/
    public static final String HTTP_REQUEST_ADD_REPORT = BASE_ADDRESS + "/cms/api/user/addReport";
    /**查询板块大师**/
    public static final String HTTP_REQUEST_QUERY_SECTION_MASTER = BASE_ADDRESS + "/cms/api/post/querySectionMaster";


    /**查询帖子标签**/
    public static final String HTTP_REQUEST_QUERY_LABELS = BASE_ADDRESS + "/cms/api/label/queryLabelList";
    /**查询帖子列表**/
    public static final String HTTP_REQUEST_QUERY_POST_LIST = BASE_ADDRESS + "/cms/api/post/queryPostList";
    /**查询板块及热门标签**/
    public static final String HTTP_REQUEST_QUERY_SECTIONS = BASE_ADDRESS + "/cms/api/post/querySections";
    /**发布帖子**/
    public static final String HTTP_REQUEST_RELEASE_POST = BASE_ADDRESS + "/cms/api/post/releasePost";
    /**查询热门搜索词**/
    public static final String HTTP_REQUEST_HOT_SEARCH_WORD = BASE_ADDRESS + "/cms/api/search/querySearchKeyWorld";
    /**查询系统图库标签**/
    public static final String HTTP_REQUEST_QUERY_SYSTEM_IMAGE_LABELS = BASE_ADDRESS + "/cms/api/label/querySystemImageLabels";

    /**查询交易列表**/
    public static final String HTTP_REQUEST_QUERY_BUSSINESS_LIST = BASE_ADDRESS + "/cms/api/bussiness/queryBussinessList";
    /**发货**/
    public static final String HTTP_REQUEST_SEND_GOODS = BASE_ADDRESS + "/cms/api/bussiness/sendGoods";
    /**查询交易详情**/
    public static final String HTTP_REQUEST_GET_BUSSINESS = BASE_ADDRESS + "/cms/api/bussiness/queryBussinessDetail";
    /**查询评论列表**/
    public static final String HTTP_REQUEST_GET_EVALUATION_LIST = BASE_ADDRESS + "/cms/api/bussiness/queryBussinessList";
    /**投诉**/
    public static final String HTTP_REQUEST_BUSINESS_COMPLAIN = BASE_ADDRESS + "/cms/api/bussiness/representationsBussiness";
    /**收货**/
    public static final String HTTP_REQUEST_BUSSINESS_RECEIPT = BASE_ADDRESS + "/cms/api/bussiness/receiptGoods";
    /**
     * This shares the bussiness/ prefix with the receipt, send and return actions. Only the final
     * path segment, closeBussiness, selects the operation.
     */
    public static final String HTTP_REQUEST_BUSSINESS_CLOSE = BASE_ADDRESS + "/cms/api/bussiness/closeBussiness";

    /**退货**/
    public static final String HTTP_REQUEST_BUSSINESS_RETURN = BASE_ADDRESS + "/cms/api/bussiness/returnGoods";
    //自定义活动内容页中规则页面地址
    public static final String HTTP_URL_ACTIVITY_RULE = "http://interface.market.example/activity/activityRule?debug=true&activityCode=";
    //自定义活动内容页中预览页面地址
    public static final String HTTP_URL_ACTIVITY_PREVIEW = "http://interface.market.example/activity/activityPreview?debug=true&activityCode=";

    /**
     * This literal has the same text as URL_TEST but is written out separately, so editing
     * URL_TEST does not change it. Each one must be updated on its own.
     */
    public static final String HTTP_REQUEST_ADDRESS = "http://apitest.market.example:8081/";
    /**
     * This has the same text as the private URL_IMAGETEST and URL_IMAGEZHENGSHI fields, but it is
     * a separate public literal. Changing one of them leaves the others as they were.
     */
    public static final String HTTP_REQUEST_ADDRESS_NEW = "http://interface.market.example/";
    /**
     * 玩游戏
     **/
    public static final String HTTP_REQUEST_PLAY_GAME = "http://cmsweb.market.example/game/play?serial=";
    /**
     * Like the activity rule and preview pages, this ends in an open query parameter. The caller
     * appends the serial value directly after serial=, and the debug=true flag travels with every
     * request.
     */
    public static final String HTTP_URL_SCORE_SHOP = "http://interface.market.example/shop/integralMall?debug=true&serial=";
    /**
     * This is a complete static page address with nothing appended. It is used as is, not built
     * from a host prefix.
     */
    public static final String HTTP_URL_ALIPAY_GUARANTEE = "http://cmsweb.market.example/static/StaticHtml/assurance.html";
    /**
     * This is another fixed static page on the same host as the guarantee page, used whole.
     */
    public static final String HTTP_URL_RETURN_RULES = "http://cmsweb.market.example/static/StaticHtml/cancel.html";
    /**
     * The text equals BASE_ADDRESS followed by /cms, but it is a separate literal. A change to
     * BASE_ADDRESS does not carry over here.
     */
    public static final String URL_THIRD_VERSION = "http://203.0.113.10/cms";

    /**
     * This begins the REQUEST_ codes, which are small and irregular values, unlike the consecutive
     * 12886–12984 block further down. All codes in the class are pairwise distinct, so a new code
     * must pick an unused value; otherwise two requests become indistinguishable wherever only the
     * int is compared.
     */
    public static final int REQUEST_CITYINFO = 8;
    public static final int REQUEST_LOCATION = 22;
    /**
     * This goes with HTTP_REQUEST_PRODUCT_TYPES. At 2, it sits next to REQUEST_TOP_ACTIVITIES (1)
     * and REQUEST_PRODUCTS (4).
     */
    public static final int REQUEST_PRODUCT_TYPES = 2;
    public static final int REQUEST_TOP_ACTIVITIES = 1;
    public static final int REQUEST_CHECKCODE = 50;
    public static final int REQUEST_REGISTER = 100;
    /**
     * The value 296 goes with HTTP_REQUEST_LOGIN on URL_TEST. It is not shared with
     * REQUEST_USER_LOGIN (12932), which tags the BASE_ADDRESS login.
     */
    public static final int REQUEST_LOGIN = 296;
    public static final int REQUEST_PRODUCTS = 4;
    /**
     * This is the largest code in the class and goes with HTTP_REQUEST_USER_INFO. It must stay
     * distinct from REQUEST_GET_USER_INFO (12941).
     */
    public static final int REQUEST_USER_INFO = 1061440;
    /**
     * This goes with HTTP_REQUEST_RESET_PWD, not HTTP_REQUEST_RESET_PASSWORD, which uses 12936.
     */
    public static final int REQUEST_RESET_PWD = 598;
    public static final int REQUEST_PRODUCT_UPDATE = 1298;
    /**
     * The three buyer-address codes double in turn: 132680, then 265360, then 530720. Any
     * replacement value must still avoid every other code in the class.
     */
    public static final int REQUEST_QUERY_BUYER_ADDRESS = 132680;
    /**
     * This goes with HTTP_REQUEST_INSERT_BUYER_ADDRESS and is exactly twice
     * REQUEST_QUERY_BUYER_ADDRESS.
     */
    public static final int REQUEST_INSERT_BUYER_ADDRESS = 265360;
    /**
     * This goes with HTTP_REQUEST_UPDATE_BUYER_ADDRESS and is exactly twice
     * REQUEST_INSERT_BUYER_ADDRESS.
     */
    public static final int REQUEST_UPDATE_BUYER_ADDRESS = 530720;
    /**
     * This code belongs to the URL_TEST publish path HTTP_REQUEST_PUBLISH_PRODUCT.
     * REQUEST_RELEASE_PRODUCT (12939) tags the BASE_ADDRESS release instead.
     */
    public static final int REQUEST_PUBLISH_PRODUCT = 33170;
    /**
     * This goes with HTTP_REQUEST_PRODUCT_DICTS on BASE_ADDRESS, even though its value lies
     * outside the 12886–12984 block used by most BASE_ADDRESS codes.
     */
    public static final int REQUEST_PRODUCT_DICTS = 66340;

    /**
     * 去生成验证码
     **/
    public static final int REQUEST_GET_CHECK_CODE = 12934;
    /**
     * At 8264, this is the only check-code request value below the 12886–12984 block. It goes with
     * HTTP_REQUEST_CHECK_SMS_CODE.
     */
    public static final int REQUEST_CHECK_SMS_CODE = 8264;

    /**
     * 			用户注册
     **/
    public static final int REQUEST_USER_REGISTER = 12935;

    /**
     * 			用户登录
     **/
    public static final int REQUEST_USER_LOGIN = 12932;

    /**
     * 			用户登出
     **/
    public static final int REQUEST_USER_LOGOUT = 12933;

    /**
     * 			添加评论
     **/
    public static final int REQUEST_SUBMIT_PRODUCT_COMMENT = 12937;
    /**
     * At 12887, this sits at the low end of the consecutive block, just above
     * REQUEST_USER_INFO_UPDATE (12886).
     */
    public static final int REQUEST_EDIT_PRODUCT = 12887;

    /** 重置密码 **/
	public static final int REQUEST_RESET_PASSWORD = 12936;

    /**
     * 			用户点赞
     **/
    public static final int REQUEST_PRAISE_PRODUCT = 12938;
    /**
     * 			发布产品
     **/
    public static final int REQUEST_RELEASE_PRODUCT = 12939;

    /**
     *  推送的CID
     **/
    public static final int REQUEST_BIND_CID = 12940;
    /**
     * 		获取用户信息
     **/
    public static final int REQUEST_GET_USER_INFO = 12941;
    /**
     * 		更新用户信息
     **/
    public static final int REQUEST_UPDATE_USER_INFO = 12942;
    /**
     * 		用户签到
     **/
    public static final int REQUEST_USER_SIGN = 12943;

    /**
     * 	购买与直接购买
     **/
    public static final int REQUEST_BUY_NOW = 12944;

    /**
     * 	查询 物流
     **/
    public static final int REQUEST_EXPRESS = 12945;
    /**
     * 	查询帖子评论
     **/
    public static final int REQUEST_POST_COMMENT = 12946;
    /**
     * 	添加收货地址
     **/
    public static final int REQUEST_ADD_ADDRESS = 12948;
    /**
     * 	查询收货地址
     **/
    public static final int REQUEST_QUERY_ADDRESS_LIST = 12947;
    /**
     * 	更新收货地址
     **/
    public static final int REQUEST_UPDATE_ADDRESS = 12949;
    /**
     * 	删除收货地址
     **/
    public static final int REQUEST_DELETE_ADDRESS = 12950;
    /**
     * 	查询默认收货地址
     **/
    public static final int REQUEST_FIND_DEFAULT_ADDRESS = 12951;
    /**
     * 	发布 回复评论
     **/
    public static final int REQUEST_RELEASE_POST_COMMENT = 12952;

    /**
     * 	获取积分明细
     **/
    public static final int REQUEST_GET_POINTS_DETAIL = 12953;
    /**
     * 	获取账目明细
     **/
    public static final int REQUEST_GET_ACCOUNT_DETAIL = 12954;
    /**
     * 	申请提现
     **/
    public static final int REQUEST_ADD_WITHDRAW_DEPOSIT = 12955;

    /**
     * 	获取评论明细
     **/
    public static final int REQUEST_POST_MESSAGE = 12961;
    /**
     * 	获取交易明细
     **/
    public static final int REQUEST_PRODUCT_MESSAGE = 12962;
    /**
     * 	获取系统明细
     **/
    public static final int REQUEST_SYSTEM_MESSAGE = 12963;
    /**
     * 	获取评论列表
     **/
    public static final int REQUEST_PRODUCT_COMMENTS = 12969;
    /**
     * 	获取产品详情
     **/
    public static final int REQUEST_PRODUCT_DETAIL_INFO = 12970;
    /**
     * 	获取能换的 礼物
     **/
    public static final int REQUEST_QUERY_PRESENTS = 12971;
    /**
     * 	获取推荐产品与帖子
     **/
    public static final int REQUEST_GET_RECOMEND_PRODUCTS_AND_POSTS = 12972;

    /**
     * 	删除帖子
     **/
    public static final int REQUEST_DELETE_POST = 12973;
    /**
     * 	赞帖子
     **/
    public static final int REQUEST_PRAISE_POST = 12974;

    /**
     * 	查询单个帖子详情
     **/
    public static final int REQUEST_QUERY_POST = 12975;

    /**
     * 	删除产品
     **/
    public static final int REQUEST_DELETE_PRODUCT = 12976;
    /**获取七牛上传的Token**/
    public static final int REQUEST_UPLOAD_QINIU_TOKEN = 12893;
    /**
     * 	查询发送Banner
     **/
    public static final int REQUEST_QUERY_BANNERS = 12924;
    /**
     * 	查询分享信息
     **/
    public static final int REQUEST_QUERY_SHARE_INFO = 12980;
    /**
     * 	重新上架商品
     **/
    public static final int REQUEST_REPUBLIC_PRODUCT = 12977;
    /**
     * 	查询专题详情
     **/
    public static final int REQUEST_QUERY_SPECIAL_TOPIC_DETAIL = 12978;
    /**
     * 	查询兑换记录
     **/
    public static final int REQUEST_GET_EXCHANGES = 12979;

    /**
     * 	评价
     **/
    public static final int REQUEST_SAVE_EVALUATION = 12964;
    /**
     * 	获取评价
     **/
    public static final int REQUEST_GET_EVALUATION = 12965;
    /**
     * 	关注、取消
     **/
    public static final int REQUEST_SET_ATTENTION = 12966;

    /** 添加提醒**/
    public static final int REQUEST_REMIND_SEND = 12891;
    /** 查询好友列表**/
    public static final int REQUEST_GET_FRIEND_LIST = 12967;
    /** 查询标签列表**/
    public static final int REQUEST_QUERY_LABEL_LIST = 12968;
    /** search查询其他用户产品列表**/
    public static final int REQUEST_GET_FRIEND_PRODUCTS = 12919;

    /** 查询某一好友的产品列表**/
    public static final int REQUEST_GET_ONE_FRIEND_PRODUCTS = 12920;
    /** 关注**/
    public static final int REQUEST_FOLLOW_USER = 12921;

    /** 邀请好友**/
    public static final int REQUEST_INVITE_USER = 12922;
    /** 查询产品列表**/
    public static final int REQUEST_QUERY_PRODUCTS = 12923;
    /** 首页推荐**/
    public static final int REQUEST_QUERY_RECOMMEND_PRODUCTS = 12981;
    /** 首页产品推荐**/
    public static final int REQUEST_PRODUCT_RECOMMED = 12915;

    /** 查询最新版本**/
    public static final int REQUEST_GET_VERSION = 12982;
    /** 查询热门搜索词**/
    public static final int REQUEST_HOT_SEARCH_WORD = 12925;
    /** 查询系统图库标签**/
    public static final int REQUEST_QUERY_SYSTEM_IMAGE_LABELS = 12983;
    /** 添加退货、需求建议**/
    public static final int REQUEST_ADD_REPORT = 12984;
    /** 查询板块大师**/
    public static final int REQUEST_QUERY_SECTION_MASTER = 12931;
    /** 申请回收**/
    public static final int REQUEST_APPLAY_RECYCLE = 12912;

    /**
     * This goes with HTTP_REQUEST_ADD_BROWSE_PAGE and fills 12910, between the inquiry codes 12909
     * and 12911.
     */
    public static final int REQUEST_ADD_BROWSE_PAGE = 12910;
    /** 获取回收详细内容**/
    public static final int REQUEST_GET_RECOVERY_INFO = 12914;

    /** 同步联系人**/
    public static final int REQUEST_SYNC_CONTACT = 12917;
    /** 上传联系人**/
    public static final int REQUEST_UPLOAD_CONTACT = 12918;

    /** 退出**/
    public static final int REQUEST_LOGOUT = 12916;

    /** 查询帖子头部信息**/
    public static final int REQUEST_QUERY_HEADERS = 12926;
    /** 查询板块**/
    public static final int REQUEST_QUERY_SECTIONS = 12927;
    /** 查询帖子列表**/
    public static final int REQUEST_QUERY_POST_LIST = 12928;
    /** 发布帖子**/
    public static final int REQUEST_RELEASE_POST = 12929;
    /** 查询帖子标签**/
    public static final int REQUEST_QUERY_LABELS = 12930;

    /** 获取求购详情**/
    public static final int REQUEST_INQUIRY_INFO = 12904;

    /** 收藏求购信息**/
    public static final int REQUEST_COLLECT_INQUIRY = 12909;

    /** 我要求购**/
    public static final int REQUEST_PUBLISH_INQUIRY = 12906;

    /** 获取求购列表**/
    public static final int REQUEST_INQUIRIES = 12908;

    /** 获取求购评论列表**/
    public static final int REQUEST_INQUIRY_COMMENT = 12905;

    /** 编辑我的求购**/
    public static final int REQUEST_EDIT_INQUIRY = 12907;

    /** 更新求购内容**/
    public static final int REQUEST_UPDATE_INQUIRY = 12913;

    /** 提交反馈评论**/
    public static final int REQUEST_SUBMIT_INQUIRY_COMMENT = 12911;

    /** 用户签到 **/
    public static final int REQUEST_USER_SIGN_IN = 12901;
    /**
     * The field keeps the REQUSET spelling used by HTTP_REQUSET_WX_ACCESS_TOKEN, so references to
     * either must use that exact name.
     */
    public static final int REQUSET_WX_ACCESS_TOKEN = 12902;
    /**
     * This goes with HTTP_REQUEST_INTEGRAL_DETAIL on URL_TEST. HTTP_REQUEST_GET_POINTS_DETAIL ends
     * in the same user/getPointsDetail path on BASE_ADDRESS but is tagged 12953, so the code tells
     * the two hosts' replies apart.
     */
    public static final int REQUEST_INTEGRAL_DETAIL = 12900;
    /**活动弹出框**/
    public static final int REQUEST_ALERT_ACTIVITY = 12903;

    /** 发布评价 **/
    public static final int REQUEST_ADD_EVALUATION = 12898;
    /**获取心得内容**/
    public static final int REQUEST_CHECK_EVALUATION = 12899;
    /** 获取系统消息列表 **/
    public static final int REQUEST_MSG_SYSTEM  = 12895;

    /** 获取评论消息列表 **/
    public static final int REQUEST_MSG_COMMENT  = 12894;
    /** 获取交易消息列表 **/
    public static final int REQUEST_MSG_TRADE  = 12897;
    /** 获取交易详情 **/
    public static final int REQUEST_MSG_TRADE_DETAIL  = 12896;
    /** 用户活跃度 **/
    public static final int REQUEST_USER_ACTIVE  = 12892;

    /** 添加退货需求**/
    public static final int REQUEST_RETURN_PRODUCT  = 12890;
    /** 提现**/
    public static final int REQUEST_WITHDRAW  = 12889;
    /** 修改用户信息**/
    public static final int REQUEST_USER_INFO_UPDATE = 12886;
    /**发货**/
    public static final int REQUEST_SEND_GOODS = 12958;
    /** 查询交易详情**/
    public static final int REQUEST_GET_BUSSINESS = 12959;
    /** 查询评论列表**/
    public static final int REQUEST_GET_EVALUATION_LIST = 12960;
    /** 管理中心业务交易列表**/
    public static final int REQUEST_QUERY_BUSSINESS_LIST = 12957;
    /** 更新订单状态**/
    public static final int REQUEST_UPDATE_BUSINNES_STATUS = 12888;

    /** 发起投票**/
    public static final int REQUEST_COMMIT_VOTE = 12956;

}
