/*
 * Binds the bank detail layout's card container and operation button to BankDetailActivity. Taps
 * on the button go to onOperation, and taps on the image_go view go to onDelete. That image view
 * gets only a listener here and is not stored in a field, so reset nulls just the two stored
 * fields.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class BankDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BankDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_bank, "field 'mLayoutBank'");
    target.mLayoutBank = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_operation, "field 'mBtnOperation' and method 'onOperation'");
    target.mBtnOperation = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onOperation();
        }
      });
    // image_go is the same id that BankItemViewHolder binds as mImageGo inside the card row, so
    // the icon shown in the row opens the delete dialog.
    view = finder.findRequiredView(source, R.id.image_go, "method 'onDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onDelete();
        }
      });
  }

  public static void reset(BankDetailActivity target) {
    target.mLayoutBank = null;
    target.mBtnOperation = null;
  }
}
