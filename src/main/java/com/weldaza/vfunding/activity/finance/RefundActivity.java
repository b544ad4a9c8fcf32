/*
 * Redeems funds from the user's account. onCreate asks the server for the account through
 * selectDemandAccount, and processResponseResult stores that reply in accountJson and shows the
 * usable amount. onClick checks the typed amount against the account. After the user confirms in a
 * dialog, postRefund sends demandCashAction with the amount. Any reply for a url other than
 * selectDemandAccount opens RefundSuccessActivity.
 */
package com.weldaza.vfunding.activity.finance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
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

public class RefundActivity extends AqueryBaseActivity {
    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;

    @InjectView(R.id.text_use_money)
    TextView mTextUseMoney;

    @InjectView(R.id.edit_refund_money)
    EditText mEditRefundMoney;

    /**
     * Holds the account reply. It is null until that reply arrives, and onClick does nothing while
     * it is null.
     */
    private JSONObject accountJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refund);
        ButterKnife.inject(this);

        initActionbarView(true, "V计划赎回");

        getDetailInfo();
    }

    private void getDetailInfo() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandAccount");
        postRequest(json);
    }

    public void postRefund() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "demandCashAction");
        try {
            // The amount is sent as the raw typed text, not as the value parsed in onClick.
            json.put("operateMoney", mEditRefundMoney.getText().toString());
            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // Replies are routed by url alone. The refund reply opens the success screen without its
        // body being read, even when the body is null.
        if (url.equals("selectDemandAccount")) {
            if (json != null) {
                try {
                    accountJson = new JSONObject(json);
                    mTextUseMoney.setText(accountJson.optString("useMoneyStr"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Intent intent = new Intent(this, RefundSuccessActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {
        if (accountJson != null) {
            double refundMoney = 0.0;
            try {
                // Text that is not a number leaves refundMoney at 0.0, so it gets the input-error
                // toast.
                refundMoney = Double.valueOf(mEditRefundMoney.getText().toString());
            } catch (NumberFormatException e) {
            }
            // Amounts up to 0.01 are refused: 0.01 fails and 0.02 passes.
            if (refundMoney <= 0.01) {
                Toast.makeText(this, "请输入正确的投资金额！", Toast.LENGTH_SHORT).show();
            } else if (accountJson.optDouble("useMoney") < refundMoney) {
                Toast.makeText(this, "可赎回资金不足！", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog repeats the text as typed, so the user confirms the same string that
                // postRefund will send.
                String message = String.format("确认赎回%s元V计划资金？", mEditRefundMoney.getText().toString());
                new AlertDialog.Builder(this).setTitle("交易确认").setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 赎回
                                postRefund();
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show()
                ;
            }
        }
    }
}
