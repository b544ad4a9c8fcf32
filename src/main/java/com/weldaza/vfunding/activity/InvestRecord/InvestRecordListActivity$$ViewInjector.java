/*
 * Binds four views of InvestRecordListActivity's layout to its fields and wires the clicks on the
 * two menu labels to its handlers. inject looks up each view by id in source and casts it to the
 * field's type. For the two text menus it also installs a debouncing click listener that calls
 * onClickeMenu1 or onClickeMenu2. reset nulls the same four fields.
 */
package com.weldaza.vfunding.activity.InvestRecord;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.view.XListView;

public class InvestRecordListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.InvestRecord.InvestRecordListActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field and method in its error; the cast on the next line fails if the view has another type.
    view = finder.findRequiredView(source, R.id.text_menu_level_1, "field 'mTextMenuLevel1' and method 'onClickeMenu1'");
    target.mTextMenuLevel1 = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickeMenu1();
        }
      });
    view = finder.findRequiredView(source, R.id.text_menu_level_2, "field 'mTextMenuLevel2' and method 'onClickeMenu2'");
    target.mTextMenuLevel2 = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickeMenu2();
        }
      });
    view = finder.findRequiredView(source, R.id.list_record, "field 'mListRecord'");
    target.mListRecord = (XListView) view;
    view = finder.findRequiredView(source, R.id.layout_pull_down_menu, "field 'mLayoutPullDownMenu'");
    target.mLayoutPullDownMenu = (LinearLayout) view;
  }

  /**
   * Only the fields are cleared; the click listeners installed by inject stay set on the views.
   */
  public static void reset(com.weldaza.vfunding.activity.InvestRecord.InvestRecordListActivity target) {
    target.mTextMenuLevel1 = null;
    target.mTextMenuLevel2 = null;
    target.mListRecord = null;
    target.mLayoutPullDownMenu = null;
  }
}
