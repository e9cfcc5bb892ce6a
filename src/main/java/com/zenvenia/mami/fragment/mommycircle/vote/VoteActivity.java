/*
 * Shows a single vote post with its poll options and the comment thread under it, and lets the
 * user vote, comment, reply, follow the author and share. The RecyclerView adapter renders row 0
 * as a header holding the post, the author and a GridView of options, and every later row as a
 * top-level comment from mData. Requests go through request() with a numeric type, and onResponse
 * switches on that type to update mPostInfo, mData or the popups. The options grid and the header
 * read the shared fields mPostInfo, hasVote and selectOption, so every handler that replaces
 * mPostInfo also re-runs test() and refreshes the grid and the header.
 */
package com.zenvenia.mami.fragment.mommycircle.vote;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.PostCommentModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.PostOption;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.fragment.mommycircle.post.ReplyPostFragmentDialog;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.CommitVoteApi;
import com.zenvenia.mami.netimpl.api.PostCommentApi;
import com.zenvenia.mami.netimpl.api.QueryPostApi;
import com.zenvenia.mami.netimpl.api.QueryShareInfoApi;
import com.zenvenia.mami.netimpl.api.ReleasePostCommentApi;
import com.zenvenia.mami.netimpl.api.SetAttentionApi;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The activity is the click listener for its own top-bar buttons and the refresh listener for the
 * swipe widget, so both entry points route through onClick and onRefresh.
 */
