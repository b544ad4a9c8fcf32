/*
 * Shows a gesture lock that the user must pass before going on. The drawn pattern is compared with
 * the one stored in preferences, and if none is stored the screen closes at once. In modify mode a
 * correct pattern opens LockSetupActivity for a new one. Repeated wrong patterns, the forget
 * button and the change-user button all log the user out and return to MainActivity2 with an extra
 * flag saying why. The back key must be pressed twice within two seconds to leave.
 */
package com.weldaza.vfunding.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.view.LockPatternView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    /**
     * Used only to count the tries left in the message; the limit check itself compares errorCount
     * with 4.
     */
    private static final int RETRY_TIMES = 5;
    private static final String STATE_ERROR_COUNT = "LockActivity_errorCount";


    /**
     * Read from the launching intent; true when the user is confirming the old pattern before
     * setting a new one.
     */
    private boolean isModify = false;
    private int errorCount = 0;
    private Button btnForget, btnChangeUser;
    private TextView tvSpec;

    private List<LockPatternView.Cell> lockPattern;
    private LockPatternView lockPatternView;

    /**
     * Static, so it can be read from other classes; cleared once the correct pattern has been
     * drawn.
     */
    public static boolean showLock=true; 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        tvSpec = (TextView) findViewById(R.id.tvSpec);
        // a recreated screen (a rotation) keeps the wrong tries made so far
        if (savedInstanceState != null) {
            errorCount = savedInstanceState.getInt(STATE_ERROR_COUNT);
        }

        isModify = this.getIntent().getBooleanExtra("SharePreference_Gesture_Lock_MODIFY", false);
        if(isModify){
        	initActionbarView(false, "修改手势密码"); 
        	tvSpec.setText("请输入原手势密码");
        }
        else{
        	initActionbarView(false, "欢迎使用微积金");
        	tvSpec.setText("请输入您的手势密码");
        }

        // With no stored pattern there is nothing to check, so the screen closes and returns
        // before any view or listener is set up.
        String patternString = sp.getString("SharePreference_Gesture_Lock_Key", null);
        if (patternString == null) {
            finish();
            return;
        }
        lockPattern = LockPatternView.stringToPattern(patternString);

        lockPatternView = (LockPatternView) this.findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);

        btnForget = (Button) this.findViewById(R.id.btnForget);
        btnChangeUser = (Button) this.findViewById(R.id.btnChangeUser);

        btnForget.setOnClickListener(new BtnForgetOnClickListener());
        btnChangeUser.setOnClickListener(new BtnChangeUserOnClickListener());
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_ERROR_COUNT, errorCount);
    }

    /**
     * 切换用户，注销后回到主界面
     */
    private class BtnChangeUserOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	changeUser();
        }
    }

    /**
     * Asks for confirmation first; only the re-login button logs the user out, and cancel just
     * closes the dialog.
     */
    private class BtnForgetOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	builder.setMessage("忘记手势密码，需重新登录");
        	builder.setPositiveButton("重新登录",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					relogin();
				}
        	});
        	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
        	builder.create().show();
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A pattern of fewer than four cells is rejected without counting as a wrong try.
        if (pattern.size() < 4) {
            Toast.makeText(this,
                    R.string.lockpattern_recording_incorrect_too_short,
                    Toast.LENGTH_SHORT).show();
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        } else {
            // List.equals compares the cells pairwise in drawing order, so the same cells drawn in
            // another order do not match.
            if (pattern.equals(lockPattern)) {
            	showLock=false;
                // finish() does not end this method, so in modify mode the setup screen is still
                // started after it.
                finish();
                
                if(isModify){
                	Intent intent=new Intent(context,LockSetupActivity.class);
                	startActivity(intent);
                }
            } else {
                // Example: the first wrong pattern raises errorCount to 1 and reports 4 tries
                // left, and the fourth reports 1. On the fifth errorCount is already 4, so the
                // user is logged out.
                if (errorCount < 4) {
                    errorCount++;
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    Toast.makeText(this, "密码错误，您还有" + (RETRY_TIMES-errorCount) + "次重试机会!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "您的密码输入次数过多，请重新登录!", Toast.LENGTH_SHORT).show();
                    VFundingUtil.logout(sp);
                    
                	finish();
                	Intent intent = new Intent();
        			// CLEAR_TOP removes the activities above MainActivity2 if it is already in the
        			// task, so the user lands on it.
        			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			intent.putExtra("Logout", true);
        			intent.setClass(context, MainActivity2.class);
        			startActivity(intent);
                }
            }
        }
    }

    /**
     * Logs the user out and returns to MainActivity2 with "Logout" set.
     */
    private void relogin() {
    	VFundingUtil.logout(sp);//注销已登录的用户
    	finish();
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Logout", true);
		intent.setClass(context, MainActivity2.class);
		startActivity(intent);
	}

	/**
	 * Same route as relogin, but the extra is "ChangeUser", so the receiver can tell the two cases
	 * apart.
	 */
	private void changeUser(){
		VFundingUtil.logout(sp);//注销已登录的用户
		finish();
    	Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ChangeUser", true);
		intent.setClass(context, MainActivity2.class);
		startActivity(intent);
    }

    /**
     * Static, so the two-second window is shared by every instance of this screen.
     */
    private static Boolean isExit = false;   //退出程序标志

    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(LockActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            // Runs on the Timer's own thread after 2000 ms and resets the flag, so a later single
            // press only warns again.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel(); // its one task is done: the timer's thread ends
                }
            }, 2000);
        } else {
        	// A second press inside the window closes this screen and sends "Exit" to
        	// MainActivity2 instead of just going back.
        	finish();
        	Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Exit", true);
			intent.setClass(context, MainActivity2.class);
			startActivity(intent);
        }
    }
}
