/*
 * Binds MessageListActivity's annotated view fields by finding each one in the source by resource
 * ID and casting it to the field's type. Clicks on the edit and delete texts go, debounced, to
 * onEditAll and onDelete. inject must run after the layout is set so the lookups can find the
 * views, and reset clears the same five fields so the activity stops holding them.
 */
package com.weldaza.vfunding.activity.message;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class MessageListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.weldaza.vfunding.activity.message.MessageListActivity target, Object source) {
    View view;
    // The description string names the field and method, and ButterKnife uses it in its error when
    // a required view is absent.
    view = finder.findRequiredView(source, R.id.text_edit, "field 'mTextEdit' and method 'onEditAll'");
    target.mTextEdit = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditAll();
        }
      });
    target.mListMessage = (ListView) finder.findRequiredView(source, R.id.list_message, "field 'mListMessage'");
    view = finder.findRequiredView(source, R.id.radio_button_select_all, "field 'mRadioButtonSelectAll'");
    target.mRadioButtonSelectAll = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.text_delete, "field 'mTextDelete' and method 'onDelete'");
    target.mTextDelete = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDelete();
        }
      });
    target.mLayoutEdit = (RelativeLayout) finder.findRequiredView(source, R.id.layout_edit, "field 'mLayoutEdit'");
  }

  public static void reset(com.weldaza.vfunding.activity.message.MessageListActivity target) {
    target.mTextEdit = null;
    target.mListMessage = null;
    target.mRadioButtonSelectAll = null;
    target.mTextDelete = null;
    target.mLayoutEdit = null;
  }
}
