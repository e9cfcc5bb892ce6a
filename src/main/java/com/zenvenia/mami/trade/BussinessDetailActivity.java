/*
 * Shows one trade record to either the seller or the buyer, picked by the EXTRA_USER_TYPE extra,
 * and keeps it current. onCreate takes the record from the intent, or fetches it by code through
 * getBussinessData when only a code was passed. onResponse, swipe-to-refresh, the TradeController
 * callbacks and UpdateTradeEvent broadcasts all end in fillData, which redraws the status header
 * with its countdown, the action bar and the product block. The bussinessBean field is the shared
 * current record: a fetch replaces it, clicks hand it to the controller, and onDestroy broadcasts
 * it to other subscribers.
 */
package com.zenvenia.mami.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserAddressModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.BackToHomePageEvent;
import com.zenvenia.mami.events.UpdateTradeEvent;
import com.zenvenia.mami.fragment.message.TradeStatusActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.BusinessApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.ScreenManager;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BussinessDetailActivity extends BaseActivity implements View
		.OnClickListener
{

	public static final String EXTRA_BUSSINESS_BEAN   = "EXTRA_BUSSINESS_BEAN";
	public static final String EXTRA_BUSSINESS_CODE   = "EXTRA_BUSSINESS_CODE";
	/**
	 * Only the value "seller" selects the seller view; any other value, including a missing extra,
	 * shows the buyer view.
	 */
	public static       String EXTRA_USER_TYPE        = "EXTRA_USER_TYPE";
	/**
	 * Any non-null value, whatever its content, makes getBussinessData send paySuccess = 1.
	 */
	public static       String EXTRA_SUCCESS_PAID     = "EXTRA_SUCCESS_PAID";

	private View              layout_count_down_time;
	//标题
	private TextView          mTvMindWord;
	//剩余时间
	private TextView          mTvMindDay;
	private TextView          mTvMindHour;
	private TextView          mTvMindMinutes;
	//交易状态
	private ImageView         mIvBussinessStatus;
	//下拉刷新
	private CustomSwipeToRefresh mSwipeRefreshWidget;
	//商品信息
	private ImageView         mIvProductImage;
	private TextView          mTvProductDesc;
	private TextView          mTvProPrice;
	//收货信息
	private TextView          mTvReceiverInfo;
	private TextView          mTvReceiveAddress;
	//订单信息
	private TextView          mTvBussinessCode;
	private TextView          mTvbuyerName;
	private TextView          mTvThirdBussiNo;
	private TextView          mTvCreateDate;
	//快递
	private View              layoutExpress;
	//快递商
	private TextView          tvExpressName;
	//快递单号
	private TextView          tvExpressNo;
	//头部
	private View head_layout;

	/**
	 * Current record: set from the intent, replaced by each successful fetch, and the one passed
	 * to the controller on clicks and broadcast from onDestroy.
	 */
	BussinessRecordModel bussinessBean;
	String brCode;
	String paidSuccess;

	TradeController tradeController;
	public TextView tvContactuser;
	public TextView tvAction;
	public View     actionLayout;

	String userType = "";
	private TextView tv_time_msg;
	private TextView tvUserType;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
		// Registered here and unregistered in onDestroy; onEvent(UpdateTradeEvent) receives the
		// broadcasts while the screen is alive.
		EventBus.getDefault()
				.register(this);
		mSwipeRefreshWidget =
				(CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
		CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(
				mSwipeRefreshWidget);
		int homepage_refresh_spacing = getResources().getDimensionPixelSize(
				R.dimen.homepage_refresh_spacing);
		// The spinner starts twice the spacing above the top and comes to rest one spacing below
		// it, so it slides in from off-screen.
		mSwipeRefreshWidget.setProgressViewOffset(false, -homepage_refresh_spacing * 2,
		                                          homepage_refresh_spacing);
		mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override public void onRefresh()
			{
				getBussinessData();
			}
		});

		tvContactuser = (TextView) findViewById(R.id.tv_contact_user);
		tvContactuser.setOnClickListener(this);
		tvAction = (TextView) findViewById(R.id.tv_action);
		tvAction.setOnClickListener(this);
		actionLayout = findViewById(R.id.action_layout);

		userType = getIntent().getStringExtra(EXTRA_USER_TYPE);

		// The controller gets the sold or bought code string according to the role, so it can only
		// be built after userType has been read.
		tradeController =
				new TradeController(BussinessDetailActivity.this, "seller".equals(userType) ?
						getString(R.string.sold_code) :
						getString(R.string.bought_code));
		// onPayComplete redraws only the status section, from the current bussinessBean field;
		// onTradeUpdate redraws everything through fillData, using the model it receives.
		tradeController.setOnTaskComplete(new TradeController.OnTaskComplete()
		{
			@Override public void onPayComplete(BussinessRecordModel bussinessRecordModel)
			{
				showToast(R.string.tip_pay_success);
				initBussinessView(bussinessBean);
			}

			@Override
			public void onTradeUpdate(int req_istatus, BussinessRecordModel bussinessRecordModel)
			{
				fillData(bussinessRecordModel);
			}
		});

		bussinessBean = (BussinessRecordModel) getIntent().getSerializableExtra
				(EXTRA_BUSSINESS_BEAN);
		brCode = getIntent().getStringExtra(EXTRA_BUSSINESS_CODE);

		paidSuccess = getIntent().getStringExtra(EXTRA_SUCCESS_PAID);
		// Views must be bound before any fillData call below, because fillData writes to them.
		initViews();
		// A passed record is shown as it is, with no fetch. A code alone triggers a fetch. With
		// neither, the screen has nothing to load and closes.
		if (bussinessBean != null)
		{
			fillData(bussinessBean);
		}
		else if (brCode == null)
		{
			showToast(R.string.tip_br_code_null);
			finish();
		}
		else
		{
			getBussinessData();
		}
	}

	private void initViews()
	{
		tv_time_msg = (TextView) findViewById(R.id.tv_time_msg);

		layout_count_down_time = findViewById(R.id.layout_count_down_time);
		//交易状态
		mIvBussinessStatus = (ImageView) findViewById(R.id.iv_bussiness_status);
		mTvMindWord = (TextView) findViewById(R.id.tv_mind_word);
		//倒计时
		mTvMindDay = (TextView) findViewById(R.id.tv_mind_day);
		mTvMindHour = (TextView) findViewById(R.id.tv_mind_hour);
		mTvMindMinutes = (TextView) findViewById(R.id.tv_mind_minutes);
		//返回
		findViewById(R.id.view_top_return).setOnClickListener(this);
		findViewById(R.id.view_top_return_home).setOnClickListener(this);
		//商品
		mIvProductImage = (ImageView) findViewById(R.id.iv_product_image);
		mTvProductDesc = (TextView) findViewById(R.id.tv_product_description);
		mTvProPrice = (TextView) findViewById(R.id.tv_product_price);
		//收货信息
		mTvReceiverInfo = (TextView) findViewById(R.id.tv_receive_info);
		mTvReceiveAddress = (TextView) findViewById(R.id.tv_receive_address);
		//订单信息
		mTvBussinessCode = (TextView) findViewById(R.id.tv_bussiness_code);
		mTvbuyerName = (TextView) findViewById(R.id.tv_buyer_nickname);
		mTvThirdBussiNo = (TextView) findViewById(R.id.tv_third_bussi_no);
		mTvCreateDate = (TextView) findViewById(R.id.tv_create_time);
		//买家卖家标题

		tvUserType = (TextView) findViewById(R.id.user_type);

		head_layout = findViewById(R.id.head_layout);
		layoutExpress = findViewById(R.id.layout_express);
		tvExpressName = (TextView) findViewById(R.id.tv_express_name);
		tvExpressNo = (TextView) findViewById(R.id.tv_express_no);

		findViewById(R.id.head_layout).setOnClickListener(this);

		leadBackground(R.mipmap.bill_background, head_layout);
		// The contact button names the other party of the trade.
		if ("seller".equals(userType))
		{
			//卖家
			tvContactuser.setText(getString(R.string.contract_buyer));
		}
		else
		{
			//买家
			tvContactuser.setText(getString(R.string.contract_seller));
		}
	}

	/**
	 * Countdown parts written by initTime and read by updateCountDownTime; they are meaningful
	 * only after initTime returns true.
	 */
	long day  = 0;
	long hour = 0;
	long min  = 0;

	/**
	 * Computes the time left until sTime plus addTime milliseconds and splits it into whole days,
	 * hours and minutes. Example: a trade 10 minutes old with addTime 1,800,000 gives l =
	 * 1,200,000 ms, so day 0, hour 0, min 20. For l = 90,061,000 ms it gives day 1, hour 25 − 24 =
	 * 1, min 1501 − 1440 − 60 = 1 and 1 second. Null, empty or unparsable input returns false and
	 * leaves the previous values.
	 */
	boolean initTime(String sTime, long addTime)
	{
		boolean result = false;
		if (sTime != null && !sTime.isEmpty())
		{
			// Input must match yyyy-MM-dd HH:mm:ss and is read in the device's default time zone;
			// any other shape lands in the ParseException branch.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1;
			try
			{
				d1 = sdf.parse(sTime);
				final long trade_time = d1.getTime();
				long current_time = System.currentTimeMillis();

				final long l = (trade_time - current_time) + addTime;
				day = l / (1000 * 60 * 60 * 24);
				hour = (l / (1000 * 60 * 60) - day * 24);
				min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
				// Seconds are computed only for the debug log and are not shown.
				final long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
				Debug.d(day + "天" + hour + "小时" + min + "分" + s + "秒");
				result = true;
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				showToast(R.string.tip_cast_format_failed);
				result = false;
			}

		}
		return result;
	}

	/**
	 * When the time is missing or cannot be parsed, the three countdown views keep their previous
	 * text.
	 */
	void updateCountDownTime(String sTime, long addTime)
	{
		if (initTime(sTime, addTime))
		{
			mTvMindDay.setText(day + "");
			mTvMindHour.setText(hour + "");
			mTvMindMinutes.setText(min + "");
		}
	}

	/**
	 * Runs the status section, then the action bar, then the product block. The record must be
	 * non-null here: the first two steps check for null, but the product step reads from it
	 * directly.
	 */
	void fillData(BussinessRecordModel bussinessBean)
	{
		initBussinessView(bussinessBean);
		bottomBar(bussinessBean);
		initProductView(bussinessBean.getProductInfo());
	}

	private void initBussinessView(BussinessRecordModel bussinessBean)
	{
		String strMindWord = "";
		if (bussinessBean != null)
		{
			// Each case sets the role-specific headline, the status icon, and either a countdown
			// or a hidden countdown block. An unlisted status clears the headline and leaves the
			// icon and countdown as they were.
			switch (bussinessBean.getBussinessStatus()){
				case 5://等待支付
					// The payment deadline is 30 minutes after the trade time: 1000*60*30 =
					// 1,800,000 ms.
					int add = 1000*60*30;
					updateCountDownTime(bussinessBean.getBussinessTime(),add);
					tv_time_msg.setText(getString(R.string.time_msg_pay));
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.seller_mind_word0);
					}
					else
					{
						strMindWord = getString(R.string.buyer_mind_word0);
					}
					mIvBussinessStatus.setImageResource(R.mipmap.st_waiteforpay);
					break;
				case 2:
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.str_mind_word4);
					}
					else
					{
						strMindWord = getString(R.string.str_mind_word4);
					}
					layout_count_down_time.setVisibility(View.GONE);
					mIvBussinessStatus.setImageResource(R.mipmap.st_finish);
					break;
				case 6://等待发货
					tv_time_msg.setText(getString(R.string.time_msg_send));
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.seller_mind_word1);
					}
					else
					{
						strMindWord = getString(R.string.buyer_mind_word1);
					}
					// The shipping deadline is 5 days after the trade time: 432,000,000 ms.
					updateCountDownTime(bussinessBean.getBussinessTime(),1000*60*60*24*5);
					mIvBussinessStatus.setImageResource(R.mipmap.st_waitefordelivery);
					break;
				case 7://等待收货
					tv_time_msg.setText(getString(R.string.time_msg_comfirm_send));
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.seller_mind_word2);
					}
					else
					{
						strMindWord = getString(R.string.buyer_mind_word2);
					}
					// The receipt deadline is 10 days: 864,000,000 ms. This is below the int limit
					// of about 2.1 billion, so the int multiplication does not overflow.
					updateCountDownTime(bussinessBean.getBussinessTime(),1000*60*60*24*10);
					mIvBussinessStatus.setImageResource(R.mipmap.st_waiteforconfirm);
					break;
				case 8://等待评价
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.seller_mind_word3);
					}
					else
					{
						strMindWord = getString(R.string.buyer_mind_word3);
					}
					layout_count_down_time.setVisibility(View.GONE);
					mIvBussinessStatus.setImageResource(R.mipmap.st_waiteforevaluation);
					break;
				case 9://申请退货
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.seller_mind_return);
					}
					else
					{
						strMindWord = getString(R.string.buyer_mind_return);
					}
					layout_count_down_time.setVisibility(View.GONE);
					mIvBussinessStatus.setImageResource(R.mipmap.st_apply_return);
					break;
				case 10://确认退货
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.seller_mind_confirm);
					}
					else
					{
						strMindWord = getString(R.string.buyer_mind_confirm);
					}
					layout_count_down_time.setVisibility(View.GONE);
					mIvBussinessStatus.setImageResource(R.mipmap.st_return_confirm);
					break;
				case 11://申请投诉
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.seller_mind_apply);
					}
					else
					{
						strMindWord = getString(R.string.buyer_mind_apply);
					}
					layout_count_down_time.setVisibility(View.GONE);
					mIvBussinessStatus.setImageResource(R.mipmap.st_complain_wait_com);
					break;
				case 12://确认取消
					if ("seller".equals(userType))
					{
						strMindWord = getString(R.string.seller_mind_cancel);
					}
					else
					{
						strMindWord = getString(R.string.buyer_mind_cancel);
					}
					layout_count_down_time.setVisibility(View.GONE);
					mIvBussinessStatus.setImageResource(R.mipmap.st_finish);
					break;
				default:
					break;
			}
			mTvMindWord.setText(strMindWord);
			//买家信息
			if ("seller".equals(userType))
			{
				if (bussinessBean.getBuyerUser() != null)
				{
					tvUserType.setText(R.string.buyer_nick_name_type);
					mTvbuyerName.setText(bussinessBean.getBuyerUser()
					                                  .getNickName());
				}
			}
			else
			{
				if (bussinessBean.getSellerUser() != null)
				{
					tvUserType.setText(R.string.seller_nick_name_type);
					mTvbuyerName.setText(bussinessBean.getSellerUser()
					                                  .getNickName());
				}
			}

			//快递
			if (bussinessBean.getLiBillNo() == null)
			{
				layoutExpress.setVisibility(View.GONE);
			}
			else
			{
				layoutExpress.setVisibility(View.VISIBLE);
				tvExpressName.setText(
						bussinessBean.getLogisticInfo()
						             .getLogisticName());
				tvExpressNo.setText(bussinessBean.getLiBillNo());
			}

			//收货地址
			UserAddressModel userAddressModel = bussinessBean.getReceiveAddress();
			// The address line is written only when a province name exists. The detail part is
			// appended only when it is non-null, and the parts are joined with no separators.
			if (userAddressModel != null)
			{
				mTvReceiverInfo.setText(userAddressModel.getReceiver());
				AddressModel addressModel = userAddressModel.getAddress();
				if (addressModel != null && addressModel.getProvinceName() != null)
				{
					String address;
					if (addressModel.getDetailAddress() != null)
					{
						address = addressModel.getProvinceName() + addressModel
								.getCityName() + addressModel.getAreaName() + addressModel
								.getDetailAddress();
					}
					else
					{
						address = addressModel.getProvinceName() + addressModel
								.getCityName() + addressModel.getAreaName();
					}
					mTvReceiveAddress.setText(address);
				}
			}
			mTvBussinessCode.setText(bussinessBean.getBussinessCode());
			mTvThirdBussiNo.setText(bussinessBean.getThirdSerialNo());
			mTvCreateDate.setText(bussinessBean.getBussinessTime());
		}
	}

	void bottomBar(BussinessRecordModel bussinessRecordModel)
	{
		if (bussinessRecordModel != null)
		{
			// Status 1 hides the action bar. For every other status the controller configures
			// tvAction for that status, and then the bar is shown. If setButtonAction throws, the
			// bar keeps whatever visibility it had.
			if (1 == bussinessRecordModel
					.getBussinessStatus())
			{
				actionLayout.setVisibility(View.GONE);
			}
			else
			{
				try
				{
					final int status = bussinessRecordModel.getBussinessStatus();
					tradeController.setButtonAction(tvAction, status);
					actionLayout.setVisibility(View.VISIBLE);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	void initProductView(ProductModel productModel)
	{
		if (productModel != null)
		{
			// Only the first image is loaded as a thumbnail; a missing or empty list leaves the
			// image view unchanged.
			if (productModel.getImageInfos() != null && productModel.getImageInfos()
					.size() != 0)
			{
				String url = ((ImageInfoModel) productModel.getImageInfos()
						.get(0))
						.getImageUrl();
				loadLittleImageView(url, mIvProductImage);
			}
			mTvProductDesc.setText(productModel.getProductName());
			// Shows the price with two decimals; for example, 12.5 becomes "￥ 12.50".
			mTvProPrice.setText(String.format("￥ %.2f", productModel.getCurrentPrice()));
			mTvProductDesc.setText(productModel.getProductDesc());
		}
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override public void onClick(View v)
	{
		// All clicks are ignored while BaseUIOption reports that processing is under way.
		if (!BaseUIOption.isProcessing())
		{
			switch (v.getId())
			{
				case R.id.view_top_return:
					finish();
					break;
				case R.id.view_top_return_home:
					// Closes every activity except MainActivity, then posts BackToHomePageEvent
					// for its subscribers.
					ScreenManager.getScreenManager()
							.popAllActivityExceptOne(MainActivity.class);
					BackToHomePageEvent event = new BackToHomePageEvent();
					EventBus.getDefault()
					        .post(event);
					break;
				case R.id.tv_contact_user:
				case R.id.tv_action:
					// Both buttons pass their visible label and the current record, so what
					// action_deal receives depends on the text set at that moment, including text
					// written by setButtonAction.
					TextView tv = (TextView) v;
					tradeController.action_deal(tv.getText()
					                              .toString(), bussinessBean);
					break;
				case R.id.head_layout:
					//状态
					Intent intent = new Intent(mActivity, TradeStatusActivity.class);
					intent.putExtra(TradeStatusActivity.SINGLE_TRADE, true);
					intent.putExtra(TradeStatusActivity.SINGLE_TRADE_MODEL, bussinessBean);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Builds the fetch for request id 12959. The code comes from brCode, but a loaded record's own
	 * code overrides it, and the user token is sent as serial. The reply arrives in onResponse
	 * under the same id.
	 */
	void getBussinessData()
	{
		String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
		BusinessApi bussiInfoApi = new BusinessApi();
		if (brCode != null)
		{
			bussiInfoApi.code = brCode;
		}
		if (bussinessBean != null)
		{
			bussiInfoApi.code = bussinessBean.getBussinessCode();
		}
		bussiInfoApi.serial = token;
		if (paidSuccess != null)
		{
			bussiInfoApi.paySuccess = 1;
		}
		RequestEntity entity = RequestEntity.get(12959, true,
		                                         bussiInfoApi);
		request(entity);
	}

	/**
	 * Every response stops the refresh spinner. A response with status 1003 is not marked in
	 * requestActionsDone; any other status ORs its id in.
	 */
	@Override protected void onResponse(int what, int status, Object object)
	{
		if (status != 1003)
		{
			requestActionsDone |= what;
		}
		mSwipeRefreshWidget.setRefreshing(false);
		switch (what)
		{
			case 12959:
				// For status 1001 or 1003, a BussinessRecordModel payload becomes the current
				// record and is redrawn; other payloads are ignored. For any other status, a
				// String payload is shown as a toast and the screen closes.
				if (status == 1001 || status == 1003)
				{
					if (object != null && object instanceof BussinessRecordModel)
					{
						bussinessBean = (BussinessRecordModel) object;
						fillData(bussinessBean);
					}
				}
				else
				{
					if (object instanceof String)
					{
						showToast((String) object);
						finish();
					}
				}
				break;
			default:
				break;
		}
		if (requestActionsDone == requestActions)
		{

		}
	}

	/**
	 * Applies a broadcast record only when its code matches this screen's trade. The code comes
	 * from the loaded record, or from brCode before anything has loaded.
	 */
	public void onEvent(UpdateTradeEvent event)
	{
		final String code = bussinessBean != null ? bussinessBean.getBussinessCode() : brCode;
		if (event != null && event.bussinessRecordModel != null && code != null
				&& code.equals(event.bussinessRecordModel.getBussinessCode()))
		{
			fillData(event.bussinessRecordModel);
		}
	}

	@Override protected void onDestroy()
	{
		// Unregistering first means the broadcast below is not delivered back to this activity.
		EventBus.getDefault()
				.unregister(this);
		// Broadcasts the latest record so that other registered screens showing the same trade
		// code can redraw. The record is null if nothing was loaded.
		final UpdateTradeEvent event = new UpdateTradeEvent();
		event.bussinessRecordModel = bussinessBean;
		EventBus.getDefault()
				.post(event);
		System.gc();
		super.onDestroy();
	}
}
