/*
 * Shows the user's phone contacts as an expandable list grouped by initial letter. Contacts linked
 * to a registered user are gathered into one leading group, where they can be followed or
 * unfollowed; every other contact gets an SMS invite button. Contacts come from the local database
 * through loadData, and when that is empty, or on pull-to-refresh, ContractService.syncContact is
 * asked to sync, with the result arriving as a SyncContactEvent on the EventBus. The inner
 * ContentIndexAdapter rebuilds its group keys and per-group lists from a flat contact list on each
 * refresh, and fills the shared alphaIndexer map that the letter bar uses to jump to a group.
 * Typing in the search box narrows the list through searchByPy, and each narrowed result is kept
 * on mSearchStack so that deleting characters steps back through earlier results.
 */
package com.zenvenia.mami.personal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenvenia.mami.ContractService;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.CMContactBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.events.NoneLocalContactEvent;
import com.zenvenia.mami.events.SyncContactEvent;
import com.zenvenia.mami.events.UpdateAcquaintancesEvent;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.FollowUserApi;
import com.zenvenia.mami.netimpl.api.InviteUserApi;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.LetterUtils;
import com.zenvenia.mami.utils.UserSignSharedPreferencesUtil;
import com.zenvenia.mami.widget.CityLetterListView;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.indexableListView.CityNamePinyinSort;
import com.zenvenia.mami.widget.indexableListView.IndexableExpandListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 我的熟人
 */
