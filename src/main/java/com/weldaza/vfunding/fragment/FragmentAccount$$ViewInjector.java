/*
 * Binds FragmentAccount's view fields and click handlers to the views of an inflated layout, and
 * clears those fields again. inject looks each id up in source through the ButterKnife Finder,
 * casts the view into the target's field and, for clickable ids, attaches a listener that forwards
 * to a target method; reset only nulls the fields. FragmentAccount calls inject from onCreateView
 * after inflating and reset from onDestroyView, so its bound fields are non-null only between
 * those two calls.
 */
package com.weldaza.vfunding.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class FragmentAccount$$ViewInjector {
  /**
   * target is final because each anonymous listener captures it and calls back into it on every
   * click. findRequiredView throws with the quoted description when an id is absent from source,
   * so a layout lacking any of these ids fails here at bind time rather than at first use.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentAccount target, Object source) {
    // Holder reused for ids that get both a field and a listener, so the same instance is cast
    // into the field and given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.dash_invest, "field 'mDashInvest' and method 'onInvest'");
    target.mDashInvest = (LinearLayout) view;
    // DebouncingOnClickListener drops a further click that lands before ButterKnife re-enables
    // clicks after dispatching one, so a quick double tap does not start two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInvest(p0);
        }
      });
    // Layout ids bound only as fields get a direct cast and no listener.
    target.mLayoutInvest = (RelativeLayout) finder.findRequiredView(source, R.id.layout_invest, "field 'mLayoutInvest'");
    view = finder.findRequiredView(source, R.id.dash_recharge, "field 'mDashRecharge' and method 'onDashRecharge'");
    target.mDashRecharge = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDashRecharge(p0);
        }
      });
    target.mLayoutRecharge = (RelativeLayout) finder.findRequiredView(source, R.id.layout_recharge, "field 'mLayoutRecharge'");
    view = finder.findRequiredView(source, R.id.dash_account_detail, "field 'mDashAccountDetail' and method 'onAccountDetail'");
    target.mDashAccountDetail = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAccountDetail(p0);
        }
      });
    target.mLayoutAccountDetail = (RelativeLayout) finder.findRequiredView(source, R.id.layout_account_detail, "field 'mLayoutAccountDetail'");
    view = finder.findRequiredView(source, R.id.dash_gift, "field 'mDashGift' and method 'onGift'");
    target.mDashGift = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed on only where the target method takes a View; onGift,
          // onDashBankCard, onDashAuth, onPersonInfo, onClick and onCunQianGuan take none, so
          // their listeners discard p0.
          target.onGift();
        }
      });
    target.mLayoutGift = (RelativeLayout) finder.findRequiredView(source, R.id.layout_gift, "field 'mLayoutGift'");
    view = finder.findRequiredView(source, R.id.dash_withdraw, "field 'mDashWithdraw' and method 'onDashWithdraw'");
    target.mDashWithdraw = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDashWithdraw(p0);
        }
      });
    target.mLayoutWithdraw = (RelativeLayout) finder.findRequiredView(source, R.id.layout_withdraw, "field 'mLayoutWithdraw'");
    view = finder.findRequiredView(source, R.id.dash_bank_card, "field 'mDashBankCard' and method 'onDashBankCard'");
    target.mDashBankCard = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDashBankCard();
        }
      });
    target.mLayoutBankCard = (RelativeLayout) finder.findRequiredView(source, R.id.layout_bank_card, "field 'mLayoutBankCard'");
    view = finder.findRequiredView(source, R.id.dash_person_id, "field 'mDashPersonId' and method 'onDashAuth'");
    target.mDashPersonId = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDashAuth();
        }
      });
    target.mLayoutPersonId = (RelativeLayout) finder.findRequiredView(source, R.id.layout_person_id, "field 'mLayoutPersonId'");
    // From here the image, row and text ids are bound as fields without listeners.
    view = finder.findRequiredView(source, R.id.image_gift_new, "field 'mImageGiftNew'");
    target.mImageGiftNew = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_new_daily, "field 'mImageNewDaily'");
    target.mImageNewDaily = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tableRow1, "field 'mTableRow1'");
    target.mTableRow1 = (TableRow) view;
    view = finder.findRequiredView(source, R.id.tvTotalValue, "field 'mTvTotalValue'");
    target.mTvTotalValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_available_money, "field 'mTvAvailableMoney'");
    target.mTvAvailableMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pending_money, "field 'mTvPendingMoney'");
    target.mTvPendingMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.dash_personal, "field 'mDashPersonal' and method 'onPersonInfo'");
    target.mDashPersonal = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPersonInfo();
        }
      });
    target.mTextFinanceMoney = (TextView) finder.findRequiredView(source, R.id.text_finance_money, "field 'mTextFinanceMoney'");
    // onClick here is the target's own no-argument method, not View.OnClickListener.onClick.
    view = finder.findRequiredView(source, R.id.layout_finance, "field 'mLayoutFinance' and method 'onClick'");
    target.mLayoutFinance = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    // This id and the two below are looked up only to attach a listener; they have no field on the
    // target, which is why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layout_invest_record, "method 'onInvestRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInvestRecord(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_fund_record, "method 'onMoneyRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMoneyRecord(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dash_cunqianguan, "method 'onCunQianGuan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCunQianGuan();
        }
      });
  }

  /**
   * Nulls each field inject assigned so the fragment stops holding the destroyed view hierarchy;
   * listeners are left attached to the old views.
   */
  public static void reset(FragmentAccount target) {
    target.mDashInvest = null;
    target.mLayoutInvest = null;
    target.mDashRecharge = null;
    target.mLayoutRecharge = null;
    target.mDashAccountDetail = null;
    target.mLayoutAccountDetail = null;
    target.mDashGift = null;
    target.mLayoutGift = null;
    target.mDashWithdraw = null;
    target.mLayoutWithdraw = null;
    target.mDashBankCard = null;
    target.mLayoutBankCard = null;
    target.mDashPersonId = null;
    target.mLayoutPersonId = null;
    target.mImageGiftNew = null;
    target.mImageNewDaily = null;
    target.mTableRow1 = null;
    target.mTvTotalValue = null;
    target.mTvAvailableMoney = null;
    target.mTvPendingMoney = null;
    target.mDashPersonal = null;
    target.mTextFinanceMoney = null;
    target.mLayoutFinance = null;
  }
}
