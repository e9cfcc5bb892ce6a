/*
 * Onboarding pager with three image pages followed by a fourth page, which is the window of
 * StateSelectActivity hosted through a LocalActivityManager and embedded as a view. The manager
 * must exist before GuidePager is built, because the adapter's constructor calls getView. The
 * lifecycle overrides forward resume, pause and destroy to the embedded activity. The start button
 * sets isRecycle, opens MainActivity and finishes, and onStop frees drawable caches and page
 * bitmaps only in that case. GuidePagerListner starts a page's animation when that page is
 * selected.
 */
package com.zenvenia.mami.entrance;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.entrance.guidance.StateSelectActivity;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DrawableUtils;
import com.zenvenia.mami.widget.AnimImageView;

import java.util.LinkedList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    List<View> layerList = null;
    List<View> layerList2 = null;

    ViewPager rabbit_layer;
    ViewPager phone_layer;
    View btn_start;
    /**
     * Set only by the start button, so onStop frees bitmaps only when leaving for MainActivity and
     * not when the app merely goes to the background.
     */
    boolean isRecycle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // With the second argument true, only one embedded activity is resumed at a time;
        // dispatchCreate hands the saved state to the manager.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);

        phone_layer = (ViewPager) findViewById(R.id.phone_layer);
        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRecycle = true;
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //手机
        int[] mImageList = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
        GuidePager phoneAdapter = new GuidePager(mImageList);
        phone_layer.setAdapter(phoneAdapter);
        // The adapter's own list is shared with the listener and with onStop, so all three see the
        // same four page views.
        layerList2 = phoneAdapter.getmImageList();
        phone_layer.setOnPageChangeListener(new GuidePagerListner(layerList2));

    }

    @Override
    protected void onResponse(int what, int status, Object object) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the embedded activity whether this pause is final.
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }

    private LocalActivityManager manager;

    /**
     * Starts the activity under this id inside the manager and returns the root view of its window
     * for use as a page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    private Handler handler = new Handler();

    @Override
    protected void onStop() {
        super.onStop();
        if (isRecycle) {
            DrawableUtils.clearCache();
            DrawableUtils.clearCache();

		    /*
		    * 回收手机图片
		    */
            for (View view : layerList2) {
                // Recycles, through DrawableUtils, the bitmap in the R.id.image view of each page
                // in the shared list.
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                DrawableUtils.recycleBitmap(imageView);
            }
        }
    }

    /**
     * Adapter over a fixed list of page views built up front; pages are never recreated, only
     * added to and removed from the container.
     */
    class GuidePager extends PagerAdapter {

        private List<View> layerList = new LinkedList<View>();
        private int[] res;
        /**
         * True only with the second constructor, which drives frame animations through
         * AnimImageView instead of showing static images.
         */
        private boolean isAnim = false;
        private int[][] mResourceIdList;
        private int[][] mStringList;

        /**
         * Inflates one guide_page per image resource and then appends the embedded state-select
         * view, so the count is res.length + 1, which is 4 here.
         */
        public GuidePager(int[] res) {
            this.res = res;
            for (int i : res) {
                View layer = mInflater.inflate(R.layout.guide_page, null);
                layerList.add(layer);
            }
            // 最后一页嵌入状态选择页
            Intent stateSelect = new Intent(GuideActivity.this, StateSelectActivity.class);
            layerList.add(getView("StateSelect", stateSelect));
        }

        /**
         * Builds one page per row of mResourceIdList, where each row is that page's frame set and
         * mStringList holds its two text lines; no embedded page is appended.
         */
        @SuppressWarnings("unused")
        public GuidePager(int[][] mResourceIdList, int[][] mStringList) {
            isAnim = true;
            this.mResourceIdList = mResourceIdList;
            this.mStringList = mStringList;
            for (int[] resourceIds : mResourceIdList) {
                View layer = mInflater.inflate(R.layout.guide_page, null);
                layerList.add(layer);
            }
        }

        public List<View> getmImageList() {
            return layerList;
        }

        @Override
        public int getCount() {
            return layerList.size();
        }

        /**
         * instantiateItem returns the page view itself, so identity is the match.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Because getCount equals the list size, position is always below the size and the
            // modulo leaves it unchanged; for example, position 2 of 4 maps to 2.
            View layer = layerList.get(position % layerList.size());
            if (isAnim) {
                ImageView imageView = (ImageView) layer.findViewById(R.id.image);
                if (imageView.getTag() != null) {
                    AnimImageView animImageView = (AnimImageView) imageView.getTag();
                    animImageView.stop();
                }
            } else {
                ImageView view = (ImageView) layer.findViewById(R.id.image);
            }
            // Only detaches the view; the layer stays in layerList and is reused when the page
            // comes back.
            container.removeView(layer);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layer = layerList.get(position % layerList.size());
            int index = position % layerList.size();
            ImageView imageView = (ImageView) layer.findViewById(R.id.image);

            if (isAnim) {
                // A tag marks a page whose animation is already set up, so returning to that page
                // does not rebuild it.
                if (imageView.getTag() == null) {
                    AnimImageView animImageView = new AnimImageView(GuideActivity.this);
                    animImageView.setAnimation(imageView, mResourceIdList[index]);
                    // Page 3 is not started here, and the listener also skips it on selection.
                    if (index != 3) {
                        animImageView.start(true, 200);
                    }
                    TextView line1 = (TextView) layer.findViewById(R.id.line1);
                    TextView line2 = (TextView) layer.findViewById(R.id.line2);
                    line1.setText(mStringList[index][0]);
                    line2.setText(mStringList[index][1]);
                    imageView.setTag(animImageView);
                }
            } else {
                // Position 3 is the embedded state-select page and res has only 3 entries, so only
                // positions 0 to 2 get an image resource.
                if (position == 3) {
                    Debug.d("indexTest");
                } else {
                    imageView.setImageResource(res[index]);
                }
            }
            container.addView(layer);
            return layer;
        }
    }

    class GuidePagerListner implements ViewPager.OnPageChangeListener {

        private List<View> layerList = new LinkedList<View>();

        public GuidePagerListner(List<View> layerList) {
            this.layerList = layerList;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int index = position % layerList.size();
            // Skips the embedded page. Only the animated adapter sets image tags, so in the static
            // mode used by onCreate no animation starts.
            if (position != 3) {
                ImageView mImageView = (ImageView) layerList.get(index).findViewById(R.id.image);
                AnimImageView animImageView = (AnimImageView) mImageView.getTag();
                if (animImageView != null) {
                    animImageView.start(true, 200);
                }
            }
            // Selects the same index again; it equals position while the count matches the list
            // size.
            phone_layer.setCurrentItem(index);
        }

    }
}
