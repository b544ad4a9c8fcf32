/*
 * Checks the home tab against the test backend. The savings product and the slides load, and the
 * tender list pages in five rows at a time. Rows open the car or factoring detail screens, the
 * footer loads a second page, and a pull-down drag reloads the first. A second test finds the
 * thread that turns the slides and checks that it ends once the activity is destroyed. url reads
 * the URL a started WebViewActivity was given, and drag sends one down, move and up sequence
 * straight to a view and then lets the looper run.
 */
package com.weldaza.vfunding.invest;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.TenderDetailActivity;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.baoli.BaoliDetailActivity;
import com.weldaza.vfunding.view.DonutProgress;
import com.weldaza.vfunding.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends HomeScreens {
    /** The home tab: savings product, slides, tender list with rings, load more, pull to refresh,
     *  and a tender opening its detail screen (factoring ones the factoring screen). */
    @Test
    public void homeListsTendersAndOpensThem() throws Exception {
        MainActivity2 main = start(MainActivity2.class);
        XListView list = (XListView) main.findViewById(R.id.tenderListView);
        until("tender list", () -> rows(list) == 5);
        until("savings product", () -> text(main, R.id.text_borrow_name).equals("微积金活期"));
        assertEquals("6.00", text(main, R.id.text_annual_rate));
        ViewPager slides = (ViewPager) main.findViewById(R.id.image_slide_page);
        until("slides", () -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2);

        View row = row(list, 1); // 车贷宝 V0102, 50000 of 200000 bid
        assertEquals("车贷宝 V0102", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        assertEquals("立即投资", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // 50000 bid of 200000 gives 50000 / 200000 = 25%; the delta of 0 makes the float
        // comparison exact.
        assertEquals(25, ((DonutProgress) row.findViewById(R.id.progress_status)).getProgress(), 0);
        row.performClick();
        TenderDetailActivity detail = next(main, TenderDetailActivity.class);
        until("detail", () -> text(detail, R.id.tvTenderTitle).equals("车贷宝 V0102"));
        // The car detail screen is left open; the home activity's list still answers, so its next
        // row can be clicked right away.
        row(list, 2).performClick(); // 保理宝 B0103
        next(main, BaoliDetailActivity.class);

        ListAdapter a = list.getAdapter();
        // The adapter's last position is the footer, and clicking it asks for the next page; page
        // 2 adds two rows, 5 + 2 = 7.
        a.getView(a.getCount() - 1, null, list).performClick(); // "load more" footer
        until("page 2", () -> rows(list) == 7);
        assertEquals("满标待审", ((TextView) row(list, 4).findViewById(R.id.tv_status)).getText().toString());

        // A drag from y 0 to y 400 on the list counts as a pull-down, and the refresh brings back
        // page 1, so the count falls back to 5.
        drag(list, 0, 400); // pull down: page 1 again
        until("refreshed", () -> rows(list) == 5);

        ((android.view.ViewGroup) slides.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(page(url(next(main, WebViewActivity.class)), null).contains("新手专享"));
        click(main, R.id.text_finance_guard); // the savings product's insurance line
        assertTrue(page(url(next(main, WebViewActivity.class)), null).contains("太平洋保险"));
    }

    /** The slides turn on their own while the home tab has its views, and stop with them. */
    @Test
    public void theSlidesStopTurningWithTheHomeTab() throws InterruptedException {
        // The threads alive before setup are recorded, so that only a thread created by this setup
        // can be taken as the slide turner.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
        ViewPager slides = (ViewPager) c.get().findViewById(R.id.image_slide_page);
        until("slides", () -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2);
        Thread turner = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // If several new threads match, the last one found is kept.
            if (!before.contains(t) && t.getClass().getName().endsWith("FragmentHome$ImageThread")) {
                turner = t;
            }
        }
        assertNotNull(turner);
        c.pause().stop().destroy();
        // join waits at most 6 seconds; a thread that kept running would still be alive and fail
        // the next assertion.
        turner.join(6000);
        assertFalse(turner.isAlive());
    }

    private static String url(WebViewActivity page) {
        return page.getIntent().getStringExtra("INTENT_PARAM_URL");
    }

    /**
     * x stays at 10, and the three events share one down time and are 50 ms apart, forming a
     * single gesture for the list's touch handling.
     */
    private void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
        idle();
    }
}
