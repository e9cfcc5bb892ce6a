/*
 * Shows a paged list of account entries for the query type passed in the launching Intent, and
 * closes at once if that extra is null or empty. Each onResume and each swipe-to-refresh reloads
 * the first page. Scrolling to the end fetches the next page by sending the last loaded entry's
 * code as lastCode. REQUEST_TYPE records which kind of request was sent last, so that onResponse
 * either replaces accountDetailDatas or appends to it before refreshing the adapter. mIsBusyNow is
 * set when a request goes out and cleared after the response is handled, which holds back further
 * page loads in between.
 */
package com.zenvenia.mami.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.AccountDetailModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetAccountDetailApi;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细
 * 
 */
public class AccountDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_UD_TYPE = "EXTRA_UD_TYPE";
	private String queryType;// 查询类型 = available[可用余额明细] block[冻结余额明细] cash[提现明细]
	TextView topConent;
	CustomSwipeToRefresh swipe_refresh_widget;
	ListView listView;
	ArrayList<AccountDetailModel> accountDetailDatas;
	/**
	 * Set to 0 for a first-page reload and 1 for a next-page fetch in getOnlineData, then read in
	 * onResponse, so it only describes the latest request sent.
	 */
	private int REQUEST_TYPE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		queryType = getIntent().getStringExtra(EXTRA_UD_TYPE);
		if (queryType == null || "".equals(queryType)) {
			finish();
		} else {
			findView();
		}
	}

	void findView() {
		topConent = (TextView) findViewById(R.id.view_top_content);
		// A title is set only for these three values; any other non-empty type keeps the layout's
		// default title.
		if ("available".equals(queryType)) {
			topConent.setText(R.string.title_account_detial);
		} else if ("block".equals(queryType)) {
			topConent.setText(R.string.title_freeze_detail);
		} else if ("cash".equals(queryType)) {
			topConent.setText(R.string.title_transfer_detail);
		}
		findViewById(R.id.view_top_return).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible, no request is pending and more than 14 rows
				// are loaded. For example, with 15 rows, firstVisibleItem 10 plus visibleItemCount
				// 5 equals totalItemCount 15, so the next page is requested; with 14 or fewer rows
				// it never is.
				if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && !mIsBusyNow && accountDetailDatas.size() > 14) {
					getOnlineData(true);
				}
			}
		});
		swipe_refresh_widget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
		CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(swipe_refresh_widget);
		swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getOnlineData(false);
			}
		});
	}

	public void getOnlineData(boolean isNext) {
		GetAccountDetailApi api = new GetAccountDetailApi();
		api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
		api.type = queryType;
		if (isNext) {
			// The last row's detail code tells the server where the next page starts; this needs
			// at least one loaded row, which the scroll check ensures by requiring more than 14.
			int index = accountDetailDatas.size() - 1;
			api.lastCode = accountDetailDatas.get(index).getDetailCode();
			REQUEST_TYPE = 1;
		} else {
			REQUEST_TYPE = 0;
		}
		request(RequestEntity.get(12954, false, api));
		mIsBusyNow = true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_top_return:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onResponse(int what, int status, Object object) {
		// The refresh spinner is stopped for every response, whatever its what or status.
		swipe_refresh_widget.setRefreshing(false);
		switch (what) {
		case 12954:
			if (status == 1001) {
				if (object != null && object instanceof List<?>) {
					ArrayList<AccountDetailModel> accountDetailModels = (ArrayList<AccountDetailModel>) object;
					// A reload that returns an empty list shows the empty layout and returns
					// before the code below runs, so the old rows stay in accountDetailDatas.
					if (REQUEST_TYPE == 0) {
						if (accountDetailModels != null && accountDetailModels.size() == 0) {
							showEmptyLayout();
							swipe_refresh_widget.setRefreshing(false);
							return;
						} else {
							// A non-empty reload replaces the list object itself, so rows from
							// earlier pages are dropped.
							accountDetailDatas = accountDetailModels;
						}
					} else {
						// Next-page results are appended after the current rows in the order
						// received.
						accountDetailDatas.addAll(accountDetailModels);
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				if (object instanceof String) {
					showToast((String) object);
				}
			}
			break;
		default:
			break;
		}
		// Reached for every what and status except the empty-reload return, and lets the scroll
		// listener request again.
		mIsBusyNow = false;
	}

	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// The zero count before the first successful load keeps getView from reading the null
			// list.
			return accountDetailDatas == null ? 0 : accountDetailDatas.size();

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
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.row_account_detail, parent, false);
				viewHolder.tv_op_type = (TextView) convertView.findViewById(R.id.tv_op_type);
				viewHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_account_balance);
				viewHolder.tv_occ_money = (TextView) convertView.findViewById(R.id.tv_occ_money);
				viewHolder.tv_op_time = (TextView) convertView.findViewById(R.id.tv_op_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			AccountDetailModel accountDetail = accountDetailDatas.get(position);
			viewHolder.tv_op_type.setText(accountDetail.getDetailOpType());
			float money = 0;
			try {
				// The remaining amount is parsed from its string form; if parsing fails, money
				// stays 0 and the row shows 0.00. For example, "12.5" is formatted with %.2f as
				// 12.50 inside the left_money string.
				money = Float.parseFloat(String.valueOf(accountDetail.getDetailRemainMonney()));
			} catch (Exception e) {
			}
			viewHolder.tv_balance.setText(getString(R.string.left_money, String.format("%.2f", money)));
			String type = "+";
			// Only the value "out" gives a minus sign; null or any other value shows a plus.
			boolean isMianSign = accountDetail.getDetailInOrOut() != null && "out".equals(accountDetail.getDetailInOrOut());
			if (isMianSign) {
				type = "-";
			}
			// The amount text is shown as given, without reformatting; for example, an "out" entry
			// of 30 shows as -30.
			viewHolder.tv_occ_money.setText(type + accountDetail.getDetailOccMonney());
			viewHolder.tv_op_time.setText(accountDetail.getDetailTime());
			return convertView;
		}

		class ViewHolder {
			TextView tv_op_type;// 操作内容
			TextView tv_op_time;// 操作时间
			TextView tv_balance;// 剩余金额
			TextView tv_occ_money;// 交易金额
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads the first page, which replaces the rows already
		// loaded.
		getOnlineData(false);
	}

}
