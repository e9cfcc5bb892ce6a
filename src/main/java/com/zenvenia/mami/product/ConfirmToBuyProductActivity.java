/*
 * Runs the purchase-confirmation screen for one product and starts its payment through the Alipay
 * or WeChat Pay SDK. onCreate reads the product from the intent extras, fills the price and
 * shipping views and restores the last pay channel, then QueryDefaultAddress loads saved addresses
 * off the main thread. If no usable default exists locally, request 12951 fetches one from the
 * server. Only after mAddressModel is set can buyIt send request 12944, whose response picks the
 * SDK path. Both SDK paths end in successJumpToBussinessActivity on success, which needs brCode
 * from that same response.
 */
package com.zenvenia.mami.product;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedTreeMap;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.alipay.PayResult;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserAddressModel;
import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;
import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.dialog.CustomDialog;
import com.zenvenia.mami.events.SelectAddressEvent;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.BuyProductAPI;
import com.zenvenia.mami.netimpl.api.FindDefaultAddressApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestBuyNowBean;
import com.zenvenia.mami.share.WeixinManager;
import com.zenvenia.mami.trade.BussinessDetailActivity;
import com.zenvenia.mami.trade.address.ManagerAddressActivity;
import com.zenvenia.mami.utils.AccountUtils;
import com.zenvenia.mami.utils.NumberUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class ConfirmToBuyProductActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ConfirmToBuyProductActivity.class.getSimpleName();

	private static final int REQUEST_INTENT_CHOOSE_ADDRESS = 0;

	/**
	 * Message.what for Alipay results that payThread posts back to mAlipayHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	public static final String EXTRA_PRODUCT_BEAN = "EXTRA_PRODUCT_BEAN";

	private TextView mProductConditions;

	/**
	 * Set once in onCreate from the intent; without it the screen finishes before any other method
	 * runs.
	 */
	private ProductModel mProductModel = null;

	private GeoBean mGeoBean = null;
	
	private WeixinManager weixinManager = null;
	
	private int tradeChannel = 1;// 1 aipay ,2 wechatpay
	
	/**
	 * Business code from the buy response; it is passed to the detail screen after a successful
	 * payment.
	 */
	private String brCode;


	
	/**
	 * Channel selection markers whose backgrounds are swapped between selected and unselected each
	 * time tradeChannel changes.
	 */
	TextView tvSelectWechatpay;
	TextView tvSelectAlipay;
	
	// alipay
	
	private Handler mAlipayHandler = new Handler() {
		// Runs on the main thread, because the handler is created while the activity is being
		// built there, so the worker thread that runs PayTask can show toasts and start activities
		// through it.
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw SDK result with ";productCode={...}" appended in
				// channel_alipay; PayResult parses the status and result from that string.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					successJumpToBussinessActivity();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ConfirmToBuyProductActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(ConfirmToBuyProductActivity.this,
								"支付取消,请到【我的】-【我买到的】重新支付", Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;
			}
			// Shows a toast with whatever msg.obj holds; channel_alipay never sends this code.
			case SDK_CHECK_FLAG: {
				Toast.makeText(ConfirmToBuyProductActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Displays the chosen receiver and address. The setAddress overloads and onResponse check or
	 * write it, so it must be bound before the address query completes.
	 */
	private TextView mTvBuyerAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_to_buy);
		EventBus.getDefault().register(this);
		
		// Missing extras or a missing product both end the activity, so the rest of the class can
		// assume mProductModel is non-null.
		Bundle args = getIntent().getExtras();
		if (args != null && !args.isEmpty()) {
			mGeoBean = LocalDataPersistence
					.getGeoBean(MamiApplication.getApplication());
			mProductModel = (ProductModel) args
					.getSerializable(EXTRA_PRODUCT_BEAN);


			if (mProductModel != null) {

				// Logs a user event for this product code through the base class before the UI is
				// built.
				requestActive(USER_EVENT_IWANT, mProductModel.getProductCode());
				
				// Created once here and reused by channel_wechatpay, which does not create it
				// itself.
				if(weixinManager == null){
					weixinManager = new WeixinManager();
				}

				initial(mProductModel);
				findViewById(R.id.layout_receive_address).setOnClickListener(this);
			} else {
				finish();
			}

		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Binds every view and fills it from the product. It restores the saved pay channel, shows the
	 * buy button or the sold-out logo, and starts the default-address query last so the address
	 * view already exists when the results arrive.
	 */
	private void initial(ProductModel productModel) {

		View btnBuyIt = findViewById(R.id.btn_buy_now);

		View btnGoBack = findViewById(R.id.btn_go_back);

		ImageView showProductImage = (ImageView) findViewById(R.id.iv_product_image);

		TextView productDescView = (TextView) findViewById(R.id.tv_product_description);

		TextView productMoney = (TextView) findViewById(R.id.tv_money);

		// 商品条件
		mProductConditions = (TextView) findViewById(R.id.tv_release_conditions);

		// 产品运费
		TextView transMoneyView = (TextView) findViewById(R.id.tv_show_trans_money);

		// 合计
		TextView totalMoneyView = (TextView) findViewById(R.id.tv_show_total_money);

		TextView transWay = (TextView) findViewById(R.id.tv_show_trans_type);

		// 收货人地址
		mTvBuyerAddress =(TextView) findViewById( R.id.tv_buyer_address);
		mTvBuyerAddress.setOnClickListener(this);
		
		btnBuyIt.setOnClickListener(this);

		List<ImageInfoModel> images = productModel.getImageInfos();

		if (images != null && !images.isEmpty()) {
			ImageInfoModel image = images.get(0);
			if (image != null) {

				loadLittleImageView(image.getImageUrl(), showProductImage);
			}

		}

		if (productModel.getProductName() != null
				&& !productModel.getProductName().isEmpty()) {
			productDescView.setText(productModel.getProductName());
		} else {
			productDescView.setText(productModel.getProductDesc());
		}

		// Null prices count as zero. For example, price 12.5 with a null shipping fee gives
		// transPrice 0 and totalMoney 12.5, and each value is formatted by formatFloat2Dots into
		// money_style.
		float currentPrice;
		float transPrice;
		float totalMoney;
		if (productModel.getCurrentPrice() == null) {
			currentPrice = 0f;
		} else {
			currentPrice = productModel.getCurrentPrice().floatValue();
		}

		if (productModel.getTransFee() == null) {
			transPrice = 0f;
		} else {
			transPrice = productModel.getTransFee().floatValue();
		}

		totalMoney = currentPrice + transPrice;

		productMoney.setText(getResources().getString(R.string.money_style,
				NumberUtils.formatFloat2Dots(currentPrice)));

		if (productModel.getAddress().getCityCode() == null
				|| productModel.getAddress().getAreaCode() == null) {

		} else {

			String geoLocation = getResources().getString(
					R.string.product_released_conditions,
					productModel.getAddress().getCityName(),
					productModel.getAddress().getAreaName());
			mProductConditions.setText(geoLocation);
		}

		transMoneyView.setText(getResources().getString(R.string.money_style,
				NumberUtils.formatFloat2Dots(transPrice)));

		totalMoneyView.setText(getResources().getString(R.string.money_style,
				NumberUtils.formatFloat2Dots(totalMoney)));

		btnGoBack.setOnClickListener(this);
		
		View sell_out_logo = findViewById(R.id.sell_out_logo);
		

		View layoutAlipay = findViewById(R.id.layout_alipay);
		
		View layoutWechatpay = findViewById(R.id.layout_wechatpay);
		
		layoutAlipay.setOnClickListener(this);
		layoutWechatpay.setOnClickListener(this);
		
		tvSelectWechatpay = (TextView)findViewById(R.id.select_wechat);
		tvSelectAlipay = (TextView)findViewById(R.id.select_alipay);
		
		// Reads back the value buyIt saved under PAY_CHANNEL: "alipay" selects 1 and "weixin"
		// selects 2. Anything else keeps the default tradeChannel of 1.
		String prevChannel =   (String) DataCache.loadLastData(this,"PAY_CHANNEL");
		if(prevChannel != null && !prevChannel.isEmpty()){
			if("alipay".equals(prevChannel)){
				tradeChannel = 1;
				tvSelectAlipay.setBackgroundResource(R.mipmap.selected);
				tvSelectWechatpay.setBackgroundResource(R.mipmap.unselected);
			}
			if("weixin".equals(prevChannel)){
				tradeChannel = 2;
				tvSelectAlipay.setBackgroundResource(R.mipmap.unselected);
				tvSelectWechatpay.setBackgroundResource(R.mipmap.selected);
			}   
		}
		
		// Status "1" is the only value that shows the buy button; any other status hides it and
		// shows the sold-out logo.
		if("1".equals(productModel.getProductStatus().trim())){
			sell_out_logo.setVisibility(View.GONE);
			btnBuyIt.setVisibility(View.VISIBLE);
		}else{
			sell_out_logo.setVisibility(View.VISIBLE);
			btnBuyIt.setVisibility(View.GONE);
		}
		
		
		new QueryDefaultAddress().execute();

	}
	
	/**
	 * Chooses the default address from the locally stored list. A null list leaves the view
	 * unchanged, and an empty list asks the server through request 12951.
	 */
	void setAddress(List<UserAddressModel> result) {
		if(result== null || mTvBuyerAddress== null){
			return;
		}
		if (result != null && result.size() != 0) {
			// A single stored address is used only when its isDefault is non-zero; otherwise the
			// view is cleared and mAddressModel is left unset.
			if(result.size()==1){
				UserAddressModel address = result.get(0);
				if(address==null || address.getIsDefault()==0){
					mTvBuyerAddress.setText("");
				}else {
					setAddress(address);
				}
			}else {
				
				
				
				// With several addresses, the first whose isDefault equals exactly 1 wins. For
				// example, with isDefault values [0, 2, 1, 1] the third entry is shown. If none
				// equals 1, the view is cleared.
				for (UserAddressModel address : result) {
					if (address != null && address.getIsDefault()!=0) {
						if (address.getIsDefault() == 1) {
							setAddress(address);
							return;
						}

					}
				}
				mTvBuyerAddress.setText("");
			}
		
			
			
		} else {
			// Request id 12951 ties this query to its case in onResponse.
			FindDefaultAddressApi api = new FindDefaultAddressApi();
			api.serial = LocalDataPersistence.getUserToken(MamiApplication
					.getApplication());
			requestActions = request(RequestEntity.get(
					12951, false, api));
			requestActionsDone =0;
		}
	}
	
	/**
	 * Shows one address and records it as the one buyIt will send. An address with no location
	 * part is not shown; the server default is requested instead.
	 */
	void setAddress(UserAddressModel address){
		if (address.getAddress() == null) {
			FindDefaultAddressApi api = new FindDefaultAddressApi();
			api.serial = LocalDataPersistence.getUserToken(MamiApplication
					.getApplication());
			requestActions =request(RequestEntity.get(
					12951, false, api));
			requestActionsDone =0;
		} else {
			// Builds "receiver phone" followed by a space and then province, city, area and detail
			// joined with no separator, each passed through AccountUtils.fillText.
			String line1 = String.format("%s %s",
					AccountUtils.fillText(address.getReceiver()),
					AccountUtils.fillText(address.getReceiverPhone()));
			String line2 = AccountUtils.fillText(address.getAddress()
					.getProvinceName())
					+ AccountUtils.fillText(address.getAddress().getCityName())
					+ AccountUtils.fillText(address.getAddress().getAreaName())
					+ AccountUtils.fillText(address.getAddress()
							.getDetailAddress());
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(line1).append(" ").append(line2);
			mTvBuyerAddress.setText(strBuilder.toString());
			// Assigned only here, so buyIt can proceed only after an address with a location part
			// has been displayed.
			mAddressModel = address;
		}
	}

	/**
	 * Receives the results of both requests, 12951 for the address and 12944 for the purchase.
	 */
	@Override
	protected void onResponse(int what, int status, Object object) {
		// Clears the busy flag that buyIt set, so the user can tap buy again after any response,
		// failed ones included.
		mIsBusyNow = false;
		closeProcessingDialog();

		switch (what) {

		// A null result means the server has no default address, so the view is cleared. A
		// UserAddressModel result goes through setAddress, which stores it as mAddressModel.
		case 12951: {
			if (object == null) {
				showToast(R.string.tip_none_address);
				mTvBuyerAddress.setText("");
				return;

			} else if (object != null && object instanceof UserAddressModel ) {
				UserAddressModel address = (UserAddressModel) object;
				setAddress(address);
			}
		}
			break;
			
		case 12944:
			
			// Status 1001 is treated as order creation success. Any other status shows the
			// response only when it is a String message.
			if (status == 1001) {
				HttpRequestBuyNowBean buyNowBean = (HttpRequestBuyNowBean) object ;
				brCode =buyNowBean.data.bussinessCode;
				// The SDK is chosen from the channel named in the server response, not from the
				// local tradeChannel.
				if("alipay".equals(buyNowBean.data.bussinessChannel)){
					channel_alipay(buyNowBean.data.bussinessPayInfo);
				}
				if("weixin".equals(buyNowBean.data.bussinessChannel)){
					channel_wechatpay(buyNowBean.data.bussinessPayInfo);
				}
				
		
			} else {
				
				// 失败
				if ( object instanceof String) {
					showToast((String) object);
				}
			}
			
			break;
		default:
			break;
		}

	}
	
	/**
	 * Shared success path for both SDKs. It hides the buy button so it cannot be tapped again and
	 * opens the business detail screen as buyer with the paid flag set. It then finishes this
	 * screen.
	 */
	void successJumpToBussinessActivity(){
		findViewById( R.id.btn_buy_now).setVisibility(View.GONE);
		
		Toast.makeText(this, getString(R.string.tip_pay_success), Toast.LENGTH_SHORT).show();
		Intent bussinessDetailAcitivty = new Intent(MamiApplication
				.getApplication(), BussinessDetailActivity.class);
		
		// brCode was set by the 12944 response before either SDK started, so the detail screen
		// receives the order just paid.
		bussinessDetailAcitivty.putExtra("EXTRA_BUSSINESS_CODE", brCode);
		bussinessDetailAcitivty.putExtra(BussinessDetailActivity.EXTRA_SUCCESS_PAID, "1");
		bussinessDetailAcitivty.putExtra(BussinessDetailActivity.EXTRA_USER_TYPE,"buyer" );
		
		
		startActivity(bussinessDetailAcitivty);
		finish();
	}
	
	/**
	 * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and hands its
	 * result to mAlipayHandler rather than touching views directly.
	 */
	void channel_alipay(Object object){
		
		final String payInfo = object.toString();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				// 构造PayTask 对象
				PayTask alipay = new PayTask(ConfirmToBuyProductActivity.this);
				// 调用支付接口，获取支付结果
				
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				// Appends the product code to the SDK result string before it is posted.
				msg.obj = result+";productCode={"+mProductModel.getProductCode()+"}";
				msg.what = SDK_PAY_FLAG;
				mAlipayHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	
	/**
	 * Builds a PayReq from the pay info map in the buy response and hands it to weixinManager,
	 * whose callback reports success, failure or cancel.
	 */
	void channel_wechatpay(Object object){
		
		// Gson represents untyped JSON objects as LinkedTreeMap. Pay info in any other form is
		// ignored and no request is made.
		if (object instanceof LinkedTreeMap) {
			LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) object;

			PayReq req = new PayReq();
			req.appId = (String) data.get("appid");
			req.partnerId = (String) data.get("partnerid");
			req.packageValue = (String) data.get("package");
			req.nonceStr = (String) data.get("noncestr");
			// The map's brCode value goes into extData, which the SDK carries through the payment
			// request.
			req.extData =  (String) data.get("brCode");
			req.timeStamp = (String) data.get("timestamp");
			req.prepayId = (String) data.get("prepayid");
			req.sign = (String) data.get("sign");
			WeixinManager.WechatPayCallback wechatCallback = new WeixinManager.WechatPayCallback() {

				@Override
				public void onSuccess() {
					successJumpToBussinessActivity();

				}

				@Override
				public void onFail() {
					Toast.makeText(ConfirmToBuyProductActivity.this,
							"支付失败,请到【我的】-【我买到的】重新支付", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onCancel() {
					Toast.makeText(ConfirmToBuyProductActivity.this,
							"支付取消,请到【我的】-【我买到的】重新支付", Toast.LENGTH_SHORT).show();
				}

			};
			weixinManager.wechatpayProcess(this, req, wechatCallback);
			
		}
	}
	

	/**
	 * Routes taps for back, address selection, pay channel choice and buy.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.layout_receive_address:
		case R.id.tv_buyer_address: {

			// Starts the address manager with startActivity, not startActivityForResult. An
			// address picked there can reach this screen as a SelectAddressEvent handled by
			// onEventMainThread.
			Intent intent = new Intent(this,
					ManagerAddressActivity.class);
			intent.putExtra(ManagerAddressActivity.EXTRA_MODE, true);
			startActivity(intent);
		}
			break;
			
		// Only the in-memory choice changes here; it is saved to PAY_CHANNEL only when buyIt runs.
		case R.id.layout_alipay:
			
			tradeChannel = 1;
			tvSelectAlipay.setBackgroundResource(R.mipmap.selected);
			tvSelectWechatpay.setBackgroundResource(R.mipmap.unselected);
			
			break;
		case R.id.layout_wechatpay:
			
			tradeChannel = 2;
			
			tvSelectAlipay.setBackgroundResource(R.mipmap.unselected);
			tvSelectWechatpay.setBackgroundResource(R.mipmap.selected);
			
			break;
		// Buying first needs the user to accept the payment notice. buyIt runs only from the
		// positive button.
		case R.id.btn_buy_now: {
			
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("您将付款给青禾优选，等待您确认收货后，青禾优选才会将款项打给卖家，请放心使用。");
			builder.setTitle(getString(R.string.title_alert));
			builder.setPositiveButton(getString(R.string.sure),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							buyIt();
							dialog.dismiss();

						}
					});
			builder.setNegativeButton(getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					});

			builder.create().show();

		}

			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order. A missing product code does nothing, and a logged-out user is
	 * sent to login. Without an address, or while a request is pending, a toast is shown. Only
	 * then is the channel saved and request 12944 sent.
	 */
	private void buyIt() {
		if (mProductModel == null
				|| TextUtils.isEmpty(mProductModel.getProductCode())) {

		} else {

			requestActive(USER_EVENT_PAY, mProductModel.getProductCode());

			// After login the user must tap buy again; nothing here resumes the purchase.
			if (!LocalDataPersistence.hasUserLogin(MamiApplication
					.getApplication())) {
				Intent intent = new Intent(MamiApplication.getApplication(),
						LoginReduxActivity.class);
				startActivity(intent);

			} else {

				if( mAddressModel == null){
					showToast(R.string.not_select_place);
					return;
				}
				
				// mIsBusyNow stays true from the send below until onResponse, which blocks a
				// second order during that time.
				if(mIsBusyNow){
					showToast(R.string.http_busy_now);
					return;
				}
		
				// tradeChannel 1 maps to "alipay" and 2 to "weixin". The same strings are saved
				// for initial to restore and are sent to the server as the channel.
				String channel = "";
				if(tradeChannel ==1  ){
					channel= "alipay";
					DataCache.saveLastData(this, "alipay", "PAY_CHANNEL");
				}
				if(tradeChannel ==2  ){
					channel= "weixin";
					DataCache.saveLastData(this, "weixin", "PAY_CHANNEL");
				}
				
				if(channel.isEmpty()){
					showToast(R.string.tip_choose_channel);
					return;
				}
				

				// The flag is set and the dialog shown before the request, so onResponse can clear
				// both whatever the outcome.
				mIsBusyNow = true;
				
				showProcessingDialog();

				String token = LocalDataPersistence
						.getUserToken(MamiApplication.getApplication());

				BuyProductAPI buyProductAPI = new BuyProductAPI();
				buyProductAPI.productCode = mProductModel.getProductCode();
				buyProductAPI.serial = token;
				buyProductAPI.bussinessChannel = channel;
				buyProductAPI.bussinessSource = "AndroidAPP";
				

				if(mAddressModel != null){
					buyProductAPI.receiveAddressCode = mAddressModel.getAddressCode();
				}
				
				// The response comes back to onResponse as case 12944.
				request(RequestEntity.get(12944,
						false, buyProductAPI));

			}
		}
	}

	/**
	 * Runs only when a result with RESULT_OK arrives for request code 0. The text is built from
	 * the returned BuyerAddressBean and mAddressModel is not changed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_INTENT_CHOOSE_ADDRESS) {
			if (mTvBuyerAddress == null) {
				return;
			}
			BuyerAddressBean address = (BuyerAddressBean) data
					.getSerializableExtra("EXTRA_BUYER_ADDRESS");
			if (address != null) {
				StringBuilder strBuilder = new StringBuilder();
				if (!TextUtils.isEmpty(address.getLine1())) {
					strBuilder.append(address.getLine1());
				}
				if (!TextUtils.isEmpty(address.getLine1())) {
					if (strBuilder.length() > 0) {
						strBuilder.append(" ");
					}
					strBuilder.append(address.getLine1());
				}
				if (strBuilder.length() > 0) {
					mTvBuyerAddress.setText(strBuilder.toString());
				}
			}
		}
	}
	
	/**
	 * EventBus calls this method on the main thread because of its onEventMainThread name. It lets
	 * an address chosen elsewhere replace the current one through setAddress while this activity
	 * is registered between onCreate and onDestroy.
	 */
	public void onEventMainThread(SelectAddressEvent event) {
		if(event != null && event.addressModel != null){
			setAddress(event.addressModel);
		}
	}

	/**
	 * Reads stored addresses on a background thread and passes the list to setAddress on the main
	 * thread.
	 */
	private final class QueryDefaultAddress extends
			AsyncTask<Void, Void, List<UserAddressModel>> {

		@Override
		protected List<UserAddressModel> doInBackground(Void... params) {
			return DataBaseHelper.loadUserAddresses();
		}

		@Override
		protected void onPostExecute(List<UserAddressModel> result) {
			super.onPostExecute(result);
			setAddress(result);
		}

	}

	/**
	 * The address sent with the buy request. It stays null until setAddress(UserAddressModel)
	 * shows a complete address, and buyIt refuses to proceed while it is null.
	 */
	UserAddressModel mAddressModel = null;
	
}
