/*
 * Tests the gesture lock under Robolectric: setting a pattern, the lock shown when the app returns
 * to the foreground, wrong tries up to logout, the forget and change-user exits, and changing the
 * pattern. lockedApp builds the state the tests share: a logged-in user with pattern 0124 and the
 * LockActivity that MainActivity2 starts on its restart. draw, also used by AuthTest, sends finger
 * touch events to the lock_pattern view, so each pattern goes through the view's own touch
 * handling. assertLoggedOut checks that the login and gesture preferences are both cleared and
 * that the login tab is shown.
 */
package com.weldaza.vfunding.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.LockActivity;
import com.weldaza.vfunding.activity.LockSetupActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.fragment.FragmentLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock: set, asked for when the app returns, forgotten, changed. */
public class GestureLockTest extends AppTest {

    @Test
    public void theRightGestureUnlocksTheReturningApp() {
        // A wrong pattern costs one try and leaves four; the right one finishes the lock screen
        // and clears the static showLock flag without logging out.
        LockActivity lock = lockedApp();
        draw(lock, "0125");
        assertEquals("密码错误，您还有4次重试机会!", toast());
        draw(lock, "0124");
        assertTrue(lock.isFinishing());
        assertFalse(LockActivity.showLock);
        assertTrue(VFundingUtil.isLogined(sp));
    }

    @Test
    public void fiveWrongGesturesLogOut() {
        // A controller is built from the locked screen's own intent, so the same lock can be
        // recreated in the middle of the test.
        ActivityController<LockActivity> c = Robolectric.buildActivity(LockActivity.class, lockedApp().getIntent()).setup();
        // left runs from 4 down to 1, the number the toast reports after each of the first four
        // wrong draws. c.get() is read on every pass because recreate replaces the activity; the
        // counts going on past it show the tries survive recreation.
        for (int left = 4; left > 0; left--) {
            if (left == 2) {
                c.recreate(); // a rotation keeps the tries made
            }
            draw(c.get(), "8765");
            assertEquals("密码错误，您还有" + left + "次重试机会!", toast());
        }
        LockActivity lock = c.get();
        // The fifth wrong draw uses up the tries and logs the user out.
        draw(lock, "8765");
        assertEquals("您的密码输入次数过多，请重新登录!", toast());
        assertLoggedOut(lock);
    }

    @Test
    public void forgetAndChangeUserLogOut() {
        LockActivity lock = lockedApp();
        // Forget asks for confirmation in a dialog, while change user logs out on the click alone.
        click(lock, R.id.btnForget);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertLoggedOut(lock);
        // The forget path cleared both the login and the gesture, so lockedApp logs in and sets
        // the pattern again.
        lock = lockedApp();
        click(lock, R.id.btnChangeUser);
        assertLoggedOut(lock);
    }

    @Test
    public void modifyModeAsksTheOldGestureThenSetsANewOne() {
        lockedApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class);
        // The modify extra makes the lock ask for the old pattern, and a right answer opens setup
        // instead of unlocking.
        intent.putExtra("SharePreference_Gesture_Lock_MODIFY", true);
        LockActivity lock = start(LockActivity.class, intent);
        assertEquals("请输入原手势密码", text(lock, R.id.tvSpec));
        draw(lock, "0124");
        LockSetupActivity setup = next(lock, LockSetupActivity.class);
        draw(setup, "3457");
        draw(setup, "3457");
        // The pattern is stored as its cell digits in order, and setup finishes rather than
        // opening the main screen.
        assertEquals("3457", sp.getString("SharePreference_Gesture_Lock_Key", null));
        assertTrue(setup.isFinishing());
    }

    /** Logs in, sets the gesture 0124 on the screen registering opens, leaves the app and comes
     *  back to it: the lock screen that asks for the gesture. */
    private LockActivity lockedApp() {
        // Setup with isback false starts MainActivity2 when the pattern is confirmed. That intent
        // is built here, then paused, stopped and restarted as when the app leaves and returns,
        // which makes it start LockActivity.
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockSetupActivity.class);
        intent.putExtra("isback", false);
        LockSetupActivity setup = start(LockSetupActivity.class, intent);
        draw(setup, "0124");
        draw(setup, "0124");
        ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class,
                shadowOf(setup).getNextStartedActivity()).setup();
        main.pause().stop();
        main.restart().start().resume();
        return next(main.get(), LockActivity.class);
    }

    private void assertLoggedOut(LockActivity lock) {
        assertFalse(VFundingUtil.isLogined(sp));
        assertFalse(VFundingUtil.isGestureLockSet(sp));
        MainActivity2 main = next(lock, MainActivity2.class);
        idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(tab instanceof FragmentLogin);
    }

    /** Draws the pattern (cells 0..8, row by row) on the screen's LockPatternView with a finger. */
    static void draw(Activity a, String cells) {
        View v = a.findViewById(R.id.lock_pattern);
        float side = Math.min(v.getWidth(), v.getHeight()) / 3f;
        float left = (v.getWidth() - 3 * side) / 2;
        float top = (v.getHeight() - 3 * side) / 2;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the cells: DOWN on the first, MOVE onto each next one, and
        // UP on the last again, clamped by Math.min, so "0124" sends DOWN 0, MOVE 1, MOVE 2, MOVE
        // 4, UP 4. cells must hold at least one digit, since an empty string makes charAt(-1)
        // throw.
        for (int i = 0; i <= cells.length(); i++) {
            int c = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    left + (c % 3 + 0.5f) * side, top + (c / 3 + 0.5f) * side, 0));
        }
    }
}
