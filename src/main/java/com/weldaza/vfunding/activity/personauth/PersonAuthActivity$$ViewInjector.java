/*
 * Binds PersonAuthActivity's name and ID inputs, confirm button and prompt label to its fields,
 * and makes the confirm button call onAuthConfirmed. Each lookup is required, so a missing view
 * stops binding with an error naming the field or method. Reset nulls all four fields but leaves
 * the click listener on the button.
 */
package com.weldaza.vfunding.activity.personauth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class PersonAuthActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonAuthActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_person_name, "field 'mEtPersonName'");
    target.mEtPersonName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_person_id, "field 'mEtPersonId'");
    target.mEtPersonId = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onAuthConfirmed'");
    target.mBtnConfirm = (Button) view;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAuthConfirmed();
        }
      });
    view = finder.findRequiredView(source, R.id.text_prompt_msg, "field 'mTextPromptMsg'");
    target.mTextPromptMsg = (TextView) view;
  }

  public static void reset(PersonAuthActivity target) {
    target.mEtPersonName = null;
    target.mEtPersonId = null;
    target.mBtnConfirm = null;
    target.mTextPromptMsg = null;
  }
}
