/*
 * Finishes payment password recovery by sending a new password for the ID number received in the
 * "person_id" extra. onConfirmClicked requires both inputs to be non-empty and identical, hashes
 * the password with MD5.ecodeByMD5 and posts resetUserPayPwd. Any reply shows the success toast
 * and returns to PersonInfoActivity, finishing the screens above it.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.MD5;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPayPasswordResetActivity extends AqueryBaseActivity {

    @InjectView(R.id.edit_new_password)
    EditText mEditNewPassword;
    @InjectView(R.id.edit_new_password_again)
    EditText mEditNewPasswordAgain;

    /**
     * Read from the "person_id" extra, the same key FindPayPasswordPersonIdActivity uses. It is
     * sent as is without checking.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_pay_password_reset);
        ButterKnife.inject(this);

        initActionbarView(true, "找回支付密码");

        cardId = getIntent().getStringExtra("person_id");
    }

    @OnClick(R.id.button_confirm)
    public void onConfirmClicked() {
        // The checks run in order, and only the first failure is shown: first input empty, then
        // confirmation empty, then mismatch.
        if (TextUtils.isEmpty(mEditNewPassword.getText().toString())) {
            Toast.makeText(context, "请输入新的支付密码！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditNewPasswordAgain.getText().toString())) {
            Toast.makeText(context, "请再次输入新的支付密码！", Toast.LENGTH_SHORT).show();
        } else if (!mEditNewPasswordAgain.getText().toString().equals(mEditNewPassword.getText().toString())){
            Toast.makeText(context, "新的支付密码与确认密码不一致！", Toast.LENGTH_SHORT).show();
        } else {
            // Hashed once. Because the two inputs already matched, the same hash fills both the
            // new and the repeated password fields.
            String newPasd = MD5.ecodeByMD5(mEditNewPassword.getText().toString());
            JSONObject json = VFundingUtil.getRequestBaseParams(sp, "resetUserPayPwd");
            try {
                json.put("cardId", cardId);
                json.put("newPayPassword", newPasd);
                json.put("rePayPassword", newPasd);
                postRequest(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // Any reply is treated as success, with no check of url or content.
        Toast.makeText(this, "密码设置成功！", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, PersonInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
