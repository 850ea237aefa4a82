/*
 * Detects the soft keyboard by comparing the root view height with the window's visible frame on
 * every global layout pass, then reports only changes of state to one optional listener.
 * keyboardShown holds the last reported state, so repeated layouts with the same result fire
 * nothing. The listener field is read at each pass, so setListener works before or after
 * attaching. attachTo attaches to the activity's decor view.
 */
package app.ad.deeplink;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.pelrizo.support.utils.utils.DimensionUtils;

public final class SoftKeyboardHelper {
    private boolean keyboardShown;
    private final int threshold;
    private OnKeyboardListener listener;

    public SoftKeyboardHelper() {
        // 100 dp in pixels, computed once in the constructor; smaller hidden heights are not
        // treated as a keyboard.
        threshold = DimensionUtils.dpToPx(100.0F);
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Writing this from outside changes what counts as a change. For example, setting true while
     * no keyboard is up makes the next layout report false.
     */
    public void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    public void attachTo(Activity activity) {
        attachToView(activity.getWindow().getDecorView());
    }

    public final SoftKeyboardHelper setListener(OnKeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public final SoftKeyboardHelper attachToView(View v) {
        // Global layout callbacks run on the UI thread, so keyboardShown and the listener are only
        // touched there.
        v.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            v.getWindowVisibleDisplayFrame(rect);

            int rootHeight = v.getRootView().getHeight();

            // Height hidden from the visible frame; above the threshold the keyboard counts as shown
            int diff = rootHeight - (rect.bottom - rect.top);
            // Example: with a root height of 2400 and a visible frame from 80 to 1400, diff = 2400
            // − 1320 = 1080. If that exceeds threshold and the state was hidden, the listener gets
            // true once.
            if (diff > threshold) {
                if (!isKeyboardShown()) {
                    setKeyboardShown(true);
                    // Copied to a local so the null check and the call use the same reference.
                    OnKeyboardListener listener = this.listener;
                    if (listener != null) {
                        listener.onKeyboardChanged(true);
                    }
                }
            } else if (isKeyboardShown()) {
                setKeyboardShown(false);
                OnKeyboardListener listener = this.listener;
                if (listener != null) {
                    listener.onKeyboardChanged(false);
                }
            }
        });
        return this;
    }

    public interface OnKeyboardListener {
        void onKeyboardChanged(boolean show);
    }
}
