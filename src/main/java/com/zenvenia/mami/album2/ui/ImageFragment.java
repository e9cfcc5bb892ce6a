/*
 * Shows one folder's images in a grid and passes taps to the host activity and to the shared
 * selection data. newInstance puts the BucketInfo in the arguments. onCreate reads it, shows the
 * processing dialog and posts INIT_DATA. The handler clears the list and starts a worker thread.
 * Under mDataLock, the worker replaces the list with the folder's image list and posts INIT_GRID
 * or CANCEL_DIALOG back. The grid's column count and cell height are computed once, on the first
 * layout that has a usable width.
 */
package com.zenvenia.mami.album2.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.album2.provider.BucketInfo;
import com.zenvenia.mami.album2.provider.ImageInfo;
import com.zenvenia.mami.album2.util.Util;
import com.zenvenia.mami.widget.MTToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册详细Fragment.负责读取设备上的数据，并显示在View上
 */

public class ImageFragment extends AlbumFragment implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnClickListener {
	/**
	 * Message codes exchanged between the worker thread and the handler.
	 */
	private static final int INIT_DATA = 1;
	private static final int CANCEL_DIALOG = 0;
	private static final int INIT_GRID = 2;
	public static final String TAG = "ImageFragment";
	private long mLastModified = -1;
	private ImageAdapter mAdapter;
	private List<ImageInfo> mData;
	/**
	 * Guards the clearing and replacing of mData, which happen on the main thread and the worker
	 * thread respectively.
	 */
	private final Object mDataLock = new Object();
	/**
	 * Set only when the host is an AlbumActivity; otherwise it stays null.
	 */
	private AlbumData mAlbumData = null;
	private OnImageItemClickListener mListener;

	private Button mCancelButton = null;

	private BucketInfo bucketInfo;

	private Context context;
	/**
	 * Taken from the intent extra "back_enable" and chooses the result code sent on back.
	 */
	private boolean isBackEnable = true;

	/**
	 * The BucketInfo travels in the arguments Bundle, so it must be Serializable. The framework
	 * restores it when it recreates the fragment.
	 */
	public static final ImageFragment newInstance(BucketInfo bucketInfo) {
		ImageFragment imageFragment = new ImageFragment();
		Bundle bundle = new Bundle(2);
		bundle.putSerializable("BucketInfo", bucketInfo);
		imageFragment.setArguments(bundle);
		return imageFragment;
	}

	private void initBucketData() {
		// Requires creation through newInstance; without arguments, getArguments returns null and
		// this line throws.
		bucketInfo = (BucketInfo) getArguments().getSerializable("BucketInfo");
	}

	public interface OnImageItemClickListener {
		boolean onImageItemClick(ImageInfo imageInfo);

		void loadImage(Object imagePath, ImageView thumb);

		void pauseWork();

