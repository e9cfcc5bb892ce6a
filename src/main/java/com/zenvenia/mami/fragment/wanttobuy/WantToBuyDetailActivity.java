/*
 * Shows one inquiry and lets the user act on it. The inquiry comes either as a serialized bean in
 * the intent or is fetched by its code. Its sender, title, detail, location and favorite count
 * fill the header of a list whose rows are comments, and up to five recommended products fill a
 * footer. Each network call goes through request with an integer id, and onResponse uses that same
 * id to decide which views to fill. inquiryBean, inquiryCode and inquiryComments are shared
 * between these steps, and bindView must run before bindData because the requests and their
 * callbacks write into views found there.
 */
package com.zenvenia.mami.fragment.wanttobuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.Comment;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.InquiryBean;
import com.zenvenia.mami.dataimpl.beans.InquiryCommentBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.FavoriteChangedEvent;
import com.zenvenia.mami.events.UpdateInquiryEvent;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.InquiryCollectApi;
import com.zenvenia.mami.netimpl.api.InquiryCommentApi;
import com.zenvenia.mami.netimpl.api.InquiryInfoApi;
import com.zenvenia.mami.netimpl.api.ProductRecommedApi;
import com.zenvenia.mami.netimpl.api.SubmitInquiryCommentApi;
import com.zenvenia.mami.netimpl.api.UpdateInquiryApi;
import com.zenvenia.mami.product.CommentsListAdapter;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * One onClick switch handles every button registered in bindView and initCommitComment, and
 * ignores all of them while BaseUIOption reports processing.
 */
