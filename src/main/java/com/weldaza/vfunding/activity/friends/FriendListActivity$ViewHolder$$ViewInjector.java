/*
 * Binds the four TextViews of a friend row to a FriendListActivity.ViewHolder and nulls them on
 * reset. The list header and each newly inflated row both go through this, so list_item_friend
 * must hold all four ids or findRequiredView throws.
 */
package com.weldaza.vfunding.activity.friends;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class FriendListActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendListActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_user, "field 'mTextUser'");
    target.mTextUser = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_real_name, "field 'mTextRealName'");
    target.mTextRealName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_register_time, "field 'mTextRegisterTime'");
    target.mTextRegisterTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_level, "field 'mTextLevel'");
    target.mTextLevel = (TextView) view;
  }
  public static void reset(FriendListActivity.ViewHolder target) {
    target.mTextUser = null;
    target.mTextRealName = null;
    target.mTextRegisterTime = null;
    target.mTextLevel = null;
  }
}