public class VoteActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private RecyclerView mRecyclerView;
    private PostDetailAdapter mAdapter;
    /**
     * Top-level comments in display order; adapter position p shows mData.get(p - 1) because
     * position 0 is the header. A first-page response replaces this list, and a load-more response
     * appends to it.
     */
    private ArrayList<PostCommentModel> mData = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private ReplyPostFragmentDialog dialog;
    private ImageView iv_return_top;
    /**
     * Zero means the next comment is a new top-level comment; any other value is the adapter
     * position of the comment row being replied to. commitComment and the comment response
     * subtract one from it to reach the entry in mData.
     */
    private int mReplyIndex = 0;
    PostInfoModel mPostInfo;
    public static String EXTRA_POST_MODEL = "VOTE_POST";
    private View vCommitPostVote;
    /**
     * Codes of options the user has ticked but not yet submitted; the grid listeners add and
     * remove codes, and commitPostVote joins them into one string.
     */
    private Set<String> selectOption = new HashSet<>();
    private ShareReduxPopupWindow share_pop;
    /**
     * Set in onClick before the share-info request and read when the response arrives: 0 when the
     * post's author is the logged-in user, 1 otherwise.
     */
    private int SHARE_TYPE = 0;
    /**
     * Holds the last bound header holder so that a post refresh can redraw the header in place
     * through initHeader without rebinding the whole list.
     */
    private PostDetailAdapter.VHHeader vhHeader;

    /**
     * Becomes true once any option of mPostInfo has isChoose equal to 1; test() only ever sets it
     * to true and never back. It locks option selection and changes the commit button text.
     */
    private boolean hasVote = false;

    /**
     * Reads the post from the intent extra, wires up the views, then starts loading. The post is
     * fetched again only if the intent copy shows no vote yet. isLoadingMore is set to true before
     * the first comment request, so that the scroll listener cannot start a load-more request
     * while the first page is still loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        mPostInfo = (PostInfoModel) getIntent().getSerializableExtra(EXTRA_POST_MODEL);
        test();
        screenWidth = DeviceUtils.getScreenWidth();

        //init title and back listener
        TextView topTitle = (TextView) findViewById(R.id.view_top_content);
        topTitle.setText(R.string.vote);
        findViewById(R.id.view_top_return).setOnClickListener(this);

        findViewById(R.id.layout_comment).setOnClickListener(this);
        findViewById(R.id.layout_share).setOnClickListener(this);
        initView();

        iv_return_top = (ImageView) findViewById(R.id.post_return_top);
        iv_return_top.setOnClickListener(this);
        test();
        if (!hasVote) {
            refreshPost();
        }
        isLoadingMore = true;
        requestComment(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (share_pop != null) {
            share_pop.destoryCallback();
        }
        super.onDestroy();
    }

    /**
     * Fetches the latest copy of the post as request type 12975, and only for a logged-in user,
     * because the request carries the user token. The 12975 branch of onResponse replaces
     * mPostInfo and redraws the options and the header.
     */
    void refreshPost() {
        if (LocalDataPersistence.hasUserLogin(this)) {
            QueryPostApi api = new QueryPostApi();
            api.code = mPostInfo.getPostCode();
            api.serial = LocalDataPersistence.getUserToken(this);
            request(RequestEntity.get(12975, false, api));
        }
    }

    /**
     * Builds the reply dialog once so that every comment and reply click reuses it, then sets up
     * the swipe refresh, the list and the scroll listener.
     */
    private void initView() {
        dialog = new ReplyPostFragmentDialog();
        dialog.setStyle(0, R.style.CustomDialog);

        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        int offset = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        // The progress spinner starts at minus twice the spacing dimension, which is above the
        // widget, and ends at plus that spacing. For example, a spacing of 40 px gives a start of
        // -80 and an end of 40.
        mSwipeRefreshWidget.setProgressViewOffset(false, -offset * 2, offset);
        mRecyclerView = (RecyclerView) findViewById(R.id.homepage_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new PostDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The listener keeps the previous first and last visible positions between callbacks so
        // that it can detect when the list crosses an edge.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int currentFirstVisibleItemPosition = 0,
                    currentLastVisibleItemPosition = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // ListItem is the index of the last row, which counts the header row too; with
                // five comments it is 5.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int ListItem = layoutManager.getItemCount() - 1;
//                判断第一个是否已经移除屏幕
                if (firstVisibleItemPosition != 0 && dy <= 0) {
                    // The return-to-top button shows only while the header row is off screen and
                    // the scroll is upward or still (dy <= 0). Otherwise it hides. The visibility
                    // checks make sure each animation runs once per change of state.
                    if (iv_return_top.getVisibility() != View.VISIBLE) {
                        Animation inAnimation = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.homepage_return_top_in);
                        iv_return_top.startAnimation(inAnimation);
                        iv_return_top.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iv_return_top.getVisibility() != View.GONE) {
                        Animation outAnimation = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.homepage_return_top_out);
                        iv_return_top.startAnimation(outAnimation);
                        iv_return_top.setVisibility(View.GONE);
                    }
                }
                // stop pending requests once the list is scrolled away from its top or bottom end
                if (requestActions > 0) {
                    // The first test catches the first visible row moving from 0 to 1, which means
                    // the header has just scrolled away. The second test catches the last visible
                    // row moving from the final index to the one before it.
                    if (firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0 || currentLastVisibleItemPosition == ListItem && lastVisibleItemPosition == ListItem - 1) {
                        Debug.d("gwtest", "stop pull refresh");
                        stopRequest();
                    }
                }
                // Asks for the next page as soon as the final row is fully visible. The
                // isLoadingMore flag keeps repeated scroll callbacks from sending the same page
                // request twice.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == ListItem && !isLoadingMore) {
                    requestComment(true);
                }
                currentFirstVisibleItemPosition = firstVisibleItemPosition;
                currentLastVisibleItemPosition = lastVisibleItemPosition;
            }
        });
    }

    /**
     * Screen width in pixels, read in onCreate and used by the options grid to size its square
     * cells.
     */
    private int screenWidth;

    /**
     * Routes the top-bar back button, the return-to-top button, the bottom comment bar and the
     * share button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                onBackPressed();
                break;

            case R.id.post_return_top:
                mRecyclerView.smoothScrollToPosition(0);
                break;

            case R.id.layout_comment:
                // Resetting mReplyIndex to 0 and returning null from getReplyComment marks the
                // next submission as a new top-level comment. The dialog opens in its ALL mode,
                // while replies use JUST_EMOJI.
                mReplyIndex = 0;
                dialog.setReplyPostCommentListener(new ReplyPostFragmentDialog.ReplyPostCommentListener() {
                    @Override
                    public void commit(String comment, ArrayList<ImageInfoModel> imgs, ProductModel link, PostCommentModel reply) {
                        commitComment(comment, imgs, link, reply);
                    }

                    @Override
                    public PostCommentModel getReplyComment() {
                        return null;
                    }
                });
                dialog.setMode(ReplyPostFragmentDialog.ALL);
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.layout_share: {
                // Share info is fetched as type 12980. The token is attached only when logged in,
                // and the popup is shown only when the 12980 response arrives.
                if (mPostInfo != null) {
                    if (mPostInfo.getUserInfo().getUserCode().equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                        SHARE_TYPE = 0;
                    } else {
                        SHARE_TYPE = 1;
                    }

                    QueryShareInfoApi api = new QueryShareInfoApi();
                    api.type = "post";
                    api.sourceCode = mPostInfo.getPostCode();
                    if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                    }
                    request(RequestEntity.get(12980, false, api));
                }
            }
        }
    }

    /**
     * requestMore records whether the last comment request was a load-more, so onResponse knows
     * whether to append to mData or replace it. isLoadingMore blocks further load-more requests
     * until a page arrives.
     */
    boolean requestMore = false;
    boolean isLoadingMore = false;

    /**
     * Sends request type 12946 for comments on this post. With loadMore set, the code of the last
     * comment in mData goes out as lastCode to ask for the page after it. If mData is empty, no
     * lastCode is sent and isLoadingMore stays unchanged, but requestMore is still true, so the
     * response is appended.
     */
    void requestComment(boolean loadMore) {
        requestMore = loadMore;
        PostCommentApi api = new PostCommentApi();
        api.code = mPostInfo.getPostCode();

        if (LocalDataPersistence.hasUserLogin(this)) {
            api.serial = LocalDataPersistence.getUserToken(this);
        }
        if (loadMore) {
            int count = mData.size();
            if (count > 0) {
                PostCommentModel comment = mData.get(count - 1);
                api.lastCode = comment.getPostCommentCode();
                isLoadingMore = true;
            }
        }
        request(RequestEntity.get(12946, false, api));
    }

    /**
     * Pull-to-refresh reloads both the post, for a logged-in user, and the first comment page. The
     * comment response stops the spinner.
     */
    @Override
    public void onRefresh() {
        refreshPost();
        requestComment(false);
    }

    /**
     * Sends a follow toggle for userInfo as type 12966 and sets mIsBusyNow, which the 12966
     * response clears for any result code. The toast is picked from the current isAttention value
     * before the server answers: 1 shows the unfollow text, any other value shows the follow text.
     */
    public void followUser(UserModel userInfo) {
        if (mIsBusyNow) {
            showToast(R.string.http_busy_now);
        } else {

            SetAttentionApi api = new SetAttentionApi();
            api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            api.userCode = userInfo.getUserCode();
            if (userInfo.getIsAttention() == 1) {
                showToast(R.string.cancel_follow);
            } else {
                showToast(R.string.follow_success);
            }
            request(RequestEntity.post(12966, false, api));
            mIsBusyNow = true;
        }
    }

    /**
     * A user who is not logged in is sent to login instead of voting. A request is refused with a
     * toast while another busy-guarded request is in flight.
     */
    void commitPostVote() {
        if (!LocalDataPersistence.hasUserLogin(mActivity)) {
            GoFunction.getLogin(mActivity);
            return;
        }
        if (mIsBusyNow) {
            showToast(R.string.http_busy_now);
        } else {
            CommitVoteApi api = new CommitVoteApi();
            api.postCode = mPostInfo.getPostCode();
            api.serial = LocalDataPersistence.getUserToken(this);
            // Joins the picked codes with the literal "<code>" separator. For example, {"a", "b"}
            // becomes "a<code>b", and one pick is sent as is. HashSet iteration order decides the
            // order of the codes.
            String codes = "";
            for (String code : selectOption) {
                if (codes.isEmpty()) {
                    codes = code;
                } else {
                    codes = codes + "<code>" + code;
                }
            }

            api.postOptionCode = codes;
            request(RequestEntity.post(12956, false, api));
            showProcessingDialog(R.string.scan_text);
            mIsBusyNow = true;
        }
    }


    /**
     * Builds a comment for this post and sends it as type 12952. When a product link is attached,
     * only its code, name and description are copied into a new ProductModel.
     */
    void commitComment(String comment, ArrayList<ImageInfoModel> imgs, ProductModel link, PostCommentModel reply) {
        ReleasePostCommentApi api = new ReleasePostCommentApi();
        api.serial = LocalDataPersistence.getUserToken(this);
        api.postCommentImages = imgs;
        PostCommentModel model = new PostCommentModel();
        model.setPostCode(mPostInfo.getPostCode());
        model.setPostCommentWord(comment);
        if (link != null) {
            ProductModel product = new ProductModel();
            product.setProductCode(link.getProductCode());
            product.setProductName(link.getProductName());
            product.setProductDesc(link.getProductDesc());
            model.setProductInfo(product);
        }
        api.postCommentModel = model;
        // Reply fields are filled only for a reply, that is, when mReplyIndex is non-zero and the
        // dialog gave a target. postCommentedCode is the top-level row's comment,
        // mData[mReplyIndex - 1], while postCommentedParentCode and the commented user come from
        // the exact comment tapped, which can be a child reply. For example, tapping a reply
        // inside row 2 sends mData[1]'s code plus the child's code.
        if (mReplyIndex != 0 && reply != null) {
            model.setPostCommentedUser(reply.getPostCommentUser());
            api.postCommentedCode = mData.get(mReplyIndex - 1).getPostCommentCode();
            api.postCommentedParentCode = reply.getPostCommentCode();
        }
        request(RequestEntity.post(12952, false, api));
        showProcessingDialog(R.string.scan_text);
    }


    /**
     * Scans the options of mPostInfo and sets hasVote if any option is flagged isChoose == 1. With
     * null options it leaves hasVote as it was.
     */
    void test() {
        if (mPostInfo.getPostOptions() != null) {
            for (PostOption option : mPostInfo.getPostOptions()) {
                if (option.getIsChoose() == 1) {
                    hasVote = true;
                }
            }
        }
    }

    /**
     * Every response except those with code 1003 ORs its type into requestActionsDone before the
     * switch dispatches on the request type. Code 1001 marks success in each branch, and a String
     * payload on other codes is shown as a toast.
     */
    @Override
    protected void onResponse(int type, int code, Object obj) {
        if (code != 1003) {
            requestActionsDone |= type;
        }
        switch (type) {
            // Comment page: the swipe spinner stops whatever the result. An empty load-more page
            // skips the redraw, but a first-page result always redraws, even when it is empty, so
            // that old rows are cleared.
            case 12946:
                mSwipeRefreshWidget.setRefreshing(false);
                if (code == 1001) {
                    if (obj instanceof ArrayList) {
                        ArrayList<PostCommentModel> tmp = (ArrayList<PostCommentModel>) obj;
                        isLoadingMore = false;
                        if (requestMore) {
                            mData.addAll(tmp);
                        } else {
                            mData = tmp;
                        }
                        if (!requestMore || !tmp.isEmpty()) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (obj instanceof String) {
                        showToast((String) obj);
                    }
                }
                break;

            // Comment or reply submitted. With mReplyIndex 0, the returned comment is added to
            // mData only when the list was empty. A reply is appended to the child list of
            // mData[mReplyIndex - 1], which is created first if it is null. The dialog is cleared
            // and dismissed only on success, so a failed submission keeps its text.
            case 12952:
                closeProcessingDialog();
                if (code == 1001) {
                    if (obj instanceof PostCommentModel) {
                        if (mReplyIndex == 0) {
                            if (mData.size() == 0) {
                                mData.add((PostCommentModel) obj);
                            }
                        } else {
                            if (mData.get(mReplyIndex - 1).getPostChildComments() == null) {
                                mData.get(mReplyIndex - 1).setPostChildComments(new ArrayList<PostCommentModel>());
                            }
                            mData.get(mReplyIndex - 1).getPostChildComments().add((PostCommentModel) obj);
                        }
                        dialog.clearReplyComment();
                        dialog.dismiss();
                        mAdapter.notifyDataSetChanged();
                        showToast(R.string.commit_success);
                    }
                } else {
                    if (obj instanceof String) {
                        showToast((String) obj);
                    }
                }
                break;
            // Vote submitted. On success the post is fetched again, and its 12975 response sets
            // hasVote and refreshes the percentages and the header.
            case 12956:
                closeProcessingDialog();
                mIsBusyNow = false;
                if (code == 1001) {
                    showToast(R.string.commit_success);
                    refreshPost();
                } else {
                    if (obj instanceof String) {
                        showToast((String) obj);
                    }
                }
                break;

            // Follow toggle result. On success the returned user replaces the post's author, the
            // list redraws so that the follow icon flips, and an UpdateFollowStateEvent is posted
            // on the default EventBus for other subscribers. mIsBusyNow is cleared after every
            // result code.
            case 12966:
                switch (code) {
                    case 1001://success
                        if (obj != null && obj instanceof UserModel) {
                            UserModel userInfo = (UserModel) obj;
                            if (mAdapter != null) {
                                mPostInfo.setUserInfo(userInfo);
                                mAdapter.notifyDataSetChanged();
                            }
                            UpdateFollowStateEvent event = new UpdateFollowStateEvent();
                            event.userModel = userInfo;
                            EventBus.getDefault().post(event);
                        }
                        break;

                    case 1002://fail
                        if (obj instanceof String) {
                            showToast((String) obj);
                        }
                        break;
                }
                mIsBusyNow = false;
                break;
            // Fresh post copy. The order matters: test() must update hasVote before the grid and
            // the header redraw, because both read it. initHeader redraws the header directly when
            // a header holder has already been bound.
            case 12975:
                if (code == 1001 && obj instanceof PostInfoModel) {
                    mPostInfo = (PostInfoModel) obj;
                    test();
                    adapter.notifyDataSetChanged();
                    if (vhHeader != null) {
                        mAdapter.initHeader(vhHeader);
                    }
                }
                break;
            // Share info arrived. The popup is created on first use, reused after that, and given
            // the SHARE_TYPE that was chosen when the share button was tapped.
            case 12980:
                switch (code) {
                    case 1001://success
                        if (obj != null && obj instanceof ShareInfoModel) {
                            ShareInfoModel mModel = (ShareInfoModel) obj;
                            if (share_pop == null) {

                                share_pop = new ShareReduxPopupWindow(this);
                            }
                            share_pop.setShareParams(mModel, SHARE_TYPE);
                            share_pop.show(this);
                        }
                        break;

                    case 1002://fail
                        if (obj != null && obj instanceof String) {
                            showToast((String) obj);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Row 0 is always the header and rows 1 to mData.size() are top-level comments. getItemCount
     * adds one for the header, so the header still shows when there are no comments.
     */
    public class PostDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            RecyclerView.ViewHolder vh;
            if (viewType == TYPE_ITEM) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_detail_content_view, parent, false);
                vh = new VHItem(v);
            } else if (viewType == TYPE_HEADER) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_vote, parent, false);
                vh = new VHHeader(v);
            } else {
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return vh;
        }


        /**
         * Binds comment rows with the header offset removed, and binds the header through
         * initHeader.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof VHItem) {
                final PostCommentModel model = mData.get(position - 1);

                final VHItem vh = (VHItem) holder;
                vh.model = model;

                // Floor 1 gets its own fixed label; every other floor shows its floor number
                // followed by a suffix character.
                if (model.getPostCommentFloorNo() == 1) {
                    vh.replyPosition.setText("沙发");
                } else {

                    vh.replyPosition.setText(model.getPostCommentFloorNo() + "楼");
                }
                // Only the first attached image is loaded into the row, but tapping it opens the
                // full URL list (see VHItem.onClick).
                if (model.getImageInfos() != null && !model.getImageInfos().isEmpty()) {
                    vh.replyImage.setVisibility(View.VISIBLE);
                    ImageInfoModel mModel = model.getImageInfos().get(0);
                    loadNormalImageView(mModel.getImageUrl(), ((VHItem) holder).replyImage);
                } else {
                    vh.replyImage.setVisibility(View.GONE);
                }
                vh.replyInfo.setText(model.getPostCommentWord());
                vh.userName.setText(model.getPostCommentUser().getNickName());
                loadCircleImageView(model.getPostCommentUser().getImageIcon(), vh.userIcon);
                // The user code stored as the icon's tag is what VHItem.onClick reads to open that
                // user's page; with an empty code no tag is set here.
                if (!TextUtils.isEmpty(model.getPostCommentUser().getUserCode())) {
                    vh.userIcon.setTag(model.getPostCommentUser().getUserCode());
                }


                String userGrade = getString(R.string.image_user_grade, model.getPostCommentUser().getUserPointGrade());
                vh.userGrade.setImageResource(CommonUtils.getImage(userGrade));
                vh.replyTime.setText(DataFormatUtil.getExactTime(model.getPostCommentTime()));
                if (model.getProductInfo() != null) {
                    if (model.getProductInfo().getImageInfos() != null
                            && !model.getProductInfo().getImageInfos().isEmpty()) {
                        String utl = model.getProductInfo().getImageInfos().get(0).getImageUrl();
                        AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(utl, vh.linkImage);
                    }
                    vh.linkTitle.setText(model.getProductInfo().getProductName());
                    vh.linkInfo.setText(model.getProductInfo().getProductDesc());
                    vh.replyLink.setVisibility(View.VISIBLE);
                    vh.replyLink.setTag(model.getProductInfo());
                } else {
                    vh.replyLink.setVisibility(View.GONE);
                }

                // Replying to a top-level comment stores this row's adapter position in
                // mReplyIndex and offers this comment as the reply target. The dialog opens in
                // JUST_EMOJI mode.
                vh.btnReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReplyIndex = position;
                        dialog.setReplyPostCommentListener(new ReplyPostFragmentDialog.ReplyPostCommentListener() {
                            @Override
                            public void commit(String comment, ArrayList<ImageInfoModel> imgs, ProductModel link, PostCommentModel reply) {
                                commitComment(comment, imgs, link, reply);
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

                // Child replies are rebuilt from scratch on every bind: the container is emptied
                // and one inflated view is added per child, numbered from 1. A null child list
                // hides the container.
                if (model.getPostChildComments() == null) {
                    vh.replyListView.setVisibility(View.GONE);
                } else {
                    vh.replyListView.setVisibility(View.VISIBLE);
                    vh.replyListView.removeAllViews();
                    for (int i = 0; i < model.getPostChildComments().size(); i++) {
                        View childView = getLayoutInflater().inflate(R.layout.post_detail_reply_content_view, null);
                        TextView replyName = (TextView) childView.findViewById(R.id.reply_content_user_name);
                        TextView replyPosition = (TextView) childView.findViewById(R.id.reply_content_position);

                        TextView replyContentInfo = (TextView) childView.findViewById(R.id.reply_content_info);
                        replyPosition.setText((i + 1) + "楼");
                        final PostCommentModel childPostComment = model.getPostChildComments().get(i);
                        if (childPostComment.getPostCommentUser() != null) {
                            replyName.setText(childPostComment.getPostCommentUser().getNickName());
                        } else {
                            replyName.setText(R.string.unkown);
                        }
                        // When the child names a commented user, the text is formatted with the
                        // comment_at_user string from the nickname and the words; otherwise the
                        // plain words are shown.
                        if (childPostComment.getPostCommentedUser() != null) {
                            replyContentInfo.setText(getString(R.string.comment_at_user,
                                    childPostComment.getPostCommentedUser().getNickName(),
                                    childPostComment.getPostCommentWord()));
                        } else {
                            replyContentInfo.setText(childPostComment.getPostCommentWord());
                        }

                        childView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap on a child reply still sets mReplyIndex to the parent
                                // row's position, because the new reply is filed under the same
                                // top-level comment, but the child becomes the reply target passed
                                // to commitComment.
                                mReplyIndex = position;
                                dialog.setReplyPostCommentListener(new ReplyPostFragmentDialog.ReplyPostCommentListener() {
                                    @Override
                                    public void commit(String comment, ArrayList<ImageInfoModel> imgs, ProductModel link, PostCommentModel reply) {
                                        commitComment(comment, imgs, link, reply);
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
                        vh.replyListView.addView(childView);
                    }
                }
            } else if (holder instanceof VHHeader) {
                // Keeping the bound header lets the post-refresh response redraw it without
                // rebinding the list.
                initHeader(holder);
                vhHeader = (VHHeader) holder;

            }

        }

        /**
         * Fills the header from mPostInfo and hasVote. It is called both when binding and after a
         * post refresh, so it must work on an already-filled holder.
         */
        public void initHeader(RecyclerView.ViewHolder holder) {
            VHHeader header = (VHHeader) holder;

            if (hasVote) {
                header.tvBtnWord.setText("   您已经投过了");
            }

            String isOne = "";
            // Post type "1" gets the single-choice tag, which is the same case that canSelect
            // limits to one pick; every other type gets the multi-choice tag.
            if ("1".equals(mPostInfo.getPostType())) {
                isOne = "【单选】";
            } else {
                isOne = "【多选】";
            }
            CommonUtils.setPostTag(header.tvTitle, mPostInfo);
            header.tvDesc.setText(isOne + mPostInfo.getPostTitle());
            // Redraws the options grid so that its percentages and checked states match the
            // current mPostInfo.
            adapter.notifyDataSetChanged();
            // Shows the number of users who voted and the total number of votes cast; the two can
            // differ on multi-choice posts, where one user can cast several votes.
            header.tvVoteInfo.setText(String.format("已有%d人投票，共%d票", mPostInfo.getPostPollingUserCount(), mPostInfo.getPostPollingCount()));


            UserModel mUser = mPostInfo.getUserInfo();
            if (mUser != null) {
                header.postUserName.setText(mUser.getNickName());
                String userGrade = getString(R.string.image_user_grade, mUser.getUserPointGrade());
                ((VHHeader) holder).postUserGrade.setImageResource(CommonUtils.getImage(userGrade));
                loadCircleImageView(mUser.getImageIcon(), ((VHHeader) holder).postUserIcon);

                CommonUtils.setBabyInfo(((VHHeader) holder).postUserBady, mUser);
                if (mUser != null && !TextUtils.isEmpty(mUser.getUserCode())) {
                    header.postUserIcon.setTag(mUser.getUserCode());
                }
                // The follow button is hidden for logged-out viewers and on the viewer's own post.
                // Otherwise it carries the author model as its tag for the click handler and shows
                // the unfollow image when isAttention is 1.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    if (!TextUtils.isEmpty(mUser.getUserCode())) {
                        if (mUser.getUserCode().equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                            header.followUser.setVisibility(View.GONE);
                        }

                        else {
                            header.followUser.setTag(mUser);
                            header.followUser.setVisibility(View.VISIBLE);
                            if (mUser.getIsAttention() == 1) {
                                header.followUser.setImageResource(R.mipmap.homepage_content_cancel_follow);
                            } else {
                                header.followUser.setImageResource(R.mipmap.homepage_content_add_follow);
                            }
                        }

                    }
                } else {
                    header.followUser.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Position 0 is the header, and every other position is a comment row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getItemCount() {
            return mData.size() + 1;
        }

        /**
         * Holds the post header views and handles clicks on the author icon, the follow button and
         * the commit-vote button.
         */
        class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView postUserIcon, postUserGrade;
            TextView postUserName, postUserBady;
            ImageView followUser;
            TextView tvTitle;
            TextView tvDesc, tvBarTitle, tvVoteInfo, tvBtnWord;
            GridView voteOptionGridView;

            /**
             * Looks up the header views and wires their clicks. The options grid gets the
             * activity's shared BaseAdapter, so refreshing that adapter updates the grid in place.
             */
            public VHHeader(View itemView) {
                super(itemView);
                voteOptionGridView = (GridView) itemView.findViewById(R.id.gv_vote_option);
                voteOptionGridView.setAdapter(adapter);
                postUserIcon = (ImageView) itemView.findViewById(R.id.post_detail_user_icon);
                postUserIcon.setOnClickListener(this);
                itemView.findViewById(R.id.post_detail_user_baseinfo).setOnClickListener(this);
                postUserName = (TextView) itemView.findViewById(R.id.post_detail_user_name);
                postUserBady = (TextView) itemView.findViewById(R.id.post_detail_baby_info);
                postUserGrade = (ImageView) itemView.findViewById(R.id.post_detail_user_grade);
                followUser = (ImageView) itemView.findViewById(R.id.post_detail_follow_user);
                followUser.setOnClickListener(this);

                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                tvBarTitle = (TextView) itemView.findViewById(R.id.view_top_content);
                tvVoteInfo = (TextView) itemView.findViewById(R.id.tv_vote_info);
                tvBtnWord = (TextView) itemView.findViewById(R.id.tv_btn_word);

                tvTitle.setFocusable(true);
                tvTitle.setFocusableInTouchMode(true);
                tvTitle.requestFocus();

                // The commit view is kept in an activity field so that the option listeners in the
                // grid adapter can change its alpha as picks are added or removed.
                vCommitPostVote = itemView.findViewById(R.id.layout_commit);
                vCommitPostVote.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Opens the author's user page unless the code matches the logged-in user;
                    // logged-out viewers always go to the page.
                    case R.id.post_detail_user_icon:
                        if (v.getTag() != null && v.getTag() instanceof String) {
                            String userCode = (String) v.getTag();
                            if (userCode != null) {
                                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                    if (!userCode.equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                                        GoFunction.goUserCenter(VoteActivity.this, userCode);
                                    }
                                } else {
                                    GoFunction.goUserCenter(VoteActivity.this, userCode);
                                }
                            }
                        }
                        break;
                    case R.id.post_detail_follow_user:
                        if (v.getTag() != null && v.getTag() instanceof UserModel) {
                            UserModel userInfo = (UserModel) v.getTag();
                            if (userInfo != null) {
                                followUser(userInfo);
                            }
                        }
                        break;
                    // A tap with nothing picked is ignored; the other checks happen in
                    // commitPostVote.
                    case R.id.layout_commit:
                        if (!selectOption.isEmpty()) {
                            commitPostVote();
                        }
                        break;
                }
            }
        }

        /**
         * Holds one top-level comment row and keeps its bound model, so that the image click can
         * read all of that comment's images.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView userIcon, userGrade;
            ImageView replyImage;
            ImageView linkImage;
            TextView userName, replyPosition, replyTime, replyInfo, babyInfo;
            TextView linkTitle, linkInfo;
            View replyLink;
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
                    case R.id.post_content_user_icon:
                        if (v.getTag() != null && v.getTag() instanceof String) {
                            String userCode = (String) v.getTag();
                            if (userCode != null) {
                                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                    if (!LocalDataPersistence.getUserID(MamiApplication.getApplication()).equals(userCode)) {
                                        GoFunction.goUserCenter(VoteActivity.this, userCode);
                                    }
                                } else {
                                    GoFunction.goUserCenter(VoteActivity.this, userCode);
                                }
                            }
                        }
                        break;
                    // Collects every image URL of the comment, but only the drawable of the tapped
                    // thumbnail is passed along, and the viewer opens at index 0.
                    case R.id.post_content_image:
                        ArrayList<String> urls = new ArrayList<String>();
                        for (ImageInfoModel m : model.getImageInfos()) {
                            urls.add(m.getImageUrl());
                        }
                        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
                        ImageView iv = (ImageView) v;
                        drawables.add(iv.getDrawable());
                        viewImage(v, R.id.layout_view, urls, 0, drawables);
                        break;
                    // The product model was stored as the view's tag during binding, so a tap
                    // opens that product's detail page.
                    case R.id.post_content_link_area:
                        if (v.getTag() != null && v.getTag() instanceof ProductModel) {
                            ProductModel type = (ProductModel) v.getTag();
                            GoFunction.goProductDetail(VoteActivity.this, type);
                        }
                        break;
                }
            }
        }


    }

    /**
     * Feeds the options GridView from mPostInfo's option list. The count is zero when there are no
     * options, and getItem and getItemId are placeholders that the grid does not need here.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mPostInfo.getPostOptions() != null ? mPostInfo.getPostOptions().size() : 0;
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
            ColorBlockCheckBox convert;
            // A new cell is sized to half of the screen width minus a 45-dp margin, square, and
            // given a random background. A reused cell keeps its earlier color. For example, a
            // 1080 px screen with a 135 px margin gives 945 / 2 = 472 px per side.
            if (convertView == null) {
                convert = new ColorBlockCheckBox(VoteActivity.this);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((screenWidth - DeviceUtils.dip2px(mActivity, 45)) / 2, (screenWidth - DeviceUtils.dip2px(mActivity, 45)) / 2);
                convert.setLayoutParams(layoutParams);
                convert.setBackgroundColor(ColorTrunk.getRandomColor());
            } else {
                convert = (ColorBlockCheckBox) convertView;
            }
            PostOption bean = mPostInfo.getPostOptions().get(position);
            String title = bean.getPostOptionComment();
            String per100;
            // A zero total would divide by zero, so it is shown as "0%".
            if (mPostInfo.getPostPollingCount() == 0) {

                per100 = "0%";
            } else {

                // The share is truncated, not rounded. For example, 3 votes out of 8 gives 300 /
                // 8.0 = 37.5, which becomes "37%".
                per100 = String.format("%d%%", (int) (bean.getPostOptionSumCount() * 100 / (mPostInfo.getPostPollingCount() * 1f)));
            }
            String pollCount = String.format("%d票", bean.getPostOptionSumCount());
            // The checked state comes from the server's isChoose flag or from a pending pick in selectOption.
            convert.setCheckbox(bean.getIsChoose() == 1 || selectOption.contains(bean.getPostOptionCode()));
            convert.setData(title, per100, pollCount);
            convert.setTag(bean.getPostOptionCode());
            // A new listener is set on every bind, so it always acts for the option shown in this
            // cell; the option code is also stored as the cell's tag.
            convert.setCanSelectListener(new ColorBlockCheckBox.CanSelectListener() {
                @Override
                public boolean canSelect() {
                    // Picking is refused once the user has voted, and on a type "1" post once one
                    // option is already picked. The user must cancel the current pick before
                    // choosing another.
                    return !hasVote && !("1".equals(mPostInfo.getPostType()) && (selectOption.size() == 1));
                }

                @Override
                public void onSelect(String code) {
                    // Any pick makes the commit button fully opaque; the first pick after none
                    // returns it from the dimmed state.
                    vCommitPostVote.setAlpha(1);
                    selectOption.add(code);
                }

                @Override
                public void onCancel(String code) {
                    // Removing the last pick dims the commit button to half opacity, matching the
                    // empty-selection check in the header's click handler.
                    selectOption.remove(code);
                    if (selectOption.isEmpty()) {
                        vCommitPostVote.setAlpha(0.5f);
                    }
                }
            });
            return convert;
        }
    };

}
