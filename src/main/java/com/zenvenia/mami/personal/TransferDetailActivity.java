/*
 * Lists account detail records of the kind named by the EXTRA_UD_TYPE intent extra; a missing or
 * "0" type closes the screen. Each onResume and each pull-to-refresh sends request 12954 with the
 * stored user id, token and type, and onResponse swaps in the whole list and tells the adapter to
 * redraw. The adapter reads accountDetails directly, so the field must be replaced before
 * notifyDataSetChanged is called.
 */
package com.zenvenia.mami.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.AccountDetailBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.AccountDetailApi;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.LinkedList;
import java.util.List;

public class TransferDetailActivity extends BaseActivity implements
        View.OnClickListener {

    TextView topConent;
    ListView listView;
    CustomSwipeToRefresh swipe_refresh_widget;


    /**
     * Starts empty so the adapter shows no rows until the first reply; later replaced as a whole,
     * never appended to.
     */
    List<AccountDetailBean> accountDetails = new LinkedList<AccountDetailBean>();
    public static final String EXTRA_UD_TYPE ="EXTRA_UD_TYPE";
    String ud_type ="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        ud_type = getIntent().getStringExtra(EXTRA_UD_TYPE);
        if(ud_type==null || ud_type.equals("0")){
            finish();
        }
        findView();
    }

    void findView() {
        topConent = (TextView) findViewById(R.id.view_top_content);
        // Only type "3" changes the title; other types keep the layout's default text.
        if("3".equals(ud_type)){
            topConent.setText(getString(R.string.title_transfer_detail));
        }
        findViewById(R.id.view_top_return).setOnClickListener(this);
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);

        swipe_refresh_widget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(swipe_refresh_widget);
        swipe_refresh_widget
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Asks again for the same type as the first load; the spinner is cleared
                        // in onResponse.
                        getOnlineData(true,ud_type);
                    }
                });

    }

    /**
     * Builds the query from the locally stored user id and token plus the given type.
     */
    public void getOnlineData(boolean getLocalData,String ud_type) {
        AccountDetailApi api = new AccountDetailApi();
        api.user_code = LocalDataPersistence
                .getUserID(getApplicationContext());
        api.serial = LocalDataPersistence
                .getUserToken(getApplicationContext());
        api.ud_type = ud_type;
        RequestEntity entity = RequestEntity.get(
                12954, false, api);

        // Stores what request() returns and resets the done count for this new request.
        requestActions = request(entity);
        requestActionsDone = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // The spinner stops on every reply, whether it succeeded or not, so a failed refresh does
        // not leave it spinning.
        swipe_refresh_widget.setRefreshing(false);
        switch (what) {
            case 12954:
                if (status == 1001) {
                    // On status 1001 only a List payload is taken, cast to AccountDetailBean
                    // elements; other payloads leave the current rows in place.
                    if(object instanceof List){
                        accountDetails = (List<AccountDetailBean>)object;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (object instanceof String) {
                        showToast((String) object);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so the list reflects changes
        // made elsewhere.
        getOnlineData(false,ud_type);
    }

    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Reports zero rows if the list taken from a reply is null.
            return accountDetails==null? 0:accountDetails.size();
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
            ViewHolder vh;
            // Views are inflated only for new rows; recycled rows reuse the holder stored in the
            // tag, skipping the findViewById lookups.
            if (null == convertView) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_account_detail, parent, false);
                vh.tv_op_type = (TextView) convertView.findViewById(R.id.tv_op_type);
                vh.tv_balance = (TextView) convertView.findViewById(R.id.tv_account_balance);
                vh.tv_occ_money = (TextView) convertView.findViewById(R.id.tv_occ_money);
                vh.tv_op_time = (TextView) convertView.findViewById(R.id.tv_op_time);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            AccountDetailBean item = accountDetails.get(position);
            vh.tv_op_type.setText(item.getOp_type());
            float balance =0f;
            // A missing or unparseable balance falls back to 0, so the row shows "0.00" instead of
            // failing; "12.5" is shown as "12.50".
            try{
                balance = Float.parseFloat(item.getRemain_monney());
            }catch(Exception ex){

            }
            vh.tv_balance.setText(getString(R.string.left_money,String.format("%.2f",balance)));
            // Defaults to "-" and becomes "+" only when in_or_out is exactly "1", so null or any
            // other value reads as money out.
            String in = "-";
            if(item.getIn_or_out()!=null && item.getIn_or_out().equals("1")){
                in="+";
            }
            vh.tv_occ_money.setText(in+item.getOcc_monney());
            vh.tv_op_time.setText(item.getOp_dt());

            return convertView;
        }

        // Caches the four row TextViews for each recycled view.
        class ViewHolder {
            TextView tv_op_type;
            TextView tv_balance;
            TextView tv_occ_money;
            TextView tv_op_time;
        }

    };
}
