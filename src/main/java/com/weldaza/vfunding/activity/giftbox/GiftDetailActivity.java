/*
 * Shows the detail of one gift-box item and lets the user use a Hongbao item. onCreate reads the
 * item type and entity from the intent and picks one of four setters, which fill the shared views
 * and hide the parts that type does not use. Only the Hongbao setter wires the use button; that
 * button posts a useHongbao request. The response arrives in processResponseResult, which shows a
 * notice and hides the bottom bar.
 */
package com.weldaza.vfunding.activity.giftbox;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager.DikouListItemEntity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager.HongbaoListItemEntity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager.JiaxiListItemEntity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager.OtherGiftListItemEntity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager.TYPE;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDetailActivity extends AqueryBaseActivity {
	
	@InjectView(R.id.text_title)
	TextView mTextTitle;
	@InjectView(R.id.text_time1)
	TextView mTextTime1;
	@InjectView(R.id.text_time2)
	TextView mTextTime2;
	@InjectView(R.id.text_time3)
	TextView mTextTime3;
	@InjectView(R.id.text_money)
	TextView mTextMoney;
	@InjectView(R.id.layout_top)
	LinearLayout mLayoutTop;
	@InjectView(R.id.text_content)
	TextView mTextContent;
	@InjectView(R.id.text_button_tip)
	TextView mTextButtonTip;
	@InjectView(R.id.button_use)
	Button mButtonUse;
	@InjectView(R.id.layout_bottom)
	LinearLayout mLayoutBottom;
	@InjectView(R.id.text_rmb_symbol)
	TextView mTextRmbSymbol;
	@InjectView(R.id.seperate_line)
	View mSeperateLine;
	@InjectView(R.id.layout_money)
	LinearLayout mLayoutMoney;
	
	/**
	 * The item type and one entity field per type are filled once in onCreate, and only the field
	 * that matches the type is set; the click listener later reads the Hongbao field.
	 */
	private TYPE type;
	private HongbaoListItemEntity hongbaoListItemEntity;
	private JiaxiListItemEntity jiaxiListItemEntity;
	private DikouListItemEntity dikouListItemEntity;
	private OtherGiftListItemEntity messageListItemEntity;
	private OtherGiftListItemEntity otherGiftListItemEntity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		ButterKnife.inject(this);
		
		mTextContent.setMovementMethod(LinkMovementMethod.getInstance());
		// Both extras are read as Serializable. The entity is cast to the class implied by the
		// type, so the two extras must agree or the cast fails.
		type = (TYPE) getIntent().getSerializableExtra("IP_GIFT_TYPE");
		Serializable obj = getIntent().getSerializableExtra("IP_GIFT_ENTITY");
		String title = null;
		// When no entity extra is present, no setter runs, the layout keeps its default content,
		// and title stays null for the action bar.
		if(null == obj) {
		} else {		
			switch(type) {
				case HONGBAO:
					hongbaoListItemEntity = (HongbaoListItemEntity)obj;
					title = "红包详情";
					setHongbaoDetail(hongbaoListItemEntity);
					break;
				case JIAXI:
					jiaxiListItemEntity = (JiaxiListItemEntity)obj;
					title = "加息卡详情";
					setJiaxiListItemEntity(jiaxiListItemEntity);
					break;
				case DIKOU:
					dikouListItemEntity = (DikouListItemEntity)obj;
					title = "抵扣券详情";
					setDikouListItemEntity(dikouListItemEntity);
					break;
				case MESSAGE:
					messageListItemEntity = (OtherGiftListItemEntity)obj;
					title = "消息详情";
					setOtherGiftListItemEntity(messageListItemEntity);
					break;
				// MESSAGE and every type not listed above share the OtherGift entity class and
				// setter; only the title and the field that holds the entity differ.
				default:
					otherGiftListItemEntity = (OtherGiftListItemEntity)obj;
					title = "其他礼品详情";
					setOtherGiftListItemEntity(otherGiftListItemEntity);
			}
		}
		
		// The action bar is set up after the switch so it receives the title chosen for the type.
		initActionbarView(true, title);
	}

	/**
	 * Fills the title, the HTML content, the amount and three time lines. The third line and the
	 * bottom bar depend on the item's status.
	 */
	private void setHongbaoDetail(HongbaoListItemEntity hongbaoListItemEntity) {
		mTextTitle.setText(hongbaoListItemEntity.getTitle());
		mTextContent.setText(Html.fromHtml(hongbaoListItemEntity.getContent()));
		mTextMoney.setText(StringUtil.double2String(hongbaoListItemEntity.getMoney()));
		mTextTime1.setText(String.format("生效时间: %s", StringUtil.getFormatDateString(hongbaoListItemEntity.getTakeTime())));
		mTextTime2.setText(String.format("发送时间: %s", StringUtil.getFormatDateString(hongbaoListItemEntity.getAddtime())));
		// Any status other than 1 shows the lose time and keeps the use button visible.
		if(hongbaoListItemEntity.getStatus() == 1) {  //已使用
			mTextTime3.setText(String.format("已于%s使用", StringUtil.getFormatDateString(hongbaoListItemEntity.getUpdateTime())));
			mLayoutBottom.setVisibility(View.GONE);
		} else {
			mTextTime3.setText(String.format("失效时间: %s", StringUtil.getFormatDateString(hongbaoListItemEntity.getLoseTime())));
			mLayoutBottom.setVisibility(View.VISIBLE);
		}
		mButtonUse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject postJson = VFundingUtil.getRequestBaseParams(sp, "useHongbao");
				try {
					// Reads the activity field, not the parameter; onCreate assigns that field
					// before calling this setter, so both refer to the same entity.
					postJson.put("hongbaoId", GiftDetailActivity.this.hongbaoListItemEntity.getId());
					postRequest(postJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The rate is shown in the money slot and the currency symbol is hidden. This type has no
	 * third time line and no use button.
	 */
	private void setJiaxiListItemEntity(JiaxiListItemEntity jiaxiListItemEntity) {
		mTextTitle.setText(jiaxiListItemEntity.getTitle());
		mTextContent.setText(Html.fromHtml(jiaxiListItemEntity.getContent()));
		// The percent sign is escaped as %%, so a rate of 8.5 is shown as "8.50%".
		mTextMoney.setText(String.format("%.2f%%", jiaxiListItemEntity.getRate()));
		mTextTime1.setText(String.format("失效时间: %s", jiaxiListItemEntity.getLwostTime()));
		mTextTime2.setText(String.format("发送时间: %s", StringUtil.getFormatDateString(jiaxiListItemEntity.getAddtime())));
		
		mTextTime3.setVisibility(View.GONE);
		mLayoutBottom.setVisibility(View.GONE);
		mTextRmbSymbol.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the amount and only the send time. The second and third time lines and the use button
	 * are hidden.
	 */
	private void setDikouListItemEntity(DikouListItemEntity dikouListItemEntity) {
		mTextTitle.setText(dikouListItemEntity.getTitle());
		mTextContent.setText(Html.fromHtml(dikouListItemEntity.getContent()));
		mTextMoney.setText(StringUtil.double2String(dikouListItemEntity.getMoney()));
		mTextTime1.setText(String.format("发送时间: %s", StringUtil.getFormatDateString(dikouListItemEntity.getAddtime())));
		
		mTextTime2.setVisibility(View.GONE);
		mTextTime3.setVisibility(View.GONE);
		mLayoutBottom.setVisibility(View.GONE);
	}
	
	/**
	 * Shared by MESSAGE and the other gift types. Only the title, content and send time stay
	 * visible, and the whole money row and the separator are hidden.
	 */
	private void setOtherGiftListItemEntity(OtherGiftListItemEntity otherGiftListItemEntity) {
		mTextTitle.setText(otherGiftListItemEntity.getTitle());
		mTextContent.setText(Html.fromHtml(otherGiftListItemEntity.getContent()));
		mTextTime1.setText(String.format("发送时间: %s", StringUtil.getFormatDateString(otherGiftListItemEntity.getAddtime())));
		
		mLayoutMoney.setVisibility(View.GONE);
		mTextMoney.setVisibility(View.GONE);
		mTextTime2.setVisibility(View.GONE);
		mTextTime3.setVisibility(View.GONE);
		mLayoutBottom.setVisibility(View.GONE);
		mSeperateLine.setVisibility(View.GONE);
	}
	
	/**
	 * The only request this class sends is the Hongbao use request, so every response is treated
	 * as its success. Hiding the bottom bar removes the use button, which stops a second
	 * submission.
	 */
	@Override
	protected void processResponseResult(String method, String jsonStr) {
		VFundingUtil.showDialog(this, "提示", "红包金额已充值到您的账户余额中");
		mLayoutBottom.setVisibility(View.GONE);
	}

}
