/*
 * Shows one kind of gift, picked by the launching intent's "type" extra, as a header summary above
 * a list, and opens a detail screen for a tapped row. onCreate styles the header for the type and
 * wires the listeners. onResume requests the summary (getGiftInfo) and the list (getGiftList).
 * Tapping a row requests that item's detail (getGiftDetail). Every request goes through
 * postRequest with a method name, and processResponseResult handles the reply under that same
 * name: it stores the parsed data in fields and refreshes the views. GiftListAdapter reads only
 * the list field that matches type. selectedTab, set by the segment radio buttons, picks the
 * hongbao status that is requested and the total that is shown.
 */
package com.weldaza.vfunding.activity.giftbox;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftListViewActivity extends AqueryBaseActivity{

    /**
     * The annotated view fields are filled by ButterKnife.inject in onCreate, and they are null
     * before that call.
     */
    @InjectView(R.id.text_head)
    TextView mTextHead;
    @InjectView(R.id.image_logo)
    ImageView mImageLogo;
    @InjectView(R.id.layout_head_image)
    RelativeLayout mLayoutHeadImage;
    @InjectView(R.id.text_head_main_tip)
    TextView mTextHeadMainTip;
    @InjectView(R.id.text_head_sub_tip)
    TextView mTextHeadSubTip;
    @InjectView(R.id.layout_top)
    LinearLayout mLayoutTop;
    @InjectView(R.id.radio_button_unuse)
    RadioButton mRadioButtonUnuse;
    @InjectView(R.id.radio_button_used)
    RadioButton mRadioButtonUsed;
    @InjectView(R.id.radio_button_expire)
    RadioButton mRadioButtonExpire;
    @InjectView(R.id.segmented2)
    SegmentedGroup mSegmented2;
    @InjectView(R.id.item_tip)
    TextView mItemTip;
    @InjectView(R.id.layout_segment)
    LinearLayout mLayoutSegment;
    @InjectView(R.id.list_gift)
    ListView mListGift;
    @InjectView(R.id.button_use)
    Button mButtonUse;
    @InjectView(R.id.text_no_item_prompt)
    TextView mTextNoItemPrompt;
    @InjectView(R.id.seperate_line1)
    View mSeperateLine1;
    @InjectView(R.id.seperate_line2)
    View mSeperateLine2;
    @InjectView(R.id.layout_top_content)
    LinearLayout mLayoutTopContent;
    private GiftListAdapter giftListAdapter;
    /**
     * The current hongbao tab: 0 for the first (unuse) button, 1 for used and 2 for expired. It is
     * sent as "status" in the hongbao list request and it chooses the tip and empty-list texts. It
     * starts at 0.
     */
    private int selectedTab = 0;

    /**
     * Read once in onCreate; every switch and branch in the class depends on it. A missing extra
     * leaves it null, and the switch in onCreate then throws a NullPointerException.
     */
    public GiftBoxManager.TYPE type;
    /**
     * Null until a hongbaoPage reply is parsed, so both the tab listener and the reply handler
     * check it before reading the sums.
     */
    private GiftBoxManager.HongBaoPageEntity hongBaoPageEntity;
    /**
     * Each list is replaced as a whole when its list reply arrives. Only the list for the current
     * type is ever requested, so the other three stay null, and the adapter never reads them.
     */
    private List<GiftBoxManager.HongbaoListItemEntity> hongbaoItemList;
    private List<GiftBoxManager.JiaxiListItemEntity> jiaxinItemList;
    private List<GiftBoxManager.DikouListItemEntity> dikouItemList;
    private List<GiftBoxManager.OtherGiftListItemEntity> otherGiftItemList;

    /**
     * Acts only when a button becomes checked. Switching tabs also unchecks the old button, and
     * that event (isChecked false) is ignored, so each tab change causes one refresh and not two.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                if(buttonView == mRadioButtonUnuse){
                    selectedTab = 0;
                    mButtonUse.setVisibility(View.VISIBLE);
                    // Use stays disabled unless the usable sum is at least 0.001. This covers a
                    // zero sum, a tiny float remainder, and a summary that has not arrived yet.
                    if(hongBaoPageEntity != null && hongBaoPageEntity.getSumUseMoney() >= 0.001f){
                        mButtonUse.setEnabled(true);
                    }else{
                        mButtonUse.setEnabled(false);
                    }
                }else if(buttonView == mRadioButtonUsed){
                    selectedTab = 1;
                    mButtonUse.setVisibility(View.GONE);
                }else{
                    selectedTab = 2;
                    mButtonUse.setVisibility(View.GONE);
                }
                // The tip is redrawn from the cached summary so it changes at once with the tab.
                // With no summary yet, the hongbaoPage reply sets the tip later.
                if(hongBaoPageEntity != null){
                    if(selectedTab == 0){
                        mItemTip.setText(String.format("即将生效红包：%.2f元",hongBaoPageEntity.getSumNoUseMoney()));
                    }else if(selectedTab == 1){
                        mItemTip.setText(String.format("已使用红包：%.2f元",hongBaoPageEntity.getSumUsed()));
                    }else{
                        mItemTip.setText(String.format("已过期红包：%.2f元",hongBaoPageEntity.getSumExpire()));
                    }
                }
                // Requests the list again with the new selectedTab as its status. The old rows
                // stay on screen until the reply replaces hongbaoItemList.
                getGiftList();
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type has to be read before the switch below. setContentView and ButterKnife.inject must
        // run before any m field is touched.
        type = (GiftBoxManager.TYPE)getIntent().getSerializableExtra("type");
        setContentView(R.layout.activity_gift_list_view);
        ButterKnife.inject(this);
        // Holds the hongbao title as a fallback; every case of the switch sets its own title.
        String title = "红包";
        switch (type){
            case HONGBAO:
                title = "红包";
                mTextHead.setBackgroundResource(R.drawable.icon_gift_hongbao_head_bg);
                mImageLogo.setImageResource(R.drawable.icon_gift_hongbao_head_logo);
                mTextHeadMainTip.setText("使用后即充值到账户余额");
                mTextHeadSubTip.setVisibility(View.GONE);
                // Posts useHongbaoAny; its reply refreshes the summary and the list, then shows a
                // confirmation dialog.
                mButtonUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject json = VFundingUtil.getRequestBaseParams(sp,"useHongbaoAny");
                        postRequest(json);
                    }
                });
                break;
            case JIAXI:
                title = "加息卡";
                mTextHead.setBackgroundResource(R.drawable.icon_gift_ti_head_bg);
                mImageLogo.setImageResource(R.drawable.icon_gift_xi_head_logo);
                // For JIAXI the Use button is turned into an invest shortcut, the segment is
                // hidden and the sub tip stays visible. The main tip is filled later by the
                // jiaxiPage reply.
                mButtonUse.setText("我要投资");
                mButtonUse.setBackgroundResource(R.drawable.btn_light_blue_bg_selector);
                mLayoutSegment.setVisibility(View.GONE);
                mButtonUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity2 instead of
                        // stacking a new one; "TabPageIndex" TAB_HOME selects the home tab.
                        Intent intent = new Intent(context, MainActivity2.class);
                        intent.putExtra("TabPageIndex", MainActivity2.TAB_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                break;
            case DIKOU:
                title = "抵扣券";
                mTextHead.setBackgroundResource(R.drawable.icon_gift_ti_head_bg);
                mImageLogo.setImageResource(R.drawable.icon_gift_ti_head_logo);
                mTextHeadMainTip.setText("可用于提现时抵扣取现手续费");
                mTextHeadSubTip.setVisibility(View.GONE);
                // DIKOU has neither an action button nor status tabs.
                mButtonUse.setVisibility(View.GONE);
                mLayoutSegment.setVisibility(View.GONE);
                break;
            case OTHER:
                title = "其他礼品";
                // OTHER has no header image, so the top content block's top and bottom margins are
                // zeroed. The header image, separators, button and tabs are hidden, and the top
                // background is made transparent.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLayoutTopContent.getLayoutParams();
                params.bottomMargin = 0;
                params.topMargin = 0;
                mLayoutTopContent.setLayoutParams(params);
                mLayoutHeadImage.setVisibility(View.GONE);
                mTextHeadMainTip.setText("以下为您获得的礼品，使用方式请查看详情说明。");
                mTextHeadSubTip.setVisibility(View.GONE);
                mLayoutTop.setBackgroundColor(Color.TRANSPARENT);
                mButtonUse.setVisibility(View.GONE);
                mLayoutSegment.setVisibility(View.GONE);
                mSeperateLine1.setVisibility(View.GONE);
                mSeperateLine2.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch so the title passed in is the one chosen for the type.
        initActionbarView(true,title);

        // One listener serves all three buttons and tells them apart by identity.
        mRadioButtonUnuse.setOnCheckedChangeListener(onCheckedChangeListener);
        mRadioButtonUsed.setOnCheckedChangeListener(onCheckedChangeListener);
        mRadioButtonExpire.setOnCheckedChangeListener(onCheckedChangeListener);

        giftListAdapter = new GiftListAdapter();
        mListGift.setAdapter(giftListAdapter);
        // Maps the tapped row object to its id according to type. The cast matches the list the
        // adapter serves for that type.
        mListGift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if(obj != null){
                    String giftId;
                    switch (type){
                        case HONGBAO:
                            GiftBoxManager.HongbaoListItemEntity hongbaoListItemEntity = (GiftBoxManager.HongbaoListItemEntity)obj;
                            giftId = hongbaoListItemEntity.getId();
                            break;
                        case JIAXI:
                            GiftBoxManager.JiaxiListItemEntity jiaxiListItemEntity = (GiftBoxManager.JiaxiListItemEntity)obj;
                            giftId = jiaxiListItemEntity.getId();
                            break;
                        case DIKOU:
                            GiftBoxManager.DikouListItemEntity dikouListItemEntity = (GiftBoxManager.DikouListItemEntity)obj;
                            giftId = dikouListItemEntity.getId();
                            break;
                        default:
                            GiftBoxManager.OtherGiftListItemEntity otherGiftListItemEntity = (GiftBoxManager.OtherGiftListItemEntity)obj;
                            giftId = otherGiftListItemEntity.getId();
                            break;
                    }
                    // The detail screen is not opened here. It opens only when the matching detail
                    // reply arrives in processResponseResult.
                    getGiftDetail(giftId);
                }
            }
        });

    }

    /**
     * onCreate sends no request, so this is the first load. It also refreshes the data each time
     * the screen returns to the foreground, for example after a detail screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getGiftInfo();
        getGiftList();
    }

    /**
     * OTHER has no summary, so it sends nothing. The default "hongbaoPage" name therefore only
     * ever goes out for HONGBAO.
     */
    private void getGiftInfo(){
        String method = "hongbaoPage";
        switch (type) {
            case HONGBAO:
                method = "hongbaoPage";
                break;
            case JIAXI:
                method = "jiaxiPage";
                break;
            case DIKOU:
                method = "dikouPage";
                break;
        }
        if(type != GiftBoxManager.TYPE.OTHER) {
            JSONObject json = VFundingUtil.getRequestBaseParams(sp, method);
            postRequest(json);
        }
    }

    /**
     * Sends "status" only for HONGBAO. Every type asks for page 1 with 2000 rows, so the whole
     * list comes in one request and rows past 2000 are not fetched.
     */
    private void getGiftList(){
        String method = "hongbaoList";
        switch (type){
            case HONGBAO:
                method = "hongbaoList";
                break;
            case JIAXI:
                method = "jiaxiList";
                break;
            case DIKOU:
                method = "dikouList";
                break;
            case OTHER:
                method = "otherList";
                break;
        }
        JSONObject json = VFundingUtil.getRequestBaseParams(sp,method);
        try {
            if(type == GiftBoxManager.TYPE.HONGBAO){
                json.put("status",selectedTab);
            }
            json.put("page",1);
            json.put("rows",2000);
            postRequest(json);
        } catch (JSONException e) {
            // If a put fails, postRequest is skipped and the list is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Pairs the method name with its id key for the type. For example, JIAXI sends method
     * "jiaxiDetail" with the id under "jiaxiId".
     */
    private void getGiftDetail(String id){
        String idKey = "hongbaoId";
        String method = "hongbaoDetail";
        switch (type){
            case HONGBAO:
                method = "hongbaoDetail";
                idKey = "hongbaoId";
                break;
            case JIAXI:
                method = "jiaxiDetail";
                idKey = "jiaxiId";
                break;
            case DIKOU:
                method = "dikouDetail";
                idKey = "dikouId";
                break;
            case OTHER:
                method = "otherDetail";
                idKey = "otherId";
                break;
        }
        JSONObject json = VFundingUtil.getRequestBaseParams(sp,method);
        try {
            json.put(idKey,id);
            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on url, which carries the method name the request was sent with. A name not
     * listed here is ignored.
     */
    @Override
    protected void processResponseResult(String url,String json){
        if(url.equals("hongbaoPage")){
            hongBaoPageEntity = gson.fromJson(json,GiftBoxManager.HongBaoPageEntity.class);
            if(hongBaoPageEntity != null){
                // Shows the usable sum with two decimals. For example, 12.5 becomes "￥12.50".
                mTextHead.setText(String.format("￥%.2f",hongBaoPageEntity.getSumUseMoney()));
                // Same tip choice as the tab listener, for the case where the summary arrives
                // after a tab was chosen.
                if(selectedTab == 0){
                    mItemTip.setText(String.format("即将生效红包：%.2f元",hongBaoPageEntity.getSumNoUseMoney()));
                }else if(selectedTab == 1){
                    mItemTip.setText(String.format("已使用红包：%.2f元",hongBaoPageEntity.getSumUsed()));
                }else{
                    mItemTip.setText(String.format("已过期红包：%.2f元",hongBaoPageEntity.getSumExpire()));
                }
                if(hongBaoPageEntity.getSumUseMoney() >= 0.001f){
                    mButtonUse.setEnabled(true);
                }else{
                    mButtonUse.setEnabled(false);
                }
            }
        }else if(url.equals("jiaxiPage")){
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Missing keys fall back to rate 0 and the default date text. "%%" prints a
                // literal percent sign, so a rate of 5.5 shows as "5.50%".
                double rate = jsonObject.optDouble("hikesUseRate",0);
                String expireTime = jsonObject.optString("lwostTime","2015年12月31号");
                mTextHeadMainTip.setText(String.format("活动持续到%s",expireTime));
                mTextHead.setText(String.format("%.2f%%",rate));
            } catch (JSONException e) {
                // Unparsable JSON leaves the header as it was.
                e.printStackTrace();
            }
        }else if(url.equals("dikouPage")){
            try {
                JSONObject jsonObject = new JSONObject(json);
                double money = jsonObject.optDouble("cashHongbao",0);
                mTextHead.setText(String.format("￥%.2f",money));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(url.equals("hongbaoList")){
            // The TypeToken supplies the generic List type that Gson needs to build typed items. A
            // null or empty result shows the prompt worded for the current tab.
            hongbaoItemList = gson.fromJson(json,new TypeToken<List<GiftBoxManager.HongbaoListItemEntity>>(){}.getType());
            if(hongbaoItemList == null || hongbaoItemList.size() == 0){
                mTextNoItemPrompt.setVisibility(View.VISIBLE);
                if(selectedTab == 0){
                    mTextNoItemPrompt.setText("您还没有获得新的红包!");
                }else if(selectedTab == 1){
                    mTextNoItemPrompt.setText("您还没有已使用的红包!");
                }else if(selectedTab == 2){
                    mTextNoItemPrompt.setText("您还没有已过期的红包!");
                }
            }else{
                mTextNoItemPrompt.setVisibility(View.GONE);
            }
            // Always called, even for an empty list, so the adapter reads getCount again and drops
            // rows from an earlier tab.
            giftListAdapter.notifyDataSetChanged();
        }else if(url.equals("jiaxiList")){
            jiaxinItemList = gson.fromJson(json,new TypeToken<List<GiftBoxManager.JiaxiListItemEntity>>(){}.getType());
            if(jiaxinItemList == null || jiaxinItemList.size() == 0){
                mTextNoItemPrompt.setVisibility(View.VISIBLE);
                mTextNoItemPrompt.setText("您还没有获得加息卡！");
            }else{
                mTextNoItemPrompt.setVisibility(View.GONE);
            }
            giftListAdapter.notifyDataSetChanged();
        }else if(url.equals("dikouList")){
            dikouItemList = gson.fromJson(json,new TypeToken<List<GiftBoxManager.DikouListItemEntity>>(){}.getType());
            if(dikouItemList == null || dikouItemList.size() == 0){
                mTextNoItemPrompt.setVisibility(View.VISIBLE);
                mTextNoItemPrompt.setText("您还没有获得抵扣券！");
            }else{
                mTextNoItemPrompt.setVisibility(View.GONE);
            }
            giftListAdapter.notifyDataSetChanged();
        }else if(url.equals("otherList")){
            otherGiftItemList = gson.fromJson(json,new TypeToken<List<GiftBoxManager.OtherGiftListItemEntity>>(){}.getType());
            if(otherGiftItemList == null || otherGiftItemList.size() == 0){
                mTextNoItemPrompt.setVisibility(View.VISIBLE);
                mTextNoItemPrompt.setText("您还没有获得其他礼品！");
            }else{
                mTextNoItemPrompt.setVisibility(View.GONE);
            }
            giftListAdapter.notifyDataSetChanged();
        }else if(url.equals("hongbaoDetail")){
            // The parsed detail is handed to GiftDetailActivity together with its type under the
            // IP_GIFT_TYPE and IP_GIFT_ENTITY extras.
            GiftBoxManager.HongbaoListItemEntity hongbaoListItemEntity = gson.fromJson(json,GiftBoxManager.HongbaoListItemEntity.class);
            Intent intent = new Intent(this,GiftDetailActivity.class);
            intent.putExtra("IP_GIFT_TYPE", GiftBoxManager.TYPE.HONGBAO);
            intent.putExtra("IP_GIFT_ENTITY",hongbaoListItemEntity);
            startActivity(intent);
        }else if(url.equals("jiaxiDetail")) {
            GiftBoxManager.JiaxiListItemEntity jiaxiListItemEntity = gson.fromJson(json, GiftBoxManager.JiaxiListItemEntity.class);
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra("IP_GIFT_TYPE", GiftBoxManager.TYPE.JIAXI);
            intent.putExtra("IP_GIFT_ENTITY", jiaxiListItemEntity);
            startActivity(intent);
        }else if(url.equals("dikouDetail")) {
            GiftBoxManager.DikouListItemEntity dikouListItemEntity = gson.fromJson(json, GiftBoxManager.DikouListItemEntity.class);
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra("IP_GIFT_TYPE", GiftBoxManager.TYPE.DIKOU);
            intent.putExtra("IP_GIFT_ENTITY", dikouListItemEntity);
            startActivity(intent);
        }else if(url.equals("otherDetail")) {
            GiftBoxManager.OtherGiftListItemEntity otherGiftListItemEntity = gson.fromJson(json, GiftBoxManager.OtherGiftListItemEntity.class);
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra("IP_GIFT_TYPE", GiftBoxManager.TYPE.OTHER);
            intent.putExtra("IP_GIFT_ENTITY", otherGiftListItemEntity);
            startActivity(intent);
        }else if(url.equals("useHongbaoAny")){
            getGiftInfo();
            getGiftList();
            VFundingUtil.showDialog(this,"提示","红包金额已充值到您的账户余额中");
        }
    }

    /**
     * Serves rows only from the list that matches type. getCount gives 0 while that list is null,
     * so the list view is empty until the first reply.
     */
    class GiftListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if(type == GiftBoxManager.TYPE.HONGBAO){
                return hongbaoItemList == null ? 0 : hongbaoItemList.size();
            }else if(type == GiftBoxManager.TYPE.DIKOU){
                return dikouItemList == null ? 0 : dikouItemList.size();
            }else if(type == GiftBoxManager.TYPE.JIAXI){
                return jiaxinItemList == null ? 0 : jiaxinItemList.size();
            }else if(type == GiftBoxManager.TYPE.OTHER){
                return otherGiftItemList == null ? 0 : otherGiftItemList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Picks the same list that getCount reads for type, so positions below getCount are
            // valid here.
            return type == GiftBoxManager.TYPE.HONGBAO ? hongbaoItemList.get(position) :
                    type == GiftBoxManager.TYPE.DIKOU ? dikouItemList.get(position) :
                            type == GiftBoxManager.TYPE.JIAXI ? jiaxinItemList.get(position) :
                                    type == GiftBoxManager.TYPE.OTHER ? otherGiftItemList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position; no stable ids are used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when there is no recycled view. Its holder is kept in the
            // view's tag so later calls skip the lookups.
            if(convertView == null){
                convertView = LayoutInflater.from(GiftListViewActivity.this).inflate(R.layout.list_item_gift, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            if(type == GiftBoxManager.TYPE.HONGBAO){
                GiftBoxManager.HongbaoListItemEntity hongbaoItem = hongbaoItemList.get(position);
                // A nonzero isLook picks the look icon; 0 picks the unlook icon.
                viewHolder.mImagePrompt.setImageResource(hongbaoItem.getIsLook() != 0 ? R.drawable.icon_gift_list_item_look:R.drawable.icon_gift_list_item_unlook);
                viewHolder.mTextTitle.setText(hongbaoItem.getTitle());
                viewHolder.mTextTime1.setText(StringUtil.getFormatDateString(hongbaoItem.getTakeTime())+"生效");
                viewHolder.mTextTime2.setText(StringUtil.getFormatDateString(hongbaoItem.getLoseTime())+"失效");
                viewHolder.mTextMoney.setText(String.format("￥%.2f",hongbaoItem.getMoney()));
            }else if(type == GiftBoxManager.TYPE.DIKOU){
                GiftBoxManager.DikouListItemEntity dikouItem = dikouItemList.get(position);
                viewHolder.mImagePrompt.setImageResource(dikouItem.getIsLook() != 0 ? R.drawable.icon_gift_list_item_look : R.drawable.icon_gift_list_item_unlook);
                viewHolder.mTextTitle.setText(dikouItem.getTitle());
                viewHolder.mTextTime1.setText(StringUtil.getFormatDateString(dikouItem.getAddtime()));
                viewHolder.mTextMoney.setText(String.format("￥%.2f",dikouItem.getMoney()));
                // Every row on this screen has the same type, so fields hidden here stay hidden
                // the same way across recycled rows.
                viewHolder.mTextTime2.setVisibility(View.GONE);
            }else if(type == GiftBoxManager.TYPE.JIAXI){
                GiftBoxManager.JiaxiListItemEntity jiaxinItem = jiaxinItemList.get(position);
                viewHolder.mImagePrompt.setImageResource(jiaxinItem.getIsLook() != 0 ? R.drawable.icon_gift_list_item_look : R.drawable.icon_gift_list_item_unlook);
                viewHolder.mTextTitle.setText(jiaxinItem.getTitle());
                viewHolder.mTextTime1.setText(StringUtil.getFormatDateString(jiaxinItem.getAddtime()));
                // The rate is shown as a percent: 1.5 becomes "1.50%".
                viewHolder.mTextMoney.setText(String.format("%.2f%%",jiaxinItem.getRate()));
                viewHolder.mTextTime2.setVisibility(View.GONE);
            }else if(type == GiftBoxManager.TYPE.OTHER){
                GiftBoxManager.OtherGiftListItemEntity otherItem = otherGiftItemList.get(position);
                viewHolder.mImagePrompt.setImageResource(otherItem.getIsLook() != 0 ? R.drawable.icon_gift_list_item_look : R.drawable.icon_gift_list_item_unlook);
                viewHolder.mTextTitle.setText(otherItem.getTitle());
                // OTHER rows show no amount and no time block; only the add time goes into
                // mTextTime2.
                viewHolder.mTextMoney.setVisibility(View.GONE);
                viewHolder.mLayoutTime.setVisibility(View.GONE);
                viewHolder.mTextTime2.setText(StringUtil.getFormatDateString(otherItem.getAddtime()));
            }
            return convertView;
        }
    }
    /**
     * Holds one row's views, which are bound once per inflated row by ButterKnife.inject(this,
     * view) in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.image_prompt)
        ImageView mImagePrompt;
        @InjectView(R.id.text_title)
        TextView mTextTitle;
        @InjectView(R.id.text_time1)
        TextView mTextTime1;
        @InjectView(R.id.text_money)
        TextView mTextMoney;
        @InjectView(R.id.text_time2)
        TextView mTextTime2;
        @InjectView(R.id.layout_time)
        LinearLayout mLayoutTime;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
