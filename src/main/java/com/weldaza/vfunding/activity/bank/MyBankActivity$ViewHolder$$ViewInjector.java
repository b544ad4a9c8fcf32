/*
 * Binds the five views of one bank row in MyBankActivity.ViewHolder: the delete label, bank icon,
 * bank name, open-type icon and card number. inject looks up each id in the given source as a
 * required view and casts it to the field's type, so a missing id fails here rather than at first
 * use. reset sets all five back to null.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class MyBankActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyBankActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_delete, "field 'mTextDelete'");
    target.mTextDelete = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_bank_icon, "field 'mImageBankIcon'");
    target.mImageBankIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_bank_name, "field 'mTextBankName'");
    target.mTextBankName = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_open_type, "field 'mImageOpenType'");
    target.mImageOpenType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_bank_card_NO, "field 'mTextBankCardNO'");
    target.mTextBankCardNO = (TextView) view;
  }

  public static void reset(MyBankActivity.ViewHolder target) {
    target.mTextDelete = null;
    target.mImageBankIcon = null;
    target.mTextBankName = null;
    target.mImageOpenType = null;
    target.mTextBankCardNO = null;
  }
}
