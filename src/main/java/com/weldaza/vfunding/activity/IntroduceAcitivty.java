/*
 * Displays a fixed introduction layout under an action bar with a hard-coded title, and has no
 * other behaviour.
 */
package com.weldaza.vfunding.activity;

import android.os.Bundle;

import com.weldaza.vfunding.R;

public class IntroduceAcitivty extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		
        initActionbarView(true, "公司介绍");
        
	}


}
