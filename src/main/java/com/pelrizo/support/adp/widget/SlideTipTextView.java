/*
 * Text view whose text is painted with a horizontal gradient that keeps moving, giving a sliding
 * shine. Once the view first has a width, a gradient spanning that width is built with MIRROR
 * tiling. A Handler message with what 1 then shifts its local matrix 10 px every 50 ms and
 * invalidates, and onDraw installs the gradient as the text paint's shader. Measuring and
 * attaching restart the loop and detaching pauses it. reset, run on activity destroy, ends it for
 * good.
 */
package com.pelrizo.support.adp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public class SlideTipTextView extends AppCompatTextView {
    public LinearGradient linearGradient;
    public Paint paint;
    /**
     * Span of the gradient, taken from the first nonzero layout width; stays 0 until then.
     */
    public int currentWidth;
    public int translateX;
    /**
     * Gray, gray, white: with stops 0, 0.7 and 1, the last 30% of the span fades to white, which
     * is the visible highlight.
     */
    public int[] gradientColors = new int[]{Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120), Color.argb(255, 255, 255, 255)};
    public Matrix matrix = new Matrix();


    public SlideTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Every send of message 1 in the view is preceded by removeMessages(1), and handleMessage
     * sends one only while handling one, so at most one frame is pending at a time.
     */
    public MyHandler myHandler;

    public final void init() {
        translateX = 0;
        paint = getPaint();
        myHandler = new MyHandler(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
        // Only an AppCompatActivity context gets a destroy hook; with any other context the
        // animation loop stops only while the view is detached.
        if (getContext() instanceof AppCompatActivity) {
            Lifecycle lifecycle = ((AppCompatActivity) getContext()).getLifecycle();
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        lifecycle.removeObserver(this);
                        reset();
                    }
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is set after super.onDraw, so it applies from the next draw, which the
        // handler's invalidate triggers.
        if (paint != null) {
            paint.clearShadowLayer();
            paint.setShader(linearGradient);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (myHandler != null) {
            myHandler.removeMessages(1);
            // Each measure pass restarts the 50 ms delay, so rapid re-measuring postpones the next
            // frame.
            myHandler.sendEmptyMessageDelayed(1, 50L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown again: the loop that detaching stopped starts again.
        if (myHandler != null) {
            myHandler.removeMessages(1);
            myHandler.sendEmptyMessageDelayed(1, 50L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off screen the highlight needs no frames.
        if (myHandler != null) {
            myHandler.removeMessages(1);
        }
    }

    /**
     * reset handler
     */
    public void reset() {
        if (myHandler != null) {
            myHandler.removeMessages(1);
            // With the reference cleared, handleMessage finds no view and sends nothing further,
            // so the loop cannot resume, not even from onAttachedToWindow.
            myHandler.weakRef.clear();
        }
    }

    public static class MyHandler extends Handler {

        /**
         * A queued message holds the handler, but the handler holds the view only weakly, so
         * pending frames don't keep the view reachable.
         */
        public WeakReference<SlideTipTextView> weakRef;

        /**
         * The no-argument Handler constructor binds to the Looper of the constructing thread, here
         * the one creating the view.
         */
        public MyHandler(SlideTipTextView view) {
            weakRef = new WeakReference<>(view);
        }

        /**
         * Shifts the gradient every 50 ms to animate the sliding highlight.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SlideTipTextView tipView = weakRef == null ? null : weakRef.get();
            if (tipView != null && msg.what == 1) {
                // matrix and linearGradient are public fields, so each is recreated here if it has
                // been cleared.
                if (tipView.matrix == null) {
                    tipView.matrix = new Matrix();
                }
                // MIRROR tiling repeats the pattern every two widths. Example: at width 300 the
                // period is 600 px, so at 10 px per frame the shine returns to the same place
                // after 60 frames, or 3 seconds.
                tipView.matrix.setTranslate(tipView.translateX, 0);
                // Fallback for a frame that runs before the layout listener has built a gradient:
                // it uses the current currentWidth and restores the default colours. The
                // listener's gradient replaces it once a width is known.
                if (tipView.linearGradient == null) {
                    Log.e(SlideTipTextView.class.getSimpleName(), "mGradient空");
                    tipView.gradientColors = new int[]{Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120), Color.argb(255, 255, 255, 255)};
                    tipView.linearGradient = new LinearGradient(0, 0, tipView.currentWidth, 0, tipView.gradientColors, new float[]{0, 0.7f, 1}, Shader.TileMode.MIRROR);
                }
                tipView.linearGradient.setLocalMatrix(tipView.matrix);
                tipView.invalidate();
                tipView.translateX += 10;
                if (tipView.translateX >= Integer.MAX_VALUE) {
                    tipView.translateX = 0;
                }
                // The next frame is scheduled only after one is handled with a live view, which is
                // what keeps the animation going.
                sendEmptyMessageDelayed(1, 50);
            }
        }
    }

    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Kept until the view has a width, then removed, so the gradient is built once, from
            // the first nonzero width.
            if (getWidth() == 0) {
                return;
            }
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            currentWidth = getWidth();
            // Built from gradientColors as they are at this moment, so replacing that array
            // beforehand changes the colours of the shine.
            linearGradient = new LinearGradient(0, 0, currentWidth, 0, gradientColors, new float[]{0, 0.7f, 1}, Shader.TileMode.MIRROR);
        }
    }
}
