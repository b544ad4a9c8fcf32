/*
 * Binds CollectionDetailActivity's two header texts and its record list. inject finds each by id
 * in source, casts it and stores it on the target, failing with the quoted field description if an
 * id is missing. reset nulls the three fields again.
 */
package com.weldaza.vfunding.activity.InvestRecord;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class CollectionDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.InvestRecord.CollectionDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
        target.mTextTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
        target.mTextMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.list_record, "field 'mListRecord'");
        target.mListRecord = (ListView) view;
    }

    public static void reset(com.weldaza.vfunding.activity.InvestRecord.CollectionDetailActivity target) {
        target.mTextTitle = null;
        target.mTextMoney = null;
        target.mListRecord = null;
    }
}
