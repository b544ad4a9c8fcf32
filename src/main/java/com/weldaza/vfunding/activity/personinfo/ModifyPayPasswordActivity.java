/*
 * Lets the user change their pay password. onCreate reads the hasOriginalPW extra to pick the
 * old-password hint. onConfirmClicked then checks that the three fields are non-empty and that the
 * two new entries match, and posts an updateUserPayPwd request with digests of the old and new
 * values. Unlike the login variant, processResponseResult stores nothing; it shows a toast and
 * returns to PersonInfoActivity.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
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

public class ModifyPayPasswordActivity extends AqueryBaseActivity {

    // 旧的支付密码
    @InjectView(R.id.edit_old_password) EditText mEditOldPassword;
    // 新的支付密码
    @InjectView(R.id.edit_new_password) EditText mEditNewPassword;
    // 再次输入新的支付密码
    @InjectView(R.id.edit_new_password_again) EditText mEditNewPasswordAgain;
    // 确定密码修改
    @InjectView(R.id.button_confirm) Button mButtonConfirm;

    /**
     * Only the old-password hint depends on this flag. The checks and the request are the same
     * either way.
     */
    private boolean hasOriginalPW = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_password);

        ButterKnife.inject(this);

        initActionbarView(true, "更改支付密码");

        // Defaults to false when the launching intent does not carry the extra.
        hasOriginalPW = getIntent().getBooleanExtra("hasOriginalPW", false);
        if(hasOriginalPW) {
            mEditOldPassword.setHint("输入原支付密码");
        } else {
            // With no pay password set yet, the hint tells the user that the initial pay password
            // equals the login password, which they enter as the old one.
            mEditOldPassword.setHint("初始密码与登录密码一致");
        }
    }

    @OnClick(R.id.button_confirm)
    public void onConfirmClicked() {

        // Checks run in field order and stop at the first failure. Text of only spaces is not
        // treated as empty.
        if(TextUtils.isEmpty(mEditOldPassword.getText().toString())) {

            Toast.makeText(context, "请输入正确的原支付密码！", Toast.LENGTH_SHORT).show();
        } else {
            if(TextUtils.isEmpty(mEditNewPassword.getText().toString())) {

                Toast.makeText(context, "请输入新的支付密码！", Toast.LENGTH_SHORT).show();
            } else {
                if(TextUtils.isEmpty(mEditNewPasswordAgain.getText().toString())) {

                    Toast.makeText(context, "请再次输入新的支付密码！", Toast.LENGTH_SHORT).show();
                } else {
                    // This is an exact string comparison, so differing case or trailing spaces
                    // count as a mismatch.
                    if(!mEditNewPasswordAgain.getText().toString().equals(mEditNewPassword.getText().toString())) {

                        Toast.makeText(context, "新的支付密码与确认密码不一致！", Toast.LENGTH_SHORT).show();
                    } else {
                        // 对两个密码进行 md5 加密
                        String oldPasd = MD5.ecodeByMD5(mEditOldPassword.getText().toString());
                        String newPasd = MD5.ecodeByMD5(mEditNewPassword.getText().toString());

                        // The action name selects the pay-password operation, and the keys below
                        // use the pay-specific names oldPayPassword, newPayPassword and
                        // rePayPassword.
                        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "updateUserPayPwd");
                        try {
                            json.put("oldPayPassword", oldPasd);
                            json.put("newPayPassword", newPasd);
                            // rePayPassword is the same digest as newPayPassword, because the two
                            // fields were already checked to be equal.
                            json.put("rePayPassword", newPasd);
                            postRequest(json);
                        } catch (JSONException e) {
                            // On failure no request is posted and nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Neither argument is read, so any call leads to the success toast and navigation. Nothing is
     * written to sp here.
     */
    @Override
    protected void processResponseResult(String url, String json) {

        Toast.makeText(this, "密码设置成功！", Toast.LENGTH_SHORT).show();
        // 返回 PersonInfoActivity
        Intent i = new Intent(this, PersonInfoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除 PersonInfoActivity 之上的 Activity
        startActivity(i);
    }
}
