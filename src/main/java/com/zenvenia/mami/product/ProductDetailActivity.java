/*
 * Shows one product's detail page: a list header with images, prices, seller, praise avatars and
 * badges, a comment list, and a bottom bar for like, comment, share or chat, buy and owner
 * actions. The product arrives either as a serialized bean or only as a code, from an extra or a
 * link query; a code is fetched first and the rest of the page is built from the reply. Every
 * network call goes through the base class request with a numeric action tag, and each reply comes
 * back to onResponse, which branches on that tag and updates mProductModel and the views.
 * mProductModel is state shared by nearly every handler, and the mIsBusyNow flag keeps follow,
 * like, refresh and delete calls from overlapping. initHeaderView must run before initButtons,
 * because it assigns mProductShare. The EventBus subscription lives from onCreate to onDestroy;
 * the activity posts praise, follow, comment and product-update events, and it listens for product
 * updates and logins.
 */
package com.zenvenia.mami.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.chat.MamiHXSDKHelper;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.ProductComment;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.FleshGuideData;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.events.CommentChangeEvent;
import com.zenvenia.mami.events.LoginEvent;
import com.zenvenia.mami.events.PraiseEvent;
import com.zenvenia.mami.events.ProductUpdateEvent;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.CommentAPI;
import com.zenvenia.mami.netimpl.api.DeleteProductApi;
import com.zenvenia.mami.netimpl.api.PraiseProductApi;
import com.zenvenia.mami.netimpl.api.ProductUpdateApi;
import com.zenvenia.mami.netimpl.api.ProductsApi;
import com.zenvenia.mami.netimpl.api.QueryShareInfoApi;
import com.zenvenia.mami.netimpl.api.RePublicProductApi;
import com.zenvenia.mami.netimpl.api.SetAttentionApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestProductUpdateBean;
import com.zenvenia.mami.share.ShareReduxPopupWindow;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.NetUtils;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.MTToast;
import com.zenvenia.mami.widget.ProductImagesView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 象为名品详情Activity
 */
