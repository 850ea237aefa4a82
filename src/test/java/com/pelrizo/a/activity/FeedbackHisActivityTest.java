package com.pelrizo.a.activity;

import static com.kxqpt.tutu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kxqpt.tutu.R;
import com.kxqpt.tutu.TestSupport;
import com.kxqpt.tutu.server.BackendServer;
import com.pelrizo.core.CustomApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHisActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Fresco must be initialized before rows holding SimpleDraweeView inflate.
        Fresco.initialize(CustomApplication.getApp());
    }

    private FeedbackHisActivity open() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FeedbackHisActivity.Launcher.launch(host);
        // Uses the intent built by the Launcher helper instead of one made by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FeedbackHisActivity.class, intent).setup().get();
    }

    private static RecyclerView list(FeedbackHisActivity activity) {
        return activity.findViewById(R.id.rec_list);
    }

    private static String nick(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nick_name)).getText().toString();
    }

    /** What the list tells its scroll listener when it scrolls. */
    private static void scrolled(RecyclerView list) throws Exception {
        Method onScrollChanged = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        onScrollChanged.setAccessible(true);
        for (int i = 0; i < 3; i++) onScrollChanged.invoke(list, 0, 0, 0, 0);
    }

    @Test
    public void showsPagesInOrderOnceAndStopsAtTheBlankCursor() throws Exception {
        FeedbackHisActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.navigationBar);
        assertEquals("反馈历史", toolbar.getTitle().toString());
        RecyclerView list = list(activity);
        // Scrolling while the first page is asked for asks nothing more.
        scrolled(list);
        // Page two arrives only after page one, so three or more rows means both pages loaded.
        waitUntil("second page appended", () -> list.getAdapter().getItemCount() >= 3);
        // Laid out tall so all three rows get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        assertEquals("玩家一", nick(list, 0));
        assertEquals("玩家二", nick(list, 1));
        assertEquals("玩家三", nick(list, 2));
        // The first request carries no cursor. The second sends the cursor that page one returned.
        assertFalse(server.received("Feedback/getList").get(0).fields.containsKey("pos"));
        assertEquals("1", server.received("Feedback/getList").get(1).fields.get("pos"));
        // The last reply's cursor is blank, so scrolling at the end asks nothing more.
        scrolled(list);
        // Waits long enough for any unwanted request to reach the server before counting.
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(2, server.received("Feedback/getList").size());
        assertEquals(3, list.getAdapter().getItemCount());

        LinearLayout images = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_layout);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(2, images.getChildCount());
        assertTrue(images.getChildAt(0) instanceof SimpleDraweeView);
        // Image cells are square.
        assertEquals(images.getChildAt(0).getLayoutParams().width, images.getChildAt(0).getLayoutParams().height);
        for (int row : new int[]{1, 2}) {
            LinearLayout none = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_layout);
            // A row with no imageUrl hides the image row and adds no children.
            assertEquals(View.GONE, none.getVisibility());
            assertEquals(0, none.getChildCount());
        }

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is the toolbar's ImageButton. Clicking it finishes the screen.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRequestShowsTheNetworkToast() {
        // Nothing listens on port 1 of localhost here, so the request fails.
        System.setProperty("api.base.url", "http://localhost:1/");
        open();
        waitUntil("toast", () -> "请检查网络后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nonzeroCodeChangesNothing() {
        server.reply("Feedback/getList", "{\"code\":1,\"msg\":\"no\"}");
        FeedbackHisActivity activity = open();
        waitUntil("asked", () -> server.received("Feedback/getList").size() == 1);
        TestSupport.idle();
        // A nonzero code adds no rows and shows no toast.
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
