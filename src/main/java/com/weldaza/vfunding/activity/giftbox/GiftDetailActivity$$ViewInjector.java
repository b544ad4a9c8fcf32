/*
 * Binds the views of a GiftDetailActivity to its annotated fields and clears them again. inject
 * looks each view up by id in the given source and casts it to the field's type. reset nulls the
 * same fields, so the activity keeps no references to views once they are released.
 */
package com.weldaza.vfunding.activity.giftbox;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class GiftDetailActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the target field, which the finder uses in its error
   * when a required id is absent from the layout. The lookups run in field declaration order, and
   * each result is cast before it is assigned.
   */
  public static void inject(ButterKnife.Finder finder, final GiftDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time1, "field 'mTextTime1'");
    target.mTextTime1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time2, "field 'mTextTime2'");
    target.mTextTime2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time3, "field 'mTextTime3'");
    target.mTextTime3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
    target.mTextMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
    target.mLayoutTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_content, "field 'mTextContent'");
    target.mTextContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_button_tip, "field 'mTextButtonTip'");
    target.mTextButtonTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_use, "field 'mButtonUse'");
    target.mButtonUse = (Button) view;
    view = finder.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_rmb_symbol, "field 'mTextRmbSymbol'");
    target.mTextRmbSymbol = (TextView) view;
    // The separator line is stored as a plain View with no cast, because its field is declared as
    // View.
    view = finder.findRequiredView(source, R.id.seperate_line, "field 'mSeperateLine'");
    target.mSeperateLine = view;
    view = finder.findRequiredView(source, R.id.layout_money, "field 'mLayoutMoney'");
    target.mLayoutMoney = (LinearLayout) view;
  }

  /**
   * Clears all thirteen fields set by inject, leaving none of them pointing at views.
   */
  public static void reset(GiftDetailActivity target) {
    target.mTextTitle = null;
    target.mTextTime1 = null;
    target.mTextTime2 = null;
    target.mTextTime3 = null;
    target.mTextMoney = null;
    target.mLayoutTop = null;
    target.mTextContent = null;
    target.mTextButtonTip = null;
    target.mButtonUse = null;
    target.mLayoutBottom = null;
    target.mTextRmbSymbol = null;
    target.mSeperateLine = null;
    target.mLayoutMoney = null;
  }
}
