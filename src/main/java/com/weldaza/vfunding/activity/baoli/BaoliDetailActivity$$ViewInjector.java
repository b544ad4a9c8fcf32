/*
 * Binds BaoliDetailActivity's view fields to the views of its inflated layout and hooks four of
 * those views to the activity's single onClick handler. inject is reached through
 * ButterKnife.inject(this) in the activity's onCreate, so the content view must already be set.
 * For each id it looks the view up in source, casts it to the field's type and stores it on
 * target. reset undoes the binding by nulling all 28 fields that inject set, and neither static
 * method keeps any state of its own.
 */
package com.weldaza.vfunding.activity.baoli;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weldaza.vfunding.R;

public class BaoliDetailActivity$$ViewInjector {
    /**
     * source is what the finder searches, here the activity itself; target is final because the
     * anonymous click listeners below capture it. Every lookup is required: findRequiredView
     * throws an exception naming the quoted field when the id is absent, so a layout missing any
     * of these ids stops the activity at startup instead of leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final BaoliDetailActivity target, Object source) {
        View view;
        // The cast after each lookup throws ClassCastException if the layout declares a widget
        // class for the id that is not the field's type, so changing a widget type in the layout
        // XML needs the matching field type changed too.
        view = finder.findRequiredView(source, R.id.text_annual_rate, "field 'mTextAnnualRate'");
        target.mTextAnnualRate = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_time_limit, "field 'mTextTimeLimit'");
        target.mTextTimeLimit = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_repayment_method, "field 'mTextRepaymentMethod'");
        target.mTextRepaymentMethod = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_tender_money, "field 'mTextTenderMoney'");
        target.mTextTenderMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.text_total_money_label, "field 'mTextTotalMoneyLabel'");
        target.mTextTotalMoneyLabel = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_total_money, "field 'mTextTotalMoney'");
        target.mTextTotalMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_left_money_label, "field 'mTextLeftMoneyLabel'");
        target.mTextLeftMoneyLabel = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_left_money, "field 'mTextLeftMoney'");
        target.mTextLeftMoney = (TextView) view;
        // The description names both a field and a method because this view is stored and also
        // wired to onClick; the same pairing repeats for text_look_agreement, btn_invest and
        // btn_calculator.
        view = finder.findRequiredView(source, R.id.text_tender_count, "field 'mTextTenderCount' and method 'onClick'");
        target.mTextTenderCount = (TextView) view;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread has handled the first one, so a quick double tap does not run onClick twice.
        // doClick forwards the clicked view so that onClick can switch on its id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.text_start_date, "field 'mTextStartDate'");
        target.mTextStartDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_end_invest_time, "field 'mTextEndInvestTime'");
        target.mTextEndInvestTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_organize, "field 'mTextOrganize'");
        target.mTextOrganize = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_look_agreement, "field 'mTextLookAgreement' and method 'onClick'");
        target.mTextLookAgreement = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.text_project_source, "field 'mTextProjectSource'");
        target.mTextProjectSource = (TextView) view;
        view = finder.findRequiredView(source, R.id.image_theory, "field 'mImageTheory'");
        target.mImageTheory = (ImageView) view;
        view = finder.findRequiredView(source, R.id.text_store_introduction, "field 'mTextStoreIntroduction'");
        target.mTextStoreIntroduction = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_guard_des, "field 'mTextGuardDes'");
        target.mTextGuardDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_invest, "field 'mBtnInvest' and method 'onClick'");
        target.mBtnInvest = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_calculator, "field 'mBtnCalculator' and method 'onClick'");
        // mBtnCalculator is typed and cast as ImageView, not Button, so btn_calculator in the
        // layout must be an ImageView or a subclass of it.
        target.mBtnCalculator = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // mListPic is the container that later receives one square picture view per entry of the
        // borrow's picture list.
        view = finder.findRequiredView(source, R.id.list_pic, "field 'mListPic'");
        target.mListPic = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.layout_pic, "field 'mLayoutPic'");
        target.mLayoutPic = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.image_category, "field 'mImageCategory'");
        target.mImageCategory = (ImageView) view;
        view = finder.findRequiredView(source, R.id.image_category1, "field 'mImageCategory1'");
        target.mImageCategory1 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.image_category2, "field 'mImageCategory2'");
        target.mImageCategory2 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.image_category3, "field 'mImageCategory3'");
        target.mImageCategory3 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.layout_buttons, "field 'mLayoutButtons'");
        target.mLayoutButtons = (RelativeLayout) view;
    }

    /**
     * Nulls every bound field, dropping the activity's references to its views; after this any
     * field access sees null, including onClick when it is reached through the listeners above,
     * which stay attached to their views.
     */
    public static void reset(BaoliDetailActivity target) {
        target.mTextAnnualRate = null;
        target.mTextTimeLimit = null;
        target.mTextRepaymentMethod = null;
        target.mTextTenderMoney = null;
        target.mProgress = null;
        target.mTextTotalMoneyLabel = null;
        target.mTextTotalMoney = null;
        target.mTextLeftMoneyLabel = null;
        target.mTextLeftMoney = null;
        target.mTextTenderCount = null;
        target.mTextStartDate = null;
        target.mTextEndInvestTime = null;
        target.mTextOrganize = null;
        target.mTextLookAgreement = null;
        target.mTextProjectSource = null;
        target.mImageTheory = null;
        target.mTextStoreIntroduction = null;
        target.mTextGuardDes = null;
        target.mBtnInvest = null;
        target.mBtnCalculator = null;
        target.mListPic = null;
        target.mLayoutPic = null;
        target.mImageCategory = null;
        target.mImageCategory1 = null;
        target.mImageCategory2 = null;
        target.mImageCategory3 = null;
        target.mScrollView = null;
        target.mLayoutButtons = null;
    }
}
