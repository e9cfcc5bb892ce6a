/*
 * Drives a form for listing a new product or editing one passed in the intent: title, description,
 * original and selling price, a five-way condition picker and up to eight photos. The photos live
 * in mProductImageList, which the grid adapter renders directly; a trailing null entry stands for
 * the add-photo cell while the list has room. Picking a single photo, or tapping a local one,
 * hands it to CameraManager for processing, and the resulting ImageInfoModel comes back through
 * EventBus into the slot recorded in processImageIndex. Publishing validates the fields, posts a
 * ReleaseProductApi request, and onResponse handles the result by posting a ProductUpdateEvent and
 * opening the success screen.
 */
package com.zenvenia.mami.fragment.publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album.utils.PhotoPickerIntent;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.db.FleshGuideData;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.ProductUpdateEvent;
import com.zenvenia.mami.imageprocess.stickercamera.camera.CameraManager;
import com.zenvenia.mami.imageprocess.stickercamera.ui.PhotoProcessActivity;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ReleaseProductApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishOrUpdateReduxActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key under which a ProductModel to edit is passed; when it is absent the screen
	 * publishes a new product.
	 */
	public static final String EXTRA_MODIFY_PRODUCT_MODEL = "MOTIFY_PRODUCT_MODEL";
	/**
	 * Upper bound on photos: passed to the picker and enforced when picked paths are added in
	 * onActivityResult.
	 */
	private static final int MAX_PHOTOS = 8;
	String TAG = PublishOrUpdateReduxActivity.class.getSimpleName();

	private EditText etProductName;// 商品标题
	private EditText etProductDesc;// 商品描述
	private EditText etOriginalPrice;// 商品原价
	private EditText etSellPrice;// 商品转售价
	private View layoutAddPicture;
	private GridView mGridView;
	private Animation tipAnimation;

	private TextView tvTip;
	TextView[] tvsNewOld;
	private int tipVisibility = 1;
	private ImageListAdapter mAdapter;
	/**
	 * Photos in display order, plus a null placeholder at the end for the add-photo cell whenever
	 * fewer than eight entries exist; the adapter reads this list directly and releaseOrUpdate
	 * strips the null before sending.
	 */
	private ArrayList<ImageInfoModel> mProductImageList = new ArrayList<ImageInfoModel>();
	/**
	 * Screen width in pixels, read in onCreate and used by getView to size the square grid cells.
	 */
	private int screenWith = 0;
	/**
	 * Index into mProductImageList that onEventMainThread overwrites; it must be set before
	 * CameraManager.processPhotoItem is called so the processed result lands on the right photo.
	 */
	private int processImageIndex = 0;
	/**
	 * Condition labels from R.array.new_old; the first five label the chips, and fillData matches
	 * the product's value against them.
	 */
	private String[] newCode;// 几成新代码
	private Uri mPhotoCaptureUri;// 图片的储存地址
	/**
	 * Product being edited, or null when publishing a new one; its product code is copied into the
	 * request.
	 */
	private ProductModel motifyProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_or_update_redux);
		// Registered before any photo processing can start so onEventMainThread receives results;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		screenWith = DeviceUtils.getScreenWidth();
		motifyProduct = (ProductModel) getIntent().getSerializableExtra(
				EXTRA_MODIFY_PRODUCT_MODEL);
		// Must run after initView and after motifyProduct is read, since it writes into the views
		// and adapter created there.
		fillData();

	}

	private void initView() {
		findViewById(R.id.view_top_return).setOnClickListener(this);
		findViewById(R.id.layout_publish_rule).setOnClickListener(this);
		findViewById(R.id.btn_publish).setOnClickListener(this);
		etProductName = (EditText) findViewById(R.id.et_title);
		etProductDesc = (EditText) findViewById(R.id.et_desc);
		etOriginalPrice = (EditText) findViewById(R.id.et_original_price);
		etSellPrice = (EditText) findViewById(R.id.et_sell_price);
		// Shows the tip with an enter animation while the sell price has focus and hides it with
		// an exit animation otherwise; tvTip is assigned a few lines below, which works because
		// focus can only change after setup.
		etSellPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tipAnimation = AnimationUtils.loadAnimation(
							PublishOrUpdateReduxActivity.this,
							R.anim.release_tip_on);
					tvTip.startAnimation(tipAnimation);
					tvTip.setVisibility(View.VISIBLE);
				} else {
					tipAnimation = AnimationUtils.loadAnimation(
							PublishOrUpdateReduxActivity.this,
							R.anim.release_tip_off);
					tvTip.startAnimation(tipAnimation);
					tvTip.setVisibility(View.GONE);
				}
			}
		});
		tvTip = (TextView) findViewById(R.id.tv_tip);
		tvTip.setOnClickListener(this);
		// Chips are ordered from new_10 down to new_6; index i shows newCode[i], and new_10 starts
		// selected.
		tvsNewOld = new TextView[5];
		TextView new_10 = (TextView) findViewById(R.id.new_10);
		TextView new_9 = (TextView) findViewById(R.id.new_9);
		TextView new_8 = (TextView) findViewById(R.id.new_8);
		TextView new_7 = (TextView) findViewById(R.id.new_7);
		TextView new_6 = (TextView) findViewById(R.id.new_6);
		new_10.setOnClickListener(this);
		new_9.setOnClickListener(this);
		new_8.setOnClickListener(this);
		new_7.setOnClickListener(this);
		new_6.setOnClickListener(this);
		tvsNewOld[0] = new_10;
		tvsNewOld[1] = new_9;
		tvsNewOld[2] = new_8;
		tvsNewOld[3] = new_7;
		tvsNewOld[4] = new_6;
		new_10.setSelected(true);
		newCode = getResources().getStringArray(R.array.new_old);
		tvsNewOld[0].setText(newCode[0]);
		tvsNewOld[1].setText(newCode[1]);
		tvsNewOld[2].setText(newCode[2]);
		tvsNewOld[3].setText(newCode[3]);
		tvsNewOld[4].setText(newCode[4]);

		layoutAddPicture = findViewById(R.id.layout_add_picture);
		layoutAddPicture.setOnClickListener(this);
		// Seeds the list with the null placeholder so the grid starts with a single add cell.
		mProductImageList.add(null);
		mGridView = (GridView) findViewById(R.id.grid_view_picture);
		mAdapter = new ImageListAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int self_position = position;
				// Ignores taps at positions past the end of the list.
				if (mAdapter == null || mProductImageList == null
						|| mProductImageList.isEmpty()
						|| self_position > mProductImageList.size() - 1) {
					return;
				}
				try {
					String path = mProductImageList.get(position).getImageUrl();
					if (path != null) {
						// Paths containing "http" are server images that are not reprocessed, so a
						// toast is shown instead of the editor.
						if (path.contains("http")) {
							showToast(R.string.tip_syc_in_server);
						} else {
							// The slot is recorded before the editor starts so its result replaces
							// this photo.
							processImageIndex = position;
							CameraManager.getInst().processPhotoItem(mActivity,
									path, true);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Edit mode only: copies the product into the fields, selects and whitens the chip whose label
	 * equals getSomeNew() while greying the rest, then loads the image URLs through
	 * refreshAdapterContent. Example: three images turn the initial [null] into [u1, u2, u3,
	 * null].
	 */
	void fillData() {
		if (motifyProduct != null) {
			etProductName.setText(motifyProduct.getProductName());
			etProductDesc.setText(motifyProduct.getProductDesc());
			etOriginalPrice.setText(motifyProduct.getOriginalPrice() + "");
			etSellPrice.setText(motifyProduct.getCurrentPrice() + "");
			for (int loop = 0; loop < newCode.length; loop++) {
				if (newCode[loop].equals(motifyProduct.getSomeNew())
						&& loop < tvsNewOld.length) {
					tvsNewOld[loop].setSelected(true);
					tvsNewOld[loop].setTextColor(getResources().getColor(
							R.color.white));
				} else {
					tvsNewOld[loop].setSelected(false);
					tvsNewOld[loop].setTextColor(getResources().getColor(
							R.color.color9b9b9b));
				}
			}
			List<String> mPathList = new ArrayList<>();
			for (ImageInfoModel imageInfo : motifyProduct.getImageInfos()) {
				mPathList.add(imageInfo.getImageUrl());
			}
			showImageGridView(true);
			mAdapter.refreshAdapterContent(mPathList);
		}
	}

	@Override
	protected void onResponse(int what, int status, Object object) {
		// Every status except 1003 ORs the request code into requestActionsDone before the
		// response is dispatched.
		if (status != 1003) {
			requestActionsDone |= what;
		}
		// Closes the dialog opened by showProcessingDialog in releaseOrUpdate.
		closeProcessingDialog();
		switch (what) {
		case 12939:
			mIsBusyNow = false;
			// Status 1001 means success, and the activity finishes even if the payload is not a
			// ProductModel; other statuses keep the form open and show a String payload as a
			// toast.
			if (1001 == status) {
				showToast(R.string.product_publish_success);
				if (object instanceof ProductModel) {
					ProductUpdateEvent event = new ProductUpdateEvent();
					event.productModel = (ProductModel) object;
					// Other screens learn of the new or changed product through this event.
					EventBus.getDefault().post(event);
					Intent i = new Intent(this, PublishSuccessActivity.class);
					i.putExtra(PublishSuccessActivity.RELESASE_PRODUCT,
							(Serializable) object);
					startActivity(i);
				}
				finish();
			} else {
				if (object instanceof String) {
					showToast((String) object);
				}

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_top_return:
			finish();
			break;
		case R.id.new_10:
		case R.id.new_9:
		case R.id.new_8:
		case R.id.new_7:
		case R.id.new_6:
			// Exclusive selection: every chip is cleared and greyed, then the tapped one is
			// selected and turned white; releaseOrUpdate reads the selected chip's text.
			for (TextView tv : tvsNewOld) {
				tv.setSelected(false);
				tv.setTextColor(getResources().getColor(R.color.color9b9b9b));
			}
			v.setSelected(true);
			((TextView) v).setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.btn_publish:
			releaseOrUpdate();
			break;
		case R.id.layout_publish_rule:
			Intent intent = new Intent(this, PublishRulesActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_add_picture:
			takePhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证输入
	 */
	private boolean verify(ReleaseProductApi api) {
		boolean flag = false;
		if (api.productImages == null || api.productImages.isEmpty()) {
			showToast(R.string.error_product_pictures);
			return false;
		}
		int current_text_length = api.productName.length();
		if (current_text_length < 2 || current_text_length > 20) {
			showToast(R.string.error_product_title_length);
			return false;
		}
		current_text_length = api.productDesc.length();
		if (current_text_length > 120) {
			showToast(R.string.error_product_desc_length);
			return false;
		}
		String content = etSellPrice.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.tip_want_sell);
			return false;
		} else {
			try {
				float price = Float.valueOf(content);
				if (!(price <= 0)) {
					flag = true;
				}
			} catch (NumberFormatException e) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Checks run in order and stop at the first failure: at least one photo (size 1 means only the
	 * placeholder), a 2–20 character title, a 2–120 character description, and sell and original
	 * prices that are non-empty and parse to a float above zero. A price that fails to parse or is
	 * zero or less returns without a toast, so entering "0" or "abc" as the sell price does
	 * nothing.
	 */
	void releaseOrUpdate() {
		if (mProductImageList == null || mProductImageList.size() <= 1) {
			showToast(R.string.error_product_pictures);
			return;
		}
		int current_text_length = etProductName.getText().length();
		if (current_text_length < 2 || current_text_length > 20) {
			showToast(R.string.error_product_title_length);
			return;
		}
		current_text_length = etProductDesc.getText().length();
		if (current_text_length < 2 || current_text_length > 120) {
			showToast(R.string.error_product_desc_length);
			return;
		}
		String content = etSellPrice.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.tip_want_sell);
			return;
		} else {
			try {
				float price = Float.valueOf(content);
				if (price <= 0) {
					return;
				}
			} catch (NumberFormatException e) {
				return;
			}
		}
		content = etOriginalPrice.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.tip_origin_price);
			return;
		} else {
			try {
				float price = Float.valueOf(content);
				if (price <= 0) {
					return;
				}
			} catch (NumberFormatException e) {
				return;
			}
		}
		// Builds the request from the product code (edit mode only), the condition label, the user
		// token, both prices as typed, the photos, and location codes when a GeoBean is stored.
		ReleaseProductApi api = new ReleaseProductApi();
		if (motifyProduct != null) {
			api.productCode = motifyProduct.getProductCode();
		}
		// Each selected chip overwrites someNew; with exclusive selection that leaves the one
		// chosen label.
		for (TextView tv : tvsNewOld) {
			if (tv.isSelected()) {
				api.someNew = tv.getText().toString();
			}
		}
		api.serial = LocalDataPersistence.getUserToken(this);
		api.currentPrice = etSellPrice.getText().toString();
		api.originalPrice = etOriginalPrice.getText().toString();
		if (api.originalPrice.isEmpty()) {
			api.originalPrice = "0";
		}
		api.productImages = new ArrayList<ImageInfoModel>();
		// Skips the null add-cell placeholder so only real photos are sent.
		for (ImageInfoModel imageInfoModel : mProductImageList) {
			if (imageInfoModel == null) {
				continue;
			}
			api.productImages.add(imageInfoModel);
		}
		api.productName = etProductName.getText().toString();
		api.productDesc = etProductDesc.getText().toString();
		GeoBean geoBean = LocalDataPersistence.getGeoBean(this);
		if (geoBean != null) {
			api.longitude = geoBean.getLongitude() + "";
			api.latitude = geoBean.getLatitude() + "";
			AddressModel addressModel = new AddressModel();
			addressModel.setAreaCode(geoBean.getAreaCode());
			addressModel.setCityCode(geoBean.getCityCode());
			addressModel.setProvinceCode(geoBean.getProvinceCode());
			api.returnAddress.address = addressModel;
		}
		showProcessingDialog();
		// Request code 12939 is the one onResponse switches on.
		request(RequestEntity.post(12939, false, api));
	}

	/**
	 * 选择或拍摄照片
	 * */
	private void takePhoto() {
		// Opens the picker in single-choice mode with the camera option and without GIFs; its
		// result returns to onActivityResult under request code 2.
		PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
		intent.setPhotoCount(MAX_PHOTOS);
		intent.setShowCamera(true);
		intent.setShowGif(false);
		intent.setMultiChoose(false);
		startActivityForResult(intent, 2);
	}

	/**
	 * Toggles between the standalone add-picture layout, used when there are no photos, and the
	 * photo grid.
	 */
	void showImageGridView(boolean show) {
		if (show) {
			layoutAddPicture.setVisibility(View.GONE);
			findViewById(R.id.layout_image_grid).setVisibility(View.VISIBLE);
		} else {
			layoutAddPicture.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_image_grid).setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Debug.d(TAG, "onActivityResult-->resultCode=" + resultCode
				+ ",requestCode=" + requestCode);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				if (mPhotoCaptureUri != null) {
					showImageGridView(true);
					mAdapter.refreshAdapterContent(mPhotoCaptureUri.getPath());
					processImageIndex = mProductImageList.size() - 2;
					CameraManager.getInst().processPhotoItem(mActivity,
							mPhotoCaptureUri.getPath());
				} else {
					Debug.e(TAG, "error INTENT_TAKE_PHOTO ! uri is null");
					showToast(R.string.tip_fail_get_img);
				}
			} else if (requestCode == 2 && data != null) {
				ArrayList<String> paths = data
						.getStringArrayListExtra("SELECTED_PHOTOS");
				if (paths == null || paths.isEmpty()) {
					return;
				}
				if (mProductImageList == null) {
					mProductImageList = new ArrayList<>();
				}
				// The existing photo count is the list size minus the placeholder, and picked
				// paths are dropped from the end until the total fits MAX_PHOTOS. Example: five
				// photos plus the placeholder give number 5; picking four makes 9, so one path is
				// removed and three are added.
				int number = 0;
				if (!mProductImageList.isEmpty()) {
					number = mProductImageList.size() - 1;
				}
				if (paths.size() + number > MAX_PHOTOS) {
					showToast(R.string.toast_photo_limit);
					while (paths.size() + number > MAX_PHOTOS) {
						paths.remove(paths.size() - 1);
					}
				}
				if (mAdapter != null) {

					showImageGridView(true);
					// Replaces the trailing placeholder with the new paths and re-appends it while
					// fewer than eight entries remain.
					mAdapter.refreshAdapterContent(paths);
				}
				// A single picked photo goes straight to the editor, and its index is computed
				// after the refresh. Example: [a, b, null] plus c becomes [a, b, c, null] of size
				// 4, giving index 2; eight photos with no placeholder give index 7.
				if (paths.size() == 1) {
					// the last photo sits before the "add" item unless the list is full
					processImageIndex = mProductImageList.contains(null)
							? mProductImageList.size() - 2
							: mProductImageList.size() - 1;
					CameraManager.getInst().processPhotoItem(mActivity,
							paths.get(0), true);
				}
				// Posted to the add-picture view's queue so the guide step runs after the current
				// layout pass.
				layoutAddPicture.post(new Runnable() {
					@Override
					public void run() {
						FleshGuideData.getInstance().setOperateProcessImage(
								mActivity);
					}
				});
			} else if (requestCode == 6709) {
				if (resultCode == RESULT_OK) {
					Intent i = new Intent(this, PhotoProcessActivity.class);
					i.putExtra(PhotoProcessActivity.HIDE_FILTER, true);
					i.setData(data.getData());
					startActivity(i);
				}
			}
		}

	}

	/**
	 * 主线程更新图片url事件
	 */
	public void onEventMainThread(ImageInfoModel feedItem) {
		// Replaces the entry whose index was recorded before processing; the index is not reset
		// afterwards, so every processing call needs it set first.
		mProductImageList.set(processImageIndex, feedItem);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register in onCreate so the bus stops delivering events to this destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Draws mProductImageList, showing non-null entries as photo cells with a delete button and
	 * the null placeholder as the add cell; it mutates the activity's list directly, calling
	 * notifyDataSetInvalidated before each change and notifyDataSetChanged after it.
	 */
	final class ImageListAdapter extends BaseAdapter implements
			View.OnClickListener {

		private static final int TYPE_PHOTO = 0;// view type - photo
		private static final int TYPE_ADD_NEW = 1;// view type - add photo
		// LayoutInflater的作用主要是将xml布局文件转换为View类型的对象

		private LayoutInflater mInflater;

		public ImageListAdapter() {
			// The inflater comes from the application context, not the activity.
			mInflater = (LayoutInflater) MamiApplication.getApplication()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * 刷新适配数据
		 */
		public void refreshAdapterContent(String path) {
			if (mProductImageList == null) {
				return;
			}
			// The new image replaces the last entry, normally the placeholder, or becomes the
			// first entry of an empty list; a fresh placeholder is then appended while there are
			// fewer than eight entries.
			ImageInfoModel postImage = new ImageInfoModel();
			postImage.setImageUrl(path);

			notifyDataSetInvalidated();
			if (mProductImageList.isEmpty()) {
				mProductImageList.clear();
				mProductImageList.add(postImage);
			} else {
				mProductImageList
						.set(mProductImageList.size() - 1, postImage);
			}

			if (mProductImageList.size() < 8
					&& !mProductImageList.contains(null)) {
				mProductImageList.add(null);
			}
			notifyDataSetChanged();
		}

		/**
		 * 刷新适配数据
		 */
		public void refreshAdapterContent(List<String> paths) {
			if (mProductImageList == null || paths == null || paths.isEmpty()) {
				return;
			}
			notifyDataSetInvalidated();

			// Drops the last entry, expected to be the null placeholder, before appending the new
			// paths.
			if (!mProductImageList.isEmpty()) {
				mProductImageList.remove(mProductImageList.size() - 1);
			}
			ArrayList<ImageInfoModel> arrayList = new ArrayList<ImageInfoModel>();
			for (String path : paths) {
				ImageInfoModel postImage = new ImageInfoModel();
				postImage.setImageUrl(path);
				arrayList.add(postImage);
			}
			mProductImageList.addAll(arrayList);
			// Re-adds the placeholder only while there is room and none exists; at eight entries
			// the add cell disappears.
			if (mProductImageList.size() < 8
					&& !mProductImageList.contains(null)) {
				mProductImageList.add(null);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mProductImageList == null ? 0 : mProductImageList.size();
		}

		@Override
		public Object getItem(int position) {
			if (mProductImageList == null
					|| position >= mProductImageList.size()) {
				return null;
			}
			return mProductImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Out-of-range positions and null entries both render as the add cell.
			if (mProductImageList == null
					|| position >= mProductImageList.size()) {
				return TYPE_ADD_NEW;
			}
			Object object = mProductImageList.get(position);
			return object == null ? TYPE_ADD_NEW : TYPE_PHOTO;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types make the grid recycle a convertView of the matching layout, so
			// reading a ViewHolder from a photo cell's tag holds.
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			int itemViewType = getItemViewType(position);
			if (itemViewType == TYPE_PHOTO) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					// Inflated without a parent, so the XML root's layout params are not applied;
					// the size is set on the view below instead.
					convertView = mInflater.inflate(
							R.layout.grid_item_release_photos, null);
					holder.ivDeletePhoto = (ImageView) convertView
							.findViewById(R.id.iv_delete_photo);
					holder.ivShowPhoto = (ImageView) convertView
							.findViewById(R.id.iv_photo_show);
					holder.vMainPhotoView = convertView
							.findViewById(R.id.v_main_photo);
					holder.ivDeletePhoto.setOnClickListener(this);
					convertView.setTag(holder);
					// Square cells, four to a row: (screen width − 42dp) / 4, truncated. Example:
					// on a 1080 px screen where 42dp converts to 126 px, (1080 − 126) / 4 = 238
					// px.
					int len = (int) ((screenWith - DeviceUtils.dip2px(
							mActivity, 42.0F)) / 4.f);
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							len, len);
					convertView.setLayoutParams(params);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The position is stored as a string on the delete icon and parsed back in
				// onClick, since recycled views move between positions.
				holder.ivDeletePhoto.setTag(String.valueOf(position));
				if (position < mProductImageList.size()) {
					String path = mProductImageList.get(position).getImageUrl();
					// Remote URLs load as they are; local file paths are wrapped in the file
					// scheme the image loader expects.
					if (isNetworkUrl(path)) {
						if (path.startsWith("http")
								|| path.startsWith("https")) {
							loadNormalImageView(path, holder.ivShowPhoto);
						} else {
							loadNormalImageView(
									ImageDownloader.Scheme.FILE.wrap(path),
									holder.ivShowPhoto);
						}

					} else {
						loadNormalImageView(
								ImageDownloader.Scheme.FILE.wrap(path),
								holder.ivShowPhoto);
					}
				}
				// Only the first photo shows the main-photo marker.
				if (position == 0) {
					holder.vMainPhotoView.setVisibility(View.VISIBLE);
				} else {
					holder.vMainPhotoView.setVisibility(View.GONE);
				}
			} else {
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.grid_item_add_photo, null);
					// The add cell's button opens the picker through this adapter's onClick.
					convertView.findViewById(R.id.btn_add_photo)
							.setOnClickListener(this);
					ImageView iv = (ImageView) convertView
							.findViewById(R.id.iv_add_photo);

					int len = (int) ((screenWith - DeviceUtils.dip2px(
							mActivity, 42.0F)) / 4.f);
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							len, len);
					convertView.setLayoutParams(params);
				}
			}
			return convertView;
		}

		private boolean isNetworkUrl(String uri) {
			// Scheme.ofUri matches the URI's scheme prefix, and only http and https count as
			// network.
			ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(uri);
			return scheme == ImageDownloader.Scheme.HTTP
					|| scheme == ImageDownloader.Scheme.HTTPS;
		}

		@Override
		public void onClick(View v) {
			// Taps are ignored while BaseUIOption reports processing.
			if (BaseUIOption.isProcessing()) {
				return;
			}
			switch (v.getId()) {
			case R.id.btn_add_photo:
				takePhoto();
				break;
			case R.id.iv_delete_photo:
				if (mProductImageList == null
						|| mProductImageList.size() <= 0) {
					return;
				}
				Object obj = v.getTag();
				if (obj instanceof String) {
					int count = Integer.valueOf(String.valueOf(obj));
					// Guards against a tag pointing past the current end of the list.
					if (count > mProductImageList.size() - 1) {
						return;
					}
					try {
						notifyDataSetInvalidated();
						String url = mProductImageList.remove(count)
								.getImageUrl();

						// Restores the placeholder after deleting from a full list: eight photos
						// become seven with no null, so one is appended. Example: removing p3 from
						// [p0..p7] leaves seven photos plus the placeholder.
						if (url != null && mProductImageList.size() == 7
								&& mProductImageList.get(mProductImageList.size() - 1) != null
								&& !mProductImageList.contains(null)) {
							mProductImageList.add(null);
						}
						// Only the placeholder remains, so the grid is hidden and the standalone
						// add layout is shown.
						if (mProductImageList.size() == 1) {
							showImageGridView(false);
						}
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * ViewHolder hold view of image list item
		 */
		final class ViewHolder {
			ImageView ivDeletePhoto;
			ImageView ivShowPhoto;
			/**
			 * Visible only at position 0, marking the first photo.
			 */
			View vMainPhotoView;
		}

	}
}
