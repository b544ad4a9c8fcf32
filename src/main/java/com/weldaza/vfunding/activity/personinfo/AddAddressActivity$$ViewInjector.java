/*
 * Binds the address screen's views onto the activity's fields and wires two click handlers. inject
 * looks up each id in source, casts it to the widget type of the matching field and stores it on
 * target. The city row and the confirm button also get debouncing listeners that forward to
 * onSelectArea and onConfirm. reset later sets the eight fields back to null.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class AddAddressActivity$$ViewInjector {
  /**
   * The description string given with each id names the field, and the method where there is one,
   * that the view is bound to. ButterKnife uses it in its error when the view is absent from
   * source.
   */
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.personinfo.AddAddressActivity target, Object source) {
    // One local is reused for every lookup, so each cast must run before the next findRequiredView
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.image_area, "field 'mImageArea'");
    target.mImageArea = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_city, "field 'mEditCity'");
    target.mEditCity = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image_go, "field 'mImageGo'");
    target.mImageGo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_city, "field 'mLayoutCity' and method 'onSelectArea'");
    target.mLayoutCity = (android.widget.RelativeLayout) view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so quick double taps do not open the province picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSelectArea();
        }
      });
    view = finder.findRequiredView(source, R.id.image_area_1, "field 'mImageArea1'");
    target.mImageArea1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_address, "field 'mEditAddress'");
    target.mEditAddress = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.text_tip, "field 'mTextTip'");
    target.mTextTip = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirm'");
    target.mBtnConfirm = (android.widget.Button) view;
    // The same debouncing applies here, which keeps a double tap from posting the address request
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onConfirm();
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(com.weldaza.vfunding.activity.personinfo.AddAddressActivity target) {
    target.mImageArea = null;
    target.mEditCity = null;
    target.mImageGo = null;
    target.mLayoutCity = null;
    target.mImageArea1 = null;
    target.mEditAddress = null;
    target.mTextTip = null;
    target.mBtnConfirm = null;
  }
}
