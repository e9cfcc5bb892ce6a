/*
 * Bottom popup listing six report reasons; tapping one posts a report about the item named by
 * setReportInfo, and on success it shows a toast and slides away. The constructor fills the rows
 * from a string array resource in order, so row n sends element n-1 of that array. show(Activity)
 * slides the container up from below over 400 ms, and dismissPopWin slides it down and closes the
 * window only when that animation ends. setReportInfo must be called before a row is tapped;
 * without both values a tap sends nothing and the popup stays open.
 */
package com.zenvenia.mami.share;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.network.MamiAsyncHttpClient;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.MTToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReportPopupWindow extends PopupWindow implements View.OnClickListener {
    private WeakReference<Activity> mContext;
    /**
     * The inner view that the slide animations move; the window itself only uses the FadeInPopWin
     * animation style.
     */
    private View containerView;
    /**
     * reportLines and reportDetails are parallel: index i holds the row and the text it shows and
     * sends.
     */
    private TextView reportLines[];
    private String reportDetails[];
    /**
     * Both are null until setReportInfo is called, and sendReport refuses to send while either is
     * null.
     */
    private String sourceCode;
    private String sourceType;

    public ReportPopupWindow(Activity context) {
        mContext = new WeakReference<Activity>(context);
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View popWindow = layoutInflater.inflate(R.layout.popwindow_report_view, null);
        containerView = popWindow.findViewById(R.id.container);
        setContentView(popWindow);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Fixed at six rows, so the array resource must have at least six entries, or the setText
        // calls below throw ArrayIndexOutOfBoundsException.
        reportLines = new TextView[6];
        TextView tv = (TextView) popWindow.findViewById(R.id.tv_report1);
        tv.setOnClickListener(this);
        tv = (TextView) popWindow.findViewById(R.id.tv_report2);
        tv.setOnClickListener(this);
        tv = (TextView) popWindow.findViewById(R.id.tv_report3);
        tv.setOnClickListener(this);
        tv = (TextView) popWindow.findViewById(R.id.tv_report4);
        tv.setOnClickListener(this);
        tv = (TextView) popWindow.findViewById(R.id.tv_report5);
        tv.setOnClickListener(this);
        tv = (TextView) popWindow.findViewById(R.id.tv_report6);
        tv.setOnClickListener(this);
        // Looks up the same views again, so the stored rows are the ones whose listeners were set
        // above.
        reportLines[0] = (TextView) popWindow.findViewById(R.id.tv_report1);
        reportLines[1] = (TextView) popWindow.findViewById(R.id.tv_report2);
        reportLines[2] = (TextView) popWindow.findViewById(R.id.tv_report3);
        reportLines[3] = (TextView) popWindow.findViewById(R.id.tv_report4);
        reportLines[4] = (TextView) popWindow.findViewById(R.id.tv_report5);
        reportLines[5] = (TextView) popWindow.findViewById(R.id.tv_report6);
        reportDetails =
                MamiApplication.getApplication().getResources().getStringArray(R.array.array_report);
        reportLines[0].setText(reportDetails[0]);
        reportLines[1].setText(reportDetails[1]);
        reportLines[2].setText(reportDetails[2]);
        reportLines[3].setText(reportDetails[3]);
        reportLines[4].setText(reportDetails[4]);
        reportLines[5].setText(reportDetails[5]);
        // A tap on the root outside any row reaches the default branch of onClick and slides the
        // popup away.
        popWindow.setOnClickListener(this);
        View clickView = popWindow.findViewById(R.id.report_cancel);
        clickView.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        String reportDetail = null;
        switch (v.getId()) {
            case R.id.tv_report1:
            case R.id.tv_report2:
            case R.id.tv_report3:
            case R.id.tv_report4:
            case R.id.tv_report5:
            case R.id.tv_report6:
                // Maps the tapped row to its text, for example tv_report3 to reportDetails[2].
                switch (v.getId()) {
                    case R.id.tv_report1:
                        reportDetail = reportDetails[0];
                        break;
                    case R.id.tv_report2:
                        reportDetail = reportDetails[1];
                        break;
                    case R.id.tv_report3:
                        reportDetail = reportDetails[2];
                        break;
                    case R.id.tv_report4:
                        reportDetail = reportDetails[3];
                        break;
                    case R.id.tv_report5:
                        reportDetail = reportDetails[4];
                        break;
                    case R.id.tv_report6:
                        reportDetail = reportDetails[5];
                        break;
                }
                // The popup stays open while the request is running and closes only from the
                // success callback.
                sendReport(reportDetail);
                break;
            case R.id.report_cancel:
                dismissPopWin();
                break;
            // Covers the root view, so a tap outside the rows behaves like cancel.
            default:
                dismissPopWin();
                break;

        }
    }

    /**
     * Serializes sourceCode, sourceType, the chosen reason and the user token as "serial" into one
     * JSON string with Gson, and posts it as the single form parameter "data".
     */
    private void sendReport(String reportDetail) {
        if (sourceCode == null || sourceType == null) {
            return;
        }
        AsyncHttpClient client = MamiAsyncHttpClient.getInstance();
        Map<String, Object> requestArgs = new HashMap<String, Object>();
        requestArgs.put("sourceCode", sourceCode);
        requestArgs.put("sourceType", sourceType);
        requestArgs.put("reportComment", reportDetail);
        requestArgs
                .put("serial", LocalDataPersistence.getUserToken(MamiApplication.getApplication()));
        // The map is a HashMap, so the key order in the JSON text is not fixed.
        String requestStr = new Gson().toJson(requestArgs);
        RequestParams params = new RequestParams();
        params.put("data", requestStr);

        Debug.d("http://203.0.113.10/cms/api/user/addReport");
        client.post("http://203.0.113.10/cms/api/user/addReport", params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {}

            // Both failure overloads only log, so the user sees no message and the popup stays
            // open for another try.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                Debug.e("fail request");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Debug.e("fail request");
            }

            // Runs for a successful status with a JSON body; the body is only logged and never
            // checked, so any such reply counts as a successful report.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    Debug.d(response.toString());
                }
                MTToast.show(R.string.report_success);

                dismissPopWin();
            }
        });
    }

    /**
     * 从底部滑入显示
     */
    public void show(Activity activity) {
        // With a null activity nothing is shown.
        if (activity != null) {
            // The Y offset goes from 1 to 0 of the container's own height, so it starts just below
            // its resting place and rises into it.
            TranslateAnimation trans =
                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                            Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F,
                            Animation.RELATIVE_TO_SELF, 0);
            // The window is shown before the animation starts, so the container is attached when
            // it begins to move.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            containerView.startAnimation(trans);
        }
    }

    public void show(View clickView) {
        // No slide here; only the window animation style applies.
        showAtLocation(clickView, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopWin() {
        // The reverse of the entrance: from its resting place down by its own full height,
        // accelerating as it goes.
        TranslateAnimation trans =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF,
                        0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing only after the slide ends keeps the window on screen until the container
                // has moved out of view.
                dismiss();
            }
        });
        containerView.startAnimation(trans);
    }

    /**
     * Takes the type first and the code second, the reverse of how sendReport adds them to the
     * request.
     */
    public void setReportInfo(String sourceType, String sourceCode) {
        this.sourceType = sourceType;
        this.sourceCode = sourceCode;
    }

}
