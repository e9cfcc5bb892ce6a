/*
 * Lets the user pick one report reason from a resource string array, add optional text, and submit
 * a report against the user code passed in the launching Intent. The chosen row index lives in
 * curPos: the list click sets it, and getView reads it to highlight that row. commitReport refuses
 * to send until a row is chosen. A success reply closes the screen with a toast, and any other
 * reply shows the server's message when it is a string.
 */
package com.zenvenia.mami.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.AddReportApi;

import java.util.Arrays;
import java.util.List;

public class PersonalReportActivity extends BaseActivity implements View.OnClickListener {
	private List<String> reportComments;
	private PersonalReportAdapter mAdapter;
	private EditText etReportDesc;
	private ListView listView;
	/**
	 * -1 means no reason chosen yet; commitReport checks this before sending.
	 */
	private int curPos = -1;
	private String reportedUserCode;
	/**
	 * Key of the extra that PersonalCenterPopupWindow fills with the reported user's code.
	 */
	public static String EXTRA_USERCODE = "EXTRA_USERCODE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_report);
		initData();
		initView();
	}
	
	private void initData() {
		reportedUserCode = getIntent().getStringExtra(EXTRA_USERCODE);
		if (reportedUserCode == null) {
			// finish() does not return from onCreate, so the reasons load and initView still runs
			// before the Activity closes.
			finish();
		}
		String[] reportArray = getResources().getStringArray(R.array.array_report);
		// Arrays.asList wraps the resource array in a fixed-size list, which the adapter only
		// reads.
		reportComments = Arrays.asList(reportArray);
	}

	private void initView() {
		findViewById(R.id.view_top_return).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		etReportDesc = (EditText) findViewById(R.id.et_report_desc);
		
		listView = (ListView) findViewById(R.id.report_comment_list_view);
		mAdapter = new PersonalReportAdapter();
		listView.setAdapter(mAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curPos = position;
				// Redrawing all rows lets getView move the highlight from the previous row to the
				// newly chosen one.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResponse(int what, int status, Object object) {
		switch (what) {
		case 12984:
			if (status == 1001) {
				showToast(R.string.report_success);
				finish();
			} else {
				if (object != null && object instanceof String) {
					showToast((String) object);
				}
			}
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_top_return:
			finish();
			break;
		case R.id.btn_commit:
			commitReport();
			break;
		}
	}
	
	private void commitReport() {
		if (curPos >= 0) {
			AddReportApi api = new AddReportApi();
			api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
			api.sourceCode = reportedUserCode;
			api.sourceType = "user";
			// The selected reason's text is sent as the comment and the free text as the reason,
			// which may be empty.
			api.reportComment = mAdapter.getItem(curPos);
			api.reportReason = etReportDesc.getText().toString();
			request(RequestEntity.post(12984, false, api));
		} else {
			showToast(R.string.tip_report_comment);
		}
	}
	
	public class PersonalReportAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return reportComments == null ? 0 : reportComments.size();
		}
		
		@Override
		public String getItem(int position) {
			return reportComments.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new view caches its child views in a ViewHolder tag, and a
			// reused one reads them back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.personal_report_list_item, null);
				holder.tvReport = (TextView) convertView.findViewById(R.id.tv_report_title);
				holder.ivReport = (ImageView) convertView.findViewById(R.id.iv_report_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String reportComment = reportComments.get(position);
			holder.tvReport.setText(reportComment);
			// Both branches set the color and the icon so a recycled row never keeps the highlight
			// from another position.
			if (curPos == position) {
				holder.tvReport.setTextColor(getResources().getColor(R.color.colorFF5139));
				holder.ivReport.setVisibility(View.VISIBLE);
			} else {
				holder.tvReport.setTextColor(getResources().getColor(R.color.color0d0d0d));
				holder.ivReport.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvReport;
			ImageView ivReport;
		}
	}
	
}
