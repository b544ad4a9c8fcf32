/*
 * Binds one history row's holder fields to the views of a row layout: the loan name and date
 * texts, three name/value text pairs, and the image toggled by currentStatus. ButterKnife.inject
 * in the adapter's ViewHolder constructor leads here once per inflated row, so each later reuse of
 * that row reads the fields instead of searching the view tree. Each lookup fails if its id is
 * absent from the row.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class InvestHistoryActivity$RecordAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.InvestHistoryActivity.RecordAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_borrow_name, "field 'mTextBorrowName'");
    target.mTextBorrowName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_date, "field 'mTextDate'");
    target.mTextDate = (android.widget.TextView) view;
    // The name views are bound as well, though getView only writes the three value views.
    view = finder.findRequiredView(source, R.id.text_column1_name, "field 'mTextColumn1Name'");
    target.mTextColumn1Name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_column1_value, "field 'mTextColumn1Value'");
    target.mTextColumn1Value = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_column2_name, "field 'mTextColumn2Name'");
    target.mTextColumn2Name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_column2_value, "field 'mTextColumn2Value'");
    target.mTextColumn2Value = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_column3_name, "field 'mTextColumn3Name'");
    target.mTextColumn3Name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_column3_value, "field 'mTextColumn3Value'");
    target.mTextColumn3Value = (android.widget.TextView) view;
    // This image is shown or hidden per row by getView, so it must exist in every row layout.
    view = finder.findRequiredView(source, R.id.image_new_user, "field 'mImageNewUser'");
    target.mImageNewUser = (android.widget.ImageView) view;
  }

  /**
   * Clears all nine references held by the holder.
   */
  public static void reset(com.weldaza.vfunding.activity.finance.InvestHistoryActivity.RecordAdapter.ViewHolder target) {
    target.mTextBorrowName = null;
    target.mTextDate = null;
    target.mTextColumn1Name = null;
    target.mTextColumn1Value = null;
    target.mTextColumn2Name = null;
    target.mTextColumn2Value = null;
    target.mTextColumn3Name = null;
    target.mTextColumn3Value = null;
    target.mImageNewUser = null;
  }
}
