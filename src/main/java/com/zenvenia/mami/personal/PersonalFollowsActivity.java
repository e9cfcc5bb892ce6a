/*
 * Shows a paged list of users, either the follows or the fans of a user, and lets the viewer
 * follow or unfollow each one. The list is fetched with request id 12967, and follow toggles are
 * sent with id 12966, both through BaseActivity's request and onResponse cycle. refresh stores
 * what request returns in requestActions, clears requestActionsDone and arms a 20-second fallback
 * (mRefreshDone) that stops the spinner. onResponse ORs each finished id into requestActionsDone
 * and stops the spinner once it equals requestActions. The scroll listener asks for the next page
 * only when requestActions has been cleared, so pages are not requested twice.
 */
package com.zenvenia.mami.personal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetFriendListApi;
import com.zenvenia.mami.netimpl.api.SetAttentionApi;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 个人中心 模块化 ... 粉丝、关注页面
 */
public class PersonalFollowsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Key for the user whose list is shown; comparing it with the logged-in user's ID sets
     * checkType.
     */
    public static String EXTRA_USERCODE = "EXTRA_USERCODE";
    /**
     * Key for the list kind: "myFollows" or "myFans" picks the title, and the raw value is sent as
     * the request type.
     */
    public static String EXTRA_TYPE = "EXTRA_TYPE";

    private Handler mHandler = new Handler();
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    /**
     * Read in onResponse to decide between replacing the list (0) and appending to it (1); each
     * refresh call sets it.
     */
    private int REQUEST_TYPE = 0; // 刷新方式 刷新:0 加载更多:1

    private String userCode;
    private String followType;
    /**
     * 1 when the page belongs to the logged-in user; then refresh leaves userCode out of the
     * request. 0 means another user's page.
     */
    private int checkType;

    private LinearLayoutManager layoutManager;
    private TextView title;

    private RecyclerView mRecyclerView;
    private PersonalFollowsAdapter mAdapter;

    /**
     * Cancels the 20-second fallback and hides the spinner at once; the scroll listener calls this
     * when the user scrolls away from an edge while a request is pending.
     */
    @Override
    protected void stopRequest() {
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_follows);

        // The dialog is closed by the first onResponse call, whatever its id or status.
        showProcessingDialog();

        // Registration is undone in onDestroy, which also runs after the early finish below.
        EventBus.getDefault().register(this);

        userCode = getIntent().getStringExtra(EXTRA_USERCODE);
        followType = getIntent().getStringExtra(EXTRA_TYPE);

        // Only when both extras are missing does the page close; with just one present it carries
        // on, and a missing type sends a null type.
        if(userCode == null && followType == null) {
            finish();
            return;
        }

        // A null userCode, or one that differs from the stored user ID, counts as another user's
        // page.
        if(userCode != null && userCode.equals(LocalDataPersistence.getUserID(MamiApplication.getApplication())))
            checkType = 1;   // 个人中心判断
        else
            checkType = 0;   // 他人中心判断

        initView();

        // The first page is loaded without asking for local data, and REQUEST_TYPE 0 makes the
        // result replace the list.
        refresh(false, false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.view_top_return).setOnClickListener(this);
        title = (TextView) findViewById(R.id.view_top_content);
        // Any other type value leaves the title text as the layout defines it.
        if("myFollows".equals(followType)) {
            title.setText(R.string.title_follows);
        }
        else if("myFans".equals(followType)) {
            title.setText(R.string.title_fans);
        }

        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

        int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        // The spinner moves from twice the spacing above the top to one spacing below it; with a
        // spacing of 40px that is from -80 to 40.
        mSwipeRefreshWidget.setProgressViewOffset(false, -homepage_refresh_spacing * 2, homepage_refresh_spacing);

        mRecyclerView = (RecyclerView) findViewById(R.id.personal_recyclerView);
        layoutManager = new LinearLayoutManager(PersonalFollowsActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PersonalFollowsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(onScrollListener);
    }

    /**
     * Builds the list request. On load-more, the code of the last loaded user is sent as lastCode
     * so the next page starts after it. With an empty list no lastCode is set, yet the result is
     * still appended.
     */
    private void refresh(boolean loadMore, boolean isNeedGetLocalData) {
        GetFriendListApi api = new GetFriendListApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        if (checkType == 0) {   // 访问他人
            api.userCode = userCode;
        }
        api.type = followType;
        if (loadMore) {
            if (mAdapter.userDatas != null && mAdapter.userDatas.size() != 0) {
                int end = (int) (mAdapter.userDatas.size() - 1);
                api.lastCode = mAdapter.userDatas.get(end).getUserCode();
            }
            REQUEST_TYPE = 1;
        } else {
            REQUEST_TYPE = 0;
        }
        // isNeedGetLocalData is passed through to RequestEntity.get; every call in this class
        // passes false.
        requestActions = request(RequestEntity.get(12967, isNeedGetLocalData, api));
        // The done mask is cleared so that only responses to this request can complete it.
        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        // If the matching response never completes the mask, the spinner is still stopped after 20
        // seconds; any earlier timer is removed first so only one is pending.
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    /**
     * 处理网络请求返回的Response
     *
     * @param what     通过上传时传入的id查询回调
     * @param status   回调返回的状态
     * @param response 回调数据
     */
    @Override
    protected void onResponse(int what, int status, Object response) {

        closeProcessingDialog();

        // A 1003 response still fills the list below but does not count toward completion, so the
        // spinner keeps running until a later response or the fallback timer.
        if(status != 1003){
            // 除1003外的回调都计入请求完成状态
            requestActionsDone |= what;
        }

        switch (what) {
            case 12967:
                switch (status) {
                    case 1001:   // 成功
                    case 1003:
                        if (response != null && response instanceof ArrayList) {
                            ArrayList<UserModel> userModels = (ArrayList<UserModel>) response;
                            if (REQUEST_TYPE == 0) {
                                // An empty first page shows the empty layout and stops the spinner
                                // directly, then returns.
                                if(userModels != null && userModels.size() == 0){
                                    showEmptyLayout();
                                    mSwipeRefreshWidget.setRefreshing(false);
                                    return;
                                }
                                // Refresh replaces the adapter's list with the response list
                                // itself; load-more appends it.
                                mAdapter.setUsers(userModels, false);
                            }
                            /* LoadMore */
                            else {
                                mAdapter.setUsers(userModels, true);
                            }
                        } else {
                            // A missing or non-list response means no data on refresh and no more
                            // pages on load-more.
                            if (REQUEST_TYPE == 0) {
                                showEmptyLayout();
                            }else{
                                showToast(R.string.homepage_data_no_more);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 12966:
                switch (status) {
                    // The updated user replaces the matching row, and the event is also received
                    // by this activity's onEvent, which then reloads the whole list.
                    case 1001:   //成功 接受者的userCode
                        if (response != null && response instanceof UserModel) {
                            UserModel userModel = (UserModel) response;
                            if(mAdapter != null) mAdapter.setUserInfo(userModel);    //更新视图
                            UpdateFollowStateEvent event = new UpdateFollowStateEvent();
                            event.userModel = userModel;
                            EventBus.getDefault().post(event);
                        }
                        break;
                    case 1002:     //失败
                        if (response instanceof String)
                            showToast((String) response);
                        break;
                    default:
                        break;
                }
                // The busy flag is cleared for every status, so a failed toggle still allows
                // another click.
                mIsBusyNow = false;
                break;
        }

        if(requestActionsDone == requestActions){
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
     * At most one follow request runs at a time. The toast is chosen from the current state before
     * sending: isAttention 1 shows the unfollow text. The request carries only the user code, the
     * same for both cases.
     */
    public void followUser(UserModel userInfo) {
        if (mIsBusyNow) {
            showToast(R.string.http_busy_now);
        } else {
            SetAttentionApi api = new SetAttentionApi();
            api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            api.userCode = userInfo.getUserCode();
            if (userInfo.getIsAttention() == 1)
                showToast(R.string.cancel_follow);
            else
                showToast(R.string.follow_success);
            request(RequestEntity.post(12966, false, api));
            mIsBusyNow = true;
        }
    }

    /**
     * Any UpdateFollowStateEvent, including the one this activity posts after a toggle, reloads
     * the first page.
     */
    public void onEvent(UpdateFollowStateEvent event) {
        if (event != null) {
            refresh(false, false);
        }
    }

    /**
     * Fallback posted by refresh; it only hides the spinner and leaves requestActions as it is.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    /**
     * Keeps the first and last visible positions from the previous callback so it can detect the
     * moment an edge row leaves the screen.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int lastItemCount = layoutManager.getItemCount() - 1;
            // With a request pending, the refresh stops when the first visible row moves from 0 to
            // 1, or when the last visible row moves from the last item to the one above it. For
            // example, with 10 items, lastItemCount is 9, and a change from 9 to 8 triggers it.
            if (requestActions > 0 && ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0)
                    || (currentLastVisibleItemPosition == lastItemCount && lastVisibleItemPosition == lastItemCount - 1))) {
                Debug.d("gwtest", "stop pull refresh");
                stopRequest();
            }

            //load more
            if (layoutManager.findLastCompletelyVisibleItemPosition() == lastItemCount
                    && requestActions == 0) {
                refresh(true, false);
            }

            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };

    /**
     * 关注/粉丝列表Adapter，只用于展示
     */
    public class PersonalFollowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The only view type; onCreateViewHolder throws for anything else.
         */
        private static final int TYPE_ITEM = 1;    // 正常元素

        /**
         * Public so refresh can read the last user's code as the paging cursor.
         */
        public ArrayList<UserModel> userDatas;

        /**
         * Without append, or when nothing is loaded yet, the given list becomes the data as is;
         * otherwise it is added to the end. The whole list is then redrawn.
         */
        public void setUsers(ArrayList<UserModel> data, boolean isAppend) {
            if (userDatas == null || !isAppend)
                userDatas = data;
            else
                userDatas.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Finds the first row whose userCode equals the updated user's code, swaps it in and
         * redraws only that row; if no row matches, nothing changes.
         */
        public void setUserInfo(UserModel userModel){
            if(userDatas == null || userModel == null) return;
            for(int i=0; i<userDatas.size(); i++){
                UserModel user = userDatas.get(i);
                if(userModel.getUserCode().equals(user.getUserCode())){
                    userDatas.set(i, userModel);
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.personal_common_user_item, viewGroup, false);
                return new VHItem(view);
            } else {
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }

        }

        /**
         * 绑定消息和视图
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof VHItem) {
                UserModel userInfo = getItem(position);

                // getItem returns null for an index outside the list; positions from the
                // RecyclerView lie within it.
                loadCircleImageView(userInfo.getImageIcon(), ((VHItem) viewHolder).userIcon);
                ((VHItem) viewHolder).userName.setText(userInfo.getNickName());

                // The grade is formatted into a resource string, and CommonUtils.getImage turns
                // that string into the image shown.
                String level = getString(R.string.image_user_grade, userInfo.getUserPointGrade());
                ((VHItem) viewHolder).userGrade.setImageResource(CommonUtils.getImage(level));
                // Baby info is shown only when both the name and the birthday are set; otherwise a
                // single space is shown in the row.
                if(userInfo.getBabyName()!=null && userInfo.getBabyBirthday() != null){
                    ((VHItem) viewHolder).babyInfo.setText(userInfo.getBabyName() + " " + userInfo.getBabyAgeStr());
                }else{
                    ((VHItem) viewHolder).babyInfo.setText(" ");
                }
                ((VHItem) viewHolder).followInfo.setText(getString(R.string.label_follow_count, userInfo.getAttentionNum()) + " " + getString(R.string.label_fans_count, userInfo.getAttentionedNum()));

                // The logged-in user's own row has no follow button. Other rows keep their
                // UserModel in the button's tag for the click handler.
                if(userInfo.getUserCode().equals(LocalDataPersistence.getUserID(MamiApplication.getApplication())))
                    ((VHItem) viewHolder).followUser.setVisibility(View.GONE);
                else{
                    ((VHItem) viewHolder).followUser.setTag(userInfo);
                    ((VHItem) viewHolder).followUser.setVisibility(View.VISIBLE);
                    // isAttention 1 means already followed, so the cancel icon is shown; any other
                    // value shows the add icon.
                    if (userInfo.getIsAttention() == 1)
                        ((VHItem) viewHolder).followUser.setImageResource(R.mipmap.homepage_content_cancel_follow);  // 取消关注
                    else {
                        ((VHItem) viewHolder).followUser.setImageResource(R.mipmap.homepage_content_add_follow);    // 添加关注
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return userDatas == null ? 0 : userDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        /**
         * Returns null for an empty list or an index out of range, so the row click handler can
         * pass a position of -1 without a crash.
         */
        private UserModel getItem(int pos) {
            return userDatas == null || pos < 0 || pos >= userDatas.size() ? null : userDatas.get(pos);
        }

        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView userIcon;
            TextView userName;
            ImageView userGrade;
            TextView babyInfo;
            TextView followInfo;
            ImageView followUser;

            public VHItem(View itemView) {
                super(itemView);
                userIcon = (ImageView) itemView.findViewById(R.id.common_content_user_icon);
                userName = (TextView) itemView.findViewById(R.id.common_content_user_name);
                userGrade = (ImageView) itemView.findViewById(R.id.common_content_user_grade);
                babyInfo = (TextView) itemView.findViewById(R.id.common_content_baby_info);
                followInfo = (TextView) itemView.findViewById(R.id.common_content_follow_info);
                followUser = (ImageView) itemView.findViewById(R.id.common_content_follow_user);

                // The button and the whole row share one listener; onClick tells them apart by
                // view id.
                followUser.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.common_content_follow_user:
                        // The tag is the UserModel set in onBindViewHolder; the button is hidden
                        // on the user's own row.
                        if (v.getTag() != null && v.getTag() instanceof UserModel) {
                            UserModel userModel1 = (UserModel) v.getTag();
                            if (userModel1 != null) {
                                followUser(userModel1);
                            }
                        }
                        break;
                    default:
                        if(mRecyclerView != null && mAdapter != null){
                            // Any click outside the follow button opens that user's center, using
                            // the row's adapter position.
                            int position = mRecyclerView.getChildPosition(v);
                            UserModel userInfo = mAdapter.getItem(position);
                            if(userInfo != null && !TextUtils.isEmpty(userInfo.getUserCode())){
                                GoFunction.goUserCenter(PersonalFollowsActivity.this, userInfo.getUserCode());
                            }
                        }
                        break;
                }
            }
        }
    }
}
