/*
 * Shows the signed-in user's favorite products in a pull-to-refresh list that loads further pages
 * as the user scrolls to the end. The refresh methods and the scroll listener send requests,
 * onResponse fills the adapter, and the requestActions and requestActionsDone fields track which
 * replies are still pending so the spinner can be hidden. A 20-second timeout runnable hides the
 * spinner if replies never all arrive. Row buttons send favorite toggles, open the product detail
 * or an image viewer, or show a share popup. FavoriteChangedEvent updates a row's favorite state
 * through the adapter on the main thread.
 */
package com.zenvenia.mami.fragment.personal;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.FavoriteChangedEvent;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ProductUpdateApi;
import com.zenvenia.mami.netimpl.api.ProductsApi;
import com.zenvenia.mami.netimpl.api.UserInfoApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestProductUpdateBean;
import com.zenvenia.mami.personal.PersonalSetting;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.share.ContactPopupWindow;
import com.zenvenia.mami.share.SharePopupWindow;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.SegmentedGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks and pull-to-refresh gestures. currentPage decides in onResponse whether
 * product replies replace or extend the adapter's list.
 */
public class CollectProductActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its position lookups drive both the edge checks in onScrollListener and the load-more
     * trigger.
     */
    private RecyclerView mRecyclerView;
    private PersonalPageAdapter personalPageAdapter;
    private LinearLayoutManager layoutManager;
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private SegmentedGroup segmentedGroup;
    /**
     * Created while the activity is constructed, so posted runnables such as mRefreshDone run on
     * that thread; it holds only the refresh timeout.
     */
    private Handler mHandler = new Handler();
    /**
     * Filled from user-info replies in onResponse; the share button falls back to the stored user
     * id while it is still null.
     */
    private UserBean userBean;
    private ContactPopupWindow mContactPopupWindow;
    private SharePopupWindow mSharePopupWindow;

    /**
     * Registers with EventBus before any request goes out, so favorite changes are caught from the
     * start. It then sets up the spinner offset and the list with spacing, adapter and scroll
     * listener, and starts the first full refresh. The spinner's start offset is set to twice the
     * spacing dimension above the top, and its resting position to one spacing below it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_product);
        EventBus.getDefault().register(this);

        initUserInfo();

        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        int offset = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        mSwipeRefreshWidget.setProgressViewOffset(false, -offset * 2, offset);
        layoutManager =  new LinearLayoutManager(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.personal_recyclerView);
        mRecyclerView.setLayoutManager(layoutManager);

        //RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.personal_recyclerView);
        layoutManager =  new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.homepage_content_spacing);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        personalPageAdapter =  new PersonalPageAdapter();
        mRecyclerView.setAdapter(personalPageAdapter);
        mRecyclerView.setOnScrollListener(onScrollListener);

        findViewById(R.id.view_top_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refresh(true);
    }

    /**
     * Sends only a user-info request (code 1061440) keyed by the stored user token. It does not
     * set requestActions, so its reply is merged into whatever tracking refresh sets up right
     * after it.
     */
    private void initUserInfo(){
        String uid = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        UserInfoApi userInfoApi = new UserInfoApi();
        userInfoApi.query_msg = uid;
        request(RequestEntity.get(1061440, false, userInfoApi));
    }

    /**
     * Always refreshes both user info and the first page of favorites.
     */
    private void refresh(boolean isNeedGetLocalData) {
        refresh(isNeedGetLocalData, false);
    }
    /**
     * Resets currentPage to 1 so the next product reply replaces the list instead of appending.
     * With isJustRequestUserInfo only the user-info request is sent and the spinner is not shown;
     * otherwise both requests go out together. In both cases the done mask is cleared and the
     * 20-second timeout is re-armed, with any earlier pending timeout removed first so only one is
     * queued.
     */
    private void refresh(boolean isNeedGetLocalData, boolean isJustRequestUserInfo) {
        String uid = LocalDataPersistence.getUserID(getApplicationContext());
        currentPage = 1;
        UserInfoApi userInfoApi = new UserInfoApi();
        userInfoApi.query_msg = uid;
        if (isJustRequestUserInfo) {
            requestActions = request(RequestEntity.get(1061440, false, userInfoApi));
        } else {
            ProductsApi api = new ProductsApi();
            api.status = "favorite";
            api.serial = LocalDataPersistence.getUserToken(this);
            api.uid = uid;
            mSwipeRefreshWidget.setRefreshing(true);
            requestActions = request(RequestEntity.get(1061440, false, userInfoApi), RequestEntity.get(4, false, api));
        }
        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    /**
     * Unregisters from EventBus to balance the registration in onCreate, and releases the share
     * popup's callback if the popup was ever created.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mSharePopupWindow != null) {
            mSharePopupWindow.destoryCallback();
        }
        super.onDestroy();
    }

    /**
     * Hides the spinner and cancels the timeout without clearing requestActions, so replies that
     * arrive later still complete the bookkeeping in onResponse.
     */
    @Override
    protected void stopRequest() {
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    /**
     * Ignores clicks while BaseUIOption reports an action in progress. The settings screen opens
     * for result 626; the login screen opens for result 296, and only when no user is logged in.
     */
    @Override
    public void onClick(View v) {
        if(BaseUIOption.isProcessing()){
            return;
        }
        switch (v.getId()) {
            case R.id.setting: {
                Debug.d("gwtest", "setting onClick");
                Intent settingIntent = new Intent(this, PersonalSetting.class);
                startActivityForResult(settingIntent, 626);
            }
            break;
            case R.id.user_icon: {
                Debug.d("gwtest", "personal_icon onClick");
                if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    Intent intent = new Intent(MamiApplication.getApplication(), LoginReduxActivity.class);
                    startActivityForResult(intent, 296);
                }
            }
            break;
            default:
                break;
        }
    }
    /**
     * A pull gesture re-runs the full refresh (user info plus first page).
     */
    @Override
    public void onRefresh() {
        refresh(false);
    }
    /**
     * The page number last requested; 1 means the list is being replaced, higher values mean it is
     * being extended.
     */
    int currentPage = 1;
    /**
     * Remembers the previous first and last visible positions so it can detect when the list moves
     * away from its top or bottom edge.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // The index of the last item, not the count: with 10 items this is 9.
            int itemCount = layoutManager.getItemCount() - 1;
            // While requests are pending, scrolling away from an edge hides the spinner. For
            // example, the first visible item changing from 0 to 1 counts, as does the last
            // visible item changing from index 9 to 8 in a 10-item list.
            if (requestActions > 0) {
                if ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0) || (currentLastVisibleItemPosition == itemCount && lastVisibleItemPosition == itemCount - 1)) {
                    Debug.d("gwtest", "stop pull refresh");
                    stopRequest();
                }
            }

            // Loads the next page only when the last item is fully visible and nothing is pending.
            // With 10 items, index 9 fully on screen and requestActions at 0, currentPage goes
            // from 1 to 2 and page 2 is requested. The new requestActions value then blocks repeat
            // triggers until the reply completes the tracking.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount && requestActions == 0) {
                Debug.d("gwtest", "up load refresh");
                currentPage ++;
                ProductsApi api =  new ProductsApi();
                String uid = LocalDataPersistence.getUserID(MamiApplication.getApplication());
                api.status = "favorite";
                api.serial = LocalDataPersistence.getUserToken(CollectProductActivity.this);
                api.uid = uid;
                api.page = currentPage;
                requestActions = request(RequestEntity.get(4,false,api));
                requestActionsDone = 0;
                mSwipeRefreshWidget.setRefreshing(true);
                mHandler.removeCallbacks(mRefreshDone);
                mHandler.postDelayed(mRefreshDone, 20000L);
            }
            // Saved after the checks so the next scroll event compares against this frame's
            // positions.
            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };

    /**
     * Routes replies by request code. User info (1061440) and products (4) treat result codes 1001
     * and 1003 the same way. The product list is replaced when currentPage is 1 and extended
     * otherwise.
     */
    @Override
    protected void onResponse(int requestCode, int resultCode, Object response) {
        // Marks a request as done by ORing its code into the mask. A 1003 result does not mark
        // completion, and favorite toggles (1298) are never tracked, so neither can end the
        // spinner.
        if (resultCode != 1003 && requestCode != 1298) {
            requestActionsDone |=  requestCode;
        }
        switch (requestCode) {
            case 1061440: {
                switch (resultCode) {
                    case 1001: {
                        if (null != response) {
                            userBean = (UserBean) response;
                        }
                    }
                    break;
                    case 1003: {
                        if (null != response) {
                            userBean = (UserBean) response;
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            case 4: {
                switch (resultCode) {
                    case 1001: {
                        if(response !=null && response instanceof ArrayList){
                            ArrayList<ProductBean> data = (ArrayList<ProductBean>)response;
                            if(currentPage != 1){
                                personalPageAdapter.setProducts(data, true);
                            }else{
                                personalPageAdapter.setProducts(data, false);
                            }
                        }else{
                            // When the reply is not a list, an empty list is appended. This leaves
                            // existing rows unchanged, or, if there were none, gives the adapter
                            // an empty list.
                            personalPageAdapter.setProducts(new ArrayList<ProductBean>(), true);
                        }
                    }
                    break;
                    case 1003: {
                        if(response !=null && response instanceof ArrayList){
                            ArrayList<ProductBean> data = (ArrayList<ProductBean>)response;
                            if(currentPage != 1){
                                personalPageAdapter.setProducts(data, true);
                            }else{
                                personalPageAdapter.setProducts(data, false);
                            }
                        }else{
                            personalPageAdapter.setProducts(new ArrayList<ProductBean>(), true);
                        }
                    }
                    break;
                    // Only product requests show an error text; user-info failures fall through
                    // without a message.
                    case 1002:{
                        if (response instanceof String){
                            showToast((String) response);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            break;

            // A successful toggle changes nothing here; the row's favorite state changes only
            // through onEvent. Failures show the returned text.
            case 1298:{
                if(resultCode == 1001){
                    if(response !=null && response instanceof HttpRequestProductUpdateBean){
                    }
                }else{
                    if (response instanceof String){
                        showToast((String) response);
                    }
                }
            }
            break;

            default:
                break;
        }

        // Once every tracked request code has been ORed in, the counters are cleared, the timeout
        // is cancelled and the spinner stops. Replies with untracked codes still reach this check
        // but leave the mask unchanged.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }


    }
    /**
     * Opens the detail screen with the product passed under EXTRA_PRODUCT_BEAN; a null product is
     * ignored.
     */
    private void jumpProductDetailInfoActivity(ProductBean productBean){
        if(productBean !=null){
            Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
            intent.putExtra("EXTRA_PRODUCT_BEAN", productBean);
            startActivity(intent);
        }

    }
    /**
     * Adds the given spacing below every row and no other offset.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = space;
        }
    }
    /**
     * Holds one flat list of products with a single row type.
     */
    public class PersonalPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 1;
        /**
         * Stays null until the first product reply arrives; getItemCount reports 0 until then.
         */
        private ArrayList<ProductBean> productDatas;
        public PersonalPageAdapter(){
        }

        /**
         * Appends only when a list already exists and isAppend is true; otherwise it keeps the
         * passed list itself as its data. Every change refreshes the whole list.
         */
        public void setProducts(ArrayList<ProductBean> data, boolean isAppend){
            if(productDatas !=null && isAppend){
                this.productDatas.addAll(data);
            }else{
                this.productDatas = data;
            }
            notifyDataSetChanged();
        }
        /**
         * Scans every row and updates each one whose id matches, notifying only those positions,
         * so duplicate entries of the same product all change. A null list or id does nothing.
         */
        public void setProductFavorite(String productId, boolean isFavorite, int count){
            if(productDatas!=null && productId !=null){
                for(int i = 0; i<productDatas.size(); i++){
                    ProductBean productDataInfo = productDatas.get(i);
                    if(productId.equals(productDataInfo.getId())){
                        productDataInfo.setIs_favorited(isFavorite);
                        productDataInfo.setFavorite_times(count);
                        notifyItemChanged(i);
                    }
                }
            }
        }

        /**
         * Only TYPE_ITEM is supported; any other view type throws, which matches getItemViewType
         * always returning TYPE_ITEM.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            switch (viewType) {
                case TYPE_ITEM: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal_content_view, parent, false);
                    vh = new VHItem(view);
                } break;
                default:
                    throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return vh;
        }

        /**
         * Fills text, prices, favorite icon, seller and images for one row. The three action areas
         * are tagged with the product so VHItem.onClick can read it back.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VHItem) {
                ProductBean productInfo = getItem(position);

                TextView tvFavorited = ((VHItem) holder).productFavorite;
                ((VHItem) holder).productPublishTime.setText(DataFormatUtil.getTime(productInfo.getCreate_time()));
                ((VHItem) holder).productInfo.setText(productInfo.getDesc());
                // A missing city shows the unknown-location text; otherwise city and area are
                // joined with a space.
                if( productInfo.getCity() == null){
                    ((VHItem) holder).productLocal.setText(R.string.unkown_location);
                }else {
                    ((VHItem) holder).productLocal.setText(productInfo.getCity() + " " + productInfo.getArea());
                }
                // The counts are turned into strings by concatenation, because passing an int to
                // setText would be read as a resource id.
                tvFavorited.setText(""+productInfo.getFavorite_times());
                ((VHItem) holder).productComment.setText("" + productInfo.getMessage_times());

                // Missing prices show as 0, formatted to two decimals inside the money_style text.
                float fCurrentPrice = productInfo.getCurrent_price() == null ? 0 : productInfo.getCurrent_price();
                float fOriginalPrice = productInfo.getOriginal_price() == null ? 0 : productInfo.getOriginal_price();
                ((VHItem) holder).productCurrentPrice.setText(
                        getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(fCurrentPrice)));
                ((VHItem) holder).productOriginalPrice.setText(
                        getResources().getString(R.string.money_style,NumberUtils.formatFloat2Dots(fOriginalPrice)));
                ((VHItem) holder).personal_content_favorite_fl.setTag(productInfo);
                ((VHItem) holder).personal_content_comment_fl.setTag(productInfo);
                ((VHItem) holder).personal_content_share_fl.setTag(productInfo);
                // The favorite icon reflects the product's own flag, which setProductFavorite
                // updates when the event arrives.
                boolean isFavorited =  productInfo.getIs_favorited();
                if (isFavorited) {
                    tvFavorited.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_favorite, 0, 0, 0);
                } else {
                    tvFavorited.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unfavorite, 0, 0, 0);
                }
                // Rows without a seller keep whatever name and icon the recycled view showed
                // before.
                UserBean userBean = productInfo.getSeller();
                if(userBean !=null) {
                    ((VHItem)holder).userName.setText(userBean.getNick_name());
                    loadCircleImageView(userBean.getIcon(), ((VHItem) holder).userImage);
                }

                // The image count defaults to 0 when the product has no image list, which hides
                // every slot.
                int size=0;
                if (productInfo.getImgs() != null) {
                    size = productInfo.getImgs().size();
                }
                ImageView[] imageViews = ((VHItem)holder).productImages;
                int index = 0;
                // index counts slots from 1, so slot n shows image n-1. With 2 images, slots 1 and
                // 2 load URLs 0 and 1, and slots 3 to 5 are hidden. Only the first five images get
                // a slot.
                for (ImageView imageView : imageViews) {
                    index++;
                    // Visibility is set only when it differs, which avoids needless layout
                    // requests on recycled views.
                    if(index > size) {
                        if (imageView.getVisibility() != View.GONE) {
                            imageView.setVisibility(View.GONE);
                        }
                    }else {
                        if (imageView.getVisibility() != View.VISIBLE) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        String url = productInfo.getImgs().get(index - 1).getUrl();
                        loadLittleImageView(url, imageView);
                        // Each visible slot carries the full image list, not just its own URL, so
                        // the viewer can page through all of them.
                        imageView.setTag(productInfo.getImgs());

                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return productDatas == null ? 0 : productDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }
        // 获取结构中的数据Item
        private ProductBean getItem(int position){
            // Out-of-range or missing data gives null instead of throwing; callers check for null.
            return productDatas !=null && position>=0 && position < productDatas.size() ? productDatas.get(position) : null;
        }

        /**
         * Binds one row's views once and handles every click inside the row through a single
         * listener.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            View sellout;
            ImageView userImage;
            TextView userName;
            TextView userGrade;
            TextView productPublishTime;
            TextView productInfo;
            TextView productCurrentPrice;
            TextView productOriginalPrice;
            ImageView[] productImages;
            TextView productLocal;
            //点赞
            View personal_content_favorite_fl;
            TextView productFavorite;
            //评论
            View personal_content_comment_fl;
            TextView productComment;
            //分享
            View personal_content_share_fl;
            TextView productShare;

            public VHItem(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                userImage = (ImageView) itemView.findViewById(R.id.user_icon);
                userName = (TextView) itemView.findViewById(R.id.user_name);
                userGrade = (TextView) itemView.findViewById(R.id.user_grade);
                productPublishTime = (TextView) itemView.findViewById(R.id.publish_time);
                productInfo = (TextView) itemView.findViewById(R.id.content_info);
                productCurrentPrice = (TextView) itemView.findViewById(R.id.sale_price);// current_price
                productOriginalPrice = (TextView) itemView.findViewById(R.id.original_price);
                // Exactly five slots, matching the five image ids; onBindViewHolder hides the ones
                // without an image.
                productImages = new ImageView[5];
                productImages[0] = (ImageView) itemView.findViewById(R.id.product_image1);
                productImages[1] = (ImageView) itemView.findViewById(R.id.product_image2);
                productImages[2] = (ImageView) itemView.findViewById(R.id.product_image3);
                productImages[3] = (ImageView) itemView.findViewById(R.id.product_image4);
                productImages[4] = (ImageView) itemView.findViewById(R.id.product_image5);
                for (ImageView productImage : productImages) {
                    productImage.setOnClickListener(this);
                }
                productLocal = (TextView) itemView.findViewById(R.id.publish_local);
                personal_content_favorite_fl = itemView.findViewById(R.id.favorite_fl);
                personal_content_favorite_fl.setOnClickListener(this);
                productFavorite = (TextView) itemView.findViewById(R.id.favorite);
                personal_content_comment_fl = itemView.findViewById(R.id.comment_fl);
                personal_content_comment_fl.setOnClickListener(this);
                productComment = (TextView) itemView.findViewById(R.id.comment);
                personal_content_share_fl = itemView.findViewById(R.id.share_fl);
                personal_content_share_fl.setOnClickListener(this);
                productShare = (TextView) itemView.findViewById(R.id.share);
                sellout = itemView.findViewById(R.id.homepage_content_sellout);
            }

            /**
             * Dispatches by the clicked view's id. Clicks on the row itself reach the default
             * branch.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.product_image1:case R.id.product_image2:case R.id.product_image3:
                    case R.id.product_image4:case R.id.product_image5:
                    {
                        // The tag is the product's whole image list, set in onBindViewHolder.
                        List<ImageBean> list = (List<ImageBean>)v.getTag();
                        if(list !=null){
                            ArrayList<String> urls = new ArrayList<String>();
                            for(ImageBean imgIdBean : list){
                                urls.add(imgIdBean.getUrl());
                            }
                            // The slot id maps to the starting index: image3 opens the viewer at
                            // URL 2.
                            int curIndex = 0;
                            switch(v.getId()){
                                case R.id.product_image1: curIndex = 0; break;
                                case R.id.product_image2: curIndex = 1; break;
                                case R.id.product_image3: curIndex = 2; break;
                                case R.id.product_image4: curIndex = 3; break;
                                case R.id.product_image5: curIndex = 4; break;
                            }
                            // Passes the drawables already shown in all five slots, including
                            // empty ones, along with the URLs to viewImage.
                            final ArrayList<Drawable> drawables = new ArrayList<Drawable>();
                            for(ImageView imageView: productImages){
                                drawables.add(imageView.getDrawable());
                            }
                            viewImage(v, R.id.container, urls, curIndex,drawables);
                        }
                    }break;
                    // Sends a favorite toggle for the tagged product. Without a product id,
                    // nothing happens.
                    case R.id.favorite_fl: {
                        ProductBean productBean = (ProductBean)v.getTag();
                        if(productBean !=null && !TextUtils.isEmpty(productBean.getId())) {
                            // Users who are not logged in go to the login screen, and no request
                            // is sent.
                            if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                Intent intent = new Intent(CollectProductActivity.this, LoginReduxActivity.class);
                                startActivity(intent);
                                return;
                            }
                            ProductUpdateApi productUpdateApi =  new ProductUpdateApi();
                            productUpdateApi.pro_code = productBean.getId();
                            // The request type is the opposite of the current flag, and the toast
                            // is shown at once, before any reply.
                            boolean isFavorited =  productBean.getIs_favorited();
                            if (isFavorited) {
                                productUpdateApi.type = "unfavorite";
                                showToast(getResources().getString(R.string.tip_cancel_favorite));
                            } else {
                                productUpdateApi.type = "favorite";
                                showToast(getResources().getString(R.string.tip_add_favorite));
                            }
                            productUpdateApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                            // Posted with code 1298 and the product attached to the request, which
                            // onResponse excludes from the pending-request tracking.
                            RequestEntity requestEntity = RequestEntity.post(1298,false,productUpdateApi);
                            requestEntity.object = productBean;
                            request(requestEntity);
                        }
                    }break;
                    // A click on the comment area opens the product detail.
                    case R.id.comment_fl://Comment means into the Product detail directly
                        if(v.getTag()!=null && v.getTag() instanceof ProductBean){
                            ProductBean product = (ProductBean)v.getTag();
                            if(product !=null){
                                jumpProductDetailInfoActivity(product);
                            }
                        }break;
                    case R.id.share_fl: {
                        if (mSharePopupWindow == null) {
                            mSharePopupWindow = new SharePopupWindow(CollectProductActivity.this);
                        }
                        ProductBean product = (ProductBean)v.getTag();
                        if(product !=null){
                            // Before the user-info reply the sharer is the signed-in user's own id.
                            String sharer = userBean != null ? userBean.getId()
                                    : LocalDataPersistence.getUserID(MamiApplication.getApplication());
                            mSharePopupWindow.setProductShare(product.getTitle(), product.getId(), sharer, 0);
                            mSharePopupWindow.show(mActivity);
                        }
                    }break;
                    // Clicks on the row outside any button open the product detail for the row's
                    // adapter position.
                    default://整个Item响应点击事件，打开商品详情
                    {
                        if (BaseUIOption.isProcessing()) {//当同一时间多次响应以识别，则只响应第一次
                            return;
                        }
                        if (mRecyclerView == null || personalPageAdapter == null) {
                            return;
                        }
                        // The position is looked up from the row view at click time, so it follows
                        // the current adapter data; getItem returns null for a stale position.
                        int position = mRecyclerView.getChildPosition(v);
                        ProductBean productBean = personalPageAdapter.getItem(position);
                        if(productBean !=null){
                            jumpProductDetailInfoActivity(productBean);
                        }
                    }break;
                }
            }

        }
    }

    /**
     * Timeout fallback posted 20 seconds after each request batch; it hides the spinner but leaves
     * the counters as they are.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    /**
     * EventBus calls this method by its name for every posted FavoriteChangedEvent. Events without
     * a product id are ignored.
     */
    public void onEvent(final FavoriteChangedEvent event) {

        // The update is posted to the main looper because the event may be delivered on another
        // thread and the adapter must change on the UI thread.
        if(event !=null && !TextUtils.isEmpty(event.productId)){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() { //需要主线程才能刷新 --不然会warn： not on the main Thread
                    if(personalPageAdapter !=null){
                        personalPageAdapter.setProductFavorite(event.productId, event.isFavorited, event.favoriteCount);
                    }
                }
            });

        }
    }
}
