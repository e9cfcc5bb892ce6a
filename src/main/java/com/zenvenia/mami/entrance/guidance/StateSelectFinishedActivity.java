/*
 * Last page of the state setup: it reads the chosen state from the intent, asks the server for
 * recommended products and posts, and lets the user register, log in or continue to MainActivity.
 * onCreate runs initData, initView and requestData in that order. initView must come before any
 * response, since setRecomendInfo writes into the views it looks up. Request id 12972 links
 * requestData to its branch in onResponse. Each button opens its target and finishes this
 * activity.
 */
package com.zenvenia.mami.entrance.guidance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetRecomendProductsAndPostsApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestGetRecomendProductsAndPostsBean;
import com.zenvenia.mami.utils.GoFunction;

import java.util.ArrayList;

/**
 * 启动页状态选择结束的页面
 *
 */
public class StateSelectFinishedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys shared with the setup fragments; EXTRA_STATE_TYPE holds "1", "2" or "3", as sent
     * by the preparing, pregnant and have-baby choices.
     */
    public static String EXTRA_STATE_TYPE = "EXTRA_STATE_TYPE";
    public static String DELIVER_DATE = "DELIVER_DATE";
    public static String BABY_GENDER = "BABY_GENDER";
    public static String BABY_BIRTHDAY = "BABY_BIRTHDAY";

    private String stateType;
    /**
     * Holds the delivery date for type 2 or the baby birthday for type 3; it stays null for type
     * 1.
     */
    private String extraDate;
    private String babyGender;

    private View[] productViews;
    private TextView[] postViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_select_finished);

        initData();
        initView();
        requestData();
    }

    private void requestData() {
        GetRecomendProductsAndPostsApi api = new GetRecomendProductsAndPostsApi();
        // Only the fields for the chosen state are set, so for type 1 or any other value only
        // pregnantType is sent.
        if("2".equals(stateType)) {
            api.pregnantDate = this.extraDate;
        } else if("3".equals(stateType)) {
            api.babyBirthday = this.extraDate;
            api.babySex = babyGender;
        }
        api.pregnantType = this.stateType;
        // 12972 is the request id; onResponse handles the reply under the same value.
        request(RequestEntity.get(12972, false, api));
    }

    private void initData() {
        stateType = getIntent().getStringExtra(EXTRA_STATE_TYPE);
        // finish only schedules teardown, so onCreate still goes on to initView and requestData
        // with a null type.
        if(stateType == null) {
            finish();
        }
        if("2".equals(stateType)) {
            extraDate = getIntent().getStringExtra(DELIVER_DATE);
        } else if("3".equals(stateType)) {
            extraDate = getIntent().getStringExtra(BABY_BIRTHDAY);
            babyGender = getIntent().getStringExtra(BABY_GENDER);
        }
    }

    private void initView() {
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_hangout).setOnClickListener(this);

        // Three product slots and two post slots, matching the caps in setRecomendInfo.
        productViews = new View[3];
        productViews[0] = findViewById(R.id.state_finished_product1);
        productViews[1] = findViewById(R.id.state_finished_product2);
        productViews[2] = findViewById(R.id.state_finished_product3);

        postViews = new TextView[2];
        postViews[0] = (TextView)findViewById(R.id.state_finished_post1);
        postViews[1] = (TextView)findViewById(R.id.state_finished_post2);
    }

    private void setRecomendInfo(ArrayList<ProductModel> products, ArrayList<PostInfoModel> posts) {
        // Fills at most three products. With fewer, the remaining slots keep their layout defaults
        // and get no click listener; for example, two products fill only slots 0 and 1.
        for(int i=0;i<3 && i<products.size();i++) {
            final ProductModel productInfo = products.get(i);
            TextView tv = (TextView)productViews[i].findViewById(R.id.product_price);
            ImageView iv = (ImageView)productViews[i].findViewById(R.id.product_image);

            tv.setText(getString(R.string.money_style, productInfo.getCurrentPrice()));
            // Loads only the first image of a product, and only when the image list is non-empty.
            if(productInfo.getImageInfos() != null && productInfo.getImageInfos().size() > 0) {
                loadLittleImageView(((ImageInfoModel) productInfo.getImageInfos().get(0)).getImageUrl(), iv);
            }
            // productInfo is a new final variable in each iteration, so each slot opens its own
            // product.
            productViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoFunction.goProductDetail(StateSelectFinishedActivity.this, productInfo);
                }
            });
        }

        // Posts are capped the same way, with at most two titles.
        for(int j=0;j<2 && j<posts.size();j++) {
            final PostInfoModel postInfo = posts.get(j);
            TextView tv = postViews[j];
            tv.setText(postInfo.getPostTitle());
            postViews[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoFunction.goPostDetail(StateSelectFinishedActivity.this, postInfo);
                }
            });
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        switch (what) {
            case 12972:
                // 1001 is treated as success and the payload is cast to the Data bean; any other
                // status may carry an error string, which is shown as a toast.
                if(status == 1001) {
                    if(object != null) {
                        HttpRequestGetRecomendProductsAndPostsBean.Data data = (HttpRequestGetRecomendProductsAndPostsBean.Data)object;
                        // Both lists must be present; otherwise nothing is shown.
                        if(data.products != null && data.posts != null) {
                            setRecomendInfo(data.products, data.posts);
                        }
                    }
                } else {
                    if(object != null && object instanceof String) {
                        showToast((String)object);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                Intent register = new Intent(this, LoginReduxActivity.class);
                // The register and login buttons open the same activity and differ only in
                // ENTRANCE_TYPE, 1 or 2.
                register.putExtra(LoginReduxActivity.ENTRANCE_TYPE, 1);
                startActivity(register);
                finish();
                break;
            case R.id.btn_login:
                Intent login = new Intent(this, LoginReduxActivity.class);
                login.putExtra(LoginReduxActivity.ENTRANCE_TYPE, 2);
                startActivity(login);
                finish();
                break;
            case R.id.btn_hangout:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
