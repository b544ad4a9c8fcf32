/*
 * Binds FriendListActivity's list_friends ListView to mListFriends and clears it on reset;
 * findRequiredView throws if the layout lacks that id.
 */
package com.weldaza.vfunding.activity.friends;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class FriendListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_friends, "field 'mListFriends'");
    target.mListFriends = (ListView) view;
  }
  public static void reset(FriendListActivity target) {
    target.mListFriends = null;
  }
}
