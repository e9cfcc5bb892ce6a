/*
 * Screen whose image opens a date picker that runs from the current year to one or two years
 * ahead, and shows the picked date in a toast.
 */
package com.zenvenia.mami.entrance;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.widget.PickView.DatePickerPopWin;

import java.util.Calendar;

public class ExpectedDateActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_expected_date);
		findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int nowYear = Calendar.getInstance().get(Calendar.YEAR);
				int nowMouth = Calendar.getInstance().get(Calendar.MONTH);
				int maxYear = nowYear ;
				// 距年底不足10个月时可选范围延至后年
				if((11-nowMouth)<10){
					maxYear = maxYear+2;
				}else{
					maxYear++;
				}

				DatePickerPopWin pickerPopWin = new DatePickerPopWin(mActivity, nowYear, maxYear,
						new DatePickerPopWin.OnDatePickedListener() {
							@Override
							public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
								Toast.makeText(mActivity, dateDesc, Toast.LENGTH_SHORT).show();
							}
						});
				pickerPopWin.showPopWin(mActivity);
			}
		});
	}

	@Override
	protected void onResponse(int what, int status, Object object) {

	}
}
