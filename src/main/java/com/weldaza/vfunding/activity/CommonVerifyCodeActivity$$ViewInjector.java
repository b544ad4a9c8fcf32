/*
 * Binds the ten views of CommonVerifyCodeActivity's layout to its fields and clears them again.
 * inject looks up each id through the ButterKnife finder in the given source and casts it to the
 * field's declared widget type. reset sets the same ten fields back to null.
 * ButterKnife.inject(this) in the activity's onCreate leads to inject running, so the fields can
 * only be used after that call.
 */
package com.weldaza.vfunding.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

public class CommonVerifyCodeActivity$$ViewInjector {
  /**
   * The description string is passed to findRequiredView so that a missing id fails with a message
   * naming the field. A view whose class does not match the cast fails with ClassCastException
   * right there.
   */
  public static void inject(ButterKnife.Finder finder, final com.weldaza.vfunding.activity.CommonVerifyCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.image_phone, "field 'mImagePhone'");
    target.mImagePhone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_edit_phone, "field 'mLayoutEditPhone'");
    target.mLayoutEditPhone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_phone, "field 'mTextPhone'");
    target.mTextPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_text_phone, "field 'mLayoutTextPhone'");
    target.mLayoutTextPhone = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_verify_code, "field 'mEditVerifyCode'");
    target.mEditVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_get_sms_code, "field 'mBtnGetSmsCode'");
    target.mBtnGetSmsCode = (Button) view;
    view = finder.findRequiredView(source, R.id.text_voice_verify_code, "field 'mTextVoiceVerifyCode'");
    target.mTextVoiceVerifyCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
    view = finder.findRequiredView(source, R.id.text_service_phone, "field 'mTextServicePhone'");
    target.mTextServicePhone = (TextView) view;
  }

  /**
   * Drops the view references so nothing here keeps them reachable. The fields must not be used
   * after this unless inject runs again.
   */
  public static void reset(com.weldaza.vfunding.activity.CommonVerifyCodeActivity target) {
    target.mEditPhone = null;
    target.mImagePhone = null;
    target.mLayoutEditPhone = null;
    target.mTextPhone = null;
    target.mLayoutTextPhone = null;
    target.mEditVerifyCode = null;
    target.mBtnGetSmsCode = null;
    target.mTextVoiceVerifyCode = null;
    target.mBtnConfirm = null;
    target.mTextServicePhone = null;
  }
}
