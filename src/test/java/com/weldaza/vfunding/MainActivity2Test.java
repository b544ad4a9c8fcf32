package com.weldaza.vfunding;

import android.widget.RadioButton;

import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.fragment.FragmentHome;

import org.junit.Test;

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
}
