/*
 * Shows the products for the province and city of an AddressModel passed in the launching intent,
 * two per row in a vertical list, and opens a product's detail screen when one is tapped. onCreate
 * reads the address and calls refresh, which builds a QueryProductsApi request and stores the
 * value that request returns. onResponse then fills or extends the adapter and, once the completed
 * tally matches that stored value, clears both counters and the spinner. Pull-to-refresh reloads
 * the first page, while scrolling to the last row asks for the next page, keyed by the last loaded
 * product's code. REQUEST_TYPE records whether the reply replaces the list or is appended to it.
 */
package com.zenvenia.mami.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryProductsApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.List;

public class CitywideProductActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    
    /**
     * Intent extra key; its value is read as a Serializable AddressModel, and without it the
     * activity finishes at once.
     */
    public static String EXTRA_ADDRESS = "EXTRA_ADDRESS";

    private RecyclerView mRecyclerView;

    private CustomSwipeToRefresh mSwipeRefreshWidget;

    private CityProductsAdapter mAdapter;

    private AddressModel mAddressModel;

    /**
     * 0 when the pending request replaces the list, 1 when it appends a page; set by refresh and
     * read in onResponse.
     */
    private int REQUEST_TYPE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citywide_product);

        // The processing dialog is shown before the extra is checked, and onResponse closes it
        // when a reply arrives.
        showProcessingDialog();

        mAddressModel = (AddressModel) getIntent().getSerializableExtra(EXTRA_ADDRESS);
        if (mAddressModel == null) {
            finish();
            return;
        }

        initView();
        // The first load replaces the list rather than appending to it.
        refresh(false);
    }

    private void initView() {
        findViewById(R.id.view_top_return).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.view_top_content);
        // The title shows "province city" only when both names are present; otherwise a fixed
        // fallback text is used.
        if (mAddressModel.getProvinceName() != null && mAddressModel.getCityName() != null) {
            title.setText(mAddressModel.getProvinceName() + " " + mAddressModel.getCityName());
        } else {
            title.setText("全国");
        }

        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

        mRecyclerView = (RecyclerView) findViewById(R.id.citywide_recyclerView);
        // Kept in a field because the scroll listener queries it for visible and completely
        // visible positions.
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new CityProductsAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnScrollListener(onScrollListener);
    }

    /**
     * Assigned in initView, before the scroll listener that reads it is attached.
     */
    private LinearLayoutManager layoutManager;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // Positions from the previous onScrolled call, used to detect the moment the list leaves
        // its top or bottom edge.
        int currentFirstVisibleItemPosition = 0, currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // This is the index of the last row, not a count: with 7 rows it is 6.
            int itemCount = layoutManager.getItemCount() - 1;

            // Cancel a pending request once the user scrolls away from the top or bottom edge
            if (requestActions > 0
                    && ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0) || (currentLastVisibleItemPosition == itemCount && lastVisibleItemPosition == itemCount - 1))) {
                // Fires when the first visible row moves from 0 to 1, or when the last visible row
                // moves from the final row to the one before it, while requestActions is still
                // nonzero.
                stopRequest();
            }

            // Load the next page when the last row is fully visible
            if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount && requestActions == 0) {
                // refresh makes requestActions nonzero, so later scroll events do not start a
                // second page load until onResponse resets it to zero.
                refresh(true);
                mSwipeRefreshWidget.setRefreshing(true);
            }

            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };

    /**
     * Builds the product query from the user token and the address's province and city codes. For
     * a page load, lastCode is set to the code of the last product already in the adapter, so the
     * next page continues after it. A full reload, or a page load with an empty list, sends no
     * lastCode.
     */
    private void refresh(boolean loadMore) {
        QueryProductsApi api = new QueryProductsApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        api.provinceCode = mAddressModel.getProvinceCode();
        api.cityCode = mAddressModel.getCityCode();

        if (loadMore) {
            if (mAdapter.productDatas != null && mAdapter.productDatas.size() != 0) {
                int max = mAdapter.productDatas.size() - 1;
                api.lastCode = mAdapter.productDatas.get(max).getProductCode();
            }

            int refresh_spacing = getResources().getDimensionPixelOffset(R.dimen.homepage_refresh_spacing);
            // Moves the spinner so it travels from twice the spacing above the top to twice the
            // spacing below it, for the load-more indicator.
            mSwipeRefreshWidget.setProgressViewOffset(false, -refresh_spacing * 2, refresh_spacing * 2);
            REQUEST_TYPE = 1;
        } else {
            REQUEST_TYPE = 0;
        }
        // The value returned by request is what onResponse compares against the OR of completed
        // action codes; clearing requestActionsDone starts that tally afresh.
        requestActions = request(RequestEntity.get(12923, false, api));
        requestActionsDone = 0;
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        closeProcessingDialog();
        // Every status except 1003 counts as finished, by OR-ing the action code into the tally.
        if (status != 1003) {
            requestActionsDone |= what;
        }

        switch (what) {
            case 12923:
                if (status == 1001) {
                    if (object != null && object instanceof ArrayList<?>) {
                        @SuppressWarnings("unchecked")
                        ArrayList<ProductModel> products = (ArrayList<ProductModel>) object;
                        // A full reload replaces the list and a page load appends to it.
                        if (REQUEST_TYPE == 0) {
                            mAdapter.setProducts(products, false);
                        } else {
                            mAdapter.setProducts(products, true);
                        }
                    } else {
                        // A 1001 reply without a list is treated as no more data, and the toast
                        // appears only when the pending value is exactly this query's code.
                        if (requestActions == 12923) {
                            showToast(R.string.homepage_data_no_more);
                        }
                    }
                } else {
                    // On any other status, a String payload is shown to the user as a message.
                    if (object != null && object instanceof String) {
                        showToast((String) object);
                    }
                }
                break;

            default:
                break;
        }

        // Once the tally matches the pending value, both are reset to zero, which re-enables
        // load-more in the scroll listener, and the spinner stops. For example, a pending 12923
        // and one completed 12923 reply match.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page, replacing the current list.
        refresh(false);
    }

    /**
     * Lays products out two per row, so row p maps to list indices 2p and 2p+1.
     */
    public class CityProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Flat product list; it stays null until the first list reply arrives.
         */
        public ArrayList<ProductModel> productDatas;

        /**
         * On a reload, or when nothing is loaded yet, the given list itself becomes the backing
         * list; otherwise its items are appended. The whole view is rebound in both cases.
         */
        public void setProducts(ArrayList<ProductModel> data, boolean isAppend) {
            if (productDatas == null || !isAppend) {
                productDatas = data;
            } else {
                productDatas.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_fragment_recyclerview, viewGroup, false);
            return new VHItem(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row 2 covers products 4 and 5. getItem returns null past the end, so the second slot
            // of a final odd row is made invisible rather than gone and keeps its space.
            int startPos = position * 2;
            VHItem vhItem = (VHItem) holder;
            for (int i = 0; i < 2; i++) {
                ProductModel productInfo = getItem(startPos + i);
                VHItem.VHOneItem oneItem = vhItem.vHitems[i];
                if (productInfo != null) {
                    oneItem.productViewGroup.setVisibility(View.VISIBLE);

                    // Image loading errors are caught so the rest of the slot still binds.
                    try {
                        List<ImageInfoModel> imgs = productInfo.getImageInfos();
                        if (imgs != null && imgs.size() > 0) {
                            String url = imgs.get(0).getImageUrl();
                            loadLittleImageView(url, oneItem.productImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The badge shows only when the product's value equals the all-new string
                    // resource.
                    if (getString(R.string.all_new).equals(productInfo.getSomeNew())) {
                        oneItem.brandNew.setVisibility(View.VISIBLE);
                    } else {
                        oneItem.brandNew.setVisibility(View.GONE);
                    }

                    oneItem.productPrice.setText(productInfo.getCurrentPrice() + "");
                    oneItem.productName.setText(productInfo.getProductName());

                    // This formatted price overwrites the plain text set just above, so it is what
                    // the slot shows.
                    String money = String.format(MamiApplication.getApplication().getString(R.string.search_money_format), productInfo.getCurrentPrice() + "");
                    oneItem.productPrice.setText(money);

                    if (productInfo.getAddress() != null) {
                        AddressModel address = productInfo.getAddress();
                        CommonUtils.setPublishAddress(oneItem.productPlace, address);
                    } else {
                        oneItem.productPlace.setText(R.string.unkown_location);
                    }

                    oneItem.productPublishTime.setText(DataFormatUtil.getExactTime(productInfo.getCreateDate()));

                    int dataListPos = startPos + i;
                    // The tag carries the list index that the slot's click handler reads back.
                    oneItem.productViewGroup.setTag(dataListPos);
                } else {
                    oneItem.productViewGroup.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Each row shows two products
        @Override
        public int getItemCount() {
            // Returns half the product count, rounded up: 5 products give 3 rows.
            if (productDatas == null) {
                return 0;
            } else {
                int size = productDatas.size();
                return size % 2 == 0 ? size / 2 : size / 2 + 1;
            }
        }

        private ProductModel getItem(int position) {
            // Returns null for a negative or out-of-range index, or when no list is loaded;
            // onBindViewHolder relies on this for an empty second slot.
            return productDatas != null && position >= 0 && position < productDatas.size() ? productDatas.get(position) : null;
        }

        /**
         * Holds one row's two product slots and handles a click on either of them.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            VHOneItem[] vHitems = new VHOneItem[2];

            public VHItem(View itemView) {
                super(itemView);
                vHitems[0] = new VHOneItem();
                vHitems[1] = new VHOneItem();

                // Both slots come from the same row layout, so each slot's child views are looked
                // up inside its own group to keep the matching IDs apart.
                vHitems[0].productViewGroup = itemView.findViewById(R.id.search_result_item_1);
                vHitems[1].productViewGroup = itemView.findViewById(R.id.search_result_item_2);

                for (int i = 0; i < vHitems.length; i++) {
                    View view = vHitems[i].productViewGroup;
                    vHitems[i].productImage = (ImageView) view.findViewById(R.id.img_search_product);
                    vHitems[i].brandNew = (ImageView) view.findViewById(R.id.img_search_product_brand_new);
                    vHitems[i].productName = (TextView) view.findViewById(R.id.tv_search_product_name);
                    vHitems[i].productPrice = (TextView) view.findViewById(R.id.tv_search_product_price);
                    vHitems[i].productPlace = (TextView) view.findViewById(R.id.tv_search_product_place);
                    vHitems[i].productPublishTime = (TextView) view.findViewById(R.id.tv_search_product_time);

                    view.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                v.getId();
                // Clicks are ignored while BaseUIOption reports processing, or before the list and
                // adapter exist.
                if (BaseUIOption.isProcessing() || mRecyclerView == null || mAdapter == null) {
                    return;
                }

                // The index comes from the tag set in onBindViewHolder; a slot that was never
                // bound has no tag and is ignored.
                Integer dataPos = (Integer) v.getTag();
                if (dataPos != null) {
                    ProductModel productInfo = mAdapter.getItem(dataPos);
                    if (productInfo != null) {
                        Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
                        // The detail screen receives the whole product under this key.
                        intent.putExtra("EXTRA_PRODUCT_BEAN", productInfo);
                        startActivity(intent);
                    }
                }
            }

            /**
             * Views of a single product slot, filled in by the holder's constructor.
             */
            class VHOneItem {
                View productViewGroup;
                ImageView productImage;
                ImageView brandNew;
                TextView productName;
                TextView productPrice;
                TextView productPlace;
                TextView productPublishTime;
            }
        }
    }
}
