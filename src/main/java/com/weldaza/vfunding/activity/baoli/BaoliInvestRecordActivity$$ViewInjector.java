/*
 * Binds the record list view of BaoliInvestRecordActivity from its layout, and reset clears it
 * again.
 */
package com.weldaza.vfunding.activity.baoli;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class BaoliInvestRecordActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, BaoliInvestRecordActivity target, Object source) {
        View view;
        // Throws an exception naming mListRecord if the layout lacks list_record.
        view = finder.findRequiredView(source, R.id.list_record, "field 'mListRecord'");
        target.mListRecord = (ListView) view;
    }

    public static void reset(BaoliInvestRecordActivity target) {
        target.mListRecord = null;
    }
}
