/*
 * Shows products from a product query as a two-column list, supports pull-to-refresh and paging,
 * and hands back the product the user taps. onCreate and onRefresh request the first page, and the
 * scroll listener requests the next page when the last row is fully visible. The same listener
 * cancels a pending request when the user scrolls back off the top or bottom edge. requestProduct
 * stores in mRequestMore whether the reply should replace or extend the list, and onResponse
 * passes the parsed list to showSearchResultList, which reads that flag. A tap posts a
 * PickProductEvent, which ReplyPostFragmentDialog.onEvent receives, and then closes the screen.
 */
package com.zenvenia.mami.fragment.mommycircle;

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
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.PickProductEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryProductsApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择商品搜索
 */
public class PickProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	String TAG = "PickProductActivity";
	/**
	 * Set by each requestProduct call and read only when its reply reaches showSearchResultList.
	 */
	private boolean mRequestMore;        // true:加载更多的请求   false:重新请求更新数据

	private CustomSwipeToRefresh mSwipeRefreshWidget;
	private LinearLayoutManager layoutManager;
	private RecyclerView mRecyclerView;
	private ProductAdapter mProductAdaper;

    /**
	 * 上述SwipeRefreshLayout的滑动冲突解决监听事件
	 */
	RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		// Positions from the previous onScrolled call, compared with the new ones to catch the
		// moment the list leaves its first or last row.
		int currentFirstVisibleItemPosition = 0, currentLastVisibleItemPosition = 0;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
			int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

			int itemCount = layoutManager.getItemCount() - 1;
			// requestActions is nonzero while a request is pending. With 10 rows itemCount is 9,
			// so the request is cancelled when the first visible row goes from 0 to 1 or the last
			// visible row goes from 9 to 8.
			if (requestActions > 0 && ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0)
					|| (currentLastVisibleItemPosition == itemCount && lastVisibleItemPosition == itemCount - 1))) {
				Debug.d(TAG, "stop pull refresh");
				stopRequest(); //请求取消
			}

			// The requestActions check keeps repeated scroll callbacks at the bottom from sending
			// a second page request before the first one answers.
			if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount
					&& requestActions == 0) {
				Debug.d(TAG, "up load refresh");
				mSwipeRefreshWidget.setRefreshing(true);
				requestProduct(true);
			}

			// Saved after both checks so the next callback compares against this frame.
			currentFirstVisibleItemPosition = firstVisibleItemPosition;
			currentLastVisibleItemPosition = lastVisibleItemPosition;
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_product);
		initRefreshWidget();
		// The spinner is started in code because no pull gesture started this load; onResponse and
		// showSearchResultList turn it off.
		mSwipeRefreshWidget.setRefreshing(true);
		requestProduct(false);

		findViewById(R.id.view_top_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Must run before requestProduct, which reads mProductAdaper to find the paging key.
	 */
	private void initRefreshWidget() {
		mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

		mRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
		layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mProductAdaper = new ProductAdapter();
		mRecyclerView.setAdapter(mProductAdaper);
		mRecyclerView.setOnScrollListener(onScrollListener);
	}

	@Override
	public void onRefresh() {
		// A pull gesture restarts from the first page, so its reply replaces the list.
		requestProduct(false);
	}

	/**
	 * 显示搜索出的商品列表
	 *
	 * @param mProducts    请求商品数据数据列表
	 */
	private void showSearchResultList(ArrayList<ProductModel> mProducts) {
		// A page reply is appended and a fresh load replaces the list. An empty or null fresh load
		// shows the empty layout and leaves the adapter's old rows in place.
		boolean isClearOldData = !mRequestMore;
		Debug.d(TAG, "showSearchResultList: isClearOldData:" + isClearOldData +
				" reqeustPage:" + mRequestMore);
		mSwipeRefreshWidget.setRefreshing(false);
		if (isClearOldData && (mProducts == null || mProducts.isEmpty())) {
			showEmptyLayout();
		} else {
			mProductAdaper.setProducts(mProducts, isClearOldData);
		}
	}

	/**
	 * 请求商品（商品搜索）列表
	 *
	 * @param requestMore true:加载更多的请求   false:重新请求更新数据
	 */
	void requestProduct(boolean requestMore) {
		// Stored here because onResponse does not get the flag back; a second call before the
		// reply arrives overwrites it.
		mRequestMore = requestMore;
        QueryProductsApi api = new QueryProductsApi();
        api.serial = LocalDataPersistence.getUserToken(this);
        api.type = "release";

		if (mRequestMore) {//更多的请求，不刷新数据
			// 以最后一个商品的编码作为分页依据
			int size = mProductAdaper.getProductDatas() == null ? 0 : mProductAdaper.getProductDatas().size();
			// Pages by the code of the last product held; for example, with 20 products loaded,
			// lastCode is the code of product 19. With none loaded, the request is sent without
			// lastCode.
			if (size > 0) {
				api.lastCode = mProductAdaper.getItem(size - 1).getProductCode();
			}
		}
		// The reply arrives in onResponse under the same request type 12923.
		request(RequestEntity.get(12923, false, api));
	}


	@Override
	protected void onResponse(int reqType, int code, Object data) {
		// Each reply ORs its request type into requestActionsDone, except code 1003, whose data is
		// still shown below but does not count toward completion.
		if (code != 1003) {
			requestActionsDone |= reqType;
		}

		switch (reqType) {
			case 12923:
				Debug.d("gwtest", "FragmentHomepage REQUEST_PRODUCTS status:" + code + ",object:" + data);
				ArrayList<ProductModel> users;
				switch (code) {
					case 1001:
					case 1003:
						// Data that is not an ArrayList is treated as an empty result.
						if (data != null && data instanceof ArrayList) {
							users = (ArrayList<ProductModel>) data;
							showSearchResultList(users);
						} else {
							showSearchResultList(null);
						}
						break;
					// For 1002 the data is cast to a message string for the toast.
					case 1002:
						showToast((String) data);
						showEmptyLayout();
						break;
				}
				break;
		}

		// When every pending request type has answered, both counters reset to zero, which lets
		// the scroll listener load more again, and the spinner stops.
		if (requestActionsDone == requestActions) {
			Debug.d("gwtest", "requestActionsDone");
			requestActionsDone = 0;
			requestActions = 0;
			mSwipeRefreshWidget.setRefreshing(false);
		}
	}


	/**
	 * 通用的商品列表适配器
	 */
	public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Null until the first setProducts; a replacing load adopts the caller's list itself, so
		 * later appends modify that list.
		 */
		private ArrayList<ProductModel> productDatas; //保存请求的商品列表数据

		/**
		 * 设置商品列表数据
		 *
		 * @param data       商品列表list
		 * @param isClearOld 是否清除以前的商品列表数据
		 */
		public void setProducts(ArrayList<ProductModel> data, boolean isClearOld) {
			// A replacement or the first data ever adopts the given list, and a null list gives
			// zero rows; otherwise a non-null page is appended.
			if (productDatas == null || isClearOld) {
				productDatas = data;
			} else if (data != null) {
				productDatas.addAll(data);
			}
			notifyDataSetChanged();
		}

		/**
		 * 获取当前适配器中所用数据列表
		 *
		 * @return 当前适配器中所用数据列表引用
		 */
		public ArrayList<ProductModel> getProductDatas() {
			return productDatas;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater.from(viewGroup.getContext()).
					inflate(R.layout.search_fragment_recyclerview, viewGroup, false);
			return new VHItem(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Row p shows data indices 2p and 2p+1; for example, row 2 shows products 4 and 5.
			int dataListPos = position * 2;              //数据列表的数据起始位置
			VHItem vhItem = (VHItem) holder;
			for (int i = 0; i < 2; i++) {                //内部两列处理
				final ProductModel productInfo = getItem(dataListPos + i);
				final VHItem.VHOneItem oneItem = vhItem.vHitems[i];
				// With an odd product count the last row's second half gets null and is made
				// INVISIBLE, which keeps its space so the row does not shift.
				if (productInfo != null) {
					oneItem.productViewGroup.setVisibility(View.VISIBLE);
					// Image errors are caught so the rest of the row still binds.
					try {
						List<ImageInfoModel> imgs = productInfo.getImageInfos();
						if (imgs != null && imgs.size() > 0) {
							String url = imgs.get(0).getImageUrl();
							loadLittleImageView(url, oneItem.productImage);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 显示是否全新
					if ("1".equals(productInfo.getIsNew())) {
						oneItem.brandNew.setVisibility(View.VISIBLE);
					} else oneItem.brandNew.setVisibility(View.GONE);
					oneItem.productPrice.setText("" + productInfo.getCurrentPrice());

					String name = productInfo.getProductName();
					oneItem.productName.setText(name);

					String price = String.format(MamiApplication.getApplication()
							.getString(R.string.search_money_format), "" + productInfo.getCurrentPrice());

					oneItem.productPrice.setText(price);
					// The city may be the literal text "null" as well as a real null, and both
					// show the unknown-location string.
					if (productInfo.getCity() != null && !productInfo.getCity().equals("null")) {
						oneItem.productPlace.setText(productInfo.getCity() + " " + productInfo.getArea());
					} else {
						oneItem.productPlace.setText(R.string.unkown_location);
					}
					oneItem.productPublishTime.setText(DataFormatUtil.getExactTime(productInfo.getCreateDate()));
					// i is 0 then 1, so dataListPos becomes 2p and then 2p+1, the data index
					// VHItem.onClick reads back from the tag.
					dataListPos += i;
					Debug.d(TAG, "VHItem dataListPos:" + dataListPos);
					oneItem.productViewGroup.setTag(dataListPos);
				} else {
					oneItem.productViewGroup.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public int getItemCount() {
			// Row count is the product count halved and rounded up; for example, 5 products give 3
			// rows.
			return productDatas == null ? 0 : (productDatas.size() % 2 == 0 ?
					productDatas.size() / 2 : productDatas.size() / 2 + 1);
		}

		/**
		 * 获取指定位置的目标商品
		 *
		 * @param position 数据列表索引
		 * @return 指定位置的目标商品数据
		 */
		private ProductModel getItem(int position) {
			// Out-of-range indices give null, which marks the empty half of the last row.
			return productDatas != null && position >= 0 && position < productDatas.size() ?
					productDatas.get(position) : null;
		}

		/**
		 * 点击事件监听器
		 */
		class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
			/**
			 * Index 0 is the left half of the row and index 1 the right half.
			 */
			VHOneItem[] vHitems;

			public VHItem(View itemView) {
				super(itemView);
				vHitems = new VHOneItem[2];
				vHitems[0] = new VHOneItem();
				vHitems[1] = new VHOneItem();
				// 要复用Layout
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
					// The tapped half's tag tells onClick which product it shows.
					view.setOnClickListener(this);
				}
			}

			@Override
			public void onClick(View v) {
				// Clicks are ignored while BaseUIOption reports processing.
				if (!BaseUIOption.isProcessing() && mRecyclerView != null && mProductAdaper != null) {
					Integer dataPos = (Integer) v.getTag();
					if (dataPos != null) {
						Debug.i(TAG, "mItemClickListener->position = " + dataPos);
						ProductModel productBean = mProductAdaper.getItem(dataPos);
						if (productBean != null) {
							// The product goes out through EventBus, not an activity result, so a
							// registered subscriber such as ReplyPostFragmentDialog receives it.
							EventBus.getDefault().post(new PickProductEvent(productBean));

							// 关闭当前的页面
							finish();
						} else {
							Debug.w(TAG, "mItemClickListener->productBean is null");
						}
					}
				}
			}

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
