/*
 * Shows the agreement screen by setting a fixed layout and an action bar title.
 */
package com.weldaza.vfunding.activity;

import android.os.Bundle;

import com.weldaza.vfunding.R;

public class ContractActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_contract);
        initActionbarView(true, "微积金协议");
    }

}
