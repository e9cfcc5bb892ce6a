/*
 * Receives WeChat authorization results through the open SDK and passes them on inside the app as
 * a broadcast. Both onCreate and onNewIntent give the current intent to the SDK's handleIntent,
 * which then calls onResp. onResp casts the response to SendAuth.Resp, copies errCode, code and
 * state into a WXMESSAGE_FILTER broadcast, and finishes the activity.
 */
package com.zenvenia.mami.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接收微信授权结果，并通过广播转发
 */
public class WXAuthActivity extends Activity implements IWXAPIEventHandler{
    /** 微信授权所用广播 */
	public static final String WXMESSAGE_FILTER = "com.mami.Weixin.MessageFilter";

	private IWXAPI authApi;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout v_main = new RelativeLayout(this);
		setContentView(v_main);
		
		authApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		authApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest launch intent.
		setIntent(intent);
		authApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		SendAuth.Resp wchatAuth = (SendAuth.Resp) baseResp;

		// ERR_OK = 0(用户同意) ERR_AUTH_DENIED = -4（用户拒绝授权） ERR_USER_CANCEL = -2（用户取消）
		Intent intent = new Intent(WXMESSAGE_FILTER);
		// Restricting the broadcast to this package keeps the authorization code from reaching
		// receivers in other apps.
		intent.setPackage(getPackageName());
		intent.putExtra("errCode", wchatAuth.errCode);
		intent.putExtra("code", wchatAuth.code);
		intent.putExtra("state", wchatAuth.state);
		sendBroadcast(intent);
		finish();
	}

}
