/*
 * Shows a full-screen drop-down popup holding one list of search filter choices, whose content
 * depends on the type given to the constructor: cities of the current province, product
 * categories, or sort orders. show() asks the OnPopupListener for the data, fills the first
 * ListView through the inner adapter with a preselected row, then plays an entry animation on the
 * central panel. A row click marks the row, reports the choice to the listener and, after a short
 * delay, dismissPop() plays an exit animation and closes the window, which in turn fires
 * onPopDismiss. The listener must be set before show() for the city and category types, because
 * their setup calls it without a null check.
 */
package com.zenvenia.mami.search.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.ProductTypeBean;
import com.zenvenia.mami.fragment.user.Place;
import com.zenvenia.mami.utils.DensityUtil;
import com.zenvenia.mami.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 搜索商品时的-条件选择popupwindow
 */
public class SearchCondictionPopup extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener{

    /**
     * 城市选择
     */
    public static final int TYPE_CONDITION_AREA = 1;

    /**
     * 品类选择
     */
    public static final int TYPE_CONDITION_CATEGORY = 2;

    /**
     * 排序选择
     */
    public static final int TYPE_CONDITION_SORT = 3;

    /**
     * Marks that no row matched the default selection; the setup methods replace it with the last
     * row index before use.
     */
    public static final int INVALID_AREA_POS = -1;
    /**
     * Delay in milliseconds between a row click and dismissPop(), which leaves the newly
     * highlighted row on screen for that long before the exit animation starts.
     */
    public static final long TIME_DISMISS_DELY_POP = 200;
    /**
     * Row index preselected in the first-level list; recomputed on each show() for the city and
     * category types.
     */
    private int mFirstPos;
    private int mSecondPos;
    private int mThirdPos;
    private OnPopupListener listener;
    /**
     * Province returned by the listener on the last city-type show(); the city click listener
     * reads its cities by row index.
     */
    private Place.Province placeProvince;
    /**
     * City whose areas the area click listener reads by row index; getAreasData builds row labels
     * from the same list.
     */
    private Place.City placeCity;

    /**
     * Category labels from the listener, kept so the click listener can map a row index back to
     * its label.
     */
    private ArrayList<String> productTypes;
    private ArrayList<ProductTypeBean> productTypeBeans;

    private ListView mFirstLev, mSecondLev;
    private ViewGroup mCenterContent;
    private int popType;
    /**
     * Screen size is read once when the popup is created; capped list widths use it.
     */
    private int screenWidth = DeviceUtils.getScreenWidth(MamiApplication.getApplication());
    private int screenHeight = DeviceUtils.getScreenHeight(MamiApplication.getApplication());

