/*
 * Shows one user's profile page: header details, follow and fan counts, rating and labels, plus a
 * two-tab ViewPager listing that user's products and posts. Creating the view sends a user-info
 * request and the first product-page request, and onResponse later sorts every reply by request
 * code. The shared checkType field records the visible tab, and requestData and each list's scroll
 * listener use it to pick which API to call. REQUEST_TYPE and mPostRequestType are set when a
 * request is sent and read when its reply arrives, to choose between replacing and appending
 * adapter data. The follow button sends a toggle request guarded by mIsHttpBusy and broadcasts the
 * updated user on the default EventBus.
 */
package com.zenvenia.mami.fragment.personal;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.LabelModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.netimpl.api.QueryPostListApi;
import com.zenvenia.mami.netimpl.api.QueryProductsApi;
import com.zenvenia.mami.netimpl.api.SetAttentionApi;
import com.zenvenia.mami.personal.PersonalEvaluationsActivity;
import com.zenvenia.mami.personal.PersonalFollowsActivity;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.PersonalLabelText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentPersonalCenter extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
	public final static String TAG = FragmentPersonalCenter.class.getSimpleName();
	public final static String EXTRA_UID = "EXTRA_UID";
    /**
     * Used only to remove pending mRefreshDone callbacks in stopRequest.
     */
    private Handler mHandler = new Handler();

	private View mContentView;
	private TextView title,userName,babyInfo,followCount,fanCount,evaluationCount,evaluationPoint,tvProduct,tvTopic;
	private ImageView userIcon,userGrade,userFollow,tabCursor;
	private RatingBar evaluationBar;
	private TagFlowLayout flowLayout;

	private PersonalCenterPopupWindow mPopupWindow;
	private CustomSwipeToRefresh mSwipeRefreshWidget;

	private String mUid;//所展示用户的Uid
	private String mMeId;//我的Uid
	/**
	 * Holds the latest model from either the user-info reply or the follow-toggle reply; the
	 * evaluations click reads its nickname.
	 */
	private UserModel mUserModel;

	/**
	 * Either "product" or "post"; changed only in onPageSelected, and it routes requestData and
	 * gates both scroll listeners.
	 */
	private String checkType = "product";
	private int REQUEST_TYPE = 0;
	private int mPostRequestType = 0;
	/**
	 * A loading flag is true from sending a tab's request until its reply arrives. An end flag
	 * becomes true when an append request returns an empty list, and it stops scroll paging for
	 * that tab.
	 */
	private boolean mProductLoading, mPostLoading, mProductEnd, mPostEnd;

	private ViewPager viewPager;
	private PersonalPagerAdapter pagerAdapter;
	private ArrayList<View> tabViews;

	private int offSet = 0;//偏移量,游标在半屏标签内的左边距
	/**
	 * Width in pixels of the selected-line bitmap, set in initView and used for both the cursor
	 * offset and the slide distance.
	 */
	private int cursorWidth = 0;
	private View tab_product,tab_post;
	private ListView product;
	private ListView post;
	/**
	 * Last selected page index, used by onPageSelected to choose the slide direction of the
	 * cursor.
	 */
	private int currentIndex = 0;
	private PersonalProductAdapter productAdapter;
	private PersonalPostAdapter postAdapter;

	/**
	 * A null or empty uid attaches no arguments, so onCreate falls back to the logged-in user's
	 * id.
	 */
	public static FragmentPersonalCenter getInstance(String uid){
		FragmentPersonalCenter fragmentPersonalCenter = new FragmentPersonalCenter();
		if(!TextUtils.isEmpty(uid)){
			Bundle bundle = new Bundle();
			bundle.putString(EXTRA_UID, uid);
			fragmentPersonalCenter.setArguments(bundle);
		}
		return fragmentPersonalCenter;
	}

	/**
	 * Cancels any queued mRefreshDone and turns the swipe indicator off directly.
	 */
	@Override
	protected void stopRequest() {
		mHandler.removeCallbacks(mRefreshDone);
		mSwipeRefreshWidget.setRefreshing(false);
	}

	/**
	 * The processing dialog opened here is closed at the end of onResponse, after the first reply
	 * of any kind.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProcessingDialog();
		Bundle bundle = getArguments();
		if(bundle != null){
			mUid = bundle.getString(EXTRA_UID);
		}
		mMeId = LocalDataPersistence.getUserID(MamiApplication.getApplication());
		// The id comes from the arguments first and then from the stored login id, so a missing
		// uid shows the viewer's own profile.
		if(TextUtils.isEmpty(mUid)){
			mUid = mMeId;
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	/**
	 * initView must run before initViewPager because it builds tabViews. checkType starts as
	 * "product", so requestData here fetches the first product page.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_personal_center, container,
				false);
		initView();
		initViewPager();
		refresh(false);
		requestData(false,false);
		return mContentView;
	}

	/**
	 * The page listener is attached after setCurrentItem(0), so the initial selection does not run
	 * onPageSelected or its animation.
	 */
	private void initViewPager(){
		viewPager = (ViewPager)mContentView.findViewById(R.id.personal_view_pager);
		pagerAdapter = new PersonalPagerAdapter();
		pagerAdapter.setTabViews(tabViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PersonalPageChangerListener());
	}

	private void initView(){
		title = (TextView) mContentView.findViewById(R.id.view_top_content);
        userIcon = (ImageView) mContentView.findViewById(R.id.my_icon);
        userName = (TextView) mContentView.findViewById(R.id.my_user_name);
        userGrade = (ImageView) mContentView.findViewById(R.id.my_user_grade);
        babyInfo = (TextView) mContentView.findViewById(R.id.my_baby_info);
        userFollow = (ImageView) mContentView.findViewById(R.id.personal_follow);
        userFollow.setOnClickListener(this);
        evaluationBar = (RatingBar) mContentView.findViewById(R.id.my_evaluation_rating_bar);
        evaluationPoint = (TextView) mContentView.findViewById(R.id.my_evaluation_rank);
        evaluationCount = (TextView) mContentView.findViewById(R.id.my_evaluation_desc);
        flowLayout = (TagFlowLayout) mContentView.findViewById(R.id.my_tag_flowlayout);
        followCount = (TextView) mContentView.findViewById(R.id.follows_count);
        fanCount = (TextView) mContentView.findViewById(R.id.fans_count);
		tvProduct = (TextView)mContentView.findViewById(R.id.tv_personal_product);
		tvTopic = (TextView)mContentView.findViewById(R.id.tv_personal_topic);
		tabCursor = (ImageView)mContentView.findViewById(R.id.personal_tab_cursor);

		mContentView.findViewById(R.id.view_top_return).setOnClickListener(this);
		mContentView.findViewById(R.id.view_top_more).setOnClickListener(this);
		mContentView.findViewById(R.id.layout_personal_evaluation).setOnClickListener(this);
		mContentView.findViewById(R.id.layout_follows).setOnClickListener(this);
		mContentView.findViewById(R.id.layout_fans).setOnClickListener(this);

		mContentView.findViewById(R.id.personal_product_section).setOnClickListener(new PersonalTabOnClickListener(0));
		mContentView.findViewById(R.id.personal_topic_section).setOnClickListener(new PersonalTabOnClickListener(1));

		// The cursor is centred inside the left half of the screen. For example, a 1080 px screen
		// and a 200 px bitmap give offSet = (540 - 200) / 2 = 170.
		cursorWidth = BitmapFactory.decodeResource(getResources(),R.mipmap.selected_bottom_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offSet = (screenW/2 - cursorWidth)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offSet, 0);
		tabCursor.setImageMatrix(matrix);

		// The list order is the page order: product at index 0, post at index 1, matching the
		// checks in onPageSelected and PersonalTabOnClickListener.
		tabViews = new ArrayList<View>();

		// Both tabs inflate the same layout, and each inflation gets its own ListView.
		tab_product = getActivity().getLayoutInflater().inflate(R.layout.classified_circle_tabview, null);
        product = (ListView)tab_product.findViewById(R.id.classified_tabview_list_view);
		productAdapter = new PersonalProductAdapter();
        product.setAdapter(productAdapter);
		product.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}
			// Pages in more products once the last row is fully reached. For example, first 0,
			// visible 5 and total 5 fires the request. Counts here are rows of three products, not
			// products.
			@Override
			public void onScroll(AbsListView listView, int firstVisibleIndex, int visibleItemCount, int allItemCount) {
				// Paging is skipped when the list is empty, when a follow request holds
				// mIsHttpBusy, when a product page is already in flight, or when the end was
				// reached.
				if("product".equals(checkType) &&
						firstVisibleIndex+visibleItemCount == allItemCount &&
						allItemCount != 0 && !mIsHttpBusy && !mProductLoading && !mProductEnd) {
					requestData(true, false);
				}
			}
		});

		tab_post = getActivity().getLayoutInflater().inflate(R.layout.classified_circle_tabview, null);
		post = (ListView)tab_post.findViewById(R.id.classified_tabview_list_view);
		postAdapter = new PersonalPostAdapter();
		post.setAdapter(postAdapter);
		post.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView listView, int firstVisibleIndex, int visibleItemCount, int allItemCount) {
				// Same paging rule for the post tab, using the post flags and one row per post.
				if("post".equals(checkType) &&
						firstVisibleIndex+visibleItemCount == allItemCount &&
						allItemCount != 0 && !mIsHttpBusy && !mPostLoading && !mPostEnd){
					requestData(true,false);
				}
			}
		});
		tabViews.add(tab_product);
		tabViews.add(tab_post);
	}

	/**
	 * Sends request 12941 for mUid with the stored token. It keeps request's return value in
	 * requestActions and clears requestActionsDone, which onResponse ORs with each finished code.
	 */
	private void refresh(boolean isNeedLocalData) {
		GetUserInfoApi api = new GetUserInfoApi();
		api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
		api.userCode = mUid;
		requestActions = request(RequestEntity.get(12941, false, api));
		requestActionsDone = 0;
	}

	/**
	 * Builds the API for the tab named by checkType. For paging, the last loaded item's code is
	 * sent as lastCode; an empty or null list leaves lastCode unset. It also records whether the
	 * reply should replace or append.
	 */
	private void requestData(boolean loadMore, boolean isNeedLocalData){
		if("product".equals(checkType)){
			QueryProductsApi api = new QueryProductsApi();
			api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
			api.userCode = mUid;
			if (loadMore) {
				if (productAdapter.productDatas != null && productAdapter.productDatas.size() != 0) {
					int pos = productAdapter.productDatas.size() - 1;
					api.lastCode = productAdapter.productDatas.get(pos).getProductCode();
				}
				// REQUEST_TYPE 1 makes the next product response append. 0 makes it
				// replace the list. The post tab uses mPostRequestType.
				REQUEST_TYPE = 1;
			}else{
				REQUEST_TYPE = 0;
			}
			mProductLoading = true;
			requestActions = request(RequestEntity.get(12923, false,
					api));
			requestActionsDone = 0;

		}else{
			QueryPostListApi api = new QueryPostListApi();
			api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
			api.userCode = mUid;
			if(loadMore) {
				if (postAdapter.postDatas != null && postAdapter.postDatas.size() != 0) {
					int pos = postAdapter.postDatas.size() - 1;
					api.lastCode = postAdapter.postDatas.get(pos).getPostCode();
				}
				mPostRequestType = 1;
			}else{
				mPostRequestType = 0;
			}
			mPostLoading = true;
			requestActions = request(RequestEntity.get(12928, false,
					api));
			requestActionsDone = 0;
		}

	}

	/**
	 * Handles replies to request codes 12941, 12966, 12923 and 12928. Each code except status 1003
	 * is ORed into requestActionsDone before dispatch.
	 */
	@Override
	protected void onResponse(int what, int status, Object object) {

		if(status != 1003){
			requestActionsDone |= what;
		}

		switch(what){
			// Statuses 1001 and 1003 are handled alike: any non-null model replaces mUserModel and
			// refills the header.
			case 12941:{
				switch(status){
					case 1001:
					case 1003:{
						if(object != null){
							final UserModel userModel = (UserModel) object;
                            if(userModel != null) {
                                mUserModel = userModel;
                                setUserInfo(userModel);
                            }
                        }
						break;
					}
				}
				break;
			}
			// Reply to the follow toggle. On 1001 the returned model's isAttention picks the toast
			// and icon, and the fan count is refreshed from it; on 1002 a server message string is
			// shown.
			case 12966:{
				switch(status){
					case 1001:{
						if(object != null && object instanceof UserModel) {
							final UserModel data = (UserModel) object;
							mUserModel = data;
							if (data.getIsAttention() == 1) {
								showToast(R.string.follow_success);
								userFollow.setImageResource(R.mipmap.homepage_content_cancel_follow);
								fanCount.setText(getString(R.string.fans_user_count, "" + data.getAttentionedNum()));
							}else {
								showToast(R.string.cancel_follow);
								userFollow.setImageResource(R.mipmap.homepage_content_add_follow);
								fanCount.setText(getString(R.string.fans_user_count, "" + data.getAttentionedNum()));
							}
						// Broadcasts the updated model on the default EventBus after the local
						// views are updated.
						UpdateFollowStateEvent pEvent = new UpdateFollowStateEvent();
						pEvent.userModel = data;
						EventBus.getDefault().post(pEvent);
						}
						break;
					}
					case 1002: {
						if(object instanceof String) {
							showToast((String)object);
						}
						break;
					}
				}
				// Cleared for every status of this code, which lets follow toggles and scroll
				// paging run again.
				mIsHttpBusy = false;
				break;
			}
			case 12923:{
				// Cleared before the status check, so a failed reply also allows the next page
				// request.
				mProductLoading = false;
				switch(status){
					case 1001:{
						if (object != null && object instanceof ArrayList) {
							ArrayList<ProductModel> products = (ArrayList<ProductModel>) object;
							// The end is reached only when an append request comes back empty. An
							// empty replace leaves the flag false, but the empty list then stops
							// paging through the allItemCount check.
							mProductEnd = REQUEST_TYPE == 1 && products.isEmpty();
							if (REQUEST_TYPE == 0) {
								productAdapter.setProducts(products,false);
							}else{
								productAdapter.setProducts(products,true);
							}
						}
						break;
					}
					case 1002:{
						if (object != null && object instanceof String) {
							showToast((String) object);
						}
						break;
					}
				}
				break;
			}
			case 12928:{
				// Same replace-or-append and end rule as products, driven by mPostRequestType.
				mPostLoading = false;
				switch(status){
					case 1001:{
						if(object != null && object instanceof ArrayList) {
							ArrayList<PostInfoModel> data = (ArrayList<PostInfoModel>) object;
							mPostEnd = mPostRequestType == 1 && data.isEmpty();
							if(mPostRequestType == 0) {
								postAdapter.setPostDatas(data,false);
							} else {
								postAdapter.setPostDatas(data,true);
							}
                        // Reinstalled after each successful post reply. It reads postDatas when
                        // clicked, so appended posts are covered.
                        post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                                final PostInfoModel selectItem = postAdapter.postDatas.get(pos);
                                GoFunction.goPostDetail(getActivity(), selectItem);
                            }
                        });
                        }
                        break;
                    }
                    case 1002: {
                        if (object != null && object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
        // Runs for every request code, whatever the status.
        closeProcessingDialog();
    }

	/**
	 * Fills the header from the model. The grade name is built from a format string and then
	 * resolved to a drawable by CommonUtils.getImage.
	 */
	private void setUserInfo(UserModel userModel){
		loadCircleImageView(userModel.getImageIcon(), userIcon);
		title.setText(getString(R.string.personal_center_title, userModel.getNickName()));
		userName.setText(userModel.getNickName());

		String gradeName = getString(R.string.image_user_grade, userModel.getUserPointGrade());
		userGrade.setImageResource(CommonUtils.getImage(gradeName));
		CommonUtils.setBabyInfo(babyInfo, userModel);

		if(userModel.getIsAttention() == 1){
			userFollow.setImageResource(R.mipmap.homepage_content_cancel_follow);
		}else{
			userFollow.setImageResource(R.mipmap.homepage_content_add_follow);
		}

		// The string "0" means no ratings: the score text is hidden and a fixed message is shown.
		// Otherwise a grade of "4" gives rating 4.0 and the text "4.0".
		if("0".equals(userModel.getUserGrade())){
			evaluationBar.setRating(0);
			evaluationPoint.setVisibility(View.GONE);
			evaluationCount.setText("暂无人评价");
		}else{
			evaluationBar.setRating(Float.parseFloat(userModel.getUserGrade()));
			DecimalFormat df = new DecimalFormat("0.0");
			evaluationPoint.setText(String.valueOf(df.format(Double.valueOf(userModel.getUserGrade()))));
			evaluationCount.setText(getString(R.string.personal_evaluation_count, "" + userModel.getEvaluateNum()));
		}

		if(userModel.getUserLabels() != null){
			flowLayout.setVisibility(View.VISIBLE);
			// Each label becomes a selected PersonalLabelText with 12 sp text, a 16 px right
			// margin and an 8 px top margin. Its text is read from the model's label list by
			// position.
			flowLayout.setAdapter(new TagAdapter<LabelModel>(userModel.getUserLabels()) {
				@Override
				public View getView(FlowLayout parent, int position,
									LabelModel label) {
					final PersonalLabelText textView = new PersonalLabelText(getActivity());
					textView.setTextSize(12);
					textView.setText(userModel.getUserLabels().get(position).getLabelText());
					ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.rightMargin = 16;
					layoutParams.topMargin = 8;
					textView.setLayoutParams(layoutParams);
					textView.setSelect(true);
					textView.setGravity(Gravity.CENTER);
					return textView;
				}

			});
		}else{
			flowLayout.setVisibility(View.GONE);
		}
		// Both counts are reset here, and the follow reply also updates the fan count later.
		followCount.setText(getString(R.string.follow_user_count, "" + userModel.getAttentionNum()));
		fanCount.setText(getString(R.string.fans_user_count, ""+userModel.getAttentionedNum()));

	}

	/**
	 * Dispatches clicks by view id. The follows and fans rows open the same activity for mUid and
	 * differ only by the EXTRA_TYPE value.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
			case R.id.view_top_return:
				getActivity().finish();
				break;
			case R.id.layout_follows:
				intent = new Intent(getActivity(), PersonalFollowsActivity.class);
				intent.putExtra(PersonalFollowsActivity.EXTRA_USERCODE, mUid);
				intent.putExtra(PersonalFollowsActivity.EXTRA_TYPE,"myFollows");
				startActivity(intent);
				break;
			case R.id.layout_fans:
				intent = new Intent(getActivity(), PersonalFollowsActivity.class);
				intent.putExtra(PersonalFollowsActivity.EXTRA_USERCODE, mUid);
				intent.putExtra(PersonalFollowsActivity.EXTRA_TYPE,"myFans");
				startActivity(intent);
				break;
			case R.id.view_top_more:
				reportUser();
				break;
			case R.id.layout_personal_evaluation:
				intent = new Intent(getActivity(), PersonalEvaluationsActivity.class);
				intent.putExtra(PersonalEvaluationsActivity.EXTRA_USERCODE, mUid);
				if(mUserModel != null){
					intent.putExtra(PersonalEvaluationsActivity.EXTRA_USERNAME, mUserModel.getNickName());
				}
				startActivity(intent);
				break;
			// A viewer who is not logged in is sent to login, and a viewer looking at their own
			// profile gets a toast instead of a request.
			case R.id.personal_follow:
				if(!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())){
					GoFunction.getLogin(getActivity());
				}else{
					if(LocalDataPersistence.getUserID(MamiApplication.getApplication()).equals(mUid)){
						showToast("您不能关注自己哟，快去看看其它用户吧");
					}else{
						followUser();
					}
				}

				break;
		}
	}

	/**
	 * The popup is created once and reused, and the reported uid is set again before each show.
	 */
	private void reportUser(){
		if(mPopupWindow == null){
			mPopupWindow = new PersonalCenterPopupWindow(getActivity());
		}
		mPopupWindow.setReportUser(mUid);
		mPopupWindow.show(getActivity());
	}

	/**
	 * mIsHttpBusy blocks a second toggle while one is pending. It is set after sending and cleared
	 * by the 12966 handler. Unlike the other requests, this one does not touch requestActions.
	 */
	private void followUser(){
		if(mIsHttpBusy){
			showToast(R.string.http_busy_now);
		}else{
			SetAttentionApi api = new SetAttentionApi();
			api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
			api.userCode = mUid;
			request(RequestEntity.post(12966, false, api));
			mIsHttpBusy = true;
		}
	}

	/**
	 * Holds the product list and presents it as rows of three. When the list is still null, a
	 * loadMore call replaces it just as a refresh would, and the passed list object itself is
	 * kept.
	 */
	public class PersonalProductAdapter extends BaseAdapter{
		public ArrayList<ProductModel> productDatas;
		public void setProducts(ArrayList<ProductModel> products,boolean loadMore){
			if(productDatas != null && loadMore){
				productDatas.addAll(products);
			}else{
				productDatas = products;
			}
			notifyDataSetChanged();
		}
		// 每行显示三个商品
		@Override
		public int getCount() {
			if (productDatas == null) {
				return 0;
			}
			int count = productDatas.size();
			if (count % 3 == 0) {
				return count / 3;
			} else {
				return count / 3 + 1;
			}
		}

		@Override
		public ProductModel getItem(int position) {
			if(productDatas != null && position >= 0 && position < productDatas.size()){
				return productDatas.get(position);

			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			class ViewItem {
				ImageView productImage;
			}
			class ViewHolder {
				ViewItem[] images;
			}
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				viewHolder.images = new ViewItem[3];
				viewHolder.images[0] = new ViewItem();
				viewHolder.images[1] = new ViewItem();
				viewHolder.images[2] = new ViewItem();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.personal_product_content_view, null);
				viewHolder.images[0].productImage = (ImageView) convertView
						.findViewById(R.id.personal_product_image1);
				viewHolder.images[1].productImage = (ImageView) convertView
						.findViewById(R.id.personal_product_image2);
				viewHolder.images[2].productImage = (ImageView) convertView
						.findViewById(R.id.personal_product_iamge3);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			int newposition = position * 3;

			for (int i = 0; i < 3; i++) {
				ProductModel productInfo = getItem(newposition + i);
				ViewItem viewItem = viewHolder.images[i];
				if (productInfo != null) {
					viewItem.productImage.setVisibility(View.VISIBLE);
					List<ImageInfoModel> imgs = productInfo.getImageInfos();
					// Only the first image is loaded, and the image and click target are set only
					// when the product has at least one image.
					if (imgs != null && imgs.size() > 0) {
						String url = imgs.get(0).getImageUrl();
						loadLittleImageView(url, viewItem.productImage);
						viewItem.productImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								GoFunction.goProductDetail(getActivity(),productInfo);
							}
						});
					}

				} else {
					viewItem.productImage.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Same replace-or-append rule as the product adapter, with one row per post.
	 */
	public class PersonalPostAdapter extends BaseAdapter{
		public ArrayList<PostInfoModel> postDatas;
		public void setPostDatas(ArrayList<PostInfoModel> data,boolean loadMore){
			if(postDatas != null && loadMore){
				postDatas.addAll(data);
			}else{
				postDatas = data;
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return postDatas == null ? 0 : postDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			class ViewHolder {
				TextView userName;
				TextView praiseCount;
				TextView commentCount;
				TextView browseCount;
				TextView contentInfo;
			}

			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_mommycircle_content_view, null);
				viewHolder.contentInfo = (TextView) convertView
						.findViewById(R.id.mommycircle_content_info);
				viewHolder.userName = (TextView) convertView
						.findViewById(R.id.mommycircle_content_user_name);
				viewHolder.praiseCount = (TextView) convertView
						.findViewById(R.id.mommycircle_content_praise_count);
				viewHolder.commentCount = (TextView) convertView
						.findViewById(R.id.mommycircle_content_comment_count);
				viewHolder.browseCount = (TextView) convertView
						.findViewById(R.id.mommycircle_content_browse_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Each row hides the user-name view and shows the tag text, favourite count, comment
			// count and browse count of the post at that position.
			final PostInfoModel postInfo = postDatas.get(position);
			CommonUtils.setPostTag(viewHolder.contentInfo,postInfo);
			viewHolder.userName.setVisibility(View.GONE);
			viewHolder.praiseCount.setText(""+postInfo.getPostFavoriteNum());
			viewHolder.commentCount.setText(""+postInfo.getPostCommentNums());
			viewHolder.browseCount.setText("" + postInfo.getPostBrowseNums());
			return convertView;
		}
	}

	/**
	 * Serves the two prebuilt tab views. instantiateItem adds the stored view and returns it, so
	 * isViewFromObject can compare identities, and destroyItem only detaches it.
	 */
	public class PersonalPagerAdapter extends PagerAdapter{
		private ArrayList<View> mTabViews;
		public void setTabViews(ArrayList<View> views){
			mTabViews = views;
			notifyDataSetChanged();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mTabViews.get(position),0);
			return mTabViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mTabViews.get(position));
		}

		@Override
		public int getCount() {
			return mTabViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public class PersonalPageChangerListener implements ViewPager.OnPageChangeListener{
		/**
		 * Set when the listener is built in initViewPager, after initView has set offSet and
		 * cursorWidth. For example, 2 * 170 + 200 = 540, half of a 1080 px screen, which is the
		 * distance between the two tab slots.
		 */
		int oneToTwo = offSet*2 + cursorWidth;
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The selected tab's type is set on every visit; its first page is requested only while
			// its list is still null or empty.
			if(position == 0){
				checkType = "product";
				if(productAdapter.productDatas == null || productAdapter.productDatas.isEmpty()){
					requestData(false,false);
				}
			}else{
				checkType = "post";
				if(postAdapter.postDatas == null || postAdapter.postDatas.isEmpty()){
					requestData(false,false);
				}
			}
			// Leaving page 1 for page 0 slides from oneToTwo back to 0, and leaving page 0 for
			// page 1 slides from offSet to oneToTwo. The selected tab's title is recoloured in
			// both cases.
			Animation animation = null;
			switch(position){
				case 0:
					tvProduct.setTextColor(getResources().getColor(R.color.colorFF9AA0));
					tvTopic.setTextColor(getResources().getColor(R.color.color797979));
					if(currentIndex == 1){
						animation = new TranslateAnimation(oneToTwo, 0, 0, 0);
					}
					break;
				case 1:
					tvTopic.setTextColor(getResources().getColor(R.color.colorFF9AA0));
					tvProduct.setTextColor(getResources().getColor(R.color.color797979));
					if(currentIndex == 0){
						animation = new TranslateAnimation(offSet, oneToTwo, 0, 0);
					}
					break;
			}
			// Updated before the animation starts, so the next selection compares against this
			// page.
			currentIndex = position;
			// Fill-after keeps the cursor at its end position once the 250 ms slide finishes.
			animation.setFillAfter(true);
			animation.setDuration(250);
			tabCursor.startAnimation(animation);

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Tapping the tab already showing scrolls its list back to the top. Tapping the other tab
	 * changes the page, which runs onPageSelected.
	 */
	public class PersonalTabOnClickListener implements View.OnClickListener{
		private int index = 0;
		public PersonalTabOnClickListener(int i){
			index = i;
		}

		@Override
		public void onClick(View v) {
			if(viewPager.getCurrentItem() == index){
				if(index == 0){
					product.setSelection(0);
				}else{
					post.setSelection(0);
				}
			}else{
				viewPager.setCurrentItem(index);
			}
		}
	}

	@Override
	public void onRefresh() {

	}
	/**
	 * Stops the swipe indicator. stopRequest removes it from mHandler before it can run.
	 */
	private final Runnable mRefreshDone = new Runnable() {
		@Override
		public void run() {
			Debug.d("gwtest", "mRefreshDone");
			mSwipeRefreshWidget.setRefreshing(false);
		}
	};

}
