package com.weldaza.vfunding.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.BaseActivity;

/**
 * Result of a redemption from RefundActivity (started without extras): a fixed message and the
 * way back to the savings account.
 */
public class RefundSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_success);
        initActionbarView(true, getString(R.string.title_activity_refund_success));

        findViewById(R.id.btn_check_finance_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no FinanceHomeActivity is in the task, CLEAR_TOP just starts a new one on
                // top.
                Intent intent = new Intent(RefundSuccessActivity.this, FinanceHomeActivity.class);
                // CLEAR_TOP drops the redemption screens above the account, which then reloads.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This screen is not finished here; CLEAR_TOP removes it only when a
                // FinanceHomeActivity lies below it.
                startActivity(intent);
            }
        });
    }
}
