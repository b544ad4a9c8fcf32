/*
 * Binds FundRecordListActivity's views once its layout is set. inject finds the type selector and
 * the record list by id in source, casts them and stores them on the target, and sends debounced
 * clicks on the selector to onClickType. reset clears both fields so the activity no longer holds
 * the views.
 */
package com.weldaza.vfunding.activity.FundRecord;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.view.XListView;

public class FundRecordListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.FundRecord.FundRecordListActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.text_select_type, "field 'mTextSelectType' and method 'onClickType'");
        target.mTextSelectType = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickType();
            }
        });
        target.mListRecord = (XListView) finder.findRequiredView(source, R.id.list_record, "field 'mListRecord'");
    }

    public static void reset(com.weldaza.vfunding.activity.FundRecord.FundRecordListActivity target) {
        target.mTextSelectType = null;
        target.mListRecord = null;
    }
}
