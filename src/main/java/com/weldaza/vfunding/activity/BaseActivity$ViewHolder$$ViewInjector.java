/*
 * Binds the six views of the overflow menu layout into a BaseActivity.ViewHolder and routes clicks
 * on its three RelativeLayout rows to the holder's menu methods. ButterKnife.inject in the
 * ViewHolder constructor runs inject with the inflated menu view as source, and reset clears the
 * same six fields.
 */
package com.weldaza.vfunding.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class BaseActivity$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of the six ids fails right here
   * instead of leaving a null field; the quoted text names the field or method in that failure
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.BaseActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_message, "field 'mMenuMessage'");
    target.mMenuMessage = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_message, "field 'mLayoutMessage' and method 'onMessageMenuClicked'");
    target.mLayoutMessage = (RelativeLayout) view;
    // DebouncingOnClickListener hands clicks to doClick and ignores a click that arrives right
    // after another, so a double tap does not run the menu action twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onMessageMenuClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_home, "field 'mMenuHome'");
    target.mMenuHome = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_home, "field 'mLayoutHome' and method 'onHomeMenuClicked'");
    target.mLayoutHome = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onHomeMenuClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_read_all_message, "field 'mMenuReadAllMessage'");
    target.mMenuReadAllMessage = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_read_all_message, "field 'mLayoutReadAllMessage' and method 'onMarkAllMessageMenuClicked'");
    target.mLayoutReadAllMessage = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onMarkAllMessageMenuClicked();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject sets; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.weldaza.vfunding.activity.BaseActivity.ViewHolder target) {
    target.mMenuMessage = null;
    target.mLayoutMessage = null;
    target.mMenuHome = null;
    target.mLayoutHome = null;
    target.mMenuReadAllMessage = null;
    target.mLayoutReadAllMessage = null;
  }
}
