package android.support.imagegallery.gestures;

import android.view.MotionEvent;

/**
 * Detects one and two finger gestures and reports them to the given Gesture Listener.
 */
public interface GestureDetector {
    /**
     * Returns the result for each touch event passed in, so the caller can see what happened.
     */
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    /**
     * The listener set here receives the drag, fling and scale gestures this detector reports.
     */
    void setOnGestureListener(OnGestureListener listener);
}
