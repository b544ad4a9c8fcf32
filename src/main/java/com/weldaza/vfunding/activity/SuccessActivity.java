/*
 * Shows the amount of a completed investment, taken from the InvestMoney extra, and offers a
 * button back to the account tab of MainActivity2.
 */
package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldaza.vfunding.R;

/** 投资成功界面 */
public class SuccessActivity extends BaseActivity {

	private TextView tvInvestMoney;
	private Button btnMyAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvt_success);
		initView();
	}

	private void initView() {
		initActionbarView(true, "投资结果确认");
		tvInvestMoney = (TextView) findViewById(R.id.tvInvestMoney);
		btnMyAccount = (Button) findViewById(R.id.btnMyAccount);
		btnMyAccount.setOnClickListener(new BtnMyAccountOnClickListener());
		// With no extras at all, getExtras() returns null and this line throws; if only the
		// InvestMoney key is missing, the message shows "null" as the amount.
		String investMoney = getIntent().getExtras().getString("InvestMoney");
		tvInvestMoney.setText("恭喜您在微积金成功投资\n" + investMoney + "元, 坐等收益吧!");
	}

	class BtnMyAccountOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Finishes the screens above an existing MainActivity2 so this page leaves the back
			// stack, and opens the account tab.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
			intent.setClass(context, MainActivity2.class);
			startActivity(intent);
			return;
		}

	}

}
