/*
 * Shows one saved bank card and offers either deleting it or opening quick pay on it. onCreate
 * fills the card row through BankItemViewHolder and sets the button text, colour and icon
 * visibility from the card's ktkjfs flag and the IP_IS_OPEN_QUICK_PAY extra. Deleting asks for
 * confirmation and then posts the account id. Opening quick pay asks for the reserved phone number
 * and posts it. On success it builds a BankRegisterInfo from the card, the stored identity
 * preferences and the returned scId and ticket, and hands it to AddBankSMSActivity for the SMS
 * step.
 */
package com.weldaza.vfunding.activity.bank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.bean.BankList;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.bean.response.MyBankList;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡信息
 */
public class BankDetailActivity extends AqueryBaseActivity {

    @InjectView(R.id.layout_bank)
    LinearLayout mLayoutBank;
    @InjectView(R.id.btn_operation)
    Button mBtnOperation;

    /**
     * Wraps mLayoutBank, so its icons can be shown or hidden below.
     */
    BankItemViewHolder viewHolder;
    private MyBankList.Bank bank;
    /**
     * Set when the phone dialog accepts a number, then read again when the openQuickPay response
     * arrives. It must therefore persist between the request and the response.
     */
    private String phoneNO;
    private boolean hasQuickPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbarView(true, getString(R.string.title_activity_bank_detail));
        setContentView(R.layout.activity_bank_detail);
        ButterKnife.inject(this);

        // This must follow ButterKnife.inject, because mLayoutBank is null until then.
        viewHolder = new BankItemViewHolder(mLayoutBank);
        bank = (MyBankList.Bank) getIntent().getSerializableExtra("IP_RESULT_SELECTED_BANK");
        hasQuickPay = getIntent().getBooleanExtra("IP_IS_OPEN_QUICK_PAY", false);
        // Fills the icon, name and masked number before the state-dependent icon visibility is
        // adjusted below.
        viewHolder.fillValues(bank);

