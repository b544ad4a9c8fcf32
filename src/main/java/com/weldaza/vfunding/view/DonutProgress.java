/*
 * Adds no behaviour: each of its three constructors passes its arguments straight to the matching
 * circleprogress DonutProgress constructor, so it draws and acts exactly like the library view.
 */
package com.weldaza.vfunding.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页列表中的投资进度圆环，沿用 circleprogress 的 DonutProgress（颜色、进度等设置都来自父类）
 */
public class DonutProgress extends com.github.lzyzsd.circleprogress.DonutProgress {

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
