/*
 * Shows the gift box screen as a fixed four-row list built from three parallel static arrays,
 * where each row's prompt image follows the latest giftIndex reply. onCreate sets the action bar
 * and layout, injects mGiftList, and then attaches GiftBoxAdapter and a click listener. The
 * listener opens GiftListViewActivity with the row's TYPE in the "type" extra. onResume posts a
 * giftIndex request through postRequest. When processResponseResult gets that reply, it parses it
 * into giftBoxEntity and calls notifyDataSetChanged, so getView redraws the rows with the new
 * flags.
 */
package com.weldaza.vfunding.activity.giftbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONObject;

/**
 * 礼品盒Activity
 */
public class GiftBoxActivity extends AqueryBaseActivity {

    /**
     * itemTitles, itemDescs and itemIcon are parallel, so index i in each belongs to row i.
     * getCount uses only itemTitles.length, so all three must keep the same length and order, or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] itemTitles = new String[]{"红包", "加息卡", "提现抵扣券", "其他"};
    private static final String[] itemDescs = new String[]{"使用后即充到用户余额中", "用于投资时加息", "可抵扣提现手续费", "获得的其他礼品"};
    private static final int[] itemIcon = new int[]{R.drawable.icon_gift_hongbao, R.drawable.icon_gift_xi, R.drawable.icon_gift_ti, R.drawable.icon_gift_other};

    @InjectView(R.id.gift_list)
    ListView mGiftList;

    private GiftBoxAdapter giftBoxAdapter;
    /**
     * Stays null until the first giftIndex reply arrives, and getView hides every prompt while it
     * is null.
     */
    private GiftBoxManager.GiftBoxEntity giftBoxEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionbarView(true, getString(R.string.title_activity_gift_box));
        setContentView(R.layout.activity_gift_box);
        // Must come after setContentView, because gift_list is looked up in the inflated layout
        // and findRequiredView throws if it is absent.
        ButterKnife.inject(this);

        giftBoxAdapter = new GiftBoxAdapter();
        mGiftList.setAdapter(giftBoxAdapter);

        mGiftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GiftBoxActivity.this, GiftListViewActivity.class);
                // Starts at HONGBAO, so a position outside 0 to 3 would still send HONGBAO, though
                // the four-row adapter produces none.
                GiftBoxManager.TYPE type = GiftBoxManager.TYPE.HONGBAO;
                switch (position) {
                    case 0:
                        type = GiftBoxManager.TYPE.HONGBAO;
                        break;
                    case 1:
                        type = GiftBoxManager.TYPE.JIAXI;
                        break;
                    case 2:
                        type = GiftBoxManager.TYPE.DIKOU;
                        break;
                    case 3:
                        type = GiftBoxManager.TYPE.OTHER;
                        break;
                }
                // TYPE is an enum and so Serializable, which lets putExtra(String, Serializable)
                // carry it.
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than only in onCreate, so coming back to this screen fetches
        // the flags again.
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "giftIndex");
        postRequest(json);
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // Replies for other urls, and a null body, are ignored, which leaves the previous
        // giftBoxEntity and its prompts as they were.
        if (url.equals("giftIndex") && json != null) {
            // If the body is not valid JSON for GiftBoxEntity, Gson's fromJson throws
            // JsonSyntaxException before the adapter is notified.
            giftBoxEntity = new Gson().fromJson(json, GiftBoxManager.GiftBoxEntity.class);
            giftBoxAdapter.notifyDataSetChanged();
        }
    }

    class GiftBoxAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return itemTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its ViewHolder in its tag, set once at
            // inflation, so the view lookups run only for newly inflated rows.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(GiftBoxActivity.this).inflate(R.layout.list_item_gift_box, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mImageLogo.setImageResource(itemIcon[position]);
            holder.mTextTitle.setText(itemTitles[position]);
            holder.mTextDesc.setText(itemDescs[position]);

            // Every path sets mImagePrompt's visibility, because a recycled row otherwise keeps
            // whatever visibility the row it last showed left behind.
            if (giftBoxEntity != null) {
                switch (position) {
                    case 0:
                        holder.mImagePrompt.setVisibility(giftBoxEntity.isGiftFlag() ? View.VISIBLE : View.GONE);
                        break;
                    case 1:
                        holder.mImagePrompt.setVisibility(giftBoxEntity.isHikesFlag() ? View.VISIBLE : View.GONE);
                        break;
                    case 2:
                        holder.mImagePrompt.setVisibility(giftBoxEntity.isCashFlag() ? View.VISIBLE : View.GONE);
                        break;
                    case 3:
                        holder.mImagePrompt.setVisibility(giftBoxEntity.isOtherFlag() ? View.VISIBLE : View.GONE);
                        break;
                }
            } else {
                holder.mImagePrompt.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Holds one row's views so getView can skip lookups on recycled rows. The fields are filled in
     * the constructor from the row passed to ButterKnife.inject.
     */
    static class ViewHolder {
        @InjectView(R.id.image_logo)
        ImageView mImageLogo;
        @InjectView(R.id.text_title)
        TextView mTextTitle;
        @InjectView(R.id.text_desc)
        TextView mTextDesc;
        @InjectView(R.id.image_prompt)
        ImageView mImagePrompt;
        @InjectView(R.id.image_go)
        ImageView mImageGo;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
