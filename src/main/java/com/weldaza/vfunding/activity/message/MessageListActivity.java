/*
 * Shows the user's system messages in a list where they can open one, mark all as read, or select
 * several and delete them. Each request is built from VFundingUtil base parameters and sent with
 * postRequest. processResponseResult then branches on the request name to replace messageItemList,
 * reload after a delete or mark-all, or open GiftDetailActivity for a detail. The inner adapter
 * reads messageItemList, selectedMsgIds and isEditMode straight from the activity, so any change
 * to them needs notifyDataSetChanged before rows redraw. The list is fetched again on every
 * onResume.
 */
package com.weldaza.vfunding.activity.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager;
import com.weldaza.vfunding.activity.giftbox.GiftDetailActivity;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends AqueryBaseActivity {

	@InjectView(R.id.text_edit)
	TextView mTextEdit;
	@InjectView(R.id.list_message)
	ListView mListMessage;
	@InjectView(R.id.radio_button_select_all)
	CheckBox mRadioButtonSelectAll;
	@InjectView(R.id.text_delete)
	TextView mTextDelete;
	@InjectView(R.id.layout_edit)
	RelativeLayout mLayoutEdit;

	private ListItemMessageAdapter messageAdapter;
	/**
	 * Null until the first list response arrives, so readers either check for null or are reached
	 * only through positions below getCount.
	 */
	private List<MessageItem> messageItemList;
	/**
	 * IDs of the rows ticked in edit mode. The select-all box and each row's checkbox change it,
	 * and the delete request joins it.
	 */
	private ArrayList<String> selectedMsgIds = new ArrayList<String>();

	/**
	 * When true, rows show checkboxes instead of the read icon, and item taps do not open a
	 * message.
	 */
	private boolean isEditMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionbarView(true, getString(R.string.title_activity_message_list));
		setContentView(R.layout.activity_message_list);
		ButterKnife.inject(this);

		messageAdapter = new ListItemMessageAdapter(MessageListActivity.this);
		mListMessage.setAdapter(messageAdapter);

		mRadioButtonSelectAll
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Clearing first means unticking empties the selection, and ticking
						// rebuilds it with each loaded ID exactly once.
						selectedMsgIds.clear();
						if (isChecked) {
							if (messageItemList != null) {
								for (MessageItem messageItem : messageItemList) {
									selectedMsgIds.add(messageItem.getId());
								}
							}
						}
						messageAdapter.notifyDataSetChanged();
					}
				});

		mListMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored in edit mode, and position indexes messageItemList directly,
				// matching the adapter's rows.
				if(!isEditMode) {
					if (messageItemList != null) {
						MessageItem messageItem = messageItemList.get(position);
						getMessageDetail(messageItem.getId());
					}
				}
			}
		});

		getMessageMenuLayout().setVisibility(View.GONE);
		getMarkAllMessageMenuLayout().setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.text_edit)
	public void onEditAll() {
		// Toggles the delete bar and redraws so each row swaps its icon for its checkbox; leaving
		// edit mode keeps the current selection.
		if (!isEditMode) {
			mLayoutEdit.setVisibility(View.VISIBLE);
			isEditMode = true;
		} else {
			mLayoutEdit.setVisibility(View.GONE);
			isEditMode = false;
		}

		messageAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.text_delete)
	public void onDelete() {
		// With nothing selected the button does nothing; otherwise the delete is sent only from
		// the dialog's positive button.
		if (selectedMsgIds.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MessageListActivity.this)
					.setTitle("提示").setMessage("要删除选中的消息吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									JSONObject json = VFundingUtil.getRequestBaseParams(sp, "deleteSystemMessage");
									String ids = "";
									// Joins the IDs with commas and no trailing one, so
									// ["7","9","12"] becomes "7,9,12" and a single ID stays "7".
									for(int i = 0; i < selectedMsgIds.size(); i++ ) {
										ids += selectedMsgIds.get(i);
										if( i != selectedMsgIds.size()-1 ) {
											ids += ",";
										}
									}

									try {
										json.put("systemMessageIds", ids);
										postRequest(json);
									} catch (JSONException e) {
									}
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made while another screen was in front.
		getMessageList();
	}

	private void getMessageList() {
		JSONObject json = VFundingUtil.getRequestBaseParams(sp, "systemMessageList");
		try {
			// Asks for page 1 with up to 2000 rows, and no later page is ever requested.
			json.put("page", 1);
			json.put("rows", 2000);
			postRequest(json);
		} catch (JSONException e) {
		}
	}

	private void getMessageDetail(String id) {
		JSONObject json = VFundingUtil.getRequestBaseParams(sp, "systemMessageDetail");
		try {
			json.put("systemMessageId", id);
			postRequest(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将所有消息标记为已读
	 */
	private void markAllMessageRead() {
		JSONObject json = VFundingUtil.getRequestBaseParams(sp, "systemMessageSetLook");
		postRequest(json);
	}

	@Override
	protected void processResponseResult(String url, String json) {
		// Each branch matches the method name passed to getRequestBaseParams for that request.
		if (url.equals("systemMessageList")) {
			if( json != null ) {
				// Replaces the list as a whole, while a null body leaves the previous list on
				// screen.
				messageItemList = gson.fromJson(json, new TypeToken<List<MessageItem>>() {
				}.getType());
				messageAdapter.notifyDataSetChanged();
			}
		} else if( url.equals("deleteSystemMessage")) {
			// Emptying and redrawing clears the screen before the fresh list arrives, so deleted
			// rows do not linger.
			if(messageItemList != null){
				messageItemList.clear();
			}
			selectedMsgIds.clear();
			// If the box was ticked, this fires its listener, which clears the selection again and
			// redraws; if it was unticked, nothing fires.
			mRadioButtonSelectAll.setChecked(false);
			messageAdapter.notifyDataSetChanged();
			getMessageList();
		} else if(url.equals("systemMessageDetail")) {
			if( json != null ) {
				// The detail body is parsed as a gift entity and shown by GiftDetailActivity in
				// its message mode.
				GiftBoxManager.OtherGiftListItemEntity otherGiftListItemEntity = gson
						.fromJson(json, GiftBoxManager.OtherGiftListItemEntity.class);
				Intent intent = new Intent(this, GiftDetailActivity.class);
				intent.putExtra("IP_GIFT_TYPE", GiftBoxManager.TYPE.MESSAGE);
				intent.putExtra("IP_GIFT_ENTITY", otherGiftListItemEntity);
				startActivity(intent);
			}
		} else if (url.equals("systemMessageSetLook")) {
			// The body is not used here; refetching redraws every row with its new read state.
			getMessageList();
		}
	}

	@Override
	protected void onMarkAllMessagePopupMenuClicked() {
		// The read request is sent before the base class handles the menu click.
		markAllMessageRead();

		super.onMarkAllMessagePopupMenuClicked();
	}

	public class ListItemMessageAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;

		public ListItemMessageAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reports 0 until the list has loaded, so the ListView asks for no rows before then.
			return messageItemList == null ? 0 : messageItemList.size();
		}

		@Override
		public MessageItem getItem(int position) {
			return messageItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new rows are inflated, while recycled rows reuse the holder stored in their tag
			// and are just rebound.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.list_item_message, null);
				ViewHolder viewHolder = new ViewHolder(convertView);
				viewHolder.imagePrompt = (ImageView) convertView.findViewById(R.id.image_prompt);
				viewHolder.textTitle = (TextView) convertView.findViewById(R.id.text_title);
				viewHolder.textTime = (TextView) convertView.findViewById(R.id.text_time);
				convertView.setTag(viewHolder);
			}
			initializeViews(getItem(position), (ViewHolder) convertView.getTag());
			return convertView;
		}

		private void initializeViews(MessageItem object, ViewHolder holder) {
			holder.textTitle.setText(object.getTitle());

			// An isLook of 0 marks an unread message with the prompt icon and a bold title, and
			// any other value shows as read.
			if (object.getIsLook() == 0) {
				holder.imagePrompt.setImageResource(R.drawable.icon_gift_prompt);
				holder.textTitle.setTypeface(null, Typeface.BOLD);
			} else {
				holder.imagePrompt.setImageResource(R.drawable.icon_gift_list_item_look);
				holder.textTitle.setTypeface(null, Typeface.NORMAL);
			}

			holder.textTime.setText(StringUtil.getFormatDateString(object.getAddtime()));

			// Detach the recycled row's listener so restoring the check state doesn't alter the selection
			holder.radioSelect.setOnCheckedChangeListener(null);

			if (isEditMode) {
				holder.imagePrompt.setVisibility(View.GONE);
				holder.radioSelect.setVisibility(View.VISIBLE);

				// The check state is restored from selectedMsgIds because the same checkbox view
				// is reused for other messages.
				if (selectedMsgIds.contains(object.getId())) {
					holder.radioSelect.setChecked(true);
				} else {
					holder.radioSelect.setChecked(false);
				}
			} else {
				holder.imagePrompt.setVisibility(View.VISIBLE);
				holder.radioSelect.setVisibility(View.GONE);

			}

			// The ID travels in the tag so the listener below acts on whichever message is
			// currently bound to this recycled checkbox.
			holder.radioSelect.setTag(object.getId());

			holder.radioSelect
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							String Id = (String) buttonView.getTag();

							// Unticking removes only the first occurrence of the ID from the list.
							if (isChecked) {
								selectedMsgIds.add(Id);
							} else {
								selectedMsgIds.remove(Id);
							}
						}
					});

		}

		class ViewHolder {
			@InjectView(R.id.image_prompt)
			ImageView imagePrompt;
			@InjectView(R.id.radio_select)
			CheckBox radioSelect;
			@InjectView(R.id.text_title)
			TextView textTitle;
			@InjectView(R.id.text_time)
			TextView textTime;

			ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
}
