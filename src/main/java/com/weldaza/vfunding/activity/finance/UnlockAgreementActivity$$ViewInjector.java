/*
 * Wires UnlockAgreementActivity's views. inject looks up each id in source, casts the view to the
 * field's type and stores it on target, and reset nulls the same seven fields. findRequiredView
 * throws when an id is absent and names the field in its message, so every id must exist in the
 * inflated layout. The check-agreement text and the arrow image both forward their clicks to
 * target.onClick.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class UnlockAgreementActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UnlockAgreementActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_borrow_user_name, "field 'mTextBorrowUserName'");
    target.mTextBorrowUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_borrow_user_id, "field 'mTextBorrowUserId'");
    target.mTextBorrowUserId = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_borrow_money, "field 'mTextBorrowMoney'");
    target.mTextBorrowMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_borrow_cycle, "field 'mTextBorrowCycle'");
    target.mTextBorrowCycle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_expire_time, "field 'mTextExpireTime'");
    target.mTextExpireTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_check_agreement, "field 'mTextCheckAgreement' and method 'onClick'");
    target.mTextCheckAgreement = (TextView) view;
    // DebouncingOnClickListener drops taps that arrive before the current frame has finished, so a
    // quick double tap opens the agreement page only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.image_go, "field 'mImageGo' and method 'onClick'");
    target.mImageGo = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(UnlockAgreementActivity target) {
    target.mTextBorrowUserName = null;
    target.mTextBorrowUserId = null;
    target.mTextBorrowMoney = null;
    target.mTextBorrowCycle = null;
    target.mTextExpireTime = null;
    target.mTextCheckAgreement = null;
    target.mImageGo = null;
  }
}
