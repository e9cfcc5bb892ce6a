/*
 * Collects a star rating and an optional text comment for a trade and posts them to the server.
 * The trade arrives in the intent under EVALUATION_CODE; if it is missing, the activity finishes
 * before any view is wired. The rating bar's listener records the grade and marks that the user
 * has rated, and submitEvaluation sends nothing until that mark is set. The reply arrives in
 * onResponse under id 12964. On status 1001 it sets the trade's status to 2, posts an
 * UpdateTradeEvent and closes the screen; on other statuses it toasts the payload when that
 * payload is a String.
 */
package com.zenvenia.mami.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UpdateTradeEvent;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.SaveEvaluationApi;
import com.zenvenia.mami.utils.NumberUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 用户评价
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the trade to rate.
     */
    public static final String EVALUATION_CODE = "evaluation";
    private EditText evaText;
    private RatingBar evaBar;
    /**
     * Last rating from the bar, sent in its String.valueOf form, so 4.5f is sent as "4.5".
     */
    private Float evaluationGrade;
    /**
     * Set by the first rating change and never cleared; submitEvaluation needs it before it sends
     * anything.
     */
    private boolean isEvaluate;
    private ImageView productImage;
    private BussinessRecordModel mBussinessModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        initData();
        // initData has already called finish(), and this return skips the view setup, which would
        // dereference the null model.
        if (mBussinessModel == null) {
            return;
        }
        initView();
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra(EVALUATION_CODE);
        mBussinessModel = (BussinessRecordModel) serializable;
        if (mBussinessModel == null) {
            finish();
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {

        // Each response whose status is not 1003 ORs its request id into the inherited
        // requestActionsDone field.
        if (status != 1003) {
            requestActionsDone |= what;
        }

        switch (what) {
            case 12964: {
                if (status == 1001) {
                    showToast(R.string.tip_evaluation_complete);

                    UpdateTradeEvent updateTradeEvent = new UpdateTradeEvent();
                    // The model is updated before posting, so listeners receive status 2 without
                    // asking the server again.
                    mBussinessModel.setBussinessStatus(2);
                    updateTradeEvent.bussinessRecordModel = mBussinessModel;
                    EventBus.getDefault().post(updateTradeEvent);

                    finish();
                } else if (object instanceof String) {
                    showToast((String) object);
                }
            } break;
        }
    }


    private void initView() {
        findViewById(R.id.view_top_return).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        evaText = (EditText)findViewById(R.id.product_editText);
        evaBar = (RatingBar)findViewById(R.id.product_ratingBar);
        productImage = (ImageView)findViewById(R.id.product_img);
        TextView productDesc = (TextView)findViewById(R.id.product_desc);
        TextView productPrice = (TextView)findViewById(R.id.product_price);
        ProductModel productInfo = mBussinessModel.getProductInfo();
        productDesc.setText(productInfo.getProductName()+" "+productInfo.getProductDesc());
        if (productInfo != null && productInfo.getImageInfos().size()!=0) {
            //获取一张商品图片
            loadLittleImageView(((ImageInfoModel) productInfo.getImageInfos().get(0)).getImageUrl(),productImage);
        }
        // Formats the price with two decimal places through NumberUtils and inserts it into the
        // money_style string resource.
        String priceStr = getString(R.string.money_style, NumberUtils.formatFloat2Dots(productInfo.getCurrentPrice().floatValue()));
        productPrice.setText(priceStr);
        evaBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                isEvaluate = true;
                evaluationGrade = rating;
            }
        });
        // Hides the hint while the field has focus and puts it back when focus leaves, using the
        // view's tag to keep the text in between.
        evaText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                  // Keeps the hint in the tag; the else branch reads it back from there.
                  String hintText  = evaText.getHint().toString();
                    evaText.setTag(hintText);
                    evaText.setHint("");
                }
                else {
                    // restore the hint saved when focus was gained
                    String hintText = (String) evaText.getTag();
                    evaText.setHint(hintText);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
              finish();
                break;
            case R.id.btn_confirm:
                submitEvaluation();
                break;
        }
    }

    /**
     * Posts only after the user has moved the rating bar; the comment text may be empty and is
     * sent as typed.
     */
    private void submitEvaluation() {
       if (isEvaluate) {
            SaveEvaluationApi requsetObj = new SaveEvaluationApi();
            requsetObj.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            requsetObj.bussinessCode = mBussinessModel.getBussinessCode();
            // A rating of 3 stars is sent as "3.0".
            requsetObj.evaluateGrade = String.valueOf(evaluationGrade);
            requsetObj.evaluateCommets = evaText.getText().toString();
            RequestEntity evaluationEntity = RequestEntity.post(12964,false,requsetObj);
            request(evaluationEntity);
        }
        else {
            showToast(R.string.tip_please_evaluation);
        }
    }
}
