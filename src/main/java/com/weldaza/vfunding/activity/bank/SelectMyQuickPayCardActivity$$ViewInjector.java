/*
 * Binds five views of SelectMyQuickPayCardActivity and wires two of them to its click methods: the
 * add-card button to onAddCard and the go-to-my-bank text to onGotoMyBank. Each lookup is
 * required, so a missing id fails during inject. The listeners are ButterKnife
 * DebouncingOnClickListener instances, which ignore repeated clicks in quick succession. reset
 * only nulls the fields and leaves the listeners on the views.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class SelectMyQuickPayCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectMyQuickPayCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_card_list, "field 'mLayoutCardList'");
    target.mLayoutCardList = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_cards, "field 'mLayoutCards'");
    target.mLayoutCards = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_no_quick_pay_card, "field 'mTextNoQuickPayCard'");
    target.mTextNoQuickPayCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_add_bank_card, "field 'mBtnAddBankCard' and method 'onAddCard'");
    target.mBtnAddBankCard = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onAddCard();
        }
      });
    view = finder.findRequiredView(source, R.id.text_goto_my_bank_page, "field 'mTextGotoMyBankPage' and method 'onGotoMyBank'");
    target.mTextGotoMyBankPage = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onGotoMyBank();
        }
      });
  }

  public static void reset(SelectMyQuickPayCardActivity target) {
    target.mLayoutCardList = null;
    target.mLayoutCards = null;
    target.mTextNoQuickPayCard = null;
    target.mBtnAddBankCard = null;
    target.mTextGotoMyBankPage = null;
  }
}
