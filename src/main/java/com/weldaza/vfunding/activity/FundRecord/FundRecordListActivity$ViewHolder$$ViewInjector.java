/*
 * Fills a FundRecordListActivity.ViewHolder from one inflated list row. inject finds each of the
 * five text views by id inside source, casts it to TextView and stores it on the holder, and reset
 * nulls the same five fields. The holder's constructor reaches this through ButterKnife.inject, so
 * the row layout must contain every id here or binding fails.
 */
package com.weldaza.vfunding.activity.FundRecord;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class FundRecordListActivity$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, com.weldaza.vfunding.activity.FundRecord.FundRecordListActivity.ViewHolder target, Object source) {
        View view;
        // Each lookup searches only inside source, the row view, so an id that also appears in the
        // activity layout resolves to the row's own view.
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
        target.mTextTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
        target.mTextMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_time, "field 'mTextTime'");
        target.mTextTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_result, "field 'mTextResult'");
        target.mTextResult = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_middle_status, "field 'mTextMiddleStatus'");
        target.mTextMiddleStatus = (TextView) view;
    }

    public static void reset(com.weldaza.vfunding.activity.FundRecord.FundRecordListActivity.ViewHolder target) {
        target.mTextTitle = null;
        target.mTextMoney = null;
        target.mTextTime = null;
        target.mTextResult = null;
        target.mTextMiddleStatus = null;
    }
}
