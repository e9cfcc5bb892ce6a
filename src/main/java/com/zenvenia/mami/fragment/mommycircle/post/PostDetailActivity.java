/*
 * Shows one post's detail screen as a RecyclerView whose position 0 is a header built from
 * mPostInfo and whose later positions are the top-level comments in mData, shifted by one. Network
 * calls go out through the inherited request method, each tagged with a numeric request code, and
 * every reply comes back through onResponse, which picks a branch by that code and updates
 * mPostInfo, mData, the praise icon or the share popup before redrawing. The one reply dialog is
 * shared by all reply buttons; mReplyIndex records which adapter row opened it, so the submit
 * response knows where to attach the new comment. mIsBusyNow keeps a praise or follow request from
 * being sent while another of them is pending. Comments load in pages: a scroll to the end sends
 * the code of the last loaded comment as a cursor.
 */
package com.zenvenia.mami.fragment.mommycircle.post;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ImageLabelModel;
import com.zenvenia.mami.dataModel.LabelModel;
import com.zenvenia.mami.dataModel.PostCommentModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.imageprocess.customview.LabelView;
import com.zenvenia.mami.imageprocess.stickercamera.camera.util.EffectUtil;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.PostCommentApi;
import com.zenvenia.mami.netimpl.api.QueryPostApi;
import com.zenvenia.mami.netimpl.api.QueryShareInfoApi;
import com.zenvenia.mami.netimpl.api.ReleasePostCommentApi;
import com.zenvenia.mami.netimpl.api.SetAttentionApi;
import com.zenvenia.mami.netimpl.api.UpdatePostPraise;
import com.zenvenia.mami.share.ShareReduxPopupWindow;
import com.zenvenia.mami.utils.AsyImageLoader;
import com.zenvenia.mami.utils.ColorTrunk;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.RoundColorText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Header为Post信息 Item内容为review信息
 */
