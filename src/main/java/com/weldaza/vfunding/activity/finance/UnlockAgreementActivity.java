/*
 * Shows one matched loan's details and links to its agreement. onCreate inflates the layout, binds
 * the views, then posts a queryMatchDetail request built from the matchId extra.
 * processResponseResult parses the reply, fills the text views and keeps the parsed object.
 * onClick later reads matchUrl from that object to open WebViewActivity, and a click does nothing
 * until a reply carrying matchUrl has arrived.
 */
package com.weldaza.vfunding.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlockAgreementActivity extends AqueryBaseActivity {

    @InjectView(R.id.text_borrow_user_name)
    TextView mTextBorrowUserName;
    @InjectView(R.id.text_borrow_user_id)
    TextView mTextBorrowUserId;
    @InjectView(R.id.text_borrow_money)
    TextView mTextBorrowMoney;
    @InjectView(R.id.text_borrow_cycle)
    TextView mTextBorrowCycle;
    @InjectView(R.id.text_expire_time)
    TextView mTextExpireTime;
    @InjectView(R.id.text_check_agreement)
    TextView mTextCheckAgreement;
    @InjectView(R.id.image_go)
    ImageView mImageGo;

    /**
     * Last parsed reply, or null until a response parses; onClick reads it.
     */
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unlock_agreement);
        // This must follow setContentView, because the bindings look up the ids in the inflated
        // layout.
        ButterKnife.inject(this);
        initActionbarViewForMenuText(true, "债权详情", null, null);

        // A missing extra gives null, and org.json's put then leaves matchId out of the request.
        String matchId = getIntent().getStringExtra("matchId");
        getDetailInfo(matchId);
    }

    private void getDetailInfo(String matchId) {
        try {
            JSONObject json = VFundingUtil.getRequestBaseParams(sp, "queryMatchDetail");
            json.put("matchId", matchId);
            postRequest(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // The url is not checked, so any reply reaching this activity is read as match details.
        // optString turns a missing key into an empty string, so absent fields show blank, and the
        // money text gets 元 appended: for example, "5000.00" shows as "5000.00元".
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
                mTextBorrowUserName.setText(jsonObject.optString("borrowUserName"));
                mTextBorrowUserId.setText(jsonObject.optString("borrowUserIdCard"));
                mTextBorrowCycle.setText(jsonObject.optString("cycle"));
                mTextExpireTime.setText(jsonObject.optString("repaymentTimeStr"));
                mTextBorrowMoney.setText(jsonObject.optString("borrowMoneyStr")+"元");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.image_go, R.id.text_check_agreement})
    public void onClick(View view){
        // Both ids share one branch, and any other id does nothing.
        switch (view.getId()){
            case R.id.image_go:
            case R.id.text_check_agreement: {
                if (jsonObject != null && jsonObject.has("matchUrl")) {
                    Intent newIntent = new Intent(context, WebViewActivity.class);
                    newIntent.putExtra("INTENT_PARAM_TITLE", "债权协议");
                    newIntent.putExtra("INTENT_PARAM_URL", jsonObject.optString("matchUrl"));
                    startActivity(newIntent);
                }
                break;
            }
        }
    }
}
