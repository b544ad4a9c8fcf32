/*
 * Binds the PersonInfoActivity view fields to their layout views and wires the clickable rows to
 * the activity's handlers, then clears those fields again. inject looks up each id in source
 * through the ButterKnife finder, casts the result to the field's declared type and stores it on
 * the activity. For each clickable row it also installs a listener that forwards the tap to the
 * matching on-click method. After reset the fields are null, so activity code that reads them must
 * not run afterwards.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class PersonInfoActivity$$ViewInjector {
  /**
   * Fields are assigned in declaration order, and the first failing lookup or cast throws out of
   * the method. Any field after that point stays unset. The single local view is reused, so each
   * cast and listener applies to whatever the lookup just before it returned.
   */
  public static void inject(ButterKnife.Finder finder, final PersonInfoActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The quoted text names the field,
    // and for rows also the handler, in that failure's message, so it should match the real field
    // and method names.
    view = finder.findRequiredView(source, R.id.text_user_name, "field 'mTextUserName'");
    // The cast is checked only at run time. If the layout gives this id to something that is not a
    // TextView, a ClassCastException is thrown here.
    target.mTextUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_address_tip, "field 'mTextAddressTip'");
    target.mTextAddressTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_address_action, "field 'mTextAddressAction'");
    target.mTextAddressAction = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_mail_tip, "field 'mTextMailTip'");
    target.mTextMailTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_mail_action, "field 'mTextMailAction'");
    target.mTextMailAction = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_phone_tip, "field 'mTextPhoneTip'");
    target.mTextPhoneTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_phone_action, "field 'mTextPhoneAction'");
    target.mTextPhoneAction = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_login_password_tip, "field 'mTextLoginPasswordTip'");
    target.mTextLoginPasswordTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_login_password_action, "field 'mTextLoginPasswordAction'");
    target.mTextLoginPasswordAction = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_pay_password_tip, "field 'mTextPayPasswordTip'");
    target.mTextPayPasswordTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_pay_password_action, "field 'mTextPayPasswordAction'");
    target.mTextPayPasswordAction = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_find_pay_password_tip, "field 'mTextFindPayPasswordTip'");
    target.mTextFindPayPasswordTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_find_pay_password_action, "field 'mTextFindPayPasswordAction'");
    target.mTextFindPayPasswordAction = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_address_label, "field 'mTextAddressLabel'");
    target.mTextAddressLabel = (TextView) view;
    // The row containers are bound as LinearLayout fields and are also the click targets. No
    // listener is set on the inner action text views.
    view = finder.findRequiredView(source, R.id.layout_address_action, "field 'mLayoutAddressAction' and method 'onClickAddress'");
    target.mLayoutAddressAction = (LinearLayout) view;
    // DebouncingOnClickListener drops a repeat click that comes before its debounce resets, so a
    // quick double tap calls the handler once. The clicked view p0 is ignored because the handlers
    // take no arguments.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.text_mail_label, "field 'mTextMailLabel'");
    target.mTextMailLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_mail_action, "field 'mLayoutMailAction' and method 'onClickEmail'");
    target.mLayoutMailAction = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.text_phone_label, "field 'mTextPhoneLabel'");
    target.mTextPhoneLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_phone_action, "field 'mLayoutPhoneAction' and method 'onClickPhone'");
    target.mLayoutPhoneAction = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.text_login_password_label, "field 'mTextLoginPasswordLabel'");
    target.mTextLoginPasswordLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_login_password_action, "field 'mLayoutLoginPasswordAction' and method 'onClickLoginPassword'");
    target.mLayoutLoginPasswordAction = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLoginPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.text_pay_password_label, "field 'mTextPayPasswordLabel'");
    target.mTextPayPasswordLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_pay_password_action, "field 'mLayoutPayPasswordAction' and method 'onClickPayPassword'");
    target.mLayoutPayPasswordAction = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickPayPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.text_find_pay_password_label, "field 'mTextFindPayPasswordLabel'");
    target.mTextFindPayPasswordLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_find_pay_password_action, "field 'mLayoutFindPayPasswordAction' and method 'onClickFindPayPassword'");
    target.mLayoutFindPayPasswordAction = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickFindPayPassword();
        }
      });
    // This container gets no listener. The activity only toggles its visibility, and clicks reach
    // the handler through the action row wired above.
    view = finder.findRequiredView(source, R.id.layout_find_pay_password, "field 'mLayoutFindPayPassword'");
    target.mLayoutFindPayPassword = (RelativeLayout) view;
  }

  /**
   * This clears only the field references. The listeners set by inject stay attached to the views
   * and still hold target through their captured variable.
   */
  public static void reset(PersonInfoActivity target) {
    target.mTextUserName = null;
    target.mTextAddressTip = null;
    target.mTextAddressAction = null;
    target.mTextMailTip = null;
    target.mTextMailAction = null;
    target.mTextPhoneTip = null;
    target.mTextPhoneAction = null;
    target.mTextLoginPasswordTip = null;
    target.mTextLoginPasswordAction = null;
    target.mTextPayPasswordTip = null;
    target.mTextPayPasswordAction = null;
    target.mTextFindPayPasswordTip = null;
    target.mTextFindPayPasswordAction = null;
    target.mTextAddressLabel = null;
    target.mLayoutAddressAction = null;
    target.mTextMailLabel = null;
    target.mLayoutMailAction = null;
    target.mTextPhoneLabel = null;
    target.mLayoutPhoneAction = null;
    target.mTextLoginPasswordLabel = null;
    target.mLayoutLoginPasswordAction = null;
    target.mTextPayPasswordLabel = null;
    target.mLayoutPayPasswordAction = null;
    target.mTextFindPayPasswordLabel = null;
    target.mLayoutFindPayPasswordAction = null;
    target.mLayoutFindPayPassword = null;
  }
}