        // check whether has opened quick pay or not
        if(bank.getKtkjfs().equalsIgnoreCase("Y")) {
            // The card is marked "Y" (case-insensitive): only deletion is offered, the open-type
            // badge is shown and image_go is hidden.
            mBtnOperation.setBackgroundResource(R.drawable.btn_gray_bg_selector);
            mBtnOperation.setText("删除");
            viewHolder.mImageOpenType.setVisibility(View.VISIBLE);
            viewHolder.mImageGo.setVisibility(View.INVISIBLE);
        } else if(hasQuickPay) {
            // The extra flag is set but the card is not marked: only deletion is offered and both
            // icons are hidden.
            mBtnOperation.setBackgroundResource(R.drawable.btn_gray_bg_selector);
            mBtnOperation.setText("删除");
            viewHolder.mImageOpenType.setVisibility(View.INVISIBLE);
            viewHolder.mImageGo.setVisibility(View.INVISIBLE);
        } else {
            // Neither case applies: the button opens quick pay, and image_go becomes a delete
            // icon, which is the only path to onDelete in this state.
            mBtnOperation.setBackgroundResource(R.drawable.btn_blue_bg_selector);
            mBtnOperation.setText("开通快捷支付");
            viewHolder.mImageOpenType.setVisibility(View.INVISIBLE);
            viewHolder.mImageGo.setVisibility(View.VISIBLE);
            viewHolder.mImageGo.setImageResource(R.drawable.icon_delete);
        }
    }

    @OnClick(R.id.btn_operation)
    public void onOperation() {
        // Uses the same condition as onCreate, so the action always matches the button's label.
        if(bank.getKtkjfs().equalsIgnoreCase("Y") || hasQuickPay) {
            onDelete();
        } else {
            displayInputTagDialog();
        }
    }

    @OnClick(R.id.image_go)
    public void onDelete() {
        (new AlertDialog.Builder(this))
                .setTitle("删除银行卡")
                .setMessage("您确定要删除这张银行卡吗？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The identity JSON from preferences plus the card's accountId. The result
                        // comes back through processResponseResult.
                        JSONObject json = VFundingUtil.getUserInputJO(sp);
                        try {
                            json.put("accountId", bank.getId());
                            postRequest("https://mobile.lendingapp.example/accountBank/deleteBank", json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * If user has not opened "Quick Pay Feature"
     */
    private void displayInputTagDialog() {
        // The dialog body is a padded FrameLayout that holds one full-width EditText with phone
        // input type.
        FrameLayout layout = new FrameLayout(this);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(input, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(10, 10, 10, 10);
        (new AlertDialog.Builder(this))
                .setView(layout)
                .setTitle("请输入您在银行预留的手机号码")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The trimmed text is stored in the field before validation, so a later
                        // openQuickPay response uses this number.
                        phoneNO = input.getText().toString().trim();
                        // The number must be non-empty and pass isMobileNO. Otherwise the field
                        // shakes and a toast is shown, and no request is sent.
                        if(!StringUtil.isEmpty(phoneNO) && VFundingUtil.isMobileNO(phoneNO)) {
                            JSONObject json = VFundingUtil.getUserInputJO(sp);
                            try {
                                // scId and the bank code come from the card itself, and the phone
                                // comes from the dialog.
                                json.put("scId", bank.getScId());
                                json.put("bankCode", bank.getBank());
                                json.put("phone", phoneNO);
                                postRequest("https://mobile.lendingapp.example/accountBank/openQuickPay", json);
                            } catch (JSONException e) {}
                            dialog.dismiss();
                        } else {
                            input.startAnimation(shake);
                            Toast.makeText(context, "请输入正确的预留手机号码！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        }).show();
    }

    @Override
    protected void processResponseResult(String url, String json) {
        if(json != null) {
            // A successful delete returns to MyBankActivity with CLEAR_TOP, which removes this
            // screen from the stack above it.
            if(url.equals("https://mobile.lendingapp.example/accountBank/deleteBank")) {
                APIResponse<String> response = new Gson()
                        .fromJson(json, new TypeToken<APIResponse<String>>(){}.getType());
                if (response.getSuccess()) {
                    Toast.makeText(this, "操作成功！", Toast.LENGTH_SHORT).show();

                    Intent i = new Intent(this, MyBankActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other URL is the openQuickPay response, tested the same way as in
                // AddBankSMSActivity: the success flag must be set and the result must equal
                // "success".
                APIResponse<APIResponse.ActionResult> response = new Gson()
                        .fromJson(json, new TypeToken<APIResponse<APIResponse.ActionResult>>(){}.getType());
                if (response.getSuccess() && response.getResultObject().getResult().equals("success")) {
                    BankRegisterInfo registerInfo = new BankRegisterInfo();
                    // Name and ID come from shared preferences and default to null.
                    // AddBankSMSActivity shows a mask for empty values.
                    registerInfo.userName = sp.getString("SharePreference_Auth_Real_Name", null);
                    registerInfo.personId = sp.getString("SharePreference_Auth_Person_Id", null);
                    registerInfo.bankCardNO = bank.getAccount();
                    registerInfo.bankInfo = new BankList.BANKINFO(bank.getBank(), bank.getBankName());
                    registerInfo.bankProvince = bank.getProvinceName();
                    registerInfo.bankCity = bank.getCityName();
                    // Uses the number entered in the dialog, not one stored on the card.
                    registerInfo.phone = phoneNO;

                    registerInfo.scId = response.getResultObject().getScId();
                    registerInfo.ticket = response.getResultObject().getBankBindResult().getTicket();

                    Intent intent = new Intent(this, AddBankSMSActivity.class);
                    intent.putExtra("IP_BANK_REGISTER_INFO", registerInfo);
                    // true makes a resend in AddBankSMSActivity call openQuickPay again.
                    // IP_ADD_BANK_FOR_RECHARGE is not set and defaults to false there, so a
                    // confirmed binding opens MyBankActivity.
                    intent.putExtra("IP_IS_OPEN_QUICK_PAY", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
