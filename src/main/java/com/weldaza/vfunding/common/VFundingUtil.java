/*
 * Static helpers for an Android client of a lending service. They keep the login session in
 * SharedPreferences and build the JSON bodies for API requests from the same stored keys: logout
 * clears those keys, and isLogined checks them. The other helpers cover unit conversion, masking
 * of personal numbers, bank card and ID checks, dialogs, and keyboard control. No method here
 * holds state, so they can be called in any order. They read and write whatever preferences
 * instance the caller passes in.
 */
package com.weldaza.vfunding.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.bean.LoginedUserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class VFundingUtil {
    public static boolean isLogined(SharedPreferences sp) {
        // A session counts as logged in only when both the user ID and the token are stored; a
        // username or password alone is not enough.
        return sp.contains("SharePreference_Logged_In_UserID") && sp.contains("SharePreference_Logged_In_Token");
    }

    public static boolean isGestureLockSet(SharedPreferences sp) {
        return sp.contains("SharePreference_Gesture_Lock_Key");
    }

    /**
     * Removes all eight session and identity keys in one edit. The latest-username key stays;
     * clearLatestUserName removes it separately.
     */
    public static void logout(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SharePreference_Logged_In_UserID");
        editor.remove("SharePreference_Logged_In_Username");
        editor.remove("SharePreference_Logged_In_Password");
        editor.remove("SharePreference_Logged_In_Token");
        editor.remove("SharePreference_Gesture_Lock_Key");
        editor.remove("SharePreference_Auth_Done");
        editor.remove("SharePreference_Auth_Real_Name");
        editor.remove("SharePreference_Auth_Person_Id");
        // commit writes synchronously, so once logout returns, isLogined already reports false.
        editor.commit();
    }

    public static LoginedUserInfo getLoginedUserInfo(SharedPreferences sp) {
        // Stays null when no session exists, so callers must check for null before use.
        LoginedUserInfo userInfo = null;
        if (isLogined(sp)) {
            userInfo = new LoginedUserInfo();
            userInfo.setUserId(sp.getInt("SharePreference_Logged_In_UserID", -1));
            userInfo.setUserName(sp.getString("SharePreference_Logged_In_Username", ""));
            userInfo.setPassword(sp.getString("SharePreference_Logged_In_Password", ""));
        }
        return userInfo;
    }

    public static void clearLatestUserName(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SharePreference_Latest_Username");
        editor.commit();
    }

    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays null if the package manager cannot find this app's own package name.
        String versionName = null;
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static void closeSoftKeyboard(Context context) {
        // The context must really be an Activity or this cast throws. peekDecorView returns null
        // before the window's decor is created, and then the call does nothing.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the banner height, given in dp, divided by the screen width in pixels. For example,
     * 180dp at density 2 is 360px, which on a 720px-wide screen gives 0.5.
     */
    public static float getAdvertisementPictureRatio(Context context, int dpValue) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = VFundingUtil.dip2px(context, dpValue);
        return ((float) height) / ((float) width);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5, truncated to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, so the result changes with that
        // setting. No rounding is done here, unlike dip2px.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public static JSONObject getUserInputJO(SharedPreferences sp) {
        // Without a session this sends userId -1 and an empty password rather than failing.
        int userID = sp.getInt("SharePreference_Logged_In_UserID", -1);
        String passwordMD5 = sp.getString("SharePreference_Logged_In_Password", "");
        JSONObject input = new JSONObject();

        try {
            input.put("userId", userID);
            input.put("password", passwordMD5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return input;
    }

    public static JSONObject getUserListViewInputJO(SharedPreferences sp, int page, int rows) {
        int userID = sp.getInt("SharePreference_Logged_In_UserID", -1);
        String passwordMD5 = sp.getString("SharePreference_Logged_In_Password", "");
        JSONObject input = new JSONObject();

        try {
            input.put("userId", userID);
            input.put("password", passwordMD5);
            input.put("page", page);
            input.put("rows", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return input;
    }

    public static JSONObject getRequestBaseParams(SharedPreferences sp, String methodName) {
        JSONObject json = new JSONObject();
        try {
            json.put("methodName", methodName);
            json.put("version", VFundingConstants.API_VERSION);
            // Each call puts a fresh random UUID here, so no two requests share an orderNo.
            json.put("orderNo", UUID.randomUUID());
            json.put("osType", VFundingConstants.OS_TYPE);

            String token = sp.getString("SharePreference_Logged_In_Token", null);
            // The token is added only when it is non-empty, so requests made before login carry no
            // token key at all.
            if (!TextUtils.isEmpty(token)) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static SpannableString addRMBUnit(Context context, Double money) {
        return new SpannableString(StringUtil.double2RMB(money));
    }

    public static String getPayTypeName(int payType) {
        // Type 1 and any unlisted value fall through to the generic label.
        if (0 == payType) {
            return "等额本息";
        } else if (2 == payType) {
            return "到期本息";
        } else if (3 == payType) {
            return "按月还息";
        } else {
            return "其他";
        }
    }

    public static String getInvestResult(int status) {
        // Each outcome accepts both a one-digit and a two-digit code, such as 1 or 10. Any other
        // status gives an empty string.
        if (1 == status || 10 == status) {
            return "投资成功";
        } else if (2 == status || 20 == status) {
            return "投资失败";
        } else if (5 == status || 50 == status) {
            return "投资待审";
        }
        return "";
    }

    public static void saveLastUpdateTime(SharedPreferences sp) {
    }

    public static String getLastUpdateTime(SharedPreferences sp) {
        return null;
    }

    public static boolean isMobileNO(String mobiles) {
        return StringUtil.checkMobilePhone(mobiles);
    }

    /**
     * Computes the Luhn check digit for a card number that lacks its last digit. Input that is
     * null, empty or not all digits returns 'N'.
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        char cardChars[] = null;
        if (nonCheckCodeCardId == null || (cardChars = nonCheckCodeCardId.trim().toCharArray()).length == 0 || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        int luhmSum = 0;
        // Walks from the rightmost digit. The digit at j = 0 sits next to the missing check digit,
        // so it and every second one after it is doubled. The digits of each product are then
        // summed (for example, 16 becomes 7).
        for (int i = cardChars.length - 1, j = 0; i >= 0; i--, j++) {
            int k = cardChars[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }

            luhmSum += k;
        }
        // Trace for "7992739871": the doubled positions add up to 28 and the others to 39, for a
        // total of 67. That gives 10 - 7 = 3, so '3' is returned.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    public static boolean isBankCardValid(String cardId) {
        boolean valid = false;
        // cardId must not be null. A one-character id leaves an empty prefix, which gets 'N' and
        // so is invalid.
        if (cardId.length() != 0) {
            char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
            if (bit != 'N') {
                valid = (cardId.charAt(cardId.length() - 1) == bit);
            }
        }
        return valid;
    }

    public static boolean isPersonIdValid(String text) {
        String regex18LowerX = "[0-9]{17}x";
        String regex18UpperX = "[0-9]{17}X";
        String regex15 = "[0-9]{15}";
        String regex18 = "[0-9]{18}";
        // Accepts 15 digits, 18 digits, or 17 digits followed by x or X. The content is not
        // checked any further.
        return text.matches(regex18LowerX) || text.matches(regex18UpperX) || text.matches(regex15) || text.matches(regex18);
    }

    public static String getPartHiddenPersonId(String personId) {
        StringBuffer result = new StringBuffer(personId);
        if (result.length() > 8) {
            // Keeps the first 4 and last 4 characters and puts exactly 8 stars between them. For
            // example, 18 characters become "1234********5678". Strings of 8 characters or fewer
            // are returned unchanged.
            result = result.replace(4, result.length() - 4, "********");
        }
        return result.toString();
    }

    public static String getPartHiddenBankCard(String bankCard) {
        StringBuffer result = new StringBuffer(bankCard);
        if (result.length() > 8) {
            // Keeps only the last 4 digits behind a fixed 7 stars, whatever the card length.
            result = result.replace(0, result.length() - 4, "*******");
        }
        return result.toString();
    }

    public static String getNewPartHiddenBankCard(String bankCard) {
        StringBuffer result = new StringBuffer(bankCard);
        if (result.length() > 8) {
            // Same cut as getPartHiddenBankCard, but the prefix is three groups of four stars with
            // spaces between them.
            result = result.replace(0, result.length() - 4, "**** **** ****");
        }
        return result.toString();
    }

    public static String getPartHiddenMobileNO(String mobileNO) {
        StringBuffer result = new StringBuffer(mobileNO);
        if (result.length() > 8) {
            // Keeps the first 3 and last 3 characters. An 11-digit number keeps its length: 3 + 5
            // stars + 3.
            result = result.replace(3, result.length() - 3, "*****");
        }
        return result.toString();
    }

    public static String getPartHiddenEmail(String email) {
        int index = email.indexOf('@');
        if (index > -1 && index >= 4) {
            StringBuffer result = new StringBuffer(email);
            email = result.replace(2, index - 2, "******").toString();
        }
        return email;
    }

    public static HashMap<String, String> toMap(JSONObject object) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys whose value is JSONObject.NULL are left out of the map. Nested objects and
            // arrays are stored as their string form.
            if (object.get(key) != JSONObject.NULL) {
                map.put(key, String.valueOf(object.get(key)));
            }
        }

        return map;
    }

    public static void showDialog(Activity context, String strTitle, String strText) {
        // Any exception while building or showing the dialog is caught and ignored, so the caller
        // never sees one.
        try {
            AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
            tDialog.setTitle(strTitle);
            tDialog.setMessage(strText);
            tDialog.setPositiveButton("确定", null);
            tDialog.show();
        } catch (Exception e) {
        }

    }

    public static void showInputDialog(Activity activity,
                                       String title,
                                       final OnOKClickListener okClickListener) {
        FrameLayout layout = new FrameLayout(activity);
        final EditText input = new EditText(activity);
        // Masks the typed text as a password. The surrounding padding is set in raw pixels, not
        // dp.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setBackgroundResource(R.drawable.bound_rectangle);
        layout.addView(input, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(10, 10, 10, 10);

        new AlertDialog.Builder(activity)
                .setView(layout)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener gets the EditText itself so it can read the entered text.
                        // With no listener, OK just dismisses the dialog.
                        if (okClickListener != null) {
                            okClickListener.onClick(dialog, input);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Callback for the OK button of showInputDialog.
     */
    public interface OnOKClickListener {
        void onClick(DialogInterface dialogInterface, EditText editText);
    }

    public static Boolean isActivityRunning(Context context, Class activityClass) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, only this app's own tasks are listed. The match is on the task's
            // root activity, compared case-insensitively by class name.
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                // origActivity is set only for a task started through an alias; else the base
                // intent names the task's activity
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                ComponentName base = info.origActivity != null ? info.origActivity : info.baseIntent.getComponent();
                if (base != null && activityClass.getCanonicalName().equalsIgnoreCase(base.getClassName())) {
                    return true;
                }
            }
        } else {
            // Before Lollipop, up to 100 running tasks are checked, and again only each task's
            // base activity is compared.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }
}
