/*
 * Binds the nine views of CunqianguanActivity to its fields. It also attaches debounced click
 * handlers to four of them: the introduction image and the protocol, invest and recharge texts.
 * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails during
 * injection. reset clears all nine fields.
 */
package com.weldaza.vfunding.activity.cunqianguan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class CunqianguanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CunqianguanActivity target, Object source) {
    // One local variable is reused for each lookup. Each listener is attached to the view that was
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.text_money_yesterday, "field 'mTextMoneyYesterday'");
    target.mTextMoneyYesterday = (TextView) view;
    // The image is both stored in a field and made clickable. Its clicks call
    // onIntroductionClicked on the captured target.
    view = finder.findRequiredView(source, R.id.image_introduction, "field 'mImageIntroduction' and method 'onIntroductionClicked'");
    target.mImageIntroduction = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onIntroductionClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.text_date, "field 'mTextDate'");
    target.mTextDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_left_money, "field 'mTextLeftMoney'");
    target.mTextLeftMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_earn_percent, "field 'mTextEarnPercent'");
    target.mTextEarnPercent = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_accum_money, "field 'mTextAccumMoney'");
    target.mTextAccumMoney = (TextView) view;
    // The protocol text works as a link, and its clicks are forwarded to onProtocalClicked.
    view = finder.findRequiredView(source, R.id.text_protocal, "field 'mTextProtocal' and method 'onProtocalClicked'");
    target.mTextProtocal = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProtocalClicked();
        }
      });
    // Clicks on the invest text call onInvestClicked, which opens the home tab of MainActivity2.
    view = finder.findRequiredView(source, R.id.text_invest, "field 'mTextInvest' and method 'onInvestClicked'");
    target.mTextInvest = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInvestClicked();
        }
      });
    // Clicks on the recharge text call onRechargeClicked, which chooses between the login tab and
    // the recharge flow.
    view = finder.findRequiredView(source, R.id.text_recharge, "field 'mTextRecharge' and method 'onRechargeClicked'");
    target.mTextRecharge = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRechargeClicked();
        }
      });
  }

  /**
   * Only the fields are cleared here. The listeners stay attached to their views and still hold
   * the target.
   */
  public static void reset(CunqianguanActivity target) {
    target.mTextMoneyYesterday = null;
    target.mImageIntroduction = null;
    target.mTextDate = null;
    target.mTextLeftMoney = null;
    target.mTextEarnPercent = null;
    target.mTextAccumMoney = null;
    target.mTextProtocal = null;
    target.mTextInvest = null;
    target.mTextRecharge = null;
  }
}
