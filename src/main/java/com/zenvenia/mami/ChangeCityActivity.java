/*
 * Shows a city picker: an expandable list grouped by the upper-cased first letter of each city's
 * pinyin, a letter sidebar that jumps to a group and briefly shows that letter in a floating
 * window, and a search box that narrows the list. onCreate adds the floating window, wires the
 * views, then loads cities from a JSON asset on a background task, and onResponse can replace the
 * list later. Both paths either build the ContentIndexAdapter or refresh it, and each rebuild
 * writes the letter-to-group map the sidebar reads. Search keeps a stack of filtered lists so that
 * deleting characters steps back to an earlier result. Tapping a city saves its name, posts an
 * event chosen by the caller's EXTRA_FROM value and closes the screen.
 */
package com.zenvenia.mami;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.ActiviedCitiesBean;
import com.zenvenia.mami.dataimpl.beans.CityInfoBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.CityChangedEvent;
import com.zenvenia.mami.events.CityChooseEvent;
import com.zenvenia.mami.trade.address.PlaceBean;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.JsonUtils;
import com.zenvenia.mami.widget.CityLetterListView;
import com.zenvenia.mami.widget.indexableListView.CityNamePinyinSort;
import com.zenvenia.mami.widget.indexableListView.IndexableExpandListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeCityActivity extends BaseActivity implements View.OnClickListener {

    public static final int EXTRA_FROM_MAIN = 1;

    public static final int EXTRA_FROM_PERSONAL_HOME = 2;

    /**
     * Intent extra key read in onCreate; its value decides which event a city tap posts, and a
     * missing extra falls back to 1, the same as EXTRA_FROM_MAIN.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";

    private static final String TAG = "zpf";

    /**
     * With any value other than 1 or 2, a tap saves nothing and posts nothing, but still closes
     * the screen.
     */
    private int from = EXTRA_FROM_MAIN; // 请求页面，1-首页， 2-个人主页

    /**
     * Last saved location, read once in initData and shown in the list header.
     */
    private String mCurrentLocation = null;

    private CityLetterListView mCityLetterListView;

    private IndexableExpandListView mIndexableExpandListView;

    /**
     * 当前位置文本显示消息
     */
    private TextView mCurrentLocationView;

    /**
     * 显示字母的view
     */
    private TextView overlay;

    /**
     * Only written by resetDataSource, through put, and never cleared in this class, so a letter
     * missing from the current list can still map to an index from an earlier list.
     */
    private HashMap<String, Integer> alphaIndexer;// 首字母对应的分组位置

    /**
     * Created on the main thread in initViews; used only to schedule hiding the letter overlay.
     */
    private Handler handler;

    private OverlayThread overlayThread; // 隐藏首字母浮层

    private ContentIndexAdapter mAdapter;

    /**
     * Full unfiltered list; search starts from it when the stack is empty, and clearing the search
     * box restores it.
     */
    private ArrayList<CityInfoBean> mOriginalCitiesList = null;

    /**
     * Each entry is the result of one narrowing step; a null entry marks a typed character that
     * was not filtered because no groups were showing, so a later deletion pops it instead of a
     * real result.
     */
    private Stack<ArrayList<CityInfoBean>> mSearchStack = new Stack<ArrayList<CityInfoBean>>();

    private boolean mReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city);
        // Defaults to 1, so a caller that sets no extra is treated as EXTRA_FROM_MAIN.
        from = getIntent().getIntExtra(EXTRA_FROM, 1);

        initOverlay();
        // initViews must run before initData, which writes into mCurrentLocationView and sets the
        // adapter on the list view found here.
        initViews();
        initData();

    }

    private void initViews() {
        mCityLetterListView = (CityLetterListView) findViewById(R.id.cityLetterListView);
        mCityLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        handler = new Handler();
        alphaIndexer = new HashMap<String, Integer>();
        overlayThread = new OverlayThread();

        mIndexableExpandListView = (IndexableExpandListView) findViewById(R.id.indexableExpandListView);
        // Fast scroll draws on the adapter's SectionIndexer methods.
        mIndexableExpandListView.setFastScrollEnabled(true);
        mIndexableExpandListView.setGroupIndicator(null);//去掉eexpandablelistview自带的箭头

        mIndexableExpandListView.setOnChildClickListener(mChildClickListener);

        EditText searchView = (EditText) findViewById(R.id.et_search_city);
        searchView.addTextChangedListener(mTextWatcher);
        // Inflated without a parent; its location row acts like the back button, see onClick.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.header_view_change_city, null);
        headerView.findViewById(R.id.layout_location).setOnClickListener(this);
        mCurrentLocationView = (TextView) headerView.findViewById(R.id.tv_current_location);
        mIndexableExpandListView.setHeaderDividersEnabled(false);
        // Added here, before initData sets any adapter; older ListView versions accept headers
        // only before setAdapter.
        mIndexableExpandListView.addHeaderView(headerView);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    private void initOverlay() {
        mReady = true;
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.change_city_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // Not focusable and not touchable, so the floating letter never takes touches or key input
        // from the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The view is added straight to the WindowManager and not to the layout, which is why
        // onDestroy has to remove it.
        windowManager.addView(overlay, lp);
    }

    @Override
    protected void onDestroy() {
        // the overlay window goes with the screen
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        // removeView runs before super.onDestroy so the overlay never outlives the activity
        // window.
        super.onDestroy();
    }

    private void initData() {
        // Shown as plain text; a null value leaves the header empty.
        mCurrentLocation = LocalDataPersistence.getLastLocation(this);
        mCurrentLocationView.setText(mCurrentLocation);
        // 加载城市列表数据
        new AsyncTask<Void, Void, ArrayList<CityInfoBean>>() {

            @Override
            protected ArrayList<CityInfoBean> doInBackground(Void... params) {
                //获取json数据文件名
                String placeInfoPath = "CityCode_CN";
                String json = JsonUtils.getJsonFromAssets(MamiApplication.getApplication(), placeInfoPath);
                Gson gson = new Gson();
                //使用Gson解析json数据
                List<PlaceBean> placeBeanList = gson.fromJson(json, new TypeToken<List<PlaceBean>>() {}.getType());

                ArrayList<CityInfoBean> cities = new ArrayList<CityInfoBean>();
                // A null parse result gives an empty list, which onPostExecute then ignores.
                if (placeBeanList != null) {
                    for (PlaceBean placeBean : placeBeanList) {
                        String provinceId = placeBean.getId();
                        if (placeBean.getChild() != null) {
                            for (PlaceBean city : placeBean.getChild()) {
                                String cityPinyin = null;
                                // A province with exactly one child files that child under the
                                // province's pinyin, so its letter comes from the province and not
                                // from the city; with two or more children each city uses its own
                                // pinyin.
                                if (placeBean.getChild().size() == 1) {
                                    cityPinyin = placeBean.getPy();
                                } else {
                                    cityPinyin = city.getPy();
                                }
                                String cityId = city.getId();
                                String cityName = city.getName();
                                CityInfoBean cityInfo = new CityInfoBean(cityId, cityName, cityPinyin, provinceId, 1);
                                // Cities keep file order here; grouping and sorting happen later
                                // in resetDataSource.
                                cities.add(cityInfo);
                            }
                        }
                    }
                }
                return cities;
            };

            @Override
            protected void onPostExecute(ArrayList<CityInfoBean> result) {
                //加载完成
                ChangeCityActivity.this.mOriginalCitiesList = result;
                // The list is stored before this check, so an empty load still makes searchByPy
                // return early; the adapter then stays unset.
                if (result == null || result.isEmpty()) {
                    return;
                }
                // The adapter is built on the first load and refreshed on later ones, so the list
                // view keeps the same adapter object.
                if (mAdapter == null ||
                        mIndexableExpandListView.getAdapter() == null) {
                    mAdapter = new ContentIndexAdapter(result);
                    mIndexableExpandListView.setAdapter(mAdapter);
                } else if (mAdapter != null) {
                    mAdapter.refresh(result);
                }
            }
        }.execute();
    }

    @Override
    protected void onResponse(int requestCode, int resultCode, Object data) {
        // The code is ORed into requestActionsDone before any filtering, so it is recorded even
        // for responses ignored below.
        requestActionsDone |= requestCode;
        // Only request code 8 with result code 1001 and an ActiviedCitiesBean payload replaces the
        // list.
        if (requestCode != 8 ||
                resultCode != 1001 || data == null ||
                !(data instanceof ActiviedCitiesBean)) {
            return;
        }
        ActiviedCitiesBean activiedCitiesBean = (ActiviedCitiesBean) data;
        ArrayList<CityInfoBean> cities = activiedCitiesBean.getLocations();
        // The search base is replaced before the null check, so a null city list also empties it
        // and later searches return early.
        mOriginalCitiesList = cities;
        if (cities == null) {
            return;
        }
        if (mAdapter == null ||
                mIndexableExpandListView.getAdapter() == null) {
            mAdapter = new ContentIndexAdapter(cities);
            mIndexableExpandListView.setAdapter(mAdapter);
        } else if (mAdapter != null) {
            mAdapter.refresh(cities);
        }
    }

    private final ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            // A tap is dropped while BaseUIOption reports work in progress.
            if (BaseUIOption.isProcessing()) {
                return false;
            }
            if (mAdapter == null) { return false; }
            // getChild returns null for a position outside the current groups, and then the tap is
            // not handled.
            CityInfoBean cityInfo = (CityInfoBean) mAdapter.getChild(groupPosition, childPosition);
            if (cityInfo != null) {
                String selectCity = cityInfo.getName();
                if (selectCity != null) {
                    if (from == EXTRA_FROM_MAIN) {
                        LocalDataPersistence.saveLocation(MamiApplication.getApplication(), selectCity);
                        EventBus.getDefault().post(new CityChangedEvent(selectCity));
                    } else if (from == EXTRA_FROM_PERSONAL_HOME) {
                        LocalDataPersistence.saveLocation(MamiApplication.getApplication(), selectCity);
                        EventBus.getDefault().post(new CityChooseEvent(cityInfo));
                    }
                }
                // The screen closes once a city was found, even when its name is null and nothing
                // was saved.
                finish();
                return true;
            }
            return false;
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString() == null || "".equals(s.toString())) {
                // The letter sidebar shows only while the search box is empty.
                mCityLetterListView.setVisibility(View.VISIBLE);
            } else {
                mCityLetterListView.setVisibility(View.GONE);
            }

            if (mAdapter == null || mSearchStack == null) {
                return;
            }
            // count greater than before means characters were added; replacing text with the same
            // or a shorter run takes the deletion branch. Example: typing "b" then "bj" filters
            // the full list and pushes result B, then filters B and pushes result BJ; deleting "j"
            // pops BJ and shows B again.
            if (count > before) {
                // With no groups showing there is nothing to narrow, so a null placeholder keeps
                // the stack depth in step with the typed characters.
                if (mAdapter.getGroupCount() > 0) {
                    ArrayList<CityInfoBean> list = null;
                    if (!mSearchStack.isEmpty()) {
                        list = mSearchStack.peek();
                    } else {
                        list = mOriginalCitiesList;
                    }
                    // searchByPy pushes its own result, but it returns without pushing when the
                    // text or list is empty.
                    mAdapter.searchByPy(list, s.toString());
                } else {
                    mSearchStack.push(null);
                }
            } else {
                ArrayList<CityInfoBean> list = null;
                // An empty box drops every stacked result and shows the full list again.
                if (s.length() == 0) {
                    mSearchStack.clear();
                    list = mOriginalCitiesList;
                } else {
                    if (!mSearchStack.isEmpty()) {
                        mSearchStack.pop();
                    }
                    if (!mSearchStack.isEmpty()) {
                        list = mSearchStack.peek();
                    } else {
                        list = mOriginalCitiesList;
                    }
                }
                // peek can return a null placeholder, in which case the current list stays on
                // screen.
                if (list != null) {
                    mAdapter.refresh(list);
                }
            }
        };

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };

    @Override
    public void onClick(View v) {
        if (BaseUIOption.isProcessing()) {
            return;
        }
        switch (v.getId()) {
        case R.id.layout_location:
            // The location row in the header acts as a back press, leaving the saved location as
            // it is.
            onBackPressed();
            break;
        case R.id.btn_close:
            finish();
            break;
        default:
            break;
        }
    };

    /**
     * Uses find, not matches, so any single character in U+4E00 to U+9FA5 counts: mixed input such
     * as "bei" followed by one such character returns true.
     */
    public boolean isHanzi(String str) {
        String regEx = "[\\u4e00-\\u9fa5]";

        Pattern pat = Pattern.compile(regEx);

        Matcher matcher = pat.matcher(str);

        boolean rs = matcher.find();

        return rs;
    }

    /**
     * 隐藏当前字母浮层
     *
     */
    private class OverlayThread implements Runnable {
        /**
         * Posted with a delay by the letter listener; it uses GONE, while initOverlay starts the
         * view as INVISIBLE.
         */
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * 当选择的改变，调用该类来选择相应的listview的position的选择
     * 
     */
    private class LetterListViewListener implements
            CityLetterListView.OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(final String s) {
            // Only letters that have a group are acted on, and "U" and "V" are always skipped.
            if (alphaIndexer.get(s) != null && !s.equals("U") && !s.equals("V")) {
                int position = alphaIndexer.get(s);
                mIndexableExpandListView.setSelectedGroup(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting a new one restarts the one-second
                // timer, so the letter stays up while the finger keeps moving.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private final class ContentIndexAdapter extends
            BaseExpandableListAdapter implements SectionIndexer {
        private final String TAG = "zpf";

        /**
         * Group order: index i here is group i, and it is also the value alphaIndexer stores for
         * that letter.
         */
        private List<String> mCityKeies = Collections.synchronizedList(new ArrayList<String>());

        /**
         * Keyed by the same letters as mCityKeies; insertion order matches the sorted key order.
         */
        private LinkedHashMap<String, ArrayList<CityInfoBean>> mCitySourceMap = new LinkedHashMap<String, ArrayList<CityInfoBean>>();

        private LayoutInflater mLayoutInflater;

        public ContentIndexAdapter(ArrayList<CityInfoBean> list) {
            mLayoutInflater = (LayoutInflater) MamiApplication.getApplication()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resetDataSource(list);
        }

        /**
         * Rebuilds both structures from scratch: groups cities by the first letter of their
         * pinyin, sorts the letters, then removes duplicate letters and refreshes alphaIndexer.
         */
        private synchronized void resetDataSource(ArrayList<CityInfoBean> list) {
            if (mCitySourceMap == null) {
                mCitySourceMap = new LinkedHashMap<String, ArrayList<CityInfoBean>>();
            }
            mCitySourceMap.clear();
            Map<String, ArrayList<CityInfoBean>> cityListMap = new HashMap<String, ArrayList<CityInfoBean>>();

            ArrayList<String> keies = new ArrayList<String>();
            //两个for 第一个for将list中内容放到cityListMap中 再将cityListMap按拼音排序生成mCitySourceMap
            //第二个for是给mCitySourceMap减重
            for (CityInfoBean cityInfo : list) {
                String pinyin = cityInfo.getPy();
                if (pinyin != null && pinyin.length() > 0) {
                    // Example: pinyin "beijing" gives key "B"; cities with null or empty pinyin
                    // are dropped and appear in no group.
                    String key = String.valueOf(pinyin.toUpperCase().charAt(0));
                    // One entry per city, so duplicates are expected here; the loop below removes
                    // them.
                    keies.add(key);
                    if (cityListMap.containsKey(key)) {
                        cityListMap.get(key).add(cityInfo);
                    } else {
                        ArrayList<CityInfoBean> value = new ArrayList<CityInfoBean>();
                        value.add(cityInfo);
                        cityListMap.put(key, value);
                    }
                }
            }

            // CityNamePinyinSort alone decides the group order.
            Collections.sort(keies, new CityNamePinyinSort());
            if (mCityKeies == null) {
                mCityKeies = Collections.synchronizedList(new ArrayList<String>());
            } else {
                mCityKeies.clear();
            }

            //对key进行重复性过滤 因为keys会有重复的情况，map中key不允许重复
            for (String key : keies) {
                if (cityListMap.containsKey(key) && !mCityKeies.contains(key)) {
                    mCityKeies.add(key);
                }
                //控制数据排列顺序
                mCitySourceMap.put(key, cityListMap.get(key));
            }

            // Example: keys [A, B, C] map A to 0, B to 1 and C to 2 for the letter sidebar.
            for (int i = 0; i < mCityKeies.size(); i++) {
                alphaIndexer.put(mCityKeies.get(i), i);
            }
            cityListMap.clear();

            // During the first build mAdapter is still null, because the constructor finishes
            // before the assignment, so only later refreshes update the indexer sections.
            if (mIndexableExpandListView != null &&
                    mAdapter != null) {
                mIndexableExpandListView.updateIndexerSections(mAdapter);
            }
        }

        /**
         * The data set is invalidated before the rebuild and reported changed after it; a null
         * list leaves everything as it was.
         */
        public synchronized void refresh(ArrayList<CityInfoBean> list) {
            if (list != null) {
                notifyDataSetInvalidated();
                resetDataSource(list);
                notifyDataSetChanged();
            }
        }

        /**
         * 拼音搜索
         * 中文和拼音搜索分开处理
         * @param list
         * @param key
         */
        public synchronized void searchByPy(ArrayList<CityInfoBean> list, String key) {
            // Returns without pushing anything, so the search stack keeps its depth unchanged in
            // these cases.
            if (mOriginalCitiesList == null ||
                    mOriginalCitiesList.isEmpty() || list == null ||
                    list.isEmpty() || TextUtils.isEmpty(key)) {
                return;
            }
            if (isHanzi(key)) {
                // The clone is a shallow copy, so removing entries leaves the caller's list and
                // the stacked results unchanged.
                ArrayList<CityInfoBean> copylist = (ArrayList<CityInfoBean>) list.clone();
                Iterator<CityInfoBean> iterator = copylist.iterator();
                while (iterator.hasNext()) {
                    CityInfoBean cityInfo = iterator.next();
                    String name = cityInfo.getName();
                    if (!TextUtils.isEmpty(name)) {
                        // A name must contain the typed characters as one substring.
                        if (!name.contains(key)) {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                }
                if (mSearchStack != null) {
                    mSearchStack.push(copylist);
                }
                refresh(copylist);
            } else {
                // The pinyin branch keeps a city when the first letters match and every key letter
                // is found in order. Example: key "bj" with pinyin "beijing" finds 'b' at 0 and
                // 'j' at 3, count 2, so the city is kept.
                key = key.toLowerCase();
                ArrayList<CityInfoBean> copylist = (ArrayList<CityInfoBean>) list.clone();
                Iterator<CityInfoBean> iterator = copylist.iterator();
                while (iterator.hasNext()) {
                    CityInfoBean cityInfo = iterator.next();
                    String pinyin = cityInfo.getPy();
                    if (!TextUtils.isEmpty(pinyin)) {
                        pinyin = pinyin.toLowerCase();
                        char com = pinyin.charAt(0);
                        char[] keychars = key.toCharArray();
                        if (com != keychars[0]) {
                            iterator.remove();
                        } else {
                            int index = -1;
                            int count = 0;
                            for (char c : keychars) {
                                // The search restarts at the previous match position, not after
                                // it, so a repeated key letter can match the same character again;
                                // a miss sets index to -1, which indexOf treats as 0.
                                index = pinyin.indexOf(c, index);
                                if (index > -1) {
                                    count++;
                                }
                            }
                            // Any letter that was not found makes the count smaller than the key
                            // length, and the city is removed.
                            if (count < key.length()) {
                                iterator.remove();
                            }
                        }
                    } else {
                        iterator.remove();
                    }
                }
                if (mSearchStack != null) {
                    mSearchStack.push(copylist);
                }
                refresh(copylist);
            }
        }

        @Override
        public int getGroupCount() {
            // Reads the map size, which equals the number of distinct keys in mCityKeies.
            return mCitySourceMap == null ? 0 : mCitySourceMap.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Out-of-range groups and an empty map report no children instead of throwing.
            if (mCityKeies == null || groupPosition >= mCityKeies.size()  ||
                    mCitySourceMap == null || mCitySourceMap.isEmpty()) {
                return 0;
            }
            String key = mCityKeies.get(groupPosition);
            if (key != null && mCitySourceMap.containsKey(key)) {
                ArrayList<CityInfoBean> list = mCitySourceMap.get(key);
                return list == null ? 0 : list.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (mCityKeies == null || groupPosition >= mCityKeies.size()) {
                return null;
            }
            String key = mCityKeies.get(groupPosition);
            if (mCitySourceMap != null && mCitySourceMap.containsKey(key)) {
                return mCitySourceMap.get(key);
            }
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (mCityKeies == null || groupPosition >= mCityKeies.size()) {
                return null;
            }
            String key = mCityKeies.get(groupPosition);
            if (mCitySourceMap != null && mCitySourceMap.containsKey(key)) {
                ArrayList<CityInfoBean> list = mCitySourceMap.get(key);
                if (childPosition >= 0 && childPosition < list.size()) {
                    return list.get(childPosition);
                } else {
                    return null;
                }
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so the list does not keep ids
            // across refreshes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public int getChildTypeCount() {
            return 1;
        }

        @Override
        public int getGroupTypeCount() {
            return 1;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            // Group and child rows share the ViewHolder type; each keeps the one TextView found at
            // inflate time.
            ViewHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.list_item_change_city_group, null);
                groupHolder.textView = (TextView) convertView
                        .findViewById(R.id.tv_city_py_first);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (ViewHolder) convertView.getTag();
            }
            if (mCityKeies == null) {
                Debug.w(TAG, "eror getGroupView at groupPosition " + groupPosition);
            } else {
                // Expanding each group as it is drawn keeps every group open, so the list reads as
                // a flat letter-indexed list.
                String pinyin = mCityKeies.get(groupPosition);
                groupHolder.textView.setText(pinyin);
                //expand
                mIndexableExpandListView.expandGroup(groupPosition);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.list_item_change_city_child, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView
                        .findViewById(R.id.tv_city_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Goes through getChild, so an out-of-range position logs a warning and leaves the
            // recycled row's old text.
            CityInfoBean cityInfo = (CityInfoBean) getChild(groupPosition, childPosition);
            if (cityInfo != null) {
                String cityName = cityInfo.getName();
                holder.textView.setText(cityName);
            } else {
                Debug.w(TAG, "error getChildView(" +groupPosition+ ","+childPosition+") ! cityInfo is null ");
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            //所有都可点击
            return true;
        }

        final class ViewHolder {
            TextView textView;
        }

        /* ************** implements SectionIndexer *******************************/
        @Override
        public Object[] getSections() {
            if (mCityKeies == null) {
                Debug.e(TAG, "getSections -> mCityKeies is null?" + (mCityKeies == null));
                return new String[] {};
            }
            String[] keies = new String[mCityKeies.size()];
            for (int cur = 0, count = mCityKeies.size(); cur < count; cur++) {
                keies[cur] = mCityKeies.get(cur);
            }
            return keies;
        }

        @Override
        public int getPositionForSection(int groupPosition) {
            return mIndexableExpandListView == null ? 0 :
                mIndexableExpandListView.getFlatListPosition(ExpandableListView
                    .getPackedPositionForGroup(groupPosition));
        }

        @Override
        public int getSectionForPosition(int position) {
            return mIndexableExpandListView == null ? 0 :
                    ExpandableListView.getPackedPositionGroup(mIndexableExpandListView
                        .getExpandableListPosition(position));
        }
    }

}
