/*
 * Shows the screen that follows a product being published. It has a header with actions (view the
 * product, publish another, share to four social channels), followed by recommended products laid
 * out three per row. onCreate reads the published ProductModel from the intent and builds the
 * list. initData then sends two requests whose results come back through onResponse: recommended
 * products fill the adapter, and share info is stored in mShareInfo. The header's share buttons
 * read mShareInfo, so they stay inert until that response arrives, and a successful share is
 * reported back to the server through shareCallback.
 */
package com.zenvenia.mami.fragment.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryRecommendProductsApi;
import com.zenvenia.mami.netimpl.api.QueryShareInfoApi;
import com.zenvenia.mami.network.MamiAsyncHttpClient;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.share.BaseShareManager;
import com.zenvenia.mami.share.TencentManager;
import com.zenvenia.mami.share.WeiboManager;
import com.zenvenia.mami.share.WeixinManager;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.BitmapUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.MTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublishSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must pass the published ProductModel as a
     * Serializable; without it the activity closes at once.
     */
    public static String RELESASE_PRODUCT = "RELESASE_PRODUCT";

    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private RecyclerView mRecyclerView;
    private PublishSuccessAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private ProductModel productModel; // 发布商品的productModel

    /**
     * Set only by a successful share-info response and null until then; while it is null the
     * header's share buttons do nothing and return early.
     */
    private ShareInfoModel mShareInfo;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);

        productModel = (ProductModel) getIntent().getSerializableExtra(RELESASE_PRODUCT);
        // With no product there is nothing to show or share, so the screen finishes before any
        // view setup or request, and the return keeps initView from running on a finishing
        // activity.
        if (productModel == null) {
            finish();
            return;
        }
        initView();
    }

    /**
     * Builds both queries from the same product code and the stored user token and sends them in
     * one request call; the ids 12981 and 12980 given here are the values onResponse switches on
     * to tell the two results apart.
     */
    private void initData() {
        QueryRecommendProductsApi api = new QueryRecommendProductsApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        api.productCode = productModel.getProductCode();
        api.type = "1";

        QueryShareInfoApi shareApi = new QueryShareInfoApi();
        shareApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        shareApi.type = "product";
        shareApi.sourceCode = productModel.getProductCode();

        request(RequestEntity.get(12981, false, api), RequestEntity.get(12980, false, shareApi));

    }

    private void initView() {
        findViewById(R.id.view_top_return).setOnClickListener(this);

        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        // Places the refresh spinner two spacings above the top at rest and lets it travel down to
        // one spacing; with a spacing of 40px it moves from -80 to 40.
        mSwipeRefreshWidget.setProgressViewOffset(false, -homepage_refresh_spacing * 2, homepage_refresh_spacing);

        mRecyclerView = (RecyclerView) findViewById(R.id.publish_recyclerView);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new PublishSuccessAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Requests are sent only after the adapter is attached, so setProdcuts in onResponse
        // always has an adapter to update.
        initData();
    }

    /**
     * Dispatches on the request id chosen in initData. Only status 1001 counts as success; for any
     * other status the payload is shown as a toast when it is a String. A success payload of an
     * unexpected type is ignored without notice, leaving the list showing only the header or
     * mShareInfo null.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {
        switch (what) {
        case 12981:
            if (status == 1001) {
                if (object != null && object instanceof ArrayList<?>) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ProductModel> products = (ArrayList<ProductModel>) object;

                    // The adapter keeps this same list reference and rebinds everything, so the
                    // row count is recomputed from the new size by getItemCount.
                    mAdapter.setProdcuts(products);

                }
            } else {
                if (object != null && object instanceof String) {
                    showToast((String) object);
                }
            }
            break;
        case 12980:
            if (status == 1001) {
                if (object != null && object instanceof ShareInfoModel) {
                    mShareInfo = (ShareInfoModel) object;
                }
            } else {
                if (object != null && object instanceof String) {
                    showToast((String) object);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_top_return: {

            this.finish();
        }
            break;

        default:
            break;
        }
    }

    /**
     * Row 0 is always the header; every later row shows up to three consecutive products, so rows
     * map to groups of product indexes rather than one product each.
     */
    public class PublishSuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View-type values returned by getItemViewType; onCreateViewHolder throws for any value
         * other than these two.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 2;

        private ArrayList<ProductModel> mProductDatas;

        public void setProdcuts(ArrayList<ProductModel> data) {
            this.mProductDatas = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder holder;

            if (TYPE_ITEM == i) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.publish_success_content_view,
                        viewGroup, false);

                holder = new VHItem(itemView);
            } else if (TYPE_HEADER == i) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.publish_success_head_view,
                        viewGroup, false);

                holder = new VHHeader(itemView);
            } else {
                throw new RuntimeException("there is no type that matches the type " + i
                        + " + make sure your using types correctly");
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof VHItem) {

                // each item row shows three products; row 0 is the header
                int pos = (position - 1) * 3;

                VHItem vhItem = (VHItem) viewHolder;
                // Row position 2 gives pos 3, so slots 0 to 2 show products 3, 4 and 5; past the
                // end of the list getItem returns null and that slot is hidden.
                for (int i = 0; i < 3; i++) {
                    ProductModel productInfo = getItem(pos + i);

                    VHItem.VHChildView view = vhItem.vhItems[i];
                    if (productInfo != null) {
                        view.productView.setVisibility(View.VISIBLE);
                        List<ImageInfoModel> imgs = productInfo.getImageInfos();
                        // Only the first image of the product is loaded, and only when the image
                        // list is non-empty.
                        if (imgs != null && imgs.size() > 0) {
                            String url = imgs.get(0).getImageUrl();
                            loadLittleImageView(url, view.productImage);
                        }
                        view.productDesc.setText(productInfo.getProductName());
                        view.productPrice.setText(getString(R.string.money_style, productInfo.getCurrentPrice() + ""));

                        int currentPos = pos + i;
                        // The absolute product index is stored in the tag so VHItem.onClick can
                        // fetch the same product from the adapter later.
                        view.productView.setTag(currentPos);

                    } else {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so the
                        // remaining items in a partial last row stay in their columns.
                        view.productView.setVisibility(View.INVISIBLE);
                    }

                }

            } else if (viewHolder instanceof VHHeader) {

            }

        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        /**
         * Returns null for a missing list or any index outside it; onBindViewHolder relies on this
         * to hide trailing slots in the last row, and onClick to skip stale tags.
         */
        public ProductModel getItem(int position) {

            if (mProductDatas == null || position < 0 || position >= mProductDatas.size()) {
                return null;
            } else {
                return mProductDatas.get(position);
            }
        }

        @Override
        public int getItemCount() {

            int itemCount = 0;

            if (mProductDatas == null) {
                itemCount = 1;
            } else {
                int size = mProductDatas.size();
                // One header row plus ceil(size / 3) product rows: 7 products give 7/3 + 1 + 1 = 4
                // rows (header, then 3 + 3 + 1), 6 give 6/3 + 1 = 3, and an empty or null list
                // gives only the header.
                itemCount = size % 3 == 0 ? size / 3 + 1 : size / 3 + 1 + 1;
            }
            return itemCount;
        }

        /**
         * Header row whose buttons either open another screen or share the published product using
         * the fields of mShareInfo.
         */
        class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
            public VHHeader(View itemView) {
                super(itemView);
                itemView.findViewById(R.id.publish_success_check_product).setOnClickListener(this);
                itemView.findViewById(R.id.publish_success_publish_onemore).setOnClickListener(this);

                itemView.findViewById(R.id.share_friend_circle).setOnClickListener(this);
                itemView.findViewById(R.id.share_wechat).setOnClickListener(this);
                itemView.findViewById(R.id.share_sina).setOnClickListener(this);
                itemView.findViewById(R.id.share_qq).setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                // Share buttons depend on mShareInfo, so until the share-info response arrives
                // they return early; the view-product and publish-again buttons work at any time.
                if (mShareInfo == null && v.getId() != R.id.publish_success_check_product
                        && v.getId() != R.id.publish_success_publish_onemore) {
                    return;
                }
                switch (v.getId()) {
                case R.id.publish_success_check_product: {
                    // Both navigation actions finish this activity after starting the next one, so
                    // the success screen is removed from the back stack.
                    Intent intent = new Intent(PublishSuccessActivity.this, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_BEAN", productModel);
                    startActivity(intent);
                    PublishSuccessActivity.this.finish();
                    break;
                }
                case R.id.publish_success_publish_onemore: {
                    Intent publish = new Intent(PublishSuccessActivity.this, PublishOrUpdateReduxActivity.class);

                    startActivity(publish);
                    PublishSuccessActivity.this.finish();
                    break;
                }
                case R.id.share_friend_circle: {
                    // Moments and chat sharing fill identical parameters and differ only in
                    // isTimelineCb; the WeixinManager is created on the first share and reused
                    // afterwards.
                    WeixinManager.ParamsShareUrl paramsShareUrl = new WeixinManager.ParamsShareUrl();
                    paramsShareUrl.url = mShareInfo.getShareUrl();
                    paramsShareUrl.text = mShareInfo.getShareDesc();
                    paramsShareUrl.title = mShareInfo.getShareTitle();
                    paramsShareUrl.thumbImage = BitmapUtil.getShareBitmapByUrl(mShareInfo.getShareImage());
                    paramsShareUrl.isTimelineCb = true;

                    if (weixinManager == null) {
                        weixinManager = new WeixinManager();
                    }
                    weixinManager.shareUrlProcess(PublishSuccessActivity.this, paramsShareUrl, shareCallback);
                }

                    break;
                case R.id.share_wechat: {
                    WeixinManager.ParamsShareUrl paramsShareUrl = new WeixinManager.ParamsShareUrl();
                    paramsShareUrl.url = mShareInfo.getShareUrl();
                    paramsShareUrl.text = mShareInfo.getShareDesc();
                    paramsShareUrl.title = mShareInfo.getShareTitle();
                    paramsShareUrl.thumbImage = BitmapUtil.getShareBitmapByUrl(mShareInfo.getShareImage());
                    paramsShareUrl.isTimelineCb = false;

                    if (weixinManager == null) {
                        weixinManager = new WeixinManager();
                    }
                    weixinManager.shareUrlProcess(PublishSuccessActivity.this, paramsShareUrl, shareCallback);
                }

                    break;
                case R.id.share_sina: {
                    if (weiboManager == null) {
                        weiboManager = new WeiboManager();
                    }
                    // Weibo receives the same share fields under its own parameter names, with the
                    // thumbnail built as a bitmap from the share image URL.
                    WeiboManager.ParamsWeiboSSOWebPage paramsWeiboSSOWebPage = new WeiboManager.ParamsWeiboSSOWebPage();
                    paramsWeiboSSOWebPage.thumbImg = BitmapUtil.getShareBitmapByUrl(mShareInfo.getShareImage());
                    paramsWeiboSSOWebPage.url = mShareInfo.getShareUrl();
                    paramsWeiboSSOWebPage.title = mShareInfo.getShareTitle();
                    paramsWeiboSSOWebPage.description = mShareInfo.getShareDesc();
                    weiboManager.shareWebpageProcess(PublishSuccessActivity.this, paramsWeiboSSOWebPage, shareCallback);
                }

                    break;
                case R.id.share_qq: {
                    if (tencentManager == null) {
                        tencentManager = new TencentManager();
                    }
                    // Unlike the other channels, QQ receives the share image as its URL string
                    // rather than as a bitmap.
                    TencentManager.ParamsShareQQWithLink paramsShareQQWithLink = new TencentManager.ParamsShareQQWithLink();
                    paramsShareQQWithLink.target_url = mShareInfo.getShareUrl();
                    paramsShareQQWithLink.title = mShareInfo.getShareTitle();
                    paramsShareQQWithLink.imagePath = mShareInfo.getShareImage();
                    paramsShareQQWithLink.summary = mShareInfo.getShareDesc();

                    tencentManager.shareLink2QQ(PublishSuccessActivity.this, paramsShareQQWithLink, shareCallback);
                }
                default:
                    break;
                }
            }
        }

        /**
         * Product row with three slot views. All three use this holder as their click listener and
         * are told apart by the index tag set in onBindViewHolder.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {

            VHChildView[] vhItems = new VHChildView[3];

            public VHItem(View itemView) {
                super(itemView);

                vhItems[0] = new VHChildView();
                vhItems[1] = new VHChildView();
                vhItems[2] = new VHChildView();

                vhItems[0].productView = itemView.findViewById(R.id.publish_success_item1);
                vhItems[1].productView = itemView.findViewById(R.id.publish_success_item2);
                vhItems[2].productView = itemView.findViewById(R.id.publish_success_item3);

                for (int i = 0; i < vhItems.length; i++) {

                    View view = vhItems[i].productView;

                    vhItems[i].productImage = (ImageView) view.findViewById(R.id.product_image);
                    vhItems[i].productDesc = (TextView) view.findViewById(R.id.product_desc);
                    vhItems[i].productPrice = (TextView) view.findViewById(R.id.product_price);

                    view.setOnClickListener(this);
                }

            }

            /**
             * Cached child views of one slot, looked up once per holder so binding does not repeat
             * findViewById.
             */
            class VHChildView {
                View productView;
                ImageView productImage;
                TextView productDesc;
                TextView productPrice;
            }

            @Override
            public void onClick(View v) {
                v.getId();

                // Clicks are dropped while BaseUIOption reports processing or before the list and
                // adapter exist; a slot that was never bound has no tag and is skipped as well.
                if (!BaseUIOption.isProcessing() && mRecyclerView != null && mAdapter != null) {
                    Integer dataPos = (Integer) v.getTag();

                    if (dataPos != null) {
                        ProductModel productInfo = mAdapter.getItem(dataPos);
                        if (productInfo != null) {
                            GoFunction.goProductDetail(PublishSuccessActivity.this, productInfo);
                        }
                    }
                }
            }

        }
    }

    /**
     * Share managers, each created by the header on its first matching share and kept for the life
     * of the activity.
     */
    private WeixinManager weixinManager = null;
    private WeiboManager weiboManager = null;
    private TencentManager tencentManager = null;

    /**
     * One callback serves all four channels. On success it shows a toast and, for share types
     * "product" or "post", reports the share to the server; a failure only shows a toast, and
     * cancel or login requests are ignored.
     */
    private BaseShareManager.ShareCallback shareCallback = new BaseShareManager.ShareCallback() {
        @Override
        public void shareSuccess() {
            MTToast.show(R.string.share_success);

            if ("product".equals(mShareInfo.getShareType())
                    || "post".equals(mShareInfo.getShareType())) {
                AsyncHttpClient client = MamiAsyncHttpClient.getInstance();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("sourceCode", mShareInfo.getSourceCode());
                params.put("type", mShareInfo.getShareType());
                params.put("serial", LocalDataPersistence.getUserToken(MamiApplication.getApplication()));
                // Source code, share type and user token are JSON-encoded by Gson into a single
                // "data" form field; the server's answer is only logged, so a failed report never
                // reaches the user.
                String paramsString = (new Gson()).toJson(params);
                RequestParams requestParams = new RequestParams();
                requestParams.put("data", paramsString);
                Debug.d("http://203.0.113.10/cms/api/share/shareCallBack");
                client.post("http://203.0.113.10/cms/api/share/shareCallBack", requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (response != null) {
                            Debug.d(response.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        Debug.e("fail request");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Debug.e("fail request");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }

        @Override
        public void shareFaild(String errorMsg) {
            MTToast.show(R.string.share_error);
        }

        @Override
        public void shareCancel() {
        }

        @Override
        public void needLogin() {
        }
    };

}
