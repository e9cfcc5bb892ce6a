/*
 * Shows the message centre: one fixed row per message kind, each showing that kind's newest
 * message and its time. refresh, run at start and on pull-down, sends the first-page request for
 * all four kinds together and starts a 20-second timeout for the spinner. onResponse stores the
 * first item of each list reply in newest and newestTime at the kind's index and redraws that row.
 * The spinner stops when every request has marked itself done, or when the timeout fires. Tapping
 * a row opens that kind's full list.
 */
package com.zenvenia.mami.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BaseMessage;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.MessageApi;
import com.zenvenia.mami.netimpl.api.QueryBusinessList;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;

/**
 * The message centre: one row per kind of message (circle comments 12961, product comments 12962,
 * system messages 12963 and the trade news 12957), each with its newest message. A row opens
 * MessageActivity with its kind, or TradeStatusActivity in list mode; the back button in the top
 * bar finishes the activity.
 */
public class MessageContantActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_contant);
        initView();
    }

    private void initView(){
        findViewById(R.id.view_top_return).setOnClickListener(this);
        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

        int homepageRefreshSpacing = getResources().getDimensionPixelSize(
                R.dimen.homepage_refresh_spacing);
        // The spinner starts twice the spacing above the top and ends one spacing below it; with a
        // spacing of 10 px that is -20 px to 10 px.
        mSwipeRefreshWidget.setProgressViewOffset(false, -homepageRefreshSpacing*2,homepageRefreshSpacing);


        // setting up recyclerview
        mRecyclerView = (RecyclerView) findViewById(R.id.homepage_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        refresh();
    }

    /**
     * Asks the first page of every kind; each reply puts its newest message on the kind's row.
     */
    private void refresh() {
        RequestEntity[] requests = new RequestEntity[KINDS.length];
        for (int i = 0; i < KINDS.length; i++) {
            // Trade news is read from the business list with type "news"; the other kinds use the
            // same message request as MessageActivity, with no lastCode so the first page is
            // returned.
            if (KINDS[i] == 12957) {
                QueryBusinessList api = new QueryBusinessList();
                api.type = "news";
                api.serial = LocalDataPersistence.getUserToken(mActivity);
                requests[i] = RequestEntity.get(12957, false, api);
            } else {
                MessageApi api = new MessageApi();
                api.serial = LocalDataPersistence.getUserToken(mActivity);
                requests[i] = RequestEntity.get(KINDS[i], false, api);
            }
        }
        // requestActionsDone is cleared after the requests are sent, so it also clears any reply
        // counted earlier from a previous refresh.
        requestActions = request(requests);
        requestActionsDone = 0;
        mSwipeRefreshWidget.setRefreshing(true);
        // Removing first makes a repeated pull restart the 20-second timeout instead of stacking a
        // second one.
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    @Override
    public void onRefresh() {
        refresh();
    }
    /**
     * Stops the spinner if some replies are still missing after 20 seconds; onResponse removes it
     * once all replies are counted.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest","mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };
    private LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private Handler mHandler = new Handler();

    /** The kinds, in the order of the rows: the request id of each kind's list. */
    static final int[] KINDS = {12961, 12962, 12963, 12957};
    /**
     * Indexed in parallel with KINDS: entry i is the title of row i, so both arrays must keep the
     * same order and length.
     */
    static final int[] KIND_TITLES = {R.string.msg_circle, R.string.msg_comments, R.string.msg_system,
            R.string.title_activity_trade_message};
    /** The newest message of each kind and its time; null until its reply brings one. */
    final String[] newest = new String[KINDS.length];
    /**
     * Raw time strings, formatted by DataFormatUtil.getTime when the row is bound.
     */
    final String[] newestTime = new String[KINDS.length];

    @Override
    protected void onResponse(int action, int responseCode, Object value) {
        // As in MessageActivity, a 1003 reply is not counted toward finishing the refresh.
        if (responseCode != 1003) {
            requestActionsDone |= action;
        }
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i] == action && responseCode == 1001 && value instanceof ArrayList) {
                ArrayList<?> list = (ArrayList<?>) value;
                // Cleared first, so a kind whose list is now empty, or holds items of another
                // type, goes back to the "none" text.
                newest[i] = null;
                newestTime[i] = null;
                if (!list.isEmpty() && list.get(0) instanceof BaseMessage) {
                    BaseMessage message = (BaseMessage) list.get(0);
                    newest[i] = message.getMessageContent();
                    newestTime[i] = message.getCreateTime();
                } else if (!list.isEmpty() && list.get(0) instanceof BussinessRecordModel) {
                    BussinessRecordModel trade = (BussinessRecordModel) list.get(0);
                    // A trade without product info stores an empty string rather than null, so its
                    // row still shows the time and no "none" text.
                    newest[i] = trade.getProductInfo() == null ? "" : trade.getProductInfo().getProductName();
                    newestTime[i] = trade.getBussinessUpdateTime();
                }
                // Only this kind's row is rebound; the other rows keep what they show.
                adapter.notifyItemChanged(i);
            }
        }
        if (responseCode == 1002 && value instanceof String) {
            showToast((String) value);
        }
        // Once every request has been counted, both masks are reset, the timeout is cancelled and
        // the spinner stops.
        if (requestActionsDone == requestActions) {
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    /** Opens the list of the kind in row position. */
    void openKind(int position) {
        Intent intent;
        if (KINDS[position] == 12957) {
            intent = new Intent(mActivity, TradeStatusActivity.class);
        } else {
            intent = new Intent(mActivity, MessageActivity.class);
            intent.putExtra(MessageActivity.EXTRA_MESSAGE_TYPE, KINDS[position]);
        }
        startActivity(intent);
    }

    class KindHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        KindHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
            itemView.findViewById(R.id.layout_msg_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder reads its row position at the time of the tap, so one listener
                    // works for whichever row it is bound to.
                    openKind(getAdapterPosition());
                }
            });
        }
    }

    RecyclerView.Adapter<KindHolder> adapter = new RecyclerView.Adapter<KindHolder>() {
        @Override
        public KindHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every row uses the plain text layout; the view type is ignored.
            return new KindHolder(mInflater.inflate(R.layout.list_msg_text_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(KindHolder holder, int position) {
            holder.tvTitle.setText(KIND_TITLES[position]);
            // A kind with no newest message shows the "none" text and hides the time, so a
            // recycled row cannot show a stale time.
            if (newest[position] == null) {
                holder.tvContent.setText(R.string.message_centre_none);
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvContent.setText(newest[position]);
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(DataFormatUtil.getTime(newestTime[position]));
            }
        }

        @Override
        public int getItemCount() {
            // The row count is fixed by KINDS and does not depend on any reply.
            return KINDS.length;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_top_return:
                finish();
                break;
        }
    }
}
