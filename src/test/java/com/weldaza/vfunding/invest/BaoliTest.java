package com.weldaza.vfunding.invest;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.baoli.BaoliDetailActivity;
import com.weldaza.vfunding.activity.baoli.BaoliInvestRecordActivity;
import com.weldaza.vfunding.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaoliTest extends AppTest {
    /** The home tab's factoring tender 保理宝 B0103 in its detail screen. */
    private BaoliDetailActivity factoring(MainActivity2 main, int i) {
        XListView list = (XListView) main.findViewById(R.id.tenderListView);
        until("tender list", () -> HomeTest.rows(list) >= 5);
        HomeTest.row(list, i).performClick();
        BaoliDetailActivity d = next(main, BaoliDetailActivity.class);
        until("detail", () -> !text(d, R.id.text_left_money).isEmpty());
        return d;
    }

    /** A factoring tender's detail, its invest records and its agreement. */
    @Test
    public void showsAFactoringTenderItsRecordsAndAgreement() {
        BaoliDetailActivity d = factoring(start(MainActivity2.class), 2);
        assertEquals("11.00", text(d, R.id.text_annual_rate));
        assertEquals("375,000.00元", text(d, R.id.text_left_money));
        assertEquals(25, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
        assertEquals("2人", text(d, R.id.text_tender_count));

        click(d, R.id.text_tender_count);
        BaoliInvestRecordActivity r = next(d, BaoliInvestRecordActivity.class);
        ListView list = (ListView) r.findViewById(R.id.list_record);
        until("records", () -> list.getAdapter().getCount() == 3);
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("孙***", ((TextView) newest.findViewById(R.id.text_user)).getText().toString());
        assertEquals("部分投资", ((TextView) newest.findViewById(R.id.text_status)).getText().toString());

        click(d, R.id.text_look_agreement);
        Intent agreement = shadowOf(d).peekNextStartedActivity();
        assertTrue(agreement.getStringExtra("INTENT_PARAM_URL").endsWith("/utilPage/borrowAgreement.html?borrowId=103"));
        next(d, WebViewActivity.class);
    }

    /** The calculator: the expected profit of an amount over the tender's term; no amount is
     *  refused with the backend's message. */
    @Test
    public void calculatesTheExpectedProfit() {
        BaoliDetailActivity d = factoring(start(MainActivity2.class), 2);
        click(d, R.id.btn_calculator);
        Dialog c = ShadowDialog.getLatestDialog();
        assertEquals("6个月", ((TextView) c.findViewById(R.id.text_period)).getText().toString());
        c.findViewById(R.id.btn_calculator).performClick();
        until("refused", () -> "请输入投资金额".equals(toast()));
        ((EditText) c.findViewById(R.id.edit_money)).setText("10000");
        c.findViewById(R.id.btn_calculator).performClick();
        until("profit", () -> ((TextView) c.findViewById(R.id.text_result)).getText().toString().equals("预期净收益550.00元"));
    }
}
