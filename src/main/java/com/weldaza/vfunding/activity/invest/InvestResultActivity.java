/*
 * Shows how much was invested and offers two ways back into MainActivity2. onCreate formats the
 * IP_TENDER_REAL_MONEY extra into the message, and the two buttons open the home or account tab
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.weldaza.vfunding.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.MainActivity2;

public class InvestResultActivity extends AqueryBaseActivity {
    @InjectView(R.id.text_result)
    TextView mTextResult;
    @InjectView(R.id.btn_invest)
    Button mBtnInvest;
    @InjectView(R.id.btn_account)
    Button mBtnAccount;

    private double realMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_result);
        ButterKnife.inject(this);
        initActionbarView(true, getString(R.string.title_activity_invest_result));
        // A missing extra gives 0, so the message then shows 0.00. The value is printed to two
        // decimals, so 1234.5 appears as 1234.50.
        realMoney = getIntent().getDoubleExtra("IP_TENDER_REAL_MONEY", 0);
        mTextResult.setText(String.format("恭喜您在示例金融成功投资%.2f元，坐等收益吧！", realMoney));
    }

    @OnClick(R.id.btn_invest)
    public void onInvest() {
        Intent newIntent = new Intent(context, MainActivity2.class);
        newIntent.putExtra("TabPageIndex", MainActivity2.TAB_HOME);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
    }
    
    @OnClick(R.id.btn_account)
    public void onAccount() {
        Intent newIntent = new Intent(context, MainActivity2.class);
        newIntent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
    }

    /**
     * Left empty, because nothing in this activity calls postRequest, so there is no reply to
     * handle.
     */
    @Override
    protected void processResponseResult(String url, String json) {
    }
}
