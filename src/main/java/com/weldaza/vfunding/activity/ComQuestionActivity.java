/*
 * Shows the static common-questions layout under the shared action bar, with a back button and the
 * overflow menu.
 */
package com.weldaza.vfunding.activity;

import android.os.Bundle;

import com.weldaza.vfunding.R;

/**
 * 常见问题页面
 */
public class ComQuestionActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_question);
        initActionbarView(true, "常见问题");
    }
}
