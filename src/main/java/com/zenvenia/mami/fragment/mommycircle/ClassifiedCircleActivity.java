/*
 * Shows one post section: a banner, up to eight section-master avatars, up to three pinned posts,
 * and a pager of three post lists (all, hot, newest) inside a ScrollView. onCreate reads the
 * PostSection extra and builds the views, then refresh sends the banner, master and pinned-post
 * requests; onResponse fills the views by request code. Pinned posts and every list page share
 * code 12928, so postType (the shown tab), requestingPostType (the tab whose request is pending)
 * and REQUEST_TYPE (replace or append) tell onResponse where a reply goes. requestPostList refuses
 * to send while mIsBusyNow is set. Touch and scroll listeners pass vertical drags between the
 * outer ScrollView and the inner lists, load the next page at a list's end, and drive the
 * return-to-top button.
 */
package com.zenvenia.mami.fragment.mommycircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BannerModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.PostSection;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.FleshGuideData;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.MommyCirclePublishEvent;
import com.zenvenia.mami.fragment.mommycircle.post.WritePostActivity;
import com.zenvenia.mami.fragment.mommycircle.vote.LauchVoteActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryBannersApi;
import com.zenvenia.mami.netimpl.api.QueryPostListApi;
import com.zenvenia.mami.netimpl.api.QuerySectionMasterApi;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.DeviceUtils;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.BannerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 分类社区界面
 */
public class ClassifiedCircleActivity extends BaseActivity implements View.OnClickListener {

    private BannerView mBannerView;