public class PostDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Intent extra key that callers use to pass a serializable PostInfoModel; without it the
     * activity finishes before any view is set up.
     */
    public static String EXTRA_POST_MODEL = "EXTRA_POST_MODEL";
    private RecyclerView mRecyclerView;
    private PostDetailAdapter mAdapter;
    private PostInfoModel mPostInfo;
    /**
     * Top-level comments in display order; adapter position p (p >= 1) shows mData.get(p - 1). A
     * fresh load replaces the whole list and a load-more appends to it.
     */
    private ArrayList<PostCommentModel> mData = new ArrayList<>();
    private ImageView ivPraise;
    private LinearLayoutManager layoutManager;
    private ImageView returnTop;
    private ReplyPostFragmentDialog dialog;
    /**
     * Holds the adapter position of the row the reply dialog was opened from, so the target
     * comment is mData.get(mReplyIndex - 1); e.g. opening reply on row 3 sets 3 and the reply
     * attaches under mData.get(2).
     */
    private int mReplyIndex = 0; // 0,主贴回复， >0 评论回复
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private ShareReduxPopupWindow mSharePopupWindow;
    /**
     * Set on every share tap to 0 when the post's author is the stored user and 1 otherwise, then
     * handed to the popup along with the share info.
     */
    private int SHARE_TYPE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // The post passed by the caller is rendered right away; a fresher copy replaces it later
        // if the 12975 query succeeds.
        mPostInfo = (PostInfoModel) getIntent().getSerializableExtra(EXTRA_POST_MODEL);
        if (mPostInfo == null) {
            finish();
            return;
        }
        initView();
        // Raised before the first page is requested so the scroll listener cannot start a
        // load-more while that page is in flight; it is cleared in the 12946 branch when a list
        // arrives.
        isLoadingMore = true;
        requestComment(false);
        // Only sends a query for logged-in users; until it returns a post, hasRefresh stays false
        // and praise taps do nothing.
        refreshPost();
    }

    /**
     * Becomes true once a 12975 response delivers a PostInfoModel, and stays true; praise taps are
     * ignored before that so the icon toggles from a server-confirmed isCollect value.
     */
    private boolean hasRefresh = false;

    /**
     * Re-fetches the current post with the user token; the result is handled in the 12975 branch,
     * which replaces mPostInfo, redraws the header row and resets the praise icon. A guest sends
     * nothing.
     */
    void refreshPost() {
        if (LocalDataPersistence.hasUserLogin(this)) {
            QueryPostApi queryPostApi = new QueryPostApi();
            queryPostApi.code = mPostInfo.getPostCode();
            queryPostApi.serial = LocalDataPersistence.getUserToken(this);
            request(RequestEntity.get(12975, false, queryPostApi));
        }
    }

    /**
     * Unlike refreshPost, this queries any post code and still sends the request for guests, just
     * without a serial; its reply is handled by the same 12975 branch and so replaces mPostInfo.
     */
    private void refreshPostByCode(String postModelCode) {
        QueryPostApi queryPostApi = new QueryPostApi();
        queryPostApi.code = postModelCode;
        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            queryPostApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        }
        request(RequestEntity.get(12975, false, queryPostApi));
    }

    private void initView() {
        // One dialog instance serves the post reply and every comment reply; each opener installs
        // its own listener and mode just before showing it.
        dialog = new ReplyPostFragmentDialog();
        dialog.setStyle(0, R.style.CustomDialog);
        findViewById(R.id.view_top_return).setOnClickListener(this);
        findViewById(R.id.post_share).setOnClickListener(this);
        findViewById(R.id.btn_reply_post).setOnClickListener(this);
        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        int offset = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        // The spinner starts at twice the spacing above the top and settles at one spacing below
        // it; e.g. a 40px spacing moves it from -80 to 40.
        mSwipeRefreshWidget.setProgressViewOffset(false, -offset * 2, offset);
        // The icon mirrors mPostInfo.getIsCollect(): 0 shows the unpraised image, any other value
        // the praised one.
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        ivPraise.setOnClickListener(this);

        returnTop = (ImageView) findViewById(R.id.post_return_top);
        returnTop.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.homepage_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PostDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The listener drives three things from the visible range: the return-to-top button,
        // stopping a pending pull request, and loading the next comment page. The two fields keep
        // the previous event's range so transitions can be detected.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int currentFirstVisibleItemPosition = 0;
            int currentLastVisibleItemPosition = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // This is the index of the last adapter position, header included; with 10
                // comments the count is 11 and this value is 10.
                int totalItemCount = layoutManager.getItemCount() - 1;
                // The button hides while the header is visible or while scrolling down, and shows
                // when scrolling up away from the top; the visibility checks keep the animation
                // from restarting on every scroll event.
                if (firstVisibleItemPosition == 0 || dy > 0) {
                    if (returnTop.getVisibility() != View.GONE) {
                        Animation animation = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.homepage_return_top_out);
                        returnTop.startAnimation(animation);
                        returnTop.setVisibility(View.GONE);
                    }
                } else {
                    if (returnTop.getVisibility() != View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.homepage_return_top_in);
                        returnTop.startAnimation(animation);
                        returnTop.setVisibility(View.VISIBLE);
                    }
                }

                // requestActions comes from the base class; while it is positive, moving the
                // header just off screen (first visible 0 then 1) or backing off the final row
                // (last visible total then total - 1) calls stopRequest.
                if (requestActions > 0) {
                    if ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0)// 上拉刷新是停在第一条
                            || (currentLastVisibleItemPosition == totalItemCount && lastVisibleItemPosition == totalItemCount - 1) // 下拉刷新是停在最后一条
                            ) {
                        Debug.d("gwtest", "stop pull refresh");
                        stopRequest();
                    }
                }
                // Load-more fires when the last position is visible and no load is pending. With
                // an empty mData, requestComment(true) sends no cursor and leaves isLoadingMore
                // false.
                if (lastVisibleItemPosition == totalItemCount && !isLoadingMore) {
                    requestComment(true);
                }

                // Saved only after the checks above, so the next event compares against this
                // event's range.
                currentFirstVisibleItemPosition = firstVisibleItemPosition;
                currentLastVisibleItemPosition = lastVisibleItemPosition;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The popup exists only if a share response ever arrived, so its callback is released only
        // in that case.
        if (mSharePopupWindow != null) {
            mSharePopupWindow.destoryCallback();
        }
        super.onDestroy();
    }

    /**
     * Remembers the mode of the most recent requestComment call so the 12946 branch knows whether
     * to append or replace; one field serves all calls.
     */
    boolean requestMore = false;
    /**
     * True from the start of a paging request until a comment list arrives; while set, reaching
     * the bottom does not request another page.
     */
    boolean isLoadingMore = false;

    /**
     * Builds the comment-page request from the post code, the token when logged in, and for a
     * load-more on a non-empty list the code of the last loaded comment as cursor; e.g. with 20
     * comments loaded the cursor is mData.get(19)'s code.
     */
    void requestComment(boolean requestMore) {
        this.requestMore = requestMore;
        PostCommentApi postCommentApi = new PostCommentApi();
        postCommentApi.code = mPostInfo.getPostCode();
        if (LocalDataPersistence.hasUserLogin(this)) {
            postCommentApi.serial = LocalDataPersistence.getUserToken(this);
        }
        if (requestMore) {
            int size = mData.size();
            if (size > 0) {
                postCommentApi.lastCode = mData.get(size - 1).getPostCommentCode();
                isLoadingMore = true;
            }
        }
        request(RequestEntity.get(12946, false, postCommentApi));
    }

    @Override
    protected void onResponse(int requestCode, int resultCode, Object data) {
        // Every result except 1003 ORs this request code into the inherited requestActionsDone
        // value, whichever branch below then runs.
        if (resultCode != 1003) // 标示对应接口请求完成
            requestActionsDone |= requestCode;

        switch (requestCode) {
            case 12946: {
                //获取评论
                mSwipeRefreshWidget.setRefreshing(false);
                if (resultCode == 1001) {
                    if (data instanceof ArrayList) {
                        ArrayList<PostCommentModel> newData = (ArrayList<PostCommentModel>) data;
                        // Cleared only when a list arrives; on any other result the flag keeps its
                        // value and scrolling will not start another page.
                        isLoadingMore = false;
                        if (requestMore) {
                            // Appending and replacing both work because the adapter reads the
                            // mData field on every bind rather than keeping its own copy.
                            mData.addAll(newData);
                        } else {
                            mData = newData;
                        }
                        // Redraw is skipped only for an empty load-more page; a fresh load always
                        // redraws, even when empty, so stale comments vanish.
                        if (!requestMore || !newData.isEmpty()) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    // A String payload in the 1001 branch is shown as a toast as well.
                    if (data instanceof String) {
                        showToast((String) data);
                    }
                } else {
                    if (data instanceof String) {
                        showToast((String) data);
                    }
                }
                break;
            }
            case 12952: {
                //提交评论
                closeProcessingDialog();
                if (resultCode == 1001) {
                    if (data instanceof PostCommentModel) {
                        // A reply to the post itself is added locally only when the list is empty;
                        // otherwise mData is left as it is and just redrawn.
                        if (mReplyIndex == 0) {
                            if (mData.size() == 0) {
                                mData.add((PostCommentModel) data);
                            }
                        } else {
                            // The child list is created on demand, then the new reply is appended
                            // under the comment the dialog was opened on; e.g. mReplyIndex 2
                            // appends to mData.get(1)'s children.
                            if (mData.get(mReplyIndex - 1).getPostChildComments() == null) {
                                mData.get(mReplyIndex - 1).setPostChildComments(new ArrayList<PostCommentModel>());
                            }
                            mData.get(mReplyIndex - 1).getPostChildComments().add((PostCommentModel) data);
                        }
                        // The draft is cleared and the dialog closed only when a comment model
                        // came back; on any other result the dialog stays open with its text.
                        dialog.clearReplyComment();
                        dialog.dismiss();
                        mAdapter.notifyDataSetChanged();
                        showToast(R.string.commit_success);
                    }
                } else {
                    if (data instanceof String) {
                        showToast((String) data);
                    }
                }
                break;
            }
            case 12974: {
                // Frees the busy flag; on any result other than 1001, changePraise flips isCollect
                // and the icon back, undoing the toggle made when the praise was tapped.
                mIsBusyNow = false;
                if (resultCode != 1001) {
                    if (data instanceof String) {
                        showToast((String) data);
                    }
                    if (mPostInfo != null) {
                        changePraise();
                    }
                }
                break;
            }
            case 12975: {
                // Replaces mPostInfo entirely, enables praise taps, redraws only the header row,
                // and sets the praise icon straight from the new isCollect value instead of
                // toggling it.
                if (resultCode == 1001) {
                    if (data instanceof PostInfoModel) {
                        mPostInfo = (PostInfoModel) data;
                        hasRefresh = true;
                        mAdapter.notifyItemChanged(0);
                        if (mPostInfo != null) {
                            if (mPostInfo.getIsCollect() == 0) {
                                ivPraise.setImageResource(R.mipmap.homepage_content_praise);
                            } else {
                                ivPraise.setImageResource(R.mipmap.homepage_content_praised);
                            }
                        }
                    }
                }
                break;
            }
            case 12980: {
                switch (resultCode) {
                    case 1001:
                        // The popup is built on the first share response and reused after that;
                        // SHARE_TYPE is whatever the latest share tap set.
                        if (data != null && data instanceof ShareInfoModel) {
                            ShareInfoModel shareInfoModel = (ShareInfoModel) data;
                            if (mSharePopupWindow == null) {
                                mSharePopupWindow = new ShareReduxPopupWindow(this);
                            }
                            mSharePopupWindow.setShareParams(shareInfoModel, SHARE_TYPE);
                            mSharePopupWindow.show(this);
                        }
                        break;
                    case 1002:
                        if (data != null) {
                            if (data instanceof String) {
                                showToast((String) data);
                            }
                        }
                        break;
                }
                break;
            }
            case 12966: {
                switch (resultCode) {
                    case 1001:
                        // The returned user replaces the post's author so the header's follow icon
                        // redraws, and the same model is posted on the default EventBus inside an
                        // UpdateFollowStateEvent for its subscribers.
                        if (data != null && data instanceof UserModel) {
                            UserModel userModel = (UserModel) data;
                            if (mAdapter != null) {
                                mPostInfo.setUserInfo(userModel);
                                mAdapter.notifyDataSetChanged();
                            }
                            UpdateFollowStateEvent followStateEvent = new UpdateFollowStateEvent();
                            followStateEvent.userModel = userModel;
                            EventBus.getDefault().post(followStateEvent);
                        }
                        break;
                    case 1002:
                        if (data != null) {
                            if (data instanceof String) {
                                showToast((String) data);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Cleared after every follow response, including unknown result codes, so a later
                // praise or follow can be sent.
                mIsBusyNow = false;
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_return_top: {
                // The header sits at position 0, so this scrolls back to the post itself.
                mRecyclerView.smoothScrollToPosition(0);
                break;
            }
            case R.id.view_top_return: {
                finish();
                break;
            }
            case R.id.post_share: {
                if (mPostInfo != null) {
                    if (mPostInfo.getUserInfo().getUserCode().equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                        SHARE_TYPE = 0;
                    } else {
                        SHARE_TYPE = 1;
                    }
                    // Share data is fetched on every tap; the popup only appears once the 12980
                    // response returns a ShareInfoModel.
                    QueryShareInfoApi api = new QueryShareInfoApi();
                    api.type = "post";
                    api.sourceCode = mPostInfo.getPostCode();
                    if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                    }
                    request(RequestEntity.get(12980, false, api));
                }
                break;
            }
            case R.id.iv_praise: { // Post点赞
                boolean hasLogin = LocalDataPersistence.hasUserLogin(this);
                if (hasLogin) {
                    // Ignored until a post refresh has succeeded and while a praise or follow is
                    // pending. praisePose sends the request and sets the busy flag, then
                    // changePraise flips the icon at once; a non-1001 response flips it back.
                    if (hasRefresh && !mIsBusyNow) {
                        praisePose();
                        changePraise();
                    }
                } else {
                    GoFunction.getLogin(this);
                }
                break;
            }
            case R.id.btn_reply_post: { // 回复
                boolean hasLogin = LocalDataPersistence.hasUserLogin(MamiApplication.getApplication());
                if (!hasLogin) {
                    GoFunction.getLogin(this);
                } else {
                    // Index 0 marks the reply as a reply to the post itself, and getReplyComment
                    // returns null because no comment is targeted.
                    mReplyIndex = 0;
                    dialog.setReplyPostCommentListener(new ReplyPostFragmentDialog.ReplyPostCommentListener() {
                        @Override
                        public void commit(String commitComment, ArrayList<ImageInfoModel> images, ProductModel productInfo, PostCommentModel commentedModel) {
                            commitComment(commitComment, images, productInfo, commentedModel);
                        }

                        @Override
                        public PostCommentModel getReplyComment() {
                            return null;
                        }
                    });
                    // Post replies open in ALL mode, while comment replies open in JUST_EMOJI
                    // mode.
                    dialog.setMode(ReplyPostFragmentDialog.ALL);
                    dialog.show(getSupportFragmentManager(), "");
                }
                break;
            }
        }
    }

    /**
     * Toggles isCollect between 0 and 1 together with the icon; any non-zero value counts as
     * praised and becomes 0.
     */
    void changePraise() {
        if (mPostInfo.getIsCollect() == 0) {
            ivPraise.setImageResource(R.mipmap.homepage_content_praised);
            mPostInfo.setIsCollect(1);
        } else {
            ivPraise.setImageResource(R.mipmap.homepage_content_praise);
            mPostInfo.setIsCollect(0);
        }
    }

    // Post点赞
    void praisePose() {
        // Checks the busy flag itself as well, and sets it only after the request is issued, so a
        // second tap before the response sends nothing.
        if (mPostInfo != null && !mIsBusyNow) {
            UpdatePostPraise updatePostPraise = new UpdatePostPraise();
            updatePostPraise.serial = LocalDataPersistence.getUserToken(this);
            updatePostPraise.postCode = mPostInfo.getPostCode();
            request(RequestEntity.post(12974, false, updatePostPraise));
            mIsBusyNow = true;
        }
    }

    // 提交评论
    void commitComment(String commitComment, ArrayList<ImageInfoModel> images, ProductModel productInfo, PostCommentModel commentedModel) {
        // Builds the submit request from the typed text, the picked images and the post code; an
        // attached product is reduced to a new model carrying only its code, name and description.
        ReleasePostCommentApi api = new ReleasePostCommentApi();
        api.serial = LocalDataPersistence.getUserToken(this);
        api.postCommentImages = images;
        PostCommentModel postCommentModel = new PostCommentModel();
        postCommentModel.setPostCode(mPostInfo.getPostCode());
        postCommentModel.setPostCommentWord(commitComment);
        if (productInfo != null) {
            ProductModel productModel = new ProductModel();
            productModel.setProductCode(productInfo.getProductCode());
            productModel.setProductName(productInfo.getProductName());
            productModel.setProductDesc(productInfo.getProductDesc());
            postCommentModel.setProductInfo(productModel);
        }
        api.postCommentModel = postCommentModel;

        // For a comment reply with a target, the target's author becomes the commented user and
        // its four date fields are set to null before sending. postCommentedCode is the top-level
        // comment at mReplyIndex - 1, while the parent code is the target itself, so replying to a
        // child under row 2 sends mData.get(1)'s code and the child's code.
        if (mReplyIndex != 0 && commentedModel != null) {
            postCommentModel.setPostCommentedUser(commentedModel.getPostCommentUser());
            commentedModel.getPostCommentUser().setBirthday(null);
            commentedModel.getPostCommentUser().setBabyBirthday(null);
            commentedModel.getPostCommentUser().setRegisterDate(null);
            commentedModel.getPostCommentUser().setPregnantDate(null);
            api.postCommentedCode = mData.get(mReplyIndex - 1).getPostCommentCode();
            api.postCommentedParentCode = commentedModel.getPostCommentCode();
        }
        // The request goes out first, then the processing dialog is shown; the 12952 branch closes
        // it.
        request(RequestEntity.post(12952, false, api));
        showProcessingDialog(R.string.scan_text);
    }

    @Override
    public void onRefresh() {
        refreshPost();
        requestComment(false);
    }

    /**
     * Rejects the tap with a toast while any praise or follow is pending. Otherwise the toast is
     * chosen from the current isAttention (1 shows the cancel message, anything else the follow
     * message) before the request is sent, and the 12966 branch applies the user model that comes
     * back.
     */
    public void followUser(UserModel userModel) {
        if (mIsBusyNow) {
            showToast(R.string.http_busy_now);
        } else {
            SetAttentionApi setAttentionApi = new SetAttentionApi();
            setAttentionApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            setAttentionApi.userCode = userModel.getUserCode();
            if (userModel.getIsAttention() == 1) {
                showToast(R.string.cancel_follow);
            } else {
                showToast(R.string.follow_success);
            }
            request(RequestEntity.post(12966, false, setAttentionApi));
            mIsBusyNow = true;
        }
    }

    /**
     * Position 0 is the post header and every later position a comment; the count is mData.size()
     * + 1, so the header shows even with no comments.
     */
    public class PostDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        /**
         * The two view types; onCreateViewHolder throws for any other value.
         */
        private static final int TYPE_ITEM = 2;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_detail_content_view, parent, false);
                holder = new VHItem(v);
            } else if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_detail_head_view, parent, false);
                holder = new VHHeader(v);
            } else {
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof VHItem) {
                //回复为mData
                final PostCommentModel model = mData.get(position - 1);
                final VHItem vhItem = (VHItem) holder;
                vhItem.model = model;
                // Any other floor number gets the floor suffix, e.g. floor 5 reads "5楼".
                if (model.getPostCommentFloorNo() == 1) { // 沙发做特殊处理
                    vhItem.replyPosition.setText("沙发");
                } else {
                    vhItem.replyPosition.setText(model.getPostCommentFloorNo() + "楼");
                }

                // Only the first image is shown in the row; tapping it opens the viewer with every
                // image URL of this comment.
                if (model.getImageInfos() != null && !model.getImageInfos().isEmpty()) {
                    vhItem.replyImage.setVisibility(View.VISIBLE);
                    loadNormalImageView(model.getImageInfos().get(0).getImageUrl(), ((VHItem) holder).replyImage);
                } else {
                    vhItem.replyImage.setVisibility(View.GONE);
                }
                vhItem.replyInfo.setText(model.getPostCommentWord());

                vhItem.userName.setText(model.getPostCommentUser().getNickName());
                loadCircleImageView(model.getPostCommentUser().getImageIcon(), vhItem.userIcon);
                // The tag carries the author's code for VHItem.onClick, which opens that user's
                // page.
                if (!TextUtils.isEmpty(model.getPostCommentUser().getUserCode())) {
                    vhItem.userIcon.setTag(model.getPostCommentUser().getUserCode());
                }
                // The grade number is formatted into a string resource and CommonUtils.getImage
                // turns that string into the image resource that is shown.
                String image_user_grade = getString(R.string.image_user_grade, model.getPostCommentUser().getUserPointGrade());
                vhItem.userGrade.setImageResource(CommonUtils.getImage(image_user_grade));
                CommonUtils.setBabyInfo(vhItem.babyInfo,model.getPostCommentUser());
                vhItem.replyTime.setText(DataFormatUtil.getExactTime(model.getPostCommentTime()));

                // The product area is tagged with its ProductModel so a tap opens the product
                // detail; the product icon loads only when the product has images.
                if (model.getProductInfo() != null) {
                    if (model.getProductInfo().getImageInfos() != null && !model.getProductInfo().getImageInfos().isEmpty()) { // 商品图标
                        String url = model.getProductInfo().getImageInfos().get(0).getImageUrl();
                        AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(url, vhItem.linkImage);
                    }
                    vhItem.linkTitle.setText(model.getProductInfo().getProductName());
                    vhItem.linkInfo.setText(model.getProductInfo().getProductDesc());
                    vhItem.replyLink.setVisibility(View.VISIBLE);
                    vhItem.replyLink.setTag(model.getProductInfo());
                } else {
                    vhItem.replyLink.setVisibility(View.GONE);
                }

                // Replying to a top-level comment records this row's position and hands the dialog
                // this row's model as the reply target.
                vhItem.btnReply.setOnClickListener(new View.OnClickListener() { // 回复评论楼
                    @Override
                    public void onClick(View v) {
                        mReplyIndex = position;
                        dialog.setReplyPostCommentListener(new ReplyPostFragmentDialog.ReplyPostCommentListener() {
                            @Override
                            public void commit(String commitComment, ArrayList<ImageInfoModel> images, ProductModel productInfo, PostCommentModel commentedModel) {
                                commitComment(commitComment, images, productInfo, commentedModel);
                            }

                            @Override
                            public PostCommentModel getReplyComment() {
                                return model;
                            }
                        });
                        dialog.setMode(ReplyPostFragmentDialog.JUST_EMOJI);
                        dialog.show(getSupportFragmentManager(), "");
                    }
                });

                // The child replies are rebuilt on every bind: old rows are removed, then one
                // inflated row per child is added, numbered from 1.
                if (model.getPostChildComments() != null) {
                    vhItem.replyListView.setVisibility(View.VISIBLE);
                    vhItem.replyListView.removeAllViews();
                    for (int i = 0; i < model.getPostChildComments().size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.post_detail_reply_content_view, null);
                        TextView userName = (TextView) view.findViewById(R.id.reply_content_user_name);
                        TextView replyPositon = (TextView) view.findViewById(R.id.reply_content_position);
                        TextView replyInfo = (TextView) view.findViewById(R.id.reply_content_info);
                        replyPositon.setText((i + 1) + "楼");
                        final PostCommentModel childPostComment = model.getPostChildComments().get(i);

                        if (childPostComment.getPostCommentUser() != null) {
                            userName.setText(childPostComment.getPostCommentUser().getNickName());
                        } else {
                            userName.setText(R.string.unkown);
                        }

                        // A child with a commented user shows the comment_at_user format filled
                        // with that user's nickname and the reply text.
                        if (childPostComment.getPostCommentedUser() != null) {
                            replyInfo.setText(getString(R.string.comment_at_user, childPostComment.getPostCommentedUser().getNickName(), childPostComment.getPostCommentWord()));
                        } else {
                            replyInfo.setText(childPostComment.getPostCommentWord());
                        }

                        // Tapping a child row keeps the parent's position in mReplyIndex but makes
                        // the child the reply target, so the reply lands in the same parent's
                        // child list.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mReplyIndex = position;
                                dialog.setReplyPostCommentListener(new ReplyPostFragmentDialog.ReplyPostCommentListener() {
                                    @Override
                                    public void commit(String commitComment, ArrayList<ImageInfoModel> images, ProductModel productInfo, PostCommentModel commentedModel) {
                                        commitComment(commitComment, images, productInfo, commentedModel);
                                    }

                                    @Override
                                    public PostCommentModel getReplyComment() {
                                        return childPostComment;
                                    }
                                });
                                dialog.setMode(ReplyPostFragmentDialog.JUST_EMOJI);
                                dialog.show(getSupportFragmentManager(), "");
                            }
                        });
                        vhItem.replyListView.addView(view);
                    }
                } else {
                    vhItem.replyListView.setVisibility(View.GONE);
                }
            } else if (holder instanceof VHHeader) {
                final VHHeader vhHeader = (VHHeader) holder;
                // Header binding reads mPostInfo at bind time, so notifyItemChanged(0) after a
                // 12975 response shows the fresh post.
                CommonUtils.setPostTag(vhHeader.postTitle, mPostInfo);

                UserModel userModel = mPostInfo.getUserInfo();
                if (userModel != null) {
                    vhHeader.postUserName.setText(userModel.getNickName());
                    String image_user_grade = getString(R.string.image_user_grade, userModel.getUserPointGrade());
                    ((VHHeader) holder).postUserGrade.setImageResource(CommonUtils.getImage(image_user_grade));
                    CommonUtils.setBabyInfo(((VHHeader) holder).postUserBady,userModel);
                    loadCircleImageView(userModel.getImageIcon(), ((VHHeader) holder).postUserIcon);
                    if (userModel != null && !TextUtils.isEmpty(userModel.getUserCode())) {
                        vhHeader.postUserIcon.setTag(userModel.getUserCode());
                    }

                    // The follow button is hidden for guests and on the user's own post; otherwise
                    // it carries the author model as its tag and shows cancel when isAttention is
                    // 1, add otherwise.
                    if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) { // 用户没有登录
                        vhHeader.followUser.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(userModel.getUserCode())) {
                            if (userModel.getUserCode().equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                                vhHeader.followUser.setVisibility(View.GONE);
                            } else {
                                vhHeader.followUser.setTag(userModel);
                                vhHeader.followUser.setVisibility(View.VISIBLE);
                                if (userModel.getIsAttention() == 1) { // 已关注
                                    vhHeader.followUser.setImageResource(R.mipmap.homepage_content_cancel_follow);
                                } else {
                                    vhHeader.followUser.setImageResource(R.mipmap.homepage_content_add_follow);
                                }
                            }
                        }
                    }
                }
                vhHeader.postInfo.setText(mPostInfo.getPostDetail());
                vhHeader.postPublishTime.setText(DataFormatUtil.getExactTime(mPostInfo.getPostAddTime()));
                // Concatenating with "" turns the numbers into text, keeping setText away from its
                // resource-id overload.
                vhHeader.postPraiseCount.setText("" + mPostInfo.getPostFavoriteNum()); // 点赞数
                vhHeader.postCommentCount.setText("" + mPostInfo.getPostCommentNums()); // 评论数
                vhHeader.postBrowseCount.setText("" + mPostInfo.getPostBrowseNums()); // 浏览数

                // Image rows are rebuilt on every bind. Each image gets a RelativeLayout wrapper
                // with 5dp bottom padding holding a full-width, 345dp-high ImageView with 15dp
                // side and 10dp top margins, and its labels are overlaid at their stored X and Y.
                vhHeader.layoutImage.removeAllViews();
                if (mPostInfo.getImageInfos() != null && !mPostInfo.getImageInfos().isEmpty()) {
                    vhHeader.layoutImage.setVisibility(View.VISIBLE);

                    final ArrayList<ImageView> imageViews = new ArrayList<>();
                    for (int i = 0; i < mPostInfo.getImageInfos().size(); i++) {
                        final ImageInfoModel imageInfoModel = mPostInfo.getImageInfos().get(i);
                        RelativeLayout layout = new RelativeLayout(mActivity);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        layout.setPadding(0, 0, 0, DeviceUtils.dip2px(mActivity, 5));
                        ImageView imageView = new ImageView(mActivity);
                        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(mActivity, 345));
                        marginLayoutParams.rightMargin = DeviceUtils.dip2px(mActivity, 15);
                        marginLayoutParams.leftMargin = DeviceUtils.dip2px(mActivity, 15);
                        marginLayoutParams.topMargin = DeviceUtils.dip2px(mActivity, 10);
                        imageView.setLayoutParams(marginLayoutParams);
                        imageView.setMaxHeight(DeviceUtils.dip2px(mActivity, 345)); // 规定高度

                        imageView.setMaxHeight(DeviceUtils.dip2px(mActivity, 345));
                        layout.addView(imageView);

                        // The views are collected in URL order so a tap can pass each view's
                        // current drawable beside the matching URL.
                        imageViews.add(imageView);
                        loadNormalImageView(imageInfoModel.getImageUrl(), imageView);
                        if (imageInfoModel.getImageInfoLabels() != null && !imageInfoModel.getImageInfoLabels().isEmpty()) {
                            for (ImageLabelModel imageLabelModel : imageInfoModel.getImageInfoLabels()) {
                                LabelView label = new LabelView(mActivity);
                                label.wave();
                                label.init(EffectUtil.reCalculate(imageLabelModel));
                                EffectUtil.addLabel(layout, label, (int) imageLabelModel.getLabelX(), (int) imageLabelModel.getLabelY());
                            }
                        }
                        vhHeader.layoutImage.addView(layout);
                        // The wrapper's index tells the viewer which image to open first; e.g.
                        // tapping the third image passes 2.
                        layout.setTag(i);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> imageUrls = new ArrayList<String>();
                                for (ImageInfoModel imageInfoModel : mPostInfo.getImageInfos()) {
                                    String imageUrl = imageInfoModel.getImageUrl();
                                    if (imageUrl != null && !imageUrl.contains("http://api") && !imageUrl.contains("http://apitest") && imageUrl.contains("http")) {
                                        imageUrl += "?imageView2/0/w/1000/h/1000";
                                    }
                                    imageUrls.add(imageUrl);
                                }

                                ArrayList<Drawable> drawables = new ArrayList<Drawable>();
                                for (ImageView imageView : imageViews) {
                                    drawables.add(imageView.getDrawable());
                                }
                                viewImage(v, R.id.layout_view, imageUrls, (Integer) v.getTag(), drawables);
                            }
                        });
                    }
                } else {
                    vhHeader.layoutImage.setVisibility(View.GONE);
                }

                // Resetting iMaxHeight to 0 and the height to WRAP_CONTENT makes the holder's
                // layout listener measure the full tag height again and fold it if needed.
                if (mPostInfo.getPostLabels() != null && !mPostInfo.getPostLabels().isEmpty()) {
                    vhHeader.layoutTag.setVisibility(View.VISIBLE);
                    vhHeader.iMaxHeight = 0;
                    ViewGroup.LayoutParams tagParams = vhHeader.layoutTag.getLayoutParams();
                    tagParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    vhHeader.layoutTag.setLayoutParams(tagParams);
                    vhHeader.tagFlowLayout.setAdapter(new TagAdapter<LabelModel>(mPostInfo.getPostLabels()) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelModel labelModel) {
                            RoundColorText tv = new RoundColorText(mActivity);
                            tv.setTextColor(Color.WHITE);
                            tv.setTextSize(14);
                            labelModel = getItem(position);
                            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(mActivity, 28));// 固定高度
                            marginLayoutParams.rightMargin = DeviceUtils.dip2px(mActivity, 10);
                            marginLayoutParams.bottomMargin = DeviceUtils.dip2px(mActivity, 10);
                            tv.setLayoutParams(marginLayoutParams);
                            tv.setPadding(DeviceUtils.dip2px(mActivity, 10), 0, DeviceUtils.dip2px(mActivity, 10), 0);
                            tv.setGravity(Gravity.CENTER);
                            // The background is drawn at random for each tag view, so colors can
                            // change whenever the header rebinds.
                            tv.setBackgroudColor(ColorTrunk.getRandomColor());
                            tv.setText(labelModel.getLabelText());
                            return tv;
                        }
                    });
                } else {
                    vhHeader.layoutTag.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a comment.
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // The extra one is the header row.
            return mData.size() + 1;
        }

        /**
         * The header holder also folds the tag area: iMaxHeight 0 asks the layout listener to
         * measure, and its starting value of 1 keeps the listener idle until a bind with tags sets
         * 0.
         */
        class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView postUserIcon;
            TextView postUserName;
            TextView postTitle;
            TextView postUserBady;
            ImageView postUserGrade;
            ImageView followUser;
            TextView postInfo;
            TextView postPublishTime;
            TextView postPraiseCount;
            TextView postCommentCount;
            TextView postBrowseCount;
            LinearLayout layoutImage; // 大图
            View layoutTag; // 标签
            TagFlowLayout tagFlowLayout; // 标签布局
            ImageView rightArrow;
            int iMaxHeight = 1;
            boolean isFold = false;

            public VHHeader(View itemView) {
                super(itemView);
                postTitle = (TextView) itemView.findViewById(R.id.post_detail_title);
                postUserIcon = (ImageView) itemView.findViewById(R.id.post_detail_user_icon);
                postUserIcon.setOnClickListener(this);
                // This area is routed to onClick, but the switch below acts only on the icon,
                // follow and arrow ids.
                itemView.findViewById(R.id.post_detail_user_baseinfo).setOnClickListener(this);
                postUserName = (TextView) itemView.findViewById(R.id.post_detail_user_name);
                postUserBady = (TextView) itemView.findViewById(R.id.post_detail_baby_info);
                postUserGrade = (ImageView) itemView.findViewById(R.id.post_detail_user_grade);
                followUser = (ImageView) itemView.findViewById(R.id.post_detail_follow_user);
                followUser.setOnClickListener(this);
                postInfo = (TextView) itemView.findViewById(R.id.post_detail_info);
                postPublishTime = (TextView) itemView.findViewById(R.id.post_detail_publish_time);
                postPraiseCount = (TextView) itemView.findViewById(R.id.post_detail_praise_count);
                postCommentCount = (TextView) itemView.findViewById(R.id.post_detail_comment_count);
                postBrowseCount = (TextView) itemView.findViewById(R.id.post_detail_browse_count);
                layoutImage = (LinearLayout) itemView.findViewById(R.id.layout_image);
                layoutTag = itemView.findViewById(R.id.layout_tag);
                tagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.tag_flow_layout);
                rightArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
                // Runs on every layout pass but acts only when iMaxHeight is 0: it stores the full
                // tag height and, above 30dp, clamps the area to 30dp and shows the arrow; e.g.
                // 90px measured where 30dp is 60px gives a 60px area. isFold is then set true.
                tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (iMaxHeight == 0) {
                            iMaxHeight = layoutTag.getMeasuredHeight();
                            if (iMaxHeight > DeviceUtils.dip2px(mActivity, 30)) {
                                ViewGroup.LayoutParams layoutParams = layoutTag.getLayoutParams();
                                layoutParams.height = DeviceUtils.dip2px(mActivity, 30);
                                layoutTag.setLayoutParams(layoutParams);
                                rightArrow.setVisibility(View.VISIBLE);
                            } else {
                                rightArrow.setVisibility(View.GONE);
                            }
                            isFold = true;
                        }
                    }
                });

                rightArrow.setOnClickListener(this);
            }


            /**
             * The user icon opens that user's page for guests and for other users, but not for the
             * logged-in user's own icon; the follow button passes its tagged model to followUser.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.post_detail_user_icon: {
                        if (v.getTag() != null && (v.getTag() instanceof String)) {
                            String userCode = (String) v.getTag();
                            if (userCode != null) {
                                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) { // 用户已经登录
                                    if (!userCode.equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                                        GoFunction.goUserCenter(PostDetailActivity.this, userCode);
                                    }
                                } else {
                                    GoFunction.goUserCenter(PostDetailActivity.this, userCode);
                                }
                            }
                        }
                        break;
                    }
                    case R.id.post_detail_follow_user: {
                        if (v.getTag() != null && (v.getTag() instanceof UserModel)) {
                            UserModel followUserModel = (UserModel) v.getTag();
                            if (followUserModel != null) {
                                followUser(followUserModel);
                            }
                        }
                        break;
                    }

                    // When folded, the area grows to the measured height and the arrow turns 90
                    // degrees; when open, it shrinks back to 30dp and the arrow returns to 0.
                    case R.id.iv_arrow: {
                        rightArrow.setScaleType(ImageView.ScaleType.MATRIX);
                        if (isFold) {
                            ViewGroup.LayoutParams layoutParams = layoutTag.getLayoutParams();
                            layoutTag.getLayoutParams().height = iMaxHeight;
                            layoutTag.setLayoutParams(layoutParams);
                            rightArrow.setRotation(90);

                        } else {
                            ViewGroup.LayoutParams layoutParams = layoutTag.getLayoutParams();
                            layoutParams.height = DeviceUtils.dip2px(mActivity, 30);
                            layoutTag.setLayoutParams(layoutParams);
                            rightArrow.setRotation(0);
                        }
                        isFold = !isFold;
                        break;
                    }
                }
            }
        }


        /**
         * The comment holder keeps the bound model so its image click can list every image URL of
         * that comment.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView userIcon;
            TextView userName;
            TextView babyInfo;
            ImageView userGrade;
            TextView replyPosition;
            TextView replyTime;
            TextView replyInfo;
            ImageView replyImage;
            View replyLink;
            ImageView linkImage;
            TextView linkTitle;
            TextView linkInfo;
            LinearLayout replyListView;
            View btnReply;
            PostCommentModel model;

            public VHItem(View itemView) {
                super(itemView);
                userIcon = (ImageView) itemView.findViewById(R.id.post_content_user_icon);
                userIcon.setOnClickListener(this);
                userName = (TextView) itemView.findViewById(R.id.post_content_user_name);
                babyInfo = (TextView) itemView.findViewById(R.id.post_content_baby_info);
                userGrade = (ImageView) itemView.findViewById(R.id.post_content_user_grade);
                replyPosition = (TextView) itemView.findViewById(R.id.post_content_position);
                replyTime = (TextView) itemView.findViewById(R.id.post_content_publish_time);
                replyInfo = (TextView) itemView.findViewById(R.id.post_content_info);
                replyImage = (ImageView) itemView.findViewById(R.id.post_content_image);
                replyImage.setOnClickListener(this);
                replyLink = itemView.findViewById(R.id.post_content_link_area);
                replyLink.setOnClickListener(this);
                linkImage = (ImageView) itemView.findViewById(R.id.post_content_link_icon);
                linkTitle = (TextView) itemView.findViewById(R.id.post_content_link_title);
                linkInfo = (TextView) itemView.findViewById(R.id.post_content_link_info);
                replyListView = (LinearLayout) itemView.findViewById(R.id.post_content_reply_listview);
                btnReply = itemView.findViewById(R.id.btn_post_content_reply);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Same rule as the header: a tap opens the user's page unless it is the
                    // logged-in user's own icon.
                    case R.id.post_content_user_icon: {
                        if (v.getTag() != null && (v.getTag() instanceof String)) {
                            String userCode = (String) v.getTag();
                            if (userCode != null) {
                                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) { // 用户已经登录
                                    if (!LocalDataPersistence.getUserID(MamiApplication.getApplication()).equals(userCode)) {
                                        GoFunction.goUserCenter(PostDetailActivity.this, userCode);
                                    }
                                } else {
                                    GoFunction.goUserCenter(PostDetailActivity.this, userCode);
                                }
                            }
                        }
                        break;
                    }
                    // The viewer gets every image URL of the comment, but only the one drawable
                    // that is on screen, and always starts at index 0.
                    case R.id.post_content_image: {
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        for (ImageInfoModel imageInfoModel : model.getImageInfos()) {
                            imageUrls.add(imageInfoModel.getImageUrl());
                        }
                        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
                        ImageView imageView = (ImageView) v;
                        drawables.add(imageView.getDrawable());
                        viewImage(v, R.id.layout_view, imageUrls, 0, drawables);
                        break;
                    }
                    // The tag set during binding carries the product, so only a row showing a
                    // product reacts.
                    case R.id.post_content_link_area: { // 处理商品
                        if (v.getTag() != null && (v.getTag() instanceof ProductModel)) {
                            ProductModel productInfo = (ProductModel) v.getTag();
                            GoFunction.goProductDetail(PostDetailActivity.this, productInfo);
                        }
                        break;
                    }
                }
            }
        }
    }
}
