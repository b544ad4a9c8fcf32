/*
 * Same pull-to-refresh and load-more list as XListView, except that an unlimited height measure is
 * turned into a very large at-most limit, so ListView measures every row and the list takes its
 * full height.
 */
package com.weldaza.vfunding.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页标的列表：与 XListView 相同的下拉刷新、加载更多（IXListViewListener 即 XListView.IXListViewListener）。
 * 另外，放在高度不受限的父布局（如 ScrollView）中时展开显示全部行，而不是只显示一行。
 */
public class XListViewHome extends XListView {

    public XListViewHome(Context context) {
        super(context);
    }

    public XListViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Shifted right by 2 so the size stays clear of the two high bits that MeasureSpec
            // uses for the mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
