/*
 * Lists business records of type "evaluation" for a user: the stored user when checkType is 1, or
 * the user in EXTRA_USERCODE otherwise. The list sits in a RecyclerView with pull-to-refresh.
 * refresh sends a QueryBusinessList request tagged 12957 and sets REQUEST_TYPE. onResponse reads
 * REQUEST_TYPE to either replace the adapter's list or append to it. Scrolling to the fully
 * visible last item triggers a load-more that uses the last record's business code as lastCode. A
 * 20-second mRefreshDone fallback stops the spinner if the replies never complete. Tapping a row
 * opens CheckEvaluationActivity with that record.
 */
package com.zenvenia.mami.personal;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.EvaluationDetailModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryBusinessList;
import com.zenvenia.mami.trade.CheckEvaluationActivity;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;

public class PersonalEvaluationsActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * EXTRA_USERCODE is required; onCreate finishes at once without it. EXTRA_USERNAME is read
     * only when viewing another user, and is used for the title.
     */
    public static String EXTRA_USERCODE = "EXTRA_USERCODE";
    public static String EXTRA_USERNAME = "EXTRA_USERNAME";
    private String userCode;
    private String extraUserName;

    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity.
     * refresh and onResponse schedule and cancel mRefreshDone through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Only one mode is held at a time, so each reply is treated as replace or append according to
     * the most recent refresh call.
     */
    private int REQUEST_TYPE = 0;//0->refresh, 1->loadMore
    private LinearLayoutManager layoutManager;

    private TextView title;
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private RecyclerView mRecyclerView;

    private PersonalEvaluationAdapter mAdapter;
    /**
     * On a first-page load this is the same list object the adapter holds, so the adapter's
     * appends also grow it. refresh reads the last element of it as the load-more cursor.
     */
    private ArrayList<BussinessRecordModel> mBussinessRecordData;

    /**
     * 1 means the stored user's own evaluations; 0 means another user's, which also adds userCode
     * to each request.
     */
    private int checkType;

    /**
     * Posted 20000 ms after each refresh as a fallback, so the spinner stops even if the replies
     * never all arrive.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    /**
     * Clears the pending fallback as well as the spinner, so a stale mRefreshDone cannot fire
     * later. requestActions is left unchanged.
     */
    @Override
    protected void stopRequest() {
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_evaluations);
        // The processing dialog is closed on the first reply in onResponse.
        showProcessingDialog();
        userCode = getIntent().getStringExtra(EXTRA_USERCODE);
        if (userCode==null){
            finish();
            return;
        }
        //1检查自己，0检查对方
        if (userCode.equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
            checkType = 1;
        } else {
            checkType = 0;
            extraUserName = getIntent().getStringExtra(EXTRA_USERNAME);
        }
        initView();
        // The first load uses refresh mode and passes isNeedGetLocalData as false.
        refresh(false, false);
    }

    private void initView() {
        findViewById(R.id.view_top_return).setOnClickListener(this);
        title = (TextView)findViewById(R.id.view_top_content);
        if (checkType == 1) {
            // For the own view, the title is formatted with the first-person character instead of
            // a user name.
            title.setText(getString(R.string.title_personal_evaluations,"我"));
        } else {
            title.setText(getString(R.string.title_personal_evaluations, extraUserName));
        }

        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        // With a spacing of 40 px, the spinner starts at -80 px and ends at 40 px.
        mSwipeRefreshWidget.setProgressViewOffset(false, -homepage_refresh_spacing * 2, homepage_refresh_spacing);

        mRecyclerView = (RecyclerView) findViewById(R.id.personal_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.personal_evaluation_content_spacing);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mAdapter = new PersonalEvaluationAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(onScrollListener);
    }

    /**
     * Keeps the first and last visible positions from the previous scroll callback, so it can tell
     * in which direction the edges moved.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // This is the index of the last item, not the count. With 10 items it is 9.
            int itemCount = layoutManager.getItemCount() - 1;
            // While a request is pending, scrolling off the top (first visible goes from 0 to 1)
            // or off the bottom (last visible goes from 9 to 8 with 10 items) stops the spinner
            // early through stopRequest.
            if (requestActions > 0) {
                if ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0) || (currentLastVisibleItemPosition == itemCount && lastVisibleItemPosition == (itemCount - 1))) {
                    Debug.d("gwtest", "stop pull refresh");
                    stopRequest();
                }
            }

            //If the last item is fully visible, that is, one slide to the end, then pull to load more
            if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount) {
                if (requestActions == 0) {
                    refresh(true, false);
                }
            }
            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };


    /**
     * Builds and sends one evaluation query; loadMore chooses between appending a page and
     * reloading from the start.
     */
    private void refresh(boolean loadMore, boolean isNeedGetLocalData) {
        QueryBusinessList api = new QueryBusinessList();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        api.type = "evaluation";
        if (checkType == 0) {
            // For the own view no userCode is sent, and the request relies only on the token in
            // serial.
            api.userCode = userCode;
        }

        if (loadMore) {
            // The business code of the last loaded record is the paging cursor. If nothing is
            // loaded yet, lastCode stays unset.
            if (mBussinessRecordData != null && mBussinessRecordData.size() != 0) {
                int max = mBussinessRecordData.size() - 1;
                api.lastCode = mBussinessRecordData.get(max).getBussinessCode();
            }
            REQUEST_TYPE = 1;
        } else {
            REQUEST_TYPE = 0;
        }

        // requestActions stores whatever request() returns, and onResponse compares
        // requestActionsDone against it. The fallback is removed before posting, so only one
        // mRefreshDone is ever pending.
        requestActions = request(RequestEntity.get(12957, isNeedGetLocalData, api));
        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // Every reply closes the processing dialog, whatever its code or status.
        closeProcessingDialog();
        // Statuses 1001 and 1003 both deliver data, but only a non-1003 status marks the request
        // as finished.
        if (status != 1003) {
            requestActionsDone |= what;
        }
        switch (what) {
            case 12957:
                switch (status) {
                    case 1003:
                    case 1001:
                        if (object != null && object instanceof ArrayList) {
                            ArrayList<BussinessRecordModel> bussinessRecordModels = (ArrayList<BussinessRecordModel>) object;
                            if (REQUEST_TYPE == 0) {
                                // An empty first page shows the empty layout and stops the
                                // spinner. The early return skips the counter reset at the end, so
                                // requestActions and the pending fallback stay as they are.
                                if (bussinessRecordModels != null && bussinessRecordModels.size() == 0) {
                                    showEmptyLayout();
                                    mSwipeRefreshWidget.setRefreshing(false);
                                    return;
                                }

                                // The same list object goes into the field and the adapter, which
                                // keeps the load-more cursor in step with what is displayed.
                                mBussinessRecordData = bussinessRecordModels;
                                mAdapter.setEvaluation(bussinessRecordModels, false);
                            } else {
                                // the adapter shares this list and appends to it
                                if (mBussinessRecordData == null) {
                                    // If nothing was loaded before, the field adopts the new list.
                                    // The adapter, which also has no list yet, stores the same
                                    // object.
                                    mBussinessRecordData = bussinessRecordModels;
                                }
                                mAdapter.setEvaluation(bussinessRecordModels, true);
                            }
                        } else {
                            // A reply that is not a list means nothing on a first load, shown as
                            // the empty layout, and no further pages when loading more, shown as a
                            // toast.
                            if (REQUEST_TYPE == 0) {
                                showEmptyLayout();
                            } else {
                                showToast(R.string.homepage_data_no_more);
                            }
                        }
                        break;
                    case 1002:
                        // Status 1002 carries a message string, which is shown as a toast.
                        if (object != null && object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                    default:
                        break;
                }// end of switch
                break;
            default:
               break;
        }// end of switch

        // When every requested code has reported, the counters are reset, the fallback is
        // cancelled and the spinner is stopped.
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
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A swipe always reloads from the first page without a cursor.
        refresh(false, false);
    }

    /**
     * Adds a bottom gap of the given pixel size under every row, including the last.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    /**
     * Holds the displayed records. setEvaluation either replaces the list or appends to it, and
     * each row binds product, buyer and evaluation details.
     */
    public class PersonalEvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 0x1;

        private ArrayList<BussinessRecordModel> bussinessRecordData;

        /**
         * Appending works only once a list exists. The first call with isAppend set just stores
         * the given list, which then becomes shared with the caller.
         */
        public void setEvaluation(ArrayList<BussinessRecordModel> data, boolean isAppend) {
            if (bussinessRecordData != null && isAppend) {
                bussinessRecordData.addAll(data);
            } else {
                bussinessRecordData = data;
            }
            // notifyDataSetChanged rebinds every row, whether the list was replaced or appended
            // to.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // getItemViewType always returns TYPE_ITEM, so the exception below is reached only if
            // that method changes.
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.personal_evaluation_content_view, viewGroup, false);
                return new VHItem(view);
            }

            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Each part (product, buyer, evaluation) is bound only when present. Views are
            // recycled, so an absent part keeps what the reused view showed before.
            if (viewHolder instanceof VHItem) {
                BussinessRecordModel bussinessRecord = getItem(position);
                if (bussinessRecord != null) {
                    ProductModel productModel = bussinessRecord.getProductInfo();
                    if (productModel != null) {
                        // Only the first image of the product is shown, and only when the list has
                        // at least one entry.
                        if (productModel.getImageInfos()!=null && productModel.getImageInfos().size()>0){
                            loadLittleImageView(productModel.getImageInfos().get(0).getImageUrl(),((VHItem) viewHolder).productImage);
                        }
                        ((VHItem) viewHolder).productTitle.setText(productModel.getProductName());
                        ((VHItem) viewHolder).productPrice.setText("" + productModel.getCurrentPrice());
                    }
                    UserModel userModel = bussinessRecord.getBuyerUser();
                    if (userModel != null) {
                        loadCircleImageView(userModel.getImageIcon(), ((VHItem) viewHolder).userIcon);
                        ((VHItem) viewHolder).userName.setText(userModel.getNickName());
                        // The user's grade is formatted into a resource string, and
                        // CommonUtils.getImage turns it into the drawable id for the grade icon.
                        String level = getString(R.string.image_user_grade, userModel.getUserPointGrade());
                        ((VHItem) viewHolder).userGrade.setImageResource(CommonUtils.getImage(level));
                    }
                    EvaluationDetailModel evaluationDetail = bussinessRecord.getEvaluation();
                    if (evaluationDetail != null) {
                        ((VHItem) viewHolder).evaluationBar.setRating(evaluationDetail.getEvaluateGrade());
                        ((VHItem) viewHolder).evaluationComment.setText(evaluationDetail.getEvaluateCommets());
                    }
                } else {
                    ((VHItem) viewHolder).contentView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // An unset list counts as zero rows rather than failing.
            return bussinessRecordData == null ? 0 : bussinessRecordData.size();
        }

        private BussinessRecordModel getItem(int position) {
            // Out-of-range positions return null instead of throwing. For example, NO_POSITION
            // (-1) from getChildPosition gives null.
            return bussinessRecordData != null && position >= 0 && position < bussinessRecordData.size() ? bussinessRecordData.get(position) : null;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView productImage;
            TextView productTitle;
            TextView productPrice;
            RatingBar evaluationBar;
            ImageView userIcon;
            TextView userName;
            ImageView userGrade;
            TextView evaluationComment;
            View contentView;

            public VHItem(View itemView) {
                super(itemView);
                productImage = (ImageView) itemView.findViewById(R.id.evaluation_content_image);
                productTitle = (TextView) itemView.findViewById(R.id.evaluation_content_title);
                productPrice = (TextView) itemView.findViewById(R.id.evaluation_content_price);
                evaluationBar = (RatingBar) itemView.findViewById(R.id.evaluation_content_rating_bar);
                userIcon = (ImageView) itemView.findViewById(R.id.evaluation_content_user_icon);
                userName = (TextView) itemView.findViewById(R.id.evaluation_content_user_name);
                userGrade = (ImageView) itemView.findViewById(R.id.evaluation_content_user_grade);
                evaluationComment = (TextView) itemView.findViewById(R.id.evaluation_content_info);
                contentView = itemView.findViewById(R.id.layout_evaluation);
                // Clicks are taken on the whole row view, which is what getChildPosition needs to
                // find its position.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        // Taps are ignored while BaseUIOption.isProcessing() returns true.
                        if (BaseUIOption.isProcessing()) {
                            return;
                        }

                        if (mRecyclerView == null || mAdapter == null) {
                            return;
                        }
                        // The position is read at click time rather than bind time, so it matches
                        // the current list after appends.
                        int position = mRecyclerView.getChildPosition(v);
                        BussinessRecordModel bussinessRecordModel = mAdapter.getItem(position);
                        if (bussinessRecordModel != null) {
                            Intent intent = new Intent(PersonalEvaluationsActivity.this, CheckEvaluationActivity.class);
                            intent.putExtra("check_evaluation", bussinessRecordModel);
                            startActivity(intent);
                        }
                        break;
                }
            }
        }
    }
}
