/*
 * Shows the signed-in user's trade records for one list type, given by the STATUS intent extra and
 * compared with the selling, sold and bought code strings, in a RecyclerView with pull-to-refresh
 * and scroll-to-end paging. Requests go out through request(...) with action 12957, and onResponse
 * either replaces or appends to bussinessRecordModels and then notifies the adapter.
 * requestActions and requestActionsDone track the pending request: a next-page load starts only
 * when requestActions is 0, and the spinner stops once the done mask matches or a 20 second
 * timeout fires. Row buttons hand off to TradeController, whose callbacks, like the EventBus
 * events, patch, remove or replace single records in the list.
 */
package com.zenvenia.mami.trade;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.ProductUpdateEvent;
import com.zenvenia.mami.events.UpdateTradeEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryBusinessList;
import com.zenvenia.mami.push.UnRead;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TradeActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key for the list type; getExtra reads it and finishes the screen when it is
     * absent.
     */
    public static String STATUS = "STATUS";
    private String TAG = "TradeActivity";
    /**
     * List type code that picks the title, the server filter sent as api.type, the role passed to
     * the detail screen, and how status changes affect the list.
     */
    String status;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private Handler mHandler = new Handler();
    private TradeController tradeCotroller;
    private TextView tv_top;

    /**
     * Turns the spinner off; each request posts it with a 20 second delay so the indicator goes
     * off even if no response completes the request mask.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    /**
     * True while the pending list request is a next-page load; onResponse then appends results,
     * and shows a no-more toast instead of the empty layout when the page is empty.
     */
    boolean mRequestMore = false;

    /**
     * Backing list for the adapter; onResponse may replace it with the response list object
     * itself, so later appends go into that object.
     */
    private List<BussinessRecordModel> bussinessRecordModels = new ArrayList<>();

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // Positions from the previous scroll callback, used to detect the user moving away from
        // either edge of the list.
        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // With 10 rows this is 9; with no rows it is -1, which equals
            // RecyclerView.NO_POSITION, so the paging check below can also pass on an empty list.
            int lastItemPosition = layoutManager.getItemCount() - 1;
            // While a request is pending, scrolling off the top (first visible goes from 0 to 1)
            // or off the bottom (last visible goes from the last row to the one before) hides the
            // spinner; requestActions is left set, so no new page load starts until onResponse
            // clears it.
            if (requestActions > 0) {
                if ((findFirstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0)
                        || (currentLastVisibleItemPosition ==
                        lastItemPosition && findLastVisibleItemPosition == (lastItemPosition - 1))) {
                    Debug.d("gwtest", "stop pull refresh");
                    stopRequest();
                }
            }

            // Reaching a fully visible last row starts a next-page request, unless any request is
            // still pending.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == lastItemPosition
                    && requestActions == 0) {
                Debug.d("gwtest", "up load refresh");
                QueryBusinessList api = new QueryBusinessList();
                api.type = status;
                api.serial = LocalDataPersistence.getUserToken(mActivity);
                // The business code of the current last record serves as the paging cursor; an
                // empty list sends none, so the first page is requested.
                if (bussinessRecordModels != null && !bussinessRecordModels.isEmpty()) {
                    api.lastCode = bussinessRecordModels.get(bussinessRecordModels.size() - 1)
                            .getBussinessCode();
                }
                mRequestMore = true;
                // The returned value becomes the mask that onResponse must collect;
                // requestActionsDone is reset so only responses to this request count.
                requestActions = request(RequestEntity.get(12957, false, api));
                requestActionsDone = 0;
                mSwipeRefreshWidget.setRefreshing(true);
                // Any earlier timeout is dropped before a new one is posted, so a stale timer
                // cannot hide the spinner early for this request.
                mHandler.removeCallbacks(mRefreshDone);
                mHandler.postDelayed(mRefreshDone, 20000L);
            }
            currentFirstVisibleItemPosition = findFirstVisibleItemPosition;
            currentLastVisibleItemPosition = findLastVisibleItemPosition;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        // The processing dialog covers the first load; onResponse closes it after every response.
        showProcessingDialog();
        // Registered before anything else so the onEvent handlers receive updates; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // getExtra may call finish, but setup still runs to the end; with a null status, setTitle
        // sets no title and refresh sends a null type.
        getExtra();
        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        tradeCotroller = new TradeController(this, status);
        // A completed payment opens the detail screen; a status update first applies the new
        // status to this list and then confirms with a toast.
        tradeCotroller.setOnTaskComplete(new TradeController.OnTaskComplete() {
            @Override
            public void onPayComplete(BussinessRecordModel currentChangeBussinessModel) {
                successJumpToBussinessActivity(currentChangeBussinessModel);
            }

            @Override
            public void onTradeUpdate(int req_istatus, BussinessRecordModel bussinessRecordModel) {
                change_trade_state(req_istatus, bussinessRecordModel);
                showToast(R.string.commit_success);

            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.homepage_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.homepage_content_spacing);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mRecyclerView.setAdapter(adapter);
        // setOnScrollListener sets the single scroll listener rather than adding one.
        mRecyclerView.setOnScrollListener(onScrollListener);

        tv_top = (TextView) findViewById(R.id.tv_top);
        findViewById(R.id.btn_go_back).setOnClickListener(this);
        setTitle();

        // The first load passes false, so true goes as the second RequestEntity.get argument; a
        // pull-to-refresh sends false instead.
        refresh(false);
    }

    /**
     * The title is left unchanged when status matches none of the three codes.
     */
    void setTitle() {
        if (getString(R.string.selling_code).equals(status)) {
            tv_top.setText(getString(R.string.my_publish));
        } else if (getString(R.string.sold_code).equals(status)) {
            tv_top.setText(getString(R.string.my_sold));
        } else if (getString(R.string.bought_code).equals(status)) {
            tv_top.setText(getString(R.string.my_bought));

        }
    }

    void getExtra() {
        status = getIntent().getStringExtra(STATUS);
        if (status == null) {
            finish();
        }
    }

    /**
     * Only hides the spinner and cancels its timeout; the pending request and its counters stay in
     * place.
     */
    @Override
    protected void stopRequest() {
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    /**
     * 下拉刷新
     */
    private void refresh(boolean isNeedGetLocalData) {
        // Loads the first page: no lastCode is set and mRequestMore is false, so a successful
        // response replaces the whole list. It does not turn the spinner on itself; a pull gesture
        // has already shown it, and the first load relies on the processing dialog.
        Debug.d(TAG, "refresh ? " + isNeedGetLocalData);
        mRequestMore = false;
        QueryBusinessList api = new QueryBusinessList();
        api.type = status;
        api.serial = LocalDataPersistence.getUserToken(getApplicationContext());

        requestActions = request(RequestEntity.get(12957, !isNeedGetLocalData, api));
        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                this.onBackPressed();
                break;
        }
    }

    /**
     * Runs after TradeController reports a payment; the detail screen gets EXTRA_SUCCESS_PAID "1"
     * plus the role seller for the sold list, buyer for the bought list, and no role for the
     * selling list.
     */
    void successJumpToBussinessActivity(BussinessRecordModel bussinessRecordModel) {
        Toast.makeText(this, R.string.tip_pay_success, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(MamiApplication.getApplication(), BussinessDetailActivity.class);
        intent.putExtra("EXTRA_BUSSINESS_BEAN", bussinessRecordModel);
        intent.putExtra(BussinessDetailActivity.EXTRA_SUCCESS_PAID, "1");
        if (getString(R.string.sold_code).equals(status)) {
            intent.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "seller");
        }
        if (getString(R.string.bought_code).equals(status)) {
            intent.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "buyer");
        }
        startActivity(intent);
    }

    /**
     * 去除红点
     */
    private void dealBadage(ProductBean productBean) {
        // The bought list clears the buyer badge count from the unread store, and every other list
        // clears the seller count; the bean's count is then zeroed and the list redrawn.
        if (getString(R.string.bought_code).equals(status)) {
            UnRead.load().removeBuy(productBean.getBuyBadge());
            productBean.setBuyBadge(0);
        } else {
            UnRead.load().removeSend(productBean.getSellBadge());
            productBean.setSellBadge(0);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        // A pull passes true, so RequestEntity.get receives false as its second argument, unlike
        // the first load.
        refresh(true);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VHItem(mInflater.inflate(R.layout.row_sold_bought, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // A bind for a position past the end of the list leaves the holder's old content in
            // place.
            if (position < bussinessRecordModels.size()) {
                BussinessRecordModel model = bussinessRecordModels.get(position);
                VHItem item = (VHItem) holder;
                item.model = model;
                ProductModel productBean = model.getProductInfo();
                // The description is shown when present, and the product name otherwise.
                if (productBean.getProductDesc() == null || productBean.getProductDesc().isEmpty()) {
                    item.productName.setText(productBean.getProductName());
                } else {
                    item.productName.setText(productBean.getProductDesc());
                }
                float currentPrice;
                // A missing price shows as 0, formatted to two decimals through the money_style
                // string.
                if (productBean.getCurrentPrice() == null) {
                    currentPrice = 0f;
                } else {
                    currentPrice = productBean.getCurrentPrice();
                }
                item.productPrice.setText(getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(currentPrice)));
                // Only the first image is loaded; with no images, the recycled view keeps whatever
                // image it showed before.
                if (productBean != null && productBean.getImageInfos().size() != 0) {
                    ImageInfoModel imageInfoModel = productBean.getImageInfos().get(0);
                    loadLittleImageView(imageInfoModel.getImageUrl(), item.productImage);
                }
                // If reading the status throws, 4 is kept, the same number as
                // TradeStatusEnum.FORBIDEN; the holder stores the value for the more-operations
                // dialog.
                int trade_status = 4;
                try {
                    trade_status = model.getBussinessStatus();
                } catch (Exception e) {
                }
                item.trade_status = trade_status;
                // TradeController sets the button labels, the more icon and the status text for
                // this status; the labels set here are the text that action_deal later receives.
                tradeCotroller.setStatusIconText(item.btn_action, item.btn_action_two, item.action_more, item.productStatus, trade_status, model);
            }
        }

        @Override
        public int getItemCount() {
            return bussinessRecordModels == null ? 0 : bussinessRecordModels.size();
        }
    };

    class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView productStatus;
        public TextView productName;
        public TextView productPrice;
        public ImageView productImage;
        public TextView badge;
        public TextView btn_action;
        public TextView btn_action_two;
        public ImageView action_more;
        public BussinessRecordModel model;
        public int trade_status;

        public VHItem(View itemView) {
            super(itemView);
            // Tapping a row with status 1 (TradeStatusEnum.NEW) opens the product page; any other
            // status opens the trade detail with the seller or buyer role taken from the list
            // type.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getBussinessStatus() == 1) {

                        GoFunction.goProductDetail(mActivity, model.getProductInfo());
                    } else {
                        Intent intent = new Intent(MamiApplication.getApplication(), BussinessDetailActivity.class);
                        intent.putExtra("EXTRA_BUSSINESS_BEAN", model);
                        if (getString(R.string.sold_code).equals(status)) {
                            intent.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "seller");
                        }
                        if (getString(R.string.bought_code).equals(status)) {
                            intent.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "buyer");
                        }
                        startActivity(intent);
                    }
                }
            });
            productName = (TextView) itemView.findViewById(R.id.productName);
            productPrice = (TextView) itemView.findViewById(R.id.productPrice);
            productStatus = (TextView) itemView.findViewById(R.id.productStatus);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            action_more = (ImageView) itemView.findViewById(R.id.action_more);
            btn_action = (TextView) itemView.findViewById(R.id.btn_action);
            btn_action_two = (TextView) itemView.findViewById(R.id.btn_action_two);
            badge = (TextView) itemView.findViewById(R.id.badge);
            itemView.findViewById(R.id.action_more).setOnClickListener(this);
            btn_action.setOnClickListener(this);
            btn_action_two.setOnClickListener(this);
            productImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.productImage:
                    GoFunction.goProductDetail(mActivity, model.getProductInfo());
                    break;
                case R.id.btn_action:
                case R.id.btn_action_two:
                    TextView tv = (TextView) v;
                    // The action is chosen by the button's current text, so the labels from
                    // setStatusIconText and the labels action_deal expects must stay in agreement.
                    tradeCotroller.action_deal(tv.getText().toString(), model);
                    break;
                case R.id.action_more:
                    // Uses the trade_status stored at bind time, which may be the fallback 4.
                    tradeCotroller.showLoginUserMoreOperationsDialog(trade_status, model);
                    break;
            }
        }

        /**
         * A count of zero hides the badge; any other count is shown as text.
         */
        public void setBadge(int c) {
            if (c == 0) {
                badge.setVisibility(View.GONE);
            } else {
                badge.setVisibility(View.VISIBLE);
                badge.setText("" + c);
            }
        }
    }

    @Override
    protected void onResponse(int requestAction, int resultCode, Object object) {
        // Result 1003 does not mark the request as done, so the spinner stays on until another
        // result for the same action arrives or the timeout fires. Every other code ORs the action
        // into requestActionsDone, and the end-of-request block at the bottom runs once that value
        // equals what request returned.
        if (resultCode != 1003) {
            requestActionsDone |= requestAction;
        }
        switch (requestAction) {

            case 12957:
                Debug.d("gwtest", " REQUEST_QUERY_BUSSINESS_LIST status:" + resultCode + ",object:" + object);
                switch (resultCode) {
                    case 1001:
                        List<BussinessRecordModel> beans = (List<BussinessRecordModel>) object;
                        // An empty page while paging only shows a toast; an empty first page shows
                        // the empty layout but leaves the old records in place.
                        if (beans == null || beans.isEmpty()) {
                            if (mRequestMore) {
                                showToast(R.string.homepage_data_no_more);
                            } else {
                                showEmptyLayout();
                            }
                        } else {
                            if (mRequestMore) {
                                bussinessRecordModels.addAll(beans);
                            } else {
                                // A fresh load assigns the response list itself, so the adapter
                                // now reads that same object.
                                bussinessRecordModels = beans;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 1002:
                        if (object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                    case 1003: {
                        // These records are appended without clearing the list. Only those where
                        // the user is the seller (selling and sold lists) or the buyer (any other
                        // list) are kept, and a record whose user lookup throws is skipped.
                        String mUid = LocalDataPersistence.getUserID(getApplicationContext());
                        if (object != null && object instanceof ArrayList) {
                            List<BussinessRecordModel> beanss = (List<BussinessRecordModel>) object;
                            for (BussinessRecordModel bean :
                                    beanss) {
                                if (getString(R.string.selling_code).equals(status)) {
                                    try {
                                        if (mUid.equals(bean.getSellerUser().getUserCode())) {
                                            bussinessRecordModels.add(bean);
                                        }
                                    } catch (Exception e) {

                                    }
                                } else {
                                    try {
                                        if (getString(R.string.sold_code).equals(status)) {
                                            if (mUid.equals(bean.getSellerUser().getUserCode())) {
                                                bussinessRecordModels.add(bean);
                                            }
                                        } else {
                                            if (mUid.equals(bean.getBuyerUser().getUserCode())) {
                                                bussinessRecordModels.add(bean);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                    break;
                    case 1004:
                        // The retry action hides the error, turns the spinner on and reloads the
                        // first page the same way a pull does.
                        showErrorLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideErrorLayout();
                                mSwipeRefreshWidget.setRefreshing(true);
                                refresh(true);
                            }
                        });
                        break;
                }
                break;
        }
        // 数据更新完毕，对话框消失
        closeProcessingDialog();
        // Once every requested action has reported, both counters go back to 0, which re-enables
        // scroll paging, and the spinner and its timeout are cleared.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    /**
     * Adds spacing below every row, the last one included, with none at the top or sides.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    /**
     * Replaces the record that has the same business code and redraws only that row; with no
     * match, nothing changes.
     */
    void updateAdapterItem(BussinessRecordModel bean) {
        if (bussinessRecordModels == null || bean == null) {
            return;
        }
        int index = -1;
        int position = -1;
        for (BussinessRecordModel item :
                bussinessRecordModels) {
            position++;
            if (item.getBussinessCode().equals(bean.getBussinessCode())) {
                index = position;
                break;

            }
        }
        if (index != -1) {
            bussinessRecordModels.set(index, bean);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Swaps the new product into the first record whose product code matches and redraws that row;
     * later records with the same product keep the old data.
     */
    void updateAdapterItem(ProductModel productModel) {
        if (bussinessRecordModels == null || productModel == null) {
            return;
        }
        int index = -1;
        for (BussinessRecordModel item :
                bussinessRecordModels) {
            index++;
            if (item.getProductInfo().getProductCode().equals(productModel.getProductCode())) {
                item.setProductInfo(productModel);
                adapter.notifyItemChanged(index);
                break;
            }
        }

    }

    /**
     * Removes the first record with a matching business code; the whole list is redrawn even when
     * nothing was removed.
     */
    void deleteAdpaterItem(BussinessRecordModel bean) {
        if (bussinessRecordModels == null || bean == null) {
            return;
        }
        int index = -1;
        int position = -1;
        for (BussinessRecordModel item :
                bussinessRecordModels) {
            position++;
            if (item.getBussinessCode().equals(bean.getBussinessCode())) {
                index = position;
                break;

            }
        }
        if (index != -1) {
            bussinessRecordModels.remove(index);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the record at the end of the list.
     */
    void addAdpaterItem(BussinessRecordModel bean) {
        if (bussinessRecordModels == null || bean == null) {
            return;
        }

        bussinessRecordModels.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Delivered through EventBus; the changed record replaces its matching row.
     */
    public void onEvent(UpdateTradeEvent event) {
        if (event != null && event.bussinessRecordModel != null) {
            updateAdapterItem(event.bussinessRecordModel);
        }
    }

    /**
     * A null productModel is stopped by updateAdapterItem's guard.
     */
    public void onEvent(ProductUpdateEvent event) {
        if (event != null) {

            updateAdapterItem(event.productModel);
        }
    }

    /**
     * Decides whether a record whose status changed still belongs in this list. The selling list
     * keeps and updates it for NEW, RETURN or CLOSE and removes it otherwise, while the sold and
     * bought lists remove it for NEW or CLOSE and update it otherwise. For example, status 12 on
     * the sold list removes the row, and a list type matching none of the codes leaves everything
     * unchanged.
     */
    void change_trade_state(int req_istatus,
                            BussinessRecordModel currentChangeBussinessModel) {
        if (currentChangeBussinessModel == null) {
            return;
        }

        if (getString(R.string.selling_code).equals(status)) {
            if (req_istatus == TradeStatusEnum.NEW.status || req_istatus == TradeStatusEnum.RETURN.status || req_istatus == TradeStatusEnum.CLOSE.status) {
                updateAdapterItem(currentChangeBussinessModel);
            } else {
                deleteAdpaterItem(currentChangeBussinessModel);
            }

        } else if (getString(R.string.sold_code).equals(status)) {
            if (req_istatus == TradeStatusEnum.NEW.status || req_istatus == TradeStatusEnum.CLOSE.status) {
                deleteAdpaterItem(currentChangeBussinessModel);
            } else {
                updateAdapterItem(currentChangeBussinessModel);
            }

        } else if (getString(R.string.bought_code).equals(status)) {
            if (req_istatus == TradeStatusEnum.NEW.status || req_istatus == TradeStatusEnum.CLOSE.status) {
                deleteAdpaterItem(currentChangeBussinessModel);

            } else {
                updateAdapterItem(currentChangeBussinessModel);
            }

        }
    }
}
