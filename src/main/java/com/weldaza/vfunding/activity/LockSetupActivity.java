package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.view.LockPatternView;

import java.util.List;

/**
 * Sets the gesture lock: the pattern is drawn twice and, when both match, saved under
 * "SharePreference_Gesture_Lock_Key" as LockPatternView.patternToString, the form LockActivity
 * reads back with stringToPattern.
 *
 * Extra "isback" (default true): false when reached right after registering (Register2Activity),
 * which has no screen to go back to; then there is no back button and the main screen opens once
 * the gesture is set. Otherwise (LockActivity in modify mode) the screen just closes.
 */
public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    /**
     * Drawings shorter than this are refused at both steps, so a too-short drawing never becomes
     * the first pattern and is never saved.
     */
    private static final int MIN_CELLS = 4;

    private TextView textTip;
    private LockPatternView lockPatternView;
    private boolean isBack;
    /** The first drawing, waiting for its confirmation; null while on the first step. */
    private String firstPattern;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);
        isBack = getIntent().getBooleanExtra("isback", true);
        initActionbarView(isBack, getString(R.string.title_activity_lock_setup));

        textTip = (TextView) findViewById(R.id.text_lock_tip);
        textTip.setText(R.string.lock_setup_draw);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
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
        // A short drawing keeps the current step: firstPattern is left as it is, so on the confirm
        // step the first drawing still waits for its match.
        if (pattern.size() < MIN_CELLS) {
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_SHORT).show();
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            return;
        }
        String patternString = LockPatternView.patternToString(pattern);
        if (firstPattern == null) {
            firstPattern = patternString;
            // Cleared so the confirmation starts on an empty grid.
            lockPatternView.clearPattern();
            textTip.setText(R.string.lock_setup_confirm);
        } else if (firstPattern.equals(patternString)) {
            // commit writes before it returns, so the gesture is stored before this screen or the
            // main screen goes on. The stored form is the same string compared here.
            sp.edit().putString("SharePreference_Gesture_Lock_Key", patternString).commit();
            Toast.makeText(this, R.string.lock_setup_done, Toast.LENGTH_SHORT).show();
            if (!isBack) {
                Intent intent = new Intent(context, MainActivity2.class);
                intent.putExtra("TabPageIndex", MainActivity2.TAB_HOME);
                // CLEAR_TOP removes any screens above a MainActivity2 already in the task, so back
                // does not return to the registration screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        } else {
            // Not the same: start again from the first drawing.
            firstPattern = null;
            // The wrong drawing stays marked until the next one starts; the next drawing is taken
            // as a new first pattern.
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            textTip.setText(R.string.lock_setup_mismatch);
        }
    }
}
