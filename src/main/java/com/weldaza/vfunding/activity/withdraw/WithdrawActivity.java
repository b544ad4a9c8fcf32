/*
 * Runs the withdrawal screen: it loads the balance, keeps a fee quote current as the amount or the
 * voucher toggle changes, and on confirm submits the withdrawal. On confirm, onWithdraw runs local
 * checks, then the inherited user-flag check, then dealWithSuccessSinaUserFlag. That asks for a
 * fee quote with withdrawOnSuc true, and a successful quote calls postWithdraw. Every server reply
 * comes back through processResponseResult, which picks its branch by comparing the url string
 * with the same literals used to send. The branches share withDrawInfo, filled by the balance
 * reply, and shouldWithdrawAfterQueryFee, set by each fee query.
 */
package com.weldaza.vfunding.activity.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.bean.response.MyBankList;
import com.weldaza.vfunding.bean.response.WithdrawInfo;
import com.weldaza.vfunding.common.IPUtil;
import com.weldaza.vfunding.common.MoneyNumberInputFilter;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends AqueryBaseActivity {

    @InjectView(R.id.edit_withdraw_money)
    EditText mEditWithdrawMoney;
    @InjectView(R.id.text_balance)
    TextView mTextBalance;
    @InjectView(R.id.text_withdraw_fee)
    TextView mTextWithdrawFee;
    @InjectView(R.id.toggle_use)
    SwitchButton mToggleUse;
    @InjectView(R.id.text_left_quan)
    TextView mTextLeftQuan;
    @InjectView(R.id.text_final_got_money)
    TextView mTextFinalGotMoney;
    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;
    @InjectView(R.id.text_frozen)
    TextView mTextFrozen;

    private MyBankList.Bank selectedBanksEntity;
    /**
     * Stays null until the balance reply is parsed, and onWithdraw refuses to go on while it is
     * null.
     */
    private WithdrawInfo withDrawInfo;
    /**
     * Set by each fee query; when true, a successful fee reply goes on to submit the withdrawal
     * instead of only refreshing the labels. The reply that submits clears it, so one confirm
     * submits once.
     */
    private boolean shouldWithdrawAfterQueryFee = false;
    /**
     * A Handler built with no arguments posts to the looper of the thread that creates the
     * activity, so the delayed fee query runs on that thread and can touch views.
     */
    private Handler handler = new Handler();
    /**
     * Holds the latest pending debounced fee query so the next edit can cancel it before posting a
     * new one.
     */
    private Runnable queryRunable;
    private String payPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Must follow setContentView, because the views are looked up in the layout just set, and
        // the listeners below use the injected fields.
        ButterKnife.inject(this);

        initActionbarView(true,getString(R.string.title_activity_withdraw));

        // The toggle state is sent as the hongbao parameter, so each flip needs a fresh quote.
        mToggleUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                queryWithdrawFee(false);
            }
        });

        mEditWithdrawMoney.setFilters(new InputFilter[]{new MoneyNumberInputFilter()});
        mEditWithdrawMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key triggers a quote. Returning false leaves the action
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    queryWithdrawFee(false);
                }
                return false;
            }
        });
        mEditWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending query and schedules a new one 300 ms
                // later. Typing "120" quickly sends one query for "120" rather than for "1" and
                // "12".
                if(queryRunable != null) handler.removeCallbacks(queryRunable);
                queryRunable = new Runnable() {
                    @Override
                    public void run() {
                        queryWithdrawFee(false);
                    }
                };
                handler.postDelayed(queryRunable,300);
            }
        });

        queryInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Falls back to the amount field when nothing has focus, so hideSoftKeyboard always gets a
        // view.
        View focusView = getCurrentFocus();
        if(focusView == null){
            focusView = mEditWithdrawMoney;
        }
        VFundingUtil.hideSoftKeyboard(this,focusView);
    }

    /**
     * Local checks run in order: amount present and above 0.01, the balance loaded and covering
     * it, at most 50000. Only then is the user flag checked, which leads to
     * dealWithSuccessSinaUserFlag.
     */
    @OnClick(R.id.btn_confirm)
    public void onWithdraw(){

        //判断是否满足最低金额
        if (TextUtils.isEmpty(mEditWithdrawMoney.getText().toString()) || Double.valueOf(mEditWithdrawMoney.getText().toString()) <= 0.01) {
            // Reached for empty text or any amount up to and including 0.01; "0.01" is refused
            // here, while "0.02" moves on to the balance checks.
            Toast.makeText(this, "请输入正确的取现金额！", Toast.LENGTH_SHORT).show();
        }
        //判断余额是否足够
        else if (withDrawInfo == null) {
            Toast.makeText(this, "可用余额取得失败", Toast.LENGTH_SHORT).show();
        }
        else if (withDrawInfo.getUseMoney() < Double.valueOf(mEditWithdrawMoney.getText().toString())) {
            Toast.makeText(this, "账户余额不足！", Toast.LENGTH_SHORT).show();
        } else if (50000 < Double.valueOf(mEditWithdrawMoney.getText().toString())) {
            // The limit is compared as a double, so 50000 passes and 50000.01 is refused.
            Toast.makeText(this, "单笔提现金额不可大于50000元！", Toast.LENGTH_SHORT).show();
        }
        else {
            checkSinaUserFlag();
        }
    }

    /**
     * Requests the account figures; its reply fills withDrawInfo and the balance, voucher and
     * frozen labels.
     */
    private void queryInfo() {
        String url = "https://mobile.lendhub.example/accountCash/cash";

        postRequest(url,VFundingUtil.getUserInputJO(sp));
    }

    /**
     * Does nothing on an empty amount, which also leaves shouldWithdrawAfterQueryFee as it was.
     * The confirm path never reaches here empty, because onWithdraw rejects that first.
     */
    private void queryWithdrawFee(boolean withdrawOnSuc) {
        if(TextUtils.isEmpty(mEditWithdrawMoney.getText().toString())) return;

        String url = "https://mobile.lendhub.example/accountCash/getCashFee";
        // Stored before the request goes out, so the reply reads whatever the most recent call
        // set.
        shouldWithdrawAfterQueryFee = withdrawOnSuc;

        JSONObject json = VFundingUtil.getUserInputJO(sp);
        try {
            json.put("takeMoney",mEditWithdrawMoney.getText().toString());
            json.put("hongbao",mToggleUse.isChecked()?"yes":"no");

            // On a JSONException nothing is posted, but the flag has already been set above.
            postRequest(url,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its parameters with the "applyCash" base rather than a URL, and posts without a URL.
     * The applyCash branch of processResponseResult is the one that opens the result page.
     */
    private void postWithdraw() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp,"applyCash");
        try {
            json.put("money",mEditWithdrawMoney.getText().toString());
            json.put("useHongbao", mToggleUse.isChecked()?"yes":"no");
            json.put("ip", IPUtil.getIPAddress(true));

            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // A null reply is ignored: no label changes, and a pending withdraw flag keeps its value.
        if(json != null){
            Gson gson = new Gson();
            if("https://mobile.lendhub.example/accountCash/cash".equals(url)){
                withDrawInfo = gson.fromJson(json,WithdrawInfo.class);
                // Money labels use two decimals, so a balance of 1234.5 shows as ￥1234.50.
                mTextBalance.setText(String.format("可用余额：￥%.2f",withDrawInfo.getUseMoney()));
                mTextLeftQuan.setText(String.format("剩余提现抵扣券：￥%.2f",withDrawInfo.getHongbao()));
                mTextFrozen.setText(String.format("提现冻结金额：￥%.2f",withDrawInfo.getNoUseMoney()));
            }else if("https://mobile.lendhub.example/accountCash/getCashFee".equals(url)){
                APIResponse<WithdrawInfo.WithdrawFeeInfo> response = gson.fromJson(json,new TypeToken<APIResponse<WithdrawInfo.WithdrawFeeInfo>>(){}.getType());
                if(response.getSuccess()){
                    mTextLeftQuan.setText(String.format("剩余提现抵扣券：￥%.2f", response.getResultObject().getHongbaoResult()));
                    mTextFinalGotMoney.setText(String.format("￥%.2f", response.getResultObject().getReal()));
                    mTextWithdrawFee.setText(String.format("￥%.2f", response.getResultObject().getFee()));
                    if (shouldWithdrawAfterQueryFee){
                        // Cleared before the amount check, so a refused zero amount does not leave
                        // a later quote submitting on its own.
                        shouldWithdrawAfterQueryFee = false;
                        // A quote whose fee swallows the whole amount leaves real at 0, which is
                        // below 0.001 and is refused instead of submitted.
                        if(response.getResultObject().getReal()<0.001f){
                            Toast.makeText(this, "到账金额不可为0!", Toast.LENGTH_SHORT).show();
                        }else {
                            postWithdraw();
                        }
                    }
                }else {
                    // On failure the flag is not cleared here; the next fee query overwrites it
                    // anyway.
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }else if("applyCash".equals(url)){
                // The applyCash reply body itself is passed to WebViewActivity as the page URL
                // extra.
                Intent newIntent = new Intent(context, WebViewActivity.class);
                newIntent.putExtra("INTENT_PARAM_TITLE", "提现");
                newIntent.putExtra("INTENT_PARAM_URL", json);
                context.startActivity(newIntent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 103 reloads the balance figures.
        if(resultCode == RESULT_OK && requestCode == 103){
            queryInfo();
        }
    }

    @Override
    protected void dealWithSuccessSinaUserFlag() {
        queryWithdrawFee(true);
    }
}
