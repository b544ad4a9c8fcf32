/*
 * Binds the three views of the recharge result screen to the fields of CqgRechargeResultActivity
 * and routes confirm button clicks to onConfirm. reset sets those fields back to null.
 */
package com.weldaza.vfunding.activity.cunqianguan;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class CqgRechargeResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CqgRechargeResultActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the source, so the
    // layout must contain every id.
    view = finder.findRequiredView(source, R.id.text_result, "field 'mTextResult'");
    target.mTextResult = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time, "field 'mTextTime'");
    target.mTextTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'mButtonConfirm' and method 'onConfirm'");
    target.mButtonConfirm = (Button) view;
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onConfirm only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirm();
        }
      });
  }

  public static void reset(CqgRechargeResultActivity target) {
    target.mTextResult = null;
    target.mTextTime = null;
    target.mButtonConfirm = null;
  }
}
