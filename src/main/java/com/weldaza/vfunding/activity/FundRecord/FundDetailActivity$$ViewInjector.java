/*
 * Binds the twelve view fields of FundDetailActivity to the views under source, looked up by their
 * layout IDs, and later clears them. inject looks up each ID through the finder and casts the view
 * to the field's declared type. reset sets each of those same fields back to null so the target
 * stops holding the views. inject needs the layout to exist in source already, and reset undoes
 * exactly what inject assigned.
 */
package com.weldaza.vfunding.activity.FundRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

// Generated code from Butter Knife. Do not modify!
public class FundDetailActivity$$ViewInjector {
  /**
   * findRequiredView throws when an ID is absent, and the quoted text names the field in that
   * error. Each cast throws ClassCastException if the layout's view has a different type than the
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.FundRecord.FundDetailActivity target, Object source) {
    // One local is reused for every lookup, and each result is cast straight into its matching
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.text_log_type, "field 'mTextLogType'");
    target.mTextLogType = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
    target.mTextMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_status, "field 'mTextStatus'");
    target.mTextStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_bank, "field 'mImageBank'");
    target.mImageBank = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_bank_name, "field 'mTextBankName'");
    target.mTextBankName = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_bank, "field 'mLayoutBank'");
    target.mLayoutBank = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_invest_name, "field 'mTextInvestName'");
    target.mTextInvestName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_invest_no, "field 'mTextInvestNo'");
    target.mTextInvestNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_invest_info, "field 'mLayoutInvestInfo'");
    target.mLayoutInvestInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_time_label, "field 'mTextTimeLabel'");
    target.mTextTimeLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time, "field 'mTextTime'");
    target.mTextTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_order_no, "field 'mTextOrderNo'");
    target.mTextOrderNo = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject assigned, so calling it before inject simply leaves them null.
   */
  public static void reset(com.weldaza.vfunding.activity.FundRecord.FundDetailActivity target) {
    target.mTextLogType = null;
    target.mTextMoney = null;
    target.mTextStatus = null;
    target.mImageBank = null;
    target.mTextBankName = null;
    target.mLayoutBank = null;
    target.mTextInvestName = null;
    target.mTextInvestNo = null;
    target.mLayoutInvestInfo = null;
    target.mTextTimeLabel = null;
    target.mTextTime = null;
    target.mTextOrderNo = null;
  }
}
