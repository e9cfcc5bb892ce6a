/*
 * Lets the user drill down from province to city to area and returns the chosen place to the
 * caller as the activity result. A background task loads the province list and pushes it as the
 * first level of dataStack. Each tap on an item with children pushes that child list and shows it,
 * and the back key pops a level and shows the new top. mSelectedProvince and mSelectedCity
 * remember the path taken, so onResultFinish can put every chosen level into the result extras
 * once a leaf is reached.
 */
package com.zenvenia.mami.fragment.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.fragment.user.CityUtil;
import com.zenvenia.mami.fragment.user.Place;
import com.zenvenia.mami.utils.BaseUIOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 改变位置 activity. 提供1,2,3级导航到城市的选择<br>
 * 使用静态的字符串{@link #EXTRA_CURRENT_INFO}传入当前定位信息, 显示在列表头部. 
 * 选中城市后的回调信息将使用字符串<br>
 * 参考:
 * {@link #EXTRA_PROVINCE}<br>
 * {@link #EXTRA_CITY}<br>
 * {@link #EXTRA_AREA}
 */
public final class ChinaCitiesListActivity extends BaseActivity implements View.OnClickListener {

    /**
	 * 当前定位信息, 显示在列表头部.
	 */
    public static final String EXTRA_CURRENT_INFO = "EXTRA_CURRENT_INFO";

    /**
     * 选择的省份, 类型 {@link com.zenvenia.mami.fragment.user.Place.Province}<br>
     */
    public static final String EXTRA_PROVINCE = "EXTRA_PROVINCE";

    /**
     * 选择的城市, 类型 {@link com.zenvenia.mami.fragment.user.Place.City}<br>
     */
    public static final String EXTRA_CITY = "EXTRA_CITY";

    /**
     * 选择的区域, 类型 {@link com.zenvenia.mami.fragment.user.Place.Area}<br>
     */
    public static final String EXTRA_AREA = "EXTRA_AREA";

    /**
     * Always shows the list on top of dataStack, because every push and every pop is followed by
     * refreshList with that same list.
     */
    private CitiesListAdapter mAdapter;
    private ListView mListView;

    /**
     * Set by earlier taps so that a later city or area pick can report the whole path; choosing
     * again after going back simply overwrites them.
     */
    private Place.Province mSelectedProvince;
    private Place.City mSelectedCity;

    /**
     * One entry per navigation level: the province list at the bottom, then the tapped province's
     * city list, then the tapped city's area list, so its size is the current depth (at most 3).
     */
    @SuppressWarnings("rawtypes")
	private final Stack<List<? extends Object>> dataStack = new Stack<List<? extends Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_cities);
        initViews();
    }

    /**
     * Wires the header, the close button and the list, then starts the async load; the list stays
     * empty until that task's onPostExecute gives the provinces to the adapter.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        View btnClose = findViewById(R.id.btn_close);
        mListView = (ListView) findViewById(R.id.cities_list_view);

        //头部显示定位信息
        @SuppressLint("InflateParams")
        View mHeaderView = View.inflate(getApplicationContext(),
                                        R.layout.layout_china_cities_header_view, null);
        TextView tvCurrentLocation = (TextView) mHeaderView.findViewById(R.id.tv_current_location);
        String currentLocation = getIntent().getStringExtra(EXTRA_CURRENT_INFO);
        // When the caller passed no location, the header keeps whatever text its layout defines.
        if (currentLocation != null) {
            tvCurrentLocation.setText(currentLocation);
        }
        // The header becomes list row 0, which is why the click listener subtracts
        // getHeaderViewsCount before indexing the adapter.
        mListView.addHeaderView(mHeaderView);

        btnClose.setOnClickListener(this);
        mAdapter = new CitiesListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        new AsynLoadCitiesTask().execute();
    }

    /**
     * Puts only the non-null levels into the result, so a province with no cities returns just
     * EXTRA_PROVINCE and a city with no areas returns no EXTRA_AREA; each Place object is stored
     * as a Serializable.
     */
    private void onResultFinish(Place.Province selectedProvince,
                                Place.City selectedCity, Place.Area selectedArea) {
        if (dataStack != null) {
            dataStack.clear();
        }
        Bundle bundle = new Bundle();
        if (selectedProvince != null) {
            bundle.putSerializable(EXTRA_PROVINCE, selectedProvince);
        }
        if (selectedCity != null) {
            bundle.putSerializable(EXTRA_CITY, selectedCity);
        }
        if (selectedArea != null) {
            bundle.putSerializable(EXTRA_AREA, selectedArea);
        }
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps up one level while more than the province list is on the stack: with
            // cities showing (size 2) the pop leaves size 1 and the provinces reappear, while with
            // only provinces (size 1) or before loading has pushed anything (size 0) the activity
            // closes.
            if (dataStack != null && dataStack.size() > 1 && mAdapter != null) {
                if (!dataStack.isEmpty())
                    dataStack.pop();
                if (!dataStack.isEmpty())
                    mAdapter.refreshList(dataStack.peek());
                else
                    finish();
            } else {
            	finish();
            }
            // Returning true marks the back key as handled, so only the navigation above runs for
            // it.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!BaseUIOption.isProcessing()) {
            switch (v.getId()) {
                case R.id.btn_close:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decides per tapped item whether to descend or finish: a province or city with a non-empty
     * child list pushes that list and shows it, while one whose child list is null or empty, or
     * any area, ends the activity with the path chosen so far.
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @SuppressLint("DefaultLocale")
		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (BaseUIOption.isProcessing())
                return;
            if (mAdapter != null && mListView != null) {
                // A tap on the header gives a negative index once the header offset is removed and
                // is ignored; with one header, row 0 becomes -1.
                position -= mListView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                Object object = mAdapter.getItem(position);
                if (object instanceof Place.Province) {
                    Place.Province province = (Place.Province) object;
                    mSelectedProvince = province;
                    ArrayList<Place.City> cityArrayList = province.cityArrayList;
                    if (cityArrayList != null && !cityArrayList.isEmpty()) {
                        dataStack.push(cityArrayList);
                        mAdapter.refreshList(cityArrayList);
                    } else {
                        onResultFinish(province, null, null);
                    }
                } else if (object instanceof Place.City) {
                    Place.City city = (Place.City) object;
                    mSelectedCity = city;
                    ArrayList<Place.Area> areas = city.areasArrayList;
                    if (areas != null && !areas.isEmpty()) {
                        dataStack.push(areas);
                        mAdapter.refreshList(areas);
                    } else {
                        // The province comes from the earlier tap stored in mSelectedProvince.
                        onResultFinish(mSelectedProvince, city, null);
                    }
                } else if (object instanceof Place.Area) {
                    Place.Area area = (Place.Area) object;
                    onResultFinish(mSelectedProvince, mSelectedCity, area);
                }
            }
        }
    };

    /**
     * This screen sends no requests, so responses delivered through BaseActivity are ignored.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {

    }

    /**
     * Shows the names of one level at a time; its items may be provinces, cities or areas and are
     * told apart by their type.
     */
    final class CitiesListAdapter extends BaseAdapter {

        @SuppressWarnings("rawtypes")
		private List<? extends Object> dataList = null;
        private LayoutInflater mLayoutInflater = null;

        public CitiesListAdapter() {
            mLayoutInflater = LayoutInflater.from(getApplicationContext());
        }

        @SuppressWarnings("rawtypes")
		public synchronized void refreshList(List<? extends Object> data) {
            notifyDataSetInvalidated();
            dataList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end yield null instead of throwing.
            return (dataList != null && position < dataList.size()) ?
                    dataList.get(position) : null;
        }

        /**
         * Picks the name field by item type; any other item, including null from an out-of-range
         * position, gives null, which setText shows as empty text.
         */
        public String getItemName(int position) {
            Object chosenObject = getItem(position);
            if (chosenObject instanceof Place.Province) {
                Place.Province chosenProvince = (Place.Province) chosenObject;
                return chosenProvince == null ? null : chosenProvince.name;
            } else if (chosenObject instanceof Place.City) {
                Place.City chosenCity = (Place.City) chosenObject;
                return chosenCity == null ? null : chosenCity.name;
            } else if (chosenObject instanceof Place.Area) {
                Place.Area chosenArea = (Place.Area) chosenObject;
                return chosenArea == null ? null : chosenArea.name;
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // New rows are inflated once and later reused through the ViewHolder tag, so the
            // TextView lookup only happens for fresh rows.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_item_change_city_child, parent,
                                                      false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_city_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(getItemName(position));
            return convertView;
        }

        final class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Loads the whole place tree off the main thread while a processing dialog is shown.
     */
    private final class AsynLoadCitiesTask extends AsyncTask<Void, Void, List<Place.Province>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProcessingDialog();
        }

        @Override
        protected List<Place.Province> doInBackground(Void... params) {
            List<Place.Province> list = CityUtil.loadPlace(getApplicationContext());
            // The province list is pushed under the stack's lock on the background thread, so it
            // is already the bottom level when onPostExecute shows it.
            synchronized (dataStack) {
                dataStack.push(list);
                return list;
            }
        }

        @Override
        protected void onPostExecute(List<Place.Province> list) {
            super.onPostExecute(list);
            if (mAdapter != null) {
                mAdapter.refreshList(list);
            }
            // The dialog closes even when the adapter is missing.
            closeProcessingDialog();
        }
    }
}
