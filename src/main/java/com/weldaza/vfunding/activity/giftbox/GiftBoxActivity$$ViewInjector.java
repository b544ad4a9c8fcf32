/*
 * Binds GiftBoxActivity's list to its field: inject finds the required gift_list view in source,
 * casts it to ListView and stores it in mGiftList, and reset sets mGiftList back to null.
 */
package com.weldaza.vfunding.activity.giftbox;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class GiftBoxActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.giftbox.GiftBoxActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gift_list, "field 'mGiftList'");
    target.mGiftList = (ListView) view;
  }

  public static void reset(com.weldaza.vfunding.activity.giftbox.GiftBoxActivity target) {
    target.mGiftList = null;
  }
}
