/*
 * Shows a paging strip of banner images, one ImageView per BannerModel, with optional dot
 * indicators and timed auto-advance. show() builds the pages, wraps them in an adapter and sets it
 * on the ViewPager held by ControlScrollViewPager. Advancing runs through one Handler message:
 * delayShowNext posts it after flipInterval, and the handler moves to the next page and reposts
 * when auto-change is on. Any scroll cancels the pending message and returning to idle reposts it.
 * The banner becomes visible and starts the timer once an image finishes loading while it is
 * hidden. Call setChangable before show for dots to appear, and onResume/onPaused to start and
 * stop paging.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.BannerModel;
import com.zenvenia.mami.utils.AsyImageLoader;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class BannerView extends RelativeLayout {

    public interface BannerListener {
        public void onAddBanner(BannerModel node, int page);

        public void onClickBanner(BannerModel node);
    }

    /**
     * Wrapper whose inner ViewPager hosts the pages; setChangable toggles its manual scrolling.
     */
    private ControlScrollViewPager controlScrollViewPager;

    Context mContext;
    private ArrayList<BannerModel> dataList = null;
    private GuidAdapter mAdapter;
    private ArrayList<View> mPageViews = null;
    private ViewPager mViewPager = null;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private int flipInterval = 7800;
    /**
     * Set after the first global layout so resetLayout applies setLayout only once.
     */
    private boolean layout = false;
    private float mRotate = 0.49f;
    protected String TAG = "banner";
    private BannerListener mListener;

    private final int MSG_WHAT_SHOWNEXT = 1;
    /**
     * Time of the previous handled advance, used only to log the interval.
     */
    private long lastTime;
    /**
     * Index of the selected page, updated in onPageSelected and read by showNext to pick the next
     * index.
     */
    private int mPage = 0;

    private LinearLayout dotsViewGroup;

    /**
     * When true: dots are created in show, page turns animate and the handler keeps re-posting
     * itself.
     */
    private boolean mAutoChangable;

    /**
     * When true, tapping a banner schedules the next page one second later.
     */
    private boolean mClickChange;

    private boolean hasShown;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialViews(context);
    }

    public void initialViews(Context context) {
        controlScrollViewPager = new ControlScrollViewPager(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(controlScrollViewPager, params);
        mViewPager = controlScrollViewPager.getViewPager();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Every scroll step, user or programmatic, drops the pending advance so the timer
                // never fires mid-swipe.
                handler.removeMessages(MSG_WHAT_SHOWNEXT);
            }

            @Override
            public void onPageSelected(int position) {
                mPage = position;
                if (dotsViewGroup != null) {
                    // Marks the selected dot white and all others black; assumes the dot count
                    // matches the page count, which setDotsViews keeps.
                    for (int n = 0; n < dotsViewGroup.getChildCount(); n++) {
                        dotsViewGroup.getChildAt(position)
                                .setBackgroundResource(R.mipmap.guide_dot_white);
                        if (position != n) {
                            dotsViewGroup.getChildAt(n)
                                    .setBackgroundResource(R.mipmap.guide_dot_black);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // A hidden banner, such as one whose images have not loaded yet, does not
                    // start the timer.
                    if (getVisibility() == View.VISIBLE) {
                        Debug.d(TAG, "onPageScrollStateChanged sendEmptyMessageDelayed");
                        delayShowNext();
                    }
                }
            }
        });
    }

    /**
     * Each call clears and refills the same page list and sets a new adapter; dots depend on
     * mAutoChangable at this moment, so set it first.
     */
    public void show(ArrayList<BannerModel> dataList, BannerListener listener) {
        hasShown = true;
        this.mListener = listener;
        this.dataList = dataList;
        mPageViews = setPageViews(this.dataList);
        mAdapter = new GuidAdapter(mPageViews);
        mViewPager.setAdapter(mAdapter);
        if (mAutoChangable) {
            setDotsViews();
        }
    }

    public void setChangable(boolean clickChange, boolean autoChangable) {
        this.mClickChange = clickChange;
        this.mAutoChangable = autoChangable;
        // Manual scrolling is enabled by the auto-change flag, not the click flag.
        controlScrollViewPager.setManualOperationScrollable(autoChangable);
    }

    public void setAdSpace(String adSpace) {
        this.TAG = adSpace;
    }

    public void setRotate(float rotate) {
        this.mRotate = rotate;
    }

    /**
     * Dots appear only for two or more items. The container is created once, then children are
     * added or removed until their count equals the data size.
     */
    private void setDotsViews() {
        if (dataList != null && dataList.size() > 1) {
            if (dotsViewGroup == null) {
                dotsViewGroup = new LinearLayout(mContext);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                BannerView.this.addView(dotsViewGroup, params);
            }
            if (dotsViewGroup.getChildCount() < dataList.size()) {
                for (int n = dotsViewGroup.getChildCount(); n < dataList.size(); n++) {
                    ImageView ivw = new ImageView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ivw.setLayoutParams(layoutParams);
                    // Only the first dot starts white, matching the adapter starting at page 0.
                    if (n == 0) {
                        ivw.setBackgroundResource(R.mipmap.guide_dot_white);
                    } else {
                        ivw.setBackgroundResource(R.mipmap.guide_dot_black);
                    }
                    dotsViewGroup.addView(ivw);
                }
            } else if (dotsViewGroup.getChildCount() > dataList.size()) {
                // Removes from the end backwards so the remaining indices stay valid while the
                // count shrinks.
                for (int n = dotsViewGroup.getChildCount() - 1; n >= dataList.size(); n--) {
                    dotsViewGroup.removeViewAt(n);
                }
            }
        }
    }

    /**
     * Uses each page view as its own key, so isViewFromObject compares identity.
     */
    private class GuidAdapter extends PagerAdapter {

        ArrayList<View> mListPages = null;

        public GuidAdapter(ArrayList<View> theListPages) {
            mListPages = theListPages;
        }

        public void setData(ArrayList<View> theListPages) {
            mListPages = theListPages;
        }

        @Override
        public int getCount() {
            return mListPages == null ? 0 : mListPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListPages.get(position));
            return mListPages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The list can be shorter than the ViewPager expects after a new show(), so
            // out-of-range positions are skipped.
            if (position < mListPages.size()) {
                container.removeView(mListPages.get(position));
            }
        }

    }

    private ArrayList<View> setPageViews(ArrayList<BannerModel> pageNetModelList) {
        // The list is reused rather than replaced, so the previous adapter's reference sees the
        // clear.
        if (mPageViews == null) {
            mPageViews = new ArrayList<View>();
        } else {
            mPageViews.clear();
        }
        if (pageNetModelList == null) {
            return mPageViews;
        }
        for (int n = 0; n < pageNetModelList.size(); n++) {
            final BannerModel data = pageNetModelList.get(n);
            ImageView imv = new ImageView(mContext);
            imv.setScaleType(ImageView.ScaleType.FIT_XY);

            imv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps are dropped while BaseUIOption.isProcessing(500L) reports true.
                    if (BaseUIOption.isProcessing(500L)) {
                        return;
                    }
                    Debug.d(TAG, "ImageView onClick");
                    if (mListener != null) {
                        mListener.onClickBanner(data);
                    }
                    processBannerData(data);
                }
            });

            // Placeholder shown until the remote image arrives.
            imv.setImageResource(R.mipmap.ic_empty_homepage);

            AsyImageLoader.getInstance(getContext()).loadImage(data.getBannerImageUrl(), imv,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Only the first load that finds the banner hidden sizes it, shows it
                            // and starts the timer; later loads change nothing here.
                            if (getVisibility() != View.VISIBLE) {
                                setLayout();
                                setVisibility(View.VISIBLE);
                                delayShowNext();
                            }
                        }

                    });

            mPageViews.add(imv);
        }
        return mPageViews;
    }

    public void delayShowNext() {
        // Counts attached page views, not data items; with one page or none, no timer is posted.
        // Removing first keeps at most one message pending.
        if (mViewPager.getChildCount() > 1) {
            handler.removeMessages(MSG_WHAT_SHOWNEXT);
            handler.sendEmptyMessageDelayed(MSG_WHAT_SHOWNEXT, flipInterval);
        }
    }

    public void processBannerData(BannerModel data) {
        if (data != null) {
            String url = data.getBannerImageUrl();
            Debug.d(TAG, "processBannerData url=" + url);
            // A non-network URL is only logged; processing continues.
            if (!URLUtil.isNetworkUrl(url)) {
                Debug.e("onSingleTapUp url=" + url);
            }
            if (mClickChange) {
                handler.removeMessages(MSG_WHAT_SHOWNEXT);
                // Uses a fixed one-second delay rather than flipInterval.
                handler.sendEmptyMessageDelayed(MSG_WHAT_SHOWNEXT, 1000);
            }
        }

    }

    public void setLayout() {
        int width = DeviceUtils.getScreenWidth(getContext());
        // Needs layout params already set, so the view must have been added to a parent.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        Debug.d(TAG, "layoutParams.width=" + layoutParams.width + " layoutParams.height=" + layoutParams.height
                + "  getWidth()=" + getWidth());
        this.setLayoutParams(layoutParams);
    }

    public void showNext() {
        int count = (dataList == null) ? 0 : dataList.size();
        if (count != 0) {
            // Wraps around: with 3 items on page 2, (2 + 1) % 3 gives 0. The jump animates only
            // when auto-change is on.
            mViewPager.setCurrentItem((mPage + 1) % (count), mAutoChangable);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view; onPaused clears its pending
     * advance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_SHOWNEXT) {
                long ctime = System.currentTimeMillis();
                long D_time = ctime - lastTime;
                lastTime = ctime;
                Debug.d(TAG, "handler MSG_WHAT_SHOWNEXT curItem=" + mViewPager.getCurrentItem() + " Count="
                        + mViewPager.getChildCount() + " D_time=" + D_time);
                showNext();
                // Keeps the loop running; a reset that is not auto-changing turns once and stops,
                // unless an idle scroll reposts.
                if (mAutoChangable) {
                    delayShowNext();
                }
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public boolean hasShown() {
        return hasShown;
    }

    // lifecycle
    public void onResume() {
        startAutoPaging();
    }

    public void onPaused() {
        handler.removeMessages(MSG_WHAT_SHOWNEXT);
    }

    private void startAutoPaging() {
        if (mViewPager != null) {
            delayShowNext();
        }
    }

    public void setFlipInterval(int flipInterval) {
        this.flipInterval = flipInterval;
    }

    public void resetLayout() {
        // The listener stays registered, but the layout flag limits it to one setLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layout) {
                    setLayout();
                    layout = true;
                }
            }
        });
    }

}
