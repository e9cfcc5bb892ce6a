/*
 * Shows the evaluation left on one trade. The trade record arrives in the CHECK_EVALUATION extra,
 * and its code is sent with the user token under request id 12965. A successful reply with at
 * least one evaluation fills the product image, name and description, price, star rating and
 * comment. Any other reply shows the server's message instead.
 */
package com.zenvenia.mami.trade;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.EvaluationDetailModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetEvaluationApi;
import com.zenvenia.mami.utils.NumberUtils;

import java.util.ArrayList;

public class CheckEvaluationActivity extends BaseActivity implements View.OnClickListener{

	public static final String CHECK_EVALUATION = "check_evaluation";
	private EvaluationDetailModel	mEvaluationDetail;
	private BussinessRecordModel	mBussinessModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_evaluation);

		mBussinessModel = (BussinessRecordModel) getIntent().
				getSerializableExtra(CHECK_EVALUATION);
		// Without a record there is no code to request, so the screen closes before initData runs.
		if (mBussinessModel == null) {
			finish();
			return;
		}

		initData();
	}

	@Override
	protected void onResponse(int what, int status, Object object) {
		switch (what) {
			case 12965:
				// The payload is cast unchecked to a list of EvaluationDetailModel and only its
				// first element is shown. An empty list or a null payload is treated as a failure.
				if (status == 1001 && object != null &&
						!((ArrayList<EvaluationDetailModel>)object).isEmpty()) {
					mEvaluationDetail = ((ArrayList<EvaluationDetailModel>)object).get(0);
					initView();
				}
				else {
					closeProcessingDialog();
					findViewById(R.id.view_top_return).setOnClickListener(this);
					// Only a String payload is shown; the screen stays open after a failure so the
					// user can leave with the back button.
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
	 * 向服务器请求数据
	 */
	private void initData() {
		// The dialog is closed at the end of initView after a successful response, or in
		// onResponse otherwise.
		showProcessingDialog();
		GetEvaluationApi api = new GetEvaluationApi();
		api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
		api.code = mBussinessModel.getBussinessCode();
		RequestEntity requestEntity = RequestEntity.get(12965, false,
		                                                api);
		request(requestEntity);
	}

	private void initView() {
		// The back button listener is attached here once data has loaded, or in onResponse otherwise.
		findViewById(R.id.view_top_return).setOnClickListener(this);

		ImageView productImage = (ImageView) findViewById(R.id.product_img);
		TextView titleText = (TextView) findViewById(R.id.product_desc);
		TextView priceText = (TextView) findViewById(R.id.product_price);
		RatingBar evaBar = (RatingBar) findViewById(R.id.product_ratingBar);
		EditText evaText = (EditText) findViewById(R.id.product_editText);

		// Product data comes from the passed trade record, not from the evaluation reply. The
		// image is skipped when the record has no images.
		ProductModel productInfo = mBussinessModel.getProductInfo();

		//图片
		if (productInfo != null && productInfo.getImageInfos() != null &&
				    productInfo.getImageInfos().size() > 0) {
			loadLittleImageView(((ImageInfoModel) productInfo.getImageInfos().get(0)).getImageUrl(),
			                    productImage);
		}

		//描述
		titleText.setText(productInfo.getProductName() + " " + productInfo.getProductDesc());

		//价格
		String price = getString(R.string.money_style, NumberUtils.formatFloat2Dots(productInfo
				                                                                            .getCurrentPrice().floatValue()));
		priceText.setText(price);

		//分数
		evaBar.setRating(mEvaluationDetail.getEvaluateGrade());

		//评论
		if ("".equals(mEvaluationDetail.getEvaluateCommets())) {
			evaText.setText(getResources().getString(R.string.tip_none_evaluation));
		}
		else {
			evaText.setText(mEvaluationDetail.getEvaluateCommets());
		}


		closeProcessingDialog();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_check_evaluation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Only the back control is wired to this listener.
		switch (v.getId()) {
			case R.id.view_top_return:
				finish();
				break;
		}
	}
}
