/*
 * Shows a modal progress popup: a title, a message, a progress bar and one button that dismisses
 * it. The content is inflated from a layout and given a fixed width. The public setters forward
 * straight to those views.
 */
package com.zenvenia.mami.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.utils.DensityUtil;

public class CleanProgressDialog extends Dialog{
	private TextView tvTitle,tvContent;
	private ProgressBar progressBar;
	private Button btn_contorl;

	public CleanProgressDialog(Context context) {
		this(context, R.style.updateDialog);
	}
	
	public CleanProgressDialog(Context context, int theme) {
		super(context, theme);
		initWidget(context);
	}
	
	private void initWidget(Context context){
		// Inflated without a parent, so the size is supplied to setContentView below.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_with_progress, null);
		tvTitle = (TextView) view.findViewById(R.id.tv_price);
		tvContent = (TextView) view.findViewById(R.id.tv_content);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		btn_contorl = (Button) view.findViewById(R.id.btn_contorl);
		btn_contorl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CleanProgressDialog.this.dismiss();
			}
		});
		// Marks the dialog window fullscreen, hiding the status bar while it shows.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Width is 300 dp converted to pixels through DensityUtil; the height wraps the content.
		setContentView(view,new ViewGroup.LayoutParams(DensityUtil.dip2px(MamiApplication.getApplication(), 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
		// Outside touches do not close it; only the button or code does.
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Interpreted against the maximum given to setMaxProgress.
	 */
	public void setProgress(int progress){
		progressBar.setProgress(progress);
	}

	public void setMaxProgress(int progress){
		progressBar.setMax(progress);
	}

	public void setProgressVisibility(int visibility){
		progressBar.setVisibility(visibility);
	}

	public void setContent(String content){
		tvContent.setText(content);
	}

	/**
	 * A String argument picks this overload over Dialog's setTitle(CharSequence), so the text goes
	 * to the layout's text view, not the window title.
	 */
	public void setTitle(String title){
		tvTitle.setText(title);
	}

	public void setButtonText(String content){
		btn_contorl.setText(content);
	}
}
