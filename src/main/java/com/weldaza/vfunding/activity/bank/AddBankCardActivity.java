/*
 * Collects a name, ID number, bank, card number, bank city and phone, checks them, and asks the
 * server to bind the card. onCreate fills in and locks the name and ID from stored auth values,
 * then sends a real-name query. The bank and the city come back from picker screens through
 * onActivityResult, and onNextStep validates the form and posts the binding request.
 * processResponseResult tells the two replies apart by URL and carries a successful binding on to
 * AddBankSMSActivity.
 */
package com.weldaza.vfunding.activity.bank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.area.ProvinceListActivity;
import com.weldaza.vfunding.activity.personauth.PersonAuthActivity;
import com.weldaza.vfunding.bean.BankList;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.bean.response.PersonInfo;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

public class AddBankCardActivity extends AqueryBaseActivity {
    /**
     * Read from IP_ADD_BANK_FOR_RECHARGE; when true the SMS step is started for result 103, so its
     * outcome can be handed back to this activity's caller.
     */
    private boolean isAddforRecharge;

    @InjectView(R.id.edit_name)
    EditText mEditName;

    @InjectView(R.id.edit_person_id)
    EditText mEditPersonId;

    @InjectView(R.id.edit_bank_name)
    TextView mEditBankName;

    @InjectView(R.id.edit_bank_card)
    EditText mEditBankCard;

    @InjectView(R.id.edit_bank_area)
    TextView mEditBankArea;

    @InjectView(R.id.edit_phone)
    EditText mEditPhone;

    @InjectView(R.id.text_agree_license)
    TextView mTextAgreeLicense;

    @InjectView(R.id.btn_next_step)
    Button mBtnNextStep;


    /**
     * Bank returned by the picker under request 102, copied into registerInfo once the form
     * passes.
     */
    private BankList.BANKINFO selectedBankInfo;
    /**
     * Province and city returned under request 100.
     */
    private String selectedProvince, selectedCity;

    /**
     * Auth values read from shared preferences; a non-empty value locks its input and skips its
     * check in onNextStep.
     */
    private String realName, personId;

    /**
     * Kept from sending the binding request until its reply, which adds scId and ticket before the
     * object is passed to the SMS screen.
     */
    private BankRegisterInfo registerInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbarView(true, getString(R.string.title_activity_add_bank_card));
        setContentView(R.layout.activity_add_bank_card);
        // Injection must follow setContentView, because the lookups search the layout that call
        // installs.
        ButterKnife.inject(this);

        isAddforRecharge = getIntent().getBooleanExtra("IP_ADD_BANK_FOR_RECHARGE", false);

        realName = sp.getString("SharePreference_Auth_Real_Name", null);
        personId = sp.getString("SharePreference_Auth_Person_Id", null);
        if (!StringUtil.isEmpty(realName)) {
            mEditName.setText(realName);
            mEditName.setEnabled(false);
        }

        if (!StringUtil.isEmpty(personId)) {
            // Only a part-hidden form of the ID is shown, which is why onNextStep sends the stored
            // personId and not the field text.
            mEditPersonId.setText(VFundingUtil.getPartHiddenPersonId(personId));
            mEditPersonId.setEnabled(false);
        }
        // Sent each time the screen opens; its reply is handled in the real-name branch of
        // processResponseResult.
        postRequest("https://mobile.lending-app.example/user/queryRealName", VFundingUtil.getUserInputJO(sp));

        mEditPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key on the phone field submits like the next-step button;
                // other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onNextStep();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.layout_prompt_support_bank)
    public void onSupportBank() {
        Intent i = new Intent();
        i.setClass(this, SupportBankListActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.layout_select_bank)
    public void onSelectBank() {
        Intent i = new Intent();
        i.setClass(this, SupportBankListActivity.class);
        i.putExtra("IP_BANK_ITEM_SELECTABLE", true);
        // The chosen bank arrives in onActivityResult under 102.
        startActivityForResult(i, 102);
    }

    @OnClick(R.id.layout_select_area)
    public void onSelectArea() {
        Intent i = new Intent();
        i.setClass(this, ProvinceListActivity.class);
        // The result read under 100 carries IP_RESULT_SELECTED_PROVINCE and
        // IP_RESULT_SELECTED_CITY, the extras CityListActivity sets.
        startActivityForResult(i, 100);
    }

    @OnClick(R.id.btn_next_step)
    public void onNextStep() {
        // Checks run in form order and stop at the first failure, which shakes that field and
        // shows a toast. For example, an empty card number is reported even when the phone is also
        // wrong. The name and ID checks apply only when no stored value exists.
        if (StringUtil.isEmpty(realName) && StringUtil.isEmpty(mEditName.getText().toString())) {
            mEditName.startAnimation(shake);
            Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(personId) && (StringUtil.isEmpty(mEditPersonId.getText().toString())
                || !VFundingUtil.isPersonIdValid(mEditPersonId.getText().toString()))) {
            mEditPersonId.startAnimation(shake);
            Toast.makeText(context, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(mEditBankName.getText().toString())) {
            mEditBankName.startAnimation(shake);
            Toast.makeText(context, "请选择开户银行", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(mEditBankCard.getText().toString())
                || !VFundingUtil.isBankCardValid(mEditBankCard.getText().toString())) {
            mEditBankCard.startAnimation(shake);
            Toast.makeText(context, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(mEditBankArea.getText().toString())) {
            mEditBankArea.startAnimation(shake);
            Toast.makeText(context, "请输入开户行城市", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(mEditPhone.getText().toString())
                || !VFundingUtil.isMobileNO(mEditPhone.getText().toString())) {
            mEditPhone.startAnimation(shake);
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // Bank and city pass the checks through their display text, but the request carries
            // the selected values behind that text.
            registerInfo = new BankRegisterInfo();
            registerInfo.userName = mEditName.getText().toString();
            registerInfo.personId = StringUtil.isEmpty(personId) ? mEditPersonId.getText().toString() : personId;
            registerInfo.bankCardNO = mEditBankCard.getText().toString();
            registerInfo.bankInfo = selectedBankInfo;
            registerInfo.bankProvince = selectedProvince;
            registerInfo.bankCity = selectedCity;
            registerInfo.phone = mEditPhone.getText().toString();

            // The reply comes back with this URL, so it is handled in the binding branch of
            // processResponseResult.
            postRequest("https://mobile.lending-app.example/accountBank/sinaBindingBank",
                    registerInfo.toRequestJson(sp, true));
        }
    }


    @Override
    protected void processResponseResult(String url, String object) {
        if (object != null) {
            Gson gson = new Gson();

            if ("https://mobile.lending-app.example/user/queryRealName".equals(url)) {
                APIResponse<PersonInfo> mRespnse = gson.fromJson(object,
                        new TypeToken<APIResponse<PersonInfo>>() {
                        }.getType());


                // An unsuccessful query opens PersonAuthActivity without closing this screen. A
                // successful one marks auth as done and, when a result object is present, stores
                // the name and ID with null turned into an empty string.
                if (!mRespnse.getSuccess()) {
                    Intent intent = new Intent();
                    intent.setClass(context, PersonAuthActivity.class);
                    startActivity(intent);
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("SharePreference_Auth_Done", true);
                    if (mRespnse.getResultObject() != null) {
                        String realName = mRespnse.getResultObject().getRealname();
                        String personId = mRespnse.getResultObject().getCard();
                        editor.putString("SharePreference_Auth_Real_Name",
                                StringUtil.nullToEmptyString(realName));
                        editor.putString("SharePreference_Auth_Person_Id",
                                StringUtil.nullToEmptyString(personId));
                    }
                    editor.commit();
                }
            } else {
                APIResponse<APIResponse.ActionResult> mRespnse = gson.fromJson(object,
                        new TypeToken<APIResponse<APIResponse.ActionResult>>() {
                        }.getType());

                // Binding succeeds only when the envelope reports success and the result text
                // equals success; any other reply shows the server's message.
                if (mRespnse.getSuccess() && mRespnse.getResultObject().getResult().equals("success")) {

                    // 注册的
                    registerInfo.scId = mRespnse.getResultObject().getScId();
                    registerInfo.ticket = mRespnse.getResultObject().getBankBindResult().getTicket();
                    Intent intent = new Intent(this, AddBankSMSActivity.class);
                    intent.putExtra("IP_BANK_REGISTER_INFO", registerInfo);
                    if (isAddforRecharge) {
                        intent.putExtra("IP_ADD_BANK_FOR_RECHARGE", isAddforRecharge);
                        startActivityForResult(intent, 103);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, mRespnse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 102) {
                selectedBankInfo = (BankList.BANKINFO) data.getSerializableExtra("IP_RESULT_SELECTED_BANK");
                mEditBankName.setText(selectedBankInfo.bankName);
            } else if (requestCode == 100) {
                selectedProvince = data.getStringExtra("IP_RESULT_SELECTED_PROVINCE");
                selectedCity = data.getStringExtra("IP_RESULT_SELECTED_CITY");

                // Shown as the province, a tab, then the city; a missing extra appears as null in
                // the text.
                mEditBankArea.setText(selectedProvince + "\t" + selectedCity);
            } else if (requestCode == 103) {
                // Result 103 comes from the SMS step opened for a recharge; its code and data are
                // forwarded unchanged and this screen closes.
                setResult(resultCode, data);
                finish();
            }
        }
    }
}
