/*
 * Shows a pull-to-refresh, scroll-to-load-more list of inquiries under a search header, with
 * favorite, comment and share actions on each row. Loads go through loadDatas, which sends
 * protocol 12908 and marks the fragment busy, and replies come back through onResponse. A success
 * reply replaces the shared mInquiryDatas list when REQUEST_TYPE is 0 and appends to it when it is
 * 1, and the adapter reads that same list. The spinner stops when requestActionsDone matches
 * requestActions, or when the 20-second mRefreshDone timeout fires. EventBus events, registered in
 * onCreate and unregistered in onDestroy, trigger a full refresh.
 */
package com.zenvenia.mami.fragment.wanttobuy;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.InquiryBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.FavoriteChangedEvent;
import com.zenvenia.mami.events.InquiryReleaseEvent;
import com.zenvenia.mami.events.UpdateInquiryEvent;
import com.zenvenia.mami.fragment.publish.PublishOrUpdateInquiryActivity;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.InquiriesApi;
import com.zenvenia.mami.netimpl.api.InquiryCollectApi;
import com.zenvenia.mami.netimpl.api.UserInfoApi;
import com.zenvenia.mami.share.SharePopupWindow;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FragmentInquiry extends BaseFragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = FragmentInquiry.class.getSimpleName();

	/**
	 * Posts the mRefreshDone timeout on the thread that creates the fragment, so the spinner is
	 * always hidden from that thread.
	 */
	private Handler mHandler = new Handler();
	
	// 下拉刷新控件
	private CustomSwipeToRefresh mSwipeRefreshWidget;
	private RecyclerView mRecyclerView;
	private View mContentView;

	private LinearLayoutManager layoutManager;
	/**
	 * Holds the rows shown by the adapter, with row i + 1 showing element i. Both onResponse and
	 * the favorite toggle change it.
	 */
	private ArrayList<InquiryBean> mInquiryDatas = new ArrayList<InquiryBean>();

	private InquiryAdapter inquiryAdapter;
	/**
	 * Sets how the next 12908 success is applied: 0 replaces the list, as after a refresh, and 1
	 * appends to it, as after loading more.
	 */
	private int REQUEST_TYPE = 0;

	private SharePopupWindow mSharePopupWindow;

	private UserBean userBean;

	@Override
	protected void onResponse(int protocol, int statusCode, Object object) {
		// Cached replies (1003) and protocol 1298 do not count toward completion. Every other
		// reply ORs its protocol number into the done mask.
		if (statusCode != 1003 && protocol != 1298) {
			requestActionsDone |= protocol;
		}
		switch (protocol) {
			case 12908:
				Debug.d("gwtest", "FragmentHomepage REQUEST_PRODUCTS status:" + statusCode + ",object:" + object);
				switch (statusCode) {
					case 1001:
						if (object != null && object instanceof ArrayList<?>) {
							ArrayList<InquiryBean> data = (ArrayList<InquiryBean>) object;
							DataCache.saveLastData(getActivity(), data, "INQUIRY");
							// A fresh load swaps in the received list itself, so mInquiryDatas and
							// the adapter then refer to that list object.
							if(REQUEST_TYPE == 0){
								mInquiryDatas = (ArrayList<InquiryBean>) object;
							}else{
								mInquiryDatas.addAll(data);
							}

							inquiryAdapter.notifyDataSetChanged();
						} else if (requestActions == 4) {
							showToast(R.string.homepage_data_no_more);
						}
						break;

					case 1002:
						if (object != null && object instanceof String) {
							showToast((String) object);
						}
						break;

					case 1003:
						/*获取缓存的案例数据*/
						ArrayList<InquiryBean> data = (ArrayList<InquiryBean>) DataCache.loadLastData(getActivity(), "INQUIRY");
						break;

					default:
						break;
				}
				// Clearing the busy flag here lets the next refresh, load-more or favorite request
				// go out.
				mIsHttpBusy = false;
				break;
			/*问一问收藏操作*/
			case 12909:
				// Only failure replies are shown, because the favorite state was already updated
				// locally before the request was sent.
				if (statusCode != 1001 && object != null && object instanceof String) {
					showToast((String) object);
				}
				mIsHttpBusy = false;
				break;

			case 1061440:
				switch (statusCode) {
					case 1003:
					// A cached reply (1003) is accepted as well as a live one, so userBean is set
					// whenever either carries a user.
					case 1001:
						if (object != null) {
							userBean = (UserBean) object;
						}
						break;
				}
				break;
		}

		// Once every expected protocol has reported, both masks are reset so the next round starts
		// from zero, and the spinner and its timeout are stopped.
		if (requestActionsDone == requestActions) {
			Debug.d("gwtest", "requestActionsDone");
			requestActionsDone = 0;
			requestActions = 0;
			mHandler.removeCallbacks(mRefreshDone);
			mSwipeRefreshWidget.setRefreshing(false);
		}
	}

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
	 */
	public static FragmentInquiry newInstance(String param1, String param2) {
		FragmentInquiry fragment = new FragmentInquiry();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration must come before any view exists. This is why the onEvent handlers check
		// mSwipeRefreshWidget for null.
		EventBus.getDefault().register(this);
		initUserInfo();
	}
	
	/**
	 * Asks for the user's profile with protocol 1061440, sending the stored token, but only when a
	 * login is recorded. onResponse stores the result in userBean.
	 */
	private void initUserInfo() {
		if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
			String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
			UserInfoApi userInfoApi = new UserInfoApi();
			userInfoApi.query_msg = token;
			request(RequestEntity.get(1061440, false, userInfoApi));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation. A reused view is detached from its
		// old parent before being returned, and refresh() runs only on first inflation.
		if (mContentView != null) {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		} else {
			mContentView = inflater.inflate(R.layout.fragment_inquiry, container, false);
			mContentView.findViewById(R.id.inquiry_iv_add).setOnClickListener(this);

			mSwipeRefreshWidget = (CustomSwipeToRefresh) mContentView
					.findViewById(R.id.swipe_refresh_widget);
			mSwipeRefreshWidget.setOnRefreshListener(this); // 这里设置刷新监听
			CommonWidgetsConfig
					.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

			int spacing = getResources().getDimensionPixelSize(
					R.dimen.homepage_refresh_spacing);
			// Lets the refresh indicator start at minus two spacings and end one spacing down. For
			// example, with 20px spacing it moves from -40px to 20px.
			mSwipeRefreshWidget.setProgressViewOffset(false, -spacing * 2,
					spacing);

			mRecyclerView = (RecyclerView) mContentView
					.findViewById(R.id.homepage_recyclerView);
			
			// 创建一个线性布局管理器
			layoutManager = new LinearLayoutManager(getActivity());
			
			// 设置布局管理器
			mRecyclerView.setLayoutManager(layoutManager);
			
			int spacingInPixels = getResources().getDimensionPixelSize(
					R.dimen.inquiry_content_spacing);

			mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
			
			// 设置Adapter
			inquiryAdapter = new InquiryAdapter();
			mRecyclerView.setAdapter(inquiryAdapter);

			mRecyclerView.setOnScrollListener(onScrollListener);

			refresh();
		}

		return mContentView;
	}

	/**
	 * Adds the same bottom gap under every row, the header included.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = space;
		}

	}
	
	/**
	 * Hold the visible positions from the previous scroll callback, so onScrolled can spot when
	 * the view moves back away from the ends.
	 */
	int currentFirstVisibleItemPosition = 0;
	int currentLastVisibleItemPosition = 0;

	RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			int firstVisibleItemPosition = layoutManager
					.findFirstVisibleItemPosition();
			int lastVisibleItemPosition = layoutManager
					.findLastVisibleItemPosition();
			// This is the adapter index of the last row, since the header takes position 0. For
			// example, 10 inquiries give 11 items and an index of 10.
			int productDataTotal = layoutManager.getItemCount() - 1;
			if (requestActions > 0) {
				// While a load is pending, the spinner is hidden if the header scrolls off the top
				// (first visible goes from 0 to 1) or the view moves up from the last row (last
				// visible goes from 10 to 9 in the example).
				if ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0)
						|| (currentLastVisibleItemPosition == productDataTotal && (lastVisibleItemPosition == productDataTotal - 1))) {
					Debug.d("gwtest", "stop pull refresh");
					stopRequest();
				}
			}

			currentFirstVisibleItemPosition = firstVisibleItemPosition;
			currentLastVisibleItemPosition = lastVisibleItemPosition;
			// Reaching the fully visible last row asks for more data, using the last row's code as
			// the page cursor.
			if (layoutManager.findLastCompletelyVisibleItemPosition() == productDataTotal) {
				Debug.d("gwtest", "up load refresh");
				// The busy flag is read before loadDatas, because loadDatas sets it to true. If a
				// request was already pending, REQUEST_TYPE is left as it was, so that reply is
				// applied in its own mode.
				boolean wasBusy = mIsHttpBusy;
				loadDatas(true);
				if (!wasBusy) {
					REQUEST_TYPE = 1;
				}
				requestActionsDone = 0;
				mSwipeRefreshWidget.setRefreshing(true);
				mHandler.removeCallbacks(mRefreshDone);
				// Re-arms the 20-second timeout so the spinner cannot stay on if no reply comes.
				mHandler.postDelayed(mRefreshDone, 20 * 1000);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 发布要案按钮
			case R.id.inquiry_iv_add:
				// A logged-in user opens the publish screen, and anyone else is sent to login
				// first.
				if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
					Intent intent = new Intent(getActivity(), PublishOrUpdateInquiryActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MamiApplication.getApplication(), LoginReduxActivity.class);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	/**
	 * A fallback that hides the spinner when no completion reply arrives within the delay set in
	 * refresh or onScrolled.
	 */
	private final Runnable mRefreshDone = new Runnable() {
		@Override
		public void run() {
			Debug.d("gwtest", "mRefreshDone");
			mSwipeRefreshWidget.setRefreshing(false);
		}
	};

	/**
	 * Starts a full reload from the first page. It uses the same busy-flag capture as load-more,
	 * so a refresh that is refused does not change REQUEST_TYPE.
	 */
	public void refresh() {
		boolean wasBusy = mIsHttpBusy;
		loadDatas(false);
		if (!wasBusy) {
			REQUEST_TYPE = 0;
		}
		requestActionsDone = 0;
		mHandler.removeCallbacks(mRefreshDone);
		mHandler.postDelayed(mRefreshDone, 20 * 1000);

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The share popup exists only after a share click, so it is released only if it was
		// created.
		if (mSharePopupWindow != null) {
			mSharePopupWindow.destoryCallback();
		}
		super.onDestroy();
	}

	public class InquiryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private static final int TYPE_HEADER = 0;
		private static final int TYPE_ITEM = 1;

		private ArrayList<InquiryBean> inquiryDatas;

		/**
		 * The view type comes from getItemViewType: 0 builds the search header, 1 builds an
		 * inquiry row, and any other value throws.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			RecyclerView.ViewHolder vh;
			if (i == TYPE_ITEM) {
				View view = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.fragment_inquiry_content_view, viewGroup, false);
				vh = new VHItem(view);
			} else if (i == TYPE_HEADER) {
				View view = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.fragment_inquiry_top_view, viewGroup, false);
				vh = new VHHeader(view);
			} else {
				throw new RuntimeException("there is no type that matches the type " +
						i + " + make sure your using types correctly");
			}
			return vh;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			if (viewHolder instanceof VHItem) {
				// Row positions are one past list indexes because the header is at position 0.
				int index = i - 1;
				InquiryBean bean = mInquiryDatas.get(index);

				((VHItem) viewHolder).tvTitle.setText(bean.getTitle());
				((VHItem) viewHolder).tvDesc.setText(bean.getDetail());
				((VHItem) viewHolder).tvPublishTime.setText(DataFormatUtil.getTime(bean.getCreateTime()));
				// The text "null" is treated the same as a missing city, and an unknown-location
				// string is shown instead.
				if(bean.getCityName() != null
						&& !bean.getCityName().equals("null")){
					((VHItem) viewHolder).tvPublishPlace.setText(bean.getCityName()+ " " + bean.getAreaName());
				}else{
					((VHItem) viewHolder).tvPublishPlace.setText(R.string.unkown_location);
				}
				UserBean user = bean.getSenderModel();
				// Without a sender, the name and icon keep whatever the recycled holder showed
				// before.
				if(user != null){
					((VHItem) viewHolder).tvUserName.setText(user.getNick_name());
					FragmentInquiry.this.loadCircleImageView(user.getIcon(), ((VHItem) viewHolder).ivUserImage);
				}

				((VHItem) viewHolder).inquiry_content_favorite.setTag(bean);
				((VHItem) viewHolder).inquiry_content_comment.setTag(bean);

				if(bean.getIsFavorite() == 1) {
					((VHItem) viewHolder).tvInquiryFavorite.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_favorite, 0, 0, 0);
				}else{
					((VHItem) viewHolder).tvInquiryFavorite.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unfavorite, 0, 0, 0);
				}
				((VHItem) viewHolder).tvInquiryFavorite.setText("" + bean.getFavoriteTimes());
			}
		}

		public void setInquiries(ArrayList<InquiryBean> data, boolean isAppend) {
			if(inquiryDatas != null && isAppend){
				inquiryDatas.addAll(data);
			}else{
				inquiryDatas = data;
			}

			notifyDataSetChanged();
		}

		/**
		 * Updates every bean whose code matches, not only the first, and redraws each one at i + 1
		 * to allow for the header.
		 */
		public void setInquiryFavorite(String code, int isFavorite, int favoriteCount){
			if(mInquiryDatas == null || code == null){
				return;
			}

			for(int i = 0; i < mInquiryDatas.size(); i++){
				InquiryBean indexFavoriteBean = mInquiryDatas.get(i);
				if(code.equals(indexFavoriteBean.getCode())){
					indexFavoriteBean.setIsFavorite(isFavorite);
					indexFavoriteBean.setFavoriteTimes(favoriteCount);
					notifyItemChanged(i + 1);
				}
			}
		}

		@Override
		public int getItemCount() {
			// Always at least 1, so the header shows even with no data.
			return mInquiryDatas == null ? 1 : mInquiryDatas.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? TYPE_HEADER : TYPE_ITEM;
		}

		class VHItem extends RecyclerView.ViewHolder implements
				View.OnClickListener {
			TextView tvUserName;
			TextView tvPublishTime;
			TextView tvTitle;
			TextView tvDesc;
			TextView tvPublishPlace;
			ImageView ivUserImage;
			TextView tvInquiryFavorite;
			TextView tvInquiryComment;

			View inquiry_content_favorite;
			View inquiry_content_comment;
			View inquiry_content_share;

			public VHItem(View itemView) {
				super(itemView);
				// Clicks on the row body fall to the default branch of onClick. The favorite,
				// comment and share areas have their own cases.
				itemView.setOnClickListener(this);
				tvUserName = (TextView) itemView.findViewById(R.id.homepage_content_user_name);
				tvPublishTime = (TextView) itemView.findViewById(R.id.homepage_content_publish_time);
				tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
				tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
				tvPublishPlace = (TextView) itemView.findViewById(R.id.homepage_content_publish_local);
				ivUserImage = (ImageView) itemView.findViewById(R.id.homepage_content_user_icon);

				tvInquiryFavorite = (TextView) itemView.findViewById(R.id.homepage_content_favorite);
				tvInquiryComment  = (TextView) itemView.findViewById(R.id.homepage_content_comment);

				inquiry_content_favorite = itemView.findViewById(R.id.homepage_content_favorite_fl);
				inquiry_content_favorite.setOnClickListener(this);
				inquiry_content_comment = itemView.findViewById(R.id.homepage_content_comment_fl);
				inquiry_content_comment.setOnClickListener(this);

				inquiry_content_share = itemView.findViewById(R.id.homepage_content_share_fl);
				inquiry_content_share.setOnClickListener(this);

			}

			@Override
			public void onClick(View v) {
				switch(v.getId()){
					//问一问点赞
					case R.id.homepage_content_favorite_fl:
						InquiryBean favoriteInquiryBean = (InquiryBean) v.getTag();
						// A bean with no code cannot be sent as buyCode, so the click is ignored.
						if(favoriteInquiryBean == null || TextUtils.isEmpty(favoriteInquiryBean.getCode())){
							return;
						}

						if(!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())){
							/*没有登录状态 直接跳转*/
							Intent intent = new Intent(FragmentInquiry.this.getActivity(), LoginReduxActivity.class);
							FragmentInquiry.this.startActivity(intent);
							return;
						}

						// Only one request runs at a time, so a favorite tap during a load is
						// refused with a toast.
						if (mIsHttpBusy) {
							showToast(R.string.http_busy_now);
							break;
						}

						InquiryCollectApi inquiryCollectApi = new InquiryCollectApi();
						inquiryCollectApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
						inquiryCollectApi.eventType = "favorite";

						int isFavorite = 0;
						int favoriteCount = 0;
						// Flips the state on the device before the server replies. For example,
						// favorited with 3 gives unfavorited with 2, and unfavorited with 3 gives
						// favorited with 4. Math.max keeps a count of 0 from going to -1.
						if(favoriteInquiryBean.getIsFavorite() == 0) {
							/*未点赞的情况*/
							isFavorite = 1;
							favoriteCount = favoriteInquiryBean.getFavoriteTimes() + 1;
							showToast(R.string.tip_add_favorite);
						}else{
							//已点赞的情况
							isFavorite = 0;
							favoriteCount = Math.max(0, favoriteInquiryBean.getFavoriteTimes() - 1);
							showToast(R.string.tip_cancel_favorite);
						}

						inquiryCollectApi.buyCode = favoriteInquiryBean.getCode();
						RequestEntity requestTemp = RequestEntity.post(12909, false, inquiryCollectApi);
						request(requestTemp);
						// The flag is set only after the request is issued. It is cleared when
						// protocol 12909 replies.
						mIsHttpBusy = true;

						/*修改缓存数据*/
						setInquiryFavorite(favoriteInquiryBean.getCode(), isFavorite, favoriteCount);
						break;

					//问一问评论
					case R.id.homepage_content_comment_fl:
						if(v.getTag() != null && v.getTag() instanceof InquiryBean){
							InquiryBean bean = (InquiryBean) v.getTag();
							if(bean != null) {
								jumpToInquiryDetail(bean);
							}
						}
						break;

					//问一问分享
					case R.id.homepage_content_share_fl:
						// The popup is created on the first share tap and reused after that.
						if (mSharePopupWindow == null) {
							mSharePopupWindow = new SharePopupWindow(getActivity());

							mSharePopupWindow.setAppShare(LocalDataPersistence.getUserID(getActivity()));
						}
						mSharePopupWindow.show(getView());
						break;

					default:
						if (BaseUIOption.isProcessing()) {
							break;
						}

						if (mRecyclerView == null || inquiryAdapter == null) {
							break;
						}
						// The tapped row's adapter position, minus 1 for the header, gives the
						// list index.
						int position = mRecyclerView.getChildPosition(v);
						/*点击问一问 跳转*/
						InquiryBean indexInquiryBean = mInquiryDatas.get(position - 1);
						if(indexInquiryBean != null) {
							jumpToInquiryDetail(indexInquiryBean);
						}
						break;
				}
			}
		}

		class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

			ImageView ivSearch;
			ImageView ivClear;
			EditText etCondition;

			public VHHeader(View itemView) {
				super(itemView);
				ivSearch = (ImageView) itemView.findViewById(R.id.img_search);
				ivClear = (ImageView) itemView.findViewById(R.id.img_clear_edit_text);
				etCondition = (EditText) itemView.findViewById(R.id.edt_search_unity);
				// The search field cannot take focus, so it cannot be typed into from this header.
				etCondition.setFocusable(false);
				etCondition.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// INVISIBLE keeps the clear button's space in the layout, so the field
						// does not shift as text comes and goes.
						if (s.length() > 0)
							ivClear.setVisibility(View.VISIBLE);
						else
							ivClear.setVisibility(View.INVISIBLE);
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				ivClear.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_clear_edit_text:
					// Setting empty text fires onTextChanged, which hides the clear button again.
					etCondition.setText("");
					break;
				}
			}
		}
	}

	/**
	 * 停止下拉刷新
	 */
	@Override
	protected void stopRequest() {
	    // Only the spinner and its timeout are stopped here. The busy flag and the masks are left
	    // unchanged.
	    mHandler.removeCallbacks(mRefreshDone);
	    mSwipeRefreshWidget.setRefreshing(false);
	}
	
	private void jumpToInquiryDetail(InquiryBean inquiryBean){
		if(inquiryBean != null) {
			// The whole bean goes to the detail screen as an intent extra under
			// EXTRA_INQUERY_BEAN.
			Intent intent = new Intent(MamiApplication.getApplication(), WantToBuyDetailActivity.class);
			intent.putExtra(WantToBuyDetailActivity.EXTRA_INQUERY_BEAN, inquiryBean);
			startActivity(intent);
		}
	}

	void loadDatas(boolean loadMore) {
		// Refuses to send while a request is pending, showing a toast instead. Callers check the
		// flag beforehand to know whether this call did anything.
		if (mIsHttpBusy) {
			showToast(R.string.http_busy_now);
			return;
		}

		InquiriesApi inquiriesApi = new InquiriesApi();
		inquiriesApi.serial = LocalDataPersistence.getUserToken(getActivity());
		// With a non-empty list, load-more sends the last row's code as lastCode. A refresh, or an
		// empty list, sends no cursor, so the first page comes back.
		if (loadMore && mInquiryDatas != null && mInquiryDatas.size() != 0) {
			int lastIndex = mInquiryDatas.size() - 1;
			inquiriesApi.lastCode = mInquiryDatas.get(lastIndex).getCode();
		}
		RequestEntity request = RequestEntity.get(12908, true, inquiriesApi);
		// What request returns becomes the expected mask. onResponse compares requestActionsDone
		// against it to decide when loading is finished.
		requestActions = request(request);
		mIsHttpBusy = true;
	}
	
	/**
	 * Works only after the view exists. It shows the spinner first, because refresh itself does
	 * not turn it on.
	 */
	public void onEvent(UpdateInquiryEvent event){
		if(mSwipeRefreshWidget != null){
			mSwipeRefreshWidget.setRefreshing(true);
			refresh();
		}
	}

	/**
	 * Follows the same rule as the update event: reloads from the first page once the view exists.
	 */
	public void onEvent(InquiryReleaseEvent event){
		if(mSwipeRefreshWidget != null){
			mSwipeRefreshWidget.setRefreshing(true);
			refresh();
		}
	}

	/**
	 * Reloads the whole list, so favorite counts changed on other screens show here too.
	 */
	public void onEvent(FavoriteChangedEvent event){
		if(event != null && mSwipeRefreshWidget != null){
			mSwipeRefreshWidget.setRefreshing(true);
			refresh();
		}

	}
}
