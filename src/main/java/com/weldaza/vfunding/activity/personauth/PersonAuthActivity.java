/*
 * Runs real-name verification. On start it reads any stored result from shared preferences; when
 * the result is marked done, it shows the saved name and ID in disabled fields and removes the
 * confirm button. Otherwise confirm checks both inputs and posts them as JSON with the stored user
 * ID and password, showing a progress dialog. AuthCallBack parses the reply: on success it saves
 * the done flag with the name and ID and closes the screen, and on failure it only shows a toast.
 */
package com.weldaza.vfunding.activity.personauth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.BaseActivity;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonAuthActivity extends BaseActivity {

    @InjectView(R.id.et_person_name)
    EditText mEtPersonName;

    @InjectView(R.id.et_person_id)
    EditText mEtPersonId;

    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;

    @InjectView(R.id.text_prompt_msg)
    TextView mTextPromptMsg;

    private String realName;
    private String personId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbarView(true, getString(R.string.title_activity_person_auth));
        setContentView(R.layout.activity_person_auth);
        ButterKnife.inject(this);

        // AuthCallBack writes these three keys together after a successful reply; a missing name
        // or ID comes back as null and is skipped below.
        boolean auth_done = this.sp.getBoolean("SharePreference_Auth_Done", false);
        realName = this.sp.getString("SharePreference_Auth_Real_Name", null);
        personId = this.sp.getString("SharePreference_Auth_Person_Id", null);
        if(auth_done){
            if(!StringUtil.isEmpty(realName)){
                mEtPersonName.setText(realName);
            }

            if(!StringUtil.isEmpty(personId)){
                // The ID is shown through VFundingUtil.getPartHiddenPersonId, not as stored.
                mEtPersonId.setText(VFundingUtil.getPartHiddenPersonId(personId));
            }

            mTextPromptMsg.setText("您的实名认证信息");
            mEtPersonName.setEnabled(false);
            mEtPersonId.setEnabled(false);
            mBtnConfirm.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onAuthConfirmed(){

        // These fields are overwritten on every click, even when validation then fails, and
        // AuthCallBack saves whatever they hold when the reply arrives.
        realName = mEtPersonName.getText().toString();
        personId = mEtPersonId.getText().toString();

        if(StringUtil.isEmpty(realName)){
            mEtPersonName.startAnimation(shake);
            Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
        }else if(StringUtil.isEmpty(personId) || !VFundingUtil.isPersonIdValid(personId)){
            mEtPersonId.startAnimation(shake);
            Toast.makeText(context, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
        }else {
            String stringPassword = this.sp.getString("SharePreference_Logged_In_Password", null);
            // A missing user ID is sent as -1. A missing password is null, and JSONObject.put with
            // null removes the key, so the password is then left out.
            int intUserId = this.sp.getInt("SharePreference_Logged_In_UserID", -1);

            String authURL = "https://mobile.lending.example/user/setRealName";

            JSONObject json = new JSONObject();
            try {
                json.put("userId", intUserId);
                json.put("password", stringPassword);
                json.put("cardId", personId);
                json.put("realname", realName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request is asynchronous, and AuthCallBack receives the reply as a JSONObject, or
            // null when none could be read.
            aq.progress(progressDialog).post(authURL, json, JSONObject.class, new AuthCallBack());
        }
    }

    class AuthCallBack extends AjaxCallback<JSONObject> {

        @Override
        public void callback(String url, JSONObject object, AjaxStatus status) {
            // With a null object nothing is saved and a generic retry message is shown.
            if (object != null) {
                Gson gson = new Gson();
                APIResponse<APIResponse.ActionResult> apiResponse = gson.fromJson(object.toString(), new TypeToken<APIResponse<APIResponse.ActionResult>>() {
                }.getType());

                if (apiResponse.getSuccess()) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("SharePreference_Auth_Done", true);
                    editor.putString("SharePreference_Auth_Real_Name", realName);
                    editor.putString("SharePreference_Auth_Person_Id", personId);

                    // commit writes synchronously, so the done flag is stored before finish closes
                    // the screen.
                    editor.commit();

                    Toast.makeText(PersonAuthActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    PersonAuthActivity.this.finish();
                } else {
                    Toast.makeText(PersonAuthActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(PersonAuthActivity.this.context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
