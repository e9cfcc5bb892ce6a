/*
 * Shows a community feed screen with three shortcut entries at the top, a list of sections, and a
 * list of posts, all loaded through the base fragment's request/onResponse mechanism and refreshed
 * by swipe. onCreateView builds the view once, requests the header entries, then requests sections
 * and posts. Each reply arrives in onResponse, which fills the header views or MommyCircleAdapter
 * and, once every requested action has answered, stops the refresh spinner. MommyCircleAdapter
 * shows one header row holding a nested section list (ClassifiedAdapter), followed by one row per
 * post. Its holders open the detail, vote or section screens. requestActions, requestActionsDone
 * and mPostData are shared by the refresh, scroll and response paths.
 */
package com.zenvenia.mami.fragment.mommycircle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.BadgeInterface;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.PostHeaderModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.PostSection;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.fragment.mommycircle.post.PostDetailActivity;
import com.zenvenia.mami.fragment.mommycircle.vote.VoteActivity;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryHeadersApi;
import com.zenvenia.mami.netimpl.api.QueryPostListApi;
import com.zenvenia.mami.netimpl.api.QuerySectionsApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.AutoHeightListView;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.VerticalImageSpan;

import java.util.ArrayList;

/**
 * Acts as its own swipe-refresh listener and click listener for the shortcut entries, and exposes
 * tvBadge through BadgeInterface.
 */
public class FragmentMommyCircle extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,BadgeInterface {
    public String TAG = getClass().getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Used only to post and cancel the mRefreshDone timeout, so that callback runs on the thread
     * that created the fragment.
     */
    private Handler      mHandler           = new Handler();
    /**
     * Kept across onCreateView calls so the inflated tree, adapter and loaded data survive when
     * the fragment's view is recreated.
     */
    private View mContentView;
    private RecyclerView mRecyclerView;
    private CustomSwipeToRefresh mSwipeRefreshWidget;

    /**
     * Set by refresh before each request: 1 means the post reply is appended for load-more, 0
     * means it replaces the list. onResponse reads it when the post list arrives.
     */
    private int REQUEST_TYPE = 0;

    private MommyCircleAdapter mommyCircleAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Posts currently shown; its last element supplies lastCode when paging.
     */
    private ArrayList<PostInfoModel> mPostData;
    /**
     * Kept so onClick can open the second and third header entries by index after initCircleHeader
     * has shown them.
     */
    private ArrayList<PostHeaderModel> postHeaders;
    /**
     * Section most recently tapped in the nested section list; it is passed to
     * ClassifiedCircleActivity.
     */
    private PostSection currentSection;

