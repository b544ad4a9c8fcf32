/*
 * Binds TransactionRecordActivity's views. inject finds the sticky-header list and the refresh
 * container in source, failing if either id is absent, and casts them into mListRecord and
 * mXrefreshView. reset sets both fields back to null.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.weldaza.vfunding.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TransactionRecordActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TransactionRecordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_record, "field 'mListRecord'");
        target.mListRecord = (StickyListHeadersListView) view;
        view = finder.findRequiredView(source, R.id.xrefresh_view, "field 'mXrefreshView'");
        target.mXrefreshView = (XRefreshView) view;
    }

    public static void reset(TransactionRecordActivity target) {
        target.mListRecord = null;
        target.mXrefreshView = null;
    }
}
