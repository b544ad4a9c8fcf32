/*
 * Binds FragmentInvite's eight view fields to views looked up by resource id in a source object,
 * and wires three of those views to the fragment's click handlers; reset puts the same eight
 * fields back to null. inject has to run before the fragment reads any of these fields, and reset
 * once the views are gone, so the fragment stops holding on to them. Each lookup passes
 * findRequiredView a description naming the field and, where one exists, the handler method, which
 * the finder can report if an id is missing from the layout.
 */
package com.weldaza.vfunding.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class FragmentInvite$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can call back into it; each cast assumes the
   * layout declares that id with the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentInvite target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_fanli_last_month, "field 'mTextFanliLastMonth'");
    target.mTextFanliLastMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_fanli_sum, "field 'mTextFanliSum'");
    target.mTextFanliSum = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_fanli_latest, "field 'mTextFanliLatest'");
    target.mTextFanliLatest = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_fanli_latest, "field 'mLayoutFanliLatest' and method 'onFanliLatestClicked'");
    target.mLayoutFanliLatest = (RelativeLayout) view;
    // The debouncing listener filters rapid repeat taps before calling doClick, and doClick
    // ignores the clicked view and simply forwards to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFanliLatestClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.text_person_count, "field 'mTextPersonCount'");
    target.mTextPersonCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_friends, "field 'mLayoutFriends' and method 'onFriendsClicked'");
    target.mLayoutFriends = (RelativeLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFriendsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image_qr_code, "field 'mImageQrCode'");
    target.mImageQrCode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_invite_third_party, "field 'mTextInviteThirdParty' and method 'onInviteClicked'");
    target.mTextInviteThirdParty = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInviteClicked();
      }
    });
  }

  /**
   * Clears exactly the fields inject set; the listeners stay attached to the views themselves and
   * are let go along with them.
   */
  public static void reset(FragmentInvite target) {
    target.mTextFanliLastMonth = null;
    target.mTextFanliSum = null;
    target.mTextFanliLatest = null;
    target.mLayoutFanliLatest = null;
    target.mTextPersonCount = null;
    target.mLayoutFriends = null;
    target.mImageQrCode = null;
    target.mTextInviteThirdParty = null;
  }
}
