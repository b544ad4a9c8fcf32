/*
 * Binds the investment screen's views into FinanceInvestActivity's fields and connects its
 * tappable views to one shared click handler. inject looks up each view by resource id in source
 * through the ButterKnife finder, casts it to the field's widget type and stores it on the target.
 * Eight of the views also get a debouncing listener that forwards to target.onClick, which tells
 * them apart by view id. reset undoes the field assignments. inject has to run after the layout is
 * set, because every lookup is required.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class FinanceInvestActivity$$ViewInjector {
  /**
   * The description string passed with each id is what the finder reports when that view is
   * missing from source, so a layout without any one of these ids makes inject fail instead of
   * leaving a null field. The cast after each lookup fails if the id belongs to a view of a
   * different type.
   */
  public static void inject(ButterKnife.Finder finder, final FinanceInvestActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_borrow_name, "field 'mTextBorrowName'");
    target.mTextBorrowName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_annual_rate, "field 'mTextAnnualRate'");
    target.mTextAnnualRate = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_lock_rate, "field 'mTextLockRate'");
    target.mTextLockRate = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_lock_day, "field 'mTextLockDay'");
    target.mTextLockDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_lock_card_agreement, "field 'mTextLockCardAgreement' and method 'onClick'");
    target.mTextLockCardAgreement = (TextView) view;
    // The clicked view is passed through so the activity's single onClick can branch on its id.
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not fire twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    // The four card images are bound as 1 to 4, and the activity's handler maps them to card
    // positions 0 to 3 in the server's list.
    view = finder.findRequiredView(source, R.id.image_lock_card1, "field 'mImageLockCard1' and method 'onClick'");
    target.mImageLockCard1 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.image_lock_card2, "field 'mImageLockCard2' and method 'onClick'");
    target.mImageLockCard2 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.image_lock_card3, "field 'mImageLockCard3' and method 'onClick'");
    target.mImageLockCard3 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.image_lock_card4, "field 'mImageLockCard4' and method 'onClick'");
    target.mImageLockCard4 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_lock_card, "field 'mLayoutLockCard'");
    target.mLayoutLockCard = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_invest_money, "field 'mEditInvestMoney'");
    target.mEditInvestMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.button_invest_all, "field 'mButtonInvestAll' and method 'onClick'");
    target.mButtonInvestAll = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.text_available_money, "field 'mTextAvailableMoney'");
    target.mTextAvailableMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_recharge, "field 'mLayoutRecharge' and method 'onClick'");
    target.mLayoutRecharge = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    // The invest button uses the same shared handler; its checks and confirmation dialog live in
    // target.onClick.
    view = finder.findRequiredView(source, R.id.btn_invest, "field 'mBtnInvest' and method 'onClick'");
    target.mBtnInvest = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.text_reminder_money, "field 'mTextReminderMoney'");
    target.mTextReminderMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_buttons, "field 'mLayoutButtons'");
    target.mLayoutButtons = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_left_tender_money, "field 'mTextLeftTenderMoney'");
    target.mTextLeftTenderMoney = (TextView) view;
  }

  /**
   * Clears every field that inject set, so the target holds no view references afterwards.
   * Listeners already attached to the views are not removed here.
   */
  public static void reset(FinanceInvestActivity target) {
    target.mTextBorrowName = null;
    target.mTextAnnualRate = null;
    target.mTextLockRate = null;
    target.mTextLockDay = null;
    target.mTextLockCardAgreement = null;
    target.mImageLockCard1 = null;
    target.mImageLockCard2 = null;
    target.mImageLockCard3 = null;
    target.mImageLockCard4 = null;
    target.mLayoutLockCard = null;
    target.mEditInvestMoney = null;
    target.mButtonInvestAll = null;
    target.mTextAvailableMoney = null;
    target.mLayoutRecharge = null;
    target.mScrollView = null;
    target.mBtnInvest = null;
    target.mTextReminderMoney = null;
    target.mLayoutButtons = null;
    target.mTextLeftTenderMoney = null;
  }
}
