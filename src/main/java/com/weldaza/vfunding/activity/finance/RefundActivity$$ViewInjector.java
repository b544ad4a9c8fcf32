/*
 * Binds RefundActivity's views and its confirm click. inject finds the usable-money text, the
 * amount field and the confirm button in source, casts each into its field, and routes button
 * clicks to target.onClick(). reset nulls the three fields but leaves the listener on the button.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class RefundActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RefundActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_use_money, "field 'mTextUseMoney'");
        target.mTextUseMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_refund_money, "field 'mEditRefundMoney'");
        target.mEditRefundMoney = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
        target.mBtnConfirm = (Button) view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap calls onClick once. The clicked view is not passed on.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick();
                    }
                });
    }

    public static void reset(RefundActivity target) {
        target.mTextUseMoney = null;
        target.mEditRefundMoney = null;
        target.mBtnConfirm = null;
    }
}