    /**
     * Intent key for the PostSection this screen shows; onCreate finishes the activity when it is
     * absent.
     */
    public static String EXTRA_POST_SECTION = "EXTRA_POST_SECTION";
    /**
     * Key under which the current PostSection is handed to the write-post and vote screens opened
     * from the publish dialog.
     */
    public static String EXTRA_SECTION_POST_LIST = "EXTRA_SECTION_POST_LIST";
    private PostSection mPostSection;
    private TextView tvTitle;
    /**
     * The three list pages in pager order: all, hot, latest. Tab buttons 0, 1, 2 and the positions
     * in onPageSelected rely on this order.
     */
    private ArrayList<View> tabViews;
    /**
     * Pixel width of the selected-segment bitmap, read once in initView; with offSet it sets the
     * cursor's animation targets.
     */
    private int cursorWidth;
    /**
     * Left margin that centres the cursor in one third of the screen width; initView has the
     * worked numbers.
     */
    private int offSet;
    /**
     * Pager page the cursor last moved to; onPageSelected picks the animation start from it and
     * then overwrites it.
     */
    private int currentIndex;
    private ImageView tabCursor;
    private TextView tvAll;
    private TextView tvLatest;
    private TextView tvHot;
    private ClassifiedPagerAdapter pagerAdapter;
    /**
     * Set by ScrollViewTouchListener when a drag leaves the ScrollView at its end; while true,
     * selecting a loaded tab keeps that list's position instead of jumping to row 0.
     */
    private boolean onBottom;
    private ListView all;
    private ListView hot;
    private ListView latest;
    private ClassifiedAdapter allAdapter;
    private ClassifiedAdapter hotAdapter;
    private ClassifiedAdapter latestAdapter;
    private ScrollView scrollView;
    private ImageView returnTop;
    private View masterView;
    private ImageView[] masterImages;
    private View[] topicView;
    private TextView[] topicTitle;
    /**
     * Posts of the all tab, kept parallel to allAdapter's rows so a click position indexes the
     * right post; its size also gates paging. Refresh replies replace this object, while onEvent
     * clears it in place.
     */
    private ArrayList<PostInfoModel> sectionPostList = new ArrayList<PostInfoModel>();
    private ArrayList<PostInfoModel> hotPost = new ArrayList<PostInfoModel>();
    private ArrayList<PostInfoModel> latestPost = new ArrayList<PostInfoModel>();
    /**
     * Tab currently shown: "topic" until the first tab loads, then "all", "hot" or "new". The
     * scroll listeners page only the list whose type matches it.
     */
    private String postType;
    /**
     * Type of the outstanding 12928 request, set when it is sent. onResponse routes the reply by
     * this, not by postType, because the user may change tabs while the request is pending.
     */
    private String requestingPostType;
    /**
     * 0 when the pending list request replaces a tab's posts, 1 when it appends the next page. One
     * field serves all tabs; this works because requestPostList sends nothing while another
     * request is pending.
     */
    private int REQUEST_TYPE = 0;
    private ViewPager viewPager;
    View layoutTab;
    /**
     * True once the ScrollView has scrolled to, or past, the top of the tab area, so the lists
     * fill the visible space; the list touch listeners then keep drags for the list.
     */
    boolean mIsFillVisiable = false;
    /**
     * Height given to the tab area: visible frame height less the status bar and 44 dp.
     */
    int fillHeight = 0;
    /**
     * True while the most recently scrolled list has row 0 as its first visible item; all three
     * lists write it. With mIsFillVisiable it decides when a downward drag goes back to the
     * ScrollView.
     */
    boolean mIsListViewFirstItemCompleteVisiable = true;
    private View tab_all;
    private View tab_hot;
    private View tab_latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classified_circle);
        // Every reply in onResponse closes this dialog, whichever request it answers.
        showProcessingDialog();
        // Registered before the section check, so the early finish below still reaches the
        // matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        mPostSection = (PostSection) getIntent().getSerializableExtra(EXTRA_POST_SECTION);
        if (mPostSection == null) {
            finish();
            return;
        }

        // initView must run first: it builds tabViews and computes offSet and cursorWidth, which
        // initViewPager hands to the pager adapter and to the page listener's field initializers.
        initView();

        initViewPager();

        refresh(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Starts the screen's first load: banners (12924), section masters (12931) and the section's
     * pinned posts (12928 with isSetTop "1"), sent together. postType and requestingPostType
     * become "topic", so the pinned reply fills the three pinned slots and then asks for the all
     * tab's first page. The flag is forwarded unchanged to each RequestEntity.
     */
    private void refresh(boolean isNeedGetLocalData) {
        postType = "topic";
        QueryBannersApi queryBannersApi = new QueryBannersApi();
        queryBannersApi.type = "sectionPage";
        queryBannersApi.sourceCode = mPostSection.getSectionCode();

        QuerySectionMasterApi querySectionMasterApi = new QuerySectionMasterApi();
        querySectionMasterApi.sectionCode = mPostSection.getSectionCode();

        //置顶帖
        QueryPostListApi topPostListApi = new QueryPostListApi();
        topPostListApi.code = mPostSection.getSectionCode();
        topPostListApi.isSetTop = "1";

        requestActions = request(RequestEntity.get(12924, isNeedGetLocalData, queryBannersApi),
                RequestEntity.get(12931, isNeedGetLocalData, querySectionMasterApi),
                RequestEntity.get(12928, isNeedGetLocalData, topPostListApi));
        requestingPostType = postType;
        // Tab selections made before the pinned posts arrive are refused by requestPostList; the
        // final check in onResponse loads them later.
        mIsBusyNow = true;
    }

    /**
     * 获取帖子列表
     *
     * @param postType    热门、最新、综合
     * @param isLoadeMore false:刷新  true 加载更多
     */
    private void requestPostList(String postType, boolean isLoadeMore) {
        // Only one list request may be pending. A refused call changes nothing here, but the
        // caller may already have set postType; onResponse's final check then loads that tab once
        // the pending reply arrives.
        if (mIsBusyNow) {
            showToast(R.string.http_loading_more);
        } else {
            QueryPostListApi queryPostListApi = new QueryPostListApi();
            queryPostListApi.code = mPostSection.getSectionCode();
            if ("new".equals(postType)) {

                // Paging uses the code of the last post held as the cursor: with 15 latest posts
                // the request carries the code of latestPost.get(14). With no posts yet, no
                // lastCode is set, but REQUEST_TYPE still marks an append.
                if (isLoadeMore) {
                    if (latestPost == null || latestPost.size() == 0) {
                    } else {
                        int lastPosition = latestPost.size() - 1;
                        queryPostListApi.lastCode = latestPost.get(lastPosition).getPostCode();
                    }
                    REQUEST_TYPE = 1;
                } else {
                    REQUEST_TYPE = 0;
                }
                // The hot and new tabs send their own type as the sort key; the all tab in the
                // else branch sends no sort.
                queryPostListApi.sort = postType;
            } else if ("hot".equals(postType)) {
                if (isLoadeMore) {
                    if (hotPost == null || hotPost.size() == 0) {
                    } else {
                        int lastPosition = hotPost.size() - 1;
                        queryPostListApi.lastCode = hotPost.get(lastPosition).getPostCode();
                    }
                    REQUEST_TYPE = 1;
                } else {
                    REQUEST_TYPE = 0;
                }
                queryPostListApi.sort = postType;
            } else {
                //综合
                if (isLoadeMore) {
                    if (sectionPostList == null || sectionPostList.size() == 0) {
                    } else {
                        int lastPosition = sectionPostList.size() - 1;
                        queryPostListApi.lastCode = sectionPostList.get(lastPosition).getPostCode();
                    }
                    REQUEST_TYPE = 1;
                } else {
                    REQUEST_TYPE = 0;
                }
            }
            // The false flag is the same argument refresh forwards as isNeedGetLocalData.
            requestActions = request(RequestEntity.get(12928, false, queryPostListApi));
            mIsBusyNow = true;
            requestingPostType = postType;
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.classified_view_pager);
        Rect localRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        layoutTab = findViewById(R.id.layout_tab);
        // Example: a 1920 px visible frame, a 72 px status bar and 44 dp = 132 px at density 3
        // give a tab area of 1716 px.
        fillHeight = localRect.height() - DeviceUtils.getStatusHeight(mActivity) - DeviceUtils.dip2px(this, 44f);
        layoutTab.getLayoutParams().height = fillHeight;
        // Runs before every frame and compares the ScrollView offset with the tab area's top. Once
        // the offset reaches it, the tab area fills the view and the return-top button animates
        // in; above it the button animates out. The visibility checks start each animation only on
        // a change, not on every frame. Returning true lets the frame draw.
        layoutTab.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                int srcollY = scrollView.getScrollY();
                int top = layoutTab.getTop();
                mIsFillVisiable = srcollY >= top;

                if (!mIsFillVisiable) {
                    if (returnTop.getVisibility() != View.GONE) {
                        Animation rotateAnim = AnimationUtils.loadAnimation(
                                MamiApplication.getApplication(), R.anim.homepage_return_top_out);
                        returnTop.startAnimation(rotateAnim);
                        returnTop.setVisibility(View.GONE);
                    }
                } else {
                    if (returnTop.getVisibility() != View.VISIBLE) {
                        Animation rotateAnim = AnimationUtils.loadAnimation(
                                MamiApplication.getApplication(), R.anim.homepage_return_top_in);
                        returnTop.startAnimation(rotateAnim);
                        returnTop.setVisibility(View.VISIBLE);
                    }
                }

                return true;
            }
        });
        // tabViews exists only after initView has run; any earlier call would give the adapter
        // null.
        pagerAdapter = new ClassifiedPagerAdapter(tabViews);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached only after this call, so onPageSelected does not run for page
        // 0. The pinned-post reply loads the all list instead.
        viewPager.setCurrentItem(0);
        // Must be created after initView, because its field initializers read offSet and
        // cursorWidth once, at construction.
        ClassifiedPageChangerListener classifiedPageChangerListener = new ClassifiedPageChangerListener();
        viewPager.setOnPageChangeListener(classifiedPageChangerListener);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.view_top_content);
        tvTitle.setText(mPostSection.getSectionName());
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();

        mBannerView = (BannerView) findViewById(R.id.view_banner);
        mBannerView.setChangable(true, true);
        mBannerView.setRotate(0.24f);
        masterView = findViewById(R.id.layout_classified_master);
        returnTop = (ImageView) findViewById(R.id.return_top);
        returnTop.setOnClickListener(this);
        // Eight avatar slots; setSectionMasters fills them in order and hides the rest.
        masterImages = new ImageView[8];
        masterImages[0] = (ImageView) findViewById(R.id.classified_master_user_image1);
        masterImages[1] = (ImageView) findViewById(R.id.classified_master_user_image2);
        masterImages[2] = (ImageView) findViewById(R.id.classified_master_user_image3);
        masterImages[3] = (ImageView) findViewById(R.id.classified_master_user_image4);
        masterImages[4] = (ImageView) findViewById(R.id.classified_master_user_image5);
        masterImages[5] = (ImageView) findViewById(R.id.classified_master_user_image6);
        masterImages[6] = (ImageView) findViewById(R.id.classified_master_user_image7);
        masterImages[7] = (ImageView) findViewById(R.id.classified_master_user_image8);
        // Three pinned-post slots, filled by the "topic" branch of onResponse.
        topicView = new View[3];
        topicView[0] = findViewById(R.id.classified_topic_post1);
        topicView[1] = findViewById(R.id.classified_topic_post2);
        topicView[2] = findViewById(R.id.classified_topic_post3);
        topicTitle = new TextView[3];
        topicTitle[0] = (TextView) findViewById(R.id.classified_topic_post_title1);
        topicTitle[1] = (TextView) findViewById(R.id.classified_topic_post_title2);
        topicTitle[2] = (TextView) findViewById(R.id.classified_topic_post_title3);

        getLayoutInflater();
        tab_all = LayoutInflater.from(this)
                .inflate(R.layout.classified_circle_tabview, null);
        all = (ListView) tab_all.findViewById(R.id.classified_tabview_list_view);
        // Splits a drag between this list and the enclosing ScrollView. On DOWN, the list keeps
        // the gesture while the tab area fills the view; otherwise the ScrollView may take it. On
        // MOVE while filled, a downward drag with row 0 first visible goes back to the ScrollView
        // so the header scrolls into view (DOWN at y 300, MOVE at 340 gives deltaY 40 > 0). Any
        // other drag stays with the list. lastY is set only on DOWN, so deltaY is measured from
        // the touch start.
        all.setOnTouchListener(new View.OnTouchListener() {
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        if (mIsFillVisiable) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowY = event.getY();
                        float deltaY = nowY - lastY;

                        if (mIsFillVisiable) {
                            if (deltaY > 0 && mIsListViewFirstItemCompleteVisiable) {
                                v.getParent()
                                        .requestDisallowInterceptTouchEvent(false);
                            } else {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                }

                // Returning false leaves the list's own touch handling in place.
                return false;
            }
        });

        all.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Row 0 at the top also finishes a return-to-top. onClick selected row 0 and
                // tagged returnTop, so the ScrollView now scrolls to 0 and the tag is cleared,
                // which makes this happen only once.
                if (firstVisibleItem == 0) {
                    mIsListViewFirstItemCompleteVisiable = true;
                    if (returnTop.getTag() != null) {
                        scrollView.scrollTo(0, 0);
                        returnTop.setTag(null);
                    }
                } else {
                    mIsListViewFirstItemCompleteVisiable = false;
                }

                // Loads the next page only for the tab shown, when the last row is visible, no
                // request is pending and the held count is a multiple of 15. For example, 30 posts
                // (30 % 15 == 0) request more, but 37 posts mean a short page came back and paging
                // stops. totalItemCount != 0 keeps an empty list from paging.
                if ("all".equals(postType)) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                        if (!mIsBusyNow && sectionPostList.size() % 15 == 0) {
                            requestPostList(postType, true);
                        }
                    }
                }
            }
        });

        allAdapter = new ClassifiedAdapter();
        all.setAdapter(allAdapter);
        // The listener holds this list object. When a refresh reply replaces sectionPostList,
        // onResponse installs a new listener.
        all.setOnItemClickListener(new ClassifiedOnItemClickListener(sectionPostList));
        getLayoutInflater();
        tab_latest = LayoutInflater.from(this)
                .inflate(R.layout.classified_circle_tabview, null);
        latest = (ListView) tab_latest.findViewById(R.id.classified_tabview_list_view);
        // Same drag hand-off as the all list's touch listener.
        latest.setOnTouchListener(new View.OnTouchListener() {
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        if (mIsFillVisiable) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowY = event.getY();
                        float deltaY = nowY - lastY;

                        if (mIsFillVisiable) {
                            if (deltaY > 0 && mIsListViewFirstItemCompleteVisiable) {
                                v.getParent()
                                        .requestDisallowInterceptTouchEvent(false);
                            } else {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                }

                return false;
            }
        });
        // Same as the all list's scroll handling, but it pages latestPost and only while postType
        // is "new".
        latest.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    mIsListViewFirstItemCompleteVisiable = true;
                    if (returnTop.getTag() != null) {
                        scrollView.scrollTo(0, 0);
                        returnTop.setTag(null);
                    }
                } else {
                    mIsListViewFirstItemCompleteVisiable = false;
                }
                if ("new".equals(postType)) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                        if (!mIsBusyNow && latestPost.size() % 15 == 0) {
                            requestPostList(postType, true);
                        }
                    }
                }

            }
        });
        latestAdapter = new ClassifiedAdapter();
        latest.setAdapter(latestAdapter);
        latest.setOnItemClickListener(new ClassifiedOnItemClickListener(latestPost));
        getLayoutInflater();
        tab_hot = LayoutInflater.from(this)
                .inflate(R.layout.classified_circle_tabview, null);
        hot = (ListView) tab_hot.findViewById(R.id.classified_tabview_list_view);
        // Same drag hand-off as the all list's touch listener.
        hot.setOnTouchListener(new View.OnTouchListener() {
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        if (mIsFillVisiable) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowY = event.getY();
                        float deltaY = nowY - lastY;

                        if (mIsFillVisiable) {
                            if (deltaY > 0 && mIsListViewFirstItemCompleteVisiable) {
                                v.getParent()
                                        .requestDisallowInterceptTouchEvent(false);
                            } else {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                }

                return false;
            }
        });
        // Same as the all list's scroll handling, but it pages hotPost and only while postType is
        // "hot".
        hot.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    mIsListViewFirstItemCompleteVisiable = true;
                    if (returnTop.getTag() != null) {
                        scrollView.scrollTo(0, 0);
                        returnTop.setTag(null);
                    }
                } else {
                    mIsListViewFirstItemCompleteVisiable = false;
                }
                if ("hot".equals(postType)) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                        if (!mIsBusyNow && hotPost.size() % 15 == 0) {
                            requestPostList(postType, true);
                        }
                    }
                }
            }
        });
        hotAdapter = new ClassifiedAdapter();
        hot.setAdapter(hotAdapter);
        hot.setOnItemClickListener(new ClassifiedOnItemClickListener(hotPost));
        // Pager order is all, hot, latest; tab buttons 0 to 2 and the positions in onPageSelected
        // map onto it.
        tabViews = new ArrayList<View>();
        tabViews.add(tab_all);
        tabViews.add(tab_hot);
        tabViews.add(tab_latest);

        findViewById(R.id.classified_section1).setOnClickListener(new ClassifiedTabOnClickListener(0));
        findViewById(R.id.classified_section2).setOnClickListener(new ClassifiedTabOnClickListener(1));
        findViewById(R.id.classified_section3).setOnClickListener(new ClassifiedTabOnClickListener(2));
        tvAll = (TextView) findViewById(R.id.classified_sction_all);
        tvHot = (TextView) findViewById(R.id.classified_sction_hot);
        tvLatest = (TextView) findViewById(R.id.classified_sction_latest);

        tabCursor = (ImageView) findViewById(R.id.classified_tab_cursor);
        // The bitmap is decoded only to read its width.
        Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.selected_segment);
        cursorWidth = cursorBitmap.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the cursor in the first third. For example, a 1080 px screen and a 120 px cursor
        // give (360 - 120) / 2 = 120 px, applied through the image matrix.
        offSet = (screenW / 3 - cursorWidth) / 2;
        Matrix cursorMatrix = new Matrix();
        cursorMatrix.postTranslate(offSet, 0);
        tabCursor.setImageMatrix(cursorMatrix);
        findViewById(R.id.view_top_return).setOnClickListener(this);
        findViewById(R.id.btn_release_post).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.classified_scrollview);
        // Only records onBottom; the ScrollView still scrolls normally.
        scrollView.setOnTouchListener(new ScrollViewTouchListener());
        // post queues the call on the main thread's message queue, so it runs after onCreate has
        // returned.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                FleshGuideData.getInstance().setActivityCircle(mActivity);
            }
        });
    }

    /**
     * A null list hides the banner. Otherwise the banner is filled under the "circlebanner" ad
     * space, and a tapped banner opens its target through GoFunction. onResponse calls this only
     * with a non-empty list, so an empty reply leaves the banner as laid out.
     */
    private void showCircleBanner(ArrayList<BannerModel> list) {
        if (mBannerView != null) {
            if (list == null) {
                // 隐藏顶部Banner
                mBannerView.setVisibility(View.GONE);
            } else {
                mBannerView.setAdSpace("circlebanner");
                mBannerView.show(list, new BannerView.BannerListener() {
                    @Override
                    public void onAddBanner(BannerModel model, int position) {

                    }

                    @Override
                    public void onClickBanner(BannerModel model) {
                        if (model != null) {
                            GoFunction.goBannerJump(ClassifiedCircleActivity.this, model);
                        }
                    }
                });
            }
        }
    }

    /**
     * An empty list hides the whole master row. Otherwise slot i shows master i and opens that
     * user's page when tapped; slots past the end of the list are hidden. With 3 masters, slots 0
     * to 2 show and 3 to 7 hide; masters past the eighth are not shown. index - 1 equals i after
     * the post-increment.
     */
    private void setSectionMasters(ArrayList<UserModel> sectionMasters) {
        int index = 0;

        if (sectionMasters.size() == 0) {
            masterView.setVisibility(View.GONE);
        } else {
            for (ImageView mastet : masterImages) {
                int i = index++;
                if (i >= sectionMasters.size()) {
                    if (mastet.getVisibility() != View.GONE) mastet.setVisibility(View.GONE);
                    continue;
                } else {
                    if (mastet.getVisibility() != View.VISIBLE) mastet.setVisibility(View.VISIBLE);
                }

                final UserModel userInfo = sectionMasters.get(index - 1);
                String iconUrl = userInfo.getImageIcon();
                loadCircleImageView(iconUrl, mastet);
                // userInfo is final for each iteration, so each slot's click opens its own master.
                mastet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoFunction.goUserCenter(ClassifiedCircleActivity.this, userInfo.getUserCode());
                    }
                });
            }
        }
    }

    /**
     * Handles every reply by request code. Status 1001 carries the result list, and 1002 carries a
     * message string shown as a toast. Replies with status 1003 are not OR-ed into
     * requestActionsDone.
     */
    @Override
    protected void onResponse(int requestCode, int status, Object result) {
        closeProcessingDialog();
        if (status != 1003) {
            requestActionsDone |= requestCode;
        }
        switch (requestCode) {
            case 12924:
                switch (status) {
                    case 1001:
                        if (result != null && result instanceof ArrayList) {
                            ArrayList<BannerModel> circleBanners = (ArrayList<BannerModel>) result;
                            // An empty banner list leaves the banner view unchanged.
                            if (circleBanners.size() > 0) {
                                showCircleBanner(circleBanners);
                            }
                        }
                        break;
                }
                break;
            case 12931:
                switch (status) {
                    case 1001:
                        if (result != null && result instanceof ArrayList) {
                            ArrayList<UserModel> mastes = (ArrayList<UserModel>) result;
                            setSectionMasters(mastes);
                        }
                        break;
                    case 1002:
                        if (result != null && result instanceof String) {
                            String info = (String) result;
                            showToast(info);
                        }
                }
                break;
            // Pinned posts and every list page share request code 12928. The reply is routed by
            // the type it was requested for: "topic" fills the pinned posts, and "all",
            // "hot" or "new" fill that tab's list.
            case 12928:
                // The busy flag is cleared only by a post-list or pinned-post reply.
                mIsBusyNow = false;
                switch (status) {
                    case 1001:
                        if (result != null && result instanceof ArrayList) {
                            ArrayList<PostInfoModel> list = (ArrayList<PostInfoModel>) result;
                            switch (requestingPostType) {
                                case "new":
                                    if (REQUEST_TYPE == 0) {
                                        //刷新
                                        latestPost = new ArrayList<PostInfoModel>();
                                        latestPost.addAll(list);
                                        latestAdapter.setPostDatas(list, false);
                                    } else {
                                        //加载更多
                                        latestPost.addAll(list);
                                        latestAdapter.setPostDatas(list, true);
                                    }
                                    // Re-installed because the refresh branch replaced latestPost,
                                    // and the old listener still holds the previous object.
                                    latest.setOnItemClickListener(new ClassifiedOnItemClickListener(latestPost));
                                    break;
                                case "hot":
                                    if (REQUEST_TYPE == 0) {
                                        //刷新
                                        hotPost = new ArrayList<PostInfoModel>();
                                        hotPost.addAll(list);
                                        hotAdapter.setPostDatas(list, false);
                                    } else {
                                        //加载更多
                                        hotPost.addAll(list);
                                        hotAdapter.setPostDatas(list, true);
                                    }
                                    hot.setOnItemClickListener(new ClassifiedOnItemClickListener(hotPost));
                                    break;
                                case "all":
                                    if (REQUEST_TYPE == 0) {
                                        //刷新
                                        sectionPostList = new ArrayList<PostInfoModel>();
                                        sectionPostList.addAll(list);
                                        allAdapter.setPostDatas(list, false);
                                    } else {
                                        //加载更多
                                        sectionPostList.addAll(list);
                                        allAdapter.setPostDatas(list, true);
                                    }
                                    all.setOnItemClickListener(new ClassifiedOnItemClickListener(sectionPostList));
                                    break;
                                case "topic":
                                    // Uses the same slot pattern as setSectionMasters over the
                                    // three pinned slots; with no pinned posts, all three are
                                    // hidden. Each title is set through CommonUtils.setPostTag.
                                    int index = 0;
                                    for (View topic : topicView) {
                                        int i = index++;
                                        if (i >= list.size()) {
                                            if (topic.getVisibility() != View.GONE) topic.setVisibility(View.GONE);
                                            continue;
                                        } else {
                                            if (topic.getVisibility() != View.VISIBLE) topic.setVisibility(View.VISIBLE);
                                        }

                                        final PostInfoModel postInfo = list.get(index - 1);
                                        CommonUtils.setPostTag(topicTitle[index - 1], postInfo);
                                        topic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                GoFunction.goPostDetail(ClassifiedCircleActivity.this, postInfo);
                                            }
                                        });

                                    }

                                    // Once the pinned posts are in, the first page of the "all"
                                    // tab is requested only if that tab has none yet and no tab
                                    // was selected meanwhile. postType then becomes "all".
                                    if (sectionPostList.size() == 0 && "topic".equals(postType)) {
                                        postType = "all";
                                        requestPostList(postType, false);
                                    }
                                    break;
                            }
                        }
                        break;
                    case 1002:
                        if (result != null && result instanceof String) {
                            String info = (String) result;
                            showToast(info);
                        }
                        break;
                }
                // A tab selected while another request was pending was refused; load it now.
                if (!mIsBusyNow && !postType.equals(requestingPostType)) {
                    // Only an empty tab is loaded; a tab that already holds posts is left as it
                    // is.
                    if ("hot".equals(postType) && hotPost.size() == 0
                            || "new".equals(postType) && latestPost.size() == 0
                            || "all".equals(postType) && sectionPostList.size() == 0) {
                        requestPostList(postType, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                finish();
                break;
            case R.id.btn_release_post:
                // Publishing needs a signed-in user; otherwise the login flow opens. Choice 0
                // opens the post editor and choice 1 the vote screen, each given the current
                // section.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    showItemDialog(
                            new String[]{"发帖", "发起投票"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            Intent intent = new Intent(mActivity, WritePostActivity.class);
                                            intent.putExtra(EXTRA_SECTION_POST_LIST, mPostSection);
                                            startActivity(intent);
                                            break;
                                        case 1:
                                            Intent voteIntent = new Intent(mActivity, LauchVoteActivity.class);
                                            voteIntent.putExtra(EXTRA_SECTION_POST_LIST, mPostSection);
                                            startActivity(voteIntent);
                                            break;
                                    }
                                }
                            }
                    );
                } else {
                    GoFunction.getLogin(this);
                }
                break;
            case R.id.return_top:
                // Return-to-top takes two steps. The shown list jumps to row 0 here, and the tag
                // makes that list's onScroll scroll the ScrollView to 0 once row 0 is first
                // visible. While postType is "topic", no list moves but the tag stays set.
                switch (postType) {
                    case "all":
                        all.setSelection(0);
                        break;
                    case "hot":
                        hot.setSelection(0);
                        break;
                    case "new":
                        latest.setSelection(0);
                        break;
                }
                v.setTag(new Object());
                break;
        }
    }

    /**
     * Opens the detail screen for the post at the clicked position in the list object it was built
     * with. That list must hold the same posts, in the same order, as the adapter rows.
     */
    public class ClassifiedOnItemClickListener implements AdapterView.OnItemClickListener {
        private ArrayList<PostInfoModel> postDatas;

        public ClassifiedOnItemClickListener(ArrayList<PostInfoModel> postDatas) {
            this.postDatas = postDatas;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            PostInfoModel postInfo = postDatas.get(position);
            GoFunction.goPostDetail(mActivity, postInfo);
        }
    }

    /**
     * Row adapter used by all three tabs; each row shows a post's tagged text, author nickname,
     * and praise, comment and browse counts. getItem and getItemId carry nothing, so clicks read
     * posts from ClassifiedOnItemClickListener's list.
     */
    public class ClassifiedAdapter extends BaseAdapter {

        private ArrayList<PostInfoModel> mPostList;

        /**
         * @param posts
         * @param isMore true 追加  false覆盖
         */
        public void setPostDatas(ArrayList<PostInfoModel> posts, boolean isMore) {
            if (mPostList != null && isMore) {
                mPostList.addAll(posts);
            } else {
                mPostList = posts;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPostList == null ? 0 : mPostList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView and its ViewHolder, so recycled rows skip inflation and id
            // lookups.
            ViewHolder holder = null;
            View v = convertView;
            if (v == null) {
                holder = new ViewHolder();
                v = getLayoutInflater().inflate(
                        R.layout.fragment_mommycircle_content_view,
                        null);
                holder.contentInfo = (TextView) v
                        .findViewById(R.id.mommycircle_content_info);
                holder.userName = (TextView) v
                        .findViewById(R.id.mommycircle_content_user_name);
                holder.praiseCount = (TextView) v
                        .findViewById(R.id.mommycircle_content_praise_count);
                holder.commentCount = (TextView) v
                        .findViewById(R.id.mommycircle_content_comment_count);
                holder.browseCount = (TextView) v
                        .findViewById(R.id.mommycircle_content_browse_count);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Each post must carry user info; the nickname is shown with an @ prefix.
            PostInfoModel data = mPostList.get(position);
            CommonUtils.setPostTag(holder.contentInfo, data);
            holder.userName.setText("@" + data.getUserInfo().getNickName());
            holder.praiseCount.setText(data.getPostFavoriteNum() + "");
            holder.commentCount.setText(data.getPostCommentNums() + "");
            holder.browseCount.setText(data.getPostBrowseNums() + "");
            return v;
        }

        class ViewHolder {
            TextView contentInfo;
            TextView userName;
            TextView praiseCount;
            TextView commentCount;
            TextView browseCount;
        }
    }

    /**
     * Tapping the tab already shown reloads its first page under the processing dialog. Tapping
     * another tab only turns the pager, and onPageSelected then loads or rewinds that tab. Index
     * 0, 1, 2 means all, hot, new.
     */
    public class ClassifiedTabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public ClassifiedTabOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if (viewPager.getCurrentItem() == index) {
                showProcessingDialog();
                if (index == 0) {
                    postType = "all";
                    requestPostList(postType, false);
                } else if (index == 1) {
                    postType = "hot";
                    requestPostList(postType, false);
                } else {
                    postType = "new";
                    requestPostList(postType, false);
                }
            } else {
                viewPager.setCurrentItem(index);

            }
        }
    }

    /**
     * Serves the three prebuilt tab views. Each view is its own page key, so isViewFromObject
     * compares identity.
     */
    public class ClassifiedPagerAdapter extends PagerAdapter {
        private ArrayList<View> mTabViews;

        public ClassifiedPagerAdapter(ArrayList<View> tabViews) {
            this.mTabViews = tabViews;
            notifyDataSetChanged();
        }

        public void setTabViews(ArrayList<View> tabViews) {
            this.mTabViews = tabViews;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mTabViews.get(position), 0);
            return mTabViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mTabViews.get(position));
        }

        @Override
        public int getCount() {
            return mTabViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Keeps postType, the tab label colours and the cursor in step with the page shown.
     */
    public class ClassifiedPageChangerListener implements ViewPager.OnPageChangeListener {
        /**
         * Both values read offSet and cursorWidth when the listener is constructed. oneToTwo = 2 *
         * offSet + cursorWidth is one third of the screen: with the 1080 px example, 2 * 120 + 120
         * = 360, and oneToThree = 720.
         */
        int oneToTwo = offSet * 2 + cursorWidth;
        int oneToThree = oneToTwo * 2;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // postType is set first, so selectOnPage's request and the scroll listeners target
            // this tab.
            if (position == 1) {
                postType = "hot";
                selectOnPage(hot, hotPost, postType);
            } else if (position == 2) {
                postType = "new";
                selectOnPage(latest, latestPost, postType);
            } else {
                postType = "all";
                selectOnPage(all, sectionPostList, postType);
            }
            tvTitle.setFocusable(true);
            tvTitle.setFocusableInTouchMode(true);
            tvTitle.requestFocus();
            Animation animation = null;
            // The cursor slides to x 0, oneToTwo or oneToThree for pages 0, 1 and 2, starting from
            // the position for currentIndex. The selected label takes the highlight colour and the
            // other two the grey one.
            switch (position) {
                case 0:
                    tvAll.setTextColor(getResources().getColor(R.color.colorFF9AA0));
                    tvHot.setTextColor(getResources().getColor(R.color.color797979));
                    tvLatest.setTextColor(getResources().getColor(R.color.color797979));
                    if (currentIndex == 1) {
                        animation = new TranslateAnimation(oneToTwo, 0, 0, 0);
                    } else if (currentIndex == 2) {
                        animation = new TranslateAnimation(oneToThree, 0, 0, 0);
                    }
                    break;
                case 1:
                    tvHot.setTextColor(getResources().getColor(R.color.colorFF9AA0));
                    tvAll.setTextColor(getResources().getColor(R.color.color797979));
                    tvLatest.setTextColor(getResources().getColor(R.color.color797979));
                    if (currentIndex == 0) {
                        animation = new TranslateAnimation(offSet, oneToTwo, 0, 0);
                    } else if (currentIndex == 2) {
                        animation = new TranslateAnimation(oneToThree, oneToTwo, 0, 0);
                    }
                    break;
                case 2:
                    tvLatest.setTextColor(getResources().getColor(R.color.colorFF9AA0));
                    tvAll.setTextColor(getResources().getColor(R.color.color797979));
                    tvHot.setTextColor(getResources().getColor(R.color.color797979));
                    if (currentIndex == 0) {
                        animation = new TranslateAnimation(offSet, oneToThree, 0, 0);
                    } else if (currentIndex == 1) {
                        animation = new TranslateAnimation(oneToTwo, oneToThree, 0, 0);
                    }
                    break;
            }
            currentIndex = position;
            // setFillAfter keeps the cursor at the end point, because a view animation does not
            // move the view itself.
            animation.setFillAfter(true);
            animation.setDuration(250);
            tabCursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Records whether a drag has left the ScrollView at its end, that is, scrollY + height equals
     * the child's measured height. For example, a 2400 px child, a 1600 px view and scrollY 800
     * set onBottom true. Returning false keeps normal scrolling.
     */
    public class ScrollViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollY + height == scrollViewMeasuredHeight) {
                        onBottom = true;
                    } else {
                        onBottom = false;
                    }
            }
            return false;
        }
    }


    /**
     * An empty tab gets its first page. A loaded tab jumps to row 0 unless the ScrollView was last
     * dragged to its end.
     */
    public void selectOnPage(ListView view, ArrayList<PostInfoModel> data, String action) {
        if (data.size() == 0) {
            requestPostList(action, false);
        } else {
            if (!onBottom) {
                view.setSelection(0);
            }
        }
    }

    /**
     * EventBus delivers MommyCirclePublishEvent here after the registration in onCreate; this
     * EventBus version matches handlers by the name onEvent. All three tabs are emptied, in place
     * for the click lists and by a null replace for the adapters. Then only the shown tab is
     * reloaded, and "topic" becomes "all". If a request is still pending, requestPostList refuses
     * the reload.
     */
    public void onEvent(MommyCirclePublishEvent event) {
        if (event != null) {
            sectionPostList.clear();
            latestPost.clear();
            hotPost.clear();
            allAdapter.setPostDatas(null, false);
            latestAdapter.setPostDatas(null, false);
            hotAdapter.setPostDatas(null, false);
            switch (postType) {
                case "all":
                    requestPostList(postType, false);
                    break;
                case "topic":
                    postType = "all";
                    requestPostList(postType, false);
                    break;
                case "new":
                    requestPostList(postType, false);
                    break;
                case "hot":
                    requestPostList(postType, false);
                    break;
            }
        }
    }
}