public final class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ProductDetailActivity.class.getSimpleName();
    /**
     * Intent extra key for a serialized ProductModel. onCreate reads it, and the buy button uses
     * the same key to hand the current model to ConfirmToBuyProductActivity.
     */
    public static final String EXTRA_PRODUCT_BEAN = "EXTRA_PRODUCT_BEAN";
    /**
     * String extra key for a bare product code. It is read only when no bean was passed and the
     * intent action is not ACTION_VIEW.
     */
    public static final String EXTRA_PRODUCT_CODE = "EXTRA_PRODUCT_CODE";
    /**用户上午传过来的名品bean*/
    private ProductModel mProductModel = null;
    /**评论布局*/
    private View mLayoutCommentView;
    /**评论框*/
    private EditText mEditCommentView;

    /**评论列表*/
    private ListView mCommentsListView;
    /**评论适配器*/
    private CommentsListAdapter mCommentsAdapter;
    /**键盘管理器*/
    private InputMethodManager mKeyBoardMgr = null;
    /**提交评论按钮*/
    private Button mBtnSubmitComment;

    String httpFlag = null;

    /**下拉刷新*/
    private CustomSwipeToRefresh mSwipeRefreshLayout;
    /**评论数*/
    private TextView mCommentCount;
    private TextView mRepostCount;

    /**立即购买*/
    private View mBtnBuyNow;
    /**刷新*/
    private Button mBtnRefresh;
    private View mBtnMyMoreOperations;

    /**
     * Five recommendation slots. initFooterView fills them, and slot i holds the views whose ids
     * end in i + 1.
     */
    private Holder[] holders = new Holder[5];
    private ImageView mIvFavorite;// 点赞按钮的心

    private TextView mTvFavorite;
    /**
     * The like button's selected state comes from isCollect in initHeaderView, and its tag holds
     * the product code that onClick reads back.
     */
    View btnLike;

    private TextView mProductArgsView;
    private TextView mOpenOrCloseArgsView;
    private Dialog mDialog;

    /**
     * Assigned only in initHeaderView from the header view. initButtons and the LoginEvent handler
     * both dereference it, so the header has to exist before either one runs.
     */
    private ImageView mProductShare;
    // share
    private ShareReduxPopupWindow mSharePopupWindow;
    /**
     * Set by jumpToSharePopupWindow before the share-info request and read when the 12980 reply
     * arrives. A second share tap before that reply overwrites the value the popup will get.
     */
    private int SHARE_TYPE = 0;
    private View mLayoutRecommendation;
    /**
     * True while the page was opened from a code and the buttons, comment bar and requestActive
     * call still wait for the first product reply. onResponse clears it so that setup runs only
     * once.
     */
    boolean extra_code = false;
    /**
     * Its image follows the seller's attention state in initHeaderView and the 12966 reply in
     * onResponse.
     */
    private ImageView followUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 动态注册EventBus
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_product_detail_redux);
        // Null when the caller passed only a code or a link. The branch below then builds a model
        // that holds just the code.
        mProductModel = (ProductModel) getIntent().getSerializableExtra(EXTRA_PRODUCT_BEAN);

        // initHeaderView later adds its header to the list view found here, so this call has to
        // come before any header setup.
        initViews();
        // Without a product bean, only the code is known. The header, buttons and comment bar are
        // built later, when the 12970 product reply arrives in onResponse.
        if (null == mProductModel) {
            String productCode = null;
            Intent intent = getIntent();

            String action = intent.getAction();
            // The codes come from the link's query parameters. With a null uri, productCode stays
            // null and the check below finishes the activity.
            if (Intent.ACTION_VIEW.equals(action)) { // 网址跳转过来
                Uri uri = intent.getData();
                String userCode = null;
                if (null != uri) {
                    productCode = uri.getQueryParameter("productcode");
                    userCode = uri.getQueryParameter("userCode");
                    mProductModel = new ProductModel();
                    mProductModel.setProductCode(productCode);
                    showProcessingDialog();
                    extra_code = true;
                    getProductInfo(productCode);
                }
            } else { // 客户端跳转过来
                // The fetch starts before the null check below, so a missing extra still sends a
                // request and then finishes the activity.
                productCode = intent.getStringExtra(EXTRA_PRODUCT_CODE);
                mProductModel = new ProductModel();
                mProductModel.setProductCode(productCode);
                getProductInfo(productCode);
            }

            // Both paths end up here. A null code returns before requestData, so requestData
            // always sees a model that came from a code or a bean.
            if (null == productCode) {
                finish();
                return;
            } else {
                this.showProcessingDialog();
                extra_code = true;
            }
        } else {
            initHeaderView(mProductModel);
            initButtons();
            initCommentView(); // 新增评论Bar
            // Runs here for the bean path and in onResponse for the code path, so requestActive is
            // called once per opening either way.
            requestActive(USER_EVENT_PRODUCT_DETAIL, mProductModel.getProductCode());
        }

        // Asks only for the comment list (12969). On the bean path the product itself is not
        // fetched again until the user pulls to refresh.
        requestData(true, false);

    }

    @Override
    protected void onDestroy() {
        // Drops the subscription made in onCreate so that posted events stop reaching this
        // instance.
        EventBus.getDefault().unregister(this);
        if (null != mSharePopupWindow) {
            // The popup exists only if a 12980 reply was handled, hence the null check.
            mSharePopupWindow.destoryCallback();
        }
        super.onDestroy();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        mSwipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_layout);
        // A pull gesture calls mOnRefreshListener, which asks for both comments and product again.
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshLayout);
        int spaceing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        // The spinner travels from minus twice the spacing to plus the spacing. For example, a
        // spacing of 20 px moves it from -40 px to 20 px.
        mSwipeRefreshLayout.setProgressViewOffset(false, -spaceing * 2, spaceing);
        mCommentsListView = (ListView) this.findViewById(R.id.lv_product_comments);
        mBtnBuyNow = findViewById(R.id.btn_buy_now);
        mBtnRefresh = (Button) findViewById(R.id.btn_refresh);
        mBtnMyMoreOperations = findViewById(R.id.btn_more_operation);

        // The like, comment and share buttons are in the activity layout, not in the list header,
        // so they can be wired up before any product data exists.
        btnLike = findViewById(R.id.btn_like);// 点赞
        View btnComment = findViewById(R.id.btn_comment);//评论
        View btnRepost = findViewById(R.id.btn_repost);//分享

        mIvFavorite = (ImageView) findViewById(R.id.iv_favorite);// 点赞按钮的心
        mCommentCount = (TextView) findViewById(R.id.tv_comment_count);

        btnLike.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnRepost.setOnClickListener(this);

        // Every one of these goes through onClick, which picks the action by view id.
        mBtnBuyNow.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnMyMoreOperations.setOnClickListener(this);

    }

    /**
     * 初始化为你推荐布局数据
     */
    private void initFooterView() {
        // Adds a footer with five recommendation slots to the comment list, binds each slot's
        // views into holders, and starts the footer hidden.
        mLayoutRecommendation = LayoutInflater.from(this).inflate(
                R.layout.product_detail_recommendation, null);
        mCommentsListView.addFooterView(mLayoutRecommendation);

        // The array starts out full of nulls, so each Holder must be created before its fields are
        // assigned below.
        for (int i = 0; i < holders.length; i++) {
            holders[i] = new Holder();
        }
        holders[0].layout = mLayoutRecommendation.findViewById(R.id.layout1);
        holders[0].tvPrice = (TextView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_price1);
        holders[0].ivProduct = (ImageView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_image1);

        holders[1].layout = mLayoutRecommendation.findViewById(R.id.layout2);
        holders[1].tvPrice = (TextView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_price2);
        holders[1].ivProduct = (ImageView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_image2);

        holders[2].layout = mLayoutRecommendation.findViewById(R.id.layout3);
        holders[2].tvPrice = (TextView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_price3);
        holders[2].ivProduct = (ImageView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_image3);

        holders[3].layout = mLayoutRecommendation.findViewById(R.id.layout4);
        holders[3].tvPrice = (TextView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_price4);
        holders[3].ivProduct = (ImageView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_image4);

        holders[4].layout = mLayoutRecommendation.findViewById(R.id.layout5);
        holders[4].tvPrice = (TextView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_price5);
        holders[4].ivProduct = (ImageView) mLayoutRecommendation
                .findViewById(R.id.product_detail_recommend_image5);

        mLayoutRecommendation.setVisibility(View.GONE);
    }

    /**
     * Picks the bottom-bar controls from two facts: whether the logged-in user is the seller, and
     * the product status string. It needs mProductShare from initHeaderView and a non-null seller
     * user code.
     */
    private void initButtons() {
        UserModel seller = mProductModel.getUserInfo();
        String loginUid = LocalDataPersistence.getUserID(this.getApplicationContext());
        // The two owner clauses differ only in status "1" or "2". For example, an owner viewing
        // status "2" gets the more-operations button, the share icon hidden and the buy button
        // invisible.
        if ((seller != null && seller.getUserCode().equals(loginUid) && mProductModel
                .getProductStatus().equals("1"))
                || (seller != null && seller.getUserCode().equals(loginUid) && mProductModel
                .getProductStatus().equals("2"))) {// 登陆用户是商家
            mProductShare.setVisibility(View.GONE);
            // INVISIBLE keeps the buy button's space in the bar, whereas the status "4" branch
            // below uses GONE and gives that space up.
            mBtnBuyNow.setVisibility(View.INVISIBLE);
            mBtnRefresh.setVisibility(View.GONE);
            mBtnMyMoreOperations.setVisibility(View.VISIBLE);
            mBtnRefresh.setEnabled(true);
            mBtnMyMoreOperations.setEnabled(true);
        } else if (seller != null && seller.getUserCode().equals(loginUid)
                && mProductModel.getProductStatus().equals("4")) {
            mProductShare.setVisibility(View.GONE);
            mBtnBuyNow.setVisibility(View.GONE);
            mBtnRefresh.setVisibility(View.GONE);
            mBtnMyMoreOperations.setVisibility(View.VISIBLE);
            mBtnMyMoreOperations.setEnabled(true);
        } else {
            mProductShare.setVisibility(View.VISIBLE);
            mBtnRefresh.setVisibility(View.GONE);
            mBtnMyMoreOperations.setVisibility(View.GONE);
            // For anyone but the owner, buy shows only for statuses "1", "2" and "4"; for example
            // "3" hides it. A status "2" tap is then stopped by the dialog in onClick.
            Set<String> set = new HashSet<String>();
            set.add("1");
            set.add("2");
            set.add("4");
            if (set.contains(mProductModel.getProductStatus())) {
                mBtnBuyNow.setVisibility(View.VISIBLE);
            } else {
                mBtnBuyNow.setVisibility(View.GONE);
            }

            // 产品分享时的Bitmap
            this.findViewById(R.id.iv_repost).post(new Runnable() {
                @Override
                public void run() {
                    FleshGuideData.getInstance().setActivityProductDetail(mActivity); // 加载产品分享时要用的资源
                }
            });
        }
    }

    /**
     * 初始化评论组件
     */
    private void initCommentView() {
        // mKeyBoardMgr and the comment views are set here. showCommentView calls mKeyBoardMgr
        // directly, so this must run before the comment bar is opened.
        mKeyBoardMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mLayoutCommentView = findViewById(R.id.layout_comment);
        mEditCommentView = (EditText) findViewById(R.id.et_comment_message);
        mBtnSubmitComment = (Button) findViewById(R.id.btn_submit_comment);
        mEditCommentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables submit, including only spaces. submitComment trims
                // the text and sends nothing when the result is empty.
                if (mBtnSubmitComment != null) {
                    mBtnSubmitComment.setEnabled(s.length() > 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBtnSubmitComment.setOnClickListener(this);
    }

    /**
     * The single header view, inflated on the first initHeaderView call and reused on every later
     * call.
     */
    View v;

    /**
     * 初始化产品头部数据
     *
     * @param productInfo
     */
    private void initHeaderView(final ProductModel productInfo) {
        // The header count is zero only on the first call. That call inflates the header and
        // creates the adapter and row listener; later calls only rebind data to the existing
        // header.
        if (mCommentsListView.getHeaderViewsCount() == 0) {
            v = LayoutInflater.from(this).inflate(R.layout.product_detail_baseinfo_view_redux,
                    null);
            mCommentsListView.addHeaderView(v);

            // 初始化评论的view
            mCommentsAdapter = new CommentsListAdapter(new CommentsListAdapter.Tool() {
                @Override
                public void loadCircleImage(String imgUrl, ImageView iv) {
                    loadCircleImageView(imgUrl, iv);
                }
            });// 评论数据模型
            mCommentsListView.setAdapter(mCommentsAdapter);
            ArrayList<ProductComment> mList = (ArrayList<ProductComment>) productInfo
                    .getProductComments();
            if (null != mCommentsAdapter) {
                mCommentsAdapter.refreshComments(productInfo.getProductComments());
            }

            mCommentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions include header rows. With one header, position 1 becomes pos
                    // 0, the first comment.
                    int pos = position - mCommentsListView.getHeaderViewsCount();

                    ProductComment comment = (ProductComment) mCommentsAdapter.getItem(pos);

                    // Passing the tapped comment turns the comment bar into a reply to that
                    // comment's author.
                    showCommentView(comment);
                }
            });

        }

        // These lookups repeat on every call, and the listeners set below replace those from the
        // previous call.
        ImageView ivBack = (ImageView) v.findViewById(R.id.btn_go_back);
        mProductShare = (ImageView) v.findViewById(R.id.btn_share_more);

        followUser = (ImageView) v.findViewById(R.id.product_detail_follow_user);

        final TextView tvNewPrice = (TextView) v.findViewById(R.id.tv_newest_price);
        TextView tvOriginalPrice = (TextView) v.findViewById(R.id.tv_original_price);
        TextView tvBrowseCount = (TextView) v.findViewById(R.id.tv_browse_count);// 浏览次数
        final TextView tvTime = (TextView) v.findViewById(R.id.tv_time);//上架时间
        final TextView tvDesc = (TextView) v.findViewById(R.id.tv_description);//描述信息
        TextView tvLocation = (TextView) v.findViewById(R.id.tv_location);//地址
        final ImageView brandNew = (ImageView) v.findViewById(R.id.product_detail_brandnew);//全新
        final ImageView soldOut = (ImageView) v.findViewById(R.id.product_detail_sold_out);//售罄

        View guaranteeView = v.findViewById(R.id.layout_guarantee);//宝贝保障
        View returnRulesView = v.findViewById(R.id.layout_return_rules);//退货规则
        TextView praiseCount = (TextView) v.findViewById(R.id.tv_praise_count);//点赞的用户数量

        ivBack.setOnClickListener(this);
        mProductShare.setOnClickListener(this);
        returnRulesView.setOnClickListener(this);
        guaranteeView.setOnClickListener(this);
        // iv_repost belongs to the activity layout, not the header. The seller sees a share icon
        // and everyone else a chat icon, matching the two btn_repost branches in onClick.
        ImageView ivRepost = (ImageView) findViewById(R.id.iv_repost);
        // The owner check, the like state and the like tag are read from mProductModel, not from
        // the productInfo parameter.
        if (mProductModel.getUserInfo().getUserCode()
                .equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
            ivRepost.setImageResource(R.mipmap.homepage_content_share_redux);
        } else {
            ivRepost.setImageResource(R.mipmap.product_detail_chat);
        }

        // 设置是否收藏的状态
        if (mProductModel.getIsCollect() == 1) {
            btnLike.setSelected(true);
        } else {
            btnLike.setSelected(false);
        }
        btnLike.setTag(mProductModel.getProductCode());

        ProductImagesView productImagesView = (ProductImagesView) v
                .findViewById(R.id.product_images_view);
        productImagesView.showImages(productInfo.getImageInfos());

        // A null price counts as 0, and an original price of 0 hides the struck-through view. For
        // example, original 199 and current 99 shows both, with 199 struck through.
        float originalPrice = (productInfo.getOriginalPrice() == null) ? 0
                : productInfo.getOriginalPrice();
        float currentPrice = (productInfo.getCurrentPrice() == null) ? 0 : productInfo
                .getCurrentPrice();
        tvNewPrice.setText(getResources().getString(R.string.money_style,
                NumberUtils.formatFloat2Dots(currentPrice)));
        // 原价
        if (originalPrice > 0) {
            // setFlags replaces all of the paint's flags with the strike-through flag alone.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(getResources().getString(R.string.money_style,
                    NumberUtils.formatFloat2Dots(originalPrice)));
            tvOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            tvOriginalPrice.setVisibility(View.GONE);
        }
        // 浏览次数
        tvBrowseCount
                .setText(NumberUtils.format2String((productInfo.getBrowseNum() == null) ? 0
                        : productInfo.getBrowseNum()));

