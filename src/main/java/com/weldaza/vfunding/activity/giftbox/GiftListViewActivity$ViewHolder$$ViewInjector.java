/*
 * Binds the six views of one gift list row to a GiftListViewActivity.ViewHolder, and clears them
 * again. inject finds each id within source, which is the row view passed in by the holder's
 * constructor, and casts it to the field's type. reset nulls the same six fields.
 */
package com.weldaza.vfunding.activity.giftbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class GiftListViewActivity$ViewHolder$$ViewInjector {
    /**
     * Lookups search only source, so every id must exist inside the row layout itself. A missing
     * id makes the required lookup fail, naming the field by its quoted string.
     */
    public static void inject(ButterKnife.Finder finder, final GiftListViewActivity.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_prompt, "field 'mImagePrompt'");
        target.mImagePrompt = (ImageView) view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
        target.mTextTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_time1, "field 'mTextTime1'");
        target.mTextTime1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
        target.mTextMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_time2, "field 'mTextTime2'");
        target.mTextTime2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.layout_time, "field 'mLayoutTime'");
        target.mLayoutTime = (LinearLayout) view;
    }

    public static void reset(GiftListViewActivity.ViewHolder target) {
        target.mImagePrompt = null;
        target.mTextTitle = null;
        target.mTextTime1 = null;
        target.mTextMoney = null;
        target.mTextTime2 = null;
        target.mLayoutTime = null;
    }
}
