/*
 * Runs the three-step product release flow as an activity, either for a new product or, when a
 * ProductBean is passed, for editing it. initial reloads the bean from the database by id, clears
 * the shared PublishProductHelper data, creates the three step fragments with that bean and shows
 * step one. Each step reports through mStepListener, which swaps the body container to the next or
 * previous step. The activity closes when a ProductReleaseEvent arrives.
 */
package com.zenvenia.mami.fragment.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.events.ProductReleaseEvent;
import com.zenvenia.mami.netimpl.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 发布、编辑商品流程
 */
public final class ReleaseOrUpdateProductActivity extends BaseActivity {
    /**
     * Intent key for the ProductBean to edit; only its id is used, since the bean is reloaded from
     * the database.
     */
    public static final String EXTRA_UPDATE_PRODUCT_BEAN = "EXTRA_MODIFY_PRODUCT_BEAN";

    private ProductBean mUpdateProductInfo;

    private ReleaseProductStep1Fragment mStep1Fragment;
    private ReleaseProductStep2Fragment mStep2Fragment;
    private ReleaseProductStep3Fragment mStep3Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initial, so a ProductReleaseEvent posted during the flow reaches
        // onEvent; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_release_product);
        initial();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResponse(int what, int status, Object object) {

    }

    // 是否为编辑模式
    private final boolean isEditModel() {
        return mUpdateProductInfo != null;
    }

    private void initial() {
        mUpdateProductInfo = (ProductBean) getIntent().getSerializableExtra(EXTRA_UPDATE_PRODUCT_BEAN);
        if (mUpdateProductInfo != null) {
            // Replaces the passed bean with the database copy; if loadProduct gives null, the
            // screen falls back to new-product mode.
            mUpdateProductInfo = DBHelper.loadProduct(mUpdateProductInfo.getId());// 从数据库重新加载
        }
        // Clears data left in the shared holder by an earlier flow before the steps start reading
        // it.
        PublishProductHelper.getInstance().destory();

        // 标题
        TextView tvTitle = (TextView) findViewById(R.id.iv_title);
        // Only edit mode changes the title; otherwise the layout's own title stays.
        if (isEditModel()) {
            tvTitle.setText(R.string.title_edit_product);
        }
        // 返回
        View btnGoBack = findViewById(R.id.btn_go_back);
        btnGoBack.setVisibility(View.VISIBLE);
        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 三个步骤页面
        mStep1Fragment = ReleaseProductStep1Fragment.newInstance(mUpdateProductInfo);
        mStep2Fragment = ReleaseProductStep2Fragment.newInstance(mUpdateProductInfo);
        mStep3Fragment = ReleaseProductStep3Fragment.newInstance(mUpdateProductInfo);

        showTargetFragment(mStep1Fragment, ReleaseProductStep1Fragment.TAG);
    }

    private void showTargetFragment(BaseFragment fragment, String tag) {
        if (fragment != null) {
            fragment.setOnStepClickListener(mStepListener);
            // replace keeps a single step in the body container; commitAllowingStateLoss lets the
            // swap go through even after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment, tag).commitAllowingStateLoss();
        }
    }

    private final BaseFragment.OnStepButtonClickListener mStepListener = new BaseFragment.OnStepButtonClickListener() {

        // Step 3 has no next branch, so the flow ends through ProductReleaseEvent rather than
        // here.
        @Override
        public void nextStep(BaseFragment fragment) {
            if (fragment != null) {
                if (fragment instanceof ReleaseProductStep1Fragment) {// step1
                    showTargetFragment(mStep2Fragment, ReleaseProductStep2Fragment.TAG);
                } else if (fragment instanceof ReleaseProductStep2Fragment) {// step2
                    showTargetFragment(mStep3Fragment, ReleaseProductStep3Fragment.TAG);
                }
            }
        }

        @Override
        public void backStep(BaseFragment fragment) {
            if (fragment != null) {
                if (fragment instanceof ReleaseProductStep2Fragment) {// step2
                    showTargetFragment(mStep1Fragment, ReleaseProductStep1Fragment.TAG);
                } else if (fragment instanceof ReleaseProductStep3Fragment) {// step3
                    showTargetFragment(mStep2Fragment, ReleaseProductStep2Fragment.TAG);
                }
            }
        }
    };

    /**
     * 商品发布完成后关闭当前界面
     *
     * @param event 商品发布事件
     */
    public void onEvent(ProductReleaseEvent event) {
        finish();
    }
}
