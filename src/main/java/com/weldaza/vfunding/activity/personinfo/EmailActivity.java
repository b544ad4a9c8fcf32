/*
 * Adds or changes the user's email, with the layout chosen by the "title" extra and the request
 * chosen by the "oldEmail" extra. The verify title shows the masked current address in the tip and
 * hides the old-email input. The change title hides the tip and asks for the original email. Any
 * other title hides the old-email input. On confirm, a non-empty oldEmail extra sends
 * updateUserEmail and otherwise addUserEmail. Every reply is taken as success and returns to
 * PersonInfoActivity.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailActivity extends AqueryBaseActivity {

    @InjectView(R.id.edit_original_email)
    EditText mEditOriginalEmail;
    @InjectView(R.id.layout_old_email)
    LinearLayout mLayoutOldEmail;
    @InjectView(R.id.edit_current_email)
    EditText mEditCurrentEmail;
    @InjectView(R.id.text_tip)
    TextView mTextTip;
    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;

    private String title;
    /**
     * May be null when the extra is absent. It decides update versus add independently of the
     * title.
     */
    private String oldEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email);
        ButterKnife.inject(this);

        title = getIntent().getStringExtra("title");
        oldEmail = getIntent().getStringExtra("oldEmail");

        initActionbarView(true, title);

        // title must be non-null here, since equals is called on it.
        if (title.equals("认证邮箱")) {
            if (oldEmail != null){
                // getPartHiddenEmail turns the stored address into the masked text shown after
                // "原邮箱:".
                mTextTip.setText("原邮箱:"+ VFundingUtil.getPartHiddenEmail(oldEmail));
            }
            mLayoutOldEmail.setVisibility(View.GONE);
        } else if (title.equals("更改邮箱")) {
            mTextTip.setVisibility(View.GONE);
        } else {
            mLayoutOldEmail.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClicked() {
        // The original email is required only under the change title. Under other titles that
        // input is hidden and may stay empty.
        if (title.equals("更改邮箱") && TextUtils.isEmpty(mEditOriginalEmail.getText().toString())) {
            Toast.makeText(EmailActivity.this, "请输入原邮箱！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditCurrentEmail.getText().toString())) {
            Toast.makeText(EmailActivity.this, "请输入新的邮箱！", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(oldEmail)){
                JSONObject json = VFundingUtil.getRequestBaseParams(sp, "updateUserEmail");
                try {
                    // A typed original email wins. When the input is empty, the address passed in
                    // through the intent is sent instead.
                    json.put("oldEmail", TextUtils.isEmpty(mEditOriginalEmail.getText().toString())?oldEmail:mEditOriginalEmail.getText().toString());
                    json.put("email", mEditCurrentEmail.getText().toString());
                    postRequest(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject json = VFundingUtil.getRequestBaseParams(sp, "addUserEmail");
                try {
                    json.put("email", mEditCurrentEmail.getText().toString());
                    postRequest(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // No url or content check is made, so any reply delivered here shows the success toast and
        // leaves the screen.
        Toast.makeText(this, "邮箱设置成功，请登录邮箱完成验证！", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, PersonInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
