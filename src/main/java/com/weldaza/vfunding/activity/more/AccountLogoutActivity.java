/*
 * Shows the username stored in shared preferences. The logout button clears the login through
 * VFundingUtil and returns to MainActivity2 on its account tab with a logout flag. Field binding
 * needs the layout, so it must come after setContentView.
 */
package com.weldaza.vfunding.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.common.VFundingUtil;

public class AccountLogoutActivity extends AqueryBaseActivity {

    @InjectView(R.id.text_account_name)
    TextView mTextAccountName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbarView(true, getString(R.string.title_activity_account_logout));
        setContentView(R.layout.activity_account_logout);

        ButterKnife.inject(this);

        // A missing username falls back to an empty string, so the label shows blank instead of
        // failing.
        String loggedInUser = this.sp.getString("SharePreference_Logged_In_Username", "");
        mTextAccountName.setText(loggedInUser);

    }

    @OnClick(R.id.button_logout)
    public void onLogout(){
        VFundingUtil.logout(this.sp);

        Intent intent = new Intent(this, MainActivity2.class);
        // CLEAR_TOP finishes this activity and any others above an existing MainActivity2 instance
        // in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
        intent.putExtra("Logout", true);
        startActivity(intent);
    }

    @Override
    protected void processResponseResult(String url, String json) {

    }

}
