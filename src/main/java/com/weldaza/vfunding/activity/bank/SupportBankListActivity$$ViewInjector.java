/*
 * Binds the three views that SupportBankListActivity uses, the list, the message text and the
 * header, from its layout into the activity's fields. inject looks up each id through the
 * ButterKnife Finder, and findRequiredView fails when the id is absent from the layout.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class SupportBankListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SupportBankListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_area, "field 'mListArea'");
    target.mListArea = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_header, "field 'mLayoutHeader'");
    target.mLayoutHeader = (LinearLayout) view;
  }

  /**
   * Nulls the same three fields that inject set, so the activity holds no view references after
   * reset.
   */
  public static void reset(SupportBankListActivity target) {
    target.mListArea = null;
    target.mTvMessage = null;
    target.mLayoutHeader = null;
  }
}
