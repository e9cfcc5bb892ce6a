/*
 * Drives a search-entry screen: a text box with clear and cancel controls over two lists that
 * replace each other. One list shows server hot words as colored tags in a header above the saved
 * search history, plus a trailing clear row. The other shows history entries that start with the
 * typed text, plus a footer that searches the raw input. A TextWatcher switches between the lists,
 * while a 500 ms Timer polls the box and filters history on a worker thread, posting results back
 * through mHandler. History is read from SettingConfig as a JSON array in onCreate, kept newest
 * first and capped at ten, and written back on cancel and in onDestroy. Every way of picking a
 * word ends in startSearch, which hands the keyword to the host Activity captured in onAttach.
 */
package com.zenvenia.mami.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.config.SettingConfig;
import com.zenvenia.mami.dataModel.SearchWordModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.HotSearchWordApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestHotSearchWordBean;
import com.zenvenia.mami.utils.ColorTrunk;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.zenvenia.mami.widget.RoundColorText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryFragment extends BaseFragment {
    public final static String    TAG                     = "SearchHistoryFragment";
    public static final String    EXTRA_EDIT_SEARCH       = "EXTRA_EDIT_SEARCH";
    /**
     * The cap is applied twice: addHistoryRecord drops the oldest entries beyond it, and
     * saveSearchHistoryRecord stores at most this many.
     */
    private final static int      MAX_HISTORY_RECORD_SIZE = 10;                                      // 历史记录总数

    /**
     * Built with the looper of the thread that constructs the fragment; the Timer thread, worker
     * threads and delayShowKeyboard all post their view work through it.
     */
    private Handler               mHandler                = new Handler();
    private ImageView             mImgClear;
    private EditText              mSearchEdit;
    private TextView              mTvCancel;

    private ListView              mHistoryAndHotListView;
    private HistoryAndHotAdapter  mHistoryAndHotAdapter;
    private ListView              mAssociateListView;                                               // 联想词列表
    private AssociateListAdapter  mAssociateListAdapter;
    private TextView              mAssociateFootViewSureTv;

    /**
     * Shared by the UI thread and worker threads. After refreshHistoryExpandView or
     * addUserSearchWord, the adapter's mHistory is this same list object, so clearing or editing
     * it changes the rows once the adapter is notified.
     */
    private ArrayList<String>     mHistorySearchList;                                                // 历史

    /**
     * Holds the last text handed to searchAssociateWord. The timer queries again only when the box
     * differs from it, and afterTextChanged resets it to "" once the box is blank, so a word typed
     * again after clearing is searched anew.
     */
    private String                mInputContent           = "";                                      // 用于判断输入联想查询的条件

    private OnSearchHistoryListener listener;
    private String                searchKeyword;
    /**
     * Null whenever no polling is scheduled; stopAssocTimer restores that state after cancelling.
     */
    private Timer                 timer                   = null;

    /**
     * Header row of the history list; addHotSerarchWord looks up the tag flow layout inside it.
     */
    View                          hotSearchView;

    public SearchHistoryFragment() {
    }

    public static SearchHistoryFragment newInstance() {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        return fragment;
    }

    /**
     * Keeping the keyword in the arguments Bundle rather than in a field lets onCreate read it
     * back, including when the system recreates the fragment.
     */
    public static SearchHistoryFragment newInstance(String keyword) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_EDIT_SEARCH, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchKeyword = getArguments().getString(EXTRA_EDIT_SEARCH);
        }
        // Loaded before any view exists, so initData in onViewCreated already has the list to hand
        // to the adapter.
        mHistorySearchList = initHistoryRecord();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgClear = (ImageView) view.findViewById(R.id.img_clear_edit_text);
        mSearchEdit = (EditText) view.findViewById(R.id.edt_search_unity);
        mSearchEdit.setCursorVisible(true);
        mTvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        // 初始化历史记录和热搜的UI
        mHistoryAndHotListView = (ListView) view.findViewById(R.id.search_unity_history_and_hot);
        mHistoryAndHotAdapter = new HistoryAndHotAdapter();
        // The header is added before setAdapter, which ListView on older platform versions
        // requires. It shifts every list position by one relative to the adapter, which the item
        // click listener corrects for.
        hotSearchView = getLayoutInflater(savedInstanceState).inflate(R.layout.head_hot_search, null);
        mHistoryAndHotListView.addHeaderView(hotSearchView);
        mHistoryAndHotListView.setAdapter(mHistoryAndHotAdapter);

        // 联想词UI
        mAssociateListView = (ListView) view.findViewById(R.id.search_unity_associate_lv);
        View associateFootView = LayoutInflater.from(getActivity()).inflate(R.layout.list_search_assoc_sure_foot, null);
        // The footer sits under the matches; onTextChanged rewrites its text with the current
        // input.
        mAssociateFootViewSureTv = (TextView) associateFootView.findViewById(R.id.search_unity_sure_text);
        mAssociateListView.addFooterView(associateFootView);
        mAssociateListAdapter = new AssociateListAdapter();
        mAssociateListView.setAdapter(mAssociateListAdapter);
        // Listeners are attached before the keyword is set, so setting it runs the TextWatcher:
        // the clear icon and the footer text then reflect a prefilled keyword.
        initListener();
        initData();
        setSearchEidtKeyword(searchKeyword);
        startAssocTimer();
        // Runs after the keyword is set, so the history list shows first even when a keyword is
        // prefilled. The timer's matches for non-empty text only refill the other adapter and do
        // not switch lists.
        showHistoryAndHotView();
        delayShowKeyboard();
        requestHotWord();
    }

    void requestHotWord(){
        HotSearchWordApi api = new HotSearchWordApi();
        api.serial = LocalDataPersistence.getUserToken(getActivity());
        // The type 12925 given here is the value onResponse switches on to route the reply to
        // addHotSerarchWord and addUserSearchWord.
        request(RequestEntity.get(12925, false, api));
    }

    /**
     * <p>Title: delayShowKeyboard</p>
     * <p>Description: 延迟显示键盘</p>
     */
    private void delayShowKeyboard() {
        // Runs on mHandler after 200 ms. onViewCreated reaches this twice, once through
        // setSearchEidtKeyword and once directly, so focus and the keyboard may be requested
        // twice.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchEdit.requestFocus();
                showKeyBoard(true);
            }
        }, 200);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a ClassCastException
            // naming it. Otherwise, listener is what startSearch reports to.
            listener = (OnSearchHistoryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("onAttach Activity must implement OnSearchHistoryListener");
        }
    }

    /**
     * <p>Title: setSearchEidtKeyword</p>
     * <p>Description: 设置输入框的关键字</p>
     *
     * @param keyword
     */
    public void setSearchEidtKeyword(String keyword) {
        // setText fires the TextWatcher. For a non-empty keyword, the cursor is then moved past
        // the last character so typing appends to it.
        mSearchEdit.setText(keyword);
        if (!TextUtils.isEmpty(keyword))
            Selection.setSelection(mSearchEdit.getText(), mSearchEdit.getText().length());
        delayShowKeyboard();
    }

    /**
     * <p>Title: initListener</p>
     * <p>Description: 初始化各控件的监听</p>
     */
    private void initListener() {
        mImgClear.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {
                // afterTextChanged also runs for this empty text and resets mInputContent there.
                // The calls that follow switch the lists and empty the matches directly.
                mSearchEdit.setText("");
                showHistoryAndHotView();
                mAssociateListAdapter.notifyDataSetChanged(new ArrayList<String>());
            }
        }));
        mHistoryAndHotListView.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The list position counts the hot-word header; the adapter's does not.
                index -= mHistoryAndHotListView.getHeaderViewsCount();
                int itemType = mHistoryAndHotAdapter.getItemViewType(index);
                // The bounds exclude a header tap (index -1) and the clear row (index equal to the
                // history size). The clear row's button handles its own click.
                if (itemType == HistoryAndHotAdapter.ITEM_HISTORY_INFO && index >= 0 && index < mHistoryAndHotAdapter.mHistory.size()) {
                    String text = mHistoryAndHotAdapter.mHistory.get(index);
                    Debug.d(TAG, "start Search : " + text);
                    startSearch(text);
                }
            }
        }));
        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still receive clicks.
        mHistoryAndHotListView.setOnTouchListener(new View.OnTouchListener() { // 触摸列表时隐藏键盘
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyBoard(false);
                return false;
            }
        });
        mAssociateFootViewSureTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Searches the untrimmed box text, whether or not any history entry matched.
                startSearch(mSearchEdit.getText().toString());
            }
        });
        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置成可以获得焦点可用
                mSearchEdit.setFocusable(true);
                mSearchEdit.requestFocus();
                mSearchEdit.setCursorVisible(true);
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            // The last non-empty text that switched to the match list, so the switch happens once
            // per distinct text.
            private String s;

            public void onTextChanged(CharSequence charsqu, int start, int before, int count) {
                // Any non-empty text, even spaces alone, shows the clear icon and puts the input
                // into the footer via search_tip_text.
                if (charsqu.length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                    mAssociateFootViewSureTv.setText(String.format(getString(R.string.search_tip_text), mSearchEdit.getText().toString()));
                } else {
                    mImgClear.setVisibility(View.INVISIBLE);
                }
            }


            public void beforeTextChanged(CharSequence charsqu, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                // Example: typing "a" and then "ab" shows the match list on each change, while
                // re-setting an identical "ab" does not repeat the switch.
                if (editable != null && editable.length() != 0 && !editable.toString().equals(s)) {
                    s = editable.toString();
                    showAssociateView();
                }
                // For input such as "  ", the first branch shows the match list and this branch
                // immediately shows history again, so whitespace-only input never leaves matches
                // on screen.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    showHistoryAndHotView();
                    mInputContent = "";
                    mAssociateListAdapter.notifyDataSetChanged(new ArrayList<String>());
                }
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int stype, KeyEvent keyevent) {
                boolean isSearch = false;
                // Returning true for the search action consumes it even when the text is empty, so
                // no search starts and nothing else handles the key.
                if (stype == 3) { // 软键盘点击搜索键
                    String text = textView.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        startSearch(text);
                    }
                    isSearch = true;
                }
                return isSearch;
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before finishing. onDestroy saves again, and both calls write the same
                // JSON for an unchanged list.
                saveSearchHistoryRecord();
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        mAssociateListView.setOnTouchListener(new View.OnTouchListener() { // 触摸列表时隐藏键盘
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyBoard(false);
                return false;
            }
        });
        mAssociateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check rejects the footer position, which equals the list size. A search
                // starts only when isProcessing(1000) returns false.
                if (!isProcessing(1000) && mAssociateListAdapter.getAssocList() != null && position < mAssociateListAdapter.getAssocList().size()) {
                    startSearch(mAssociateListAdapter.getAssocList().get(position));
                }
            }
        });
    }

    /**
     * <p>Title: startSearch</p>
     * <p>Description: 开始正式搜索</p>
     *
     * @param keyword
     */
    private void startSearch(String keyword) {
        // Before onAttach, listener is null and picking a word does nothing.
        if (listener != null)
            listener.onStartSearch(keyword);
    }

    /**
     * <p>Title: searchAssociateWord</p>
     * <p>Description: 根据用户输入的字搜索提示信息</p>
     */
    private void searchAssociateWord(final String keyword) {
        if (mHistorySearchList != null) {
            // A new thread is started on each timer tick that finds changed text. It filters by
            // case-sensitive prefix and keeps history order: history ["abc","xabc","ab"] with
            // keyword "ab" gives ["abc","ab"].
            new Thread() {
                public void run() {
                    final ArrayList<String> localAssoc = new ArrayList<String>();
                    for (int i = 0; i < mHistorySearchList.size(); i++) {
                        String text = mHistorySearchList.get(i);
                        if (text != null && text.startsWith(keyword)) {
                            localAssoc.add(text);
                        }
                    }
                    // Re-reads the box on the worker thread. If the box was cleared meanwhile, the
                    // history view is shown instead of posting matches that are no longer current.
                    if (mSearchEdit != null && TextUtils.isEmpty(mSearchEdit.getText().toString().trim())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showHistoryAndHotView();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAssociateListAdapter.notifyDataSetChanged(localAssoc);
                            }
                        });
                    }
                }
            }.start();
        }
        // Set on the calling thread right away, before the worker finishes, so the next 500 ms
        // tick skips the same text instead of starting another thread.
        mInputContent = keyword;
    }

    /**
     * <p>Title: initData</p>
     * <p>Description: 初始化数据</p>
     */
    private void initData() {
        refreshHistoryExpandView();
    }

    private void showHistoryAndHotView() {
        mHistoryAndHotListView.setVisibility(View.VISIBLE);
        mAssociateListView.setVisibility(View.GONE);
    }

    private void setAllListViewGone() {
        mHistoryAndHotListView.setVisibility(View.GONE);
        mAssociateListView.setVisibility(View.GONE);
    }

    private void showAssociateView() {
        mHistoryAndHotListView.setVisibility(View.GONE);
        mAssociateListView.setVisibility(View.VISIBLE);
    }

    /**
     * <p>Title: startAssocTimer</p>
     * <p>Description: 实时查询输入框的内容，有新内容则进行联想查询</p>
     */
    private void startAssocTimer() {
        // Stopping first keeps repeated calls from stacking schedules. The first run comes at
        // once, then every 500 ms on the named timer thread.
        stopAssocTimer();
        timer = new Timer("thread-AssocInput");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The trimmed text must be non-empty, but the comparison uses the untrimmed text.
                // After "ab", typing "ab " starts a new query whose keyword keeps the space, so it
                // matches only entries beginning with "ab ".
                if (mAssociateListView != null && mSearchEdit != null && !TextUtils.isEmpty(mSearchEdit.getText().toString().trim())
                        && !mInputContent.equals(mSearchEdit.getText().toString())) {
                    searchAssociateWord(mSearchEdit.getText().toString());
                }
            }
        }, 0, 500);
    }

    private void stopAssocTimer() {
        if (timer != null) {
            // purge drops cancelled tasks, and cancel ends the timer thread; a cancelled Timer
            // cannot be rescheduled, so the field is nulled and startAssocTimer makes a new one.
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists the list before the timer stops; a tick already running may still start one
        // more worker thread.
        saveSearchHistoryRecord();
        stopAssocTimer();
    }

    @Override
    protected void onResponse(int type, int resultCode, Object object) {
        if(resultCode != 1003){
            // For every result code except 1003, the response type is OR-ed into
            // requestActionsDone before dispatch.
            requestActionsDone |= type;
        }
        switch (type){
            case 12925:
                if(object instanceof HttpRequestHotSearchWordBean){
                    HttpRequestHotSearchWordBean  httpBean = (HttpRequestHotSearchWordBean)object;
                    // Hot words fill the header tags first; user words then replace the history
                    // list, and either step is skipped when its list is null or empty.
                    addHotSerarchWord(httpBean.data.systemSearch);
                    addUserSearchWord(httpBean.data.userSearch);
                }
                break;
        }
    }

    void addUserSearchWord(ArrayList<SearchWordModel> words){
        if(words == null || words.isEmpty())
            return;
        ArrayList<String> list= new ArrayList<String>();
        for(SearchWordModel model : words){
            list.add(model.getSearchKey());
        }
        // Replaces rather than merges, so locally loaded entries are dropped. The server list is
        // not capped here; saveSearchHistoryRecord later stores only its first ten.
        mHistorySearchList = list;
        mHistoryAndHotAdapter.notifyDataSetChanged(list);

    }

    void addHotSerarchWord(ArrayList<SearchWordModel> words){
        if(words == null || words.isEmpty())
            return;
        TagFlowLayout flow = (TagFlowLayout)hotSearchView.findViewById(R.id.flow_layout);
        // Builds a view per word each time the layout asks, with a new random background color on
        // every call.
        flow.setAdapter(new TagAdapter(words) {
            @Override
            public View getView(FlowLayout flowLayout, int i, Object o) {
                RoundColorText tvColor = new RoundColorText(getActivity());
                tvColor.setTextColor(Color.WHITE);
                tvColor.setTextSize(14f);
                SearchWordModel model = (SearchWordModel)getItem(i);
                // Each tag is 28 dp high, with 10 dp margins to the left and below and 10 dp side
                // padding, all turned into pixels by dip2px.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        DeviceUtils.dip2px(getActivity(), 28));
                int margin = DeviceUtils.dip2px(getActivity(),10);
                params.leftMargin = margin;
                params.bottomMargin = margin;
                tvColor.setLayoutParams(params);
                tvColor.setPadding(margin, 0, margin, 0);
                tvColor.setGravity(Gravity.CENTER);
                tvColor.setBackgroudColor(ColorTrunk.getRandomColor());
                tvColor.setText(model.getSearchKey());
                // Searches the text the tag displays, which is the model's search key.
                tvColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView)v;
                        startSearch(tv.getText().toString());
                    }
                });
                return tvColor;
            }
        });
    }

    /**
     * <p>Title: addHistoryRecord</p>
     * <p>Description: 加入历史搜索记录</p>
     *
     * @param text
     */
    public synchronized void addHistoryRecord(String text) {
        // Rejects null, "" and whitespace-only text; the stored entry is the trimmed form.
        if (!TextUtils.isEmpty(text) && !"".equals(text.trim())) {
            if (mHistorySearchList == null) {
                mHistorySearchList = new ArrayList<String>();
                Debug.w(TAG, "add history record but list is null");
            }
            String t = text.trim();
            // Example: with ten entries and "x" at index 5, adding " x " removes that "x" and
            // reinserts it at index 0, so the size stays ten and "x" becomes newest.
            if (mHistorySearchList.contains(t)) {
                mHistorySearchList.remove(t);
            }
            mHistorySearchList.add(0, t);
            mHistorySearchList.trimToSize();
            // A new word added to a full list makes eleven entries; the loop removes the last,
            // which is the oldest.
            if (mHistorySearchList.size() > MAX_HISTORY_RECORD_SIZE) {
                while (mHistorySearchList.size() > MAX_HISTORY_RECORD_SIZE) {
                    mHistorySearchList.remove(mHistorySearchList.size() - 1);
                }
                mHistorySearchList.trimToSize();
            }
            // Notifies the adapter with this same list, so the change shows at once.
            refreshHistoryExpandView();
        } else {
            Debug.w(TAG, "add history record but input is null");
        }
    }

    /**
     * <p>Title: refreshHistoryExpandView</p>
     * <p>Description: 刷新历史搜索记录列表</p>
     */
    private void refreshHistoryExpandView() {
        if (mHistoryAndHotAdapter != null) {
            mHistoryAndHotAdapter.notifyDataSetChanged(mHistorySearchList);
        }
    }

    /**
     * <p>Title: initHistoryRecord</p>
     * <p>Description: 初始化历史搜索记录</p>
     */
    private synchronized ArrayList<String> initHistoryRecord() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // A stored value that is not a JSON array, such as the "-1" written by the clear row,
            // throws JSONException; the stack trace is printed and an empty list is returned.
            JSONArray jsonArray = new JSONArray(SettingConfig.getSearchUnityHistory());
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String record = jsonArray.getString(i);
                    list.add(record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * <p>Title: saveSearchHistoryRecord</p>
     * <p>Description:保存历史搜索记录 </p>
     */
    public synchronized void saveSearchHistoryRecord() {
        // An empty list is not written, so after the clear row runs, the stored "-1" stays until a
        // non-empty list is saved.
        if (mHistorySearchList != null && mHistorySearchList.size() != 0) {
            mHistorySearchList.trimToSize();
            JSONArray jsonArray = null;
            if (mHistorySearchList.size() > MAX_HISTORY_RECORD_SIZE) {
                // Entries are added at the front, so this first-ten slice keeps the newest ten.
                jsonArray = new JSONArray(mHistorySearchList.subList(0, MAX_HISTORY_RECORD_SIZE));
            } else {
                jsonArray = new JSONArray(mHistorySearchList);
            }
            SettingConfig.setSearchUnityHistory(jsonArray.toString());
        } else {
            Debug.w(TAG, "sava search history record but conntent is null");
        }
    }

    /**
     * <p>Title: showKeyBoard</p>
     * <p>Description: 指定是否显示输入法键盘</p>
     *
     * @param isShow
     */
    private void showKeyBoard(boolean isShow) {
        // Returns early when the box is missing or the fragment has no attached Activity, as can
        // happen when delayed or touch calls arrive after detach.
        if (mSearchEdit == null || getActivity() == null || !isAdded()) {
            Debug.e(TAG, "showKeyBoard error : " + isAdded());
            return;
        }
        if (isShow) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchEdit, 0);
        } else {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @ClassName: SimpleViewHolder
     * @Description: 联想词条目的适配器缓存对象
     */
    class SimpleViewHolder {
        TextView associateTextView;
    }

    /**
     * @ClassName: AssociateListAdapter
     * @Description: 联想词的的适配器
     */
    private class AssociateListAdapter extends BaseAdapter {
        /**
         * notifyDataSetChanged never stores null, but setAssocList can, which getCount allows for.
         */
        private ArrayList<String> assocList = new ArrayList<String>();

        public ArrayList<String> getAssocList() {
            return assocList;
        }

        public void setAssocList(ArrayList<String> assocList) {
            this.assocList = assocList;
        }

        public void notifyDataSetChanged(ArrayList<String> data) {
            // A null argument is ignored: the current matches stay and no change is signalled.
            if (data != null) {
                notifyDataSetInvalidated();
                setAssocList(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return getAssocList() == null ? 0 : getAssocList().size();
        }

        @Override
        public Object getItem(int position) {
            return getAssocList() == null ? 0 : getAssocList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SimpleViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new SimpleViewHolder();
                // New row views are inflated only when the ListView has none to recycle; the
                // holder in the tag spares the findViewById lookup on reuse.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_search_assoc_item, null);
                viewHolder.associateTextView = (TextView) convertView.findViewById(R.id.tv_simple_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SimpleViewHolder) convertView.getTag();
            }
            viewHolder.associateTextView.setText(getAssocList().get(position));
            return convertView;
        }
    }

    /**
     * @ClassName: HistoryAndHotAdapter
     * @Description: 搜索记录和热点词语的适配器
     */
    private final class HistoryAndHotAdapter extends BaseAdapter {
        // 历史记录的item类型
        private static final int ITEM_HISTORY_INFO              = 0;
        // 清除历史按钮的item类型
        private final static int ITEM_HISTORY_OPT_BUTTON   = 1;
        private ArrayList<String> mHistory                  = new ArrayList<String>();

        /**
         * Unlike the match adapter, a null list still triggers the notifications but keeps the
         * current rows.
         */
        private void notifyDataSetChanged(ArrayList<String> list) {
            notifyDataSetInvalidated();
            if (list != null) {
                mHistory = list;
            }
            notifyDataSetChanged();
        }

        /**
         * <p>Title: getItemViewType</p>
         * <p>Description:获取item的类型 </p>
         *
         * @param position
         * @return item类型
         * @see android.widget.Adapter#getItemViewType(int)
         */
        @Override
        public int getItemViewType(int position) {
            // Example: with three entries, positions 0 to 2 are history rows and position 3 is the
            // clear button.
            return position < mHistory.size() ? ITEM_HISTORY_INFO : ITEM_HISTORY_OPT_BUTTON;
        }

        /**
         * <p>Title: getViewTypeCount</p>
         * <p>Description: item类型的数量</p>
         *
         * @return
         * @see android.widget.BaseAdapter#getViewTypeCount()
         */
        @Override
        public int getViewTypeCount() {
            // Must match the two types above so that a recycled convertView always carries the
            // holder class of its own type.
            return 2;
        }

        @Override
        public int getCount() {
            // Adds one row for the clear button. An empty history gives zero rows, which also
            // hides the button.
            return mHistory.isEmpty() ? 0 : mHistory.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemType = this.getItemViewType(position);
            if (itemType == ITEM_HISTORY_INFO) {
                ItemHisotryViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ItemHisotryViewHolder();
                    // Rows are inflated from the application context rather than the Activity.
                    convertView = LayoutInflater.from(MamiApplication.getApplication()).inflate(R.layout.list_search_history_item, null);
                    viewHolder.tv_history = (TextView) convertView.findViewById(R.id.tv_search_history_record);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ItemHisotryViewHolder) convertView.getTag();
                }
                if (position < mHistory.size()) {
                    viewHolder.tv_history.setText(mHistory.get(position));
                }
            } else if (itemType == ITEM_HISTORY_OPT_BUTTON) {
                OptHistoryViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new OptHistoryViewHolder();
                    convertView = LayoutInflater.from(MamiApplication.getApplication()).inflate(R.layout.list_search_history_opt, null);
                    viewHolder.tv_history_opt = (TextView) convertView.findViewById(R.id.btn_search_history_opt);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (OptHistoryViewHolder) convertView.getTag();
                }
                viewHolder.tv_history_opt.setText(R.string.search_unity_clear_history);
                // The click listener is set again on every bind. A click writes "-1" as the stored
                // history, clears the shared list in place and notifies the adapter; the count
                // then drops to zero and this row disappears.
                viewHolder.tv_history_opt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SettingConfig.setSearchUnityHistory("-1");
                        if (mHistorySearchList != null) {
                            mHistorySearchList.clear();
                        }
                        mHistoryAndHotAdapter.notifyDataSetChanged(mHistorySearchList);
                    }
                });
            }
            return convertView;
        }

        class OptHistoryViewHolder {
            TextView tv_history_opt;

        }

        class ItemHisotryViewHolder {
            TextView tv_history;
        }
    }

    /**
     * The host Activity implements this interface, as onAttach requires. startSearch calls it for
     * a history row, a match row, the footer, a hot tag and the keyboard search action.
     */
    public interface OnSearchHistoryListener {
        /**
         * <p>Title: onStartSearch</p>
         * <p>Description: 开始搜索</p>
         *
         * @param keyword
         */
        void onStartSearch(String keyword);
    }
}
