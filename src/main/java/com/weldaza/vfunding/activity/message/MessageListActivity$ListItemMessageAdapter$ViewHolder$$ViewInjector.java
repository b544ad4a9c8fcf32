/*
 * Fills a list row's ViewHolder with its icon, checkbox, title and time views, found by ID inside
 * the row view passed as source. The ViewHolder constructor reaches this through
 * ButterKnife.inject, and reset nulls the four fields again.
 */
package com.weldaza.vfunding.activity.message;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class MessageListActivity$ListItemMessageAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.weldaza.vfunding.activity.message.MessageListActivity.ListItemMessageAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_prompt, "field 'imagePrompt'");
    target.imagePrompt = (ImageView) view;
    // This is the only place radioSelect gets bound, so initializeViews depends on each holder
    // being built through this injection.
    view = finder.findRequiredView(source, R.id.radio_select, "field 'radioSelect'");
    target.radioSelect = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
    target.textTime = (TextView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.message.MessageListActivity.ListItemMessageAdapter.ViewHolder target) {
    target.imagePrompt = null;
    target.radioSelect = null;
    target.textTitle = null;
    target.textTime = null;
  }
}
