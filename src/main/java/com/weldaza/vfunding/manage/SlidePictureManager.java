/*
 * Builds plain views for a picture carousel and its dot indicator. The only shared state is the
 * dot array and the current page index. setCircleImageLayout resets both, getCircleImageLayout
 * uses the index to pick each new dot's style and stores the dot, and setPageIndex only records
 * the index without restyling dots already made. Returned views are not attached anywhere; callers
 * place them.
 */
package com.weldaza.vfunding.manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.bean.Picture;

/**
 * 首页轮播图：FragmentHome 取到 /scrollpic 的图片列表后，用它为每张图片生成一页（图片按地址异步加载，
 * 点击打开图片的链接），并生成下方的圆点指示器。
 *
 * 每次展示新列表的顺序：setCircleImageLayout(总数)，然后对每张图片调用 getSlideImageLayout、
 * getCircleImageLayout(i)、getLinearLayout(圆点, 宽, 高)；翻页时 setPageIndex。
 */
public class SlidePictureManager {

    /**
     * Used both to create views and to launch the web page activity.
     */
    private final Context context;
    /** 圆点指示器 */
    private ImageView[] circleImageViews = new ImageView[0];
    /** 当前页 */
    private int pageIndex = 0;

    public SlidePictureManager(Context context) {
        this.context = context;
    }

    /**
     * 生成一页：宽度占满、高度为 height 像素的图片，图片地址为 picture.getPic()；
     * 点击时若 picture.getUrl() 不为空，在 WebViewActivity 中打开，标题为 picture.getName()。
     */
    public View getSlideImageLayout(AQuery aq, final Picture picture, int height) {
        LinearLayout imageLinearLayout = new LinearLayout(context);
        imageLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLinearLayout.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));

        // A null picture still yields an empty page, just with no image and no click handling.
        if (picture != null) {
            if (!TextUtils.isEmpty(picture.getPic())) {
                // AQuery loads the image in the background, and the two flags turn on memory and
                // file caching.
                aq.id(imageView).image(picture.getPic(), true, true);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPicture(picture);
                }
            });
        }
        return imageLinearLayout;
    }

    private void openPicture(Picture picture) {
        if (TextUtils.isEmpty(picture.getUrl())) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        // A missing name becomes an empty title rather than a null extra.
        intent.putExtra("INTENT_PARAM_TITLE", picture.getName() == null ? "" : picture.getName());
        intent.putExtra("INTENT_PARAM_URL", picture.getUrl());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 开始一组新图片：准备 size 个圆点，当前页回到第一页
     */
    public void setCircleImageLayout(int size) {
        // A negative size gives an empty array, so no dot is stored.
        circleImageViews = new ImageView[Math.max(0, size)];
        pageIndex = 0;
    }

    /**
     * 第 index 个圆点；第一个为选中样式（dot_selected），其余为 dot_none
     */
    public ImageView getCircleImageLayout(int index) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(index == pageIndex ? R.drawable.dot_selected : R.drawable.dot_none);
        // A dot outside the array is still returned, just not remembered.
        if (index >= 0 && index < circleImageViews.length) {
            circleImageViews[index] = imageView;
        }
        return imageView;
    }

    /**
     * 把 view 包进一个 LinearLayout，view 的大小为 width x height 像素，左右留间距
     */
    public View getLinearLayout(View view, int width, int height) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Padding is in raw pixels, 10 on each side, not dp.
        linearLayout.setPadding(10, 0, 10, 0);
        linearLayout.addView(view, new LinearLayout.LayoutParams(width, height));
        return linearLayout;
    }

    /**
     * 记录当前页
     */
    public void setPageIndex(int index) {
        pageIndex = index;
    }
}
