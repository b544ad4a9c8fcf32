package com.weldaza.vfunding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaza.vfunding.activity.MainActivity2;

import org.junit.Test;

/**
 * Starts the app: launches MainActivity2 under Robolectric, as its host, with the backend
 * stand-in, and prints what the screen shows (README: "Start the app").
 */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        MainActivity2 main = start(MainActivity2.class);
        // Waits a second so the printed screen includes the backend's answers.
        settle();
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        print(main.getWindow().getDecorView(), "");
    }

    private void print(View v, String indent) {
        // Invisible and gone subtrees are skipped whole. Each level of children is indented one
        // more space.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + " ");
            }
        }
    }
}
