/*
 * List of activities inside a pull-to-refresh layout. The view is inflated once and cached.
 * Building it starts a request with id 1, and so do the first time the fragment becomes visible
 * and every pull-to-refresh. onResponse puts an ArrayList of TopActivityBean into the adapter and
 * stops the spinner once the ids it has recorded as done match the mask request returned. Tapping
 * a row opens WebviewActivity with the row's URL and title.
 */
package com.zenvenia.mami.fragment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.WebviewActivity;
import com.zenvenia.mami.dataimpl.beans.TopActivityBean;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivitices extends BaseFragment implements AdapterView.OnItemClickListener {
    private int mNum;

    private ListView mListView;
    private CustomSwipeToRefresh mSwipeRefreshLayout;

    private ActivitiesListDapter mAdapter;

    /**
     * 视图是否第一次可见
     */
    private boolean mIsFirstVisible = false;

    /**
     * Create a new instance of FragmentActivitices, providing "num"
     * as an argument.
     */
    static FragmentActivitices newInstance(int num) {
        FragmentActivitices f = new FragmentActivitices();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the number falls back to 1.
        mNum = (getArguments() != null ? getArguments().getInt("num") : 1);
    }

    /**
     * Kept across onCreateView calls, so the list, adapter and listeners are built only once per
     * fragment instance.
     */
    private View mCreatedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to a new container, so the cached view is
        // detached from its old parent before it is returned again.
        if (mCreatedView != null) {
            ViewGroup parent = (ViewGroup) mCreatedView.getParent();
            if (parent != null) {
                parent.removeView(mCreatedView);
            }
        } else {
            mCreatedView = inflater.inflate(R.layout.fragment_activities, container,
                    false);
            initial(mCreatedView);
        }
        return mCreatedView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // mSwipeRefreshLayout is null until initial has run, so a hint that arrives before the
        // view exists triggers nothing and leaves the flag unset. The first visible hint after
        // that reloads with local data allowed.
        if (isVisibleToUser && !mIsFirstVisible && mSwipeRefreshLayout != null) {
            mIsFirstVisible = true;
            mSwipeRefreshLayout.setRefreshing(true);
            getOnlineData(1, true);
        }
    }

    private void initial(View v) {
        mListView = (ListView) v.findViewById(R.id.listview);
        mAdapter = new ActivitiesListDapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mSwipeRefreshLayout = (CustomSwipeToRefresh) v.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);

        int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        // Starts the spinner twice the spacing above the top and ends it one spacing below, so it
        // slides in from offscreen.
        mSwipeRefreshLayout.setProgressViewOffset(false, -homepage_refresh_spacing * 2, homepage_refresh_spacing);

        mSwipeRefreshLayout.setRefreshing(true);
        getOnlineData(1, true);
    }

    /**
     * The mask returned by request replaces requestActions; onResponse compares the done mask
     * against it.
     */
    private void getOnlineData(int what, boolean isNeedGetLocalData) {
        requestActions = request(RequestEntity.get(what, isNeedGetLocalData, null));
    }


    /**
     * A manual refresh passes false for the local-data flag, while the initial and first-visible
     * loads pass true.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSwipeRefreshLayout.setRefreshing(true);
            getOnlineData(1, false);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while BaseUIOption reports processing.
        if (BaseUIOption.isProcessing())
            return;
        // Header rows come before adapter items, so the header count is subtracted; a tap on a
        // header gives a negative index and is skipped.
        final int i = position - mListView.getHeaderViewsCount();
        if (i >= 0) {
            Object obj = mAdapter.getItem(i);
            if (obj != null) {
                TopActivityBean builder = (TopActivityBean) obj;
                //界面跳转
                Intent it = new Intent(MamiApplication.getApplication(), WebviewActivity.class);
                it.putExtra("ARG_URL", builder.getWap_url());
                it.putExtra("ARG_TITLE", builder.getTitle());
                startActivity(it);
            }
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // A 1003 response still fills the list but is not marked as done, so the spinner keeps
        // turning until a response with another status arrives. For example, if request returned
        // 1, a 1001 response for id 1 makes the done mask 1, which matches, and the refresh stops.
        if (status != 1003)
            requestActionsDone |= what;
        switch (what) {
            case 1:
                // The list is replaced only for id 1 with status 1001 or 1003 and an ArrayList
                // payload; other statuses leave the rows as they are but still count toward
                // completion.
                if (object != null && object instanceof ArrayList && mAdapter != null) {
                    switch (status) {
                        case 1003:
                        case 1001:
                            if (object != null && object instanceof ArrayList) {
                                ArrayList<TopActivityBean> list = (ArrayList<TopActivityBean>) object;
                                mAdapter.refreshList(list);
                            }
                            break;
                    }
                }
                break;
        }
        if (requestActionsDone == requestActions) {
            stopRequest();
            if (null != mSwipeRefreshLayout) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Adapter over the list last passed to refreshList, with one row per TopActivityBean.
     */
    final class ActivitiesListDapter extends BaseAdapter {

        private List<TopActivityBean> mTopActivities = null;
        private LayoutInflater mInflater = null;

        public ActivitiesListDapter() {
            mInflater = LayoutInflater.from(MamiApplication.getApplication());
        }

        /**
         * Invalidates, swaps in the caller's list reference, and then notifies of the change; a
         * null list shows zero rows.
         */
        public synchronized void refreshList(List<TopActivityBean> list) {
            notifyDataSetInvalidated();
            mTopActivities = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTopActivities == null ? 0 : mTopActivities.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end return null, so onItemClick and getView treat them as empty.
            return mTopActivities != null && position < mTopActivities.size() ? mTopActivities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated with their child views cached in a ViewHolder tag, and
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_activities_item, null);
                holder = new ViewHolder();
                holder.ivActivityImage = (ImageView) convertView.findViewById(R.id.tv_activity_image);
                holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
                holder.tvHasJoinedPeople = (TextView) convertView.findViewById(R.id.tv_has_joined_people);
                holder.dividerLine = convertView.findViewById(R.id.divider_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final int count = getCount();
            TopActivityBean item = (TopActivityBean) getItem(position);
            if (item != null) {
                String imgUrl = item.getImg_url();
                loadBannerImageView(imgUrl, holder.ivActivityImage);
                String location = item.getRegion();
                if (!TextUtils.isEmpty(location)) {
                    holder.tvLocation.setText(location);
                    holder.tvLocation.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLocation.setVisibility(View.GONE);
                }
                int joinedPeople = item.getJoin_count();
                // The join count fills the formatted string resource, so the row text depends on
                // that resource's placeholder.
                holder.tvHasJoinedPeople.setText(getResources().getString(R.string.activity_has_joined_people, joinedPeople));
            }
			/*
			 * Judge the position is last to hide the line
			 */
            if (position >= count - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        final class ViewHolder {
            ImageView ivActivityImage;
            TextView tvLocation;
            TextView tvHasJoinedPeople;
            View dividerLine;
        }
    }
}
