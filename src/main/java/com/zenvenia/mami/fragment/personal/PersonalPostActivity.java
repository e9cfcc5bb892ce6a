/*
 * Lists the logged-in user's own posts in a RecyclerView, with pull-to-refresh, paging once the
 * last row is fully shown, and deletion after a confirm dialog. refresh builds a post-list query,
 * adding the last post code when paging. It records in REQUEST_TYPE whether the reply replaces or
 * appends, and arms a 20-second fallback that hides the spinner. onResponse feeds list replies
 * into PersonalPostAdapter, and on a delete reply it removes the post whose code was saved when
 * that request was sent. The swipe spinner stops in three cases: the OR of finished reply codes
 * equals the value request() returned, the fallback fires, or the user scrolls away from an edge
 * while a request is pending.
 */
package com.zenvenia.mami.fragment.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.DeletePostApi;
import com.zenvenia.mami.netimpl.api.QueryPostListApi;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.Iterator;

public class PersonalPostActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private CustomSwipeToRefresh mSwipeRefreshWidget;
	private LinearLayoutManager layoutManager;
	private RecyclerView mRecyclerView;
	private Handler mHandler = new Handler();
	/**
	 * Read by onResponse to choose between replacing the list and appending to it; refresh sets it
	 * before each request, so it reflects the latest one sent.
	 */
	private int REQUEST_TYPE = TYPE_REFRESH;
	/**
	 * Code of the post last sent for deletion; the delete success reply uses it to pick the row to
	 * drop.
	 */
	private String currentPostCode;
	private PersonalPostAdapter mAdapter;

	@Override
	protected void stopRequest() {
		// Cancels the queued fallback too, so it cannot fire later against a newer request.
		mHandler.removeCallbacks(mRefreshDone);
		mSwipeRefreshWidget.setRefreshing(false);
	}

	/**
	 * Posted by refresh 20 s after each request so the spinner cannot stay on if no completing
	 * reply arrives.
	 */
	private final Runnable mRefreshDone = new Runnable() {

		@Override
		public void run() {
			Debug.d("gwtest", "mRefreshDone");
			mSwipeRefreshWidget.setRefreshing(false);
		}
	};

	RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		// Positions seen on the previous scroll callback, compared with the new ones to see which
		// edge moved out of view.
		int currentFirstVisibleItemPosition = 0, currentLastVisibleItemPosition = 0;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
			int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
			// Index of the last item, not a count: with 10 items this is 9.
			int itemCount = layoutManager.getItemCount() - 1;
			if (requestActions > 0) {
				// While a request is pending, the spinner and fallback stop when the first row
				// scrolls out (first visible goes 0 to 1). They also stop when the last row is
				// partly scrolled back (last visible goes 9 to 8 with 10 items).
				if (firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0 || currentLastVisibleItemPosition == itemCount
						&& lastVisibleItemPosition == itemCount - 1) {
					Debug.d("gwtest", "stop pull refresh");
					stopRequest();
				}
			}
			// Loads the next page once the last item is fully visible and no request is
			// outstanding; with 10 items that means position 9 completely on screen.
			if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount && requestActions == 0) {
				refresh(true, false);
			}
			currentFirstVisibleItemPosition = firstVisibleItemPosition;
			currentLastVisibleItemPosition = lastVisibleItemPosition;
		}
	};
	private static final int TYPE_REFRESH = 0, TYPE_LOAD_MORE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_post);
		// The processing dialog stays up until the first reply reaches onResponse.
		showProcessingDialog();
		initView();
		refresh(false, false);
	}

	private void initView() {
		findViewById(R.id.view_top_return).setOnClickListener(this);
		
		mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
		int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
		// The spinner starts two spacing units above the top and comes down to one unit below it.
		mSwipeRefreshWidget.setProgressViewOffset(false, -homepage_refresh_spacing * 2, homepage_refresh_spacing);
		mRecyclerView = (RecyclerView) findViewById(R.id.personal_recyclerView);
		layoutManager = new LinearLayoutManager(this);
		mAdapter = new PersonalPostAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setOnScrollListener(onScrollListener);
	}

	private void refresh(boolean loadMore, boolean isNeedGetLocalData) {
		QueryPostListApi api = new QueryPostListApi();
		api.userCode = LocalDataPersistence.getUserID(MamiApplication.getApplication());
		if (loadMore) {
			// On load-more, the last loaded post's code marks where the next page starts; with an
			// empty or null list no lastCode is set.
			if (mAdapter.postDatas != null && mAdapter.postDatas.size() != 0) {
				int max = mAdapter.postDatas.size() - 1;
				api.lastCode = mAdapter.postDatas.get(max).getPostCode();
			}
			REQUEST_TYPE = TYPE_LOAD_MORE;
		} else {
			REQUEST_TYPE = TYPE_REFRESH;
		}
		// The value request() returns becomes the completion target and the done mask is cleared,
		// so onResponse can tell when this request's replies are all in.
		requestActions = request(RequestEntity.get(12928, isNeedGetLocalData, api));
		requestActionsDone = 0;
		// Removing first keeps at most one fallback queued, timed from the latest request.
		mHandler.removeCallbacks(mRefreshDone);
		mHandler.postDelayed(mRefreshDone, 20000);
	}

	@Override
	protected void onResponse(int what, int status, Object object) {
		// Every reply, a delete reply included, closes the dialog shown in onCreate.
		closeProcessingDialog();
		// A 1003 response shows its data but does not count toward completion, so another response
		// is still awaited.
		// The delete reply (12973) is not part of requestActions and is not counted.
		if (status != 1003 && what != 12973) {
			// Counted replies OR their code into the done mask, which is compared with
			// requestActions after the switch.
			requestActionsDone |= what;
		}
		switch (what) {
		case 12928: // 请求帖子列表的返回
			switch (status) {
			case 1003:
			case 1001:
				// Both accepted statuses take the same path: a list replaces or extends the
				// adapter data, and anything else means no data.
				if (object != null && object instanceof ArrayList) {
					@SuppressWarnings("unchecked")
					ArrayList<PostInfoModel> postInfoModels = (ArrayList<PostInfoModel>) object;
					if (REQUEST_TYPE == TYPE_REFRESH) {
						// An empty first page shows the empty layout and stops the spinner here,
						// returning before the completion check below.
						if (postInfoModels != null && postInfoModels.size() == 0) {
							showEmptyLayout();
							mSwipeRefreshWidget.setRefreshing(false);
							return;
						}
						mAdapter.setPosts(postInfoModels, false);
					} else {
						// Load-more adds the page to the existing list instead of replacing it.
						mAdapter.setPosts(postInfoModels, true);
					}
				} else {
					if (REQUEST_TYPE == TYPE_REFRESH) {
						showEmptyLayout();
					} else {
						showToast(R.string.homepage_data_no_more);
					}
				}
				break;
			}
			break;
		case 12973:
			switch (status) {
			case 1001:
				showToast("删除成功");
				// Removes the row whose code was saved when the confirm button sent the delete.
				mAdapter.deletePostByCode(currentPostCode);
				break;
			case 1002:
				// On failure the reply may carry a message string, which is shown as is.
				if (object != null && object instanceof String) {
					showToast((String) object);
				}
				break;
			}
			break;
		}
		// Once the mask matches, both counters go to zero, which the scroll listener reads as no
		// request pending, so paging can start again.
		if (requestActionsDone == requestActions) {
			Debug.d("gwtest", "requestActionsDone");
			requestActionsDone = 0;
			requestActions = 0;
			mHandler.removeCallbacks(mRefreshDone);
			mSwipeRefreshWidget.setRefreshing(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_top_return:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		refresh(false, false);
	}

	/**
	 * Holds the posts shown in the list; the activity reads postDatas directly to find the last
	 * code for paging.
	 */
	public class PersonalPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private static final int TYPE_ITEM = 1;
		public ArrayList<PostInfoModel> postDatas;

		/**
		 * With isAppend and an existing list, the new posts are added to it; otherwise the given
		 * list itself becomes the data, without a copy.
		 */
		public void setPosts(ArrayList<PostInfoModel> data, boolean isAppend) {
			if (postDatas != null && isAppend) {
				postDatas.addAll(data);
			} else {
				postDatas = data;
			}
			notifyDataSetChanged();
		}

		/**
		 * Removes only the first post whose code matches and skips null entries; a null or empty
		 * code does nothing, and emptying the list shows the empty layout.
		 */
		public void deletePostByCode(String postCode) {
			if (TextUtils.isEmpty(postCode) || postCode == null) {
				return;
			}
			synchronized (postDatas) {
				Iterator<PostInfoModel> it = postDatas.iterator();
				boolean hasChanged = false;
				while (it.hasNext()) {
					PostInfoModel post = (PostInfoModel) it.next();
					if (post == null) {
						continue;
					}
					String code = post.getPostCode();
					if (postCode.equals(code)) {
						try {
							it.remove();
							hasChanged = true;
						} catch (Exception e) {
						}
						break;
					}
				}
				if (hasChanged) {
					notifyDataSetChanged();
					if (postDatas.size() == 0) {
						showEmptyLayout();
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// getItemViewType always returns TYPE_ITEM, so the exception branch is reached only if
			// another view type is introduced.
			if (i == TYPE_ITEM) {
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.personal_post_content_view, viewGroup, false);
				return new VHItem(view);
			} else {
				throw new RuntimeException("there is no type that matches the type " + i + " + make sure your using types correctly");
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			if (viewHolder instanceof VHItem) {
				PostInfoModel postInfo = getItem(i);
				// Besides the tag and counts, the bound post is stored on the delete view so its
				// click handler reads it back without a position lookup.
				CommonUtils.setPostTag(((VHItem) viewHolder).contentInfo, postInfo);
				((VHItem) viewHolder).praiseCount.setText(postInfo.getPostFavoriteNum() + "");
				((VHItem) viewHolder).commentCount.setText(postInfo.getPostCommentNums() + "");
				((VHItem) viewHolder).browseCount.setText(postInfo.getPostBrowseNums() + "");
				((VHItem) viewHolder).deletePost.setTag(postInfo);
			}
		}

		@Override
		public int getItemViewType(int position) {
			return TYPE_ITEM;
		}

		private PostInfoModel getItem(int position) {
			// Returns null for a missing list or a position outside 0..size-1, which the row click
			// handler checks for.
			return postDatas == null || postDatas == null || position < 0 || position >= postDatas.size() ? null : postDatas.get(position);
		}

		@Override
		public int getItemCount() {
			return postDatas == null ? 0 : postDatas.size();
		}

		class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
			TextView contentInfo, deletePost, browseCount, commentCount, praiseCount;

			public VHItem(View itemView) {
				super(itemView);
				contentInfo = (TextView) itemView.findViewById(R.id.mommycircle_content_info);
				deletePost = (TextView) itemView.findViewById(R.id.mommycircle_content_user_name);
				deletePost.setOnClickListener(this);
				browseCount = (TextView) itemView.findViewById(R.id.mommycircle_content_browse_count);
				commentCount = (TextView) itemView.findViewById(R.id.mommycircle_content_comment_count);
				praiseCount = (TextView) itemView.findViewById(R.id.mommycircle_content_praise_count);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Taps on the tagged delete view ask for confirmation before any request is sent.
				case R.id.mommycircle_content_user_name:
					Object userTag = v.getTag();
					if (userTag != null) {
						final PostInfoModel postInfo = (PostInfoModel) userTag;
						if (postInfo != null && !TextUtils.isEmpty(postInfo.getPostCode())) {
							CustomDialog.Builder builder = new CustomDialog.Builder(PersonalPostActivity.this);
							builder.setMessage(R.string.tip_delete_post);
							builder.setTitle(R.string.title_alert);
							builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DeletePostApi api = new DeletePostApi();
									api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
									api.code = postInfo.getPostCode();
									request(RequestEntity.post(12973, false, api));
									// Saved so the 12973 success reply in onResponse knows which
									// row to remove; this request's result is not stored in
									// requestActions.
									currentPostCode = postInfo.getPostCode();
									dialog.dismiss();
								}
							});
							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
					}
					break;
				default:// 点击每一条进入详情
					if (mRecyclerView != null && mAdapter != null) {
						// getChildPosition maps the tapped row view back to its adapter position
						// for getItem.
						int position = mRecyclerView.getChildPosition(v);
						final PostInfoModel postInfoModel = mAdapter.getItem(position);
						if (postInfoModel != null) {
							GoFunction.goPostDetail(PersonalPostActivity.this, postInfoModel);
						}
					}
					break;
				}
			}
		}
	}

}
