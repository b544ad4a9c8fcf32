/*
 * Binds ExperienceActivity's six view fields to views found by id in source and nulls them in
 * reset; every lookup is required.
 */
package com.weldaza.vfunding.activity.finance;

import android.view.View;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class ExperienceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.finance.ExperienceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_head_name, "field 'mTextHeadName'");
    target.mTextHeadName = (android.widget.TextView) view;
    // mTextExperienceMoney takes the view with id text_accum_sold_money; the names differ, so the
    // id, not the field name, decides which view is bound.
    view = finder.findRequiredView(source, R.id.text_accum_sold_money, "field 'mTextExperienceMoney'");
    target.mTextExperienceMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.list_history, "field 'mListHistory'");
    // The list is cast to the app's XListView, so the list_history view in the loaded layout must
    // be that class, or the cast throws.
    target.mListHistory = (com.weldaza.vfunding.view.XListView) view;
    view = finder.findRequiredView(source, R.id.text_today_earn, "field 'mTextTodayEarn'");
    target.mTextTodayEarn = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_earn_money, "field 'mTextEarnMoney'");
    target.mTextEarnMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_experience, "field 'mLayoutExperience'");
    target.mLayoutExperience = (android.widget.RelativeLayout) view;
  }

  public static void reset(com.weldaza.vfunding.activity.finance.ExperienceActivity target) {
    target.mTextHeadName = null;
    target.mTextExperienceMoney = null;
    target.mListHistory = null;
    target.mTextTodayEarn = null;
    target.mTextEarnMoney = null;
    target.mLayoutExperience = null;
  }
}