		void resumeWork();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		try {
			mListener = (OnImageItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("onAttach Activity must implement OnImageItemClickListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The isInstance check keeps a host other than AlbumActivity from causing a
		// ClassCastException.
		if (AlbumActivity.class.isInstance(getActivity())) {
			mAlbumData = ((AlbumActivity) getActivity()).getAlbumData();
		}
		// mCancelButton is already set because onCreateView runs before onActivityCreated. A
		// missing extra defaults to showing the button.
		if (!getActivity().getIntent().getBooleanExtra("enable_cancel_button", true)) {
			mCancelButton.setVisibility(View.GONE);
		} else {
			mCancelButton.setVisibility(View.VISIBLE);
		}
		isBackEnable = getActivity().getIntent().getBooleanExtra("back_enable", true);
	}

	@Override
	protected void onResponse(int argID, int arg1, Object arg3) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bucket must be read before INIT_DATA is posted, because the worker thread
		// dereferences bucketInfo.
		initBucketData();
		mData = new ArrayList<ImageInfo>();
		mAdapter = new ImageAdapter();
		showProcessingDialog();
		handler.sendEmptyMessage(INIT_DATA);
	}

	@Override
	public ImageLoader initImageLoader() {
		return ImageLoader.getInstance();
	}

	@Override
	public boolean needDestory() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View mRoot = inflater.inflate(R.layout.album_grid, container, false);
		final GridView mGrid = (GridView) mRoot.findViewById(R.id.album_grid);
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(this);
		mGrid.setOnScrollListener(this);
		// Sizes the grid once its width is known. Example: width 720 with thumb size 100 and
		// spacing 10 gives 720 / 110 = 6 columns and a cell height of 720 / 6 − 10 = 110.
		mGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					public void onGlobalLayout() {
						if (mAdapter.getNumColumns() == 0) {
							final int numColumns = (int) Math.floor(
									mGrid.getWidth() / (mImageThumbSize + mImageThumbSpacing));
							// Before measurement the width is 0, so this yields 0 columns, nothing
							// is stored and the check runs again on the next layout.
							if (numColumns > 0) {
								final int columnWidth =
										(mGrid.getWidth() / numColumns) - mImageThumbSpacing;
								mAdapter.setNumColumns(numColumns);
								mAdapter.setItemHeight(columnWidth);
							}
						}
					}
				});
		mCancelButton = (Button) mRoot.findViewById(R.id.btn_cancel);
		mCancelButton.setOnClickListener(this);
		mRoot.findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) mRoot.findViewById(R.id.album_title)).setText(getFileName(bucketInfo.getDirName()));
		return mRoot;
	}

	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.btn_back) {
			// When back is enabled, the result RESULT_FINISH_AND_BACK goes to the caller;
			// otherwise back behaves like cancel.
			if (isBackEnable) {
				getActivity().setResult(AlbumActivity.RESULT_FINISH_AND_BACK, null);
			} else {
				getActivity().setResult(Activity.RESULT_CANCELED, null);
			}
			getActivity().finish();
		} else if (i == R.id.btn_cancel) {
			getActivity().setResult(Activity.RESULT_CANCELED, null);
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		closeProcessingDialog();
	}

	@Override
	protected void checkUpdate() {

	}

	/**
	 * 初始化数据池
	 */
	private void initData() {
		// Runs on the worker thread. The list is filled only if it is empty, which the INIT_DATA
		// handler ensures by clearing it first. When the folder has no image list, mData becomes
		// null. The grid then counts zero items, and later INIT_DATA messages skip reloading.
		synchronized (mDataLock) {
			if (mData.isEmpty()) {
				mData = bucketInfo.getImageInfos();
				if (mData == null) {
					handler.sendEmptyMessage(CANCEL_DIALOG);
				} else {
					handler.sendEmptyMessage(INIT_GRID);
				}
				// Wakes any thread waiting on mDataLock for the list to be filled.
				mDataLock.notifyAll();
			}
		}
	}

	/**
	 * Wrapped in a Runnable so each INIT_DATA message can start it on a new Thread.
	 */
	private Runnable InitDataThread = new Runnable() {

		@Override
		public void run() {
			initData();
		}
	};

	private class ImageItem {
		public ImageView mThumb;
		public ImageView mMask;
		public ImageView mCheck;
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case CANCEL_DIALOG:
				closeProcessingDialog();
				break;
			// Clears the list under the lock before starting the worker, so initData sees it empty
			// and reloads it.
			case INIT_DATA:
				showProcessingDialog();
				synchronized (mDataLock) {
					if (mData != null) {
						mData.clear();
						new Thread(InitDataThread).start();
					}
				}
				break;
			case INIT_GRID:
				mAdapter.notifyDataSetChanged();
				closeProcessingDialog();
				break;

			default:
				break;
			}
		}
	};

	public void refreshData() {
		handler.sendEmptyMessage(INIT_DATA);
	}

	/**
	 * Drops the view registered for this uri from the shared selection data, if both exist.
	 */
	public void invalidate(Uri uri) {
		if (uri != null && mAlbumData != null) {
			mAlbumData.removeView(uri);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (mListener != null) {
				mListener.pauseWork();
			}
		} else {
			if (mListener != null) {
				mListener.resumeWork();
			}
		}
	}

	/**
	 * Requires mAlbumData, so the host must be an AlbumActivity. The view is added only when the
	 * listener returns true and the path passes Util.checkImage. When the data refuses more
	 * images, a toast shows the current count instead.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Uri uri = mData.get(position).getImageUri();
		if (mAlbumData.allowAdded()) {
			boolean isMulit = mListener.onImageItemClick(mData.get(position));
			if (Util.checkImage(mData.get(position).getImagePath()) && isMulit) {
				mAlbumData.addView(uri, v);
			}
		} else {
			MTToast.show(getString(R.string.has_choosen_exceed, 
					mAlbumData.getImageCount()));
		}
	}

	/**
	 * Returns the text after the last slash: "/sdcard/DCIM/Camera" gives "Camera". With no slash,
	 * lastIndexOf returns −1 and the whole string comes back. A trailing slash gives an empty
	 * string, and "/" alone is kept as "/".
	 */
	public static String getFileName(String pathandname) {
		if (pathandname.equals("/")) {
			return "/";
		}

		int start = pathandname.lastIndexOf("/");
		int end = pathandname.length();
		return pathandname.substring(start + 1, end);
	}

	/**
	 * Adapter类负责管理数据显示，Adapter类的方法在UIThread中被执行。
	 */
	private class ImageAdapter extends BaseAdapter {

		/**
		 * Both fields stay 0 until the first usable layout; a zero column count tells the layout
		 * listener to compute them.
		 */
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		private FrameLayout.LayoutParams mImageViewLayoutParams;

		public ImageAdapter() {
			mImageViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}

		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup container) {
			final ImageItem holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.album_grid_item, null);
				holder = new ImageItem();
				holder.mThumb = (ImageView) convertView.findViewById(R.id.album_thumb);
				holder.mThumb.setLayoutParams(mImageViewLayoutParams);
				holder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView.setTag(holder);
			} else {
				holder = (ImageItem) convertView.getTag();
			}

			// A recycled cell may hold older params, so the height is checked and the current
			// params reapplied.
			if (holder.mThumb.getLayoutParams().height != mItemHeight) {
				holder.mThumb.setLayoutParams(mImageViewLayoutParams);
			}
			/** 调用异步加载机制 **/
			if (position < mData.size() && mListener != null) {
				mListener.loadImage(mData.get(position).getImagePath(), holder.mThumb);
			}
			return convertView;
		}

		/**
		 * An unchanged height is ignored. A new height builds fresh params and redraws, so each
		 * cell picks up the height through the check in getView.
		 */
		public void setItemHeight(int height) {
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;
			mImageViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					mItemHeight);
			notifyDataSetChanged();
		}

		public void setNumColumns(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getNumColumns() {
			return mNumColumns;
		}
	}
}
