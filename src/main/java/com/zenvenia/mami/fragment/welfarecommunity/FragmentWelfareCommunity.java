/*
 * Shows the points and sign-in screen as a list: the header holds the user's grade, points, streak
 * and a seven-day sign strip, and each row shows two exchangeable presents. onCreateView builds
 * and wires the views once and keeps mContentView, so later calls only detach and return it; it
 * then requests user info and the present list. Replies arrive in onResponse by request code: user
 * info refills the header through fillData, a sign-in result resets the throttle and asks for user
 * info again, and the present list goes to WelfareAdapter. refleshTime, shared by requestUserInfo
 * and onResponse, allows at most one user-info request per thirty minutes, except right after a
 * successful sign-in.
 */
package com.zenvenia.mami.fragment.welfarecommunity;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.BadgeInterface;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.WebviewActivity;
import com.zenvenia.mami.dataModel.PresentModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.fragment.publish.PublishOrUpdateReduxActivity;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.netimpl.api.QueryPresentsApi;
import com.zenvenia.mami.netimpl.api.UserSignApi;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.GoFunction;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentWelfareCommunity extends BaseFragment implements View.OnClickListener, BadgeInterface {

    private TextView tvGrade;
    private TextView tvPoints;
    private TextView tvNextPoints;
    private TextView tvContinuityDays;
    private SignView signView;
    UserModel loginUser;
    private View btnSign;
    private ListView listView;
    private WelfareAdapter adapter;
    private TextView tvSign;
    private TextView tvFront;
    private TextView tvBack;
    /**
     * Time in ms when user info was last requested; 0 lets the next requestUserInfo call send at
     * once.
     */
    long refleshTime = 0;
    /**
     * Root view kept across view re-creation, so the header, adapter and listeners are built only
     * once per fragment instance.
     */
    private View mContentView;
    private ArrayList<PresentModel> mPresentDatas;

    private TextView tvBadge;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is re-created, the cached root may still sit in its old parent. It must be
        // detached first, because a view that has a parent cannot be added to a new container.
        if(mContentView != null){
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        else {
            mContentView = inflater.inflate(R.layout.fragment_welfare_community, container, false);
            listView = (ListView) mContentView.findViewById(R.id.listview);
            mContentView.findViewById(R.id.mommycircle_strategy).setOnClickListener(this);
            mContentView.findViewById(R.id.mommycircle_message).setOnClickListener(this);
            tvBadge = (TextView)mContentView.findViewById(R.id.tv_badge);
            // The header is inflated without a parent and added with addHeaderView, so it scrolls
            // with the present rows. It is added before setAdapter, which older platform versions
            // require.
            View header = inflater.inflate(R.layout.header_welfare, null, false);
            header.findViewById(R.id.earn_camera_icon).setOnClickListener(this);
            header.findViewById(R.id.earn_topic_icon).setOnClickListener(this);
            header.findViewById(R.id.earn_game_icon).setOnClickListener(this);
            header.findViewById(R.id.welfare_points_detail).setOnClickListener(this);
            header.findViewById(R.id.welfare_exchange_detail).setOnClickListener(this);

            btnSign = header.findViewById(R.id.layout_sign_btn);
            btnSign.setOnClickListener(this);
            tvGrade = (TextView) header.findViewById(R.id.tv_user_grade);
            tvPoints = (TextView) header.findViewById(R.id.tv_points);
            tvNextPoints = (TextView) header.findViewById(R.id.tv_next_points);
            tvContinuityDays = (TextView) header.findViewById(R.id.tv_continuity_days);
            tvFront = (TextView) header.findViewById(R.id.tv_front);
            tvBack = (TextView) header.findViewById(R.id.tv_back);
            signView = (SignView) header.findViewById(R.id.sign_view);
            tvSign = (TextView) header.findViewById(R.id.tv_sign);
            listView.addHeaderView(header);
            adapter = new WelfareAdapter();
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });


            // The cached user is loaded first, so the sign button can check today's status before
            // any reply arrives. User info is fetched only when logged in; the present list is
            // always fetched.
            loginUser = DataCache.getLoginUserModel(getActivity());
            if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                requestUserInfo();
            }
            refresh();
        }
        return mContentView;
    }
    /**
     * Requests the present list under code 12971 with the user token. The reply reaches
     * onResponse, which replaces the adapter's data.
     */
    private void refresh(){
         QueryPresentsApi api = new QueryPresentsApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        request(RequestEntity.get(12971, false, api));
    }
    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after onCreateView has already sent its requests. The
        // thirty-minute check in requestUserInfo stops a second user-info request, but refresh
        // sends the present request again.
        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            requestUserInfo();
            refresh();
        }
    }

    void requestUserInfo() {
        // Sends only when more than 1,800,000 ms (30 min) have passed; with refleshTime at 0 the
        // call always sends. The time is stored when the request is sent, not when the reply
        // arrives.
        if (System.currentTimeMillis() - refleshTime > 30 * 60 * 1000L) {
            GetUserInfoApi api = new GetUserInfoApi();
            api.serial = LocalDataPersistence.getUserToken(getActivity());
            request(RequestEntity.get(12941, false, api));
            refleshTime = System.currentTimeMillis();
        }
    }

    @Override
    public TextView getBadge() {
        return tvBadge;
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        if (status != 1003)
            requestActionsDone |= what;
        switch (what) {
            case 12941:
                // On status 1001 the reply is the user model, which is cached and then drawn. On
                // any other status the reply is shown as a toast, but only if it is a String.
                if (status == 1001) {
                    loginUser = (UserModel) object;
                    DataCache.setLoginUserModel(getActivity(), loginUser);
                    fillData();
                } else {
                    if (object instanceof String)
                        showToast((String) object);
                }
                break;
            case 12943:
                // Clears the busy flag that was set when the sign request was posted, so the
                // button works again whatever the result.
                mIsHttpBusy = false;
                if (status == 1001) {
                    if (object != null && object instanceof String) {
                        FragmentSignSuccessDialog fragment;
                        // On status 1001, a String reply is shown in the sign success dialog.
                        fragment = FragmentSignSuccessDialog.getInstance((String) object);
                        fragment.show(getFragmentManager(),"");
                    }
                    // the points and the strip changed: ask now, whenever the last request was
                    refleshTime = 0;
                    requestUserInfo();
                    if (loginUser != null) {
                        // Marks today as signed locally, so a second tap shows a toast instead of
                        // posting again, even before the fresh user info arrives.
                        loginUser.setIsSignedToday(1);
                    }
                } else {
                    if (object instanceof String)
                        showToast((String) object);
                }

                break;

            case 12971:
                if (status == 1001) {
                    // Only an ArrayList reply is used, and it replaces the adapter's list
                    // (isAppend is false). Any other status or reply type leaves the current list
                    // on screen.
                    if(object != null && object instanceof ArrayList){
                        ArrayList<PresentModel> presentModels =(ArrayList<PresentModel>) object;
                        mPresentDatas = presentModels;
                        adapter.setPresents(mPresentDatas,false);
                    }
                }
        }

    }

    /**
     * Draws the header from loginUser: it counts points and streak up from 0, shows the points
     * still needed for the next grade, places the sign strip and sets the sign button's look.
     * loginUser must be non-null before this is called.
     */
    void fillData() {
        // The grade fills a format string resource to form a drawable name. CommonUtils.getImage
        // turns that name into the icon shown to the right of the grade text.
        String level = getString(R.string.image_user_grade, loginUser.getUserPointGrade());
        tvGrade.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonUtils.getImage(level), 0);

        final float points = loginUser.getPoints();

        // Points are truncated to int for the count-up; for example, 125.7 counts from 0 to 125
        // over 3 s.
        ValueAnimator animPoints = ValueAnimator.ofObject(new IntEvaluator(),0, (int)points);
        animPoints.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvPoints.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animPoints.setInterpolator(new LinearInterpolator());
        animPoints.setDuration(3000L);
        animPoints.start();
        ValueAnimator animSignDays = ValueAnimator.ofObject(new IntEvaluator(),0, loginUser.getSignDays());
        animSignDays.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The branch follows the final streak, not the animated value. A streak of 0 hides
                // the side labels and shows a sign prompt instead of a number; 1 uses the "signed"
                // wording; anything higher uses the "consecutive" wording.
                if (loginUser.getSignDays() == 1) {
                    tvFront.setVisibility(View.VISIBLE);
                    tvBack.setVisibility(View.VISIBLE);
                    tvFront.setText("已签");
                    tvContinuityDays.setText(String.valueOf(animation.getAnimatedValue()));
                } else if (loginUser.getSignDays() == 0) {
                    tvFront.setVisibility(View.GONE);
                    tvBack.setVisibility(View.GONE);
                    tvContinuityDays.setText("签到送积分");
                } else {
                    tvFront.setVisibility(View.VISIBLE);
                    tvBack.setVisibility(View.VISIBLE);
                    tvFront.setText("连续");
                    tvContinuityDays.setText(String.valueOf(animation.getAnimatedValue()));
                }
            }
        });
        animSignDays.setInterpolator(new LinearInterpolator());
        animSignDays.setDuration(1000L);
        animSignDays.start();

        // The pattern "#.#" keeps at most one decimal and drops a trailing zero: 12.0 shows as 12,
        // and 3.25 shows as 3.2 under the default half-even rounding.
        DecimalFormat df=new DecimalFormat("#.#");
        tvNextPoints.setText( "" + df.format(loginUser.getNextGradeShortPoints()));
        // 签到条上今天所在的位置,最多显示7天
        int todayPosition = loginUser.getSignDays();
        // Streak 10 signed today gives 7, so initTodayPosition and moveToPoint get index 6, the
        // last dot. Not signed, it gives 6, so index 5. Streak 0 gives -1: initTodayPosition
        // clamps it to 0 and moveToPoint ignores it.
        if (loginUser.getIsSignedToday() == 1) {
            if (todayPosition > 7) {
                todayPosition = 7;
            }
        } else {
            if (todayPosition > 6) {
                todayPosition = 6;

            }
        }
        signView.initTodayPosition(todayPosition - 1);
        signView.moveToPoint(todayPosition - 1);
        // Once signed today, the button shows smaller two-line text at half opacity; otherwise it
        // shows 26sp text at full opacity.
        if (loginUser.getIsSignedToday() == 1) {
            tvSign.setText("今日\n已签到");
            tvSign.setTextSize(14);
            tvSign.setAlpha(0.5f);
        } else {
            tvSign.setText("签到");
            tvSign.setTextSize(26);
            tvSign.setAlpha(1);
        }
    }

    @Override
    public void onClick(View v) {
        // The token is read once for the branches below that build page addresses with it.
        String serial = LocalDataPersistence.getUserToken(getActivity());
        switch (v.getId()) {
            case R.id.mommycircle_message:{
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    GoFunction.allMessageActivity(getActivity());
                }else {
                    GoFunction.getLogin(getActivity());
                }
            }
                break;
            case R.id.mommycircle_strategy:
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("ARG_URL", "http://portal.example/shop/pointRule");
                startActivity(intent);
                break;
            case R.id.layout_sign_btn:
                // mIsHttpBusy blocks a second sign post while one is in flight; onResponse clears
                // it for request 12943. A user already known to have signed today gets a toast
                // instead. If loginUser is null, the request is still posted.
                if (!mIsHttpBusy) {
                    if (loginUser != null) {
                        if (loginUser.getIsSignedToday() == 1) {
                            showToast(R.string.tip_signed_today);
                            return;
                        }
                    }
                    UserSignApi api = new UserSignApi();
                    api.serial = LocalDataPersistence.getUserToken(getActivity());
                    request(RequestEntity.post(12943, false, api));
                    mIsHttpBusy = true;
                }
                break;
            case R.id.earn_camera_icon:
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    Intent publishIntent = new Intent(getActivity(), PublishOrUpdateReduxActivity.class);
                    startActivity(publishIntent);
                }else {
                    GoFunction.getLogin(getActivity());
                }
                break;
            case R.id.earn_topic_icon:
                // The host activity must be MainActivity for this cast; the tap switches its tab
                // host to tab 1.
                if (getActivity() != null) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.mTabHost.setCurrentTab(1);
                }
                break;
            case R.id.earn_game_icon:
                GoFunction.webViewActivity(getActivity(), "http://portal.example/game/play?serial=" + serial,"小游戏拼手气");
                break;
            case R.id.welfare_points_detail:
                // The points detail and exchange record pages both pass the user token as the
                // serial query parameter.
                String hostName = "http://203.0.113.10";
                String url = hostName + String.format("/cmsweb/shop/pointDetail?serial=%s", serial);
                GoFunction.webViewActivity(getActivity(), url,"积分明细");
                break;
            case R.id.welfare_exchange_detail:
                String exchange_url = "http://203.0.113.10" + String.format("/cmsweb/shop/record?serial=%s", serial);
                GoFunction.webViewActivity(getActivity(),exchange_url,"兑换记录");
                break;
            default:
                break;

        }

    }

    /**
     * Interpolates linearly between two Integers and truncates toward zero: from 0 to 125 at
     * fraction 0.5 it gives 62.
     */
    public class IntEvaluator implements TypeEvaluator<Integer> {

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startInt = (int) startValue;
            return (int) (startInt + fraction * (endValue - startInt));
        }
    }
    /**
     * Lays out presents two per row: row n shows presents 2n and 2n+1. getItem is indexed by
     * present, not by row.
     */
    public class WelfareAdapter extends BaseAdapter {

        class ViewHolder {
            ViewItem[] contentView;
        }

        class ViewItem {
            TextView presentName;
            TextView presentDesc;
            TextView presentPoint;
            ImageView presentImage;
            View presentView;
        }


        private ArrayList<PresentModel> presentDatas;

        /**
         * When isAppend is true and a list is already held, the new items are added into that same
         * list object, which the caller passed in earlier. Otherwise the given list is stored by
         * reference.
         */
        public void setPresents(ArrayList<PresentModel> datas, boolean isAppend) {
            if (presentDatas != null && isAppend) {
                presentDatas.addAll(datas);
            }else {
                presentDatas = datas;
            }
            notifyDataSetChanged();
        }

        // 每行显示两个礼品
        @Override
        public int getCount() {
            int count = 0;
            if (presentDatas == null)
                return count;
            int size = presentDatas.size();
            // Rounds up, so 5 presents make 3 rows and the last row has one empty slot.
            count = size % 2 == 0 ? size / 2 : size / 2 + 1;
            return count;
        }

        @Override
        public PresentModel getItem(int position) {
            PresentModel presentModel = null;
            // An out-of-range or negative index returns null; getView uses that to hide the second
            // slot of an odd last row.
            if (presentDatas != null && position >= 0 && position < presentDatas.size())
                presentModel = presentDatas.get(position);
            return presentModel;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View convert;
            // A new row inflates the two-slot layout and stores both slots' child views in a
            // ViewHolder tag. A recycled row reads that tag back instead of looking the views up
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.contentView = new ViewItem[2];
                holder.contentView[0] = new ViewItem();
                holder.contentView[1] = new ViewItem();
                convert = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_welfare_content_view, null);
                holder.contentView[0].presentView = convert.findViewById(R.id.welfare_content_item1);
                holder.contentView[1].presentView = convert.findViewById(R.id.welfare_content_item2);
                for (int i = 0; i < holder.contentView.length; i++) {
                    View currentView = holder.contentView[i].presentView;
                    holder.contentView[i].presentName = (TextView) currentView.findViewById(R.id.present_name);
                    holder.contentView[i].presentDesc = (TextView) currentView.findViewById(R.id.present_desc);
                    holder.contentView[i].presentPoint = (TextView) currentView.findViewById(R.id.present_exchange_point);
                    holder.contentView[i].presentImage = (ImageView) currentView.findViewById(R.id.present_image);
                }
                convert.setTag(holder);
            } else {
                convert = convertView;
                holder = (ViewHolder) convert.getTag();
            }
            // For example, row 2 binds presents 4 and 5.
            int pos = position * 2;
            for (int i = 0; i < holder.contentView.length; i++) {
                final PresentModel presentInfo = getItem(pos + i);
                ViewItem item = holder.contentView[i];
                if (presentInfo != null) {
                    item.presentView.setVisibility(View.VISIBLE);
                    // The listener is set again on each bind, so a recycled slot opens its current
                    // present. A tap does nothing when the user is logged out.
                    item.presentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LocalDataPersistence.hasUserLogin(getActivity())) {
                                String serial = LocalDataPersistence.getUserToken(getActivity());
                                GoFunction.jumpBannerUrl(getActivity(), "pointProduct", "http://203.0.113.10" + String.format("/cmsweb/shop/detail?presentCode=%s&serial=%s", presentInfo.getPresentCode(), serial), presentInfo.getPresentName(),presentInfo.getPresentCode());
                            }
                        }
                    });
                    // The slot title is the sponsor's name and the subtitle is the present name,
                    // so getSponsor must return a non-null value here.
                    item.presentName.setText(presentInfo.getSponsor().getSponsorName());
                    item.presentDesc.setText(presentInfo.getPresentName());
                    DecimalFormat df=new DecimalFormat("#.#");
                    // The exchange points are parsed with Double.valueOf and shown with at most
                    // one decimal.
                    item.presentPoint.setText(String.valueOf(df.format(Double.valueOf(presentInfo.getExchangepoints()))));
                    loadNormalImageView(presentInfo.getPresentImageUrl(), item.presentImage);
                } else {
                    // The slot is hidden, not just left unfilled, so a recycled row never shows an
                    // old present in an empty slot.
                    item.presentView.setVisibility(View.GONE);
                }
            }
            return convert;
        }
    }
}
