/*
 * Shows the host activity's album folders in a list and reports the tapped folder back to that
 * activity. The list is handed in through setMData and read in place by the adapter, the click
 * handler and checkUpdate. The host activity must implement OnBucketItemClickListener, because
 * thumbnail loading, pausing and resuming image work, and folder taps all go through it.
 * checkUpdate compares each folder's stored modification time with the disk and may post a
 * refresh. The handler, bound to the creating thread, redraws the list and closes the processing
 * dialog.
 */
package com.zenvenia.mami.album2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.album2.provider.BucketInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 相册文件夹Fragment.
 */
public class BucketFragment extends AlbumFragment implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnClickListener {
	// 读取图片池的数据，在ADAPTER里使用
	private List<BucketInfo> mData;
	private final Object mDataLock = new Object();
	/**
	 * Message codes read by the handler; INIT_LIST redraws the list and closes the processing
	 * dialog.
	 */
	private static final int CANCEL_DIALOG = 0;
	private static final int INIT_DATA = 1;
	private static final int INIT_LIST = 2;
	private OnBucketItemClickListener mListener;
	private boolean isFromChangePhoto = false;
	private boolean isFromPush = false;
	private boolean isFromUmengPush = false;

	private View mViewBack = null;
	private Button mCancelButton = null;

	/**
	 * The list is stored as given, so later changes by the caller show up on the next adapter
	 * redraw, such as the one in onResume.
	 */
	public void setMData(List<BucketInfo> mData) {
		this.mData = mData;
	}

	public interface OnBucketItemClickListener {
		public void onBucketItemClick(BucketInfo bucketInfo);

		public void loadImage(Object imagePath, ImageView thumb);

		public void pauseWork();

		public void resumeWork();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Failing here, at attach time, gives a clear message instead of a later failure on the
		// first listener call.
		try {
			mListener = (OnBucketItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("onAttach Activity must implement OnBucketItemClickListener");
		}
	}

	@Override
	protected void onResponse(int argID, int arg1, Object arg3) {
	}

	private ImageAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built once per fragment, so it outlives view recreation; onCreateView
		// binds it to each new ListView.
		mAdapter = new ImageAdapter();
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must hold album_list, btn_back and btn_cancel, since each lookup result is
		// used without a null check.
		final View v = inflater.inflate(R.layout.album_list, container, false);
		final ListView mList = (ListView) v.findViewById(R.id.album_list);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mList.setOnScrollListener(this);
		mViewBack = v.findViewById(R.id.btn_back);
		mViewBack.setOnClickListener(this);
		mCancelButton = (Button) v.findViewById(R.id.btn_cancel);
		mCancelButton.setOnClickListener(this);
		return v;
	}

	public void onClick(View view) {
		int i = view.getId();
		// Back finishes without setting a result, while cancel first sets RESULT_CANCELED
		// explicitly.
		if (i == R.id.btn_back) {
			getActivity().finish();
		} else if (i == R.id.btn_cancel) {
			getActivity().setResult(Activity.RESULT_CANCELED, null);
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows on return so changes made to the shared list while paused become visible.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes any open processing dialog so it does not outlive the fragment's view.
		closeProcessingDialog();
	}

	@Override
	public void checkUpdate() {
		// For each folder, a missing directory path is first derived from the parent of its
		// picture path. The directory's current modification time is then compared with the stored
		// one and saved. isEqual is OR-ed across entries, so one match is enough: stored 1000 and
		// disk 1000 sets it true and posts a refresh.
		if (mData != null) {
			int count = mData.size();
			boolean isEqual = false;
			for (int i = 0; i < count; i++) {
				if (mData.get(i).getDirPath() == null) {
					mData.get(i).setDirPath(new File(mData.get(i).getPicPath()).getParent());
				}
				if (mData.get(i).getDirPath() != null) {
					File file = new File(mData.get(i).getDirPath());
					isEqual |= mData.get(i).getLastModified() == file.lastModified();
					mData.get(i).setLastModified(file.lastModified());
				}
			}
			if (isEqual) {
				refreshData();
			}
		}
	}

	/**
	 * Posts INIT_DATA so the work runs on the handler's thread rather than the caller's.
	 */
	public void refreshData() {
		handler.sendEmptyMessage(INIT_DATA);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image work pauses only during a fling and resumes on idle or touch scrolling, so rows
		// that fly past are not decoded.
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

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes the list directly, which relies on the list having no header rows.
		mListener.onBucketItemClick(mData.get(position));
	}

	private class ImageAdapter extends BaseAdapter {

		public int getCount() {
			// A list not yet set counts as empty, so the ListView shows nothing instead of
			// throwing.
			return mData == null ? 0 : mData.size();
		}

		public Object getItem(int position) {
			return mData == null ? null : mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int getViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int position) {
			return 0;
		}

		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Rows are recycled: a new row is inflated only when convertView is null, and its child
		 * views are cached in a BucketItem tag.
		 */
		public View getView(int position, View convertView, ViewGroup container) {
			final BucketItem holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.album_list_item, null);
				holder = new BucketItem();
				holder.mThumb = (ImageView) convertView.findViewById(R.id.album_dir_thumb);
				holder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.mDirName = (TextView) convertView.findViewById(R.id.album_dir_name);
				holder.mDirItemNum = (TextView) convertView.findViewById(R.id.album_dir_item_num);
				holder.mDirPath = (TextView) convertView.findViewById(R.id.album_dir_path);
				convertView.setTag(holder);
			} else {
				holder = (BucketItem) convertView.getTag();
			}
			holder.mDirName.setText(mData.get(position).getDirName());
			holder.mDirItemNum.setText(String.format(getString(R.string.album_dir_item_num), mData.get(position).getDirItemNum()));
			// Lazily fills the directory path and a time. Here the time is the picture file's,
			// while checkUpdate stores the directory's. A null picture path makes the File
			// constructor throw NullPointerException, which is only logged, so the row keeps its
			// name and count.
			try {
				if (mData.get(position).getDirPath() == null) {
					File file = new File(mData.get(position).getPicPath());
					mData.get(position).setDirPath(file.getParent());
					mData.get(position).setLastModified(file.lastModified());
				}
				holder.mDirPath.setText(mData.get(position).getDirPath());
				if (mListener != null)
					mListener.loadImage(mData.get(position).getPicPath(), holder.mThumb);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Per-row cache of child views, so getView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	private class BucketItem {
		public TextView mDirName;
		public TextView mDirItemNum;
		public ImageView mThumb;
		public TextView mDirPath;
	}

	/**
	 * A Handler built with no arguments is bound to the Looper of the thread that constructs the
	 * fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case CANCEL_DIALOG: {
					closeProcessingDialog();
					break;
				}
				case INIT_DATA: {
					break;
				}
				case INIT_LIST: {
					mAdapter.notifyDataSetChanged();
					closeProcessingDialog();
					break;
				}
			}
		}
	};
}
