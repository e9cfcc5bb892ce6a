/*
 * Form for users who are pregnant: it shows a delivery date that starts as today, and tapping the
 * image opens a date picker that overwrites it. On finish it sends the displayed date to
 * StateSelectFinishedActivity as state type "2" and closes the host activity.
 */
package com.zenvenia.mami.entrance.guidance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.widget.PickView.DatePickerPopWin;

import java.util.Calendar;

/**
 * 怀孕中
 * 
 */
public class FragmentPregnant extends Fragment implements
		View.OnClickListener {

	public static FragmentPregnant newInstance() {
		FragmentPregnant fragment = new FragmentPregnant();
		return fragment;
	}

	private TextView deliverDate;

	public FragmentPregnant() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container without attaching, because the fragment manager adds the
		// view itself.
		View view = inflater.inflate(R.layout.fragment_pregnant, container,
				false);

		view.findViewById(R.id.image).setOnClickListener(this);
		view.findViewById(R.id.btn_finish).setOnClickListener(this);
		deliverDate = (TextView) view.findViewById(R.id.deliver_date);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added; the parts are not zero-padded.
		String currentTime = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		deliverDate.setText(currentTime);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			int nowYear = Calendar.getInstance().get(Calendar.YEAR);
			int nowMouth = Calendar.getInstance().get(Calendar.MONTH);
			int maxYear = nowYear;
			// From March on (MONTH 2 or more) the range runs two years ahead, otherwise one. For
			// example, MONTH 5 gives 11-5=6<10 and a limit of nowYear+2.
			if ((11 - nowMouth) < 10) {
				maxYear = maxYear + 2;
			} else {
				maxYear++;
			}

			DatePickerPopWin pickerPopWin = new DatePickerPopWin(getActivity(),
					nowYear, maxYear,
					new DatePickerPopWin.OnDatePickedListener() {
						@Override
						public void onDatePickCompleted(int year, int month,
								int day, String dateDesc) {
							deliverDate.setText(dateDesc);
						}
					});

			pickerPopWin.showPopWin(getActivity());
			break;
		case R.id.btn_finish:
			Intent intent = new Intent(getActivity(),
					StateSelectFinishedActivity.class);
			// Type 2 makes the receiving activity read DELIVER_DATE and send it as pregnantDate.
			intent.putExtra(StateSelectFinishedActivity.EXTRA_STATE_TYPE,
					"2");
			intent.putExtra(StateSelectFinishedActivity.DELIVER_DATE,
					deliverDate.getText().toString());
			startActivity(intent);
			getActivity().finish();
			break;
		}
	}
}
