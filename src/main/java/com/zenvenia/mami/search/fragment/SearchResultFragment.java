/*
 * Shows product search results in a two-column list, driven by a keyword, a category, an area and
 * a sort order. A typed search or a filter choice calls search(), which builds a QueryProductsApi
 * from the edit text and the filter fields and sends it with request(). onResponse hands the
 * product list to showSearchResultList, which fills SearchPageAdapter; scrolling to the last row
 * asks for the next page after the last product code. A worker thread loads the province and
 * product-type lists, then loadDataOk matches the stored filters and posts label changes to the
 * main thread. requestActions and requestActionsDone track the in-flight request for the scroll,
 * refresh and response code, and the hosting activity must implement OnSearchResultListener.
 */
package com.zenvenia.mami.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataimpl.beans.ProductTypeBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.fragment.user.CityUtil;
import com.zenvenia.mami.fragment.user.Place;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.HttpRequestTool;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryProductsApi;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.search.popup.SearchCondictionPopup;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.NetUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.MTToast;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public final static String TAG = "SearchResultFragment";

    /**
     * Each filter view is a button in the filter bar that holds its own label text and arrow
     * image, which setSearchFilterName and setSearchConditionArrow update.
     */
    private View mSearchTopBar, mConditionCategory, mConditionArea, mConditionSort;
    private EditText mSearchEdit;
    private CustomSwipeToRefresh mSwipeRefreshWidget;         // 下拉刷新控件
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private SearchPageAdapter mSearchAdaper;
    private ViewGroup mEmptyLayout;
    /**
     * isFirstSearch stays true until loadDataOk finds the stored location; while it is true,
     * search() sends an empty city code.
     */
    private boolean hasRequestOnlineData, isFirstSearch = true;
    /**
     * True while the outstanding request is for a next page; showSearchResultList reads it to
     * append results instead of replacing them.
     */
    private boolean mRequestMore;
    private TextView mEmptyTv, mTvCancel;
    private ImageView mImgClear;

    /**
     * Holds the id returned by request() for the current query, and 0 when nothing is in flight.
     * onScrolled loads more only at 0 and cancels only above 0.
     */
    private int requestActions;
    /**
     * Response action ids are OR-ed in here; once this equals requestActions, both are reset to 0
     * and the refresh spinner stops.
     */
    private int requestActionsDone;
    private String keywordFromOut;
    private String productTypeFromOut;
    private LinearLayout mLayoutSearchFilter;

    /**
     * Filled by the loader thread from DBHelper and handed to the category popup through
     * getProductTypeList.
     */
    private ArrayList<ProductTypeBean> productTypeBeans;
    //筛选相关
    private String product_type, order_type, location, locationCode;
    /**
     * Filled by the loader thread; stays null until CityUtil.loadPlace returns.
     */
    private ArrayList<Place.Province> listProvince;
    /**
     * placeProvince and placeCity are set on the loader thread by loadDataOk when the stored
     * location matches a city; the area button shows a loading toast until placeCity is set.
     */
    private Place.Province placeProvince;
    private Place.City placeCity;
    private SearchCondictionPopup searchCondictionPopup;
    private OnSearchResultListener listener;
    /**
     * Bound to the main looper so that loadDataOk, which runs on the loader thread, can post view
     * updates to the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private View.OnClickListener searchFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button opens a new popup whose mode number (1 area, 2 category, 3 sort) comes
            // back as the flag in onPopShow and onPopDismiss, and passes the current value so the
            // popup can mark it.
            switch (v.getId()) {
                case R.id.search_by_area:
                    // The area popup needs the matched city from the loader thread, so until that
                    // is known only a toast is shown.
                    if (placeCity == null) {
                        showToast(R.string.tip_loading_location_info);
                    } else {
                        searchCondictionPopup = new SearchCondictionPopup(getActivity(), 1);
                        searchCondictionPopup.setPopupListener(popupListener);
                        searchCondictionPopup.show(mSearchTopBar, location);
                    }
                    break;
                case R.id.search_by_category:
                    searchCondictionPopup = new SearchCondictionPopup(getActivity(), 2);
                    searchCondictionPopup.setPopupListener(popupListener);
                    searchCondictionPopup.show(mSearchTopBar, product_type);
                    break;
                case R.id.search_by_sort:
                    searchCondictionPopup = new SearchCondictionPopup(getActivity(), 3);
                    searchCondictionPopup.setPopupListener(popupListener);
                    searchCondictionPopup.show(mSearchTopBar, order_type);
                    break;
            }
        }
    };

    // 筛选回调接口
    private SearchCondictionPopup.OnPopupListener popupListener = new SearchCondictionPopup.OnPopupListener() {

        /**
         * 筛选菜单显示回调,实现更改筛选按钮改变数据
         *
         * @param flag
         */
        @Override
        public void onPopShow(int flag) {
            // The flag is the mode number passed to the popup constructor; the matching button's
            // arrow points up while its popup is open.
            switch (flag) {
                case 1:// 主要实现更改筛选按钮改变数据
                    setSearchConditionArrow(mConditionArea, false);
                    break;
                case 2:
                    setSearchConditionArrow(mConditionCategory, false);
                    break;
                case 3:
                    setSearchConditionArrow(mConditionSort, false);
                    break;
            }
        }

        /**
         * 筛选菜单窗口消失回调,实现更改筛选按钮改变数据
         *
         * @param flag
         */
        @Override
        public void onPopDismiss(int flag) {
            // Turns the arrow back down for the button whose popup closed, using the same
            // flag-to-button mapping as onPopShow.
            switch (flag) {
                case 1:
                    setSearchConditionArrow(mConditionArea, true);
                    break;
                case 2:
                    setSearchConditionArrow(mConditionCategory, true);
                    break;
                case 3:
                    setSearchConditionArrow(mConditionSort, true);
                    break;
            }
        }

        @Override
        public void onCategoryChooice(String productTypeId, String productTypeNam) {
            // The id goes to search() as the category filter, while the button shows the readable
            // name.
            product_type = productTypeId;
            setSearchFilterName(mConditionCategory, productTypeNam);
            setSearchConditionArrow(mConditionArea, true);
            search();
        }

        /**
         * 当产品类型被选中,更新筛选显示
         *
         * @param product
         */
        @Override
        public void onProductCategoryChoose(String product) {
            // Here one string serves as both the filter value and the label, so it must be a value
            // that search() passes on, not just a display name.
            product_type = product;
            setSearchFilterName(mConditionCategory, product);
            setSearchConditionArrow(mConditionArea, true);
            search();
        }

        /**
         * 当排序方式被选中,更新筛选显示
         *
         * @param orderType
         * @param orderTypeShow
         */
        @Override
        public void onSortChooice(String orderType, String orderTypeShow) {
            // search() sends order_type as the sort unless it equals the default_sort_type string,
            // so choosing the default clears the sort.
            order_type = orderType;
            setSearchFilterName(mConditionSort, orderTypeShow);
            setSearchConditionArrow(mConditionArea, true);
            search();
        }

        /**
         * 如果发生了区域筛选,更新此区域存储数据名字与编号,更新数据
         *
         * @param placeName
         * @param placeCode
         */
        @Override
        public void onAreaChooice(String placeName, String placeCode) {
            // The full name is kept in location for the native-area check in search(), and the
            // code is what is sent as cityCode.
            locationCode = placeCode;
            location = placeName;
            // The button shows a short form: a six-character name becomes its first two characters
            // plus "..", as simplifyCityName does.
            placeName = simplifyCityName(location);
            setSearchFilterName(mConditionArea, placeName);
            setSearchConditionArrow(mConditionArea, true);
            search();
        }

        @Override
        public ArrayList<Place.Province> getPlaceList() {
            // If the loader thread has not finished, this waits for it for up to 2000 ms and then
            // returns whatever is set, which may still be null.
            if (listProvince != null) {
                return listProvince;
            } else {
                try {
                    thread.join(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return listProvince;
            }
        }

        @Override
        public ArrayList<ProductTypeBean> getProductTypeList() {
            // Same wait as getPlaceList: up to 2000 ms on the loader thread, then the list or
            // null.
            if (productTypeBeans != null) {
                return productTypeBeans;
            } else {
                try {
                    thread.join(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return productTypeBeans;
            }
        }

        @Override
        public ArrayList<String> getCategoryList() {
            // A fresh list is built on each call, so the popup can change it without touching this
            // fragment.
            ArrayList<String> categoryList = new ArrayList<>();
            categoryList.add("全部");
            categoryList.add("全新");
            categoryList.add("二手");
            return categoryList;
        }

        @Override
        public Place.City getCurrentCityPlace() {
            return placeCity;
        }

        @Override
        public Place.Province getCurrentProvincePlace() {
            return placeProvince;
        }
    };

    /**
     * The keyword goes into the arguments, and onCreate copies it to keywordFromOut; onViewCreated
     * then fills the edit box and starts the search.
     */
    public static SearchResultFragment instanceByKeyword(String keyword) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SEARCH_KEYWORD", keyword);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    /**
     * The category code goes into the arguments; onViewCreated sets it as product_type and runs a
     * search with it.
     */
    public static SearchResultFragment instanceByProductType(String productTypeCode) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SEARCH_PRODUCT_TYPE", productTypeCode);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    private Thread thread = new Thread() {
        @Override
        public void run() {
            // Both lists are loaded off the main thread. The popup getters read these fields and
            // wait on this thread with join when they are still null.
            listProvince = (ArrayList<Place.Province>) CityUtil.loadPlace(MamiApplication.getApplication());
            productTypeBeans = DBHelper.loadProductTypes();
            // loadDataOk sets placeProvince, which the menu-building steps below read. A location
            // that matches no city leaves it null, and the area menu is then not built.
            loadDataOk();
            if (placeProvince == null) {
                return;
            }
            // 筛选生成城市替换菜单
            Place.City city = new Place.City();
            // Puts a native-area entry with id 86 at the head of the matched province's city list.
            // The id check skips the insert when that entry is already first.
            city.id = 86;
            city.name = MamiApplication.getApplication().getString(R.string.native_area);
            if (placeProvince.cityArrayList.get(0).id != city.id) {
                placeProvince.cityArrayList.add(0, city);
            }
            // 筛选生成一级城市替换菜单
            city = new Place.City();
            // Puts an entry for the whole province second, using the province's own id and name,
            // again only when slot 1 does not already hold that id.
            city.id = placeProvince.id;
            city.name = placeProvince.name;
            if (placeProvince.cityArrayList.get(1).id != city.id) {
                placeProvince.cityArrayList.add(1, city);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sort starts at the value that search() treats as "no filter"; the category is the one
        // the caller passed, if any.
        Bundle data = getArguments();
        if (data != null) {
            productTypeFromOut = data.getString("EXTRA_SEARCH_PRODUCT_TYPE");
            // order_type is set only when arguments exist, so a fragment made without them starts
            // with a null sort, which search() also leaves out.
            order_type = getString(R.string.default_sort_type);
            keywordFromOut = data.getString("EXTRA_SEARCH_KEYWORD");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it gets no layout params from the
        // container.
        View view = inflater.inflate(R.layout.fragment_search_result, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgClear = (ImageView) view.findViewById(R.id.img_clear_edit_text);
        mSearchEdit = (EditText) view.findViewById(R.id.edt_search_unity);
        mSearchEdit.setCursorVisible(true);
        // The edit box does not take focus, so a tap reaches its click listener, which asks the
        // host to show the history screen instead of editing in place.
        mSearchEdit.setFocusable(false);
        mSearchTopBar = view.findViewById(R.id.layout_topbar);
        mTvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mEmptyLayout = (ViewGroup) view.findViewById(R.id.empty_search_result_view);
        mEmptyTv = (TextView) view.findViewById(R.id.empty_search_result_tv);

        mLayoutSearchFilter = (LinearLayout) view.findViewById(R.id.llayout_search_filter);
        mConditionArea = mLayoutSearchFilter.findViewById(R.id.search_by_area);
        mConditionCategory = mLayoutSearchFilter.findViewById(R.id.search_by_category);
        mConditionSort = mLayoutSearchFilter.findViewById(R.id.search_by_sort);

        setSearchFilterName(mConditionArea, getString(R.string.area));
        mConditionArea.setOnClickListener(searchFilterClickListener);

        setSearchFilterName(mConditionCategory, getString(R.string.sort));
        mConditionCategory.setOnClickListener(searchFilterClickListener);

        setSearchFilterName(mConditionSort, getString(R.string.default_sort));
        mConditionSort.setOnClickListener(searchFilterClickListener);

        initRefreshWidget(view);
        initListener();
        // The filter starts from the last saved location, or the XIA_MEN_CITY string when none is
        // saved; loadDataOk later matches this name against the city list.
        String lastLocation = LocalDataPersistence.getLastLocation(MamiApplication.getApplication());
        if (!TextUtils.isEmpty(lastLocation)) {
            location = lastLocation;
            Debug.d(TAG, "lastLocation ------ " + location);
        } else {
            location = getString(R.string.XIA_MEN_CITY);
        }
        // The keyword search runs first; if a category was also passed, the second search() below
        // uses the text that startSearch just put in the edit box.
        if (!TextUtils.isEmpty(keywordFromOut)) {
            mSearchEdit.setText(keywordFromOut);
            startSearch(keywordFromOut);
        }
        // A category passed by the caller runs a search filtered by it on first display.
        if (!TextUtils.isEmpty(productTypeFromOut)) {
            product_type = productTypeFromOut;
            search();
        }
        String currentLocation = LocalDataPersistence.getLastLocation(MamiApplication.getApplication());
        if (TextUtils.isEmpty(currentLocation)) {
        }
        // A Thread can be started only once, so a second onViewCreated on the same instance does
        // not start it again.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }

    private void initListener() {
        // The clear icon passes null to showHistory, while a tap on the edit box passes the
        // current text.
        mImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showHistory(null);
                }
            }
        });

        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showHistory(mSearchEdit.getText().toString());
                }
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box has text; INVISIBLE keeps its space in
                // the layout.
                if (s.length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any pending query, asks the host to save the history, then closes the
                // activity; getActivity() is null once the fragment is detached.
                abortLastRequest();
                if (listener != null)
                    listener.saveHistory();
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
    }

    @Override
    protected void onResponse(int actionId, int state, Object object) {
        // A state of 1003 renders data like 1001 but does not mark the action done, so the spinner
        // and request tracking stay active until another response arrives.
        if (state != 1003) {
            requestActionsDone |= actionId;
        }
        switch (actionId) {
            case 12923: {
                Debug.d("gwtest", "FragmentHomepage REQUEST_PRODUCTS status:" + state + ",object:" + object);
                switch (state) {
                    case 1001:
                    case 1003:
                        // The views may be gone once the fragment is detached, so such responses
                        // are dropped, and the tracking check below is skipped too.
                        if (!isAdded() || isDetached()) {
                            return; // dettached
                        }
                        // Anything other than an ArrayList, including null, is treated as an empty
                        // result.
                        if (object != null && (object instanceof ArrayList)) {
                            ArrayList<ProductModel> searchResultDatas = (ArrayList<ProductModel>) object;
                            showSearchResultList(searchResultDatas);

                        } else {
                            showSearchResultList(null);
                        }
                        break;
                    case 1002:
                        if (!isAdded() || isDetached()) {
                            return; //dettached
                        }
                        showSearchError();
                        break;
                }
            }
            break;
        }
        // For a single query, requestActions is the id from request() and requestActionsDone
        // becomes that id once a final state arrives; resetting both to 0 lets onScrolled load
        // more pages again.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnSearchResultListener; otherwise attaching throws
            // ClassCastException.
            listener = (OnSearchResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("onAttach Activity must implement OnSearchHistoryListener");
        }
    }

    private void initRefreshWidget(View view) {
        mSwipeRefreshWidget = (CustomSwipeToRefresh) view.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.search_recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mSearchAdaper = new SearchPageAdapter();
        mRecyclerView.setAdapter(mSearchAdaper);
        // This listener cancels a running query and loads the next page when the last row is fully
        // visible.
        mRecyclerView.setOnScrollListener(onScrollListener);
    }

    private void showSearchResultList(ArrayList<ProductModel> searchResultDatas) {
        // A first-page query replaces the list; a next-page query appends to it.
        boolean isClearOldData = !mRequestMore;
        Debug.d(TAG, "showSearchResultList: isClearOldData:" + isClearOldData + " reqeustPage:" + mRequestMore);
        showProcessDialog(false);
        mSwipeRefreshWidget.setRefreshing(false);
        mSearchEdit.clearFocus();
        mSearchEdit.setCursorVisible(false);
        // An empty or null first page shows the empty view with the no-results text. An empty next
        // page keeps the list and only refreshes it.
        if (isClearOldData && (searchResultDatas == null || searchResultDatas.isEmpty())) {
            showEmptyView(MamiApplication.getApplication().getResources().getString(R.string.search_unity_empty_tips));
        } else {
            showSearchResultView();
            mSearchAdaper.setProducts(searchResultDatas, isClearOldData);
        }
    }

    private void showEmptyView(String message) {
        mSwipeRefreshWidget.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // An empty message leaves the old text in place.
        if (!TextUtils.isEmpty(message)) {
            mEmptyTv.setText(message);
        }
    }

    private void showSearchResultView() {
        mSwipeRefreshWidget.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    private void showSearchError() {
        mSwipeRefreshWidget.setRefreshing(false);
        mSearchEdit.clearFocus();
        mSearchEdit.setCursorVisible(false);
        // A failed query hides the list and shows the network error text in the empty view, for
        // both first and next pages.
        showEmptyView(MamiApplication.getApplication().getResources().getString(R.string.error_network));
        showProcessDialog(false);
    }

    public void startSearch(String keyword) {
        // A null, empty or whitespace-only keyword shows a toast and sends nothing, and the
        // history is left unchanged.
        if (TextUtils.isEmpty(keyword) || keyword.trim().equals("")) {
            MTToast.show(R.string.error_search_unity_keywords);
            return;
        }
        mSearchEdit.clearFocus();
        mSearchEdit.setText(keyword);
        // Puts the cursor after the untrimmed text, which is what the box shows; the trimmed
        // keyword is what goes to history and to the query.
        mSearchEdit.setSelection(mSearchEdit.getText().toString().length());
        keyword = keyword.trim();
        if (listener != null)
            listener.addHistory(keyword);
        // Without a network the keyword is still added to history, but no request is made and the
        // current views stay as they are.
        if (!NetUtils.canNetworking(MamiApplication.getApplication())) {
            MTToast.show(R.string.error_network);
        } else {
            showKeyBoard(false);
            // Both the list and the empty view are hidden until the response decides which one to
            // show.
            setAllListViewGone();
            search(keyword, true, true);
        }
    }

    private void abortLastRequest() {
        // Zeroing both counters counts as "no request in flight", so onScrolled may start a new
        // page load afterwards.
        HttpRequestTool.stopRequest(requestActions);
        requestActionsDone = 0;
        requestActions = 0;
        mSwipeRefreshWidget.setRefreshing(false);
    }

    private void setAllListViewGone() {
        mSwipeRefreshWidget.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }


    private void search(String keyword, boolean isRefreshUI, boolean isPlayLoading) {
        QueryProductsApi api = new QueryProductsApi();
        // isRefreshUI true means a first page that replaces the list; false means the next page,
        // set in mRequestMore for showSearchResultList.
        mRequestMore = !isRefreshUI;
        api.keyword = keyword;
        if (!isRefreshUI) {
            // For paging, the server gets the code of the last product already shown; with an
            // empty or null list no lastCode is set, so the first page is fetched again.
            ArrayList<ProductModel> datas = mSearchAdaper.getProductDatas();
            int count = datas == null ? 0 : datas.size();
            if (count > 0) {
                api.lastCode = datas.get(count - 1).getProductCode();
            }
        }
        // The city filter is left blank on the first search and for the native area; otherwise the
        // chosen place's code is sent as cityCode.
        if (!TextUtils.isEmpty(location)) {
            if (isFirstSearch) {
                api.cityCode = "";
            } else if (getString(R.string.native_area).equals(location)) {
                api.cityCode = "";
            } else {
                api.cityCode = locationCode;
            }
        }
        // The R.string.sort label is the category button's initial "all" text, so a category equal
        // to it adds no filter.
        if (!TextUtils.isEmpty(product_type) && !getString(R.string.sort).equals(product_type)) {
            api.someNew = product_type;
        }
        if (order_type != null && !getString(R.string.default_sort_type).equals(order_type)) {
            api.sort = order_type;
        }
        // When the user is logged in, the token is sent as serial.
        if (LocalDataPersistence.hasUserLogin(getActivity())) {
            api.serial = LocalDataPersistence.getUserToken(getActivity());
        }
        hasRequestOnlineData = true;
        if (isPlayLoading) {
            showProcessDialog(true);
        }
        // The id from request() becomes the in-flight marker that onResponse and onScrolled check;
        // requestActionsDone is zeroed after the new query is sent.
        requestActions = request(RequestEntity.get(12923, false, api));
        requestActionsDone = 0;
    }

    private void search() {
        search(true);
    }

    private void search(boolean isPlayLoading) {
        // The filters and the trimmed text in the edit box are used, and the current list is
        // always replaced.
        String keyword = mSearchEdit.getText().toString().trim();
        search(keyword, true, isPlayLoading);
    }

    /**
     * map搜索地址简化名字
     *
     * @param location
     * @return
     */
    private String simplifyCityName(String location) {
        String locationTmp;
        // A non-null string is required, since length() on null throws NullPointerException. Empty
        // or the text "null" maps to the XIA_MEN_CITY string; four characters or fewer are kept as
        // is; "ABCDE" becomes "AB..".
        if (location.length() <= 0 || location.equals("null")) {
            locationTmp = MamiApplication.getApplication().getString(R.string.XIA_MEN_CITY);
        } else if (location.length() == 4) {
            locationTmp = location;
        } else if (location.length() > 4) {
            locationTmp = location.substring(0, 2) + "..";
        } else {
            locationTmp = location;
        }
        return locationTmp;
    }

    @Override
    public void onRefresh() {
        Debug.d(TAG, "onRefrsh~~~~~~");
        // Pull to refresh fetches the first page again without the progress dialog, since the
        // swipe spinner already shows.
        search(false);
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Positions from the previous callback, compared with the new ones to spot the direction
        // of scrolling.
        int currentFirstVisibleItemPosition = 0, currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); // -1:null,0:index,
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition(); // -1:null,size-1:index,
            // This is the last row index: with 5 products there are 3 rows, so itemCount here is
            // 2; with no rows it is -1.
            int itemCount = layoutManager.getItemCount() - 1; // -1:0, size-1:list
            // 重要:pull refresh失败处理
            if (requestActions > 0
                    && ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0)
                    || (currentLastVisibleItemPosition == itemCount && lastVisibleItemPosition == itemCount - 1))) {
                Debug.d(TAG, "stop pull refresh");
                stopRequest();
            }
            // pull load more
            if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount
                    && requestActions == 0) {
                Debug.d(TAG, "up load refresh");
                String keyword = mSearchEdit.getText().toString().trim();
                search(keyword, false, false);
                mSwipeRefreshWidget.setRefreshing(true);
            }
            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };

    /**
     * 加载完筛选项后调用设置选项中当前信息
     */
    private void loadDataOk() {
        // These three labels are the values that product_type can hold for the category button to
        // show its name. The label is posted to the main thread because this method runs on the
        // loader thread.
        ArrayList<String> productTypes = new ArrayList<>();
        productTypes.add(MamiApplication.getApplication().getString(R.string.sort));
        productTypes.add(MamiApplication.getApplication().getString(R.string.brandnew_sort));
        productTypes.add(MamiApplication.getApplication().getString(R.string.secondhand_sort));
        for (int i = 0; i < productTypes.size(); i++) {
            final String type = productTypes.get(i);
            if (type.equals(product_type)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setSearchFilterName(mConditionCategory, type);
                    }
                });
                break;
            }
        }

        // Same matching for the sort button against the three sort labels.
        ArrayList<String> orderTypes = new ArrayList<>();
        orderTypes.add(MamiApplication.getApplication().getString(R.string.default_sort));
        orderTypes.add(MamiApplication.getApplication().getString(R.string.latest_sort));
        orderTypes.add(MamiApplication.getApplication().getString(R.string.popular_sort));
        for (int i = 0; i < orderTypes.size(); i++) {
            final String order = orderTypes.get(i);
            if (order.equals(order_type)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setSearchFilterName(mConditionSort, order);
                    }
                });
                break;
            }
        }

        if (listProvince != null && !TextUtils.isEmpty(location)) {
            for (int pos = 0; pos < listProvince.size(); pos++) {
                Place.Province p = listProvince.get(pos);
                for (int posChild = 0; posChild < p.cityArrayList.size(); posChild++) {
                    Place.City city = p.cityArrayList.get(posChild);
                    // The first city in a province whose name contains the stored location is
                    // taken; break leaves only the city loop, so a match in a later province
                    // replaces an earlier one.
                    if (city.name.contains(location)) {
                        Debug.d(TAG, "find the city:" + city.name);
                        placeProvince = p;
                        placeCity = city;
                        locationCode = "" + placeCity.id;
                        final String cityName = simplifyCityName(placeCity.name);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // This runs later on the main thread, so isFirstSearch and
                                // location are read and written there after the loader thread has
                                // set the place fields.
                                if (isFirstSearch) { // first search shows the native area
                                    // Showing the native area also makes search() send an empty
                                    // city code on later queries, until the user picks another
                                    // area.
                                    location = MamiApplication.getApplication().getString(R.string.native_area);
                                    setSearchFilterName(mConditionArea, location);
                                    isFirstSearch = false;
                                } else {
                                    setSearchFilterName(mConditionArea, cityName);
                                }
                            }
                        });

                        break;
                    }
                }
            }
        }

    }

    private void showProcessDialog(final boolean isShow) {
        // Does nothing when the fragment is not attached; otherwise the dialog is changed on the
        // UI thread, since this can be called from any thread.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // Closing first means repeated show calls leave a single dialog open.
                    closeProcessingDialog();
                    showProcessingDialog();
                } else {
                    closeProcessingDialog();
                }
            }
        });
    }

    /**
     * 设置筛选框的名字显示
     *
     * @param view
     * @param name
     */
    private void setSearchFilterName(View view, String name) {
        // Each filter button must contain a search_condition_name TextView; the label is written
        // there.
        TextView condictionName = (TextView) view.findViewById(R.id.search_condition_name);
        condictionName.setText(name);
    }

    /**
     * 设置筛选框中向下箭头的方向
     *
     * @param view
     * @param isDown
     */
    private void setSearchConditionArrow(View view, boolean isDown) {
        // Each filter button must contain a search_arrow ImageView; down means closed and up means
        // its popup is open.
        ImageView condictionArrow = (ImageView) view.findViewById(R.id.search_arrow);
        condictionArrow.setImageResource(isDown ? R.mipmap.ic_down_arrow : R.mipmap.ic_up_arrow);
    }

    /**
     * 显示或隐藏键盘
     *
     * @param isShow 是否显示
     */
    private void showKeyBoard(boolean isShow) {
        // Without the edit box or an attached activity, no InputMethodManager call is made and the
        // fragment state is logged.
        if (mSearchEdit != null && getActivity() != null && isAdded()) {
            if (isShow) {
                InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(mSearchEdit, 0);
            } else {
                InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            Debug.e(TAG, "showKeyBoard error : " + this.isAdded());
        }
    }

    /**
     * Implemented by the host activity: showHistory opens history with the given text (null from
     * the clear icon), addHistory records a searched keyword, and saveHistory runs before the
     * activity closes.
     */
    public interface OnSearchResultListener {
        void showHistory(String keyword);

        void addHistory(String keyword);

        void saveHistory();
    }

    /**
     * Each row of the RecyclerView shows two products, so row r shows data indices 2r and 2r+1.
     */
    public class SearchPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ProductModel> productDatas;

        public void setProducts(ArrayList<ProductModel> products, boolean clearOld) {
            // With clearOld or no list yet, the given list object itself is stored, and later
            // pages are added into that same object. A null next page leaves the list unchanged.
            if (null == productDatas || clearOld) {
                productDatas = products;
            } else {
                if (products != null) {
                    productDatas.addAll(products);
                }
            }
            notifyDataSetChanged();
        }

        public ArrayList<ProductModel> getProductDatas() {
            return productDatas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_fragment_recyclerview, viewGroup, false);
            return new VHItem(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // pos is the data index of the row's left product; for row 2 that is 4, and the right
            // slot reads index 5.
            int pos = position * 2;
            VHItem vhItem = (VHItem) viewHolder;
            ProductModel productInfo;
            VHItem.VHOneItem oneHItem;
            for (int i = 0; i < 2; i++) {
                productInfo = getItem(pos + i);
                oneHItem = vhItem.vHitems[i];
                // A slot past the end of the data, such as the right slot of the last row when the
                // count is odd, is made INVISIBLE so the left product keeps its half width.
                if (productInfo != null) {
                    oneHItem.productViewGroup.setVisibility(View.VISIBLE);
                    try {
                        // Any error while loading the image is caught and printed, so one bad
                        // product does not stop the row from binding.
                        List<ImageInfoModel> imgs = productInfo.getImageInfos();
                        if (imgs != null && imgs.size() > 0) {
                            String imageUrl = imgs.get(0).getImageUrl();
                            loadLittleImageView(imageUrl, oneHItem.productImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The brand-new badge shows only when someNew equals the all_new string.
                    if (getString(R.string.all_new).equals(productInfo.getSomeNew())) {// if brand new show brand new icon
                        oneHItem.brandNew.setVisibility(View.VISIBLE);
                    } else {
                        oneHItem.brandNew.setVisibility(View.GONE);
                    }
                    oneHItem.productPrice.setText(productInfo.getCurrentPrice() + "");
                    oneHItem.productName.setText(productInfo.getProductName());
                    String priceMsg = String.format(MamiApplication.getApplication().getString(R.string.search_money_format), productInfo.getCurrentPrice() + "");
                    oneHItem.productPrice.setText(priceMsg);
                    // Products without an address show the unknown-location text; otherwise
                    // CommonUtils formats the address into the view.
                    if(productInfo.getAddress() == null){
                        oneHItem.productPlace.setText(R.string.unkown_location);
                    }else{
                        AddressModel address = productInfo.getAddress();
                        CommonUtils.setPublishAddress( oneHItem.productPlace,address);
                    }
                    oneHItem.productPublishTime.setText(DataFormatUtil.getExactTime(productInfo.getCreateDate()));
                    int dataListPos = pos + i;
                    Debug.d(TAG, "VHItem dataListPos:" + dataListPos);
                    // The data index is stored on the slot view so onClick can find the product
                    // without recomputing it from the row.
                    oneHItem.productViewGroup.setTag(Integer.valueOf(dataListPos));
                } else {
                    oneHItem.productViewGroup.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Rows are the product count divided by two, rounded up: 5 products give 3 rows, 4
            // give 2, and a null list gives 0.
            int count = productDatas == null ? 0 : (productDatas.size() % 2 == 0 ? // single row or double rows
                    productDatas.size() / 2 : productDatas.size() / 2 + 1);
            return count;
        }

        /**
         * 返回数据列表中指定位置的商品,越界时返回null
         *
         * @param position
         * @return
         */
        private ProductModel getItem(int position) {
            // Returns null for a negative index, an index past the end or a null list, which the
            // bind and click code use to hide a slot or ignore a tap.
            return productDatas == null || position < 0 || position >= productDatas.size() ? null : productDatas.get(position);
        }

        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * One holder for each of the row's two product slots, indexed the same way as the i
             * loop in onBindViewHolder.
             */
            VHOneItem[] vHitems = new VHOneItem[2];

            public VHItem(View itemView) {
                super(itemView);
                vHitems[0] = new VHOneItem();
                vHitems[1] = new VHOneItem();
                vHitems[0].productViewGroup = itemView.findViewById(R.id.search_result_item_1);
                vHitems[1].productViewGroup = itemView.findViewById(R.id.search_result_item_2);
                View view;
                for (int i = 0; i < vHitems.length; i++) {
                    view = vHitems[i].productViewGroup;
                    vHitems[i].productImage = (ImageView) view.findViewById(R.id.img_search_product);
                    vHitems[i].brandNew = (ImageView) view.findViewById(R.id.img_search_product_brand_new);
                    vHitems[i].productName = (TextView) view.findViewById(R.id.tv_search_product_name);
                    vHitems[i].productPrice = (TextView) view.findViewById(R.id.tv_search_product_price);
                    vHitems[i].productPlace = (TextView) view.findViewById(R.id.tv_search_product_place);
                    vHitems[i].productPublishTime = (TextView) view.findViewById(R.id.tv_search_product_time);
                    // Both slots share this holder as click listener, and the tapped slot is found
                    // through the data index in its tag.
                    view.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // click too fast
                int id = v.getId();
                // Taps are ignored while BaseUIOption reports processing or before the list and
                // adapter exist.
                if (BaseUIOption.isProcessing() || mRecyclerView == null || mSearchAdaper == null) {
                    return;
                }
                // The tag is null for a slot that was never bound with a product, and such taps
                // are ignored.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    Debug.i(TAG, "mItemClickListener->position = " + position);
                    ProductModel productBean = mSearchAdaper.getItem(position);
                    if (productBean != null) {
                        // The product is sent as the EXTRA_PRODUCT_BEAN extra to
                        // ProductDetailActivity.
                        Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
                        intent.putExtra("EXTRA_PRODUCT_BEAN", productBean);
                        startActivity(intent);
                    } else {
                        Debug.w(TAG, "mItemClickListener->productBean is null");
                    }
                }
            }

            class VHOneItem {
                /**
                 * The slot's root view; its visibility and its data-index tag are set on every
                 * bind.
                 */
                View productViewGroup;
                ImageView productImage, brandNew;                          // product info
                TextView productName, productPrice, productPlace, productPublishTime;
            }
        }
    }

}
