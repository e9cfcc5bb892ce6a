/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh,
 * not served by the registry). Written from the app's callers: a PullToRefreshBase around a
 * ListView. Its pull-down indicator is the list's first header (list position 0), its pull-up
 * indicator the list's footer; both are built in code and take no height while idle.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView mHeader;
    private TextView mFooter;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The ListView is built without attrs, so layout attributes set on this view never reach
        // the list or the ptr settings. The library passes them on.
        ListView list = new ListView(context);
        mHeader = indicator(context);
        mFooter = indicator(context);
        list.addHeaderView(mHeader, null, false);
        list.addFooterView(mFooter, null, false);
        return list;
    }

    private static TextView indicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(0);
        return tv;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        if (count == 0) {
            return true;
        }
        return list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void onPullIndicator(boolean fromStart, int distance, boolean ready) {
        TextView tv = fromStart ? mHeader : mFooter;
        tv.setHeight(distance);
        tv.setText(ready ? (fromStart ? "松开刷新" : "松开加载更多") : fromStart ? "下拉刷新" : "上拉加载更多");
        if (!fromStart) {
            getRefreshableView().setSelection(getRefreshableView().getCount() - 1);
        }
    }

    @Override
    protected void onRefreshingIndicator(boolean fromStart) {
        TextView tv = fromStart ? mHeader : mFooter;
        tv.setHeight((int) (48 * getResources().getDisplayMetrics().density));
        tv.setText("正在加载\u2026");
    }

    @Override
    protected void onResetIndicator() {
        for (TextView tv : new TextView[]{mHeader, mFooter}) {
            tv.setHeight(0);
            tv.setText(null);
        }
    }
}
