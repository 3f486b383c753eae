/*
 * Holds one process-wide record of the overlay window: its WindowManager, layout params, float
 * view and last position. dismiss removes the view only when isDismissed has been cleared, and it
 * then saves the window's x and y in lastX and lastY.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.view.WindowManager;

import weltatra.superniu.android.sdk.utils.Logger;

public class FloatWindowManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FloatWindowManager instance;

    /**
     * Starts as true, so a dismiss with nothing shown only logs an error.
     */
    private boolean isDismissed = true;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private AVCallFloatView floatView = null;

    /**
     * Starting position of the overlay before any dismiss has saved one: x 0 and y 200.
     */
    private int lastX = 0;
    private int lastY = 200;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        if (isDismissed) {
            Logger.error("FloatWindowManager", "window can not be dismiss cause it has not been added");
        } else {
            isDismissed = true;
            // Clearing showing first makes any running SlideAnimator stop updating and
            // rescheduling. It therefore does not touch the view after it leaves the window.
            floatView.setIsShowing(false);
            if (null != windowManager && null != floatView) {
                windowManager.removeViewImmediate(floatView);
                lastX=floatView.getParams().x;
                lastY=floatView.getParams().y;
                
            }

        }

    }

    
}