    //品类选择的ListView点击事件
    private AdapterView.OnItemClickListener mCategoryClickLister = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the clicked row, reports the category at that index, then schedules the
            // delayed close. An index outside productTypes falls back to the first category, e.g.
            // position 7 with five types reports productTypes.get(0).
            ListViewAdapter adapter = (ListViewAdapter) parent.getAdapter();
            if (adapter != null) {
                adapter.setListItemChoose(position);
                if (listener != null && productTypes != null) {
                    if(position >= 0 && position < productTypes.size()) {
                        String type = productTypes.get(position);
                        listener.onProductCategoryChoose(type);
                    }else{
                        listener.onProductCategoryChoose(productTypes.get(0));
                    }
                }
                // The close is posted instead of run at once, so dismissPop() starts only after
                // TIME_DISMISS_DELY_POP ms with the chosen row already drawn as selected.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPop();
                    }
                }, TIME_DISMISS_DELY_POP);
            }
        }
    };

    //区域选择点击事件
    private AdapterView.OnItemClickListener mProviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Area rows map to placeCity.areasArrayList by index. A row past the end, such as the
            // extra "所有区域" label that getAreasData appends at index n for n areas, reports the
            // whole city's name and id instead.
            ListViewAdapter adapter = (ListViewAdapter) parent.getAdapter();
            if (adapter != null) {
                adapter.setListItemChoose(position);
                if (listener != null && placeCity != null) {
                    List<Place.Area> areas = placeCity.areasArrayList;
                    if(position >= 0 && position < areas.size()) {
                        Place.Area area = areas.get(position);
                        String areaId = "" + area.id;
                        String choice = area.name;
                        listener.onAreaChooice(choice,areaId);
                    }else {
                        listener.onAreaChooice(placeCity.name, "" + placeCity.id);
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPop();
                    }
                }, TIME_DISMISS_DELY_POP);
            }
        }
    };

    /**
     * City rows map to placeProvince.cityArrayList by index; an out-of-range row reports the
     * province's own name and id. For example, with three cities row 1 reports cities.get(1),
     * while row 3 would report the province.
     */
    private AdapterView.OnItemClickListener mCityClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListViewAdapter adapter = (ListViewAdapter) parent.getAdapter();
            if (adapter != null) {
                adapter.setListItemChoose(position);
                if (listener != null && placeProvince != null) {
                    List<Place.City> cities = placeProvince.cityArrayList;
                    if(position >= 0 && position < cities.size()) {
                        Place.City city = cities.get(position);
                        String cityId = "" + city.id;
                        String cityName = city.name;
                        listener.onAreaChooice(cityName,cityId);
                    }else{
                        listener.onAreaChooice(placeProvince.name,""+placeProvince.id);
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPop();
                    }
                }, TIME_DISMISS_DELY_POP);
            }
        }
    };

    /**
     * Created with the constructing thread's Looper; every delayed close is posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Parallel arrays for the sort type: index i of the Chinese array is the label shown, index i
     * of the English array is the key reported and matched against the default selection. Both are
     * loaded only when the type is TYPE_CONDITION_SORT.
     */
    private String[] mSortArrayChinese;
    private String[] mSortArrayEnglist;

    public SearchCondictionPopup(Context context, int type) {
        super(context);
        // PopupWindow needs a background drawable to react to the back key on older platform
        // versions; being focusable lets the window receive that key.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        this.popType = type;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_search_condiction, null);
        // The two translucent areas around the panel close the popup through onClick, since the
        // window fills the screen and outside touches are switched off.
        contentView.findViewById(R.id.alpha_view1).setOnClickListener(this);
        contentView.findViewById(R.id.alpha_view2).setOnClickListener(this);
        mFirstLev = (ListView) contentView.findViewById(R.id.lv_first_lev);
        mSecondLev = (ListView) contentView.findViewById(R.id.lv_second_lev);
        mCenterContent = (ViewGroup) contentView.findViewById(R.id.llayout_condition);
        mFirstLev.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSecondLev.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(contentView);
        // The window itself covers the full screen, so only mCenterContent is animated in and out.
        int height = DeviceUtils.getScreenHeight(MamiApplication.getApplication());
        int width = DeviceUtils.getScreenWidth(MamiApplication.getApplication());
        setWidth(width);
        setHeight(height);
        setOnDismissListener(this);

        // Sort labels and keys are loaded only for the sort type, and dealWithConditionSort reads
        // both arrays.
        if (popType == TYPE_CONDITION_SORT) {
            Resources resources = MamiApplication.getApplication().getResources();
            mSortArrayChinese = resources.getStringArray(R.array.sort_items_chinese);
            mSortArrayEnglist = resources.getStringArray(R.array.sort_items_english);
        }
    }

    public void setPopupListener(OnPopupListener popupListener) {
        this.listener = popupListener;
    }

    private int dp2Dx(int dp) {
        return DensityUtil.dip2px(MamiApplication.getApplication(), dp);
    }

    /**
     * Fills the list for the popup's type, preselecting defaultSelect when it matches, then
     * displays and animates. A type other than the three constants shows the window without
     * filling the list.
     */
    public void show(View anchorView, String defaultSelect) {
        if (listener != null) {
            listener.onPopShow(popType);
        }
        if (popType == TYPE_CONDITION_CATEGORY) {
            dealWithProductCategory(defaultSelect);
        } else if (popType == TYPE_CONDITION_SORT) {
            dealWithConditionSort(defaultSelect);
        } else if (popType == TYPE_CONDITION_AREA) {
            dealWithConditionCity(defaultSelect);
        }
        // showAsDropDown places the window at the anchor's bottom edge; a y offset of minus the
        // anchor height moves it up to the anchor's top edge, so the popup covers the anchor.
        showAsDropDown(anchorView, 0, -anchorView.getHeight());
        Animation animation = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.search_pop_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is made visible only when the entry animation ends; dismissPop() sets
                // it to GONE before the exit animation.
                mCenterContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCenterContent.startAnimation(animation);
    }

    /**
     * 城市筛选
     */
    private void dealWithConditionCity(String defaultSelect) {
        // Nothing is shown if the listener returns no province. The default is matched by exact
        // city name; with no match the last city is preselected, e.g. four cities and no match
        // give mFirstPos 3. An empty city list leaves mFirstPos at -1, so no row is marked.
        placeProvince = listener.getCurrentProvincePlace();
        if (placeProvince != null) {
            mFirstPos = INVALID_AREA_POS;
            ArrayList<String> cityNameList = getCitiesData();
            if (!TextUtils.isEmpty(defaultSelect)) {
                for (int i = 0; i < cityNameList.size(); i++) {
                    String cityName = cityNameList.get(i);
                    if (cityName != null && cityName.equals(defaultSelect)) {
                        mFirstPos = i;
                        break;
                    }
                }
            }
            if (mFirstPos == INVALID_AREA_POS) {
                mFirstPos = cityNameList.size() - 1;
            }
            final ListViewAdapter adapter = getFirstLevAdapter();
            adapter.setDividerEnable(true);
            // Only the chosen row shows this right-hand drawable; the padding dimension is
            // resolved to pixels and truncated to int.
            adapter.setDrawableRightTextView(R.mipmap.ic_current_area, (int) MamiApplication.getApplication().getResources().getDimension(R.dimen.search_condition_area_drawable_padding));
            adapter.setListItemChoose(mFirstPos);
            mFirstLev.setAdapter(adapter);
            // Height is capped by getListViewHeight, so a long list scrolls inside that cap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, getListViewHeight(cityNameList.size()));
            mFirstLev.setLayoutParams(params);
            mFirstLev.setOnItemClickListener(mCityClickListener);
            // The labels are assigned last; setListItemChoose above already stored the index,
            // which getView applies when the rows are drawn.
            adapter.notifyDataSetChanged(cityNameList);
        }
    }

    /**
     * 品类筛选
     *
     * @param productCategory
     */
    private void dealWithProductCategory(String productCategory) {
        // Matches productCategory with equals against each label; if several match, the last wins
        // because the loop does not break. With no match the last label is preselected.
        productTypes = listener.getCategoryList();
        mFirstPos = INVALID_AREA_POS;

        if (productTypes != null) {

            for(int i = 0; i < productTypes.size(); i++){
                String type = productTypes.get(i);
                if(type.equals(productCategory)){
                    mFirstPos = i;
                }
            }
        }
        if(mFirstPos == INVALID_AREA_POS) {
            mFirstPos = productTypes.size() -1;
        }

        final ListViewAdapter adapter = getFirstLevAdapter();
        adapter.setDividerEnable(true);
        adapter.setListItemChoose(mFirstPos);
        mFirstLev.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, getListViewHeight(productTypes.size()));
        mFirstLev.setLayoutParams(params);
        mFirstLev.setOnItemClickListener(mCategoryClickLister);
        adapter.notifyDataSetChanged(productTypes);
    }

    /**
     * Returns the list height in pixels: item count times the item dimension, capped at the
     * maximum dimension. For example, with a 45px item and a 300px cap, 4 items give 180 and 10
     * items give 450, cut to 300; fractions are truncated by the int cast.
     */
    private int getListViewHeight(int itemLen) {
        float itemHeight = MamiApplication.getApplication().getResources().getDimension(R.dimen.search_condition_item);
        float maxHeight = MamiApplication.getApplication().getResources().getDimension(R.dimen.search_condition_pop_max_height);
        float totalHeight = itemLen * itemHeight;
        return totalHeight < maxHeight ? (int)totalHeight : (int)maxHeight;
    }

    /**
     * 排序筛选
     */
    private void dealWithConditionSort(String defaultSelect) {
        // Row 0 is marked first, then replaced by the row whose English key equals defaultSelect,
        // if there is one.
        final ListViewAdapter adapter = getThirdAdapter();
        mFirstLev.setAdapter(adapter);
        adapter.setListItemChoose(0);
        // Unlike the other types, the sort list takes full width and wraps its content with no
        // height cap.
        mFirstLev.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFirstLev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setListItemChoose(position);
                // The position is checked only against the English array, so the Chinese array
                // must be at least as long for its lookup to stay in range.
                if (listener != null && position >= 0 && position < mSortArrayEnglist.length) {
                    String choice = mSortArrayEnglist[position];
                    listener.onSortChooice(choice, mSortArrayChinese[position]);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPop();
                    }
                }, TIME_DISMISS_DELY_POP);
            }
        });
        // The Chinese labels are copied into an ArrayList because the adapter takes one; the
        // English keys are not displayed.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(mSortArrayChinese));

        if(!TextUtils.isEmpty(defaultSelect) && mSortArrayEnglist != null){

            for(int i = 0; i < mSortArrayEnglist.length; i++){
                String select = mSortArrayEnglist[i];
                if(select.equals(defaultSelect)){
                    adapter.setListItemChoose(i);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged(list);
    }

    /**
     * Builds area labels for placeCity in list order and always appends "所有区域" last, so n areas
     * give n+1 rows; a null city or area list gives only that one row.
     */
    private ArrayList<String> getAreasData() {
        ArrayList<String> arealist = new ArrayList<>();
        if (placeCity != null) {
            List<Place.Area> listArea = placeCity.areasArrayList;
            if (listArea != null) {
                for (int i = 0; i < listArea.size(); i++) {
                    String areaName = listArea.get(i).name;
                    arealist.add(areaName);
                }
            }
        }
        arealist.add("所有区域");
        return arealist;
    }

    /**
     * Returns the names of placeProvince's cities in order, or an empty list when the province or
     * its city list is null; unlike getAreasData it adds no catch-all row.
     */
    private ArrayList<String> getCitiesData() {
        ArrayList<String> cityList = new ArrayList<>();
        if (placeProvince != null) {
            List<Place.City> list = placeProvince.cityArrayList;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String cityName = list.get(i).name;
                    cityList.add(cityName);
                }
            }
        }
        return cityList;
    }

    /**
     * Same as getCitiesData but for the given province; a null province yields an empty list, and
     * a non-null province must have a non-null cityArrayList.
     */
    private ArrayList<String> getCityListData(Place.Province province) {
        ArrayList<String> cityList = new ArrayList<>();
        if (province != null) {
            ArrayList<Place.City> citys = province.cityArrayList;
            for (int i = 0; i < citys.size(); i++) {
                cityList.add(citys.get(i).name);
            }
        }
        return cityList;
    }

    /**
     * Area names of the given city in order; a null city yields an empty list, and a non-null city
     * must have a non-null areasArrayList.
     */
    private ArrayList<String> getAreaListData(Place.City city) {
        ArrayList<String> areaList = new ArrayList<>();
        if (city != null) {
            ArrayList<Place.Area> areas = city.areasArrayList;
            for (int i = 0; i < areas.size(); i++) {
                areaList.add(areas.get(i).name);
            }
        }
        return areaList;
    }

    /**
     * Adapter for first-level lists: dividers on, with selected and unselected background colours
     * taken from resources.
     */
    public ListViewAdapter getFirstLevAdapter() {
        ListViewAdapter firstAdapter = new ListViewAdapter();
        firstAdapter.setDividerEnable(true);
        firstAdapter.setSelectedColor(MamiApplication.getApplication().getResources().getColor(R.color.colorFF9AA0));
        firstAdapter.setUnSelectColor(MamiApplication.getApplication().getResources().getColor(R.color.coloreeeeee));
        return firstAdapter;
    }

    /**
     * Same setup as getFirstLevAdapter with its own pair of selected and unselected background
     * colours.
     */
    public ListViewAdapter getSecondLevAdapter() {
        ListViewAdapter secondAdapter = new ListViewAdapter();
        secondAdapter.setDividerEnable(true);
        secondAdapter.setSelectedColor(MamiApplication.getApplication().getResources().getColor(R.color.white));
        secondAdapter.setUnSelectColor(MamiApplication.getApplication().getResources().getColor(R.color.colordddddd));
        return secondAdapter;
    }

    /**
     * Both background colours are white, so sort rows differ only through the selected state of
     * text and divider.
     */
    public ListViewAdapter getThirdAdapter() {
        ListViewAdapter thirdAdapter = new ListViewAdapter();
        thirdAdapter.setDividerEnable(true);
        thirdAdapter.setSelectedColor(MamiApplication.getApplication().getResources().getColor(R.color.white));
        thirdAdapter.setUnSelectColor(MamiApplication.getApplication().getResources().getColor(R.color.white));
        return thirdAdapter;
    }


    /**
     * Single-column adapter of text labels. itemChoose drives the selected state of text and
     * divider and which row gets the right drawable, while itemSelected drives the row background
     * colour; each selection setter calls notifyDataSetChanged so visible rows are redrawn.
     */
    private final class ListViewAdapter extends BaseAdapter {

        private ArrayList<String> mConditionList = new ArrayList<>();

        private boolean dividerEnable = false;
        /**
         * -1 matches no position, so while it holds every row uses the unselected colour.
         */
        private int itemSelected = -1;

        private int itemChoose = -1;
        private int mItemBgSelector = -1;
        private int mItemSelectedColor = -1;
        private int mItemUnSelectedColor = -1;
        /**
         * -1 means no right drawable; getView then leaves the row's compound drawables as they
         * are.
         */
        private int mDrawableRightRes = -1;
        private int mDrawablePadding = 0;


        public void setDividerEnable(boolean dividerEnable) {
            this.dividerEnable = dividerEnable;
        }

        public void setDrawableRightTextView(int drawableRes, int drawablePadding) {
            this.mDrawableRightRes = drawableRes;
            this.mDrawablePadding = drawablePadding;
        }

        public void setBgItemSelector(int bgItemSelector) {
            this.mItemBgSelector = bgItemSelector;
        }

        public void setSelectedColor(int itemSelectedColor) {
            this.mItemSelectedColor = itemSelectedColor;
        }

        public void setUnSelectColor(int itemUnSelectedColor) {
            this.mItemUnSelectedColor = itemUnSelectedColor;
        }

        /**
         * Swaps in a new label list between an invalidate and a change notification; a null list
         * keeps the current labels. The given list is stored by reference.
         */
        private void notifyDataSetChanged(ArrayList<String> list) {
            notifyDataSetInvalidated();
            if (list != null) {
                mConditionList = list;
            }
            notifyDataSetChanged();
        }

        private void setListItemSelected(int position) {
            itemSelected = position;
            notifyDataSetChanged();
        }

        private void setListItemChoose(int position) {
            itemChoose = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mConditionList != null ? mConditionList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Labels are not exposed through getItem; getView reads them straight from
            // mConditionList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through its ItemViewHolder tag, or inflates a new row and caches
         * its text and divider views in a holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(MamiApplication.getApplication()).inflate(R.layout.list_search_condition_item, null);
                holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_search_condition);
                holder.divier = convertView.findViewById(R.id.search_divider);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.tv_condition.setText(mConditionList.get(position));
            if (dividerEnable) {
                holder.divier.setVisibility(View.VISIBLE);
            } else {
                holder.divier.setVisibility(View.INVISIBLE);
            }
            boolean selected = position == itemChoose;
            holder.tv_condition.setSelected(selected);
            holder.divier.setSelected(selected);
            // When a right drawable is configured, unselected rows get null, so a recycled row
            // that was selected does not keep the icon.
            if(mDrawableRightRes != -1){
                Drawable rightRes = null;
                if(selected){
                    rightRes = MamiApplication.getApplication().getResources().getDrawable(mDrawableRightRes);
                }
                holder.tv_condition.setCompoundDrawablesWithIntrinsicBounds(null,null,rightRes,null);
                holder.tv_condition.setCompoundDrawablePadding(mDrawablePadding);
            }
            // Background follows itemSelected, independent of itemChoose.
            convertView.setBackgroundColor(position == itemSelected ? mItemSelectedColor : mItemUnSelectedColor);
            return convertView;
        }

        class ItemViewHolder {
            TextView tv_condition;
            View divier;
        }
    }


    /**
     * Link between the popup and its host: supplies the data for each type and receives choices
     * and show and dismiss events. onAreaChooice gets a display name then an id string, and
     * onSortChooice gets the English key then the Chinese label.
     */
    public interface OnPopupListener {

        ArrayList<ProductTypeBean> getProductTypeList();

        ArrayList<Place.Province> getPlaceList();

        void onAreaChooice(String choice,String id);

        void onSortChooice(String classifyType,String choice);

        void onCategoryChooice(String choice,String categoryId);

        ArrayList<String> getCategoryList();

        void onPopShow(int popType);

        void onPopDismiss(int popType);

        void onProductCategoryChoose(String type);

        Place.Province getCurrentProvincePlace();

        Place.City getCurrentCityPlace();

    }

    /**
     * Returns the type constant passed to the constructor.
     */
    public int getSearchPopupType(){
        return popType;
    }

    /**
     * Hides the panel, plays the exit animation on it and closes the window when that animation
     * ends; dismiss() then triggers onDismiss, which notifies the listener.
     */
    public void dismissPop() {
        mCenterContent.setVisibility(View.GONE);
        Animation dismissAnim = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.search_pop_out);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SearchCondictionPopup.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCenterContent.startAnimation(dismissAnim);
    }

    /**
     * Either translucent area closes the popup through the animated dismissPop() path rather than
     * calling dismiss() directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alpha_view1:
            case R.id.alpha_view2:
                dismissPop();
                break;
        }
    }

    /**
     * Runs on every dismissal of the window, including one from the back key, and reports this
     * popup's type to the listener if one is set.
     */
    @Override
    public void onDismiss() {
        if(listener != null){
            listener.onPopDismiss(popType);
        }
    }
}
