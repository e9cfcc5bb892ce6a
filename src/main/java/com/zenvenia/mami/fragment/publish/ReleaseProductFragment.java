/*
 * Hosts the same three-step product release flow as a fragment, always for a new product. The
 * first onCreateView inflates the layout, clears the shared PublishProductHelper data, creates
 * fresh step fragments and puts step one in the body container; later calls return the cached
 * view. mStepListener moves between the steps. When a ProductReleaseEvent arrives, onEvent clears
 * the shared data, removes all three steps and calls initial again, so the user starts a new
 * product.
 */
package com.zenvenia.mami.fragment.publish;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvenia.mami.R;
import com.zenvenia.mami.events.ProductReleaseEvent;
import com.zenvenia.mami.netimpl.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 商品发布流程，共三步
 */

public final class ReleaseProductFragment extends BaseFragment {
    private static final String TAG = ReleaseProductFragment.class.getSimpleName();

    private ReleaseProductStep1Fragment mStep1Fragment;
    private ReleaseProductStep2Fragment mStep2Fragment;
    private ReleaseProductStep3Fragment mStep3Fragment;

    /**
     * Kept across onCreateView calls, so the flow and its steps are built only once per view
     * instance.
     */
    private View mCreatedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so onEvent is active for the
        // fragment's whole life, even while its view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mCreatedView != null) {
            // 防止parentView已有该子View
            ViewGroup parent = (ViewGroup) mCreatedView.getParent();
            if (parent != null) {
                parent.removeView(mCreatedView);
            }
            return mCreatedView;
        }

        mCreatedView = inflater.inflate(R.layout.activity_release_product, container, false);
        initial();
        return mCreatedView;
    }

    private void initial() {
        // Clears the shared release data before new steps start reading it.
        PublishProductHelper.getInstance().destory();

        mStep1Fragment = ReleaseProductStep1Fragment.newInstance();
        mStep2Fragment = ReleaseProductStep2Fragment.newInstance();
        mStep3Fragment = ReleaseProductStep3Fragment.newInstance();

        showTargetFragment(mStep1Fragment, ReleaseProductStep1Fragment.TAG);
    }

    private void showTargetFragment(BaseFragment fragment, String tag) {
        if (fragment != null) {
            fragment.setOnStepClickListener(mStepListener);
            // Steps go through this fragment's own FragmentManager rather than a child manager, so
            // they live beside this fragment in its host.
            getFragmentManager().beginTransaction().replace(R.id.body, fragment, tag).commitAllowingStateLoss();
        }
    }

    private final BaseFragment.OnStepButtonClickListener mStepListener = new BaseFragment.OnStepButtonClickListener() {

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

    @Override
    protected void onResponse(int what, int status, Object object) {
    }

    /**
     * 商品发布成功后，移除各步骤页面并重新开始发布流程
     */
    public void onEvent(ProductReleaseEvent event) {
        // The null check guards against an event arriving before initial has created the steps.
        if (mStep2Fragment != null) {
            PublishProductHelper.getInstance().destory();
            mStep1Fragment.destoryViewBySelf();
            mStep2Fragment.destoryViewBySelf();
            mStep3Fragment.destoryViewBySelf();
        }
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mStep1Fragment).remove(mStep2Fragment).remove(mStep3Fragment).commitAllowingStateLoss();
            // Runs the removal at once, so the replace that initial commits next starts from an
            // empty container.
            fm.executePendingTransactions();
        }
        // initial creates new step fragments, so the removed instances are not reused.
        initial();// 重新初始化
    }

}
