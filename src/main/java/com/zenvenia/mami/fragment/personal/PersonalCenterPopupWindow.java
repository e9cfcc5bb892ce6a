/*
 * Shows a bottom popup with a report-user action and a cancel action. It slides its container in
 * from below and slides it back out before closing. A caller builds it with an Activity, sets the
 * target user with setReportUser, then calls show. A report tap opens PersonalReportActivity with
 * that user code when someone is logged in, and otherwise routes to login. Every other tap,
 * including cancel and the popup's own root, runs the slide-out animation, and only the end of
 * that animation calls dismiss.
 */
package com.zenvenia.mami.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.MTToast;

import java.lang.ref.WeakReference;

public class PersonalCenterPopupWindow extends PopupWindow implements
		View.OnClickListener {

	/**
	 * Held weakly so an open popup does not keep its Activity alive; onClick dereferences it only
	 * at tap time.
	 */
	private WeakReference<Activity> mContext;
	private View btnReport;
	private View containerView;
	private String userCode;
	
	public PersonalCenterPopupWindow(Activity context) {
		mContext = new WeakReference<Activity> (context);
		View popWindow = context.getLayoutInflater().inflate(
				R.layout.popwindow_personal_center_view, null);
		containerView = popWindow.findViewById(R.id.container);
		setContentView(popWindow);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// On older Android releases a non-null background is needed for the outside-touch setting
		// below to close the popup on taps outside it.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.FadeInPopWin);// 设置动画效果
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Root clicks fall to the default branch of onClick, so tapping the popup's empty area
		// also slides it out.
		popWindow.setOnClickListener(this);
		popWindow.findViewById(R.id.cancel).setOnClickListener(this);
		btnReport = popWindow.findViewById(R.id.report_user);
		btnReport.setOnClickListener(this);
	}
	
	/**
	 * Must be called before the report button is tapped; otherwise null is passed as the extra,
	 * and PersonalReportActivity finishes as soon as it reads null.
	 */
	public void setReportUser(String userCode) {
		this.userCode = userCode;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			dismissPopWin();
			break;
		case R.id.report_user:
			if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
				Intent intent = new Intent(mContext.get(),PersonalReportActivity.class);
				intent.putExtra(PersonalReportActivity.EXTRA_USERCODE,userCode);
				mContext.get().startActivity(intent);
				dismissPopWin();
			} else {
				GoFunction.getLogin(mContext.get());
				MTToast.show(R.string.login_please);
			}
			break;
		default:
			dismissPopWin();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * popwindown出现动画
	 */
	public void show(Activity activity) {
		if (activity != null) {
			// The window is shown first, then the container moves from one full own height below
			// its resting place (Y from 1f to 0) up into place over 400 ms.
			final TranslateAnimation trans = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
			trans.setDuration(400);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			containerView.startAnimation(trans);
		}
	}
	
	/**
	 * 在底部显示popwindow（无动画）
	 */
	public void show(View view){
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * popwindown消失动画
	 */
	public void dismissPopWin() {
		// Mirrors the show animation, from 0 down to one own height, with an accelerating curve so
		// the content leaves fastest at the end.
		TranslateAnimation trans = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1f);

		trans.setDuration(400);
		trans.setInterpolator(new AccelerateInterpolator());
		trans.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The real dismiss waits for the slide to end; calling it earlier would remove the
				// window before the animation is seen.
				dismiss();
			}
		});
		containerView.startAnimation(trans);
	}
}
