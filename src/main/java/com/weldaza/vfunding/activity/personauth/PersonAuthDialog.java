/*
 * A title-less dialog that collects a real name and ID number and checks them with the same rules
 * as PersonAuthActivity. Valid values go to an AuthListener, then the dialog closes. Nothing is
 * sent or saved here; the caller decides what to do with the values.
 */
package com.weldaza.vfunding.activity.personauth;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

public class PersonAuthDialog extends Dialog {

    @InjectView(R.id.et_person_name)
    EditText mEtPersonName;

    @InjectView(R.id.et_person_id)
    EditText mEtPersonId;

    private AuthListener authListener;

    protected Animation shake;

    public PersonAuthDialog(Context context, AuthListener authListener) {
        super(context);
        // Window features must be requested before content is set, and setContentView must come
        // before ButterKnife.inject so the inputs can be found.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_person_auth);
        this.authListener = authListener;

        shake = AnimationUtils.loadAnimation(context, R.anim.shake);

        ButterKnife.inject(this);
    }

    /**
     * Builds and shows the dialog in one call; the instance is not returned.
     */
    public static void showPersonAuthDialog(Context context, PersonAuthDialog.AuthListener authListener){
        PersonAuthDialog dialog = new PersonAuthDialog(context, authListener);
        dialog.show();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirm() {

        String realName = mEtPersonName.getText().toString();
        String personId = mEtPersonId.getText().toString();

        if (StringUtil.isEmpty(realName)) {
            mEtPersonName.startAnimation(shake);
            Toast.makeText(getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(personId) || !VFundingUtil.isPersonIdValid(personId)) {
            mEtPersonId.startAnimation(shake);
            Toast.makeText(getContext(), "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
        } else {
            // A null listener is allowed; the dialog still closes and the input is discarded.
            if (authListener != null) authListener.onAuthConfirmed(realName, personId);
            dismiss();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        dismiss();
    }

    public interface AuthListener{
        void onAuthConfirmed(String realName, String personId);
    }
}
