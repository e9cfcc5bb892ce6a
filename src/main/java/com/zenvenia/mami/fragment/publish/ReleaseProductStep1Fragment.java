/*
 * Runs the first step of publishing a product, where the user collects up to five photos from the
 * camera, a crop result or the gallery, and reviews them in a grid before going on. The fragment
 * and its inner adapter share mPhotoPathList, which holds photo paths followed by at most one
 * trailing null; while there are fewer than five photos, that null is drawn as an "add photo"
 * cell. In modify mode, the image URLs of the product being edited fill the grid once it has been
 * laid out. On save, remote URLs go back into that product while local paths go into the shared
 * step info. The take-photo button shows while the list is empty and the grid shows otherwise.
 */
package com.zenvenia.mami.fragment.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CameraUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品流程——Step1_拍照
 */
@SuppressLint("SdCardPath")
public final class ReleaseProductStep1Fragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = ReleaseProductStep1Fragment.class.getSimpleName();

	/**
	 * Argument key for the product being edited; when it is missing or null the fragment creates a
	 * new product.
	 */
	private static final String EXTRA_MODIFY_PRODUCT_BEAN = "EXTRA_MODIFY_PRODUCT_BEAN";

	/**
	 * Cached root view, reused by every later onCreateView until destoryViewBySelf clears it.
	 */
	private View mOnCreatedView;
	private View mTakePhotoView;
	/**
	 * Capture target returned by CameraUtil.takePhoto; onActivityResult reads it for request code
	 * 0 instead of reading the result intent.
	 */
	private Uri mPhotoCaptureUri;
	private GridView mGridView;
	private ImageListAdapter mAdapter;
    private ProductBean mToModifyProductBean;
	/**
	 * Paths in display order, then at most one null placeholder at the end; the contains(null)
	 * checks before each add keep it to a single null.
	 */
	private ArrayList<String> mPhotoPathList = new ArrayList<String>();
	private static final int MAX_PHOTOS = 5;
	/**
	 * Stays 0 until the grid has been measured; while it is 0, getView keeps the layout's own cell
	 * sizes.
	 */
	private int mGridItemSize = 0;

	private File mCacheFile = null;

	private Dialog mDialogOfTakePhoto = null;

    public static ReleaseProductStep1Fragment newInstance(ProductBean bean) {
        ReleaseProductStep1Fragment fragment = new ReleaseProductStep1Fragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_MODIFY_PRODUCT_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    private final boolean isModifyModel() {
        return mToModifyProductBean != null;
    }

	public static ReleaseProductStep1Fragment newInstance() {
		return new ReleaseProductStep1Fragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null) {
            mToModifyProductBean = (ProductBean) args.getSerializable(EXTRA_MODIFY_PRODUCT_BEAN);
        }

		mCacheFile = MamiApplication.getApplication().getExternalCacheDir();
	}

	public void destoryViewBySelf() {
		mOnCreatedView = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A cached view may still be attached to the previous container, and a view can have only
		// one parent, so it is detached before being returned again.
		if (mOnCreatedView != null) {
			ViewGroup parent = (ViewGroup) mOnCreatedView.getParent();
			if (parent != null) {
				parent.removeView(mOnCreatedView);
			}
		} else {
			mOnCreatedView = inflater.inflate(R.layout.fragment_release_product_step1, container, false);
			initViews(mOnCreatedView);
		}

		return mOnCreatedView;
	}

	private void initViews(View v) {
		mTakePhotoView = v.findViewById(R.id.btn_take_photo);
		Button nextStep = (Button) v.findViewById(R.id.btn_next_step);
		mGridView = (GridView) v.findViewById(R.id.grid_view);

		// Posted so that the grid has a measured width. There are four columns with three 4dp
		// gaps; for example, a width of 1000px at density 2 gives a spacing of 8px, and (1000 -
		// 24) >> 2 = 244px per cell.
		mGridView.post(new Runnable() {
			@Override
			public void run() {
				if (mGridView != null && getActivity() != null && !getActivity().isFinishing()) {
					final int GRIDVIEW_WIDTH = mGridView.getMeasuredWidth();
					final int SPACING_SIZE = DeviceUtils.dip2px(getActivity(), 4);
					mGridItemSize = (GRIDVIEW_WIDTH - (SPACING_SIZE * 3)) >> 2;

					Debug.i(TAG, "GRIDVIEW_WIDTH = "+GRIDVIEW_WIDTH + " & SPACING_SIZE = "+SPACING_SIZE+" & mGridItemSize ="+mGridItemSize);
				}
			}
		});

		mAdapter = new ImageListAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping any cell in range removes that entry. If a photo is taken from a full
				// list of five, the four left have no null, so a placeholder is appended and the
				// add cell comes back. Example: [a,b,c,d,e] minus b gives [a,c,d,e,null].
				if(mAdapter != null && mPhotoPathList != null && !mPhotoPathList.isEmpty() && position <= mPhotoPathList.size() -1) {
					try {
						mAdapter.notifyDataSetInvalidated();
						String deletePath = mPhotoPathList.remove(position);
						//check end item is null
						if (deletePath != null && mPhotoPathList.size() == 4 && mPhotoPathList.get(mPhotoPathList.size() - 1) != null && !mPhotoPathList.contains(null))
							mPhotoPathList.add(null);
						mAdapter.notifyDataSetChanged();
						// When one entry or none remains, the list is emptied and the take-photo
						// button replaces the grid.
						if (mPhotoPathList.size() <= 1) {
							if (mTakePhotoView != null) mTakePhotoView.setVisibility(View.VISIBLE);
							if (mGridView != null) {
								mPhotoPathList.clear();
								mGridView.setVisibility(View.GONE);
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		mTakePhotoView.setOnClickListener(this);
		nextStep.setOnClickListener(this);

        // This is queued after the sizing runnable on the same view, so it runs second and the
        // seeded cells can already use mGridItemSize.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                if(isModifyModel()) {
                    List<ImageBean> images = mToModifyProductBean.getImgs();
                    if(images != null && !images.isEmpty() ) {
                        if(mPhotoPathList == null) {
                            mPhotoPathList = new ArrayList<String>();
                        }

						// Empty URLs are skipped. Because the list is still empty here, the
						// adapter keeps every URL and adds a placeholder when there are fewer than
						// five.
						ArrayList<String> initialList = new ArrayList<String>();
						for(ImageBean img : images) {
                            if(!TextUtils.isEmpty(img.getUrl())) {
                                initialList.add(img.getUrl());
                            }
                        }

						mAdapter.refreshAdapterContent(initialList);
                    }
                }
            }
        });
	}

	@Override
	protected void onResponse(int id, int status, Object object) {

	}

	/**
	 * Copies the chosen photos into the shared step info and returns true when the flow may go on.
	 * An empty list shows a toast, and a list holding only the placeholder returns false without
	 * one. The result is true whenever the shared info exists.
	 */
	private boolean saveInfo() {

		boolean succ = false;

		if (mPhotoPathList == null || mPhotoPathList.isEmpty()) {
			showToast(R.string.error_product_pictures);
			return false;
		}

		if (mPhotoPathList.size() == 1 && mPhotoPathList.get(0) == null) {
			return false;
		}

		// The shared helper keeps the product info across the publishing steps.
		ReleaseProductInfo info = PublishProductHelper.getInstance().getProductInfo();

        if(mToModifyProductBean != null) {
            // The edited product's image list is rebuilt from scratch from the current grid, so
            // images that were removed from the grid drop out.
            mToModifyProductBean.getImgs().clear();
        }

		if (info != null) {
            if (isModifyModel()) {
                //获取本地路径的图片
                List<String> localFilePaths = new ArrayList<String>();
                for (String imgPath : mPhotoPathList) {
                    if (!TextUtils.isEmpty(imgPath)) {
                        // Paths starting with http are remote images, which stay on the product
                        // together with its id. Every other non-empty path is a local file and is
                        // handed to the step info. Null placeholders fail the isEmpty check and
                        // are skipped.
                        if (imgPath.startsWith("http") || imgPath.startsWith("https")) {
                            //网络路径的图片
                            ImageBean img = new ImageBean();
                            img.setUrl(imgPath);
                            img.setProductId(mToModifyProductBean.getId());
                            mToModifyProductBean.getImgs().add(img);
                        } else {
                            localFilePaths.add(imgPath);
                        }
                    }
                }

                info.step1.mPhotoUrls = localFilePaths;
                if (!localFilePaths.isEmpty()) {
                    Debug.d(TAG,"localFilePaths is : "+localFilePaths);
                    succ = true;
                }
            } else {
			    // The step info now refers to the same list object, trailing null included, so
			    // later edits in this fragment show through it.
			    info.step1.mPhotoUrls = mPhotoPathList;
            }
			succ = true;
		} else {
			showToast(R.string.error_product_pictures);
		}

		return succ;
	}

	@Override
	public void onClick(View v) {

		// While BaseUIOption reports processing, clicks are ignored.
		if (BaseUIOption.isProcessing()) {
			return;
		}

		switch (v.getId()) {

		case R.id.btn_next_step:

			// The flow advances only if saving succeeded and a step listener is set.
			if (saveInfo() && mStepClickListener != null) {
				mStepClickListener.nextStep(this);
			}

			break;

		case R.id.btn_take_photo:
			takePhoto();
			break;
		}
	}

	private void takePhoto() {
		// A non-null dialog means a chooser is already showing, so a second tap does not stack
		// another one; the dismiss listener clears the field.
		if (mDialogOfTakePhoto != null || getActivity() == null || getActivity().isFinishing())
			return;
		final CharSequence[] items = { "拍摄", "从相册中选择" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (getActivity() == null || getActivity().isFinishing())
					return;
				switch (item) {
				case 0:// take picture
					mPhotoCaptureUri = CameraUtil.takePhoto(ReleaseProductStep1Fragment.this);
					break;
				case 1:// choose from media library
					CameraUtil.selectPhotosFromGallery(ReleaseProductStep1Fragment.this);
					break;
				}
			}
		});

		try {
			mDialogOfTakePhoto = builder.create();
			mDialogOfTakePhoto.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialogOfTakePhoto = null;
				}
			});
			mDialogOfTakePhoto.show();
		} catch (Exception e) {
			Debug.w(e);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Debug.d(TAG, "onActivityResult-->resultCode=" + resultCode + ",requestCode=" + requestCode);

		if (Activity.RESULT_OK == resultCode) {
			// 0: take photo, 1: crop, 2: choose from gallery
			if (0 == requestCode) {
                if(mPhotoCaptureUri != null) {
                    // The Uri's path is used as a file path for the new photo.
                    mAdapter.refreshAdapterContent(mPhotoCaptureUri.getPath());
                } else {
                    Debug.e(TAG, "error INTENT_TAKE_PHOTO ! uri is null");
                    showToast(R.string.tip_fail_get_img);
                }
            } else if(1 == requestCode && data != null) {
                // The crop result carries its output Uri in MediaStore.EXTRA_OUTPUT.
                Uri mediaUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if(mediaUri != null && mAdapter != null) {
                    mAdapter.refreshAdapterContent(mediaUri.getPath());
                } else {
                    Debug.w(TAG,"error to get data from intent after cropped !!...");
                }
            } else if(2 == requestCode && data != null) {
				ArrayList<String> images = data.getStringArrayListExtra("album_pick_image_data_path");
				if(images != null && !images.isEmpty()) {
					if(mPhotoPathList == null) {
						mPhotoPathList = new ArrayList<String>();
					}
					// size counts the current entries minus the trailing one. Example: [a,b,null]
					// gives 2; picking 4 images makes 6 > 5, so a toast is shown and the picks are
					// trimmed to 3, leaving a full list [a,b,x,y,z] with no placeholder.
					int size = 0;
					if(!mPhotoPathList.isEmpty()) {
						size = mPhotoPathList.size()-1;
					}
					if(images.size() + size > MAX_PHOTOS) {
						showToast(R.string.toast_photo_limit);
					}
					while (images.size() + size > MAX_PHOTOS) {
						images.remove(images.size() - 1);
					}

					if(mAdapter != null) {
						mAdapter.refreshAdapterContent(images);
					}
				}
			}
		}
	}

	/**
	 * Reads and writes the outer mPhotoPathList directly, with photo cells for non-null entries
	 * and an add cell for the null placeholder.
	 */
	final class ImageListAdapter extends BaseAdapter implements View.OnClickListener {

		private LayoutInflater mInflater = null;

		/**
		 * Puts the new path in the last slot, which is normally the placeholder, or adds it to an
		 * empty list, then appends a new placeholder while the list is under five. Example:
		 * [a,null] becomes [a,p], then [a,p,null].
		 */
		public void refreshAdapterContent(String imagePath) {
			if (mPhotoPathList == null)
				return;

			notifyDataSetInvalidated();
			if (mPhotoPathList.isEmpty()) {
				mPhotoPathList.clear();
				mPhotoPathList.add(imagePath);
			} else {
				mPhotoPathList.set(mPhotoPathList.size() - 1, imagePath);
			}
			if (mPhotoPathList.size() < MAX_PHOTOS && !mPhotoPathList.contains(null)) {
				mPhotoPathList.add(null);
			}
			notifyDataSetChanged();

			if (mTakePhotoView != null)
				mTakePhotoView.setVisibility(View.GONE);
			if (mGridView != null)
				mGridView.setVisibility(View.VISIBLE);

		}

		/**
		 * Drops the last entry, normally the placeholder, appends the new paths, then re-adds a
		 * placeholder when there is room.
		 */
		public void refreshAdapterContent(List<String> imagePaths) {
			if (mPhotoPathList == null)
				return;
			if (imagePaths == null || imagePaths.isEmpty()) {
				return;
			}

			notifyDataSetInvalidated();
			if (!mPhotoPathList.isEmpty()) {
				mPhotoPathList.remove(mPhotoPathList.size() - 1);
			}
			mPhotoPathList.addAll(imagePaths);

			if (mPhotoPathList.size() < MAX_PHOTOS && !mPhotoPathList.contains(null)) {
				mPhotoPathList.add(null);
			}
			notifyDataSetChanged();

			if (mTakePhotoView != null)
				mTakePhotoView.setVisibility(View.GONE);
			if (mGridView != null)
				mGridView.setVisibility(View.VISIBLE);

		}

		public ImageListAdapter() {
			// Uses the application's inflater, so the adapter does not depend on the hosting
			// activity.
			mInflater = (LayoutInflater) MamiApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mPhotoPathList == null ? 0 : mPhotoPathList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPhotoPathList != null && position <mPhotoPathList.size()?mPhotoPathList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Type 0 is a photo cell and type 1 is the add cell; mixing them up would bind a
			// holder to the wrong layout.
			int type = getItemViewType(position);
			if (type == 0) {

				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.grid_item_release_photos, null);
					holder.ivDeletePhoto = (ImageView) convertView.findViewById(R.id.iv_delete_photo);
					holder.ivShowPhoto = (ImageView) convertView.findViewById(R.id.iv_photo_show);
					holder.vMainPhotoView = convertView.findViewById(R.id.v_main_photo);
					holder.ivDeletePhoto.setOnClickListener(this);
					convertView.setTag(holder);

					// The photo is squared to the cell size minus its left margin; for example,
					// 244 with a 4px margin gives 240x240.
					if (convertView != null && mGridItemSize > 0) {
						RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.ivShowPhoto.getLayoutParams();
						rlp.width = mGridItemSize - rlp.leftMargin;
						rlp.height = mGridItemSize - rlp.leftMargin;
						holder.ivShowPhoto.setLayoutParams(rlp);
					}

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The position is stored as a string on every bind, because recycled views move
				// between positions; onClick parses it back to find the entry to delete.
				holder.ivDeletePhoto.setTag(String.valueOf(position));
				if(position < mPhotoPathList.size()) {

					String path = mPhotoPathList.get(position);
                    // In modify mode, remote URLs are loaded as they are; other paths are wrapped
                    // with the file scheme for the image loader.
                    if (isModifyModel() && isNetworkUrl(path)) {
						if (path.startsWith("http") || path.startsWith("https")) {
							loadNormalImageView(path, holder.ivShowPhoto);
						} else {
							loadNormalImageView("file://" + path, holder.ivShowPhoto);
						}
                    } else {
						loadNormalImageView(ImageDownloader.Scheme.FILE.wrap(path), holder.ivShowPhoto);
                    }
				}

				// Only the first cell shows the main-photo marker.
				if (position == 0) {
					holder.vMainPhotoView.setVisibility(View.VISIBLE);
				} else {
					holder.vMainPhotoView.setVisibility(View.GONE);
				}

			} else {

				// The add cell is set up only when it is first inflated; a recycled add cell is
				// returned unchanged.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.grid_item_add_photo, null);
					convertView.findViewById(R.id.btn_add_photo).setOnClickListener(this);
					ImageView iv = (ImageView) convertView.findViewById(R.id.iv_add_photo);

					if (mGridItemSize > 0) {
						LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) iv.getLayoutParams();
						rlp.width = mGridItemSize - rlp.leftMargin;
						rlp.height = mGridItemSize - rlp.leftMargin;
						iv.setLayoutParams(rlp);
					}
				}
			}
			return convertView;
		}

        /**
         * The scheme comes from the image loader's own parsing, so only http and https count as
         * network.
         */
        private boolean isNetworkUrl(String target) {
            ImageDownloader.Scheme s = ImageDownloader.Scheme.ofUri(target);
            return s == ImageDownloader.Scheme.HTTP || s== ImageDownloader.Scheme.HTTPS;
        }

        @Override
		public void onClick(View v) {

			if (BaseUIOption.isProcessing()) {
				return;
			}

			switch (v.getId()) {
			case R.id.btn_add_photo:
				takePhoto();
				break;
			case R.id.iv_delete_photo:
				if (mPhotoPathList != null && mPhotoPathList.size() > 0) {
					Object tag = v.getTag();
					if (tag instanceof String) {

						// Parses the position that getView stored on the delete icon; a stale
						// position past the end is skipped by the next check.
						int posStr = Integer.valueOf(String.valueOf(tag));
						if (posStr <= mPhotoPathList.size() - 1) {
							try {
								notifyDataSetInvalidated();
								String deletePath = mPhotoPathList.remove(posStr);
								//check end item is null
								if (deletePath != null && mPhotoPathList.size() == 4 && mPhotoPathList.get(mPhotoPathList.size() - 1) != null && !mPhotoPathList.contains(null)) {
									mPhotoPathList.add(null);
								}
								notifyDataSetChanged();

								// As with a grid tap, one entry or none left means the list is
								// emptied and the take-photo button returns.
								if (mPhotoPathList.size() <= 1) {
									if (mTakePhotoView != null) mTakePhotoView.setVisibility(View.VISIBLE);
									if (mGridView != null) {
										mPhotoPathList.clear();
										mGridView.setVisibility(View.GONE);
									}
								}

							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
			}
		}

		final class ViewHolder {
			ImageView ivShowPhoto;
			ImageView ivDeletePhoto;
			View vMainPhotoView;
		}

		/**
		 * These match the two values reported by getViewTypeCount and returned by getItemViewType.
		 */
		private static final int TYPE_PHOTO = 0;
		private static final int TYPE_ADD_NEW = 1;

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Null entries and positions past the end of the list are both treated as the add
			// cell.
			if (mPhotoPathList != null ) {
				if (position < mPhotoPathList.size()) {
					String path = mPhotoPathList.get(position);
					if (path != null)
						return TYPE_PHOTO;
				}
			}
			return TYPE_ADD_NEW;
		}

	}
}
