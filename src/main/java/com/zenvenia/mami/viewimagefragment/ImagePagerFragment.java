/*
 * Shows a swipeable full-screen gallery of image URLs with a page indicator. newInstance puts the
 * URLs, the start position and the thumbnail's screen rectangle into the arguments, and keeps the
 * thumbnail drawables in a field. On first creation, onCreateView adds a one-shot pre-draw
 * listener that calls runEnterAnimation once layout sizes are known. moveToThumbnail and
 * runExitAnimation use the same scale and translation, so the pager leaves along the path it
 * entered by.
 */
package com.zenvenia.mami.viewimagefragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.utils.AsyImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the given image urls, opened from a thumbnail: it grows out of the
 * thumbnail's place on screen (location, width, height) and runExitAnimation shrinks it back
 * there before the caller removes it. Each image shows its thumbnail's drawable until the url has
 * loaded.
 */
public class ImagePagerFragment extends Fragment {

    private static final String ARG_URLS = "ARG_URLS";
    private static final String ARG_POSITION = "ARG_POSITION";
    private static final String ARG_LOCATION = "ARG_LOCATION";
    private static final String ARG_WIDTH = "ARG_WIDTH";
    private static final String ARG_HEIGHT = "ARG_HEIGHT";
    /**
     * Length in ms of both the enter and the exit animation.
     */
    private static final long ANIM_DURATION = 250;

    /**
     * Drawables can't go into the arguments; after a re-creation the pages simply have none.
     */
    private List<Drawable> mDrawables;
    private ArrayList<String> mUrls;
    /**
     * The thumbnail's top-left corner on screen as {x, y}, the form getLocationOnScreen produces;
     * it may be null.
     */
    private int[] mThumbLocation;
    private int mThumbWidth;
    private int mThumbHeight;

    private View mRoot;
    private ViewPager mViewPager;
    /**
     * Black, with its alpha animated from 0 to 255 on enter and back to 0 on exit, so the screen
     * behind shows through.
     */
    private ColorDrawable mBackground;

    public static ImagePagerFragment newInstance(List<String> urls, List<Drawable> drawables, int position,
                                                 int[] location, int width, int height) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        // A null list becomes an empty gallery.
        args.putStringArrayList(ARG_URLS, urls == null ? new ArrayList<String>() : new ArrayList<String>(urls));
        args.putInt(ARG_POSITION, position);
        args.putIntArray(ARG_LOCATION, location);
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        fragment.setArguments(args);
        // Set on this object only, so it is lost when the system re-creates the fragment from its
        // arguments.
        fragment.mDrawables = drawables;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        mUrls = args.getStringArrayList(ARG_URLS);
        mThumbLocation = args.getIntArray(ARG_LOCATION);
        mThumbWidth = args.getInt(ARG_WIDTH);
        mThumbHeight = args.getInt(ARG_HEIGHT);

