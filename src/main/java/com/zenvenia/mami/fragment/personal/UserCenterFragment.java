/*
 * Shows the signed-in user's profile, balances, points and trade counters, and routes taps to the
 * matching detail screens. Data comes from two sources: refresh(true) fills the views from the
 * local database row, while refresh(false) sends a user-info request whose response in onResponse
 * fills the views, writes the row back to the database and updates the chat nickname.
 * Pull-to-refresh uses a bitmask of finished request ids, checked against the value request()
 * returned, to decide when to hide the spinner, with a 20-second timeout as a fallback. EventBus
 * callbacks trigger a network refresh or redraw the unread badges.
 */
package com.zenvenia.mami.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.WebviewActivity;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.NeedRefreshEvent;
import com.zenvenia.mami.events.UnReadEvent;
import com.zenvenia.mami.events.UserInfoUpdateEvent;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.UserInfoApi;
import com.zenvenia.mami.personal.AccountDetailActivity;
import com.zenvenia.mami.personal.IntegralDetailActivity;
import com.zenvenia.mami.personal.PersonalAccountActivity;
import com.zenvenia.mami.personal.PersonalAcquaintanceActivity;
import com.zenvenia.mami.personal.PersonalModifyInfo;
import com.zenvenia.mami.personal.PersonalSetting;
import com.zenvenia.mami.push.UnRead;
import com.zenvenia.mami.trade.TradeActivity;
import com.zenvenia.mami.utils.AccountUtils;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    TextView sellOutCount, buyCount, publishCount, collectCount, acquaintanceCount;
    View nick_sign_layout;
    TextView nickName, userSign, userScore, userBalance, userFreeze;
    ImageView userIcon;
    View mContentView;
    UserBean userBean = null;

    NeedRefreshEvent event = null;

    private Handler mHandler = new Handler();

    /**
     * Clears the done mask after the request is sent, so completion is measured from zero for this
     * pull. It also re-arms the timeout, so repeated pulls never leave more than one pending stop.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh(false);
            requestActionsDone = 0;
            mHandler.removeCallbacks(mRefreshDone);
            // stop the refresh indicator after a timeout if no response arrives
            mHandler.postDelayed(mRefreshDone, 20000L);
        }
    };
    /**
     * Runs only if the timeout expires first; onResponse removes it when all requests finish.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            swipeRefreshLayout.setRefreshing(false);
        }
    };
    private CustomSwipeToRefresh swipeRefreshLayout;
    TextView buyUnread, soldUnread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated. A view can have
        // only one parent, so it is detached from the old container before being returned.
        if (mContentView != null) {
            ViewGroup p = (ViewGroup) mContentView.getParent();
            if (p != null) {
                p.removeView(mContentView);
            }
            return mContentView;
        }
        mContentView = inflater.inflate(R.layout.fragment_user_center, container, false);
        swipeRefreshLayout = (CustomSwipeToRefresh) mContentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        // Starts the spinner two spacings above the top and lets it travel down to one spacing.
        swipeRefreshLayout.setProgressViewOffset(false, -homepage_refresh_spacing * 2, homepage_refresh_spacing);
        swipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // findViewAndFillData already calls refresh(false), so creating the view sends one network
        // request and then paints the cached database values at once.
        findViewAndFillData();
        refresh(true);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches fresh data from the server and redraws the badges, so changes made
        // on the screens opened from onClick show up on return.
        refresh(false);
        refreshUnread();
    }

    /**
     * Binds every view field and click target; it must run before fillUserInfo or refreshUnread
     * use those fields. It does nothing until mContentView exists.
     */
    void findViewAndFillData() {
        if (mContentView != null) {
            nick_sign_layout = mContentView.findViewById(R.id.nick_sign_layout);
            nickName = (TextView) mContentView.findViewById(R.id.nickName);
            userSign = (TextView) mContentView.findViewById(R.id.userSign);

            userScore = (TextView) mContentView.findViewById(R.id.userScore);
            userBalance = (TextView) mContentView.findViewById(R.id.userBalance);
            userFreeze = (TextView) mContentView.findViewById(R.id.userFreeze);

            userIcon = (ImageView) mContentView.findViewById(R.id.userIcon);

            collectCount = (TextView) mContentView.findViewById(R.id.collectCount);
            buyCount = (TextView) mContentView.findViewById(R.id.buyCount);
            sellOutCount = (TextView) mContentView.findViewById(R.id.sellOutCount);
            publishCount = (TextView) mContentView.findViewById(R.id.publishCount);
            acquaintanceCount = (TextView) mContentView.findViewById(R.id.acquaintanceCount);

            mContentView.findViewById(R.id.layout_edit).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_setting).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_balance).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_freeze).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_score).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_publish).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_sold).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_bought).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_collect).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_score_shop).setOnClickListener(this);
            mContentView.findViewById(R.id.layout_acquaintance).setOnClickListener(this);

            buyUnread = (TextView) mContentView.findViewById(R.id.buy_unread);
            soldUnread = (TextView) mContentView.findViewById(R.id.sold_unread);
            refresh(false);
        }
    }

    void fillUserInfo(UserBean ub) {
        // A null bean, for example when no local row exists yet, leaves the views unchanged.
        if (ub != null) {
            nickName.setText(AccountUtils.fillText(ub.getNick_name()));
            userSign.setText(AccountUtils.fillText(ub.getSign()));
            loadNormalImageView(ub.getIcon(), userIcon);

            // Monetary and point values are shown with two decimals, so a value of 12.5 displays
            // as "12.50".
            userScore.setText(String.format("%.2f", Float.valueOf(ub.getPoints())));
            userBalance.setText(String.format("%.2f", Float.valueOf(ub.getAvailable_balances())));
            userFreeze.setText(String.format("%.2f", Float.valueOf(ub.getBlocked_balances())));

            collectCount.setText(String.valueOf(ub.getFavorite_num()));
            sellOutCount.setText(String.valueOf(ub.getSold_num()));
            buyCount.setText(String.valueOf(ub.getBought_num()));
            publishCount.setText(String.valueOf(ub.getSelling_num()));
            acquaintanceCount.setText(String.valueOf(ub.getFriendNum()));
        }
    }

    /**
     * Only stores the latest event in the field.
     */
    public void onEvent(NeedRefreshEvent event) {
        this.event = event;
    }

    /**
     * With true, the views are filled from the database row for the stored user id. With false, a
     * network request is sent for that id and the views are not touched until onResponse. In both
     * cases userBean is first set to the local row.
     */
    void refresh(boolean fillLocalData) {
        UserBean ubLocal = DBHelper.getUserById(LocalDataPersistence.getUserID(getActivity()));
        userBean = ubLocal;
        if (fillLocalData == true) {
            fillUserInfo(ubLocal);
        } else {
            UserInfoApi api = new UserInfoApi();
            api.query_msg = LocalDataPersistence.getUserID(getActivity());
            // Stores what request() returns as the set of ids that must all report back before the
            // spinner stops.
            requestActions = request(RequestEntity.get(1061440, false, api));
        }
    }

    @Override
    protected void onResponse(int requestEnum, int action, Object value) {
        // Responses with action 1003 still update the UI below but do not mark the request
        // finished. For example, if a 1003 arrives followed by a 1001 for 1061440, only the 1001
        // sets the bit.
        if (action != 1003) {
            requestActionsDone |= requestEnum;
        }

        switch (requestEnum) {
            case 1061440:
                Debug.d("gwtest", "FragmentPersonal REQUEST_USER_INFO status:" + action + ",object:" + value);
                switch (action) {
                    case 1001:
                    case 1003:
                        if (value != null) {
                            // The local variable shadows the field, so the field is assigned
                            // through this.
                            UserBean userBean = (UserBean) value;
                            if (userBean != null) {
                                this.userBean = userBean;
                                fillUserInfo(userBean);
                                //update user info in database
                                DBHelper.updateUser(userBean);
                                // Any exception from the chat SDK is ignored, so the UI and
                                // database updates above still stand.
                                try {
                                    //update current nick name
                                    EMChatManager.getInstance().updateCurrentUserNick(userBean.getNick_name());
                                } catch (Exception e) {
                                }
                            }
                        }
                        break;
                }
                break;
        }

        // Example: if request() returned 1061440 and a 1001 response arrives, the done mask
        // becomes 1061440 and matches. Both counters are reset, the timeout is cancelled and the
        // spinner stops.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Any user-info update event causes a fresh server fetch rather than a local redraw.
     */
    public void onEvent(UserInfoUpdateEvent event) {
        if (event != null) {
            refresh(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three trade entries open the same screen and differ only in the status code
            // string they pass.
            case R.id.layout_publish:
            case R.id.layout_sold:
            case R.id.layout_bought:
                Intent tradeIntent = new Intent(getActivity(), TradeActivity.class);
                if (v.getId() == R.id.layout_publish) {
                    tradeIntent.putExtra(TradeActivity.STATUS, getString(R.string.selling_code));
                } else if (v.getId() == R.id.layout_sold) {
                    tradeIntent.putExtra(TradeActivity.STATUS, getString(R.string.sold_code));
                } else if (v.getId() == R.id.layout_bought) {
                    tradeIntent.putExtra(TradeActivity.STATUS, getString(R.string.bought_code));
                }
                startActivity(tradeIntent);
                break;
            case R.id.layout_edit:
                Debug.d("gwtest", "edit onClick");
                Intent intent1 = new Intent(getActivity(), PersonalModifyInfo.class);
                startActivity(intent1);
                break;
            case R.id.layout_setting:
                Debug.d("gwtest", "setting onClick");
                Intent settingIntent = new Intent(getActivity(), PersonalSetting.class);
                // Started through the activity, so the result with request code 626 is delivered
                // to the activity's onActivityResult, not this fragment's. The balance entry below
                // works the same way.
                getActivity().startActivityForResult(settingIntent, 626);
                break;
            case R.id.layout_balance:
                Debug.d("layout_balance", "setting onClick");
                Intent balance = new Intent(getActivity(), PersonalAccountActivity.class);
                getActivity().startActivityForResult(balance, 626);
                break;
            case R.id.layout_freeze:
                // Opens the account detail screen with the extra EXTRA_UD_TYPE set to "2".
                Intent intent = new Intent(MamiApplication.getApplication(), AccountDetailActivity.class);
                intent.putExtra("EXTRA_UD_TYPE", "2");
                startActivity(intent);
                break;
            case R.id.layout_score:
                Intent intent2 = new Intent(MamiApplication.getApplication(), IntegralDetailActivity.class);
                startActivity(intent2);
                break;
            case R.id.layout_acquaintance:
                Intent acquaintance = new Intent(getActivity(), PersonalAcquaintanceActivity.class);
                startActivity(acquaintance);
                break;
            case R.id.layout_collect:
                Intent collect = new Intent(getActivity(), CollectProductActivity.class);
                startActivity(collect);
                break;
            case R.id.layout_score_shop:
                Intent webIntent = new Intent(MamiApplication.getApplication(), WebviewActivity.class);
                // The stored user token is appended to the mall URL as the serial parameter, and
                // the page opens in the in-app web view with a localized title.
                String token = LocalDataPersistence.getUserToken(getActivity());
                webIntent.putExtra("ARG_URL", "https://api.example/shop/integralMall?debug=true&serial=" + token);
                webIntent.putExtra("ARG_TITLE", getString(R.string.score_shop));
                startActivity(webIntent);
                break;
        }
    }

    /**
     * The null checks cover calls made before findViewAndFillData has bound the badge views. A
     * zero count hides its badge; any other count shows the number.
     */
    void refreshUnread() {
        if (soldUnread != null) {
            if (UnRead.load().getMy_send() == 0) {
                soldUnread.setVisibility(View.GONE);
            } else {
                soldUnread.setVisibility(View.VISIBLE);
                soldUnread.setText(String.valueOf(UnRead.load().getMy_send()));
            }
        }
        if (buyUnread != null) {
            if (UnRead.load().getMy_buy() == 0) {
                buyUnread.setVisibility(View.GONE);
            } else {
                buyUnread.setVisibility(View.VISIBLE);
                buyUnread.setText(String.valueOf(UnRead.load().getMy_buy()));
            }
        }
    }

    /**
     * The activity is needed to reach the UI thread, and it is null once the fragment is detached.
     * So the event is ignored then, and also when it carries no unread data.
     */
    public void onEvent(UnReadEvent event) {
        if (event != null && event.unRead != null && getActivity() != null) {
            // The event may be delivered on a background thread, so the badge update is posted to
            // the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUnread();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling the onEvent methods after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
