/*
 * Shows a Toast with the given text and duration right away, and does nothing when the context is
 * null.
 */
package com.weldaza.vfunding.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class VFundingToast {

    /**
     * 显示一条提示；duration 为 Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
