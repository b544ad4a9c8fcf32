/*
 * Binds one collection-record row's seven text views to a CollectionDetailActivity.ViewHolder.
 * inject looks each id up inside source, the inflated row, casts it to TextView and stores it, and
 * reset clears the same fields. The holder's constructor reaches this through ButterKnife.inject,
 * so the row layout must carry all seven ids or binding fails with the quoted description.
 */
package com.weldaza.vfunding.activity.InvestRecord;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class CollectionDetailActivity$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, com.weldaza.vfunding.activity.InvestRecord.CollectionDetailActivity.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_order_no, "field 'mTextOrderNo'");
        target.mTextOrderNo = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_status, "field 'mTextStatus'");
        target.mTextStatus = (TextView) view;
        // This text_money is the row's own view, separate from the activity's header text_money,
        // because the lookup is limited to source.
        view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
        target.mTextMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_principal, "field 'mTextPrincipal'");
        target.mTextPrincipal = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_interest, "field 'mTextInterest'");
        target.mTextInterest = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_time, "field 'mTextTime'");
        target.mTextTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_compensational, "field 'mTextCompensational'");
        target.mTextCompensational = (TextView) view;
    }

    public static void reset(com.weldaza.vfunding.activity.InvestRecord.CollectionDetailActivity.ViewHolder target) {
        target.mTextOrderNo = null;
        target.mTextStatus = null;
        target.mTextMoney = null;
        target.mTextPrincipal = null;
        target.mTextInterest = null;
        target.mTextTime = null;
        target.mTextCompensational = null;
    }
}
