/*
 * Lets the user enter a real name and a payment account, pre-filled from a UserModel passed in the
 * launching Intent, and posts both to the server as a user-info update. commit checks that both
 * fields are filled, builds an UpdateUserInfoApi with the stored user token and sends it through
 * the base activity's request. The reply comes back in onResponse under the same request code; on
 * success it posts a UserInfoUpdateEvent on the EventBus and closes the screen. Background PayTask
 * work hands its results to mHandler as messages, and mHandler turns them into toasts.
 */
package com.zenvenia.mami.personal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.alipay.PayResult;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UserInfoUpdateEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.UpdateUserInfoApi;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.widget.MTToast;

import de.greenrobot.event.EventBus;

/**
 * 账户绑定
 * 
 */
public class AccountBindActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the UserModel that pre-fills the fields; when the extra is missing, the
	 * fields start empty.
	 */
	public static final String BIND_ALIPAY = "bind_alipay";
	EditText edit_pay_real_name;
	EditText edit_pay_accout;
	String pay_type = "alipay";
	private UserModel mUserModel;
	private Dialog mDialog;
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Worker threads post a Message here: its what picks the branch and its obj carries the
	 * result, so the toasts are shown from the Handler rather than from the worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is cast to String, so any sender of SDK_PAY_FLAG must put the raw result
				// string there.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Only the exact status strings "9000" and "8000" get their own toasts; any other
				// status, including null, falls to the last branch.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(AccountBindActivity.this, "\u05a7\ufffd\ufffd\ufffd\u0279\ufffd", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(AccountBindActivity.this, "\u05a7\ufffd\ufffd\ufffd\ufffd\ufffd\u0237\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(AccountBindActivity.this, "\u05a7\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// obj is the Boolean from checkAlipay, appended to the text by string
				// concatenation.
				Toast.makeText(AccountBindActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_account);
		// getSerializableExtra returns null when the extra is absent, which is why initUI checks
		// mUserModel before filling the fields.
		mUserModel = (UserModel) getIntent().getSerializableExtra(BIND_ALIPAY);
		initUI();
	}

	private void initUI() {
		edit_pay_real_name = (EditText) findViewById(R.id.edit_pay_real_name);
		edit_pay_accout = (EditText) findViewById(R.id.edit_pay_accout);
		if (mUserModel != null) {
			edit_pay_real_name.setText(mUserModel.getRealName());
			edit_pay_accout.setText(mUserModel.getAlipay());
		}
		findViewById(R.id.view_top_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		findViewById(R.id.layout_pay_type).setOnClickListener(this);
		findViewById(R.id.tv_action_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_action_commit:
			commit();
			break;
		case R.id.layout_pay_type:
			showDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a new dialog on each call; the dismiss listener clears mDialog, so the field holds a
	 * dialog only while one is shown. Exceptions from creating or showing it are logged with
	 * Debug.w instead of being thrown.
	 */
	void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = { getString(R.string.alipay) };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});
		try {
			mDialog = builder.create();
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;

				}
			});
			mDialog.show();
		} catch (Exception e) {
			Debug.w(e);
		}
	}

	void commit() {
		String real_name = edit_pay_real_name.getText().toString();
		String pay_account = edit_pay_accout.getText().toString();
		// Only empty strings are rejected; input made only of spaces passes this check.
		if (real_name.isEmpty()) {
			showToast(getString(R.string.tip_input_real_name));
			return;
		}
		if (pay_account.isEmpty()) {
			showToast(getString(R.string.tip_input_pay_account));
			return;
		}
		UpdateUserInfoApi api = new UpdateUserInfoApi();
		api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
		api.realName = real_name;
		api.alipay = pay_account;
		// The 12942 passed here is the what value that onResponse switches on, so the two must
		// change together.
		request(RequestEntity.post(12942, false, api));
		// onResponse closes this processing dialog in both its success and failure branches for
		// 12942.
		showProcessingDialog();
	}

	@Override
	protected void onResponse(int what, int status, Object object) {
		switch (what) {
		case 12942:
			if (status == 1001) {
				closeProcessingDialog();
				MTToast.show(R.string.tip_bind_success);
				// Subscribers to UserInfoUpdateEvent are notified before this activity finishes.
				EventBus.getDefault().post(new UserInfoUpdateEvent());
				this.finish();
			} else {
				closeProcessingDialog();
				// A failure with a String payload shows it as a toast; any other payload just
				// closes the dialog.
				if (object instanceof String) {
					showToast((String) object);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The account check runs on a new thread, and its result reaches mHandler as an SDK_CHECK_FLAG
	 * message with a Boolean obj.
	 */
	public void checkAlipay() {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(AccountBindActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

}
