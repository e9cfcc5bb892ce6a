/*
 * Shows one friend's product list, whose user id arrives as an intent extra, in a RecyclerView
 * under a pull-to-refresh widget. onCreate wires the views and issues the first load. A pull
 * gesture calls refresh to reload from the top, while scrolling until the last row is fully
 * visible calls refresh with the last product's id to fetch the next page. onResponse replaces or
 * appends mProductDatas according to REQUEST_TYPE and hides the spinner once requestActionsDone
 * matches requestActions. The mRefreshDone runnable hides the spinner after 20 seconds if no
 * answer arrives. Tapping a row, a photo or the recovery badge opens the product detail screen.
 */
package com.zenvenia.mami.personal;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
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
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.fragment.personal.FragmentPersonalRedux;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetOneFriendProductsApi;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.List;

public class PersonalProductsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Created during activity construction, so it posts the mRefreshDone timeout to the main
	 * thread's looper.
	 */
	private Handler mHandler = new Handler();
	
	private RecyclerView mRecyclerView;
	private LinearLayoutManager layoutManager;
	private CustomSwipeToRefresh mSwipeRefreshWidget;
	private ProductsAdapter mAdapter;
	
	/**
	 * Backing list for the adapter; both getItemCount and onBindViewHolder read this field, so
	 * replacing the reference in onResponse takes effect after notifyDataSetChanged.
	 */
	private ArrayList<ProductBean> mProductDatas = new ArrayList<>();
	
	/**
	 * 0 means the next successful answer replaces the list, 1 means it is appended; onResponse
	 * reads it.
	 */
	private int REQUEST_TYPE = 0;
	private String mUid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_products);
		// The friend's user id is passed under the key FragmentPersonalRedux.TAG; without it the
		// activity finishes.
		mUid = getIntent().getStringExtra(FragmentPersonalRedux.TAG);
		if(mUid == null) {
			finish();
		}
		
		findViewById(R.id.view_top_return).setOnClickListener(this);
		
		mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		
		CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
		
		final int swipeTargetOffset = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
		// The spinner starts twice the spacing above the top edge and rests at one spacing below
		// it, for example -80 and 40 pixels for a 40 pixel dimension.
		mSwipeRefreshWidget.setProgressViewOffset(false, -2 * swipeTargetOffset, swipeTargetOffset);
		
		mRecyclerView = (RecyclerView)findViewById(R.id.homepage_recyclerView);
		layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		
		final int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.inquiry_content_spacing);
		// Adds a gap only under each row, see SpacesItemDecoration.
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
		
		mAdapter = new ProductsAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setOnScrollListener(onScrollListener);
		
		// First load is a full reload, not a page append.
		refresh(false);
	}

	//滑动检测
	RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		// Positions from the previous onScrolled call, used to detect the direction the user moved
		// away from an edge.
		int currentFirstVisibleItemPosition = 0;
		int currentLastVisibleItemPosition = 0;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
			int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
			// Index of the last row rather than the count, for example 9 when ten products are
			// shown.
			int itemCount = layoutManager.getItemCount()-1;

			// While a request is pending, scrolling away from the top (first visible goes from 0
			// to 1) or away from the bottom (last visible drops from the last index) cancels the
			// spinner through stopRequest.
			if (requestActions > 0) {

				if (firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0) {
					Debug.d("gwtest","stop pull refresh");
					stopRequest();
				}

				else if (currentLastVisibleItemPosition == itemCount && lastVisibleItemPosition == itemCount - 1) {
					Debug.d("gwtest","stop pull refresh");
					stopRequest();
				}
			}

			// Loads the next page only when the last row is fully visible and no request is
			// pending. On an empty list itemCount is -1, which equals the -1 the layout manager
			// returns when no row is fully visible, so this branch can also fire then; refresh
			// then sends no lastId.
			int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
			if (lastVisiblePosition == itemCount && requestActions == 0) {
				Debug.d("gwtest","up load refresh");
				refresh(true);
				// Must follow refresh, because refresh resets REQUEST_TYPE to 0; setting it
				// afterwards makes the answer append instead of replace.
				REQUEST_TYPE = 1;

				requestActionsDone = 0;
				mSwipeRefreshWidget.setRefreshing(true);
				mHandler.removeCallbacks(mRefreshDone);
				mHandler.postDelayed(mRefreshDone, 20 * 1000L);
			}

			currentFirstVisibleItemPosition = firstVisibleItemPosition;
			currentLastVisibleItemPosition = lastVisibleItemPosition;
		}
	};

	
	private void refresh(boolean loadmore) {
		final GetOneFriendProductsApi getOneFriendProductsApi = new GetOneFriendProductsApi();
		// The request carries the stored user token and the friend's id.
		getOneFriendProductsApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
		getOneFriendProductsApi.userCode = mUid;

		// For paging, the id of the last loaded product is sent as lastId; a full reload or an
		// empty list sends none.
		if (loadmore && mProductDatas != null && mProductDatas.size() != 0) {
			int lastPosition = mProductDatas.size()-1;
			getOneFriendProductsApi.lastId = mProductDatas.get(lastPosition).getId();
		}

		// 12920 is the request type matched again in onResponse; the value request returns is what
		// requestActionsDone must reach before the spinner stops.
		requestActions = request(RequestEntity.get(12920, true, getOneFriendProductsApi));

		REQUEST_TYPE = 0;
		requestActionsDone = 0;
		mHandler.removeCallbacks(mRefreshDone);
		// Restarts the 20 second fallback that hides the spinner if no response completes the
		// counters.
		mHandler.postDelayed(mRefreshDone, 20 * 1000L);
	}

	
	@Override
	protected void onResponse(int reqType, int rspType, Object reqData) {
		// Responses of type 1003 are not counted, so they leave the spinner running until another
		// response or the timeout.
		if (rspType != 1003) {
			// Bits of each answered request type accumulate here and are compared with
			// requestActions below.
			requestActionsDone |= reqType;
		}
		switch (reqType) {
		case 12920:
			//更新好友商品列表
			if(rspType == 1001){
				// On success with a list, the list object itself becomes mProductDatas on a
				// reload, or its items are added to the end when paging.
				if(reqData!=null&& reqData instanceof ArrayList<?>){
					@SuppressWarnings("unchecked")
					ArrayList<ProductBean> AIQProDatas = (ArrayList<ProductBean>) reqData;
					if(REQUEST_TYPE==0){
						mProductDatas = (ArrayList<ProductBean>) reqData;
					}else{
						mProductDatas.addAll(AIQProDatas);
					}
					mAdapter.notifyDataSetChanged();
				}else{
					// A success without a list shows the "no more data" toast only when
					// requestActions equals 4.
					if (requestActions == 4) {
						showToast(R.string.homepage_data_no_more);
					}
				}
			}else{
				// Non-success answers are toasted only when they carry a String message.
				if(reqData instanceof String){
					String message = (String) reqData;
					showToast(message);
				}
			}
			break;
		default: 
			break;
		}

		// Once every requested type has answered, both counters are cleared so the scroll listener
		// may load again, and the timeout and spinner are stopped.
		if (requestActionsDone == requestActions) {
			Debug.d("gwtest","requestActionsDone");
			requestActionsDone = 0;
			requestActions = 0;

			mHandler.removeCallbacks(mRefreshDone);
			mSwipeRefreshWidget.setRefreshing(false);
		}
	}
	
	/**
	 * Gives each row a bottom margin of space pixels and no other offsets.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = space;
		}
	}
	
	public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		
		private static final int TYPE_ITEM = 1;
		private ArrayList<ProductBean> productsData;

		/**
		 * Appends when refresh is true and a list already exists, otherwise replaces the
		 * reference; binding reads mProductDatas, not productsData.
		 */
		public void setProducts(ArrayList<ProductBean> memoItems, boolean refresh) {
			if (productsData != null && refresh) {
				productsData.addAll(memoItems);
			}else{
				productsData = memoItems;
			}
			notifyDataSetChanged();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
			// getItemViewType always returns TYPE_ITEM, so this exception is reached only if that
			// changes.
			if ( type != TYPE_ITEM ) {
				throw new RuntimeException("there is no type that matches the type " + type + " + make sure your using types correctly");
			}else {
				final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.acquaintance_list_item,
						viewGroup, false);
				return new VHItem(view);
			} 
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof VHItem) {
				VHItem mVHItem = (VHItem) holder;
				// Reads the activity's list directly, so position must stay within mProductDatas
				// as counted by getItemCount.
				ProductBean p = mProductDatas.get(position);
				
				
				/**
				 * This product is full new or not, is_new为"全新"表示全新
				 */
				if ("全新".equals(p.getIs_new())) {
					if("1".equals(p.getStatus())){
						mVHItem.brandNew.setVisibility(View.VISIBLE);
					}else{
						mVHItem.brandNew.setVisibility(View.GONE);
					}

				} else {
					mVHItem.brandNew.setVisibility(View.GONE);
				}
				/**
				 * Is this product can be recovery or not
				 */
				if (p.getIsMaiAuth()) {
					mVHItem.recovery.setVisibility(View.VISIBLE);
					mVHItem.brandNew.setVisibility(View.GONE);
				} else {
					mVHItem.recovery.setVisibility(View.GONE);
				} 
				/**
				 * This product is sold out or not, status, 1表示在卖
				 */
				if("1".equals(p.getStatus())){
					mVHItem.sellout.setVisibility(View.GONE);
				}else{
					mVHItem.sellout.setVisibility(View.VISIBLE);
					mVHItem.recovery.setVisibility(View.GONE);
					mVHItem.brandNew.setVisibility(View.GONE);
				}
				/**
				 * Publish time for this product
				 */
				mVHItem.productPublishTime.setText(DataFormatUtil.getTime(p.getCreate_time()));
				/**
				 * Product description
				 */
				if (p.getDesc() != null && !p.getDesc().isEmpty()) {
					mVHItem.productInfo.setText(p.getDesc());
				} else {
					mVHItem.productInfo.setText(p.getTitle());
				}
				/**
				 * Publish city and area
				 */
				if (p.getCity() != null && !"null".equals(p.getCity())) {
					mVHItem.productLocal.setText(p.getCity() + " " + p.getArea());
				} else {
					mVHItem.productLocal.setText(R.string.unkown_location);
				}
				/**
				 * Product current price
				 */
				float mCP = 0.00f;
				if (p.getCurrent_price() != null) {
					mCP = p.getCurrent_price();
				}
				/**
				 * Product original price
				 */
				float mOP = 0.00f;
				if (p.getOriginal_price() != null) {
					mOP = p.getOriginal_price();
				}
				mVHItem.productCurrentPrice.setText(getResources().getString(R.string.money_style,
						NumberUtils.formatFloat2Dots(mCP)));
				mVHItem.productOriginalPrice.setText(getResources().getString(R.string.money_style,
						NumberUtils.formatFloat2Dots(mOP)));
				/**
				 * Product images count
				 */
				int productImagesCount = p.getImgs() == null ? 0 : p.getImgs().size();
				int count = 0;
				for ( ImageView iv : mVHItem.productImages ) {
					count++;
					if (count - 1 >= productImagesCount) {
						// Visibility is changed only when it differs, since recycled holders keep
						// the state of their previous product.
						if (iv.getVisibility() != View.GONE) {
							iv.setVisibility(View.GONE);
						}
					} else {
						if (iv.getVisibility() != View.VISIBLE) {
							iv.setVisibility(View.VISIBLE);
						}
						String url = p.getImgs().get(count - 1).getUrl();
						loadNormalImageView(url, iv);
						// The whole image list is stored on each visible slot so the click handler
						// can read it without knowing the product.
						iv.setTag(p.getImgs());
					}
				}
			}
		}
		

		@Override
		public int getItemCount() {
			return mProductDatas==null?0:mProductDatas.size();
		}

		@Override
		public int getItemViewType(int position) {
			return TYPE_ITEM;
		}
		
		
		class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
			public VHItem(View itemView) {
				super(itemView);
				// The row, the five photos and the recovery badge all use this onClick; the photo
				// ids get extra handling before the shared detail jump.
				itemView.setOnClickListener(this);
				productInfo = (TextView) itemView.findViewById(R.id.acquaintance_content_info);
				productCurrentPrice = (TextView) itemView.findViewById(R.id.acquaintance_content_sale_price);
				productOriginalPrice = (TextView) itemView.findViewById(R.id.acquaintance_content_original_price);
				productImages = new ImageView[5];
				productImages[0] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image1);
				productImages[0].setOnClickListener(this);
				productImages[1] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image2);
				productImages[1].setOnClickListener(this);
				productImages[2] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image3);
				productImages[2].setOnClickListener(this);
				productImages[3] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image4);
				productImages[3].setOnClickListener(this);
				productImages[4] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image5);
				productImages[4].setOnClickListener(this);
				productLocal = (TextView) itemView.findViewById(R.id.homepage_content_publish_local);
				productPublishTime = (TextView) itemView.findViewById(R.id.homepage_content_publish_time);
				sellout = (ImageView) itemView.findViewById(R.id.acquaintance_content_sellout);
				brandNew = (ImageView) itemView.findViewById(R.id.homepage_content_brand_new);
				recovery = (ImageView) itemView.findViewById(R.id.acquaintance_content_recovery);
				recovery.setOnClickListener(this);
				
			}

			TextView productInfo;
			TextView productCurrentPrice;
			TextView productOriginalPrice;
			ImageView[] productImages;
			TextView productLocal;
			TextView productPublishTime;
			ImageView sellout;
			ImageView brandNew;
			ImageView recovery;
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.homepage_content_product_image1:
				case R.id.homepage_content_product_image2:
				case R.id.homepage_content_product_image3:
				case R.id.homepage_content_product_image4:
				case R.id.homepage_content_product_image5:
					@SuppressWarnings("unchecked")
					List<ImageBean> images = (List<ImageBean>) v.getTag();
					if (images != null) {
						ArrayList<String> thumbImages = new ArrayList<String>();
						for (ImageBean image : images) {
							String url = image.getUrl();
							// URLs containing http, except those containing the two api hosts, get
							// the resize query appended; null URLs are added unchanged.
							if(url != null && !url.contains("http://api") && !url.contains("http://apitest") && url.contains("http")){
								url += "?imageView2/0/w/1000/h/1000";
							}
							thumbImages.add(url);
						}
						switch (v.getId()) {
						case R.id.homepage_content_product_image1:
							break;
						case R.id.homepage_content_product_image2:
							break;
						case R.id.homepage_content_product_image3:
							break;
						case R.id.homepage_content_product_image4:
							break;
						case R.id.homepage_content_product_image5:
							break;
						default:
							break;
						}
						final int[] mLocation = new int[2];
						v.getLocationOnScreen(mLocation);
					}
					break;
				}
				// Every click that reaches here opens the detail screen, unless BaseUIOption
				// reports work in progress.
				if (!BaseUIOption.isProcessing()) {
					if( mRecyclerView != null && mAdapter != null ){
						int position = getPosition();
						// getPosition can return -1 or a stale index after the list changes, so
						// out-of-range positions are ignored.
						ProductBean productInfo = (position < 0 || position >= mProductDatas.size()) ? null : mProductDatas.get(position);
						if(productInfo != null){
							jumpProductDetailInfoActivity(productInfo);
						}
					}
					
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_top_return:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fallback for the 20 second timer; it only hides the spinner and leaves the request counters
	 * untouched, so paging stays blocked until the pending response arrives.
	 */
	private final Runnable mRefreshDone = new Runnable() {
		@Override
		public void run() {
			Debug.d("gwtest","mRefreshDone");
			mSwipeRefreshWidget.setRefreshing(false);
		}
	};

	@Override
	public void onRefresh() {
		// A pull gesture always reloads from the first page.
		refresh(false);
	}

	/**
	 * 跳转到产品详情界面
	 */
	private void jumpProductDetailInfoActivity(ProductBean pni){
		// The product is passed under the key EXTRA_PRODUCT_BEAN, which the detail screen must
		// read with the same key.
		if(pni != null){
			Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
			intent.putExtra("EXTRA_PRODUCT_BEAN", pni);
			startActivity(intent);
		}
	}

	@Override
	protected void stopRequest() {
		// Hides the spinner and cancels the timeout but keeps requestActions, so a later matching
		// response still clears the counters.
		mHandler.removeCallbacks(mRefreshDone);
		mSwipeRefreshWidget.setRefreshing(false);
	}
}
