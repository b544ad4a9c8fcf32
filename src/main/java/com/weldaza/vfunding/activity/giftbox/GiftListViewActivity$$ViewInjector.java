/*
 * Binds each view field of GiftListViewActivity to the view found under its layout id, and clears
 * those fields again. inject looks up every id through the ButterKnife Finder in the given source,
 * then casts the view to the field's type. reset sets the same eighteen fields back to null. The
 * two methods cover the same fields, so a field added to one must be added to the other.
 */
package com.weldaza.vfunding.activity.giftbox;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldaza.vfunding.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class GiftListViewActivity$$ViewInjector {
    /**
     * Each lookup is required: the quoted string names the field in the error raised when the id
     * is absent from source. A cast throws ClassCastException if the layout holds a different view
     * type under that id than the field declares.
     */
    public static void inject(ButterKnife.Finder finder, final GiftListViewActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_head, "field 'mTextHead'");
        target.mTextHead = (TextView) view;
        view = finder.findRequiredView(source, R.id.image_logo, "field 'mImageLogo'");
        target.mImageLogo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.layout_head_image, "field 'mLayoutHeadImage'");
        target.mLayoutHeadImage = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.text_head_main_tip, "field 'mTextHeadMainTip'");
        target.mTextHeadMainTip = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_head_sub_tip, "field 'mTextHeadSubTip'");
        target.mTextHeadSubTip = (TextView) view;
        view = finder.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
        target.mLayoutTop = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.radio_button_unuse, "field 'mRadioButtonUnuse'");
        target.mRadioButtonUnuse = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.radio_button_used, "field 'mRadioButtonUsed'");
        target.mRadioButtonUsed = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.radio_button_expire, "field 'mRadioButtonExpire'");
        target.mRadioButtonExpire = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.segmented2, "field 'mSegmented2'");
        target.mSegmented2 = (SegmentedGroup) view;
        view = finder.findRequiredView(source, R.id.item_tip, "field 'mItemTip'");
        target.mItemTip = (TextView) view;
        view = finder.findRequiredView(source, R.id.layout_segment, "field 'mLayoutSegment'");
        target.mLayoutSegment = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.list_gift, "field 'mListGift'");
        target.mListGift = (ListView) view;
        view = finder.findRequiredView(source, R.id.button_use, "field 'mButtonUse'");
        target.mButtonUse = (Button) view;
        view = finder.findRequiredView(source, R.id.text_no_item_prompt, "field 'mTextNoItemPrompt'");
        target.mTextNoItemPrompt = (TextView) view;
        // Both separator fields are plain View, so the found view is assigned without a cast.
        view = finder.findRequiredView(source, R.id.seperate_line1, "field 'mSeperateLine1'");
        target.mSeperateLine1 = view;
        view = finder.findRequiredView(source, R.id.seperate_line2, "field 'mSeperateLine2'");
        target.mSeperateLine2 = view;
        view = finder.findRequiredView(source, R.id.layout_top_content, "field 'mLayoutTopContent'");
        target.mLayoutTopContent = (LinearLayout) view;
    }

    /**
     * Drops every view reference held by the target. The fields stay null until inject runs again,
     * so any use of them after reset and before a new inject fails with a NullPointerException.
     */
    public static void reset(GiftListViewActivity target) {
        target.mTextHead = null;
        target.mImageLogo = null;
        target.mLayoutHeadImage = null;
        target.mTextHeadMainTip = null;
        target.mTextHeadSubTip = null;
        target.mLayoutTop = null;
        target.mRadioButtonUnuse = null;
        target.mRadioButtonUsed = null;
        target.mRadioButtonExpire = null;
        target.mSegmented2 = null;
        target.mItemTip = null;
        target.mLayoutSegment = null;
        target.mListGift = null;
        target.mButtonUse = null;
        target.mTextNoItemPrompt = null;
        target.mSeperateLine1 = null;
        target.mSeperateLine2 = null;
        target.mLayoutTopContent = null;
    }
}
