package com.weldaza.vfunding.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.ExtraConstants;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.fragment.FragmentAccount;
import com.weldaza.vfunding.fragment.FragmentHome;
import com.weldaza.vfunding.fragment.FragmentInvite;
import com.weldaza.vfunding.fragment.FragmentLogin;

/**
 * The start screen: three tabs (home, account, invite) over one fragment container. The account
 * tab holds FragmentLogin while logged out and FragmentAccount while logged in.
 *
 * Other screens come back here with FLAG_ACTIVITY_CLEAR_TOP and the extras "TabPageIndex" (0 home,
 * 1 account), "Logout", "ChangeUser" and "Exit"; they are read in onCreate and onNewIntent.
 */
public class MainActivity2 extends SherlockFragmentActivity {
    /**
     * These values are also what the "TabPageIndex" extra carries and the suffix of each
     * fragment's tag. selectTab turns anything outside 0..2 into the home tab.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_ACCOUNT = 1;
    public static final int TAB_INVITE = 2;

    /**
     * Bundle key for currentTab, so a recreated screen comes back on the same tab.
     */
    private static final String STATE_TAB = "MainActivity2_tab";
    /**
     * Each tab's fragment tag is this prefix plus the index, e.g. "MainActivity2_tab_1" for
     * account. After recreation the fragment manager brings the fragments back, and showTab finds
     * them again by these tags.
     */
    private static final String TAB_TAG = "MainActivity2_tab_";

    private SharedPreferences sp;
    private RadioGroup tabs;
    /**
     * Also the fallback in handleIntent when the intent has no "TabPageIndex".
     */
    private int currentTab = TAB_HOME;
    /** Whether the invite tab's fragment was made while logged in: it loads the user's figures and
     *  code only when made. */
    private boolean inviteLogined;

    private final RadioGroup.OnCheckedChangeListener tabListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.tab_home) {
                showTab(TAB_HOME);
            } else if (checkedId == R.id.tab_account) {
                showTab(TAB_ACCOUNT);
            } else if (checkedId == R.id.tab_invite) {
                showTab(TAB_INVITE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in BaseActivity: the theme is set before super.onCreate.
        setTheme(R.style.Theme_Vfunding);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sp = getSharedPreferences("VFUNDING", Context.MODE_PRIVATE);

        // A start from inside the app (every caller but the launcher) clears the lock flag, as
        // BaseActivity.onCreate does; the launcher start keeps it, so the lock shows on app start.
        if (!Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            LockActivity.showLock = false;
        }

        setContentView(R.layout.activity_main2);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(tabListener);

        // Restored before handleIntent, whose default tab is currentTab.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(STATE_TAB, TAB_HOME);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Coming back from another screen of the app, like a new start from inside it.
        LockActivity.showLock = false;
        handleIntent(intent);
    }

    /** Applies the caller's extras and shows the chosen tab; "Exit" finishes instead. */
    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra(ExtraConstants.EXIT, false)) {
            finish();
            return;
        }
        // Without the extra, the tab that was shown stays.
        int tab = intent.getIntExtra(ExtraConstants.TAB_PAGE_INDEX, currentTab);
        if (intent.getBooleanExtra(ExtraConstants.LOGOUT, false)
                || intent.getBooleanExtra(ExtraConstants.CHANGER_USER, false)) {
            // The callers have usually logged out already; doing it again is harmless.
            VFundingUtil.logout(sp);
            // The account tab then sees logined false and swaps FragmentAccount for FragmentLogin.
            tab = TAB_ACCOUNT;
        }
        selectTab(tab);
    }

    /** Checks the tab's button and shows its fragment, even when the tab is already checked. */
    private void selectTab(int index) {
        if (index < TAB_HOME || index > TAB_INVITE) {
            index = TAB_HOME;
        }
        int id = index == TAB_ACCOUNT ? R.id.tab_account : index == TAB_INVITE ? R.id.tab_invite : R.id.tab_home;
        // The listener is detached while checking, so showTab does not run twice. The explicit
        // call below also covers a button that was already checked and fires no change.
        tabs.setOnCheckedChangeListener(null);
        ((RadioButton) findViewById(id)).setChecked(true);
        tabs.setOnCheckedChangeListener(tabListener);
        showTab(index);
    }

    /**
     * Shows the tab's fragment and hides the others, which keep their views, so that an answer
     * arriving for a tab that was left still finds them. The account and invite tabs' fragments
     * are swapped when the login state no longer matches them.
     */
    private void showTab(int index) {
        currentTab = index;
        FragmentManager fm = getSupportFragmentManager();
        // A tab shown just before is added by now, so it is found by its tag below.
        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();
        // Every tab fragment other than the chosen one is hidden; ones not made yet are skipped.
        for (int i = TAB_HOME; i <= TAB_INVITE; i++) {
            Fragment other = fm.findFragmentByTag(TAB_TAG + i);
            if (other != null && i != index) {
                ft.hide(other);
            }
        }
        Fragment fragment = fm.findFragmentByTag(TAB_TAG + index);
        boolean logined = VFundingUtil.isLogined(sp);
        // A fragment that no longer matches the login state is removed, and a new one is made
        // below. The account tab matches when FragmentAccount goes with logged in. The invite tab
        // matches when the login state at its creation equals the current one.
        if (fragment != null && (index == TAB_ACCOUNT && (fragment instanceof FragmentAccount) != logined
                || index == TAB_INVITE && inviteLogined != logined)) {
            ft.remove(fragment);
            fragment = null;
        }
        int title;
        if (index == TAB_ACCOUNT) {
            title = R.string.tab_account;
            if (fragment == null) {
                fragment = logined ? new FragmentAccount() : new FragmentLogin();
            }
        } else if (index == TAB_INVITE) {
            title = R.string.tab_invite;
            if (fragment == null) {
                fragment = new FragmentInvite();
                // Recorded only when the fragment is made, because that is when it loads its data.
                inviteLogined = logined;
            }
        } else {
            title = R.string.tab_home;
            if (fragment == null) {
                fragment = new FragmentHome();
            }
        }
        // A fragment kept from earlier is only shown again; a new one is added under this tab's
        // tag.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_container, fragment, TAB_TAG + index);
        }
        getSupportActionBar().setTitle(title);
        // Allowing state loss: onLoginOk can arrive from a login answer after the screen stopped.
        ft.commitAllowingStateLoss();
    }

    /** Called by FragmentAccount: go to the home tab to invest. */
    public void onInvest() {
        selectTab(TAB_HOME);
    }

    /** Called by FragmentLogin once logged in: the account tab now shows FragmentAccount. */
    public void onLoginOk() {
        selectTab(TAB_ACCOUNT);
    }

    /** A plain share chooser; image (a local path or URL, may be null) is not attached. */
    public void share(String title, String text, String image, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The url, when given, is appended after one space. With a null url the text is sent
        // alone.
        intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
        startActivity(Intent.createChooser(intent, title));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate.
        outState.putInt(STATE_TAB, currentTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Back in front after the app left the foreground (BaseActivity.onStop or our onStop set
        // the flag): ask for the gesture if one is set.
        if (LockActivity.showLock && VFundingUtil.isGestureLockSet(sp)) {
            startActivity(new Intent(this, LockActivity.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // As BaseActivity.onStop: leaving the foreground asks for the lock on return.
        LockActivity.showLock = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // As BaseActivity.onBackPressed: going back is not leaving the app.
        LockActivity.showLock = false;
    }
}
