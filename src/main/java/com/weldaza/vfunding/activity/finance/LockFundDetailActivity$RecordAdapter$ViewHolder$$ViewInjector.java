/*
 * Binds the eight text views of a LockFundDetailActivity row holder. inject looks up each id in
 * the row view passed as source and casts it into the matching holder field. reset sets the same
 * eight fields back to null. The holder constructor calls inject once for each inflated row, so
 * every field is set before getView writes to it.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class LockFundDetailActivity$RecordAdapter$ViewHolder$$ViewInjector {
    /**
     * findRequiredView throws when an id is missing from the row layout, and the quoted text names
     * the field in that error. So a row layout lacking any of these ids fails when its holder is
     * built.
     */
    public static void inject(ButterKnife.Finder finder, final LockFundDetailActivity.RecordAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_borrow_name, "field 'mTextBorrowName'");
        target.mTextBorrowName = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_date, "field 'mTextDate'");
        target.mTextDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_column1_name, "field 'mTextColumn1Name'");
        target.mTextColumn1Name = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_column1_value, "field 'mTextColumn1Value'");
        target.mTextColumn1Value = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_column2_name, "field 'mTextColumn2Name'");
        target.mTextColumn2Name = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_column2_value, "field 'mTextColumn2Value'");
        target.mTextColumn2Value = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_column3_name, "field 'mTextColumn3Name'");
        target.mTextColumn3Name = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_column3_value, "field 'mTextColumn3Value'");
        target.mTextColumn3Value = (TextView) view;
    }

    public static void reset(LockFundDetailActivity.RecordAdapter.ViewHolder target) {
        target.mTextBorrowName = null;
        target.mTextDate = null;
        target.mTextColumn1Name = null;
        target.mTextColumn1Value = null;
        target.mTextColumn2Name = null;
        target.mTextColumn2Value = null;
        target.mTextColumn3Name = null;
        target.mTextColumn3Value = null;
    }
}