        mRoot = inflater.inflate(R.layout.fragment_image_pager, container, false);
        mBackground = new ColorDrawable(0xFF000000);
        mRoot.setBackgroundDrawable(mBackground);
        mViewPager = (ViewPager) mRoot.findViewById(R.id.image_pager);
        final TextView indicator = (TextView) mRoot.findViewById(R.id.image_indicator);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of 10 pages shows "3/10".
                indicator.setText((position + 1) + "/" + mUrls.size());
            }
        });
        // Clamps the start position into the list: 7 with 5 URLs becomes 4 ("5/5"). With no URLs
        // it becomes 0, and the "1/0" indicator stays hidden by the lines below.
        int position = Math.max(0, Math.min(args.getInt(ARG_POSITION), mUrls.size() - 1));
        mViewPager.setCurrentItem(position);
        indicator.setText((position + 1) + "/" + mUrls.size());
        indicator.setVisibility(mUrls.size() > 1 ? View.VISIBLE : View.GONE);

        // Only a first creation animates; after re-creation the pager appears at full size.
        if (savedInstanceState == null) {
            mRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the animation start once. onPreDraw runs
                    // after layout, when the sizes and screen positions that moveToThumbnail needs
                    // are known.
                    mRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnterAnimation();
                    // Returning true lets the frame draw with the thumbnail transform already
                    // applied, so the full-size pager never flashes.
                    return true;
                }
            });
        }
        return mRoot;
    }

    /**
     * Sets the pager over the thumbnail's rectangle; false when there is nothing to measure.
     */
    private boolean moveToThumbnail() {
        // A zero root size would make the scale divide by zero, and a non-positive thumbnail size
        // gives no rectangle to grow from.
        if (mThumbLocation == null || mThumbLocation.length < 2 || mRoot.getWidth() == 0
                || mRoot.getHeight() == 0 || mThumbWidth <= 0 || mThumbHeight <= 0) {
            return false;
        }
        int[] rootLocation = new int[2];
        mRoot.getLocationOnScreen(rootLocation);
        // With the pivot at the top-left corner, scaling keeps that corner still, so translating
        // by the thumbnail's offset lines the pager up with the thumbnail.
        mViewPager.setPivotX(0);
        mViewPager.setPivotY(0);
        // Example: a 270x480 thumbnail over a 1080x1920 root gives a scale of 0.25 on both axes.
        mViewPager.setScaleX((float) mThumbWidth / mRoot.getWidth());
        mViewPager.setScaleY((float) mThumbHeight / mRoot.getHeight());
        // Offsets are relative to the root: a thumbnail at (100, 300) with the root at (0, 75)
        // gives a translation of (100, 225).
        mViewPager.setTranslationX(mThumbLocation[0] - rootLocation[0]);
        mViewPager.setTranslationY(mThumbLocation[1] - rootLocation[1]);
        return true;
    }

    private void runEnterAnimation() {
        if (!moveToThumbnail()) {
            // Without a rectangle, the gallery shows at once at full size over an opaque
            // background.
            return;
        }
        mBackground.setAlpha(0);
        mViewPager.animate().setDuration(ANIM_DURATION).scaleX(1).scaleY(1).translationX(0).translationY(0)
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mBackground.setAlpha((int) (255 * animation.getAnimatedFraction()));
                    }
                });
    }

    /**
     * Shrinks the pager back onto the thumbnail and fades the background, then runs endAction.
     * Without a view to animate, endAction runs at once.
     */
    public void runExitAnimation(final Runnable endAction) {
        // The caller still gets endAction, so removing the fragment does not depend on the
        // animation being possible.
        if (mRoot == null || mThumbLocation == null || mRoot.getWidth() == 0 || mThumbWidth <= 0 || mThumbHeight <= 0) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        int[] rootLocation = new int[2];
        // Measured again because the root may have moved since the enter animation.
        mRoot.getLocationOnScreen(rootLocation);
        mViewPager.setPivotX(0);
        mViewPager.setPivotY(0);
        mViewPager.animate().setDuration(ANIM_DURATION)
                .scaleX((float) mThumbWidth / mRoot.getWidth())
                .scaleY((float) mThumbHeight / mRoot.getHeight())
                .translationX(mThumbLocation[0] - rootLocation[0])
                .translationY(mThumbLocation[1] - rootLocation[1])
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mBackground.setAlpha((int) (255 * (1 - animation.getAnimatedFraction())));
                    }
                })
                .withEndAction(endAction);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's ImageView is its own key object, because instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Drawable placeholder = null;
            // The drawable list may be shorter than the URL list or hold nulls; those pages get no
            // placeholder.
            if (mDrawables != null && position < mDrawables.size() && mDrawables.get(position) != null) {
                Drawable thumb = mDrawables.get(position);
                // A drawable made from the constant state shares the image but has its own bounds
                // and state, so the pager does not disturb the thumbnail shown elsewhere. A
                // drawable without a constant state is reused as it is.
                placeholder = thumb.getConstantState() != null ? thumb.getConstantState().newDrawable() : thumb;
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AsyImageLoader.getInstance(MamiApplication.getApplication()).loadImage(mUrls.get(position), imageView, placeholder);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
