/*
 * Lets the user pick one dictionary entry from a list fetched with the parent code of the entry
 * passed in EXTRA_PRODUCT_DICT, and returns the pick under that same key. onCreate reads the
 * passed entry, finishing at once if it is missing, then initViews sets the title and starts the
 * request. onResponse hands the returned list to the adapter, caches it in groups and stops the
 * request once all expected indexes have answered. A tap on a row returns that entry with
 * RESULT_OK.
 */
package com.zenvenia.mami.fragment.publish;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.DictModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ProductDictApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the child entries of a product dictionary and returns the chosen one
 * via {@link #EXTRA_PRODUCT_DICT}.
 */
public final class ChooseProductDictListActivity extends BaseActivity {
    public static final String TAG = ChooseProductDictListActivity.class.getSimpleName();
    public static final String EXTRA_PRODUCT_DICT = "EXTRA_PRODUCT_DICT";
    /**
     * Keyed by the parent code of a list's first entry, so a later response with the same code
     * replaces the earlier list.
     */
    private Map<String, ArrayList<DictModel>> groups = Collections
            .synchronizedMap(new HashMap<String, ArrayList<DictModel>>());
    private ListView mListView;
    private DictModel mDictBean;
    private DictListAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_levels);
        // Without an entry there is no parent code to query, so the activity closes before any
        // view is wired.
        mDictBean = (DictModel) getIntent().getSerializableExtra(EXTRA_PRODUCT_DICT);
        if (mDictBean == null) {
            finish();
            return;
        }
        initViews();
    }

    @SuppressWarnings("deprecation")
	private void initViews() {
        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_price);
        tvTitle.setText(mDictBean.getDictionaryName());

        mListView = (ListView) findViewById(R.id.lv);
        mAdapter = new DictListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        mEmptyView = findViewById(R.id.tv_empty);
        getOnlineData();
    }

    public void getOnlineData() {
        ProductDictApi api = new ProductDictApi();
        api.serial = LocalDataPersistence.getUserToken(this);
        api.parentCode = mDictBean.getDictionaryParentCode();
        // The id 66340 given here is the index that onResponse matches to recognise this request's
        // reply.
        RequestEntity entity = RequestEntity.get(66340, false,
                                                 api);
        // requestActions keeps what request returns and requestActionsDone restarts at zero;
        // onResponse ORs each finished index into it and calls stopRequest once the two are equal.
        requestActions = request(entity);
        requestActionsDone = 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponse(int index, int status, Object object) {
        // A response with status 1003 is not counted as finished, so it cannot trigger
        // stopRequest.
        if (status != 1003) {
            requestActionsDone |= index;
        }
        switch (index) {
            case 66340:
            case 1003:
                // Results that are not an ArrayList are skipped, and the adapter keeps its current
                // list.
                if (object instanceof ArrayList) {
                    ArrayList<DictModel> data = (ArrayList<DictModel>) object;
                    if (groups == null) {
                        groups = Collections
                                .synchronizedMap(new HashMap<String, ArrayList<DictModel>>());
                    }
                    // An empty list is not cached, but it is still given to the adapter, which
                    // then shows no rows.
                    if (data != null && !data.isEmpty()) {
                        DictModel bean = data.get(0);
                        if (bean != null
                                && !TextUtils.isEmpty(bean.getDictionaryParentCode()))
                            groups.put(bean.getDictionaryParentCode(), data);
                    }
                    if (mAdapter != null) {
                        mAdapter.refreshList(data);
                    }
                }
                break;
            default:
                break;
        }

        if (requestActionsDone == requestActions) {
            stopRequest();
        }
    }

    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mListView != null && mAdapter != null) {
                position -= mListView.getHeaderViewsCount();
                // A position at or beyond the list size yields null from getItem, so such a tap
                // does nothing.
                DictModel bean = (DictModel) mAdapter.getItem(position);
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_PRODUCT_DICT, bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

    final class DictListAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private List<DictModel> dataList = null;

        @SuppressWarnings("deprecation")
        public DictListAdapter() {
            mInflater = (LayoutInflater) MamiApplication.getApplication().getSystemService(
                                                                                           Service.LAYOUT_INFLATER_SERVICE);
        }

        public synchronized void refreshList(List<DictModel> list) {
            // Invalidating before swapping the reference makes the list drop its old rows before
            // it redraws from the new list.
            notifyDataSetInvalidated();
            this.dataList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return (dataList == null || position >= dataList.size()) ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies only on position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent discards the row root's layout parameters from the
                // XML.
                convertView = mInflater.inflate(R.layout.list_item_product_dict, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_dict_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DictModel dictBean = (DictModel) getItem(position);
            // A null entry leaves a reused row showing its previous text.
            if (dictBean != null) {
                holder.textView.setText(dictBean.getDictionaryName());
            }
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }
}
