/*
 * Steps an ImageView through an array of drawable resource IDs on a timer. setAnimation picks the
 * view and frames, and start posts mNextFrame on a Handler. Each run shows the next frame and
 * reposts itself until stop is called or, without looping, the last frame is reached.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Plays a list of images as frames on an ImageView.
 */
public class AnimImageView {

    /**
     * Uses the looper of the constructing thread, so frames change on that thread, which must have
     * a looper.
     */
    private final Handler mHandler = new Handler();
    private ImageView mImageView;
    private int[] mFrameRes;
    private int mFrame;
    private boolean mLoop;
    private int mDuration;
    private boolean mRunning;

    public AnimImageView(Context context) {
    }

    /**
     * Shows the first frame of frameRes on imageView; start() then plays the rest.
     */
    public void setAnimation(ImageView imageView, int[] frameRes) {
        // Stops any chain still posted for the previous view or frames.
        stop();
        mImageView = imageView;
        mFrameRes = frameRes;
        mFrame = 0;
        if (mImageView != null && mFrameRes != null && mFrameRes.length > 0) {
            mImageView.setImageResource(mFrameRes[0]);
        }
    }

    /**
     * Plays from the first frame, one frame every duration ms. With loop it starts over after the
     * last frame; without it stops on the last frame.
     */
    public void start(boolean loop, int duration) {
        // Cancels a running chain first, so repeated starts never post two.
        stop();
        if (mImageView == null || mFrameRes == null || mFrameRes.length == 0) {
            return;
        }
        mLoop = loop;
        mDuration = duration;
        mFrame = 0;
        mImageView.setImageResource(mFrameRes[0]);
        mRunning = true;
        // The first frame stays up for one full duration before the next one.
        mHandler.postDelayed(mNextFrame, mDuration);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mNextFrame);
    }

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mFrame++;
            // With 3 frames and no loop, it shows frames 0, 1 and 2, then stops when mFrame
            // reaches 3, leaving frame 2 on screen. With loop, it goes back to frame 0.
            if (mFrame >= mFrameRes.length) {
                if (!mLoop) {
                    mRunning = false;
                    return;
                }
                mFrame = 0;
            }
            mImageView.setImageResource(mFrameRes[mFrame]);
            mHandler.postDelayed(this, mDuration);
        }
    };
}
