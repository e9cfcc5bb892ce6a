/*
 * Shows the logged-in user's trade records as a scrolling list, either loaded from the server in
 * pages or, in single-trade mode, built locally from one record passed in the Intent. In list
 * mode, onCreate and pull-to-refresh call refresh, which sends request 12957 and arms a 20-second
 * timeout that stops the spinner. Scrolling until the last row is fully visible sends the same
 * request with the last record's code, so the next page is appended. onResponse replaces or
 * appends records depending on mRequestMore and saves a summary of the first record as the last
 * message. It clears the request counters once all awaited responses have arrived. The adapter
 * binds each record, hides a row's time when it is close to the previous row's, and picks the
 * status line through getStatusMessage.
 */
package com.zenvenia.mami.fragment.message;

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

import com.google.gson.Gson;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BussinessEventModel;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataimpl.beans.MessageBean;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryBusinessList;
import com.zenvenia.mami.trade.BussinessDetailActivity;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TradeStatusActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra keys: a true boolean under SINGLE_TRADE turns on single-trade mode, and the
     * record itself is read as a Serializable under SINGLE_TRADE_MODEL.
     */
    public static String SINGLE_TRADE="SINGLE_TRADE";
    public static String SINGLE_TRADE_MODEL="SINGLE_TRADE_MODEL";
    private String TAG = "TradeStatusActivity";

    private Handler mHandler = new Handler();

    /**
     * Timeout posted 20 seconds after each request, so the spinner stops even if onResponse never
     * reaches the point where all awaited responses are counted.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest","mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };


    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * True while the pending request is a next-page load; onResponse then appends results instead
     * of replacing the list and showing the empty layout.
     */
    boolean mRequestMore = false;
    boolean isSingleTrade=false;
    BussinessRecordModel singleTrade;
    /**
     * Rows shown by the adapter. onResponse may swap this reference for the response list, and the
     * adapter reads the field on every call, so it follows the swap.
     */
    List<BussinessRecordModel> bussinessRecordModels = new ArrayList<>();
    UserModel loginUser;
    private TextView tv_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);

        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

        mRecyclerView = (RecyclerView) findViewById(R.id.homepage_recyclerView);


        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.homepage_content_spacing);
        //设置内容之间的间隔
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        //设置adapter
        mRecyclerView.setAdapter(adapter);
        //上拉加载更多
        mRecyclerView.setOnScrollListener(onScrollListener);
        tv_top=(TextView)findViewById(R.id.tv_top);
        findViewById(R.id.btn_go_back).setOnClickListener(this);
        loginUser = DataCache.getLoginUserModel(this);

        // Single-trade mode never contacts the server: one row is built per event of the passed
        // record.
        isSingleTrade=getIntent().getBooleanExtra(SINGLE_TRADE,false);
        setTitle();
        if(isSingleTrade){
            singleTrade=(BussinessRecordModel)getIntent().getSerializableExtra(SINGLE_TRADE_MODEL);
            // Serialising once and parsing the JSON for each event gives every row its own copy of
            // the record, so changing one row's time and events leaves the others untouched.
            String json = new Gson().toJson(singleTrade);
            for (BussinessEventModel bussinessEventModel : singleTrade.getBussinessEvents()) {
                BussinessRecordModel model=new Gson().fromJson(json, BussinessRecordModel.class);
                model.setBussinessTime(bussinessEventModel.getBsEventTime());
                // The copy already holds all the record's events, so this one is appended at the
                // end. For events [A, B], A's row holds [A, B, A], and the adapter reads its last
                // event, A, as the title.
                model.getBussinessEvents().add(bussinessEventModel);
                bussinessRecordModels.add(model);
            }
            // Reverses the event order, so the row built from the record's last event is shown
            // first.
            Collections.reverse(bussinessRecordModels);
            adapter.notifyDataSetChanged();
            // Pull-to-refresh is turned off because this mode has nothing to reload, and the
            // scroll listener skips paging here as well.
            mSwipeRefreshWidget.setEnabled(false);
            mSwipeRefreshWidget.setRefreshing(false);
        }
        else{
            refresh(false);
        }


    }
    void setTitle(){
        tv_top.setText(getString(R.string.title_activity_trade_message));
    }


    /**
     * Cancels the pending timeout and hides the spinner. The request counters are left as they
     * are, so onResponse still finishes the bookkeeping.
     */
    @Override
    protected void stopRequest() {
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    /**
     * Starts a first-page request. isNeedGetLocalData is passed inverted as the second argument of
     * RequestEntity.get: onCreate passes false, while pull-to-refresh and the error retry pass
     * true.
     */
    private void refresh(boolean isNeedGetLocalData) {
        Debug.d(TAG,"refresh ? "+isNeedGetLocalData);
        mRequestMore = false;
        QueryBusinessList api = new QueryBusinessList();
        api.type = "news";
        api.serial = LocalDataPersistence.getUserToken(mActivity);

        // requestActions keeps what request returns, and onResponse ORs each response's id into
        // requestActionsDone until the two match.
        requestActions = request(RequestEntity.get(12957, !isNeedGetLocalData, api));
        requestActionsDone = 0;

        // Removing before posting keeps only one timeout pending, restarted from this request.
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    /**
     * Handles two scroll cases: it cancels the spinner when the list moves off its top or bottom
     * during a request, and it starts a next-page load at the end.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // Index of the last row rather than a count; with 10 rows it is 9.
            int itemCount=layoutManager.getItemCount()-1;
            // Fires only on the scroll step where the first visible row moves from 0 to 1, or the
            // last visible row moves from the last index to the one before, while a request is
            // outstanding.
            if(requestActions>0 && ( (firstVisibleItemPosition==1&& currentFirstVisibleItemPosition ==0) || (currentLastVisibleItemPosition ==itemCount && lastVisibleItemPosition==itemCount-1) ) ){
                //滑离顶部或底部时停止刷新请求
                Debug.d("gwtest", "stop pull refresh");
                stopRequest();
            }

            // This loads the next page once the last item is fully visible and no request is on
            // its way. It never runs in single-trade mode.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount && !isSingleTrade
                    && requestActions == 0) {
                Debug.d("gwtest", "up load refresh");
                QueryBusinessList api = new QueryBusinessList();
                api.type = "news";
                api.serial = LocalDataPersistence.getUserToken(mActivity);

                // The last record's code tells the server where the next page starts. With no
                // records, lastCode is not set.
                if (bussinessRecordModels != null && !bussinessRecordModels.isEmpty()) {
                    api.lastCode = bussinessRecordModels.get(bussinessRecordModels.size() - 1).getBussinessCode();
                }
                mRequestMore = true;

                requestActions = request(RequestEntity.get(12957, false, api));
                requestActionsDone = 0;

                // Shows the spinner by hand because this load was not started by a pull gesture.
                mSwipeRefreshWidget.setRefreshing(true);
                mHandler.removeCallbacks(mRefreshDone);
                mHandler.postDelayed(mRefreshDone, 20000L);

            }
            // Stores the positions so the next call can see the top or bottom transition checked
            // above.
            currentFirstVisibleItemPosition =firstVisibleItemPosition;
            currentLastVisibleItemPosition =lastVisibleItemPosition;
        }
    };

    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VHItem(mInflater.inflate(R.layout.list_msg_trade_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Guards against a position past the list, which could occur if the list reference
            // changed between notifications.
            if (i < bussinessRecordModels.size()) {
                BussinessRecordModel model = bussinessRecordModels.get(i);
                VHItem holder = (VHItem) viewHolder;
                holder.model = model;
                ProductModel productModel = model.getProductInfo();
                // Only the first product image is shown, and only when at least one exists.
                if (productModel != null && productModel.getImageInfos().size() != 0) {
                    ImageInfoModel info = productModel.getImageInfos().get(0);
                    loadLittleImageView(info.getImageUrl(), holder.ivTardeIcon);
                }

                //时间，与上一条相近则不显示
                if (i == 0) {
                    holder.tvMsgTime.setVisibility(View.VISIBLE);
                    holder.tvMsgTime.setText(DataFormatUtil.getTime(model.getBussinessTime()));
                } else {
                    // Times are compared with the row above. In single-trade mode every copy
                    // carries its own event time, so close events share one visible time.
                    BussinessRecordModel preModel = bussinessRecordModels.get(i - 1);
                    if (preModel != null && DataFormatUtil.isCloseEnough(model.getBussinessTime(), preModel.getBussinessTime())) {
                        holder.tvMsgTime.setVisibility(View.GONE);
                    } else {
                        holder.tvMsgTime.setVisibility(View.VISIBLE);
                        holder.tvMsgTime.setText(DataFormatUtil.getTime(model.getBussinessTime()));
                    }
                }

                UserModel userModel = model.getSellerUser();
                // Title and content are set only when both the seller's code and the logged-in
                // user are known.
                if (userModel != null && userModel.getUserCode() != null && loginUser != null) {
                    boolean isSeller = userModel.getUserCode().equals(loginUser.getUserCode()) ? true : false;
                    String strMindWord="";
                    // In single-trade mode the title is the comment of the event appended when the
                    // row was built. In list mode it comes from the record's status and the user's
                    // role.
                    if(isSingleTrade){
                        int size=model.getBussinessEvents().size();
                        if(0==size)
                        {
                            strMindWord="";
                        }
                        else{
                            strMindWord=model.getBussinessEvents().get(size-1).getBsEventComments();
                        }
                    }
                    else
                    {
                         strMindWord =getStatusMessage(model.getBussinessStatus(), isSeller);
                    }
                    holder.tvTradeMsgTitle.setText(strMindWord);
                    if (productModel != null) {
                        holder.tvTradeMsgContent.setText(productModel.getProductName() + " " + productModel.getProductDesc());
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return bussinessRecordModels == null ? 0 : bussinessRecordModels.size();
        }
    };

    /**
     * Holds one row's views. model is reassigned on each bind, so a click always opens the record
     * currently shown in the row.
     */
    class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BussinessRecordModel model;
        public TextView tvTradeMsgTitle;
        public TextView tvTradeMsgContent;
        public ImageView ivTardeIcon;
        public TextView tvMsgTime;

        public VHItem(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.layout_msg_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user counts as the seller only when the seller and both codes are
                    // present and equal; any missing value opens the detail screen as the buyer.
                    boolean isSeller = model.getSellerUser() != null && model.getSellerUser().getUserCode() != null && loginUser != null
                            && model.getSellerUser().getUserCode().equals(loginUser.getUserCode());
                    Intent it = new Intent(mActivity, BussinessDetailActivity.class);
                    it.putExtra("EXTRA_BUSSINESS_BEAN", model);
                    if(isSeller){
                        it.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "seller");
                    }
                    else
                    {
                        it.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE, "buyer");
                    }
                    startActivity(it);
                }
            });

            tvTradeMsgTitle = (TextView) itemView.findViewById(R.id.tv_trade_msg_title);
            tvTradeMsgContent = (TextView) itemView.findViewById(R.id.tv_trade_msg_content);
            ivTardeIcon = (ImageView) itemView.findViewById(R.id.iv_trade_icon);
            tvMsgTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    }

    /**
     * Maps a business status code to text for the user's role. Code 2 gives the same text to both
     * roles, and any code not listed gives tip_not_support_version_message.
     */
    String getStatusMessage(int msgType, boolean isSeller) {
        String strMindWord = "";

        switch (msgType) {
            case 2:
                if (isSeller)
                    strMindWord = getString(R.string.str_mind_word4);
                else
                    strMindWord = getString(R.string.str_mind_word4);
                break;
            case 7:
                if (isSeller)
                    strMindWord = getString(R.string.seller_mind_word2);
                else
                    strMindWord = getString(R.string.buyer_mind_word2);
                break;

            case 8:
                if (isSeller)
                    strMindWord = getString(R.string.seller_mind_word3);
                else
                    strMindWord = getString(R.string.buyer_mind_word3);
                break;

            case 5:
                if (isSeller)
                    strMindWord = getString(R.string.seller_mind_word0);
                else
                    strMindWord = getString(R.string.buyer_mind_word0);
                break;

            case 6:
                if (isSeller)
                    strMindWord = getString(R.string.seller_mind_word1);
                else
                    strMindWord = getString(R.string.buyer_mind_word1);
                break;

            case 9:
                if (isSeller) {
                    strMindWord = getString(R.string.seller_mind_return);
                } else {
                    strMindWord = getString(R.string.buyer_mind_return);
                }

                break;

            case 11:
                if (isSeller) {
                    strMindWord = getString(R.string.seller_mind_apply);
                } else {
                    strMindWord = getString(R.string.buyer_mind_apply);
                }
                break;

            case 12:
                if (isSeller) {
                    strMindWord = getString(R.string.seller_mind_cancel);
                } else {
                    strMindWord = getString(R.string.buyer_mind_cancel);
                }

                break;

            case 10:
                if (isSeller) {
                    strMindWord = getString(R.string.seller_mind_confirm);
                } else {
                    strMindWord = getString(R.string.buyer_mind_confirm);
                }

                break;
            default:
                strMindWord=getString(R.string.tip_not_support_version_message);
                break;
        }
        return strMindWord;
    }

    /**
     * Adds the given pixel space below each row only; the other sides get no offset.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    /**
     * Handles every network response for this screen; only id 12957 is processed, but all ids take
     * part in the completion check at the end.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {
        // A status of 1003 does not mark the request as done, so the spinner and counters stay as
        // they are until a response with another status arrives for that id.
        if (status != 1003) {
            requestActionsDone |= what;
        }
        switch (what) {
            case 12957:
                Debug.d("gwtest", " REQUEST_QUERY_BUSSINESS_LIST status:" + status+",object:"+object);
                switch (status) {
                    case 1001:
                        // Status 1001 carries the record list. A null or empty list means there is
                        // no data.
                        ArrayList<BussinessRecordModel> models = (ArrayList<BussinessRecordModel>) object;
                        if (models != null && !models.isEmpty()) {
                            // A next-page result is appended. A first-page result replaces the
                            // list, so stale rows from earlier pages are dropped.
                            if (mRequestMore) {
                                bussinessRecordModels.addAll(models);
                            } else {
                                bussinessRecordModels = models;
                                //保存消息记录
                                if (!bussinessRecordModels.isEmpty() && !isSingleTrade) {
                                    BussinessRecordModel bussinessRecordModel = bussinessRecordModels.get(0);
                                    MessageBean messageBean = new MessageBean();
                                    messageBean.setTitle("");
                                    messageBean.setType("5");
                                    messageBean.setSend_time(bussinessRecordModel.getBussinessUpdateTime());
                                    int msgType = bussinessRecordModel.getBussinessStatus();
                                    UserModel userModel = bussinessRecordModel.getSellerUser();
                                    // The summary is saved only when the user's role can be worked
                                    // out; otherwise the previous last message stays.
                                    if (userModel != null && userModel.getUserCode() != null && loginUser != null) {
                                        boolean isSeller = userModel.getUserCode().equals(loginUser.getUserCode()) ? true : false;
                                        messageBean.setMessage(getStatusMessage(msgType,isSeller));
                                        DataCache.setLastMessage(this,messageBean);
                                    }
                                }
                            }
                        } else {
                            // An empty next page just tells the user there is no more data. An
                            // empty first page shows the empty layout and leaves the old rows in
                            // the list.
                            if (mRequestMore)
                                showToast(R.string.homepage_data_no_more);
                            else {
                                showEmptyLayout();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 1002:
                        if (object instanceof String) {
                            String errorInfo = (String) object;
                            showToast(errorInfo);
                        }
                        break;
                    case 1004:
                        // The retry button hides the error view, shows the spinner and makes a
                        // first-page request with the flag set to true.
                        showErrorLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideErrorLayout();
                                mSwipeRefreshWidget.setRefreshing(true);
                                refresh(true);
                            }
                        });
                        break;
                    default:
                        break;
                }
            break;
        }

        // Once every awaited response is in, both counters go back to 0, which lets the scroll
        // listener start the next page. The timeout is also cancelled.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

}
