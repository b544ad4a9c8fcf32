/*
 * Binds the four text views of one investment record row into InvestRecordViewHolder, looking them
 * up in the row view passed as source, and reset nulls them again.
 */
package com.weldaza.vfunding.activity.baoli;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class BaoliInvestRecordActivity$InvestRecordViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, BaoliInvestRecordActivity.InvestRecordViewHolder target, Object source) {
        View view;
        // Each lookup is required, so a row layout missing any of the four ids throws when the
        // holder is built, which happens for every row the adapter creates.
        view = finder.findRequiredView(source, R.id.text_user, "field 'mTextUser'");
        target.mTextUser = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
        target.mTextMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_time, "field 'mTextTime'");
        target.mTextTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_status, "field 'mTextStatus'");
        target.mTextStatus = (TextView) view;
    }

    public static void reset(BaoliInvestRecordActivity.InvestRecordViewHolder target) {
        target.mTextUser = null;
        target.mTextMoney = null;
        target.mTextTime = null;
        target.mTextStatus = null;
    }
}
