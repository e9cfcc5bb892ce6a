/*
 * Runs the home feed: a pull-to-refresh RecyclerView with a banner header row, product cards and a
 * topic row after every seven products, under a search bar that folds with vertical drags.
 * Requests go out through request with numeric codes; onResponse handles each answer and ORs its
 * code into requestActionsDone until it equals requestActions, which stops the spinner, while a
 * 20-second timer stops it otherwise. REQUEST_TYPE, set by the product request started last,
 * decides whether a product answer replaces or extends the list. EventBus events edit the same
 * list the adapter binds, and praise and follow requests are gated by mIsHttpBusy.
 */
package com.zenvenia.mami.fragment.homepage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.BadgeInterface;
import com.zenvenia.mami.ChangeCityActivity;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.BannerModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductComment;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataModel.VersionModel;
import com.zenvenia.mami.dataimpl.beans.TopActivityBean;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.FleshGuideData;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.events.CityChangedEvent;
import com.zenvenia.mami.events.CommentChangeEvent;
import com.zenvenia.mami.events.DeleteProductEvent;
import com.zenvenia.mami.events.FavoriteChangedEvent;
import com.zenvenia.mami.events.LoginEvent;
import com.zenvenia.mami.events.LogoutEvent;
import com.zenvenia.mami.events.PraiseEvent;
import com.zenvenia.mami.events.ProductUpdateEvent;
import com.zenvenia.mami.events.SoldProductEvent;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.AlertActivityApi;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.netimpl.api.PraiseProductApi;
import com.zenvenia.mami.netimpl.api.QueryBannersApi;
import com.zenvenia.mami.netimpl.api.QueryProductsApi;
import com.zenvenia.mami.netimpl.api.QueryShareInfoApi;
import com.zenvenia.mami.netimpl.api.SetAttentionApi;
import com.zenvenia.mami.netimpl.api.VersionApi;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.share.ShareReduxPopupWindow;
import com.zenvenia.mami.statistics.UserStatistics;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.utils.UpdateManager;
import com.zenvenia.mami.widget.AutoHeightListView;
import com.zenvenia.mami.widget.BannerView;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to its own clicks, to swipe refreshes and to raw touch moves passed on by
 * CustomSwipeToRefresh, and hands the search bar's badge view out through getBadge. It is also the
 * EventBus subscriber, registered in onCreate and unregistered in onDestroy, so its onEvent
 * methods can run while no view exists.
 */
public class FragmentHomePage extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CustomSwipeToRefresh.OnMovingEventListner, BadgeInterface {

    /**
     * Used both as the log tag and as the DataCache key, so the feed cached after a refresh is the
     * one read back when the view is first built.
     */
    private static final String TAG = FragmentHomePage.class.getSimpleName();

    /**
     * Created with the fragment, so it posts to the looper of the thread that built it; only
     * mRefreshDone is ever posted to it or removed from it.
     */
    private Handler mHandler = new Handler();
    private View mContentView;
    /**
     * Profile of the logged-in user, filled by the 12941 answer. The seller-icon click compares
     * against it and, for a logged-in user, does nothing while it is still null.
     */
    private UserModel mUserModel;
    /**
     * Kept after the dialog is closed. Both location helpers act only while it is null, so each
     * fragment instance shows the location-changed dialog at most once, and the location-failed
     * fallback stops acting after that.
     */
    private AlertDialog mDialogChangeCity;
    private TextView mTvCityName;
    /**
     * 0 makes the next 12923 answer replace the list and cache it, 1 makes it append. refresh sets
     * 0 and requestProducts sets 0 or 1, so whichever product request started last decides how any
     * later product answer is applied.
     */
    private int REQUEST_TYPE = 0;
    /**
     * Share popup kept for onDestroy, which calls destoryCallback on the last window stored here.
     */
    private ShareReduxPopupWindow mSharePopupWindow;
    private HomeSearchBar homeSearchBar;
    /**
     * Starts as its own empty list; HomePageAdapter.setProducts points it at the adapter's list,
     * after which the comment and praise events edit the very objects the adapter binds.
     */
    private ArrayList<ProductModel> mProductsData = new ArrayList<ProductModel>();
    private HomePageAdapter homePageAdapter;

    /**
     * Badge text view inside the search bar, returned by getBadge to BadgeInterface callers.
     */
    private TextView tvBadge;

    private CustomSwipeToRefresh mSwipeRefreshWidget;

