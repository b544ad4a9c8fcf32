/*
 * Shows the logged-in user's referral figures and QR code, and lets them open their gift list,
 * their friend list or a share dialog with an invite link. onCreateView inflates the layout, binds
 * the annotated fields, and loads the QR image from the server for a logged-in user or from a
 * bundled drawable otherwise. onResume then asks for the fpPage data each time the fragment comes
 * back while logged in. FragmentBase sends that request through postRequest and hands the reply to
 * processResponseResult, which fills the text views and stores inviteCode for later share clicks.
 */
package com.weldaza.vfunding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.friends.FriendListActivity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager;
import com.weldaza.vfunding.activity.giftbox.GiftListViewActivity;
import com.weldaza.vfunding.bean.LoginedUserInfo;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInvite extends FragmentBase {

    @InjectView(R.id.text_fanli_last_month) TextView mTextFanliLastMonth;
    @InjectView(R.id.text_fanli_sum) TextView mTextFanliSum;
    @InjectView(R.id.text_fanli_latest) TextView mTextFanliLatest;
    @InjectView(R.id.layout_fanli_latest) RelativeLayout mLayoutFanliLatest;
    @InjectView(R.id.text_person_count) TextView mTextPersonCount;
    @InjectView(R.id.layout_friends) RelativeLayout mLayoutFriends;
    @InjectView(R.id.image_qr_code) ImageView mImageQrCode;
    @InjectView(R.id.text_invite_third_party) TextView mTextInviteThirdParty;
    /**
     * Null until the first fpPage reply has been processed; onInviteClicked reads it to decide
     * whether a url is built.
     */
    private String inviteCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, null);
        // Must run before any annotated field is used; onDestroyView's reset undoes it.
        ButterKnife.inject(this, view);
        AQuery viewAq = new AQuery(view);
        if (VFundingUtil.isLogined(sp)) {
            LoginedUserInfo user = VFundingUtil.getLoginedUserInfo(sp);
            // The two true flags are AQuery's memory and file cache options, so a returning user
            // gets the cached QR image for the same userId.
            viewAq.id(R.id.image_qr_code).image("https://mobile.lendingapp.example/user/getQRCode?userId=" + user.getUserId(), true, true);
        }
        else {
            viewAq.id(R.id.image_qr_code).image(R.drawable.qrcode);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched again on every resume rather than once at creation, so the totals
        // refresh after coming back from the gift or friend screens; logged-out users send no
        // request.
        if (VFundingUtil.isLogined(sp))
            getData();
    }

    @OnClick(R.id.layout_fanli_latest)
    public void onFanliLatestClicked() {
        Intent intent = new Intent(getActivity(), GiftListViewActivity.class);
        intent.putExtra("type", GiftBoxManager.TYPE.HONGBAO);
        startActivity(intent);
    }

    @OnClick(R.id.layout_friends)
    public void onFriendsClicked() {
        Intent intent = new Intent(getActivity(), FriendListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.text_invite_third_party)
    public void onInviteClicked() {
        // before the invite page has loaded there is no code, and the text goes without a link
        String url = inviteCode == null ? null : "http://m.lendingapp.example/toScan/"+inviteCode;
        ((MainActivity2)getActivity()).share("我在“微积金”投资，你也来看看～", "专业车贷更靠谱，最高13.8%年化收益！微积金，积累您的财富～", null, url);
    }

    private void getData() {
        // The request type fpPage set here is the same string processResponseResult matches on, so
        // the two must change together.
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "fpPage");
        postRequest(json);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views once the hierarchy is torn down; onCreateView binds fresh ones if
        // the view is rebuilt.
        ButterKnife.reset(this);
    }

    @Override
    protected void processResponseResult(String requestType, String jsonStr) {
        // Replies to any other request type are ignored.
        if (requestType.equals("fpPage")) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // optDouble gives NaN for a missing or non-numeric key, so a reply without
                // lastSumFees passes NaN to double2RMBSymbol instead of throwing.
                mTextFanliLastMonth.setText(StringUtil.double2RMBSymbol(jsonObj.optDouble("lastSumFees")));
                mTextFanliSum.setText(StringUtil.double2RMBSymbol(jsonObj.optDouble("sumFees")));
                mTextFanliLatest.setText(StringUtil.double2RMBSymbol(jsonObj.optDouble("giftBoxMoney")));
                // optString gives an empty string for a missing key, so only the suffix shows; an
                // inviteCount of 5 shows as 5人.
                mTextPersonCount.setText(jsonObj.optString("inviteCount") + "人");
                // A missing key also yields an empty string here, so after any parsed fpPage reply
                // inviteCode is no longer null.
                inviteCode = jsonObj.optString("inviteCode");
            } catch (JSONException e) {
                // Only the JSONObject constructor throws here, so a malformed reply leaves every
                // view unchanged.
                e.printStackTrace();
            }
        }
    }
}