public class WantToBuyDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = WantToBuyDetailActivity.class
			.getSimpleName();
	/**
	 * Intent extra key for a serialized InquiryBean; when it is present the inquiry is shown at
	 * once, without a fetch.
	 */
	public static String EXTRA_INQUERY_BEAN = "EXTRA_INQUERY_BEAN";
	/**
	 * Intent extra key for the inquiry code; bindData only reads it when no bean was passed, and
	 * then fetches the inquiry by this code.
	 */
	public static String EXTRA_INQUERY_CODE = "EXTRA_INQUERY_CODE";

	protected CustomSwipeToRefresh mSwipeRefreshLayout;

	protected ImageView ivUserIcon;
	protected TextView tvUserName;
	protected TextView tvTitle;
	protected TextView tvDesc;
	protected TextView tvPrice;
	protected TextView tvLocation;
	protected TextView tvCommentTip;
	protected TextView tvTime;
	protected TextView tvFavoriteTimes;
	protected View layoutCommentTitle;
	protected ImageView ivFavorite;
	protected View headView;

	protected ListView mCommentsListView;
	protected CommentsListAdapter mCommentsAdapter;

	protected View mLayoutCommentView;
	protected EditText mEditCommentView;
	protected Button mBtnSubmitComment;

	protected View mLayoutRecommendation;
	/**
	 * One holder per recommendation slot; the length of 5 matches the five layouts looked up in
	 * initFooterView.
	 */
	protected Holder[] holders = new Holder[5];

	protected InquiryBean inquiryBean;
	/**
	 * Replaced by the list from the 12905 response; it starts empty, so getComments has something
	 * to iterate before the first response arrives.
	 */
	protected ArrayList<InquiryCommentBean> inquiryComments = new ArrayList<InquiryCommentBean>();
	/**
	 * Code sent by the inquiry, comment, close and recommendation requests; bindData overwrites it
	 * with the bean's code when a bean was passed.
	 */
	protected String inquiryCode;

	protected InputMethodManager mKeyBoardMgr = null;

	/**
	 * Flipped by each tap on the comment title: while true the next tap empties the adapter, and
	 * while false the next tap refills it from inquiryComments.
	 */
	protected boolean isFold = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_want_to_buy);

		inquiryBean = (InquiryBean) getIntent().getSerializableExtra(
				EXTRA_INQUERY_BEAN);
		inquiryCode = getIntent().getStringExtra(EXTRA_INQUERY_CODE);

		// Views must exist first, since bindData may start requests and fill the header right
		// away.
		bindView();
		bindData();
	}

	void bindView() {
		mSwipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mSwipeRefreshLayout.setRefreshing(true);
				refresh();
			}
		});
		mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
		// The progress circle starts two spacings above the top and comes down to one spacing;
		// with a spacing of 20 px it moves from -40 to 20.
		int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
		mSwipeRefreshLayout.setProgressViewOffset(false,
				-homepage_refresh_spacing * 2, homepage_refresh_spacing);

		mCommentsListView = (ListView) findViewById(R.id.lv_comments);
		// Kept invisible until fillWantToBuyInfo runs, so an empty header is not shown while the
		// inquiry is loading.
		mCommentsListView.setVisibility(View.INVISIBLE);
		// Comment avatars that the adapter asks to load as circles are routed to
		// loadNormalImageView.
		mCommentsAdapter = new CommentsListAdapter(
				new CommentsListAdapter.Tool() {
					@Override
					public void loadCircleImage(String url, ImageView view) {
						loadNormalImageView(url, view);
					}
				});

		// Inflated without a parent and added as a list header below, so every list position is
		// shifted by the header count; mItemClickListener corrects for this.
		headView = mInflater.inflate(R.layout.header_want_to_buy, null);
		ivUserIcon = (ImageView) headView.findViewById(R.id.want_to_user_icon);
		tvUserName = (TextView) headView.findViewById(R.id.want_to_user_name);
		tvTitle = (TextView) headView.findViewById(R.id.want_to_title);
		tvDesc = (TextView) headView.findViewById(R.id.want_to_desc);
		tvPrice = (TextView) headView.findViewById(R.id.want_to_price);
		tvLocation = (TextView) headView.findViewById(R.id.want_to_location);
		tvCommentTip = (TextView) headView
				.findViewById(R.id.want_to_comment_tip);
		tvTime = (TextView) headView
				.findViewById(R.id.homepage_content_publish_time);
		layoutCommentTitle = headView.findViewById(R.id.layout_comment_title);
		layoutCommentTitle.setOnClickListener(this);

		// The favorite icon and count live in the activity layout, not in the header.
		ivFavorite = (ImageView) findViewById(R.id.iv_favorite);
		tvFavoriteTimes = (TextView) findViewById(R.id.tv_favorite_count);
		findViewById(R.id.btn_go_back).setOnClickListener(this);
		findViewById(R.id.btn_like).setOnClickListener(this);
		findViewById(R.id.btn_repost).setOnClickListener(this);
		findViewById(R.id.btn_comment).setOnClickListener(this);
		findViewById(R.id.btn_submit_comment).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);

		// The header is added before setAdapter because older platform versions throw when a
		// header is added after the adapter is set.
		mCommentsListView.addHeaderView(headView);
		mCommentsListView.setAdapter(mCommentsAdapter);
		mCommentsListView.setOnItemClickListener(mItemClickListener);

		initCommitComment();
	}

	void initCommitComment() {
		mKeyBoardMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mSwipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_layout);
		mLayoutCommentView = findViewById(R.id.layout_comment);
		mEditCommentView = (EditText) findViewById(R.id.et_comment_message);
		mBtnSubmitComment = (Button) findViewById(R.id.btn_submit_comment);
		mEditCommentView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mBtnSubmitComment != null) {
					// Submit is enabled while the field holds at least one character;
					// submitComment still trims the text and ignores a message made only of
					// spaces.
					mBtnSubmitComment.setEnabled(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mBtnSubmitComment.setOnClickListener(this);

		// The recommendation request is started during view setup, so it uses the bean's code when
		// a bean was passed, and otherwise inquiryCode as read from the intent.
		requestProductRecommed();
	}

	void requestProductRecommed() {
		ProductRecommedApi api = new ProductRecommedApi();
		api.serial = LocalDataPersistence.getUserToken(getApplicationContext());
		api.type = "2";
		GeoBean geoBean = LocalDataPersistence
				.getGeoBean(getApplicationContext());
		// Province, city and area stay unset when no location is stored.
		if (geoBean != null) {
			api.province = geoBean.getProvinceCode();
			api.city = geoBean.getCityCode();
			api.area = geoBean.getAreaCode();
		}
		api.productCode = inquiryBean != null ? inquiryBean.getCode() : inquiryCode;
		// Answered in onResponse under the same id 12915, which passes the product list to
		// bindProductRecommed.
		RequestEntity entity = RequestEntity.get(12915, false, api);
		request(entity);
	}

	/**
	 * Adds a new footer to the list and fills all five holders; the footer stays hidden until
	 * bindProductRecommed finds at least one product.
	 */
	private void initFooterView() {
		mLayoutRecommendation = LayoutInflater.from(this).inflate(
				R.layout.product_detail_recommendation, null);

		mCommentsListView.addFooterView(mLayoutRecommendation);
		for (int i = 0; i < holders.length; i++)
			holders[i] = new Holder();
		holders[0].layout = mLayoutRecommendation.findViewById(R.id.layout1);
		holders[0].tvPrice = (TextView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_price1);
		holders[0].ivProduct = (ImageView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_image1);
		holders[1].layout = mLayoutRecommendation.findViewById(R.id.layout2);
		holders[1].tvPrice = (TextView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_price2);
		holders[1].ivProduct = (ImageView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_image2);
		holders[2].layout = mLayoutRecommendation.findViewById(R.id.layout3);
		holders[2].tvPrice = (TextView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_price3);
		holders[2].ivProduct = (ImageView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_image3);
		holders[3].layout = mLayoutRecommendation.findViewById(R.id.layout4);
		holders[3].tvPrice = (TextView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_price4);
		holders[3].ivProduct = (ImageView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_image4);
		holders[4].layout = mLayoutRecommendation.findViewById(R.id.layout5);
		holders[4].tvPrice = (TextView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_price5);
		holders[4].ivProduct = (ImageView) mLayoutRecommendation
				.findViewById(R.id.product_detail_recommend_image5);
		mLayoutRecommendation.setVisibility(View.GONE);
	}

	void bindProductRecommed(ArrayList<ProductBean> productBeans) {
		// The footer is built even for a null or empty list, and in that case it stays hidden.
		initFooterView();
		if (productBeans != null && productBeans.size() != 0) {
			mLayoutRecommendation.setVisibility(View.VISIBLE);
			for (int i = 0; i < holders.length; i++) {
				// With 3 products, slots 0 to 2 get a price, an image and a click target, and
				// slots 3 and 4 are hidden.
				if (i < productBeans.size()) {
					// Declared final so that the click listener below can capture this slot's
					// product.
					final ProductBean productBean = productBeans.get(i);
					// A missing current price is shown as 0.
					float price = productBean.getCurrent_price() == null ? 0.0F
							: productBean.getCurrent_price().floatValue();
					holders[i].tvPrice.setText(getResources().getString(
							R.string.money_style,
							NumberUtils.formatFloat2Dots(price)));
					// Only the first image of each product is loaded; a product with no images
					// keeps its slot without a picture.
					if (productBean.getImgs() != null
							&& productBean.getImgs().size() != 0)
						loadNormalImageView(
								((ImageBean) productBean.getImgs().get(0)).getUrl(),
								holders[i].ivProduct);
					holders[i].layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(),
									ProductDetailActivity.class);
							intent.putExtra("EXTRA_PRODUCT_BEAN",
									productBean);
							startActivity(intent);
						}
					});
				} else {
					holders[i].layout.setVisibility(View.GONE);
				}
			}
		}
	}

	void bindData() {
		// There are three cases: with neither a bean nor a code only a toast is shown; with a code
		// alone the inquiry is fetched; with a bean it is shown at once and its code becomes
		// inquiryCode.
		if (inquiryBean == null) {
			if (inquiryCode == null) {
				showToast(R.string.tip_none_args);
			} else {
				getInquiryBeanFromNet();
			}
		} else {
			inquiryCode = inquiryBean.getCode();
			fillWantToBuyInfo();
		}
		// Comments are requested in every case, using inquiryCode, which is still null when
		// neither extra was given.
		getCommentsFromNet();
	}

	void getInquiryBeanFromNet() {
		InquiryInfoApi api = new InquiryInfoApi();
		api.buyCode = inquiryCode;
		RequestEntity entity = RequestEntity
				.get(12904, false, api);
		requestActions = request(entity);
		// onResponse clears this spinner on the first response it gets, whichever request that
		// response answers.
		mSwipeRefreshLayout.setRefreshing(true);
	}

	void getCommentsFromNet() {
		// The loading tip stays until the 12905 response calls fillCommentsData.
		tvCommentTip.setVisibility(View.VISIBLE);
		tvCommentTip.setText(R.string.loading);
		requestComments();
	}

	void requestComments() {
		InquiryCommentApi api = new InquiryCommentApi();
		api.buyCode = inquiryCode;
		RequestEntity entity = RequestEntity
				.get(12905, false, api);
		requestActions = request(entity);
	}

	/**
	 * Pull to refresh reloads the inquiry and its comments; recommendations are only requested
	 * once, during view setup.
	 */
	void refresh() {
		getInquiryBeanFromNet();
		getCommentsFromNet();
	}

	void fillWantToBuyInfo() {
		// The close button is shown only when the stored user id equals the sender's id, and
		// nothing in this class hides it again.
		String userCode = LocalDataPersistence
				.getUserID(getApplicationContext());
		if (userCode != null && inquiryBean.getSenderModel() != null
				&& userCode.equals(inquiryBean.getSenderModel().getId())) {
			findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
		}
		mCommentsListView.setVisibility(View.VISIBLE);
		UserBean userInfo = inquiryBean.getSenderModel();
		if (userInfo != null) {
			loadCircleImageView(userInfo.getIcon(), ivUserIcon);
			tvUserName.setText(userInfo.getNick_name());
		}
		tvTime.setText(DataFormatUtil.getTime(inquiryBean.getCreateTime()));
		tvTitle.setText(inquiryBean.getTitle());
		tvDesc.setText(inquiryBean.getDetail());
		// City and area are joined with one space, so city X and area Y show as "X Y".
		tvLocation.setText(new StringBuffer(inquiryBean.getCityName())
				.append(' ').append(inquiryBean.getAreaName()).toString());
		// An isFavorite of 1 shows the filled icon; any other value shows the empty one.
		if (inquiryBean.getIsFavorite() == 1) {
			ivFavorite.setImageResource(R.mipmap.product_detail_favorite);
		} else {
			ivFavorite.setImageResource(R.mipmap.product_detail_unfavorite);
		}
		// The raw count is shown here, including 0; updateBottomFloatView shows an empty text for
		// 0 instead.
		tvFavoriteTimes.setText("" + inquiryBean.getFavoriteTimes());
	}

	void fillCommentsData() {
		if (inquiryComments == null || inquiryComments.size() == 0) {
			tvCommentTip.setVisibility(View.VISIBLE);
			tvCommentTip.setText(R.string.comments_none);
		} else {
			tvCommentTip.setVisibility(View.GONE);
		}
		// The adapter gets a fresh copy, so later changes to inquiryComments do not reach it until
		// this method runs again.
		mCommentsAdapter.refreshComments(getComments());
	}

	/**
	 * Copies into an ArrayList of Comment because Java generics are invariant:
	 * ArrayList<InquiryCommentBean> cannot be passed where ArrayList<Comment> is expected.
	 */
	ArrayList<Comment> getComments() {
		ArrayList<Comment> comments = new ArrayList<Comment>();
		for (Comment comment : inquiryComments) {
			comments.add(comment);
		}
		return comments;
	}

	private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mCommentsListView != null) {
				// A tap on the header gives position 0, which becomes -1 here and is ignored; the
				// first comment, at list position 1, becomes adapter index 0.
				position -= mCommentsListView.getHeaderViewsCount();
				if (position >= 0) {
					Comment comment = (Comment) mCommentsAdapter.getItem(position);
					if (comment != null) {
						showCommentView(comment);
					}
				}
			}
		}
	};

	/**
	 * A logged-in user gets the comment panel, with the tapped comment (or null for a top-level
	 * comment) stored as the field's tag for submitComment, a hint naming the comment's author,
	 * and the keyboard toggled. A user who is not logged in is sent to login instead.
	 */
	private void showCommentView(Comment comment) {
		if (LocalDataPersistence.hasUserLogin(getApplicationContext())) {
			if (mLayoutCommentView != null) {
				mLayoutCommentView.setVisibility(View.VISIBLE);
				if (mEditCommentView != null) {
					mEditCommentView.setTag(comment);
					UserBean user = null;
					if (comment != null) {
						user = comment.getCommentUser();
					}
					if (user != null) {
						mEditCommentView.setHint(getResources().getString(
								R.string.comment_user, user.getNick_name()));
					} else {
						mEditCommentView
								.setHint(R.string.comment_something);
					}
					mEditCommentView.requestFocus();
					mKeyBoardMgr.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} else {
			Intent loginIntent = new Intent(getApplicationContext(),
					LoginReduxActivity.class);
			startActivity(loginIntent);
		}
	}

	@Override
	public void onClick(View v) {
		if (!BaseUIOption.isProcessing()) {
			switch (v.getId()) {
			case R.id.btn_close:
				// The processing dialog opened below is closed by the 12913 response, which on
				// status 1001 also posts UpdateInquiryEvent and finishes the activity.
				UpdateInquiryApi api = new UpdateInquiryApi();
				api.buyCode = inquiryCode;
				api.serial = LocalDataPersistence
						.getUserToken(getApplicationContext());
				api.eventType = "close";
				RequestEntity entity = RequestEntity.post(
						12913, false, api);
				request(entity);
				showProcessingDialog();
				break;
			case R.id.btn_go_back:
				finish();
				break;

			case R.id.btn_like:
				// Nothing happens until an inquiry with a non-empty code is loaded.
				if (inquiryBean != null
						&& !TextUtils.isEmpty(inquiryBean.getCode())) {
					if (!LocalDataPersistence
							.hasUserLogin(MamiApplication.getApplication())) {
						Intent intent = new Intent(this, LoginReduxActivity.class);
						startActivity(intent);
						return;
					}
					InquiryCollectApi collectApi = new InquiryCollectApi();
					collectApi.serial = LocalDataPersistence
							.getUserToken(MamiApplication.getApplication());
					collectApi.eventType = "favorite";
					int favorites = 0;
					int favoriteTimes;
					// From unfavorited with 4 favorites, the view becomes favorited with 5; from
					// favorited with 0 it stays at 0 because of Math.max.
					if (inquiryBean.getIsFavorite() == 0) {
						favorites = 1;
						favoriteTimes = inquiryBean.getFavoriteTimes() + 1;
						showToast(R.string.tip_add_favorite);
					} else {
						favorites = 0;
						favoriteTimes = Math.max(0,
								inquiryBean.getFavoriteTimes() - 1);
						showToast(R.string.tip_cancel_favorite);
					}
					collectApi.buyCode = inquiryBean.getCode();
					RequestEntity collectEntity = RequestEntity.post(
							12909, false,
							collectApi);
					request(collectEntity);
					// The icon and count change right away, before the response; the 12909
					// response only posts FavoriteChangedEvent or shows a message, and leaves this
					// state as it is.
					updateBottomFloatView(favorites, favoriteTimes);
				}
				break;

			case R.id.btn_comment:
				showCommentView(null);
				break;

			case R.id.btn_repost:
				if (!LocalDataPersistence
						.hasUserLogin(MamiApplication.getApplication())) {
					Intent intent = new Intent(MamiApplication.getApplication(),
							LoginReduxActivity.class);
					startActivity(intent);
					return;
				}
				// A logged-in user who is the inquiry's sender gets a toast instead.
				if (inquiryBean != null) {
					UserBean userBean = inquiryBean.getSenderModel();
					if (userBean != null) {
						String userId = userBean.getId();
						String mUId = LocalDataPersistence
								.getUserID(getApplicationContext());
						if (mUId.equals(userId)) {
							showToast(R.string.tip_cant_chat_me);
							return;
						}
					}
				}
				break;
			case R.id.layout_comment_title:
				// The first tap empties the list even though comments were shown, because isFold
				// starts as true.
				if (isFold) {
					mCommentsAdapter.refreshComments(new ArrayList<Comment>());
				} else {
					fillCommentsData();
				}
				isFold = !isFold;
				break;

			case R.id.btn_submit_comment:
				submitComment();
				break;

			case R.id.product_detail_comments:
				if (mCommentsAdapter.getItem(0) != null) {
					mCommentsAdapter.refreshComments(null);
					mCommentsAdapter.notifyDataSetChanged();
				} else {
					mCommentsAdapter.refreshComments(getComments());
					mCommentsAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A message is sent only once an inquiry bean is loaded, the trimmed text is non-empty and a
	 * user is logged in; otherwise the user is sent to login or nothing happens. The buy code
	 * comes from the bean, not from inquiryCode.
	 */
	private void submitComment() {
		if (mEditCommentView != null && inquiryBean != null) {
			Object tag = mEditCommentView.getTag();
			String msg = mEditCommentView.getText().toString().trim();
			if (msg.length() > 0) {
				if (LocalDataPersistence
						.hasUserLogin(getApplicationContext())) {
					// The dialog is closed by the 12911 response, whatever its status.
					showProcessingDialog();

					SubmitInquiryCommentApi api = new SubmitInquiryCommentApi();
					api.serial = LocalDataPersistence
							.getUserToken(getApplicationContext());
					api.bcDesc = msg;
					api.buyCode = inquiryBean.getCode();
					GeoBean geoBean = LocalDataPersistence
							.getGeoBean(WantToBuyDetailActivity.this);
					if (geoBean != null) {
						// Coordinates are sent as strings, and are left unset when no location is
						// stored.
						api.longitude = String.valueOf(geoBean.getLongitude());
						api.latitude = String.valueOf(geoBean.getLatitude());
					}
					// A reply is sent with the tapped comment's user, or the inquiry's sender when
					// that user is missing, as toUserCode. A top-level
					// comment is addressed to the inquiry's sender and uses "-1" as bcPCode.
					if (tag != null && tag instanceof Comment) {
						Comment comment = (Comment) tag;
						api.bcPCode = comment.getComment();
						UserBean toUser = comment.getCommentUser() != null ? comment
								.getCommentUser() : inquiryBean.getSenderModel();
						api.toUserCode = toUser != null ? toUser.getId() : null;
					} else {
						UserBean sender = inquiryBean.getSenderModel();
						api.toUserCode = sender != null ? sender.getId() : null;
						api.bcPCode = "-1";
					}
					request(RequestEntity.post(
							12911,
							false, api));
				} else {
					Intent loginIntent = new Intent(getApplicationContext(),
							LoginReduxActivity.class);
					startActivity(loginIntent);
				}
			}
		}
	}

	/**
	 * Writes the new values into inquiryBean as well, so the next tap on like toggles from the new
	 * state.
	 */
	private void updateBottomFloatView(int isFavorited, int favoriteTimes) {
		if (inquiryBean != null) {
			inquiryBean.setIsFavorite(isFavorited);
			inquiryBean.setFavoriteTimes(favoriteTimes);
			if (isFavorited == 1) {
				ivFavorite.setImageResource(R.mipmap.product_detail_favorite);
			} else {
				ivFavorite.setImageResource(R.mipmap.product_detail_unfavorite);
			}
			// A count of 0 or less shows an empty text, so un-favoriting from 1 blanks the
			// counter.
			if (favoriteTimes > 0) {
				tvFavoriteTimes.setText("" + favoriteTimes);
			} else {
				tvFavoriteTimes.setText("");
			}
		}
	}

	@Override
	protected void onResponse(int what, int status, Object object) {
		if (status != 1003) {
			requestActionsDone |= what;
		}
		// The refresh spinner is cleared on every response, whichever request it answers.
		mSwipeRefreshLayout.setRefreshing(false);
		switch (what) {
		case 12911: {
			closeProcessingDialog();
			// On status 1001 only the comments are fetched again; the header is not reloaded.
			if (status == 1001) {
				hideCommentView();
				showToast(R.string.comment_successed);
				requestComments();
			} else {
				if (object instanceof String) {
					showToast((String) object);
				}
			}
			break;
		}

		case 12904: {
			if (status == 1001) {
				// Replaces the bean with the fetched one and refills the header, including the
				// close button and favorite state.
				inquiryBean = (InquiryBean) object;
				fillWantToBuyInfo();
			} else {
				if (object instanceof String)
					showToast((String) object);
			}
			break;
		}
		case 12905: {
			if (status == 1001) {
				// A payload that is not a list keeps the previous comments, but the tip and
				// adapter are still refreshed.
				if (object instanceof ArrayList) {
					inquiryComments = (ArrayList) object;
				}
				fillCommentsData();
			} else {
				if (object instanceof String)
					showToast((String) object);
			}
			break;
		}
		case 12909: {
			if (status == 1001) {
				FavoriteChangedEvent event = new FavoriteChangedEvent();
				EventBus.getDefault().post(event);
			} else {
				if (object != null) {
					if (object instanceof String) {
						showToast((String) object);
					}
				}
			}
			break;
		}
		case 12913: {
			closeProcessingDialog();
			if (status == 1001) {
				showToast(R.string.tip_has_close);
				EventBus.getDefault().post(new UpdateInquiryEvent());
				finish();
			} else {
				if (object instanceof String)
					showToast((String) object);
			}
			break;
		}
		case 12915: {
			if (status == 1001) {
				// An unchecked cast; a null list reaches bindProductRecommed, which then leaves
				// the footer hidden.
				ArrayList<ProductBean> productBeans = (ArrayList) object;
				bindProductRecommed(productBeans);
			}
			else {
				if (object instanceof String)
					showToast((String) object);
			}
		}
		break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the comment field is visible and focused, back closes the comment panel instead of
		// leaving the screen.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && mEditCommentView != null
				&& mEditCommentView.getVisibility() == View.VISIBLE
				&& mEditCommentView.isFocused()) {
			hideCommentView();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Clearing the tag makes the next submit a top-level comment again; the text, hint, focus and
	 * keyboard are reset as well.
	 */
	private void hideCommentView() {
		if (mLayoutCommentView != null && mEditCommentView != null) {
			mLayoutCommentView.setVisibility(View.GONE);
			mEditCommentView.setText("");
			mEditCommentView.setTag(null);
			mEditCommentView.setHint(R.string.comment_something);
			mEditCommentView.clearFocus();
			if (mKeyBoardMgr != null) {
				mKeyBoardMgr.hideSoftInputFromWindow(
						mEditCommentView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Views of one recommendation slot, filled in by initFooterView.
	 */
	public class Holder {
		View layout;
		ImageView ivProduct;
		TextView tvPrice;
	}

}