public class PersonalAcquaintanceActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private LinearLayoutManager layoutManager;
    private CityLetterListView mCityLetterListView;
    private ContentIndexAdapter mAdapter;
    private IndexableExpandListView mIndexableExpandListView;
    /**
     * Group key to group position, written by ContentIndexAdapter.resetDataSource on every rebuild
     * and read by LetterListViewListener to select the group for a touched letter.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Letter bubble added directly to the window in initOverlay rather than to the layout, so
     * onDestroy has to remove it from the WindowManager itself.
     */
    private TextView overlay;
    private boolean mReady;
    private OverlayThread overlayThread;
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    /**
     * Main-thread handler used to schedule hiding the letter bubble and to cancel mRefreshDone.
     */
    private final Handler mHandler = new Handler();
    /**
     * Full unfiltered contact list. A search starts from it when mSearchStack is empty, and
     * clearing the search text shows it again. loadData, the sync event and the follow-state event
     * replace it as a whole.
     */
    private ArrayList<CMContactBean> mOriginalContactList = new ArrayList<>();//保存所有的联系人信息
    /**
     * Holds one filtered list per text edit that added characters; the top is the latest result. A
     * null entry is pushed when an edit is made while the list already has no groups, so a later
     * deletion still pops exactly one entry.
     */
    private Stack<ArrayList<CMContactBean>> mSearchStack = new Stack<>();
    /**
     * Hold the contact picked by the latest invite tap. They are set in the button listener and
     * read later by onResponse, the SMS dialog and the send-result receiver, so only the most
     * recent invite is tracked.
     */
    private String inviteContactCode, invitePhoneNumber, inviteText;
    private UserSignSharedPreferencesUtil sp;
    /**
     * Banner that opens the contacts-permission screen; its visibility follows the stored
     * AccessContactsPermission value.
     */
    private View contactTip;

    //点击邀请时，设置回调广播
    private String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    private String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

    /**
     * Registers for bus events before loadData runs, because loadData may start a sync whose
     * result comes back only as a SyncContactEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_acquaintance);

        EventBus.getDefault().register(this);
        contactTip = findViewById(R.id.layout_contact_tip);
        contactTip.setOnClickListener(this);
        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        // The spinner starts hidden at minus twice this offset and comes to rest at the offset
        // itself; for a 40 px dimension it travels from -80 px to 40 px.
        int Top = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
        mSwipeRefreshWidget.setProgressViewOffset(
                false, -Top * 2, Top);
        layoutManager = new LinearLayoutManager(this);
        mCityLetterListView = (CityLetterListView) this
                .findViewById(R.id.cityLetterListView);
        mCityLetterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        // Filled by the adapter's first build, which runs inside loadData, so it must exist before
        // loadData is called.
        alphaIndexer = new HashMap<String, Integer>();
        overlayThread = new OverlayThread();
        initOverlay();
        mIndexableExpandListView = (IndexableExpandListView) this.findViewById(R.id.indexableExpandListView);
        mIndexableExpandListView.setOnScrollListener(onScrollListener);
        mIndexableExpandListView.setFastScrollEnabled(true);
        // Hides the expand arrow; groups are expanded anyway by getGroupView each time they are
        // drawn.
        mIndexableExpandListView.setGroupIndicator(null);
        // Only children of the registered-user group open a user page, because only those contacts
        // carry a UserBean. The handler returns true in every case, so the click is always
        // consumed.
        mIndexableExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // mAdapter is set once a child can exist, since children are only shown after an
                // adapter has been attached.
                String group = mAdapter.mContactKeies.get(groupPosition);
                if ("麦萌妈咪用户".equals(group)) {
                    CMContactBean contactBean = (CMContactBean) mAdapter.getChild(groupPosition, childPosition);
                    UserBean userBean = contactBean.getUser();
                    if (userBean != null) {
                        GoFunction.goUserCenter(PersonalAcquaintanceActivity.this, userBean.getId());
                    }
                }
                return true;
            }
        });
        EditText searchView = (EditText) findViewById(R.id.et_search_city);
        searchView.addTextChangedListener(mTextWatcher);
        findViewById(R.id.btn_go_back).setOnClickListener(this);
        //如果是第一次访问通讯录，展现是否授权通讯录的提示
        isFirstAccessContacts();
        // 加载联系人
        loadData();
    }

    /**
     * The banner is shown only when nothing is stored under USER_FOLLOW_STATE; any stored value
     * hides it.
     */
    private void isFirstAccessContacts() {
        sp = new UserSignSharedPreferencesUtil(MamiApplication.getApplication(), "AccessContactsPermission");
        String state = sp.getValue("USER_FOLLOW_STATE");
        if (state == null) {
            contactTip.setVisibility(View.VISIBLE);
        } else if ("1".equals(state)) {
            contactTip.setVisibility(View.GONE);
        } else {
            contactTip.setVisibility(View.GONE);
        }
    }

    /**
     * The bubble window is not touchable and not focusable, so touches pass through to the list
     * and the search field keeps focus. It is added once, invisible, and only its visibility
     * changes afterwards.
     */
    private void initOverlay() {
        mReady = true;
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.change_city_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * Reads cached contacts from the database. An empty cache starts the spinner and a server sync
     * whose result is handled in onEvent(SyncContactEvent). Otherwise a new adapter is built the
     * first time, or when none is attached to the list, and the existing one is refreshed after
     * that.
     */
    void loadData() {
        // Load cached data
        ArrayList<CMContactBean> cmContactBeans = (ArrayList<CMContactBean>) DBHelper
                .getAllCMContactBean();
        if (cmContactBeans == null || cmContactBeans.size() == 0) {//第一次从服务器上获取数据
            mSwipeRefreshWidget.setRefreshing(true);
            ContractService.getInstance().syncContact();
            return;
        }
        if (cmContactBeans != null && !cmContactBeans.isEmpty()) {
            if (mAdapter == null || mIndexableExpandListView.getAdapter() == null) {
                mOriginalContactList = cmContactBeans;
                mAdapter = new ContentIndexAdapter(mOriginalContactList);
                mIndexableExpandListView.setAdapter(mAdapter);
            } else {
                if (mAdapter != null) {
                    mOriginalContactList = cmContactBeans;
                    mAdapter.refresh(mOriginalContactList);
                }
            }
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        switch (what) {
            // For any status of 12921, mIsBusyNow is cleared below, so a later follow tap is
            // accepted again whether or not this one succeeded.
            case 12921:
                switch (status) {
                    case 1001:
                        if (object != null) {
                            CMContactBean contactBean = (CMContactBean) object;
                            // The server's follow flag is stored as the int 1 or 0, because
                            // getChildView and followUser compare getIsAttention() with 1.
                            if (contactBean.getUser().getIsAttention()) {//是否关注
                                contactBean.setIsAttention(1);
                            } else {
                                contactBean.setIsAttention(0);
                            }

                            // Derives the index fields used for grouping and search. A Chinese
                            // name gets its uppercased first-letter spelling as py and its full
                            // spelling as allpy. Any other name gets its first character
                            // uppercased as py and itself as allpy, so "anna" gives py "A" and
                            // allpy "anna".
                            if (!"".equals(contactBean.getRealName()) && contactBean.getRealName() != null) {
                                if (LetterUtils.isHanzi(contactBean.getRealName())) {
                                    contactBean.setPy(LetterUtils.converterToFirstSpell(contactBean.getRealName()).toUpperCase());
                                    contactBean.setAllpy(LetterUtils.converterToSpell(contactBean.getRealName()));
                                } else {
                                    contactBean.setPy(String.valueOf(contactBean.getRealName().toUpperCase().charAt(0)));
                                    contactBean.setAllpy(contactBean.getRealName());
                                }
                            } else {
                                // With no real name, the user's nickname becomes the real name
                                // before the same derivation runs, so the contact still gets a py
                                // and is not skipped by resetDataSource.
                                contactBean.setRealName(contactBean.getUser().getNick_name());
                                if (LetterUtils.isHanzi(contactBean.getRealName())) {
                                    contactBean.setPy(LetterUtils.converterToFirstSpell(contactBean.getRealName()).toUpperCase());
                                    contactBean.setAllpy(LetterUtils.converterToSpell(contactBean.getRealName()));
                                } else {
                                    contactBean.setPy(String.valueOf(contactBean.getRealName().toUpperCase().charAt(0)));
                                    contactBean.setAllpy(contactBean.getRealName());
                                }
                            }

                            // Persists the updated contact. The list itself is rebuilt from the
                            // database when an UpdateFollowStateEvent arrives.
                            DBHelper.updateCMContact(contactBean);
                        }
                        break;
                    case 1002:
                        if (object instanceof String) {
                            showToast((String) object);
                        }
                        break;
                    default:
                        break;
                }
                mIsBusyNow = false;
                UpdateAcquaintancesEvent event = new UpdateAcquaintancesEvent();
                // Notifies subscribers of this event type after every follow reply; this class has
                // no handler for it.
                EventBus.getDefault().post(event);
                break;
            // A 12922 reply with status 1001 and a body is taken as the invite text, which then
            // drives the confirm-and-send dialog.
            case 12922:
                switch (status) {
                    case 1001:
                        if (object != null) {
                            inviteText = (String) object;
                            sendInviteMessage();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Does nothing when inviteText is null or empty. Otherwise it asks for confirmation first, and
     * the SMS goes to invitePhoneNumber only when the positive button is pressed.
     */
    private void sendInviteMessage() {//发邀请
        if (!"".equals(inviteText) && inviteText != null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(R.string.tip_dialog_invite_user);
            builder.setTitle(R.string.title_alert);
            builder.setPositiveButton(R.string.confirm_to_send,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SmsManager sms = SmsManager.getDefault();
                            //创建发送PendingIntent对象
                            Intent sentIntent = new Intent(SENT_SMS_ACTION);
                            // Broadcasts SENT_SMS_ACTION when the send completes. The same action
                            // string is used for the filter registered in onResume, which is how
                            // sendMessage gets the result.
                            PendingIntent sentPI = PendingIntent.getBroadcast(PersonalAcquaintanceActivity.this, 0, sentIntent, 0);
                            ArrayList<PendingIntent> sentPiList = new ArrayList<PendingIntent>();
                            sentPiList.add(sentPI);
                            //发送短信
                            ArrayList<String> message = sms.divideMessage(inviteText);
                            Log.e("invite_user", inviteText);
                            sms.sendMultipartTextMessage(invitePhoneNumber, null, message, sentPiList, null);
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                finish();
                break;
            // Opens the screen that asks for contacts access.
            case R.id.layout_contact_tip://授权访问通讯录
                Intent intent = new Intent(this, NoneContactPermissonActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshWidget.setRefreshing(true);
        ContractService.getInstance().syncContact();
    }

    /**
     * When the event reports no local contacts, the banner follows the same stored-value rule as
     * isFirstAccessContacts; otherwise it is hidden.
     */
    public void onEvent(NoneLocalContactEvent event) {
        if (event != null) {
            if (event.noneLacalContact) {//提示开通通讯录
                sp = new UserSignSharedPreferencesUtil(MamiApplication.getApplication(), "AccessContactsPermission");
                String state = sp.getValue("USER_FOLLOW_STATE");
                if (state == null) {
                    contactTip.setVisibility(View.VISIBLE);
                } else if ("1".equals(state)) {
                    contactTip.setVisibility(View.GONE);
                } else {
                    contactTip.setVisibility(View.GONE);
                }
            } else {
                contactTip.setVisibility(View.GONE);
            }
        }
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Stops the spinner. onEvent(SyncContactEvent) cancels any pending post of it before stopping
     * the spinner directly.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    /**
     * Handles the end of a sync. The spinner always stops. A successful non-empty result installs
     * or refreshes the adapter in the same way as loadData, and a successful empty result leaves
     * the list as it was. A failure shows the error layout, whose retry hides it and syncs again.
     */
    public void onEvent(SyncContactEvent event) {
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
        if (event.success) {
            if (event.cmContactBeans != null && !event.cmContactBeans.isEmpty()) {
                if (mAdapter == null || mIndexableExpandListView.getAdapter() == null) {
                    mOriginalContactList = event.cmContactBeans;
                    mAdapter = new ContentIndexAdapter(event.cmContactBeans);
                    mIndexableExpandListView.setAdapter(mAdapter);
                } else {
                    mOriginalContactList = event.cmContactBeans;
                    if (mAdapter != null) mAdapter.refresh(event.cmContactBeans);
                }
            }
        } else {
            showErrorLayout(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorLayout();
                    mSwipeRefreshWidget.setRefreshing(true);
                    ContractService.getInstance().syncContact();
                }
            });
        }
    }


    /**
     * 关注状态改变后刷新熟人列表
     */

    public void onEvent(UpdateFollowStateEvent event) {
        // Reloads the list from the database after a follow change. An empty database falls back
        // to a server sync as in loadData; otherwise the whole adapter is rebuilt from the stored
        // contacts.
        if (event != null) {
            ArrayList<CMContactBean> cmContactBeans = (ArrayList<CMContactBean>) DBHelper
                    .getAllCMContactBean();
            if (cmContactBeans == null || cmContactBeans.size() == 0) {//第一次从服务器上获取数据
                mSwipeRefreshWidget.setRefreshing(true);
                ContractService.getInstance().syncContact();
                return;
            }
            mOriginalContactList = cmContactBeans;
            mAdapter.refresh(cmContactBeans);
        }
    }

    /**
     * Letters with no entry in alphaIndexer are ignored. For the others, the matching group is
     * selected and the bubble shows the letter. The pending hide is cancelled and rescheduled 1000
     * ms ahead, so fast successive touches keep the bubble up until one second after the last one.
     */
    private class LetterListViewListener implements
            CityLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mIndexableExpandListView.setSelectedGroup(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(overlayThread);
                mHandler.postDelayed(overlayThread, 1000);
            }
        }

    }

    /**
     * Posted on mHandler, so it runs on the main thread and can safely change the bubble's
     * visibility.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }


    /**
     * All work happens in onTextChanged. When count > before, characters were added, and the list
     * narrows from the top of mSearchStack or from the full list. Any other edit, including a
     * replacement of equal length, steps back one result. For example, typing "z" then "zh" pushes
     * two results, deleting the "h" shows the first again, and clearing the field empties the
     * stack and shows every contact.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString() != null && !"".equals(s.toString())) {
                mCityLetterListView.setVisibility(View.GONE);
            } else {
                mCityLetterListView.setVisibility(View.GONE);
            }
            if (mAdapter == null) {
                return;
            }
            if (mSearchStack == null) {
                return;
            }

            // With no groups visible, there is nothing left to narrow, so a null placeholder is
            // pushed to keep one stack entry per adding edit.
            if (count > before) {
                if (mAdapter.getGroupCount() > 0) {
                    ArrayList<CMContactBean> currentDataSource;
                    if (!mSearchStack.isEmpty()) {
                        // continue filtering the last search result
                        currentDataSource = mSearchStack.peek();
                    } else {
                        currentDataSource = mOriginalContactList;
                    }
                    // searchByPy pushes its own result onto mSearchStack and refreshes the adapter
                    // with it.
                    mAdapter.searchByPy(currentDataSource, s
                            .toString());
                } else {
                    mSearchStack.push(null);
                }
            } else { // back space
                ArrayList<CMContactBean> list;
                // Empty text resets the whole history and shows the full list.
                if (s.length() == 0) {
                    mSearchStack.clear();
                    list = mOriginalContactList;
                } else {
                    // Drops the result of the edit being undone; the new top, or the full list if
                    // the stack is now empty, is shown.
                    if (!mSearchStack.isEmpty()) {
                        mSearchStack.pop();
                    }
                    if (!mSearchStack.isEmpty()) {
                        list = mSearchStack.peek();
                    } else {
                        list = mOriginalContactList;
                    }
                }
                // A null top comes from an edit made while the list was empty, so the list is left
                // as it is.
                if (list != null) {
                    mAdapter.refresh(list);
                }
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Groups are the keys in mContactKeies, and children are the lists stored under the same keys
     * in mContactSourceMap. resetDataSource rebuilds both together, so every position lookup first
     * turns a group position into a key. The SectionIndexer part feeds the list's fast scroll with
     * the group keys.
     */
    private final class ContentIndexAdapter extends BaseExpandableListAdapter implements SectionIndexer{
        private final String TAG = "ACQUAINTANCE.TAG";
        /**
         * Group keys in display order; index i is group position i. Also read by the activity's
         * child-click handler.
         */
        private List<String> mContactKeies = Collections.synchronizedList(new ArrayList<String>());
        private LayoutInflater mLayoutInflater;
        /**
         * Children per group key, inserted in the same order as mContactKeies.
         */
        private LinkedHashMap<String, ArrayList<CMContactBean>> mContactSourceMap = new LinkedHashMap<>();
        private ArrayList<CMContactBean> sourceContacts = new ArrayList<>();

        public ContentIndexAdapter(ArrayList<CMContactBean> sourceContacts) {
            this.sourceContacts = sourceContacts;
            mLayoutInflater = (LayoutInflater) MamiApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resetDataSource(sourceContacts);
        }

        /**
         * Flips the in-memory follow flag of one child so its button changes at once, before the
         * server replies. A child position out of range is ignored.
         */
        public void setUserFollow(String userId, int isFollow, int groupPosition, int childPosition) {
            String key = mContactKeies.get(groupPosition);
            if (mContactSourceMap != null && mContactSourceMap.containsKey(key)) {
                ArrayList<CMContactBean> list = mContactSourceMap.get(key);
                if (childPosition >= 0 && childPosition < list.size()) {
                    list.get(childPosition).setIsAttention(isFollow);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * 设置数据源
         */
        private synchronized void resetDataSource(ArrayList<CMContactBean> contactSourceList) {
            // Contacts with an empty py are skipped entirely. A contact with a user goes into the
            // registered-user group whatever its letter, and every other contact goes under the
            // uppercased first character of its py. For example, py "ZHANG" without a user lands
            // in group "Z", and py "LI" with a user lands in the registered-user group.
            if (mContactSourceMap == null) {
                mContactSourceMap = new LinkedHashMap<>();
            }
            mContactSourceMap.clear();
            Map<String, ArrayList<CMContactBean>> selectMap = new HashMap<String, ArrayList<CMContactBean>>();
            ArrayList<String> indexList = new ArrayList<>();
            indexList.add("麦萌妈咪用户");
            for (CMContactBean cmContactBean : contactSourceList) {
                String contactIndex = cmContactBean.getPy();
                if (contactIndex == null || contactIndex.length() <= 0) {
                    continue;
                }
                String index = String.valueOf(contactIndex.toUpperCase().charAt(0));
                if (cmContactBean.getUser() != null) {
                    index = "麦萌妈咪用户";
                } else {
                    // indexList gets one entry per non-user contact, so a letter can appear many
                    // times here; the loop that builds mContactKeies keeps only the first
                    // occurrence.
                    indexList.add(index);
                }
                if (selectMap.containsKey(index)) {
                    if (cmContactBean.getUser() != null) {
                        selectMap.get("麦萌妈咪用户").add(cmContactBean);
                        continue;
                    }
                    if (selectMap.containsKey(index)) {
                        selectMap.get(index).add(cmContactBean);
                    }
                } else {
                    ArrayList<CMContactBean> idata = new ArrayList<>();
                    // The first contact with a user creates the registered-user list, and later
                    // ones append to it.
                    if (cmContactBean.getUser() != null) {
                        if (selectMap.get("麦萌妈咪用户") != null) {
                            idata = selectMap.get("麦萌妈咪用户");
                            idata.add(cmContactBean);
                            selectMap.put("麦萌妈咪用户", idata);
                            continue;
                        }
                        idata.add(cmContactBean);
                        selectMap.put("麦萌妈咪用户", idata);
                        continue;
                    }
                    idata.add(cmContactBean);
                    selectMap.put(index, idata);
                }
            }

            // 对字母集合进行排序
            Collections.sort(indexList, new CityNamePinyinSort());

            // 将排序后的最后一项移到最前
            String firstIndex = indexList.get(indexList.size() - 1);
            // Moves whichever key CityNamePinyinSort places last to the front of the order.
            indexList.remove(indexList.size() - 1);
            indexList.add(0, firstIndex);

            if (mContactKeies == null) {
                mContactKeies = Collections.synchronizedList(new ArrayList<String>());
            } else {
                mContactKeies.clear();
            }
            // Only keys that have a list are kept, so the registered-user key always listed first
            // is dropped when no contact has a user, and repeated letters are added once.
            for (String index : indexList) {
                if (selectMap.containsKey(index) && !mContactKeies.contains(index)) {
                    mContactKeies.add(index);
                    mContactSourceMap.put(index, selectMap.get(index));
                }
            }

            // Records each key's group position for the letter bar.
            for (int i = 0; i < mContactKeies.size(); i++) {
                alphaIndexer.put(mContactKeies.get(i), i);
            }
            selectMap.clear();
            // During the first construction mAdapter is not assigned yet, so this step runs only
            // on later rebuilds, where the current adapter is passed in.
            if (mIndexableExpandListView != null && mAdapter != null) {
                mIndexableExpandListView.updateIndexerSections(mAdapter);
            }
        }

        /**
         * Invalidates the current views, rebuilds groups from the given list and tells the list to
         * redraw. A null list leaves everything unchanged. mSearchStack is not touched here.
         */
        public synchronized void refresh(ArrayList<CMContactBean> originalContactList) {
            if (originalContactList != null) {
                notifyDataSetInvalidated();
                resetDataSource(originalContactList);
                notifyDataSetChanged();
            }
        }

        /**
         * 对联系人的各种搜索
         */
        public synchronized void searchByPy(ArrayList<CMContactBean> originalContactList, String searchTerm) {
            // Returns without pushing anything when there is no full list, the source is empty or
            // the term is empty. Both branches filter a shallow clone, so a list already on
            // mSearchStack is never modified.
            if (mOriginalContactList == null
                    || mOriginalContactList.isEmpty()
                    || originalContactList == null
                    || originalContactList.isEmpty()
                    || TextUtils.isEmpty(searchTerm)) {
                return;
            }

            // A Chinese term keeps contacts whose real name contains it as a substring; contacts
            // without a real name are dropped.
            if (LetterUtils.isHanzi(searchTerm)) {
                ArrayList<CMContactBean> hits = (ArrayList<CMContactBean>) originalContactList
                        .clone();
                for (Iterator<CMContactBean> iterator = hits.iterator(); iterator
                        .hasNext(); ) {
                    CMContactBean cmContactBean = iterator.next();
                    String name = cmContactBean.getRealName();
                    if (!TextUtils.isEmpty(name)) {
                        if (!name.contains(searchTerm)) {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                }
                if (mSearchStack != null) {
                    mSearchStack.push(hits);
                }
                refresh(hits);
            } else {
                // A non-Chinese term is matched against the lowercase py letters.
                String lowercaseSearchTerm = searchTerm.toLowerCase();
                ArrayList<CMContactBean> hits = (ArrayList<CMContactBean>) originalContactList
                        .clone();
                for (Iterator<CMContactBean> iterator = hits.iterator(); iterator
                        .hasNext(); ) {
                    CMContactBean cmContactBean = iterator.next();
                    String name = cmContactBean.getPy();
                    if (!TextUtils.isEmpty(name)) {
                        name = name.toLowerCase();
                        // The first letter of py has to equal the first letter of the term,
                        // otherwise the contact is dropped at once.
                        char firstMatchLetter = name.charAt(0);
                        char[] termLetters = lowercaseSearchTerm
                                .toCharArray();
                        // The first letter
                        if (firstMatchLetter != termLetters[0]) {
                            iterator.remove();
                            continue;
                        }
                        // Each term letter is looked up from the position of the previous hit
                        // onwards, and all letters must be found. py "ZGL" matches "zl" (z at 0, l
                        // at 2) but not "lz". Since the search resumes at the previous hit itself,
                        // "zz" also matches "ZGL".
                        int hitc = 0;
                        int lastPosition = -1;
                        // For pinyin
                        for (int i = 0; i < termLetters.length; i++) {
                            char term = termLetters[i];
                            int hit = name.indexOf(term, lastPosition);
                            if (hit > -1) {
                                hitc++;
                                lastPosition = hit;
                            }
                        }

                        if (hitc < lowercaseSearchTerm.length()) {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                }

                if (mSearchStack != null) {
                    mSearchStack.push(hits);
                }
                refresh(hits);
            }
        }

        @Override
        public int getGroupCount() {
            // One group per key in mContactSourceMap; 0 before the first build.
            return mContactSourceMap == null ? 0 : mContactSourceMap.size();
        }

        /**
         * Returns 0 for a position past the last group or for a key without a list, rather than
         * throwing.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;
            // check input
            if (mContactKeies != null && groupPosition < mContactKeies.size() && (mContactSourceMap != null && !mContactSourceMap.isEmpty())) {
                String key = mContactKeies.get(groupPosition);
                if (key != null && mContactSourceMap.containsKey(key)) {
                    List<CMContactBean> list = mContactSourceMap.get(key);
                    if (list != null) {
                        count = list.size();
                    }
                }
            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            Object result = null;
            if (mContactKeies != null && groupPosition < mContactKeies.size()) {
                String key = mContactKeies.get(groupPosition);
                if (mContactSourceMap != null && mContactSourceMap.containsKey(key)) {
                    result = mContactSourceMap.get(key);
                }
            }
            return result;
        }

        /**
         * Returns null when either position is out of range.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Object result = null;
            if (mContactKeies != null && groupPosition < mContactKeies.size()) {
                String key = mContactKeies.get(groupPosition);
                if (mContactSourceMap != null && mContactSourceMap.containsKey(key)) {
                    List<CMContactBean> log = mContactSourceMap.get(key);
                    if (childPosition >= 0 && childPosition < log.size()) {
                        result = log.get(childPosition);
                    }
                }
            }
            return result;
        }

        /**
         * Ids are plain positions and change when the list is filtered or rebuilt, which is why
         * hasStableIds returns false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public int getChildTypeCount() {
            return 1;
        }

        @Override
        public int getGroupTypeCount() {
            return 1;
        }

        /**
         * Shows the group key as the header. Each group is expanded as it is drawn, so all
         * children stay visible and groups cannot stay collapsed.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.list_item_change_city_group, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_city_py_first);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mContactKeies != null) {
                String index = mContactKeies.get(groupPosition);
                viewHolder.textView.setText(index);
                mIndexableExpandListView.expandGroup(groupPosition);
            } else {
                Debug.w(TAG, "eror getGroupView at groupPosition " + groupPosition);
            }
            return convertView;
        }

        /**
         * Rows are recycled, so text, image, button style and click listener are all set again on
         * every bind.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.mine_acquaintance_content_view, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.toUserIcon);
                viewHolder.textView = (TextView) view.findViewById(R.id.toUserName);
                viewHolder.button = (Button) view.findViewById(R.id.btn_action);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final CMContactBean contactBean = (CMContactBean) getChild(groupPosition, childPosition);
            // Keeps the button from taking focus so that the row itself can still receive child
            // clicks.
            viewHolder.button.setFocusable(false);
            viewHolder.button.setTag(contactBean);

            if (contactBean.getUser() == null) {
                viewHolder.textView.setText(contactBean.getRealName());
                viewHolder.button.setText(R.string.acquaintance_invite_now);
                viewHolder.button.setBackgroundResource(R.drawable.btn_personal_invite);
                viewHolder.imageView.setImageResource(R.mipmap.ic_empty_photo);
            } else {
                final UserBean userBean = contactBean.getUser();
                loadNormalImageView(userBean.getIcon(), viewHolder.imageView);
                // Shows only the real name when it equals the nickname, otherwise "real(nick)",
                // for example "Anna(anna_m)".
                if (contactBean.getRealName().equals(userBean.getNick_name())) {
                    viewHolder.textView.setText(contactBean.getRealName());
                } else {
                    viewHolder.textView.setText(String.format("%s(%s)", contactBean.getRealName(), userBean.getNick_name().trim()));
                }
                /**判断是否已关注*/
                if (contactBean.getIsAttention() == 1) {
                    // Shows the unfollow action when the flag is 1, and the follow action for any
                    // other value.
                    viewHolder.button.setText(R.string.action_cancel_follow);
                    viewHolder.button.setBackgroundResource(R.drawable.btn_personal_cancel_follow);
                } else {
                    viewHolder.button.setText(R.string.action_follow);
                    viewHolder.button.setBackgroundResource(R.drawable.btn_personal_follow);
                }
            }
            // A contact without a user starts an invite. Its code and phone are stored on the
            // activity and an invite request of type "1" is posted; the reply comes back in
            // onResponse under 12922 with the text to send. A contact with a user toggles
            // following through followUser.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contactBean.getUser() == null) {
                        inviteContactCode = contactBean.getContactCode();
                        invitePhoneNumber = contactBean.getTelPhone();
                        InviteUserApi inviteUserApi = new InviteUserApi();
                        inviteUserApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                        inviteUserApi.contactCode = inviteContactCode;
                        inviteUserApi.type = "1";
                        request(RequestEntity.post(12922, false, inviteUserApi));
                    } else {
                        UserBean user = contactBean.getUser();
                        followUser(user.getId(), contactBean.getIsAttention(), groupPosition, childPosition);
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 字母栏索引
         */
        @Override
        public Object[] getSections() {
            // Section labels are the group keys in group order, so section i is group i.
            if (mContactKeies == null) { // in theory can't be happening.
                Debug.e(TAG, "getSections -> mCityKeies is null?" + (mContactKeies == null));
                return new String[0];
            } else {
                String[] strings = new String[mContactKeies.size()];
                int i = 0, size = mContactKeies.size();
                for (; i < size; i++) {
                    strings[i] = mContactKeies.get(i);
                }
                return strings;
            }
        }

        /**
         * Turns a group index into the flat list position of its header via a packed group
         * position.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            return mIndexableExpandListView == null ? 0 : mIndexableExpandListView.getFlatListPosition(ExpandableListView
                    .getPackedPositionForGroup(sectionIndex));
        }

        /**
         * The inverse mapping: the group that contains a flat list position.
         */
        @Override
        public int getSectionForPosition(int flatPosition) {
            return mIndexableExpandListView == null ? 0 : ExpandableListView
                    .getPackedPositionGroup(mIndexableExpandListView.getExpandableListPosition(flatPosition));
        }

        final class ViewHolder {

            ImageView imageView;
            TextView textView;
            Button button;
        }

        /**
         * Only one follow request may be in flight; mIsBusyNow stays set until onResponse clears
         * it. The flag is toggled here: 1 sends type "2" and shows 0, anything else sends type "1"
         * and shows 1. The toast and the row change before the reply arrives, and onResponse later
         * stores the server's version of the contact.
         */
        private void followUser(String mUid, int isFollow, int groupPosition, int childPosition) {
            if (mIsBusyNow) {
                showToast(R.string.http_busy_now);
            } else {
                FollowUserApi followApi = new FollowUserApi();
                followApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                followApi.userCode = mUid;
                if (isFollow == 1) {//取消关注
                    followApi.type = "2";
                    isFollow = 0;
                    showToast(R.string.cancel_follow);
                } else {
                    followApi.type = "1";
                    isFollow = 1;
                    showToast(R.string.follow_success);
                }
                request(RequestEntity.post(12921, false, followApi));
                mIsBusyNow = true;
                setUserFollow(mUid, isFollow, groupPosition, childPosition);
            }
        }
    }

    @Override
    protected void onResume() {
        //注册短信发送结果的广播接收器
        IntentFilter mFilter01;
        // Listens for the SMS-sent broadcast only while resumed; onPause unregisters it, so
        // results arriving while paused are not received.
        mFilter01 = new IntentFilter(SENT_SMS_ACTION);
        registerReceiver(sendMessage, mFilter01);
        super.onResume();
    }

    @Override
    protected void onPause() {
        //注销广播接收者
        unregisterReceiver(sendMessage);
        super.onPause();
    }

    /**
     * Unregisters from the bus and cancels a pending bubble hide. The bubble is then removed from
     * the WindowManager, because a view added with addView stays attached after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(overlayThread);
        if (overlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
        }
    }

    //广播接收者，邀请回调工具
    private BroadcastReceiver sendMessage = new BroadcastReceiver() {
        // RESULT_OK on the sent broadcast means the SMS went out. In that case an invite request
        // of type "2" is posted for the stored contact code and a success toast is shown; any
        // other result code only shows the failure toast.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("TAG", "send。。" + intent.getAction() + "---" + getResultCode() + "---" + getResultData());
            switch (getResultCode()) {
                case RESULT_OK:
                    InviteUserApi inviteUserApi = new InviteUserApi();
                    inviteUserApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                    inviteUserApi.contactCode = inviteContactCode;
                    inviteUserApi.type = "2";
                    request(RequestEntity.post(12922, false, inviteUserApi));
                    showToast(R.string.send_sms_success);
                    break;
                default:
                    showToast(R.string.send_sms_fail);
                    break;
            }
        }
    };
}
