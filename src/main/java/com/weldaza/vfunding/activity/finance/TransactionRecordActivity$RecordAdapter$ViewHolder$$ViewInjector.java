/*
 * Binds a TransactionRecordActivity row holder. inject looks up, in the row view, the day, time,
 * amount, name and status texts and the action image, and casts each into its field; reset nulls
 * all six. The holder constructor runs inject once for each inflated row, so getView finds every
 * field set. A row layout missing any of these ids makes findRequiredView throw.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class TransactionRecordActivity$RecordAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TransactionRecordActivity.RecordAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_day, "field 'mTextDay'");
        target.mTextDay = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_time, "field 'mTextTime'");
        target.mTextTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.image_action, "field 'mImageAction'");
        target.mImageAction = (ImageView) view;
        view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
        target.mTextMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_borrow_name, "field 'mTextBorrowName'");
        target.mTextBorrowName = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_status, "field 'mTextStatus'");
        target.mTextStatus = (TextView) view;
    }

    public static void reset(TransactionRecordActivity.RecordAdapter.ViewHolder target) {
        target.mTextDay = null;
        target.mTextTime = null;
        target.mImageAction = null;
        target.mTextMoney = null;
        target.mTextBorrowName = null;
        target.mTextStatus = null;
    }
}
