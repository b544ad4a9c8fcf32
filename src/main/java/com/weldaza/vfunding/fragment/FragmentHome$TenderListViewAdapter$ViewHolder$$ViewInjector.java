/*
 * Binds the seven views of one tender list row to the matching fields of the row's view holder,
 * and clears them again. inject looks up each view by its layout id and casts it to the field's
 * type. reset sets every field back to null, so the holder stops holding the row's views.
 */
package com.weldaza.vfunding.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.view.DonutProgress;

public class FragmentHome$TenderListViewAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView reports the quoted field name when an id is missing from the row layout, so
   * every id here must exist there and each cast must match the declared view type.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentHome.TenderListViewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_pure_earn, "field 'mTextPureEarn'");
    target.mTextPureEarn = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time_limit, "field 'mTextTimeLimit'");
    target.mTextTimeLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_money, "field 'mTextMoney'");
    target.mTextMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_status, "field 'mProgressStatus'");
    target.mProgressStatus = (DonutProgress) view;
  }

  public static void reset(FragmentHome.TenderListViewAdapter.ViewHolder target) {
    target.mIcon = null;
    target.mTextTitle = null;
    target.mTextPureEarn = null;
    target.mTextTimeLimit = null;
    target.mTextMoney = null;
    target.mTvStatus = null;
    target.mProgressStatus = null;
  }
}
