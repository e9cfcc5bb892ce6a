package android.support.imagegallery.gestures;

/**
 * This listener interface is used by a GestureDetector to report
 * various gestures. This interface contains the following methods:
 *
 * <ul>
 * <li> onDrag - reports a one-finger up/move/down event
 * <li> onFling - reports that a one-finger up/move/down event has produced a fling
 * <li> onScale - reports that the distance between two fingers has changed
 * </ul>
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    /**
     * startX and startY give where the fling began, and the two velocities give its speed along
     * each axis.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
