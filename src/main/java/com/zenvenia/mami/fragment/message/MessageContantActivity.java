package com.zenvenia.mami.fragment.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

/**
 * Sets up a swipe-to-refresh list screen; the back button in the top bar finishes the activity.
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
        // The indicator starts twice the spacing above the top, hidden, and settles one spacing
        // below it. For a spacing of 20 px it travels from -40 to 20 px.
        mSwipeRefreshWidget.setProgressViewOffset(false, -homepageRefreshSpacing*2,homepageRefreshSpacing);


        // setting up recyclerview
        mRecyclerView = (RecyclerView) findViewById(R.id.homepage_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onRefresh() {

    }
    /**
     * Stops the refresh indicator; it touches the view, so it must run on the main thread.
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

    @Override
    protected void onResponse(int action, int responseCode, Object value) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_top_return:
                finish();
                break;
        }
    }
}
