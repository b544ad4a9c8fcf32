/*
 * Is the first step of recovering the payment password. The phone number arrives in the
 * "MobilePhone" extra, and the user enters an ID number, which is posted as checkCardId once it is
 * non-empty. Any reply opens CommonVerifyCodeActivity with the phone number, the entered ID and
 * the FindPayPassword page marker, so the next screens can continue the recovery.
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
import com.weldaza.vfunding.activity.CommonVerifyCodeActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPayPasswordPersonIdActivity extends AqueryBaseActivity {

    @InjectView(R.id.edit_person_id)
    EditText mEditPersonId;

    @InjectView(R.id.button_confirm)
    Button mButtonConfirm;

    /**
     * Only passed along unchanged to the verify-code screen. It may be null if the extra was
     * absent.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_pay_password_person_id);
        ButterKnife.inject(this);

        initActionbarView(true, "找回支付密码");

        phone = getIntent().getStringExtra("MobilePhone");
    }

    @OnClick(R.id.button_confirm)
    public void onConfirmClicked() {
        // Only emptiness is checked here. Whether the ID format is valid is left to the
        // checkCardId request.
        if (TextUtils.isEmpty(mEditPersonId.getText().toString())) {
            Toast.makeText(FindPayPasswordPersonIdActivity.this, "请输入身份证号！", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = VFundingUtil.getRequestBaseParams(sp, "checkCardId");
            try {
                jsonObject.put("cardId", mEditPersonId.getText().toString());
                postRequest(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        Intent intent = new Intent(this, CommonVerifyCodeActivity.class);
        intent.putExtra("MobilePhone", phone);
        // The ID is read from the input when the reply arrives, so an edit made after sending
        // would be what the next screen receives.
        intent.putExtra("person_id", mEditPersonId.getText().toString());
        intent.putExtra("page", CommonVerifyCodeActivity.PAGE.FindPayPassword);
        startActivity(intent);
    }
}
