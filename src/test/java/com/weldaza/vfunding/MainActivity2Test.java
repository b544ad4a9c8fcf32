/*
 * Checks MainActivity2 tab handling under Robolectric with the test backend. It covers the default
 * tab, and late network answers after the account tab is left or replaced by logout.
 */
package com.weldaza.vfunding;

import android.content.Intent;
import android.widget.RadioButton;

import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.fragment.FragmentHome;
import com.weldaza.vfunding.fragment.FragmentLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertTrue;

public class MainActivity2Test extends AppTest {
    @Test
    public void startsOnTheHomeTab() {
        MainActivity2 main = start(MainActivity2.class);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FragmentHome);
    }

    @Test
    public void aTabLeftBeforeItsAnswersArriveKeepsItsViews() {
        MainActivity2 main = login();
        click(main, R.id.tab_home);
        until("the account's answers", () -> text(main, R.id.text_finance_money).length() > 0);
    }

    @Test
    public void answersForARemovedAccountTabAreDropped() throws InterruptedException {
        login();
        Intent account = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
        ActivityController<MainActivity2> c;
        // The lock is held across setting up the account tab, delivering the logout intent and
        // idling. settle then runs the looper for about a second so late answers arrive after the
        // tab is replaced.
        synchronized (Backend.class) { // the backend answers once the account tab is gone
            c = Robolectric.buildActivity(MainActivity2.class, account).setup();
            c.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("Logout", true));
            idle();
        }
        settle();
        // Passing means the late answers neither crashed the screen nor brought the account tab
        // back.
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FragmentLogin);
    }
}
