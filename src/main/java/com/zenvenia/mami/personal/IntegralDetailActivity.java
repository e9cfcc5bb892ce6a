/*
 * Shows the user's points history as a list that reloads on resume and on swipe, and loads further
 * pages when scrolled to the end. getData sends a 12953 request and records in REQUEST_TYPE
 * whether the reply should replace or extend pointEventDatas. onResponse applies the reply and
 * clears mIsBusyNow. IntegralAdapter reads pointEventDatas directly, so each change is followed by
 * notifyDataSetChanged.
 */
package com.zenvenia.mami.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.PointEventModel;
import com.zenvenia.mami.dataimpl.beans.IntegralDetailBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetPointsDetailApi;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详情
 */

public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener {

    private IntegralAdapter adapter;
    private ListView listView;
    private CustomSwipeToRefresh swipeToRefresh;

    private ArrayList<IntegralDetailBean> integralDetail = new ArrayList<>();
    private ArrayList<Integer> refKey = new ArrayList<>();
    /**
     * Null until the first successful reply. The adapter reports zero rows in that state.
     */
    private ArrayList<PointEventModel> pointEventDatas;
    /**
     * 0 means the next reply replaces the list; 1 means it is appended as a further page.
     */
    private int REQUEST_TYPE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_detail);
        initUI();
    }

    private void initUI() {
        this.findViewById(R.id.view_top_return).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new IntegralAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no rows, pointEventDatas may still be null, so the check below is skipped.
                if (totalItemCount  == 0) {
                    return;
                }
                // Paging starts only at the last visible row, while no request is pending, and
                // when more than 14 events are loaded. A list of 14 or fewer never asks for more.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !mIsBusyNow && pointEventDatas.size() > 14) {
                    getData(true);
                }
            }
        });

        swipeToRefresh = (CustomSwipeToRefresh)findViewById(R.id.swipe_refresh_widget);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(swipeToRefresh);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }
        });
    }

    /**
     * Sends the points request with the user token. When next is true, the code of the last loaded
     * event goes along as lastCode, so the server can continue after it.
     */
    public void getData(boolean next) {
        GetPointsDetailApi api = new GetPointsDetailApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        if (next) {
            int index = pointEventDatas.size() - 1;
            api.lastCode = pointEventDatas.get(index).getPtEventCode();
            REQUEST_TYPE = 1;
        } else {
            REQUEST_TYPE = 0;
        }
        request(RequestEntity.get(12953, false, api));
        // Setting the busy flag stops scroll events from sending repeat requests until a reply
        // clears it.
        mIsBusyNow = true;
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // The refresh spinner stops on every reply, whatever its code or status.
        swipeToRefresh.setRefreshing(false);
        switch (what){
            case 12953:
                if (status == 1001){
                    if (object != null && object instanceof List) {
                        ArrayList<PointEventModel> pointEventModels = (ArrayList<PointEventModel>) object;
                        // A refresh replaces the list object itself, while a page reply appends to
                        // the existing list.
                        if (REQUEST_TYPE == 0){
                            pointEventDatas = pointEventModels;
                        } else {
                            pointEventDatas.addAll(pointEventModels);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (object instanceof String) {
                    showToast((String) object);
                }
                break;
        }
        // The busy flag is cleared after any reply, so paging can resume.
        mIsBusyNow = false;
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the foreground, the list reloads from the first page.
        getData(false);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_top_return:
                onBackPressed();
                break;
        }
    }


    class IntegralAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return pointEventDatas == null ? 0 : pointEventDatas.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled, and the ViewHolder stored in the tag keeps their four TextViews.
            if (view == null) {
                holder = new ViewHolder();
                view = IntegralDetailActivity.this.getLayoutInflater().inflate(R.layout.row_account_detail, viewGroup, false);
                holder.tv_type = (TextView) view.findViewById(R.id.tv_op_type);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_op_time);
                holder.tv_integral = (TextView) view.findViewById(R.id.tv_occ_money);
                holder.tv_total = (TextView) view.findViewById(R.id.tv_account_balance);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PointEventModel pointEventModel = pointEventDatas.get(position);
            holder.tv_type.setText(pointEventModel.getPtEventType());
            holder.tv_integral.setText("" + pointEventModel.getPoints());
            holder.tv_time.setText(pointEventModel.getPtEventAddTime());
            String comment = pointEventModel.getPtEventComments();
            // The event comment is inserted into the points_access format string.
            holder.tv_total.setText(getString(R.string.points_access,comment));
            return view;
        }
    }

    class ViewHolder{
        TextView tv_type;
        TextView tv_time;
        TextView tv_integral;
        TextView tv_total;
    }
}
