/*
 * Shows the result of a recharge: the amount passed in the intent and the current time. The
 * confirm button returns to CunqianguanActivity.
 */
package com.weldaza.vfunding.activity.cunqianguan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.BaseActivity;
import com.weldaza.vfunding.common.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CqgRechargeResultActivity extends BaseActivity {

	@InjectView(R.id.text_result)
	TextView mTextResult;
	@InjectView(R.id.text_time)
	TextView mTextTime;
	@InjectView(R.id.button_confirm)
	Button mButtonConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cqg_recharge_result);
		// This must follow setContentView, because injection looks up views in the layout that was
		// just inflated.
		ButterKnife.inject(this);
		initActionbarView(true, getString(R.string.title_activity_cqg_recharge_result));
		// If the INTENT_PARAM_MONEY extra is missing, the screen shows 0 as formatted by
		// double2String.
		mTextResult.setText(StringUtil.double2String(getIntent().getDoubleExtra("INTENT_PARAM_MONEY", 0)));

		// The time shown is when this screen was created. Locale.CHINA makes EEEE render as a
		// Chinese weekday name.
		SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE HH:mm", Locale.CHINA);
		mTextTime.setText(newDateFormat.format(new Date()));
	}

	@OnClick(R.id.button_confirm)
	public void onConfirm() {
		Intent i = new Intent(this, CunqianguanActivity.class);
		// CLEAR_TOP closes the activities above an existing CunqianguanActivity in the task, which
		// removes the recharge screens from the back stack.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

}