    /**
     * Posted 20 seconds after refresh or requestProducts; it hides the spinner only if neither a
     * finished batch in onResponse nor stopRequest has removed it first.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    private RecyclerView mRecyclerView;
    /** Set while a load-more page is requested; the 12923 answer clears it. */
    private boolean mIsLoadingMore = false;
    /**
     * Product whose praise state the last praise click flipped; a 12938 answer with any status
     * other than 1001 flips it back.
     */
    private ProductModel tempProductModel;
    private LinearLayoutManager layoutManager;
    private ImageView returnTop;
    /**
     * Touch points recorded by onMoving. y1 is moved to each move point, so each move is measured
     * from the previous one rather than from the press.
     */
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
    /**
     * Adapter position of the first fully visible row, updated on every scroll callback. onMoving
     * and isInterceptTouchEvent read 0 as the list sitting at its very top.
     */
    int completeFirstVisibleItemPosition = -1;
    /**
     * On each scroll this drives three things: the return-to-top button, an early stop of the
     * spinner, and load-more paging.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Positions seen in the previous callback, compared with the current ones to notice the
        // header leaving the screen or the last row scrolling off.
        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            completeFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Index of the last adapter position, not a count: with 10 rows this is 9, and with
            // only the header shown it is 0.
            int itemCount = layoutManager.getItemCount() - 1;
            // 顶部 回顶按钮
            if (firstVisibleItemPosition == 0 || dy > 0) {
                // The button is hidden at the top and whenever dy is positive, meaning the list is
                // moving toward its end, and shown when scrolling back up away from the top. Each
                // branch acts only when the visibility actually changes, so repeated callbacks do
                // not restart the animation.
                if (returnTop.getVisibility() != View.GONE) {

                    Animation hideAnimation = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.homepage_return_top_out);
                    returnTop.startAnimation(hideAnimation);

                    returnTop.setVisibility(View.GONE);
                }
            } else {
                if (returnTop.getVisibility() != View.VISIBLE) {

                    Animation showAnimation = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.homepage_return_top_in);
                    returnTop.startAnimation(showAnimation);

                    returnTop.setVisibility(View.VISIBLE);
                }
            }
            // 停止动画
            if (requestActions > 0 && ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0) || (currentLastVisibleItemPosition == itemCount && lastVisibleItemPosition == itemCount - 1))) {
                // Reached while a batch is pending (requestActions above 0) and either the first
                // visible row has just gone from 0 to 1, or the last row was visible and the last
                // visible is now the one before it. stopRequest only hides the spinner and cancels
                // the timer; requestActions is left as is, so later answers can still finish the
                // batch.
                Debug.d("gwtest", "stop pull refresh");
                stopRequest();
            }
            // load more, unless a page is still loading
            if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount && !mIsLoadingMore) {
                // The check fires when the last row is fully visible and no page is in flight.
                // With only the header shown, position 0 is both last and fully visible, so a
                // scroll callback then asks for a page without lastCode.
                Debug.d("gwtest", "up load refresh");
                requestProducts(true);
            }

            // Saved after all checks so the next callback compares against this one.
            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life, before any view exists; onEvent handlers can
        // therefore arrive while the adapter or refresh widget is still null, which is why several
        // of them check for that.
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the profile only for a logged-in user, using the stored token as serial. Setting
     * mIsHttpBusy makes follow and praise clicks show the busy toast until the 12941 answer clears
     * the flag.
     */
    private void initUserInfo() {
        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            String uid = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            GetUserInfoApi api = new GetUserInfoApi();
            api.serial = uid;
            request(RequestEntity.get(12941, false, api));
            mIsHttpBusy = true;
        }

    }

    @Override
    public void onDestroy() {
        // Unsubscribed before the base teardown so no event reaches a destroyed fragment; the
        // share window, if one was made, has its callbacks released too.
        EventBus.getDefault().unregister(this);
        if (mSharePopupWindow != null) {
            mSharePopupWindow.destoryCallback();
        }
        super.onDestroy();
    }

    @SuppressLint( "ResourceAsColor" )
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built the first time: a view can have only one parent, so it is detached
        // from the old container before being returned again. Everything in the else branch,
        // including the adapter and the startup requests, runs only on first creation.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.fragment_homepage_main_redux, container, false);//填充布局

            returnTop = (ImageView) mContentView.findViewById(R.id.homepage_return_top);
            returnTop.setOnClickListener(this);
            // 搜索栏
            homeSearchBar = (HomeSearchBar) mContentView.findViewById(R.id.home_search_bar);
            // Badge and city views live inside the search bar layout, so they are looked up on it
            // rather than on the content view.
            tvBadge = (TextView) homeSearchBar.findViewById(R.id.tv_badge);

            mTvCityName = (TextView) homeSearchBar.findViewById(R.id.homepage_tv_citydown);
            mTvCityName.setOnClickListener(this);
            ImageView ivTitle = (ImageView) homeSearchBar.findViewById(R.id.homepage_iv_title);

            ivTitle.setFocusable(true);
            ivTitle.setFocusableInTouchMode(true);
            ivTitle.requestFocus();
            //下拉刷新
            mSwipeRefreshWidget = (CustomSwipeToRefresh) mContentView.findViewById(R.id.swipe_refresh_widget);
            mSwipeRefreshWidget.setOnRefreshListener(this);
            mSwipeRefreshWidget.setOnMovingListner(this);
            CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

            //增大上下两圈刷新区间
            int toAdd = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
            // Moves the refresh circle's start to two spacing units above the top and its resting
            // end to one unit below it; requestProducts later sets the end to two units for
            // load-more.
            mSwipeRefreshWidget.setProgressViewOffset(false, -(toAdd * 2), toAdd);

            // 展示信息
            mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.homepage_recyclerView);
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            homePageAdapter = new HomePageAdapter();
            mRecyclerView.setAdapter(homePageAdapter);
            // Installs onScrollListener, which pages, stops the spinner early and toggles the
            // return-to-top button.
            mRecyclerView.setOnScrollListener(onScrollListener);


            // Startup order is profile, last stored city, spinner on, version check, activity
            // alert, then refresh with cached data and a location request. refresh runs after
            // getAPPVersion and resets requestActions and the done mask, so only refresh's
            // requests count toward stopping the spinner.
            initUserInfo();

            initOfflineDatas();
            mSwipeRefreshWidget.setRefreshing(true);
            getAPPVersion();

            requestAlertActivity();
            refresh(true, true, false);
            // Shows the list cached by the last refresh right away; the adapter list is replaced
            // again whenever a refreshed 12923 answer is handled.
            ArrayList<ProductModel> data = (ArrayList<ProductModel>) DataCache.loadLastData(getActivity(), TAG);
            if (data != null && !data.isEmpty()) {
                homePageAdapter.setProducts(data, false);
            }
        }
        return mContentView;
    }

    /**
     * Shows the last stored city name before the location request answers; a null value leaves the
     * title as it is.
     */
    private void initOfflineDatas() {
        Context application = MamiApplication.getApplication();
        String city = LocalDataPersistence.getLastLocation(application);
        showCityName(city);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the content view so the guide is set up from the view's message queue after
        // onResume returns rather than during it.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                FleshGuideData mFuideDate = FleshGuideData.getInstance();
                mFuideDate.setFragmentHomePageGuide(getActivity());
            }
        });
    }

    /**
     * Asks for the activity alert only when UserStatistics.activityAlert returns true, recording
     * the active time before sending; the answer is handled under 12903 in onResponse, which
     * offers the page in a dialog.
     */
    void requestAlertActivity() {
        if (UserStatistics.activityAlert(getActivity())) {
            UserStatistics.saveUserActiveTime(getActivity());
            AlertActivityApi api = new AlertActivityApi();
            api.status = 1;

            RequestEntity requestBean = RequestEntity.get(12903, false, api);
            request(requestBean);
        }
    }

    /**
     * Fits the city name into the title: null does nothing, empty or the text "null" shows the
     * R.string.XIA_MEN string, otherwise the 市 character is removed and long names are cut to two
     * characters plus "..".
     */
    private void showCityName(String cityName) {
        if (mTvCityName != null && cityName != null) {
            if (cityName.length() > 0 && !cityName.equals("null")) {
                // A four-character name is cut only if it has no 市 to drop: one containing 市
                // shrinks to three characters and is shown whole, one without stays at four and
                // becomes its first two characters plus "..".
                if (cityName.length() == 4) {
                    String cityName1 = cityName.replace("市", "");
                    if (cityName1.length() == 4) {
                        cityName1 = cityName1.substring(0, 2) + "..";
                    }
                    mTvCityName.setText(cityName1);
                } else if (cityName.length() > 4) {
                    cityName = cityName.replace("市", "");
                    cityName = cityName.substring(0, 2) + "..";
                    mTvCityName.setText(cityName);
                } else {
                    cityName = cityName.replace("市", "");
                    mTvCityName.setText(cityName);
                }
            } else {
                mTvCityName.setText(R.string.XIA_MEN);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while BaseUIOption.isProcessing reports true.
        if (!BaseUIOption.isProcessing()) {
            switch (view.getId()) {
                case R.id.homepage_return_top:
                    mRecyclerView.smoothScrollToPosition(0);
                    break;
                case R.id.homepage_tv_citydown:
                    Intent intent = new Intent(MamiApplication.getApplication(), ChangeCityActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        Debug.d(TAG, "---- onrefresh ---");
        refresh(false, false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a full reload batch. isNeedGetLocalData is passed to the homePage banner and product
     * requests only; getLocation adds request 22, whose answer may save a new city or ask about
     * it.
     */
    private void refresh(boolean isNeedGetLocalData, boolean getLocation, boolean loadMore) {
        Debug.d(TAG, "getLocation ? " + getLocation);
        // 启动定位
        if (getLocation) {
            // Sent on its own, outside the batch below, so it is not part of the value request
            // returns there.
            request(RequestEntity.get(22, false, null));
        }
        // Makes the coming product answer replace the list and update the cache.
        REQUEST_TYPE = 0;
        QueryBannersApi adApi = new QueryBannersApi();
        adApi.type = "homePage";
        QueryBannersApi topicApi = new QueryBannersApi();
        topicApi.type = "homeInsert";
        QueryProductsApi productApi = new QueryProductsApi();
        // Token sent as serial; unlike load-more, no lastCode is set here.
        productApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());

        // Both banner queries share code 12924, and onResponse tells them apart only by the type
        // of the first banner returned. The value request returns becomes requestActions, the
        // target the OR of answered codes must reach.
        requestActions = request(RequestEntity.get(12924, isNeedGetLocalData, adApi), RequestEntity.get(12924, false, topicApi), RequestEntity.get(12923, isNeedGetLocalData, productApi));


        // The done mask is cleared and the 20-second timer restarted, replacing any timer from an
        // earlier batch.
        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000);//20s
    }

    /**
     * Asks for one product page. With isAppend the page starts after the last product shown, the
     * answer is appended, and mIsLoadingMore blocks further pages until it arrives.
     */
    private void requestProducts(boolean isAppend) {
        QueryProductsApi api = new QueryProductsApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());

        if (isAppend) {
            // With no products yet, lastCode stays unset, yet the answer is still appended because
            // REQUEST_TYPE becomes 1.
            if (homePageAdapter.productDatas == null || homePageAdapter.productDatas.size() == 0) {
            } else {
                // The cursor is the code of the last product in the adapter list; with 20 products
                // that is productDatas[19].
                int lastIndex = homePageAdapter.productDatas.size() - 1;
                String lastCode = homePageAdapter.productDatas.get(lastIndex).getProductCode();
                api.lastCode = lastCode;
            }


            int toAdd = getResources().getDimensionPixelOffset(R.dimen.homepage_refresh_spacing);
            // Load-more pushes the circle's resting point to two spacing units, twice what refresh
            // uses.
            mSwipeRefreshWidget.setProgressViewOffset(false, -(toAdd * 2), toAdd * 2);

            REQUEST_TYPE = 1;
            // Cleared in onResponse for every 12923 answer, whatever its status.
            mIsLoadingMore = true;
        } else {

            REQUEST_TYPE = 0;
        }

        RequestEntity productRequest = RequestEntity.get(12923, false, api);

        // This single request now makes up the batch, replacing the target of any pending refresh
        // batch.
        requestActions = request(productRequest);

        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000);//20s
    }

    @Override
    protected void stopRequest() {
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    private void showLocationChangedDialog(final String newCity) {
        // Both location helpers act only while no change-city dialog exists and the activity is
        // alive and not finishing. Confirming saves and shows the new city and reloads the feed.
        if (mDialogChangeCity == null && getActivity() != null && !getActivity().isFinishing()) {

            String message = getActivity().getResources().getString(R.string.dialog_message_location_changed, newCity);
            // The dialog text embeds newCity; cancelling keeps the stored city and still leaves
            // mDialogChangeCity set.
            mDialogChangeCity = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // refresh is called with both flags false, so this reload neither asks
                            // for cached data nor starts another location request.
                            LocalDataPersistence.saveLocation(MamiApplication.getApplication(), newCity);
                            showCityName(newCity);
                            mSwipeRefreshWidget.setRefreshing(true);
                            refresh(false, false, false);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            mDialogChangeCity.show();
        }
    }

    /**
     * Shows no dialog: when no city is stored yet, or the stored value is the text "null", the
     * R.string.XIA_MEN city is saved, shown and loaded; a city already stored is left alone.
     */
    private void showGetLocationFailedDialog() {
        if (mDialogChangeCity == null && getActivity() != null && !getActivity().isFinishing()) {

            String cityName = LocalDataPersistence.getLastLocation(getActivity());
            String goOut = getActivity().getResources().getString(R.string.XIA_MEN);

            if (TextUtils.isEmpty(cityName) || cityName.equals("null")) { // 未有选择地址
                cityName = goOut;
                showCityName(cityName);
                LocalDataPersistence.saveLocation(getActivity(), cityName);
                // The reload runs only once the view has built the refresh widget.
                if (mSwipeRefreshWidget != null) {
                    mSwipeRefreshWidget.setRefreshing(true);
                    refresh(false, false, false);
                }

            } else if (cityName.indexOf(goOut) > -1) { // 有选择地址

            } else {

            }
        }
    }

    @Override
    protected void onResponse(int what, int status, Object resultObj) {
        // Every answer except those with status 1003 and those for code 1298 ORs its code into
        // requestActionsDone, including codes outside the current batch such as 22 or 12941. For
        // example, 12923 | 12924 is 12927.
        if (status != 1003 && what != 1298) {
            requestActionsDone = requestActionsDone | what;
        }
        switch (what) {
            case 22:
                switch (status) {
                    case 1001:
                        String newCity = String.valueOf(resultObj);
                        String currentCity = LocalDataPersistence.getLastLocation(MamiApplication.getApplication());
                        Debug.i(TAG, "currentCity = " + currentCity + " & newCity=" + newCity);

                        // The new city is stored and shown when none is stored yet, when it
                        // matches the stored one, or when the stored value is the literal string
                        // "null". A different stored city goes to showLocationChangedDialog, which
                        // asks before saving the new city.
                        if (TextUtils.isEmpty(currentCity) || currentCity.equals(newCity) || currentCity.equals("null")) {
                            LocalDataPersistence.saveLocation(MamiApplication.getApplication(), newCity);
                            // The shown name comes from resultObj cast directly, the same text as
                            // newCity when the result is a String.
                            String cityName = (String) resultObj;
                            showCityName(cityName);
                        } else {
                            showLocationChangedDialog(newCity);
                        }
                        break;
                    case 1002:
                        showGetLocationFailedDialog();
                        break;
                    default:
                        break;
                }
                break;
            case 12924:
                switch (status) {
                    case 1001:
                    case 1003:
                        if (resultObj == null || !(resultObj instanceof ArrayList)) {
                        } else {
                            ArrayList<BannerModel> banners = (ArrayList<BannerModel>) resultObj;
                            if (banners.size() > 0) {

                                // The type of the first banner decides for the whole list:
                                // "activity" lists fill the header carousel, "specialTop" lists
                                // feed the topic rows, and any other type or an empty list is
                                // dropped.
                                if (banners.get(0).getBannerType().equals("activity")) {
                                    // showAdBanner does nothing until a header holder has been
                                    // created and has set mBannerView.
                                    homePageAdapter.showAdBanner(banners);

                                } else if (banners.get(0).getBannerType().equals("specialTop")){
                                    // Stored without a notify, so topic rows pick the list up the
                                    // next time they are bound.
                                    homePageAdapter.setSpecialTopic(banners);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 12941:
                switch (status) {
                    case 1001:
                    case 1003:
                        // A null result keeps the previous profile.
                        if (resultObj != null) {
                            UserModel userInfo = (UserModel) resultObj;
                            mUserModel = userInfo;
                        }
                        break;
                    case 1002:
                        if (resultObj != null && resultObj instanceof String) {
                            String msg = (String) resultObj;
                            // Failures show the message text the answer carries.
                            showToast(msg);
                        }

                        break;
                    default:
                        break;
                }
                // Cleared for every status so follow and praise are unblocked even after a
                // failure.
                mIsHttpBusy = false;
                break;
            case 12923:
                // Cleared before the status check, so a failed page also lets the next scroll try
                // again.
                mIsLoadingMore = false;
                switch (status) {
                    case 1001:// 服务器返回正常原数据
                    case 1003:
                        if (resultObj == null || !(resultObj instanceof ArrayList)) {
                            // A missing or non-list result is reported as the end of the list only
                            // when requestActions holds exactly 12923.
                            if (requestActions == 12923) {
                                showToast(R.string.homepage_data_no_more);
                            }
                        } else {
                            ArrayList<ProductModel> tempList = (ArrayList<ProductModel>) resultObj;
                            // A 20-item answer after refresh replaces the list and is saved as the
                            // cached feed, while the same answer after a load-more grows a 20-item
                            // list to 40 and is not cached.
                            if (REQUEST_TYPE == 0) {
                                homePageAdapter.setProducts(tempList, false);
                                DataCache.saveLastData(getActivity(), tempList, TAG);
                            } else {
                                homePageAdapter.setProducts(tempList, true);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 12938:
                // The praise or unpraise was already shown when the click happened; status 1001
                // only reports points, with a toast unless the text is "0".
                if (status == 1001) {
                    if (resultObj != null && resultObj instanceof String) {
                        String points = (String) resultObj;
                        if (!"0".equals(points)) {
                            showToast(getString(R.string.toast_praise_product, points));
                        }
                    }
                } else {
                    // Any other status undoes the click's local toggle on tempProductModel: a
                    // product now marked praised loses the head of its praise-user list, where the
                    // click inserted the login user, and one now unpraised is marked praised
                    // again.
                    if (tempProductModel.getIsCollect() == 1) {
                        tempProductModel.getPraiseUsers().remove(0);
                        tempProductModel.setIsCollect(0);
                    } else {
                        tempProductModel.setIsCollect(1);
                    }
                    // Only the rows holding this product are redrawn.
                    homePageAdapter.updateProduct(tempProductModel.getProductCode());
                    if (resultObj != null && resultObj instanceof String) {
                        String msg = (String) resultObj;
                        showToast(msg);
                    }
                }
                // Cleared for every status, letting the next praise or follow through.
                mIsHttpBusy = false;
                break;
            case 12980:

                switch (status) {
                    case 1001:// 服务器返回正常原数据
                        // Only a ShareInfoModel result opens the share popup; other statuses are
                        // passed over silently.
                        if (resultObj != null && resultObj instanceof ShareInfoModel) {
                            ShareInfoModel shareInfoModel = (ShareInfoModel) resultObj;
                            goShare(shareInfoModel);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 12966:
                switch (status) {
                    case 1001:
                        if (resultObj != null && resultObj instanceof UserModel) {
                            UserModel userModel = (UserModel) resultObj;
                            if (homePageAdapter != null) {
                                // The answer carries the seller's code and new attention flag,
                                // applied to every card by that seller.
                                homePageAdapter.setUserFollow(userModel.getUserCode(), userModel.getIsAttention());
                            }

                        }
                        break;
                    case 1002:
                        if (resultObj instanceof String) {
                            String message = (String) resultObj;
                            showToast(message);
                        }
                        break;
                    default:
                        break;
                }
                mIsHttpBusy = false;
                break;
            case 12903:
                // 弹窗活动: the alert names an activity page, which the user may open.
                if (status == 1001 && resultObj instanceof TopActivityBean && getActivity() != null) {
                    final TopActivityBean alertActivity = (TopActivityBean) resultObj;
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle(alertActivity.getTitle());
                    builder.setMessage(alertActivity.getDesc());
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed before the page opens, with the alert's
                            // title reused as the page title.
                            GoFunction.webViewActivity(getActivity(), alertActivity.getWap_url(), alertActivity.getTitle());
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case 12982:
                Debug.d("gwtest", "UpdateManager REQUEST_GET_VERSION status:" + status + ",object:" + resultObj);
                switch (status) {
                    case 1001:
                    case 1003:
                        // Only a non-null VersionModel is checked: setVersionMap turns it into the
                        // form checkUpdate takes, and checkUpdate decides whether to offer an
                        // update.
                        Context context = getActivity();
                        UpdateManager up = new UpdateManager(context);
                        if (resultObj != null) {
                            VersionModel versionBean = (VersionModel) resultObj;
                            if (versionBean != null) {

                                up.checkUpdate(up.setVersionMap(versionBean));
                            }
                        }
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
        // Checked after every answer. Once the mask equals requestActions, both are zeroed, the
        // timer is cancelled and the spinner hidden; zeroing requestActions also keeps the scroll
        // listener from calling stopRequest again.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    @Override
    public void onMoving(MotionEvent event) {
        // 滑动时搜索栏动画
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press records the start point both here and in the search bar.
            x1 = event.getX();
            y1 = event.getY();

            homeSearchBar.setStartPoint(x1, y1);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x2 = event.getX();
            y2 = event.getY();

            //垂直方向最小偏移量
            if (Math.abs(y2 - y1) > 1) {
                // 上滑 收缩
                int scroll = (int) (y1 - y2);
                // Moves under 2 pixels are skipped above and moves of 4 or less here; y1 500 to y2
                // 490 gives scroll 10, which passes.
                if (Math.abs(scroll) > 4) {
                    // A finger moving up (positive scroll) always reaches the bar; moving down
                    // reaches it only while the first row is fully visible, for example -20 from
                    // 500 to 520.
                    if (scroll > 0 || completeFirstVisibleItemPosition == 0) { // 可完全显示第一item，或者上滑
                        homeSearchBar.scrolling(scroll);
                    }
                }
            }
            // y1 follows every move, so skipped small moves are dropped, not added up into the
            // next one.
            y1 = y2;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Release passes the end point together with completeFirstVisibleItemPosition, the
            // same value that gated the downward moves above.
            homeSearchBar.setStopPoint(event.getX(), event.getY(), completeFirstVisibleItemPosition);
        }
    }

    /**
     * 分享
     *
     * @param shareInfoModel
     */
    public void goShare(ShareInfoModel shareInfoModel) {
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new ShareReduxPopupWindow(getActivity());
        }
        mSharePopupWindow = new ShareReduxPopupWindow(getActivity());
        // The popup gets the share info with 0 as the second argument and is shown for the current
        // activity; mSharePopupWindow keeps it for onDestroy.
        mSharePopupWindow.setShareParams(shareInfoModel, 0);
        mSharePopupWindow.show(getActivity());
    }

    /**
     * 是否需要拦截点击事件 （提前拦截点击以实现滚动冲突）
     *
     * @return 搜索栏展开返回true，即拦截点击事件
     * 否则返回false，不拦截点击事件
     */
    @Override
    public boolean isInterceptTouchEvent() {

        // Touches are claimed only when the first row is fully visible as well as the bar being
        // unfolded; once scrolled down they pass through even with the bar open.
        if (completeFirstVisibleItemPosition == 0 && !homeSearchBar.isfold()) {
            return true;
        } else {
            return false;
        }

    }

    private void jumpProductDetailInfoActivity(ProductModel productBean) {

        // A null product opens nothing; otherwise the whole model is passed under
        // "EXTRA_PRODUCT_BEAN".
        if (productBean != null) {
            Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
            intent.putExtra("EXTRA_PRODUCT_BEAN", productBean);
            startActivity(intent);
        }
    }

    /**
     * 关注用户
     *
     * @param userModel
     */
    public void followUser(UserModel userModel) {
        // One write request at a time: while mIsHttpBusy is set the follow is refused with a
        // toast.
        if (mIsHttpBusy) {
            showToast(R.string.http_busy_now);
            return;
        }

        SetAttentionApi api = new SetAttentionApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        api.userCode = userModel.getUserCode();

        // The toast is picked from the state before the request; the card's follow flag changes
        // only when the 12966 answer brings the new value.
        if (userModel.getIsAttention() == 1) {//取消关注
            showToast(R.string.cancel_follow);

        } else {//关注
            showToast(R.string.follow_success);
        }

        RequestEntity entity = RequestEntity.post(12966, false, api);

        request(entity);

        // Cleared by the 12966 answer, whatever its status.
        mIsHttpBusy = true;
    }

    @Override
    public TextView getBadge() {
        return tvBadge;
    }

    public void onEvent(CityChangedEvent event) {
        // Events with no city name are dropped.
        if (event == null || TextUtils.isEmpty(event.getCityName())) {
            return;
        }

        if (getActivity() != null) {
            // The work is moved to the UI thread because EventBus calls onEvent on the posting
            // thread; nothing happens while the fragment is detached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String cityName = event.getCityName();
                    showCityName(cityName);
                    if (mSwipeRefreshWidget != null) {
                        mSwipeRefreshWidget.setRefreshing(true);
                        // Unlike a swipe, this reload asks for cached data; it still starts no
                        // location request.
                        refresh(true, false, false);
                    }

                }
            });
        }


    }

    public void onEvent(UpdateFollowStateEvent event) {
        if (event == null || event.userModel == null || homePageAdapter == null) {
            return;
        }
        // Follow changes made on other screens reach every card by that seller.
        homePageAdapter.setUserFollow(event.userModel.getUserCode(), event.userModel.getIsAttention());
    }

    public void onEvent(CommentChangeEvent event) {
        if (event == null || event.comment == null) {
            return;
        }
        // Each product with the comment's code gets it at the head of its comments; CommentAdapter
        // shows only the first three, so the new one appears at the top.
        for (ProductModel product : mProductsData) {
            if (!event.comment.getProductCode().equals(product.getProductCode())) {
                continue;
            }
            product.getProductComments().add(0, event.comment);
        }
        homePageAdapter.notifyDataSetChanged();
    }

    public void onEvent(PraiseEvent event) {
        if (event == null || event.productCode == null) {
            return;
        }

        // mProductsData is the adapter's list once one has loaded, so these edits change what is
        // bound.
        for (ProductModel productModel : mProductsData) {
            if (event.productCode.equals(productModel.getProductCode())) {
                if (event.praise) {
                    productModel.setIsCollect(1);
                    // A praise from elsewhere appends the login user at the end of the list, while
                    // a local click inserts it at the head.
                    productModel.getPraiseUsers().add(DataCache.getLoginUserModel(getActivity()));
                } else {
                    productModel.setIsCollect(0);
                    // Unpraise removes the login user's entries by comparing user codes.
                    for (int i = 0; i < productModel.getPraiseUsers().size(); i++) {
                        UserModel userModel = productModel.getPraiseUsers().get(i);
                        UserModel loginBean = DataCache.getLoginUserModel(getActivity());
                        if (userModel.getUserCode().equals(loginBean.getUserCode())) {
                            productModel.getPraiseUsers().remove(i);
                        }

                    }
                }
            }
        }
        homePageAdapter.notifyDataSetChanged();
    }

    public void onEvent(ProductUpdateEvent event) {
        // The widget and the adapter are made together in onCreateView, so a null widget means
        // there is no adapter yet.
        if (mSwipeRefreshWidget == null) {
            return;
        }

        // Deletion removes the first product with the code; otherwise the first match is replaced
        // by the event's model.
        if (event.isDelete) {
            homePageAdapter.deleteProductById(event.productModel.getProductCode());
        } else {
            homePageAdapter.updateProduct(event.productModel);

        }
    }

    /**
     * 登出事件
     *
     * @param event
     */
    public void onEvent(LogoutEvent event) {
        if (event != null) {
            // initUserInfo only sends when a user is logged in; the feed is then reloaded without
            // cached data or location.
            initUserInfo();
            refresh(false, false, false);

        }
    }

    /**
     * 登录事件
     *
     * @param event
     */
    public void onEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        // Fetches the new profile, which also sets mIsHttpBusy, then reloads the feed for this
        // user.
        initUserInfo();
        refresh(false, false, false);

    }

    /**
     * 点赞/取消点赞事件
     *
     * @param event
     */
    public void onEvent(FavoriteChangedEvent event) {
        if (event == null || TextUtils.isEmpty(event.productId)) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (homePageAdapter != null) {
                }
            }
        });
    }

    public void onEvent(DeleteProductEvent event) {
        if (event == null || homePageAdapter == null) {
            return;
        }
        // Removes the first product with that code and redraws the list.
        homePageAdapter.deleteProductById(event.getDelProductId());
    }

    public void onEvent(SoldProductEvent event) {
        if (event == null || homePageAdapter == null) {
            return;
        }
        // Marks the product sold, which makes its card show the sold-out badge.
        homePageAdapter.soldProductById(event.getDelProductId());
    }


    /**
     * Adapter for the feed. Position 0 is the banner header, each later position divisible by 8 is
     * a topic row, and all others are product cards, so product i sits at i + 1 + i / 7 and
     * position p shows product p - 1 - p / 8. Each method that redraws a single product uses the
     * first formula.
     */
    public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types; 1 is not used, and any other value makes onCreateViewHolder throw.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_TOPIC = 3;

        /**
         * Public and shared: setProducts also stores it in mProductsData, and requestProducts
         * reads its last element for the paging cursor.
         */
        public ArrayList<ProductModel> productDatas;
        /**
         * Carousel inside the header, set by the VHHeader constructor; null until a header holder
         * exists.
         */
        private BannerView mBannerView;
        private ArrayList<BannerModel> mBannerList;
        private ArrayList<BannerModel> mTopicList;

        public HomePageAdapter() {
        }

        /**
         * Without append, or before any list exists, the given list itself becomes the adapter's
         * list, so later edits to it show here; with append its items are added to the current
         * list. For example, 20 shown plus a page of 10 gives 30 products and 35 rows.
         */
        public void setProducts(ArrayList<ProductModel> products, boolean append) {
            if (productDatas == null || !append) {
                productDatas = products;
            } else {
                productDatas.addAll(products);
            }
            // Keeps the fragment's event handlers working on the same list object.
            mProductsData = productDatas;


            notifyDataSetChanged();
        }
        public void setSpecialTopic(ArrayList<BannerModel> bannerList) {

            // No notify; topic rows use the new list on their next bind.
            mTopicList = bannerList;
        }
        public void updateProduct(String productCode) {
            // Used by the praise click and by its failed answer; every row holding the code is
            // redrawn.
            if (productDatas == null || productCode == null) {
                return;
            }

            for (int i = 0; i < productDatas.size(); i++) {
                ProductModel product = productDatas.get(i);
                if (productCode.equals(product.getProductCode())) {
                    // The + 1 skips the header at adapter position 0 and i / 7 the topic rows
                    // before it. Every product with this code is refreshed, not just the first.
                    notifyItemChanged(i + 1 + i / 7);
                }
            }
        }

        // 更新信息
        public void updateProduct(ProductModel tempModel) {
            // Replaces only the first product with the model's code, then redraws that row.
            if (productDatas == null || tempModel == null) {
                return;
            }

            for (int i = 0; i < productDatas.size(); i++) {
                ProductModel product = productDatas.get(i);
                if (tempModel.getProductCode().equals(product.getProductCode())) {
                    productDatas.set(i,tempModel);
                    notifyItemChanged(i + 1 + i / 7);
                    return;
                }
            }
        }

        // 标记卖出
        public void soldProductById(String id) {
            // Status "2" is anything but "1", which onBindViewHolder shows as sold out.
            if (TextUtils.isEmpty(id) || productDatas == null) {
                return;
            }

            for (int i = 0; i < productDatas.size(); i++) {
                ProductModel productBean = productDatas.get(i);
                if (id.equals(productBean.getProductCode())) {
                    productBean.setProductStatus("2");
                    notifyItemChanged(i + 1 + i / 7);
                    return;
                }
            }
        }
        // 删除
        public void deleteProductById(String id) {
            if (TextUtils.isEmpty(id) || productDatas == null) {
                return;
            }
            // Locks the list while iterating; only the first match is removed and null entries are
            // skipped. A whole redraw follows because every position after the removal shifts,
            // topic rows included.
            synchronized (productDatas) {
                Iterator<ProductModel> iterator = productDatas.iterator();
                boolean hasChanged = false;
                while (iterator.hasNext()) {
                    ProductModel bean = iterator.next();
                    if (bean == null) {
                        continue;
                    }
                    if (id.equals(bean.getProductCode())) {
                        try {
                            iterator.remove();
                            hasChanged = true;
                        } catch (Exception e) {
                        }

                        break;
                    }
                }
                if (hasChanged) {
                    notifyDataSetChanged();
                }
            }
        }
        // 商品信息传递
        public void setProductCommentCount(String productCode, int count) {
            // Sets the message count on the first matching product and redraws its row; for
            // product 7 that is position 9.
            if (productDatas == null || productCode == null) {
                return;
            }

            for (int i = 0; i < productDatas.size(); i++) {
                ProductModel product = productDatas.get(i);
                if (productCode.equals(product.getProductCode())) {
                    product.setMessageNums(count);
                    notifyItemChanged(i + 1 + i / 7); // 0 --TOP
                    return;
                }
            }
        }
        // 关注状态更新
        public void setUserFollow(String userCode, int isAttention) {
            // Every card by this seller gets the flag, so the whole list is redrawn rather than
            // single rows.
            if (productDatas == null || userCode == null) {
                return;
            }

            for (int i = 0; i < productDatas.size(); i++) {
                ProductModel product = productDatas.get(i);
                UserModel userBean = product.getUserInfo();
                if (userCode.equals(userBean.getUserCode())) {
                    userBean.setIsAttention(isAttention);
                }
            }
            notifyDataSetChanged();
        }


        /**
         * Inflates the layout for the type chosen by getItemViewType; an unknown type throws.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_homepage_content_view_redux, viewGroup, false);
                vh = new VHItem(view);
            } else if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_homepage_top_view_redux, viewGroup, false);
                vh = new VHHeader(view);
            } else if (viewType == TYPE_TOPIC) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_homepage_topic_content_view, viewGroup, false);
                vh = new VHTopic(view);
            } else {
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder instanceof VHItem) {
                // Only product cards are filled here; the header holder binds nothing and the
                // topic holder reads the topic list.
                ProductModel productInfo = getItem(position);

                Log.d("gwtest", "productInfo:" + productInfo.getProductStatus());

                // The brand-new badge shows only when getSomeNew equals the R.string.all_new text
                // and the status is "1"; any other status shows the sold-out badge and hides
                // brand-new.
                if (getString(R.string.all_new).equals(productInfo.getSomeNew())) {
                    // 是否全新
                    if ("1".equals(productInfo.getProductStatus())) {
                        ((VHItem) viewHolder).brandNew.setVisibility(View.VISIBLE);
                    } else {
                        ((VHItem) viewHolder).brandNew.setVisibility(View.GONE);
                    }
                } else {
                    ((VHItem) viewHolder).brandNew.setVisibility(View.GONE);
                }

                // 是否卖出

                if ("1".equals(productInfo.getProductStatus())) {
                    ((VHItem) viewHolder).sellout.setVisibility(View.GONE);


                } else {
                    ((VHItem) viewHolder).sellout.setVisibility(View.VISIBLE);
                    ((VHItem) viewHolder).brandNew.setVisibility(View.GONE);

                }
                // 关注用户
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    // The follow button is for logged-in viewers and hidden on the viewer's own
                    // cards; its tag carries the seller for the click handler, and its icon
                    // follows getIsAttention.
                    UserModel userModel = productInfo.getUserInfo();

                    if (userModel != null && !TextUtils.isEmpty(userModel.getUserCode())) {

                        if (userModel.getUserCode().equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                            ((VHItem) viewHolder).followUser.setVisibility(View.GONE);
                        } else {
                            ((VHItem) viewHolder).followUser.setTag(userModel);
                            ((VHItem) viewHolder).followUser.setVisibility(View.VISIBLE);

                            if (userModel.getIsAttention() == 1) {
                                ((VHItem) viewHolder).followUser.setImageResource(R.mipmap.homepage_content_cancel_follow);
                            } else {
                                ((VHItem) viewHolder).followUser.setImageResource(R.mipmap.homepage_content_add_follow);
                            }
                        }
                    }
                } else {
                    ((VHItem) viewHolder).followUser.setVisibility(View.GONE);
                }
                // 点赞数  点赞状态
                TextView productFavorite = ((VHItem) viewHolder).productFavorite;
                // Read once and used both for the label here and for the icon further down.
                int isFavorited = productInfo.getIsCollect();

                if (isFavorited == 1) {
                    // 已点赞
                    productFavorite.setText("已赞");

                    ((VHItem) viewHolder).productFavorite.setSelected(true);
                } else {
                    // 可点赞
                    productFavorite.setText("点赞");

                    ((VHItem) viewHolder).productFavorite.setSelected(false);
                }
                // 时间
                ((VHItem) viewHolder).productPublishTime.setText(DataFormatUtil.getExactTime(productInfo.getTopDate()));
                // 名称介绍
                if (productInfo.getProductName() != null && productInfo.getProductDesc() != null) {
                    ((VHItem) viewHolder).productInfo.setText(productInfo.getProductName() + ":" + productInfo.getProductDesc());
                } else if (productInfo.getProductName() != null) {
                    ((VHItem) viewHolder).productInfo.setText(productInfo.getProductName());
                }

                // 卖家地址
                if (productInfo.getAddress() != null) {
                    // Known addresses are formatted by CommonUtils and kept as the tag that the
                    // location click reads.
                    AddressModel address = productInfo.getAddress();
                    CommonUtils.setPublishAddress(((VHItem) viewHolder).productLocal, address);
                    ((VHItem) viewHolder).productLocal.setTag(productInfo.getAddress());
                } else {
                    ((VHItem) viewHolder).productLocal.setText(R.string.unkown_location);
                }
                // 价格
                float currentPrice = productInfo.getCurrentPrice() == null ? 0 : productInfo.getCurrentPrice();
                // Missing prices show as 0, formatted to two decimals inside R.string.money_style.
                float originalPrice = productInfo.getOriginalPrice() == null ? 0 : productInfo.getOriginalPrice();

                ((VHItem) viewHolder).productCurrentPrice.setText(getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(currentPrice))); // 现价
                ((VHItem) viewHolder).productOriginalPrice.setText(getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(originalPrice))); // 原价


                // 点赞 评论 分享
                ((VHItem) viewHolder).homepage_content_favorite_fl.setTag(productInfo);
                ((VHItem) viewHolder).homepage_content_comment_fl.setTag(productInfo);
                ((VHItem) viewHolder).homepage_content_share_fl.setTag(productInfo);
                // 评论
                if (productInfo.getProductComments() == null || productInfo.getProductComments().size() == 0) {
                    ((VHItem) viewHolder).commentList.setVisibility(View.GONE);
                } else {
                    ((VHItem) viewHolder).commentList.setVisibility(View.VISIBLE);
                    ((VHItem) viewHolder).commentAdapter = new CommentAdapter();
                    ((VHItem) viewHolder).commentAdapter.setCommentsList(productInfo.getProductComments());
                    ((VHItem) viewHolder).commentList.setAdapter(((VHItem) viewHolder).commentAdapter);
                }

                // A null praise list is replaced with an empty one and null entries are removed,
                // so the avatar loop below can read every entry.
                if (productInfo.getPraiseUsers() == null) {
                    productInfo.setPraiseUsers(new ArrayList<UserModel>());
                } else {
                    productInfo.getPraiseUsers().removeAll(Collections.singleton(null));
                }

                // The count label appears only above 9 praising users and shows getFavoriteNums,
                // not the list size.
                if (productInfo.getPraiseUsers().size() > 9) {
                    ((VHItem) viewHolder).favorUserCounts.setVisibility(View.VISIBLE);
                    ((VHItem) viewHolder).favorUserCounts.setText(String.valueOf(productInfo.getFavoriteNums()));
                } else {
                    ((VHItem) viewHolder).favorUserCounts.setVisibility(View.GONE);
                }


                int praiseUserSize = productInfo.getPraiseUsers() == null ? 0 : productInfo.getPraiseUsers().size();

                // 点赞用户   暂填赞
                if (praiseUserSize == 0) {
                    ((VHItem) viewHolder).praiseUserView.setVisibility(View.GONE);
                } else {
                    ((VHItem) viewHolder).praiseUserView.setVisibility(View.VISIBLE);
                    ((VHItem) viewHolder).praiseUserView.setTag(productInfo);

                    // At most 9 avatars: with 12 praising users the first 9 are shown; with 4,
                    // slots 4 to 8 are hidden so a recycled holder shows no stale faces.
                    int size = praiseUserSize > 9 ? 9 : praiseUserSize;

                    for (int i = 0; i < 9; i++) {

                        if (i < size) {
                            String head = productInfo.getPraiseUsers().get(i).getImageIcon();
                            ((VHItem) viewHolder).favorUserImages[i].setVisibility(View.VISIBLE);

                            loadCircleImageView(head, ((VHItem) viewHolder).favorUserImages[i]);


                        } else {
                            ((VHItem) viewHolder).favorUserImages[i].setVisibility(View.GONE);
                        }
                    }

                }
                // 赞 状态
                if (isFavorited == 1) {
                    // The praise icon follows the same flag as the label set above.
                    productFavorite.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.homepage_content_praised, 0, 0, 0);
                } else {
                    productFavorite.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.homepage_content_praise, 0, 0, 0);
                }
                // 用户信息

                UserModel userInfo = productInfo.getUserInfo();
                // The seller row is filled only when the product has user info; the icon's tag
                // gets the user code the icon click needs, and only when that code is not empty.
                if (userInfo != null) {
                    Log.d("ProductSellerNickName", userInfo.getUserName() + ":SellerIcon" + userInfo.getImageIcon());
                    ((VHItem) viewHolder).userName.setText(userInfo.getNickName()); // 卖家昵称
                    String userLavelString = getString(R.string.image_user_grade, userInfo.getUserPointGrade());
                    // The grade image id is looked up from the name built with
                    // R.string.image_user_grade and the seller's grade.
                    int level = CommonUtils.getImage(userLavelString); // 等级级别
                    ((VHItem) viewHolder).userGrade.setImageResource(level);
                    CommonUtils.setBabyInfo(((VHItem) viewHolder).babyInfo, userInfo);
                    loadCircleImageView(userInfo.getImageIcon(), ((VHItem) viewHolder).userImage);
                    if (!TextUtils.isEmpty(userInfo.getUserCode())) {
                        ((VHItem) viewHolder).userImage.setTag(userInfo.getUserCode());
                    }
                }

                // 商品大图
                int imageCount = productInfo.getImageInfos() == null ? 0 : productInfo.getImageInfos().size();
                // Up to five image views: with 3 images, j runs 1 to 3 over the first three views,
                // each loading image j - 1, and the last two are hidden. Every visible view is
                // tagged with the full image list so a click can open the gallery.
                int j = 0;
                for (ImageView child : ((VHItem) viewHolder).productImages) {
                    if (j++ < imageCount) {
                        if (child.getVisibility() != View.VISIBLE) {
                            child.setVisibility(View.VISIBLE);
                        }

                        String imgUrl = productInfo.getImageInfos().get(j - 1).getImageUrl();
                        loadLittleImageView(imgUrl, child);
                        child.setTag(productInfo.getImageInfos());

                    } else {
                        if (child.getVisibility() != View.GONE) {
                            child.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (viewHolder instanceof VHTopic) {
                // Topic row p shows topic p / 8 - 1; with no topic for it the row stays but its
                // content is hidden.
                BannerModel bannerInfo = getTopicItem(position);
                if (bannerInfo != null) {
                    ((VHTopic) viewHolder).topicView.setVisibility(View.VISIBLE);
                    ((VHTopic) viewHolder).topicImage.setScaleType(ImageView.ScaleType.FIT_XY);

                    // The placeholder image is R.mipmap.ic_empty_insert.
                    loadBannerImageView(bannerInfo.getBannerImageUrl(), ((VHTopic) viewHolder).topicImage, R.mipmap.ic_empty_insert);
                    ((VHTopic) viewHolder).topicView.setTag(bannerInfo);

                } else {
                    ((VHTopic) viewHolder).topicView.setVisibility(View.GONE);
                }


            } else if (viewHolder instanceof VHHeader) {


            }


        }

        /**
         * For 15 products this gives 15 + 1 + 14 / 7 = 18 rows: the header, topics at 8 and 16,
         * and 15 cards.
         */
        @Override
        public int getItemCount() {
            // This is the product count plus one for the header plus one topic row after every 7
            // products that have more products after them. With no list loaded only the header is
            // shown.
            return productDatas == null ? 1 : productDatas.size() + 1 + (productDatas.size() - 1) / 7;
        }

        @Override
        public int getItemViewType(int position) {

            // Positions 8, 16, 24 and so on are topic rows; 0 is the header.
            return position == 0 ? TYPE_HEADER : (position % 8 == 0 ? TYPE_TOPIC : TYPE_ITEM);

        }

        private ProductModel getItem(int position) {
            ProductModel goodsBean = null;
            if (productDatas != null) {
                // Adapter positions are shifted by one for the header and by one for each topic row
                // before them: position 1 is productDatas[0] and position 9 is productDatas[7].
                // Position 0 or anything past the list returns null.
                int i = position - 1 - position / 8;
                if (i >= 0 && i < productDatas.size()) {
                    goodsBean = productDatas.get(i);
                }
            }
            return goodsBean;
        }

        /**
         * Position 8 maps to topic 0 and 16 to topic 1; a position past the list returns null.
         */
        private BannerModel getTopicItem(int position) {
            BannerModel topicBean = null;
            if (mTopicList != null) {
                int i =  position/8 - 1;
                if (i >= 0 && i < mTopicList.size()) {
                    topicBean = mTopicList.get(i);
                }
            }
            return topicBean;
        }

        /**
         * Nothing happens before the header holder exists, and a null list hides the carousel.
         * Otherwise the list is kept and shown in the "topbanner" space, and a banner tap goes
         * through GoFunction.goBannerJump.
         */
        private synchronized void showAdBanner(ArrayList<BannerModel> bannerList) {
            if (mBannerView == null) {
                return;
            }
            if (bannerList == null) {
                mBannerView.setVisibility(View.GONE);
                return;
            }
            mBannerList = bannerList;

            mBannerView.setAdSpace("topbanner");
            mBannerView.show(mBannerList, new BannerView.BannerListener() {
                @Override
                public void onAddBanner(BannerModel bannerInfo, int position) {
                }

                @Override
                public void onClickBanner(BannerModel bannerInfo) {
                    if (bannerInfo != null) {
                        GoFunction.goBannerJump(getActivity(), bannerInfo);
                    }
                }
            });
        }

        /**
         * Holder for a product card; it listens on the card and on its parts, and onClick tells
         * them apart by view id, with the card itself handled in the default branch.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView userImage;
            TextView userName;
            TextView babyInfo;
            ImageView userGrade; // 用户等级
            TextView productPublishTime;
            TextView productInfo;
            TextView productCurrentPrice;
            TextView productOriginalPrice;
            /**
             * Five image views matching the five ids; onBind shows as many as the product has
             * images, up to five.
             */
            ImageView[] productImages;// 0-4
            View praiseUserView;
            /**
             * Nine avatar slots for praising users.
             */
            ImageView[] favorUserImages; // 0-8
            TextView favorUserCounts;
            TextView productLocal;
            View homepage_content_favorite_fl;
            TextView productFavorite;
            View homepage_content_comment_fl;
            TextView productComment;
            View homepage_content_share_fl;
            TextView productShare;
            /**
             * Replaced with a new adapter each time a card with comments is bound.
             */
            CommentAdapter commentAdapter;
            AutoHeightListView commentList;

            ImageView sellout;
            ImageView brandNew;
            ImageView followUser;

            public VHItem(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                userImage = (ImageView) itemView.findViewById(R.id.homepage_content_user_icon);
                userImage.setOnClickListener(this);
                userName = (TextView) itemView.findViewById(R.id.homepage_content_user_name);
                babyInfo = (TextView) itemView.findViewById(R.id.homepage_content_baby_info);
                userGrade = (ImageView) itemView.findViewById(R.id.homepage_content_user_grade);
                productPublishTime = (TextView) itemView.findViewById(R.id.homepage_content_publish_time);
                productInfo = (TextView) itemView.findViewById(R.id.homepage_content_info);
                productCurrentPrice = (TextView) itemView.findViewById(R.id.homepage_content_sale_price);

                productOriginalPrice = (TextView) itemView.findViewById(R.id.homepage_content_original_price);
                // Strike-through marks the original price.
                productOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                productImages = new ImageView[5];
                productImages[0] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image1);
                productImages[0].setOnClickListener(this);
                productImages[1] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image2);
                productImages[1].setOnClickListener(this);
                productImages[2] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image3);
                productImages[2].setOnClickListener(this);
                productImages[3] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image4);
                productImages[3].setOnClickListener(this);
                productImages[4] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image5);
                productImages[4].setOnClickListener(this);
                praiseUserView = itemView.findViewById(R.id.homepage_content_favorite_user_ll);
                praiseUserView.setOnClickListener(this);
                favorUserImages = new ImageView[9];
                favorUserImages[0] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image1);
                favorUserImages[1] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image2);
                favorUserImages[2] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image3);
                favorUserImages[3] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image4);
                favorUserImages[4] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image5);
                favorUserImages[5] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image6);
                favorUserImages[6] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image7);
                favorUserImages[7] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image8);
                favorUserImages[8] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image9);
                favorUserCounts = (TextView) itemView.findViewById(R.id.homepage_content_favoruser_counts);
                productLocal = (TextView) itemView.findViewById(R.id.homepage_content_publish_local);

                productLocal.setOnClickListener(this);

                homepage_content_favorite_fl = itemView.findViewById(R.id.homepage_content_favorite_fl);
                homepage_content_favorite_fl.setOnClickListener(this);
                productFavorite = (TextView) itemView.findViewById(R.id.homepage_content_favorite);

                homepage_content_comment_fl = itemView.findViewById(R.id.homepage_content_comment_fl);
                homepage_content_comment_fl.setOnClickListener(this);
                productComment = (TextView) itemView.findViewById(R.id.homepage_content_comment);

                homepage_content_share_fl = itemView.findViewById(R.id.homepage_content_share_fl);
                homepage_content_share_fl.setOnClickListener(this);
                productShare = (TextView) itemView.findViewById(R.id.homepage_content_share);

                commentList = (AutoHeightListView) itemView.findViewById(R.id.homepage_content_comments_list);

                sellout = (ImageView) itemView.findViewById(R.id.homepage_content_sellout);
                brandNew = (ImageView) itemView.findViewById(R.id.homepage_content_brand_new);
                followUser = (ImageView) itemView.findViewById(R.id.homepage_content_follow_user);
                followUser.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.homepage_content_product_image1:
                    case R.id.homepage_content_product_image2:
                    case R.id.homepage_content_product_image3:
                    case R.id.homepage_content_product_image4:
                    case R.id.homepage_content_product_image5:
                        List<ImageInfoModel> imageInfos = (List<ImageInfoModel>) v.getTag();
                        if (imageInfos != null) {
                            ArrayList<String> urls = new ArrayList<>();
                            for (ImageInfoModel model : imageInfos) {
                                String url = model.getImageUrl();
                                if (url != null && !url.contains("http://api") && !url.contains("http://apitest") && url.contains("http")) {
                                    url += "?imageView2/0/w/1000/h/1000"; // 裁剪
                                }

                                urls.add(url);
                            }
                            // Index of the tapped image, 0 to 4, so the viewer opens on it.
                            int selectedIndex = 0;
                            switch (v.getId()) {
                                case R.id.homepage_content_product_image1:
                                    selectedIndex = 0;
                                    break;

                                case R.id.homepage_content_product_image2:
                                    selectedIndex = 1;
                                    break;

                                case R.id.homepage_content_product_image3:
                                    selectedIndex = 2;
                                    break;

                                case R.id.homepage_content_product_image4:
                                    selectedIndex = 3;
                                    break;

                                case R.id.homepage_content_product_image5:
                                    selectedIndex = 4;
                                    break;

                                default:
                                    break;
                            }
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);

                            // Current drawables of all five views are passed, hidden ones
                            // included.
                            ArrayList<Drawable> dws = new ArrayList<>();
                            for (ImageView iv : productImages) {
                                dws.add(iv.getDrawable());
                            }
                            // The host activity must be MainActivity, which shows the viewer in
                            // R.id.container.
                            MainActivity ma = (MainActivity) getActivity();
                            ma.viewImage(v, R.id.container, urls, selectedIndex, dws);
                        }
                        break;
                    case R.id.homepage_content_publish_local:
                        // Opens the city-wide list only for an address with a city name.
                        if (v.getTag() != null && (v.getTag() instanceof AddressModel)) {
                            AddressModel address = (AddressModel) v.getTag();
                            if (address != null && address.getCityName() != null) {
                                GoFunction.goCityWideProducts(getActivity(), address);
                            }
                        }
                        break;
                    case R.id.homepage_content_user_icon:
                        // Needs a live activity and a String tag, which onBind sets only for a
                        // non-empty user code.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (v.getTag() == null || !(v.getTag() instanceof String)) {
                            return;
                        }
                        String uid = (String) v.getTag();
                        if (uid != null) {
                            if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                // Logged in, the seller's page opens only once the profile has
                                // loaded and the seller is someone else; logged out, any seller's
                                // page opens.
                                if (mUserModel != null && !mUserModel.getUserCode().equals(uid)) {
                                    GoFunction.goUserCenter(getActivity(), uid);
                                }
                            } else {
                                Debug.d(TAG, "goto user center uid:" + uid);
                                GoFunction.goUserCenter(getActivity(), uid);
                            }
                        }
                        break;
                    case R.id.homepage_content_favorite_fl:
                        ProductModel productInfo = (ProductModel) v.getTag();
                        if (productInfo != null && !TextUtils.isEmpty(productInfo.getProductCode())) {
                            // Logged-out users are sent to login instead.
                            if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) { // 未登录
                                GoFunction.getLogin(getActivity());
                                return;
                            }
                            if (mIsHttpBusy) {
                                showToast(R.string.http_busy_now);
                                return;
                            }
                            PraiseProductApi api = new PraiseProductApi();
                            String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());

                            api.serial = token;
                            api.productCode = productInfo.getProductCode();

                            // The card is updated before the answer: a praised product loses all
                            // entries with the login user's code, and an unpraised one gets the
                            // login user at index 0, the place a failed 12938 answer removes from.
                            if (productInfo.getIsCollect() == 1) {
                                // 已点赞
                                productInfo.setIsCollect(0);
                                for (Iterator<UserModel> itr = productInfo.getPraiseUsers().iterator(); itr.hasNext(); ) {
                                    UserModel model = itr.next();
                                    UserModel bean = DataCache.getLoginUserModel(getActivity());
                                    if (model.getUserCode().equals(bean.getUserCode())) {
                                        itr.remove();
                                    }
                                }
                            } else {
                                productInfo.getPraiseUsers().add(0, DataCache.getLoginUserModel(getActivity())); // 放置头部
                                productInfo.setIsCollect(1);
                            }
                            v.setSelected(!v.isSelected());
                            // Remembered so a failed answer can undo this toggle.
                            tempProductModel = productInfo;
                            // Redraws the card; mIsHttpBusy, set below, blocks another praise or
                            // follow until the answer arrives.
                            homePageAdapter.updateProduct(productInfo.getProductCode());

                            RequestEntity entity = RequestEntity.post(12938, false, api);
                            request(entity);
                            mIsHttpBusy = true;
                        }
                        break;

                    case R.id.homepage_content_comment_fl:
                        if (v.getTag() != null && v.getTag() instanceof ProductModel) {
                            ProductModel bean = (ProductModel) v.getTag();
                            if (bean != null) {
                                jumpProductDetailInfoActivity(bean);
                            }
                        }
                        break;
                    case R.id.homepage_content_share_fl:
                        ProductModel goodsBean = (ProductModel) v.getTag();
                        if (goodsBean != null) {
                            // Asks for share info on this product, sending the token only for a
                            // logged-in user; the 12980 answer opens the popup.
                            QueryShareInfoApi api = new QueryShareInfoApi();
                            api.type = "product";
                            api.sourceCode = goodsBean.getProductCode();
                            if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                            }
                            request(RequestEntity.get(12980, false, api));
                        }
                        break;
                    case R.id.homepage_content_follow_user:
                        // The tag is the seller model set during bind.
                        if (v.getTag() == null || !(v.getTag() instanceof UserModel)) {
                            return;
                        }
                        UserModel userModel = (UserModel) v.getTag();
                        if (userModel != null) {
                            followUser(userModel);
                        }
                        break;
                    // Taps on the avatar strip do nothing.
                    case R.id.homepage_content_favorite_user_ll:
                        break;
                    default:

                        // The whole-card click, ignored while processing or before the list and
                        // adapter exist.
                        if (BaseUIOption.isProcessing() || mRecyclerView == null || homePageAdapter == null) {
                            return;
                        }
                        // getChildPosition gives the adapter position, which getItem maps back to
                        // a product; header and topic positions give null and open nothing.
                        int position = mRecyclerView.getChildPosition(v); // 默认从0开始算起
                        ProductModel productBean = homePageAdapter.getItem(position);

                        if (productBean != null) {
                            jumpProductDetailInfoActivity(productBean);
                        }

                        break;
                }

            }

        }

        /**
         * Lists up to three comments of one product inside its card.
         */
        public class CommentAdapter extends BaseAdapter {
            private List<ProductComment> commentsList;

            public void setCommentsList(List<ProductComment> commentsList) {
                this.commentsList = commentsList;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Capped at three: 5 comments show 3, 2 show 2, none show 0.
                return commentsList == null ? 0 : commentsList.size() < 3 ? commentsList.size() : 3;
            }

            @Override
            public Object getItem(int i) {
                // No item objects or ids are offered; getView reads commentsList directly.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder vh;
                if (view == null) {
                    vh = new ViewHolder();

                    // Rows are inflated without a parent and reused through the ViewHolder tag.
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.list_homepage_comments_item, null);
                    vh.commentDetail = (TextView) view.findViewById(R.id.comment_detail);
                    view.setTag(vh);
                } else {
                    vh = (ViewHolder) view.getTag();
                }
                ProductComment comment = commentsList.get(i);
                new ForegroundColorSpan(getResources().getColor(R.color.colorFF9AA0));

                // A plain comment shows the commenter's nickname in color, then the text.
                Spanned reply_common = Html.fromHtml(String.format("<font color='#FF9AA0'>%s</font>：%2s", comment.getUserInfo().getNickName(), comment.getCommentDesc()));

                UserModel commentedInfo = comment.getCommentedUserInfo();
                // When the comment replies to a user with a code, the line becomes commenter,
                // reply marker, the replied-to nickname in color, then the text.
                if (commentedInfo != null && commentedInfo.getUserCode() != null) {

                    String repliedNick = commentedInfo.getNickName();

                    String reply_reply = String.format("<font color='#FF9AA0'>%1s</font>：回复@<font color='#FF9AA0'>%2s</font>：%3s",
                            comment.getUserInfo().getNickName(), repliedNick, comment.getCommentDesc());
                    reply_common = Html.fromHtml(reply_reply);
                }
                vh.commentDetail.setText(reply_common);
                return view;
            }

            class ViewHolder {
                TextView commentDetail;
            }
        }


        /**
         * Holder for a topic row; a tap opens the banner tagged during bind.
         */
        class VHTopic extends RecyclerView.ViewHolder implements View.OnClickListener {
            View topicView;
            ImageView topicImage;

            public VHTopic(View itemView) {
                super(itemView);

                topicView = itemView.findViewById(R.id.homepage_content_topic);
                topicView.setOnClickListener(this);
                topicImage = (ImageView)itemView.findViewById(R.id.homepage_content_topic_image) ;


            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.homepage_content_topic:
                        if (v.getTag() != null && v.getTag() instanceof BannerModel) {
                            BannerModel topicBean = (BannerModel) v.getTag();
                            // Needs a banner with a non-empty code.
                            if (topicBean != null && !TextUtils.isEmpty(topicBean.getBannerCode())) {
                                GoFunction.goBannerJump(getActivity(), topicBean);
                            }
                        }
                        break;
                    default:
                        break;


                }

            }
        }

        /**
         * Holder for the header row; creating it is what gives the adapter its carousel, so ad
         * banner answers that arrive before that are dropped.
         */
        class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
            View[] zones;
            TextView[] zoneContents;
            ImageView[] zoneImages;
            View homepageTopView;

            public VHHeader(View itemView) {
                super(itemView);


                homepageTopView = itemView.findViewById(R.id.homepage_top_view);


                // Banner展示
                mBannerView = (BannerView) itemView.findViewById(R.id.view_banner);
                mBannerView.setChangable(true, true);
                mBannerView.setRotate(0.24f);
            }

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.homepage_tv_citydown:
                        Intent intent = new Intent(MamiApplication.getApplication(), ChangeCityActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;

                }

            }


        }
    }

    /**
     * Adds space below every row except the one at position 0.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Add bottom margin
            outRect.bottom = space;

            // No bottom margin for the first item
            if (parent.getChildPosition(view) == 0)
                outRect.bottom = 0;
        }
    }


    /**
     * Requests version info for "android" and always returns true. It sets requestActions and
     * clears the mask, but refresh, called after it in onCreateView, overwrites both.
     */
    private boolean getAPPVersion() {
        VersionApi updateApi = new VersionApi();
        updateApi.osType = "android";

        requestActions = request(RequestEntity.get(12982, false, true, updateApi));
        requestActionsDone = 0;

        return true;
    }

}
