/*
 * Shared base for the app's screens. onCreate sets the theme and portrait lock, creates the AQuery
 * helper, the handler, the shake animation, a private "VFUNDING" preferences file and a
 * non-cancelable progress dialog, and inflates one overflow popup menu per activity. Subclasses
 * call initActionbarView or initActionbarViewForMenuText to install the custom action bar. Only
 * the first of these shows the overflow icon, which opens the popup. The popup rows call
 * ViewHolder methods, which run overridable on…PopupMenuClicked hooks and then dismiss the popup.
 * Lifecycle methods toggle the static LockActivity.showLock flag and report to Umeng analytics and
 * push.
 */
package com.weldaza.vfunding.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.androidquery.AQuery;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.message.MessageListActivity;

public class BaseActivity extends SherlockActivity
{
    protected SharedPreferences sp;
    protected Context context;
    protected AQuery aq;
    protected Animation shake;// 晃动
    protected Handler mHandler;// 更新UI用的Handler
    protected ProgressDialog progressDialog;
    protected ImageView overflowImage;// 更多选项
    private PopupWindow overflowMenu;// 更多选项View
    protected View popMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate so that it is already in effect when the window
        // and any content views are created.
        this.setTheme(R.style.Theme_Vfunding);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Alias of this activity, kept so subclasses and inner classes can pass a Context without
        // BaseActivity.this.
        context = this;
        aq = new AQuery(this);
        mHandler = new Handler();
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);// 加载动画资源文件
        // Every activity opens the same private "VFUNDING" file, so values written by one screen
        // are read by the others.
        sp = this.getSharedPreferences("VFUNDING", Context.MODE_PRIVATE);
        // One dialog per activity. AQuery's progress(...) in subclasses shows it during requests,
        // and because it is not cancelable the back key cannot close it while a load runs.
        progressDialog = new ProgressDialog(this, R.style.LoadingDialog);
        progressDialog.setMessage("正在获取数据...");
        progressDialog.setCancelable(false);
        // 初始化锁屏数据
        if (!(this instanceof LockActivity))
        {
            // Any non-lock screen clears the flag on creation, and onStop sets it again. When one
            // screen starts another, Android normally runs the new one's onCreate before the old
            // one's onStop, so the flag ends up true after such a switch.
            LockActivity.showLock = false;
        }
        // Inflated without a parent because it becomes the popup's content later; the same view is
        // reused every time the popup opens.
        popMenuView = LayoutInflater.from(this).inflate(R.layout.menu_overflow_common, null);

        // Must run before any of the row getters below, which read from this holder.
        popMenuViewHolder = new ViewHolder(popMenuView);

        // The mark-all row is hidden by default; a subclass can get it through
        // getMarkAllMessageMenuLayout and make it visible.
        popMenuViewHolder.mLayoutReadAllMessage.setVisibility(View.GONE);

        // umeng推送、统计
        // 统计应用启动数据
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * These getters expose the popup rows so a subclass can change their visibility or replace
     * their click handling.
     */
    public View getMessageMenuLayout()
    {
        return popMenuViewHolder.mLayoutMessage;
    }
    
    public View getHomeMenuLayout()
    {
        return popMenuViewHolder.mLayoutHome;
    }
    
    public View getMarkAllMessageMenuLayout()
    {
        return popMenuViewHolder.mLayoutReadAllMessage;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // LockActivity itself never touches the flag here, so stopping the lock screen leaves it
        // unchanged.
        if (!(this instanceof LockActivity))
        {
            // 停止程序锁定数据
            LockActivity.showLock = true;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Cleared after super.onBackPressed, so the flag is false even though the screen may
        // already be finishing.
        LockActivity.showLock = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // umeng
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // umeng
        MobclickAgent.onPause(this);// 统计时长
    }

    /**
     * 初始化标题栏
     * 
     * @param needBack
     * @param title
     */
    protected void initActionbarView(boolean needBack, String title)
    {
        // Replaces the standard action bar content with actionbar_common. Each call installs a
        // fresh custom view, and overflowImage then points to that newest view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_common);
        View actionbarView = getSupportActionBar().getCustomView();
        ImageButton btnBack = (ImageButton) actionbarView.findViewById(R.id.btnBack);
        // When needBack is false the back button is removed entirely rather than left without a
        // listener.
        if (needBack)
        {
            btnBack.setOnClickListener(new BtnBackOnClickListener());
        }
        else
        {
            btnBack.setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) actionbarView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        overflowImage = (ImageView) actionbarView.findViewById(R.id.tvOverflowMenu);
        overflowImage.setVisibility(View.VISIBLE);
        // The overflow popup can only be opened from this variant; the text-menu variant hides the
        // icon.
        overflowImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showAddApproveMenu(v);
            }
        });

    }

    /**
     * 初始化标题栏,并显示右方文字菜单
     * 
     * @param needBack
     * @param title
     * @param rightMenuText
     * @param onClickListener
     */
    @SuppressWarnings("deprecation")
    protected void initActionbarViewForMenuText(boolean needBack, String title, String rightMenuText, View.OnClickListener onClickListener)
    {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_common);
        View actionbarView = getSupportActionBar().getCustomView();
        ImageButton btnBack = (ImageButton) actionbarView.findViewById(R.id.btnBack);
        if (needBack)
        {
            btnBack.setOnClickListener(new BtnBackOnClickListener());
        }
        else
        {
            btnBack.setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) actionbarView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        Button buttonMenuRight = (Button) actionbarView.findViewById(R.id.btnMenuRight);
        // With null or empty text the right button is hidden, and the given onClickListener is
        // never attached.
        if (TextUtils.isEmpty(rightMenuText))
        {
            buttonMenuRight.setVisibility(View.GONE);
        }
        else
        {
            buttonMenuRight.setVisibility(View.VISIBLE);
            buttonMenuRight.setText(rightMenuText);
            buttonMenuRight.setOnClickListener(onClickListener);
        }
        overflowImage = (ImageView) actionbarView.findViewById(R.id.tvOverflowMenu);
        // Hiding the icon means the popup menu cannot be opened on screens that use this bar.
        overflowImage.setVisibility(View.GONE);

    }

    /**
     * 更多选项实现
     */
    private void showAddApproveMenu(View v)
    {
        // The popup is created on the first open and then reused, always holding popMenuView.
        if (overflowMenu == null)
        {
            overflowMenu = new PopupWindow(popMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A background drawable is set so that touches outside the popup dismiss it together with
        // setOutsideTouchable; focusable also lets the back key close it.
        overflowMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        overflowMenu.setFocusable(true);
        overflowMenu.setTouchable(true);
        overflowMenu.setOutsideTouchable(true);
        overflowMenu.update();
        // Anchored below the tapped overflow icon.
        overflowMenu.showAsDropDown(v);
    }

    /**
     * 处理返回按钮的点击事件
     */
    class BtnBackOnClickListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            // Behaves like the device back key, which already clears the flag; it is cleared once
            // more after that call returns.
            BaseActivity.this.onBackPressed();
            LockActivity.showLock = false;
        }
    }

    /**
     * 主页菜单的点击事件
     */
    protected void onHomePopupMenuClicked()
    {
        Intent newIntent = new Intent(context, MainActivity2.class);
        newIntent.putExtra("TabPageIndex", MainActivity2.TAB_HOME);
        // If MainActivity2 is already in the task, the screens above it are closed rather than a
        // new copy being stacked on top; TabPageIndex selects the home tab.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
    }

    /**
     * 消息菜单的点击事件
     */
    protected void onMessagePopupMenuClicked()
    {
        Intent intent = new Intent(this, MessageListActivity.class);
        startActivity(intent);
    }

    /**
     * 阅读全部消息菜单的点击事件
     */
    protected void onMarkAllMessagePopupMenuClicked()
    {

    }

    /**
     * Set in onCreate and null before it.
     */
    public ViewHolder popMenuViewHolder;

    /**
     * Inner (non-static) class so its handlers can reach the enclosing activity's hooks and its
     * popup.
     */
    @SuppressWarnings("unused")
    class ViewHolder
    {
        @InjectView(R.id.menu_message)
        LinearLayout mMenuMessage;

        @InjectView(R.id.layout_message)
        RelativeLayout mLayoutMessage;

        @InjectView(R.id.menu_home)
        LinearLayout mMenuHome;

        @InjectView(R.id.layout_home)
        RelativeLayout mLayoutHome;

        @InjectView(R.id.menu_read_all_message)
        LinearLayout mMenuReadAllMessage;

        @InjectView(R.id.layout_read_all_message)
        RelativeLayout mLayoutReadAllMessage;

        ViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }

        /**
         * Each handler runs the activity hook first and then dismisses the popup. It relies on
         * overflowMenu having been created by showAddApproveMenu, which is where popMenuView is
         * shown.
         */
        @OnClick(R.id.layout_home)
        public void onHomeMenuClicked()
        {
            BaseActivity.this.onHomePopupMenuClicked();
            overflowMenu.dismiss();
        }

        @OnClick(R.id.layout_message)
        public void onMessageMenuClicked()
        {
            BaseActivity.this.onMessagePopupMenuClicked();
            overflowMenu.dismiss();
        }

        @OnClick(R.id.layout_read_all_message)
        public void onMarkAllMessageMenuClicked()
        {
            BaseActivity.this.onMarkAllMessagePopupMenuClicked();
            overflowMenu.dismiss();
        }
    }
}