    /**
     * Packs both strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2 before
     * returning the new fragment.
     */
    public static FragmentMommyCircle newInstance(String param1, String param2) {
        FragmentMommyCircle fragment = new FragmentMommyCircle();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tvBadge;
    @Override
    protected void onResponse(int queryQueryAction, int status, Object object) {

        // A status of 1003 still delivers data below but does not mark the action finished, so the
        // spinner keeps running until a reply with another status arrives for that action.
        if (status != 1003) {
            requestActionsDone |= queryQueryAction;
        }

        // Action codes match the requests made in this class: 12926 with QueryHeadersApi, 12927
        // with QuerySectionsApi, 12928 with QueryPostListApi.
        switch (queryQueryAction) {
            case 12926:
                switch (status) {
                    case 1003:
                    case 1001:
                        // Statuses 1003 and 1001 are handled the same way; the instanceof check
                        // also filters out null, so a null or non-list reply leaves the current
                        // header untouched.
                        if (object != null && object instanceof ArrayList) {
                            ArrayList<PostHeaderModel> data = (ArrayList<PostHeaderModel>) object;
                            // Stored before the views are filled so onClick can open the entries
                            // by the same indexes.
                            postHeaders = data;
                            initCircleHeader(data);
                        }
                        break;
                    // Status 1002 carries a message string, which is shown as a toast.
                    case 1002:
                        if (object != null && object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                }
                break;
            case 12927:
                switch (status) {
                    case 1003:
                    case 1001:
                        if (object != null && object instanceof ArrayList) {
                            ArrayList<PostSection> data = (ArrayList<PostSection>) object;
                            // Goes through the adapter because the section list lives inside the
                            // adapter's header row.
                            mommyCircleAdapter.showCircleClassification(data);
                        }
                        break;
                    case 1002:
                        if (object != null && object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                }
                break;
            case 12928:
                switch (status) {
                    case 1003:
                    case 1001:
                        if (object != null && object instanceof ArrayList) {
                            ArrayList<PostInfoModel> data = (ArrayList<PostInfoModel>) object;
                            // REQUEST_TYPE was set by the most recent refresh call, so a load-more
                            // request appends the new page and a plain refresh replaces the whole
                            // list.
                            if (REQUEST_TYPE == 1) {
                                mPostData.addAll(data);
                                mommyCircleAdapter.setPostList(data, true);
                            } else {
                                mPostData = data;
                                mommyCircleAdapter.setPostList(data, false);
                            }
                        } else {
                            // A reply without a list shows the no-more-data toast only when
                            // requestActions equals the post-list code alone.
                            if (requestActions == 12928) {
                                showToast(R.string.homepage_data_no_more);
                            }
                        }
                        break;
                    case 1002:
                        if (object != null && object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                }
                break;
        }

        // Each finished action is ORed into requestActionsDone. Once it equals requestActions,
        // both counters are cleared, the timeout is cancelled and the spinner stops. For example,
        // after refresh the section and post replies must both arrive with a status other than
        // 1003.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            // Cancelling here prevents mRefreshDone from firing later and stopping a spinner that
            // belongs to a newer refresh.
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }


    public FragmentMommyCircle() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view already exists it is detached from its previous parent, because Android
        // refuses to add a view that still has a parent.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            // Runs only on the first call; everything wired below, including the first requests,
            // happens once per fragment instance.
            mContentView = inflater.inflate(R.layout.fragment_mommy_circle, container, false);

            TextView mv = (TextView) mContentView.findViewById(R.id.view_top_content);
            //标题抢占焦点
            mv.setFocusable(true);
            mv.setFocusableInTouchMode(true);
            mv.requestFocus();

            // All four entries are handled in onClick by view id.
            mContentView.findViewById(R.id.mommycircle_hot).setOnClickListener(this);
            mContentView.findViewById(R.id.mommycircle_activity).setOnClickListener(this);
            mContentView.findViewById(R.id.mommycircle_mommyshow).setOnClickListener(this);
            mContentView.findViewById(R.id.mommycircle_message).setOnClickListener(this);

            // Returned by getBadge so outside code can show a count on the message entry.
            tvBadge = (TextView) mContentView.findViewById(R.id.tv_badge);



            mSwipeRefreshWidget = (CustomSwipeToRefresh) mContentView.findViewById(R.id.swipe_refresh_widget);
            mSwipeRefreshWidget.setOnRefreshListener(this);
            CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
            int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
            // The spinner starts twice the spacing above the top and rests one spacing below it;
            // with a spacing of 40 px it moves from -80 to 40.
            mSwipeRefreshWidget.setProgressViewOffset(false, -homepage_refresh_spacing * 2, homepage_refresh_spacing);//控制面板下拉位置

            mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.mommycircle_recyclerView);
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mommyCircleAdapter = new MommyCircleAdapter();
            mRecyclerView.setAdapter(mommyCircleAdapter);
            // The scroll listener reads layoutManager, so the manager has to be set before
            // scrolling starts.
            mRecyclerView.setOnScrollListener(onScrollListener);

            // The header request goes out first; refresh then replaces requestActions, so the
            // completion check in onResponse tracks only the section and post requests.
            initHeaderData();

            // The first load passes true for local data, while swipe refresh passes false.
            refresh(true, false);//第一次进入加载本地缓存数据
        }
        return mContentView;
    }

    private void initHeaderData() {
        QueryHeadersApi headersApi = new QueryHeadersApi();
        // The header request always passes false for local data.
        requestActions = request(RequestEntity.get(12926, false, headersApi));
    }

    /**
     * Builds the section and post requests together, records which actions are pending, resets the
     * done mask and starts a 20 second timeout for the spinner.
     */
    private void refresh(boolean isNeedLocalData, boolean isLoadMore) {
        QuerySectionsApi sectionsApi = new QuerySectionsApi();
        QueryPostListApi postListApi = new QueryPostListApi();
        // Every post-list request from this screen sets isHot to the same value, load-more
        // included.
        postListApi.isHot = "1";
        if (isLoadMore) {
            // On load-more the post code of the last loaded post is sent as lastCode; with 20
            // posts it is taken from index 19. With no posts loaded, lastCode is left unset.
            if (mPostData != null && mPostData.size() != 0) {
                int currentIndex = mPostData.size() - 1;
                PostInfoModel lastResponseBean = mPostData.get(currentIndex);
                postListApi.lastCode = lastResponseBean.getPostCode();
            }
            REQUEST_TYPE = 1;
        } else {
            REQUEST_TYPE = 0;
        }

        // Both requests share the isNeedLocalData flag; the returned value is what
        // requestActionsDone must match in onResponse.
        requestActions = request( RequestEntity.get(12927, isNeedLocalData, sectionsApi),
                RequestEntity.get(12928, isNeedLocalData, postListApi));
        requestActionsDone = 0;//重置执行完请求数
        mHandler.removeCallbacks(mRefreshDone);
        // If the replies do not complete within 20000 ms, mRefreshDone stops the spinner anyway.
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    /**
     * Fills the three entries in a fixed order (hot, activity, mommyshow); that order matches the
     * indexes 1 and 2 that onClick uses.
     */
    private void initCircleHeader(ArrayList<PostHeaderModel> list) {
        final TextView mHotText = (TextView) mContentView.findViewById(R.id.mommycircle_hot_text);
        final ImageView mHotImage = (ImageView) mContentView.findViewById(R.id.mommycircle_hot_image);

        final TextView mActivityText = (TextView) mContentView.findViewById(R.id.mommycircle_activity_text);
        final ImageView mActivityImage = (ImageView) mContentView.findViewById(R.id.mommycircle_activity_image);

        final TextView mMommyShowText = (TextView) mContentView.findViewById(R.id.mommycircle_mommyshow_text);
        final ImageView mMommyShowImage = (ImageView) mContentView.findViewById(R.id.mommycircle_mommyshow_image);

        ArrayList<TextView> textList = new ArrayList<>();
        ArrayList<ImageView> imageViewList = new ArrayList<>();

        textList.add(mHotText);
        textList.add(mActivityText);
        textList.add(mMommyShowText);

        imageViewList.add(mHotImage);
        imageViewList.add(mActivityImage);
        imageViewList.add(mMommyShowImage);

        if (list != null && list.size() != 0) {
            PostHeaderModel headerModel;
            // Stops at the shorter of the two lengths: five header models fill only the three
            // entries, and two models leave the third entry unchanged.
            for (int i = 0; i < list.size() && i < textList.size(); i++) {
                headerModel = list.get(i);
                textList.get(i).setText(headerModel.getPostHeaderName());
                loadLittleImageView(headerModel.getPostHeaderIconUrl(), imageViewList.get(i));
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Swipe refresh skips local data and replaces the list instead of appending.
        refresh(false, false);
    }

    /**
     * Fallback timeout that only hides the spinner; it does not touch requestActions or
     * requestActionsDone.
     */
    private final Runnable mRefreshDone = new Runnable() {//下拉请求后，Handler延迟回调手动结束
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    /**
     * 设置列表的滑动监听
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Positions from the previous scroll event, so each call can tell when the list has just
        // left the top or bottom.
        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//滚动的监听
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int lastItemPosition = layoutManager.getItemCount() - 1;

            // While requests are pending, leaving the top (the first visible row moves from 0 to
            // 1) or leaving the bottom (the last visible row moves from the last item to the one
            // before it) calls stopRequest.
            if (requestActions > 0) {//请求中离开列表顶部或底部时停止请求
                if ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0) || (currentLastVisibleItemPosition == lastItemPosition && lastVisibleItemPosition == lastItemPosition - 1)) {
                    Debug.d("gwtest", "stop pull refresh");
                    stopRequest();
                }
            }


            if (layoutManager.findLastCompletelyVisibleItemPosition() == lastItemPosition) {
                getResources().getDimensionPixelOffset(R.dimen.homepage_refresh_spacing);
                Debug.d("gwtest", "up load refresh");
            }
            // Saved after the checks, so the next event compares against this one.
            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mommycircle_message:
                // The message entry opens the message screen only for a logged-in user and the
                // login screen otherwise.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    GoFunction.allMessageActivity(getActivity());
                } else {
                    GoFunction.getLogin(getActivity());
                }
                break;
            case R.id.mommycircle_hot:
                if (mPostData != null && mommyCircleAdapter != null) {
                    // Position 1 is the first post row after the header row, and it is placed 72
                    // dp below the top of the list.
                    layoutManager.scrollToPositionWithOffset(1, DeviceUtils.dip2px(getActivity(), 72));
                    //直接控制滚动
                }
                break;
            case R.id.mommycircle_activity:
                // The activity entry needs at least two header models because it uses index 1;
                // with fewer the click is ignored.
                if (postHeaders == null || postHeaders.size() < 2) {
                    break;
                }
                PostHeaderModel headerModel = postHeaders.get(1);
                // A model without a header code is not opened.
                if (headerModel != null && headerModel.getPostHeaderCode() != null) {
                    GoFunction.goPostHeaderJump(getActivity(), headerModel);
                }
                break;

            case R.id.mommycircle_mommyshow:
                // The mommyshow entry needs at least three header models because it uses index 2.
                if (postHeaders == null || postHeaders.size() < 3) {
                    break;
                }
                PostHeaderModel headerModel2 = postHeaders.get(2);
                if (headerModel2 != null && headerModel2.getPostHeaderCode() != null) {
                    GoFunction.goPostHeaderJump(getActivity(), headerModel2);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public TextView getBadge() {
        // May be null until onCreateView has run for the first time.
        return tvBadge;
    }

    /**
     * Position 0 is always the header row, and position n shows post n-1, so every index into
     * mPostList is shifted by one.
     */
    public class MommyCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The only two view types getItemViewType returns; onCreateViewHolder throws for any other
         * value.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM   = 2;

        private ArrayList<PostInfoModel> mPostList;
        private ArrayList<PostSection> mPostSections;
        private ClassifiedAdapter classifiedAdapter;
        private AutoHeightListView classifiedListView;

        public MommyCircleAdapter() {
        }

        /**
         * With isThread true and an existing list, the page is appended to it; otherwise the given
         * list becomes the adapter's list. Either way the whole RecyclerView is rebound.
         */
        public void setPostList(ArrayList<PostInfoModel> list, boolean isThread) {
            if (mPostList != null && isThread) {
                mPostList.addAll(list);
            } else {
                mPostList = list;
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_ITEM) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mommycircle_content_view, parent, false);
                holder = new VHItem(view);
            } else if (viewType == TYPE_HEADER) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mommycircle_head_view, parent, false);
                holder = new VHHeader(view);
            } else {
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header rows need no binding here, because their section list is filled through
            // showCircleClassification.
            if (holder instanceof VHItem) {
                PostInfoModel infoModel = getItem(position);
                // Post types "1" and "2" get the vote icon; the same value decides in
                // VHItem.onClick whether the vote screen opens.
                boolean isVote = ("1".equals(infoModel.getPostType()) || "2".equals(infoModel.getPostType()));
                boolean essence = infoModel.getIsEssence() == 1;
                String postTitle = infoModel.getPostTitle();
                // Plain titles are set as text unchanged; a flagged title gets leading spaces, and
                // icon spans replace some of those spaces.
                if (isVote || essence) {
                    Drawable voteDrawable = getResources().getDrawable(R.mipmap.polling_icon);
                    voteDrawable.setBounds(0, 0, voteDrawable.getIntrinsicWidth(), voteDrawable.getIntrinsicHeight());
                    VerticalImageSpan voteSpan = new VerticalImageSpan(voteDrawable);

                    Drawable essenceDrawable = getResources().getDrawable(R.mipmap.essense_icon);
                    essenceDrawable.setBounds(0, 0, essenceDrawable.getIntrinsicWidth(), essenceDrawable.getIntrinsicHeight());
                    VerticalImageSpan essenceSpan = new VerticalImageSpan(essenceDrawable);
                    // Vote only: for "Hi" the text becomes two spaces plus "Hi", the vote icon
                    // covers the first space and the second keeps a gap before the title.
                    if (isVote && !essence) {
                        postTitle = "  " + postTitle;//插入span占到一个字的位置 所以要多插入两个空格
                        SpannableString spannable = new SpannableString(postTitle);
                        spannable.setSpan(voteSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((VHItem) holder).contentInfo.setText(spannable);
                    } else if (isVote && essence) {
                        // Vote and essence: for "Hi" the text becomes four spaces plus "Hi", the
                        // essence icon covers character 0, the vote icon covers character 2, and
                        // characters 1 and 3 stay as gaps.
                        postTitle = "    " + postTitle;//插入span占到一个字的位置 所以要多插入两个空格
                        SpannableString spannable = new SpannableString(postTitle);
                        spannable.setSpan(essenceSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(voteSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((VHItem) holder).contentInfo.setText(spannable);
                    }  else {
                        // Reached only for essence without vote, using the same two-space layout
                        // as the vote-only case.
                        postTitle = "  " + postTitle;//插入span占到一个字的位置 所以要多插入两个空格
                        SpannableString spannable = new SpannableString(postTitle);
                        spannable.setSpan(essenceSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((VHItem) holder).contentInfo.setText(spannable);
                    }
                } else {
                    ((VHItem) holder).contentInfo.setText(postTitle);
                }
                ((VHItem) holder).userName.setText("@" + infoModel.getUserInfo().getNickName());
                ((VHItem) holder).praiseCount.setText("" + infoModel.getPostFavoriteNum());
                ((VHItem) holder).commentCount.setText("" + infoModel.getPostCommentNums());
                ((VHItem) holder).browseCount.setText("" + infoModel.getPostBrowseNums());

            } else if (holder instanceof VHHeader) {

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is a header, even when no posts are loaded.
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the header row, so a null list gives 1 and 5 posts give 6.
            return mPostList == null ? 1 : mPostList.size() + 1;
        }

        /**
         * Returns null for position 0, for out-of-range positions and while no list is set, so
         * callers must check the result.
         */
        private PostInfoModel getItem(int position) {
            PostInfoModel bean = null;
            if (mPostList != null && position-1 >=0 && position-1 < mPostList.size()) {
                bean = mPostList.get(position-1);
            }
            return bean;
        }

        /**
         * Plain ListView adapter for the sections shown inside the header row.
         */
        public  class ClassifiedAdapter extends BaseAdapter {

            private ArrayList<PostSection> postSectionList;

            public void setPostHeaders(ArrayList<PostSection> list) {
                postSectionList = list;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // A null list shows no rows instead of failing.
                return  postSectionList == null ? 0: postSectionList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder vh;
                // Rows are reused through the tag, so the child views are looked up only when a
                // row is first inflated.
                if (view == null) {
                    vh = new ViewHolder();

                    view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mommy_circle_list_item, null);
                    vh.spacingView = view.findViewById(R.id.mommycircle_classified_zone_spacing);
                    vh.zone = (ImageView) view.findViewById(R.id.mommycircle_classified_zone_image);
                    vh.title = (TextView) view.findViewById(R.id.mommycircle_classified_zone_title);
                    vh.info = (TextView) view.findViewById(R.id.mommycircle_classified_zone_info);
                    view.setTag(vh);

                } else {
                    vh = (ViewHolder) view.getTag();
                }

                // The spacing view is shown only above the first section row; reused rows are
                // reset explicitly so they don't carry over the old visibility.
                if(i==0){
                    vh.spacingView.setVisibility(View.VISIBLE);
                } else {
                    vh.spacingView.setVisibility(View.GONE);
                }
                PostSection bean = postSectionList.get(i);
                loadBannerImageView(bean.getSectionImage(),vh.zone,R.mipmap.ic_empty_circle);
                vh.title.setText("# " + bean.getSectionName());
                // The section's user count is formatted into a string resource.
                vh.info.setText(getString(R.string.mommycircle_section_info,bean.getSectionUserCount()));
                return view;
            }

            class ViewHolder{
                View spacingView;
                ImageView zone;
                TextView title;
                TextView info;
            }
        }

        /**
         * Does nothing until a header holder has set classifiedListView. A null list hides the
         * section list; otherwise one ClassifiedAdapter is reused and reattached.
         */
        public synchronized void showCircleClassification(ArrayList<PostSection> list) {
            if (classifiedListView != null) {
                if (list == null) {
                    classifiedListView.setVisibility(View.GONE);
                } else {
                    mPostSections = list;
                    if (classifiedAdapter == null) {
                        classifiedAdapter = new ClassifiedAdapter();
                    }
                    classifiedAdapter.setPostHeaders(mPostSections);
                    classifiedListView.setAdapter(classifiedAdapter);
                }
            }
        }


        class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener,AdapterView.OnItemClickListener {

            public VHHeader(View itemView) {
                super(itemView);
                // Creating the header holder publishes its list view to the adapter, which
                // showCircleClassification relies on.
                classifiedListView = (AutoHeightListView) itemView.findViewById(R.id.mommycircle_classified_list);
                classifiedListView.setOnItemClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes mPostSections, the same list the section adapter displays, so row i maps
                // to section i.
                currentSection = mPostSections.get(i);
                Intent intent = new Intent(getActivity(), ClassifiedCircleActivity.class);
                intent.putExtra(ClassifiedCircleActivity.EXTRA_POST_SECTION, currentSection);
                startActivity(intent);
            }
        }

        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView contentInfo;
            TextView userName;
            TextView browseCount;//浏览量
            TextView commentCount;//评论数
            TextView praiseCount;//点赞数


            public VHItem(View itemView) {
                super(itemView);
                contentInfo = (TextView) itemView.findViewById(R.id.mommycircle_content_info);
                userName = (TextView) itemView.findViewById(R.id.mommycircle_content_user_name);
                browseCount = (TextView) itemView.findViewById(R.id.mommycircle_content_browse_count);
                commentCount = (TextView) itemView.findViewById(R.id.mommycircle_content_comment_count);
                praiseCount = (TextView) itemView.findViewById(R.id.mommycircle_content_praise_count);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        // Clicks are ignored while BaseUIOption reports processing or before the
                        // list and adapter exist.
                        if (!BaseUIOption.isProcessing() && mRecyclerView != null && mommyCircleAdapter != null) {
                            // The child's adapter position includes the header; getItem subtracts
                            // one, so tapping position 3 opens post 2.
                            int position = mRecyclerView.getChildPosition(v);
                            PostInfoModel model = mommyCircleAdapter.getItem(position);
                            if (model != null) {
                                // Type "0" opens the post detail screen; every other type,
                                // including the vote types "1" and "2", opens the vote screen.
                                if ("0".equals(model.getPostType())) {
                                    Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                                    intent.putExtra(PostDetailActivity.EXTRA_POST_MODEL, model);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), VoteActivity.class);
                                    intent.putExtra(VoteActivity.EXTRA_POST_MODEL, model);
                                    startActivity(intent);
                                }


                            }
                        }
                        break;
                }
            }
        }

    }

}
