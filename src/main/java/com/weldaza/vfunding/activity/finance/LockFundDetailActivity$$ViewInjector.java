/*
 * Binds LockFundDetailActivity's list view. inject finds the view with id list_detail in source,
 * failing if it is absent, and stores it in mListDetail; reset sets the field back to null.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.view.XListView;

public class LockFundDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LockFundDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_detail, "field 'mListDetail'");
        target.mListDetail = (XListView) view;
    }

    public static void reset(LockFundDetailActivity target) {
        target.mListDetail = null;
    }
}
