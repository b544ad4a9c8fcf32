/*
 * Shows the outcome of an investment. The message extra from the starting intent fills the result
 * text. The three buttons lead to the loan's detail screen, to the popup opened by
 * onHomePopupMenuClicked, or to the finance home screen. The borrowId extra read in onCreate is
 * kept only to hand on to the detail screen.
 */
package com.weldaza.vfunding.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;

import java.util.Calendar;

import mehdi.sakout.fancybuttons.FancyButton;

public class FinanceInvestSuccessActivity extends AqueryBaseActivity {

    private static final String TAG = "FinanceInvestSuccessActivity";

    @InjectView(R.id.text_invest_result)TextView mTextInvestResult;
    @InjectView(R.id.btn_invest)Button mBtnInvest;
    @InjectView(R.id.btn_more_invest)FancyButton mBtnMoreInvest;
    @InjectView(R.id.btn_check_finance_account)FancyButton mBtnCheckFinanceAccount;

    private String borrowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_invest_success);
        // Binding runs after setContentView because it looks the ids up in that layout, and the
        // setText below needs the bound fields.
        ButterKnife.inject(this);
        initActionbarViewForMenuText(true, "投资结果", null, null);

        borrowId = getIntent().getStringExtra("borrowId");
        String message = getIntent().getStringExtra("message");
        mTextInvestResult.setText(message);
    }

    @Override
    protected void processResponseResult(String url, String json) {

    }

    /**
     * Returns today's 21:30:00 in the default time zone as epoch milliseconds; the millisecond
     * part stays as it was at the call, e.g. a call at 09:15:42.123 yields today 21:30:00.123.
     */
    public long getDayStandard() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 30);
        return  cal.getTimeInMillis();
    }

    @OnClick({ R.id.btn_invest, R.id.btn_more_invest, R.id.btn_check_finance_account })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invest:
                Intent intent = new Intent();
                intent.setClass(context, FinanceDetailActivity.class);
                intent.putExtra("borrowId", borrowId);
                // CLEAR_TOP brings an existing detail screen in this task to the top and finishes
                // the screens above it, rather than stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_more_invest:
                // The more-invest button only opens this popup and starts no screen of its own.
                onHomePopupMenuClicked();
                break;
            case R.id.btn_check_finance_account:
                Intent checkIntent = new Intent();
                checkIntent.setClass(context, FinanceHomeActivity.class);
                // The same CLEAR_TOP rule applies here, so returning to an open finance home
                // screen drops this result screen from the stack.
                checkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(checkIntent);
                break;
            default:
                break;
        }
    }
}