// 用户信息
        final UserModel seller = productInfo.getUserInfo();
        // Without seller info, the whole seller block is skipped, including the follow button's
        // visibility and click listener.
        if (seller != null) {
            TextView tvUserName = (TextView) v.findViewById(R.id.tv_author_name);
            ImageView ivUserHeadImg = (ImageView) v.findViewById(R.id.iv_user_head);//头像
            ImageView ivUserGrade = (ImageView) v.findViewById(R.id.iv_user_grade);
            TextView tvBabyInfo = (TextView) v.findViewById(R.id.product_detail_bady_info);

            // 昵称
            tvUserName.setText(seller.getNickName());

            // 用户等级
            int id = CommonUtils
                    .getImage(getString(R.string.image_user_grade, seller.getUserPointGrade()));
            ivUserGrade.setImageResource(id);

            // 宝宝信息
            CommonUtils.setBabyInfo(tvBabyInfo, seller);

            // 用户头像
            loadCircleImageView(seller.getImageIcon(), ivUserHeadImg);
            // Tapping the avatar opens the seller's user center, except when the seller is the
            // logged-in user.
            ivUserHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果当前登陆的用户和发布的用户如果是同一个人，跳转到自己的,除外
                    if (null != seller
                            && !TextUtils.isEmpty(seller.getUserCode())
                            && !seller.getUserCode().equals(
                            LocalDataPersistence
                                    .getUserID(MamiApplication.getApplication()))) {
                        GoFunction.goUserCenter(ProductDetailActivity.this,
                                seller.getUserCode());
                    }
                }
            });

            // 关注按钮
            if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                if (null != seller && !TextUtils.isEmpty(seller.getUserCode())) {
                    if (seller.getUserCode().equals(
                            LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                        followUser.setVisibility(View.GONE);
                    } else {
                        followUser.setVisibility(View.VISIBLE);
                        if (seller.getIsAttention() == 1) {//1,已加关注
                            followUser.setImageResource(R.mipmap.homepage_content_cancel_follow);
                        } else {
                            followUser.setImageResource(R.mipmap.homepage_content_add_follow);
                        }
                    }
                }
            } else {
                followUser.setVisibility(View.GONE);
            }
            // The listener keeps the seller from this call; a later initHeaderView call replaces
            // it with the newer seller.
            followUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser(seller);
                }
            });

        }


        tvTime.setText(DataFormatUtil.getExactTime(productInfo.getTopDate()));
        // With both fields the text becomes "name:desc", for example "Bag:used twice". With a name
        // only, the name alone is shown; with no name, the previous text is left as it was.
        if (productInfo.getProductName() != null && productInfo.getProductDesc() != null) {// 描述信息
            tvDesc.setText(productInfo.getProductName() + ":" + productInfo.getProductDesc());
        } else if (productInfo.getProductName() != null) {
            tvDesc.setText(productInfo.getProductName());
        }

        AddressModel address = productInfo.getAddress();
        if (address != null) {
            CommonUtils.setPublishAddress(tvLocation, address);
        } else {
            tvLocation.setText(R.string.unkown_location);
        }

        // At most six avatar slots exist, so the count label appears only when there are more than
        // six praisers. For example, eight users show six avatars plus a label built from
        // getFavoriteNums rather than from the list size.
        if (productInfo.getPraiseUsers() != null) {
            if (productInfo.getPraiseUsers().size() > 6) {
                praiseCount.setVisibility(View.VISIBLE);
                praiseCount.setText(getString(R.string.product_detail_praise_count,
                        productInfo.getFavoriteNums() + ""));
            } else {
                praiseCount.setVisibility(View.GONE);
            }
            int praiseUserSize = productInfo.getPraiseUsers() == null ? 0 : (productInfo
                    .getPraiseUsers().size());
            if (praiseUserSize == 0) {
                v.findViewById(R.id.product_detail_praiseUsers).setVisibility(View.GONE);
            } else {// 无论点赞的用户是不是登陆用户都再次刷新一次用户
                refreshPraiseUsers(productInfo);
            }

        } else {
            v.findViewById(R.id.product_detail_praiseUsers).setVisibility(View.GONE);
        }

        // 全新
        if (getString(R.string.all_new).equals(productInfo.getSomeNew())) {
            if ("1".equals(productInfo.getProductStatus())) {
                brandNew.setVisibility(View.VISIBLE);
            } else {
                brandNew.setVisibility(View.GONE);
            }
        } else {
            brandNew.setVisibility(View.GONE);
        }

        // 售空
        if ("1".equals(productInfo.getProductStatus())) {
            soldOut.setVisibility(View.GONE);
        } else {
            soldOut.setVisibility(View.VISIBLE);
            brandNew.setVisibility(View.GONE);
        }

    }

    /**
     * 添加关注或取消关注
     */
    public void followUser(UserModel model) {
        if (mIsBusyNow) {
            showToast(R.string.http_busy_now);
        } else {
            SetAttentionApi setAttentionApi = new SetAttentionApi();
            setAttentionApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            setAttentionApi.userCode = model.getUserCode();
            if (model.getIsAttention() == 1) {
                showToast(R.string.cancel_follow);
            } else {
                showToast(R.string.follow_success);
            }
            request(RequestEntity.post(12966, false,
                    setAttentionApi));
            mIsBusyNow = true;
        }
    }

    /**
     * 点赞的用户模板(UserModel)
     *
     * @param productInfo
     */
    void refreshPraiseUsers(final ProductModel productInfo) {
        ImageView[] praiseUsers = new ImageView[]{
                (ImageView) v.findViewById(R.id.product_praise_user_image1),
                (ImageView) v.findViewById(R.id.product_praise_user_image2),
                (ImageView) v.findViewById(R.id.product_praise_user_image3),
                (ImageView) v.findViewById(R.id.product_praise_user_image4),
                (ImageView) v.findViewById(R.id.product_praise_user_image5),
                (ImageView) v.findViewById(R.id.product_praise_user_image6)};
        if (productInfo.getPraiseUsers() != null && productInfo.getPraiseUsers().size() != 0) {
            v.findViewById(R.id.product_detail_praiseUsers).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.product_detail_praiseUsers).setVisibility(View.GONE);
        }
        // i is always j + 1, so get(i - 1) reads the entry at the slot's own index j.
        int j = 0;
        for (ImageView imageView : praiseUsers) {
            int i = j + 1;
            if (j >= productInfo.getPraiseUsers().size()) {
                // Visibility is changed only when it differs, which avoids redundant setVisibility
                // calls on each refresh.
                if (imageView.getVisibility() != View.GONE) {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                if (imageView.getVisibility() != View.VISIBLE) {
                    imageView.setVisibility(View.VISIBLE);
                }
                final String imgUrl = productInfo.getPraiseUsers().get(i - 1).getImageIcon();
                loadCircleImageView(imgUrl, imageView);
            }
            j = i;
        }
    }

    /**
     * Sends the product request (12970) for the given code. The return value of request is kept in
     * requestActions, which onResponse compares against the actions it has received.
     */
    void getProductInfo(String productCode) {

        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());

        ProductsApi productAPI = new ProductsApi();
        productAPI.productCode = productCode;
        productAPI.serial = token;

        RequestEntity entityProducts = RequestEntity
                .get(12970, false, productAPI);

        requestActions = request(entityProducts);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mEditCommentView != null)
                && (mEditCommentView.getVisibility() == View.VISIBLE)
                && (mEditCommentView.isFocused())) {
            hideCommentView();
            value = true;
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        // Every click on this page is ignored while BaseUIOption reports that work is in progress.
        if (BaseUIOption.isProcessing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_go_back: { // 返回按钮
                finish();
                break;
            }
            case R.id.btn_buy_now: { // 购买
                // Status "2" shows a dialog and returns before the login check. Its negative
                // button also closes this page.
                if ("2".equals(mProductModel.getProductStatus())) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(ProductDetailActivity.this);
                    builder.setMessage("宝贝已经被其他用户拍下，暂时不能购买，30分钟后未付款将重新商家，请稍后再来刷新查看噢");
                    builder.setTitle(R.string.title_alert);
                    builder.setPositiveButton("继续查看宝贝", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    builder.setNegativeButton("瞧瞧别的", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                    );
                    builder.create().show();
                    return;
                }
                // A logged-in user goes to the purchase confirmation with the whole model. Anyone
                // else is sent to login and no purchase starts.
                if (LocalDataPersistence.hasUserLogin(ProductDetailActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ProductDetailActivity.EXTRA_PRODUCT_BEAN, mProductModel);
                    Intent intent = new Intent(this, ConfirmToBuyProductActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {// 登陆
                    GoFunction.getLogin(ProductDetailActivity.this);
                }
                break;
            }
            case R.id.btn_like: {
                // The tag holds the product code from initHeaderView. Until the header has been
                // built it is empty, and the tap does nothing.
                String productId = (String) v.getTag();
                Debug.d(TAG, "productId = " + productId);
                if (null != mProductModel && !TextUtils.isEmpty(productId)) {
                    if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                        GoFunction.getLogin(this);
                        return;
                    }

                    if (mIsBusyNow) {
                        showToast(R.string.http_busy_now);
                    } else {
                        PraiseProductApi praiseActionAPI = new PraiseProductApi();
                        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                        praiseActionAPI.serial = token;
                        praiseActionAPI.productCode = mProductModel.getProductCode();

                        {
                            // The model changes before the request is sent. Un-liking removes
                            // every praise entry whose code matches the logged-in user, and liking
                            // puts that user at index 0 so their avatar shows first.
                            if (mProductModel.getIsCollect() == 1) {// 已点赞，则取消
                                mProductModel.setIsCollect(0);

                                // 移除这个userId
                                Iterator<UserModel> itr = mProductModel.getPraiseUsers() == null ? null
                                        : mProductModel.getPraiseUsers().iterator();

                                while (itr != null && itr.hasNext()) {
                                    UserModel userModel = itr.next();
                                    // The logged-in user model is fetched again for each element
                                    // while the list is scanned.
                                    UserModel user = DataCache.getLoginUserModel(this);
                                    if (userModel.getUserCode().equals(user.getUserCode())) {
                                        itr.remove();
                                    }
                                }

                            } else {
                                mProductModel.setIsCollect(1);
                                if (mProductModel.getPraiseUsers() == null) {
                                    mProductModel.setPraiseUsers(new ArrayList<UserModel>());
                                }
                                mProductModel.getPraiseUsers().add(0, DataCache.getLoginUserModel(mActivity));
                            }


                            // 点赞改变心型按钮状态
                            mIvFavorite.setSelected(!mIvFavorite.isSelected());
                            refreshPraiseUsers(mProductModel);
                        }

                        // Like and un-like share action 12938, and the server tells them apart by
                        // its own state. mIsBusyNow is cleared when any reply to it arrives.
                        RequestEntity entity = RequestEntity.post(
                                12938, false,
                                praiseActionAPI);
                        request(entity);
                        mIsBusyNow = true;
                    }
                }

                break;
            }
            case R.id.btn_comment: { // 新增评论的Bar

                // A null comment means a top-level comment with the general hint, not a reply.
                showCommentView(null);
                break;
            }
            case R.id.btn_repost: { // 新增分享
                // Login is required either way. The seller opens the share popup as type 0, and
                // anyone else passes the seller and the product to MamiHXSDKHelper.loginHXServer.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    //如果是商家自己的
                    if (mProductModel.getUserInfo().getUserCode()
                            .equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                        jumpToSharePopupWindow(0);
                    } else {
                        MamiHXSDKHelper.loginHXServer(mProductModel.getUserInfo(),
                                ProductDetailActivity.this, mProductModel);
                    }
                } else {
                    GoFunction.getLogin(this);
                }
                break;
            }
            case R.id.btn_refresh: { // 重新刷新
                refreshCurrentProduct();
                break;
            }
            case R.id.btn_more_operation: {
                showLoginUserMoreOperationsDialog();
                break;
            }
            case R.id.btn_submit_comment: {
                submitComment();
                break;
            }
            //宝贝保障
            case R.id.layout_guarantee: {
                Intent intent = new Intent(this, AlipayGuaranteeActivity.class);
                String url = "http://cms.shop.example/static/StaticHtml/assurance.html";
                intent.putExtra("PRODUCT_GUARANTEE", url);
                startActivity(intent);
                break;
            }
            //退货规则
            case R.id.layout_return_rules: {
                Intent intent = new Intent(this, AlipayGuaranteeActivity.class);
                String url = "http://cms.shop.example/static/StaticHtml/cancel.html";
                intent.putExtra("PRODUCT_GUARANTEE", url);
                startActivity(intent);
                break;
            }
            case R.id.product_detail_comments: {//点击商品详情
                // Acts as a toggle. If the adapter returns an item at index 0, the list is emptied
                // with refreshComments(null); otherwise it is filled again from the model's
                // comments.
                if (mCommentsAdapter.getItem(0) != null) {
                    mCommentsAdapter.refreshComments(null);
                    mCommentsAdapter.notifyDataSetChanged();
                } else {
                    mCommentsAdapter.refreshComments(mProductModel.getProductComments());
                    mCommentsAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.btn_share_more: {//分享
                // The header's share button opens the same share flow as type 1.
                jumpToSharePopupWindow(1);
                break;
            }
            default:
                break;
        }

    }

    /**
     * 此接口为将售完的产品重新刷新至在售列表接口
     */
    private void refreshCurrentProduct() {
        if (mProductModel == null) {
            Debug.w(TAG, "refreshCurrentProduct -> mProductBean is null");
            return;
        }
        if (!NetUtils.canNetworking(getApplicationContext())) {
            showNoNetwork();
        } else if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            GoFunction.getLogin(this);
        } else {
            if (mIsBusyNow) {
                showToast(R.string.http_busy_now);
            } else {
                mIsBusyNow = true;
                showProcessingDialog();
                String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                ProductUpdateApi productUpdateAPI = new ProductUpdateApi();
                productUpdateAPI.pro_code = mProductModel.getProductCode();
                productUpdateAPI.serial = token;
                productUpdateAPI.type = "refresh";
                RequestEntity re = RequestEntity.post(
                        1298, false, productUpdateAPI);
                // re.object carries the action type along with the request entity.
                re.object = HttpRequestProductUpdateBean.ActionType.REFRESH_PRODUCT;
                request(re);
            }
        }
    }

    /**
     * @param shareType 0: 底部分享按钮 1: 顶部分享按钮
     */
    private void jumpToSharePopupWindow(int shareType) {
        // The type is stored even when the model is null and no request follows.
        SHARE_TYPE = shareType;
        if (null == mProductModel) {
            return;
        }
        QueryShareInfoApi queryShareInfoApi = new QueryShareInfoApi();
        queryShareInfoApi.type = "product";
        queryShareInfoApi.sourceCode = mProductModel.getProductCode();
        // Without a login, the share-info request is sent without a serial.
        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            queryShareInfoApi.serial = LocalDataPersistence.getUserToken(MamiApplication
                    .getApplication());
        }
        request(RequestEntity.get(12980, false,
                queryShareInfoApi));
    }

    // 登陆用户更多操作
    private void showLoginUserMoreOperationsDialog() {

        String[] items = null;
        // A switch on a String uses equals, so a null status throws NullPointerException here.
        // Status "1" and "2" offer modify and close, "4" offers republish, and any other value not
        // listed offers only cancel.
        switch (mProductModel.getProductStatus()) {
            case "1":
                items = new String[]{getString(R.string.modify_product),

                       getString(R.string.close_product)};
                break;
            case "2":
                items = new String[]{getString(R.string.modify_product),

                       getString(R.string.close_product)};
                break;
            case "3":
                break;
            case "4":
                items = new String[]{
                        getString(R.string.republic_product)
                };
                break;
            default:
                items = new String[]{getString(R.string.cancel)};
                break;
        }

        final String[] menus = items;
        showItemDialog(menus, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Menu items are matched by their label text, not by position. The cancel label
                // matches no branch, so choosing it starts no action.
                if (menus[which].equals(getString(R.string.modify_product))) { //修改商品信息

                    GoFunction.motifyProduct(mActivity, mProductModel);

                } else if (menus[which].equals(getString(R.string.close_product))) { // 下架商品
                    deleteProduct();
                } else if (menus[which].equals(getString(R.string.republic_product))) { // 重新上架商品
                    // Republishing sends 12977 and shows a processing dialog. The 12977 branch of
                    // onResponse sets status "1" and rebuilds the header and buttons.
                    RePublicProductApi api = new RePublicProductApi();
                    api.productCode = mProductModel.getProductCode();
                    api.serial = LocalDataPersistence.getUserToken(mActivity);
                    request(RequestEntity.post(12977, false, api));
                    showProcessingDialog(R.string.scan_text);
                }
            }
        });
    }

    /**
     * Closes the listing after a confirmation dialog. The guards run in the same order as in
     * refreshCurrentProduct, and on success the 12976 branch of onResponse sets status "4" and
     * finishes the page.
     */
    private void deleteProduct() {
        if (mProductModel == null) {
            return;
        }
        if (!NetUtils.canNetworking(getApplicationContext())) {
            showNoNetwork();
        } else if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            GoFunction.getLogin(this);
        } else if (mIsBusyNow) {
            showToast(R.string.http_busy_now);
        } else {
            // 弹Dialog确定
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("下架产品后将无法出售");
            builder.setTitle(R.string.title_alert);
            builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mIsBusyNow is set only when the user confirms, so cancelling the
                            // dialog leaves other actions free.
                            mIsBusyNow = true;
                            showProcessingDialog();
                            String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());

                            DeleteProductApi deletePApi = new DeleteProductApi();
                            deletePApi.serial = token;
                            deletePApi.productCode = mProductModel.getProductCode();

                            RequestEntity re = RequestEntity.post(
                                    12976, false,
                                    deletePApi);
                            // Tags the request with the delete action type, as
                            // refreshCurrentProduct does with its own type.
                            re.object = HttpRequestProductUpdateBean.ActionType.DELETE_PRODUCT;
                            request(re);//删除商品，状态为下架
                            dialog.dismiss();
                        }
                    }
            );
            builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            builder.create().show();
        }
    }

    /**
     * 显示评论布局
     */
    private void showCommentView(ProductComment aComment) {
        if (LocalDataPersistence.hasUserLogin(getApplicationContext())) {
            if (mLayoutCommentView != null) {
                mLayoutCommentView.setVisibility(View.VISIBLE);
                mEditCommentView.setTag(aComment);

                if (mEditCommentView != null) {
                    mEditCommentView.setTag(aComment);
                    UserModel commenter = null;
                    if (aComment != null) {
                        commenter = aComment.getUserInfo();
                    }
                    //设置提示语句
                    if (commenter != null) {
                        mEditCommentView.setHint(getResources().getString(R.string.comment_user,
                                commenter.getNickName()));
                    } else {
                        mEditCommentView.setHint(R.string.comment_something);
                    }
                    mEditCommentView.requestFocus();
                    //显示软键盘
                    mKeyBoardMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } else {
            GoFunction.getLogin(this);
        }

    }

    /**
     * 隐藏评论布局
     */
    private void hideCommentView() {
        if (mLayoutCommentView != null && mEditCommentView != null) {
            mLayoutCommentView.setVisibility(View.GONE);

            mEditCommentView.setText("");//清空内容
            mEditCommentView.setTag(null);//清空被评论者
            mEditCommentView.setHint(R.string.comment_something);
            mEditCommentView.clearFocus();//清除焦点

            if (mKeyBoardMgr != null) {
                mKeyBoardMgr.hideSoftInputFromWindow(mEditCommentView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        if (mEditCommentView != null && mProductModel != null) {
            Object objValue = mEditCommentView.getTag();
            String msg = mEditCommentView.getText().toString().trim();
            // The text is trimmed first, so input of only spaces sends nothing and shows no
            // message.
            if (msg.length() > 0) {// 评论不能为空
                if (LocalDataPersistence.hasUserLogin(getApplicationContext())) {
                    this.showProcessingDialog();
                    CommentAPI commentAPI = new CommentAPI();
                    final ProductComment comment = new ProductComment();
                    comment.setCommentDesc(msg);
                    comment.setUserInfo(DataCache.getLoginUserModel(ProductDetailActivity.this));
                    // In reply mode the local comment records the target user and the target
                    // comment's code.
                    if (objValue != null && objValue instanceof ProductComment) {
                        ProductComment relationComment = (ProductComment) objValue;
                        UserModel sendToUser = relationComment.getUserInfo();// 评论谁
                        comment.setCommentedUserInfo(sendToUser);
                        comment.setCommentedCode(relationComment.getCommentCode());
                    }

                    commentAPI.serial = LocalDataPersistence.getUserToken(this.getApplicationContext());
                    // The server gets a separate comment object that holds only the text, the
                    // target user's code, the coordinates and the product code. The local object
                    // keeps the full user models for display.
                    commentAPI.productComment = new ProductComment();
                    commentAPI.productComment.setCommentDesc(comment.getCommentDesc());
                    if (comment.getCommentedUserInfo() != null) {
                        UserModel toUserBean = new UserModel();
                        toUserBean.setUserCode(comment.getCommentedUserInfo().getUserCode());
                        commentAPI.productComment.setCommentedUserInfo(toUserBean);
                        commentAPI.commentedUserCode = comment.getCommentedUserInfo().getUserCode();
                    }
                    GeoBean gb = LocalDataPersistence.getGeoBean(this);
                    if (gb != null) {
                        // Coordinates are sent as strings built by concatenation, and only when a
                        // stored location exists.
                        commentAPI.productComment.setLatitude(gb.getLatitude() + "");
                        commentAPI.productComment.setLongitude(gb.getLongitude() + "");
                    }
                    commentAPI.productComment.setProductCode(mProductModel.getProductCode());

                    request(RequestEntity.post(
                            12937, false,
                            commentAPI));

                    // The optimistic row gets the current device-local time in year-month-day
                    // hours:minutes:seconds form.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    comment.setCommentTime(format.format(new Date()));

                    // The row is added before the reply arrives. A failed 12937 reply removes the
                    // last comment again, and a successful one closes the comment bar.
                    mCommentsAdapter.addNewComment(comment);

                } else {
                    GoFunction.getLogin(this);
                }
            }
        }
    }

    // 请求网络数据
    void requestData(boolean hasComment, boolean hasProducts) {
        CommentAPI commentAPI = new CommentAPI();
        // An empty code leaves commentAPI.productCode unset, while the product request below still
        // gets the code as it is.
        if (!TextUtils.isEmpty(mProductModel.getProductCode())) {
            commentAPI.productCode = mProductModel.getProductCode();
        }
        RequestEntity entityComment = RequestEntity.get(
                12969, false, commentAPI);

        String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        ProductsApi productAPI = new ProductsApi();
        productAPI.serial = token;
        productAPI.productCode = mProductModel.getProductCode();

        RequestEntity entityProducts = RequestEntity
                .get(12970, false, productAPI);

        // (true, false) sends only comments and (false, true) only the product. Both (true, true)
        // and (false, false) fall through to the last branch and send both.
        if (hasComment && !hasProducts) {
            request(entityComment);
        } else if (!hasComment && hasProducts) {
            request(entityProducts);
        } else {
            request(entityComment, entityProducts);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponse(int action, int errorCode, Object responseObject) {
        // Each reply ORs its action value into requestActionsDone unless errorCode is 1003. The
        // check at the end of this method compares that value with requestActions.
        if (errorCode != 1003) {
            requestActionsDone |= action;
        }
        // The processing dialog closes on every reply, whatever its action or result.
        this.closeProcessingDialog();
        switch (action) {
            case 12969: { // 评论列表
                // Comments are applied only once initHeaderView has created the adapter.
                if (responseObject != null && (responseObject instanceof ArrayList<?>)) {
                    ArrayList<ProductComment> comments = (ArrayList<ProductComment>) responseObject;
                    if (null != mCommentsAdapter) {
                        mCommentsAdapter.refreshComments(comments);
                    }
                }
                break;
            }
            case 12970: { // 名品详情
                // The pull-to-refresh spinner stops on any product reply, successful or not.
                mSwipeRefreshLayout.setRefreshing(false);
                if (errorCode == 1001) {
                    // Only a successful reply carrying a ProductModel replaces the stored model
                    // and rebinds the header.
                    if (responseObject instanceof ProductModel) {
                        mProductModel = (ProductModel) responseObject;
                        initHeaderView(mProductModel);
                        // Opened by code or link: the rest of the page is set up once, as onCreate
                        // does for a product bean.
                        if (extra_code) {
                            extra_code = false;
                            initButtons();
                            initCommentView();
                            requestActive(USER_EVENT_PRODUCT_DETAIL, mProductModel.getProductCode());
                        }
                    }
                }
                break;
            }
            case 12937: { // 添加评论

                closeProcessingDialog();
                if (errorCode == 1001) {
                    // 评论成功
                    hideCommentView();
                    CommentChangeEvent event = new CommentChangeEvent();
                    // The event carries the comment object returned by the server, not the locally
                    // built one.
                    event.comment = (ProductComment) responseObject;
                    EventBus.getDefault().post(event);
                    showToast(R.string.comment_successed);
                } else {
                    if (responseObject instanceof String) {
                        showToast((String) responseObject);
                    }

                    mCommentsAdapter.removeLastComment();
                }

                break;
            }
            case 12938: { // 产品点赞、取消赞
                mIsBusyNow = false;
                if (1001 == errorCode) { // 产品点赞成功
                    if (null != responseObject && responseObject instanceof String) {
                        final String points = (String) responseObject;
                        if (!"0".equals(points)) {
                            showToast(getString(R.string.toast_praise_product, points));
                        }
                    }

                    // 通知点赞状态变化
                    PraiseEvent event = new PraiseEvent();
                    // The heart was flipped when the button was tapped, so its selected state is
                    // the new praise state carried by the event.
                    event.praise = mIvFavorite.isSelected();
                    event.productCode = mProductModel.getProductCode();
                    EventBus.getDefault().post(event);

                } else { // 点赞失败
                    // 点赞失败后恢复数据
                    if (mIvFavorite.isSelected()) {
                        mProductModel.setIsCollect(0);
                    } else {
                        mProductModel.setIsCollect(1);
                    }
                    if (responseObject instanceof String) {
                        showToast((String) responseObject);
                    }
                }
                break;
            }
            // Error codes other than 1001 and 1002 change no view, but every reply to this action
            // clears mIsBusyNow.
            case 12966: {
                switch (errorCode) {
                    case 1001://关注成功/取消
                        if ((responseObject != null) && (responseObject instanceof UserModel)) {
                            UserModel userInfo = (UserModel) responseObject;
                            // The image follows the attention state returned by the server, not
                            // the toast that followUser already showed.
                            if (userInfo.getIsAttention() == 1) {
                                followUser.setImageResource(R.mipmap.homepage_content_cancel_follow);
                            } else {
                                followUser.setImageResource(R.mipmap.homepage_content_add_follow);
                            }
                            // 通知关注状态变化
                            UpdateFollowStateEvent event = new UpdateFollowStateEvent();
                            event.userModel = userInfo;
                            EventBus.getDefault().post(event);
                        }
                        break;
                    case 1002:
                        if (responseObject instanceof String) {
                            showToast((String) responseObject);
                        }
                        break;
                }
                mIsBusyNow = false;
                break;
            }
            case 12977:
                closeProcessingDialog();
                if (1001 == errorCode) {
                    // This activity is itself registered with EventBus, so its
                    // onEvent(ProductUpdateEvent) also receives the event posted below for the
                    // same product code.
                    mProductModel.setProductStatus("1");

                    ProductUpdateEvent event = new ProductUpdateEvent();
                    event.productModel = mProductModel;
                    EventBus.getDefault().post(event);

                    initHeaderView(mProductModel);
                    initButtons();
                } else {
                    if (responseObject instanceof String) {
                        MTToast.show((String) responseObject);
                    }
                }
                break;
            case 12976: { // 删除产品
                mIsBusyNow = false;

                if (1001 == errorCode) {
                    // The status is set and the buttons rebuilt before finish closes the page.
                    mProductModel.setProductStatus("4");
                    initButtons();

                    finish();
                } else {
                    if (responseObject instanceof String) showToast((String) responseObject);
                }
                break;
            }
            case 12980: {
                switch (errorCode) {
                    case 1001:
                        if (null != responseObject && (responseObject instanceof ShareInfoModel)) {
                            final ShareInfoModel shareInfo = (ShareInfoModel) responseObject;
                            // One popup is created lazily and reused for later shares. onDestroy
                            // calls destoryCallback on it.
                            if (mSharePopupWindow == null) {
                                mSharePopupWindow = new ShareReduxPopupWindow(ProductDetailActivity.this);
                            }
                            // The SHARE_TYPE saved by jumpToSharePopupWindow decides which share
                            // layout this reply opens.
                            mSharePopupWindow.setShareParams(shareInfo, SHARE_TYPE);
                            mSharePopupWindow.show(ProductDetailActivity.this);
                        }
                        break;
                    case 1002:
                        if (null != responseObject && responseObject instanceof String) {
                            showToast((String) responseObject);
                        }
                        break;
                }
            }
            break;
        }


        // 判断是否接收全部请求的数据(用以停止页面刷新动画)
        if (requestActionsDone == requestActions) {
            stopRequest();
            if (null != mSwipeRefreshLayout) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }


    }

    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout
            .OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The spinner is shown, then comments and product are fetched together; the 12970
            // reply or the completion check stops it again.
            mSwipeRefreshLayout.setRefreshing(true);
            // 请求网络数据
            requestData(true, true);
        }
    };

    /**
     * 刷新监听者:强制需要刷新
     */
    public void onEvent(ProductUpdateEvent event) {
        if (null != event && null != event.productModel && null != mProductModel
                && TextUtils.equals(mProductModel.getProductCode(), event.productModel.getProductCode())) {
            initHeaderView(event.productModel);
        }
    }

    /**
     * mProductShare is non-null only after initHeaderView has run, which is what initButtons
     * needs.
     */
    public void onEvent(LoginEvent event) {
        if (LocalDataPersistence.hasUserLogin(getApplicationContext()) && null != mProductShare) {
            // After login, the buttons are rebuilt so the owner controls can appear. This waits
            // until the header is built.
            initButtons();
        }
    }

    /**
     * 为你推荐条目
     */
    public class Holder {
        View layout;
        TextView tvPrice;
        ImageView ivProduct;
    }

}
