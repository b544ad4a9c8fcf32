/*
 * Shows the savings account's totals and sends each button tap to the matching finance screen.
 * onCreate binds three text views, registers this activity as the click listener for seven
 * buttons, and asks once for "selectFirstPageDemandBorrow". onResume asks for
 * "selectDemandAccount" on every return. On first start both requests go out, and no order between
 * their answers is assumed. processResponseResult tells the answers apart by method name: the
 * account answer fills the text views and the product answer stores borrowId. onClick builds one
 * intent per button from that state.
 */
package com.weldaza.vfunding.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The savings (V计划) account: its totals from "selectDemandAccount", and the way to the finance
 * screens: accumulated earnings, redeemable and locked money, experience money, transactions,
 * redemption and the product itself (whose id comes from "selectFirstPageDemandBorrow", as on the
 * home tab).
 */
public class FinanceHomeActivity extends AqueryBaseActivity implements View.OnClickListener {
    /**
     * These three are filled only from the selectDemandAccount answer and keep their layout text
     * until it arrives; mTextAccumEarn's text is also handed on to AccumEarnActivity.
     */
    private TextView mTextTotalMoney;
    private TextView mTextAccumEarn;
    private TextView mTextUseMoney;

    /** The savings product's id, for FinanceDetailActivity; null until loaded. */
    private String borrowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_home);
        initActionbarView(true, getString(R.string.title_activity_finance_home));

        mTextTotalMoney = (TextView) findViewById(R.id.text_total_money);
        mTextAccumEarn = (TextView) findViewById(R.id.text_accum_earn);
        mTextUseMoney = (TextView) findViewById(R.id.text_use_money);
        // All seven buttons share one listener, and onClick tells them apart by view id, so a new
        // button needs an entry here and a case there.
        int[] buttons = { R.id.btn_accum_earn, R.id.btn_use_money, R.id.btn_lock_money, R.id.btn_experience,
                R.id.btn_transaction_record, R.id.btn_refund, R.id.btn_invest };
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        // Asked once per creation, unlike the totals; if it fails, borrowId stays null and the
        // invest button does nothing for this screen's life.
        postRequest(VFundingUtil.getRequestBaseParams(sp, "selectFirstPageDemandBorrow"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so a redemption or investment shows at once.
        postRequest(VFundingUtil.getRequestBaseParams(sp, "selectDemandAccount"));
    }

    @Override
    protected void processResponseResult(String methodName, String json) {
        // A null body is ignored, leaving the shown figures and borrowId as they were.
        if (json == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (methodName.equals("selectDemandAccount")) {
                // optString gives an empty string for a missing key, so a missing figure blanks
                // its field instead of throwing.
                mTextTotalMoney.setText(jsonObject.optString("totalMoneyStr"));
                mTextAccumEarn.setText(jsonObject.optString("totalInterestStr"));
                mTextUseMoney.setText(jsonObject.optString("useMoneyStr"));
            } else if (methodName.equals("selectFirstPageDemandBorrow")) {
                // With the null fallback, a missing "id" leaves borrowId null, so the invest case
                // still starts nothing.
                borrowId = jsonObject.optString("id", null);
            }
        } catch (JSONException e) {
            // A malformed body is only logged; the fields keep their earlier values.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_accum_earn:
                intent = new Intent(this, AccumEarnActivity.class);
                // Passes the figure as shown, which is empty if the account answer has not arrived
                // yet.
                intent.putExtra("accumEarn", mTextAccumEarn.getText().toString());
                break;
            case R.id.btn_use_money:
                intent = new Intent(this, LockFundActivity.class);
                // Redeemable and locked money open the same screen; only "is_lock" tells them
                // apart.
                intent.putExtra("is_lock", false);
                break;
            case R.id.btn_lock_money:
                intent = new Intent(this, LockFundActivity.class);
                intent.putExtra("is_lock", true);
                break;
            case R.id.btn_experience:
                intent = new Intent(this, ExperienceActivity.class);
                break;
            case R.id.btn_transaction_record:
                intent = new Intent(this, TransactionRecordActivity.class);
                break;
            case R.id.btn_refund:
                intent = new Intent(this, RefundActivity.class);
                break;
            case R.id.btn_invest:
                // Nothing until the product has loaded.
                if (!TextUtils.isEmpty(borrowId)) {
                    intent = new Intent(this, FinanceDetailActivity.class);
                    intent.putExtra("borrowId", borrowId);
                }
                break;
            default:
                break;
        }
        // intent stays null for an unknown id and for invest before borrowId loads, so those taps
        // do nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
