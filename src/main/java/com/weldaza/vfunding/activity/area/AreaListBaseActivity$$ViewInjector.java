/*
 * Binds the two views AreaListBaseActivity keeps, the area list and the message text, by looking
 * each up by id in source and casting it onto target's field; reset sets both fields back to null.
 */
package com.weldaza.vfunding.activity.area;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class AreaListBaseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.area.AreaListBaseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_area, "field 'mListArea'");
    target.mListArea = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = (TextView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.area.AreaListBaseActivity target) {
    target.mListArea = null;
    target.mTvMessage = null;
  }
}
