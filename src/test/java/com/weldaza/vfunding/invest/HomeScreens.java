package com.weldaza.vfunding.invest;

import android.view.View;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.view.XListView;

/** What the home and invest tests share: the tender list's rows, and the home tab logged in. */
abstract class HomeScreens extends AppTest {
    /** Logs the demo user in, then opens the app again: on the home tab. */
    MainActivity2 loggedInHome() {
        login();
        return start(MainActivity2.class);
    }

    /**
     * A null adapter counts as no rows. The header and footer (the load-more row) are not tenders.
     */
    static int rows(XListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Row i is counted from the first tender, past the headers.
     */
    static View row(XListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }
}
