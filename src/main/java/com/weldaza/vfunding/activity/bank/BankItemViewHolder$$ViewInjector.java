/*
 * Binds the five views of a bank card row to BankItemViewHolder: bank icon, bank name, masked
 * number text, open-type badge and trailing image. Every id is required, so the view passed as
 * source must contain all five. No click listeners are set here. reset nulls all five fields.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class BankItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BankItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_bank_icon, "field 'mImageBankIcon'");
    target.mImageBankIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_bank_name, "field 'mTextBankName'");
    target.mTextBankName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_bank_card_NO, "field 'mTextBankCardNO'");
    target.mTextBankCardNO = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_open_type, "field 'mImageOpenType'");
    target.mImageOpenType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_go, "field 'mImageGo'");
    target.mImageGo = (ImageView) view;
  }

  public static void reset(BankItemViewHolder target) {
    target.mImageBankIcon = null;
    target.mTextBankName = null;
    target.mTextBankCardNO = null;
    target.mImageOpenType = null;
    target.mImageGo = null;
  }
}
