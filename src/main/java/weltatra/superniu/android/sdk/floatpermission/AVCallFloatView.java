/*
 * Shows a draggable overlay view inside a system window and moves it by rewriting the x and y of
 * the window's layout params, then pushing them through WindowManager.updateViewLayout. A press
 * records where the finger grabbed the view, and each move shifts the window so that grab point
 * stays under the finger. On release, a gesture that stayed within touch slop counts as a tap: it
 * opens the menu activity if the user is logged in, and starts login if not. Any other release
 * slides the window to the nearer side edge with SlideAnimator. setParams must be called before
 * the first touch, and the showing flag controls whether animation frames keep being scheduled.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import weltatra.superniu.android.sdk.activity.NiuSuperMenuAct;
import weltatra.superniu.android.sdk.utils.AppHelper;
import weltatra.superniu.android.sdk.utils.Logger;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

public class AVCallFloatView extends FrameLayout {

    /**
     * Position of the press inside the view, captured on ACTION_DOWN. It is subtracted from raw
     * screen coordinates to get the window origin.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Set by snapToEdge and cleared by SlideAnimator once its duration has passed. While it is
     * true, every touch event is consumed and ignored.
     */
    private boolean animating = false;

    /**
     * Latest screen position of the finger, from the press or the most recent move. The release
     * test compares this value with the down position, not with the coordinates of the ACTION_UP
     * event.
     */
    private float rawX;
    private float rawY;
    /**
     * Read by each SlideAnimator step. When it is false, a step stops calling updateViewLayout and
     * does not schedule the next frame.
     */
    private boolean showing = false;
    private WindowManager windowManager = null;
    /**
     * Shared with FloatWindowManager and SlideAnimator, which read and write x and y directly. It
     * must be non-null before any touch, because updatePosition and snapToEdge dereference it.
     */
    private WindowManager.LayoutParams params = null;
    private float downRawX;
    private float downRawY;

    public AVCallFloatView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // 获取WindowManager
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The layout is looked up by name through AppHelper, inflated without a parent, and added
        // as this FrameLayout's only child.
        addView(LayoutInflater.from(getContext()).inflate(AppHelper.getLayoutId("niu_super_float_window_layout"), null));

    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }


    public void setIsShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the gesture stream arriving here while the slide runs, so a drag
        // cannot fight the animator over params.
        if (animating) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must stay within the scaled touch slop to count as a tap. For example,
                // with a slop of 16 px, a press at x 100 whose last move reached x 110 (a 10 px
                // drift) is a tap, while a drift to 120 is a drag.
                if ((Math.abs(downRawX - rawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) && Math.abs(downRawY - rawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (WeltatraSuper.getInstance().isLogined()) {
                        Intent loginMenu = new Intent(getContext(), NiuSuperMenuAct.class);
                        getContext().startActivity(loginMenu);
                        // The overlay is removed after the menu activity starts;
                        // FloatWindowManager saves the window's position when it removes it.
                        FloatWindowManager.getInstance().dismiss();
                    } else {
                        // When the user is not logged in, the overlay stays on screen and login is
                        // started instead.
                        WeltatraSuper.getInstance().login(getContext());
                    }

                } else {
                    snapToEdge();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                updatePosition();
                break;
        }
        // Every action reports as handled, so later events of the same gesture keep coming to this
        // view.
        return true;
    }

    private void snapToEdge() {
        animating = true;

        Point size = new Point();
        // The display size is in pixels, the same unit as params.x, params.y and getWidth.
        windowManager.getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        // The x coordinate of the view's horizontal centre on screen.
        int centerX = params.x + (getWidth() / 2);
        int xDistance, yDistance;
        // The gap kept from each screen edge, which is 45 px at density 3.
        int marginTB = dp2px(15);

        // 左半屏靠左边吸附
        if (centerX <= ((getWidth() / 2) + marginTB)) {
            xDistance = marginTB - params.x;
        } else if (centerX <= screenWidth / 2) {
            xDistance = marginTB - params.x;
        } else if (centerX >= (screenWidth - (getWidth() / 2) - dp2px(25))) {

            xDistance = screenWidth - params.x - getWidth() - marginTB;
        } else {  // 大于半个屏,靠右边吸附

            xDistance = screenWidth - params.x - getWidth() - marginTB;
        }

        // 超出上下边距时拉回屏幕内
        if (params.y < marginTB) {

            yDistance = marginTB - params.y;
        } else if (params.y + getHeight() + marginTB >= screenHeight) {
            yDistance = screenHeight - marginTB - params.y - getHeight();
        } else {
            yDistance = 0;
        }

        Logger.error("AVCallFloatView", "xDistance  " + xDistance + "   yDistance" + yDistance);

        int duration = 0;
        // The duration scales with the larger distance as a fraction of that screen axis: up to
        // 600 ms for width and up to 900 ms for height. In the example, 235 / 1080 × 600 gives 130
        // ms. A leftward slide gives a negative value, which is made positive when posted.
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            duration = (int) ((float) xDistance / screenWidth * 600F);
        } else {
            duration = (int) ((float) yDistance / screenHeight * 900F);
        }

        // A zero duration still posts an animator. Its first run sees the time already elapsed and
        // clears animating.
        post(new SlideAnimator(Math.abs(duration), xDistance, yDistance, System.currentTimeMillis()));
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 15 dp at density
     * 2.625 is 39.375, plus 0.5 gives 39.875, which becomes 39.
     */
    public int dp2px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5F);
    }

    private void updatePosition() {
        // Screen touch minus the in-view offset keeps the grabbed point under the finger. For
        // example, a raw x of 500 with an offset of 30 puts the window at x 470.
        params.x = (int) (rawX - touchOffsetX);
        params.y = (int) (rawY - touchOffsetY);
        windowManager.updateViewLayout(this, params);
    }

    /**
     * Captures the start position when constructed and, on each run, sets the window to start plus
     * an eased fraction of the deltas. Frames therefore do not accumulate rounding from earlier
     * frames.
     */
    private class SlideAnimator implements Runnable {
        private int deltaX;
        private int deltaY;
        private int duration;
        private long startTime;
        private Interpolator interpolator;
        private int startX;
        private int startY;

        public SlideAnimator(int duration, int deltaX, int deltaY, long startTime) {
            this.duration = duration;
            this.startTime = startTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            startX = params.x;
            startY = params.y;
        }

        @Override
        public void run() {
            // Once the duration has elapsed, the animator stops without applying another frame,
            // and the window stays where the previous frame put it.
            if (System.currentTimeMillis() >= (startTime + duration)) {
                animating = false;
                return;
            }

            // The ratio runs from 0 toward 1 over the duration. The accelerate-decelerate curve
            // makes the slide start and end slowly, and the same eased fraction is applied to both
            // axes.
            float ratio = (float) (System.currentTimeMillis() - startTime) / duration;
            int x = (int) (deltaX * interpolator.getInterpolation(ratio));
            int y = (int) (deltaY * interpolator.getInterpolation(ratio));
            params.x = startX + x;
            params.y = startY + y;
            // Frames repeat every 16 ms, roughly 60 per second, only while showing is true. A
            // dismissed window therefore gets no more layout updates.
            if (showing) {
                windowManager.updateViewLayout(AVCallFloatView.this, params);
                postDelayed(this, 16);
            }
        }
    }

}
