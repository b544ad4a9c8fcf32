/*
 * Lists the user's friends in a table-like ListView. onCreate binds the list, posts a friendList
 * request, adds a header row built from the row layout with fixed column titles, and sets
 * FriendsAdapter. processResponseResult later replaces friendItems with the reply that Gson parses
 * and then notifies the adapter. The adapter is an inner class that reads the activity's
 * friendItems field on every call, so it picks up the new list object without being handed it.
 */
package com.weldaza.vfunding.activity.friends;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendListActivity extends AqueryBaseActivity {

    @InjectView(R.id.list_friends)
    ListView mListFriends;

    private FriendsAdapter friendsAdapter;
    /**
     * Starts empty so the adapter shows no rows before the reply arrives, and it never becomes
     * null, because a null parse is replaced with an empty list.
     */
    private List<FriendItem> friendItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbarView(true, getString(R.string.title_activity_friend_list));
        setContentView(R.layout.activity_friend_list);

        ButterKnife.inject(this);

        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "friendList");
        try {
            // Asks for the first page with up to 2000 rows in a single request.
            json.put("page", 1);
            json.put("rows", 2000);
            postRequest(json);
        } catch (JSONException e) {
        }

        // Reuses the row layout and ViewHolder for the header so the column titles line up with
        // the data cells.
        View headView = LayoutInflater.from(this).inflate(R.layout.list_item_friend, null);
        ViewHolder viewHolder = new ViewHolder(headView);
        viewHolder.mTextUser.setText("用户名");
        viewHolder.mTextRealName.setText("真实姓名");
        viewHolder.mTextRegisterTime.setText("注册时间");
        viewHolder.mTextLevel.setText("等级");

        headView.setBackgroundColor(Color.parseColor("#EBF6FF"));
        // The ListView wraps the adapter to show the header, so the positions given to getView do
        // not count it.
        mListFriends.addHeaderView(headView);

        friendsAdapter = new FriendsAdapter(this);
        mListFriends.setAdapter(friendsAdapter);
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // Only the friendList reply is handled, the same name that was passed to
        // getRequestBaseParams.
        if (url.equals("friendList")) {
            // The whole list is replaced, not appended; a null or empty json makes Gson return
            // null, which is no friends.
            friendItems = gson.fromJson(json, new TypeToken<List<FriendItem>>() {
            }.getType());
            if (friendItems == null) {
                friendItems = new ArrayList<>();
            }
            friendsAdapter.notifyDataSetChanged();
        }
    }

    public class FriendsAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public FriendsAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return friendItems.size();
        }

        @Override
        public FriendItem getItem(int i) {
            return friendItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so they change whenever the list is replaced.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A row is inflated and bound only when no recycled view is offered; its holder is
            // kept in the view's tag, so recycled rows skip the id lookups.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_item_friend, null);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            initializeViews(getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void initializeViews(FriendItem object, ViewHolder holder) {
            // At most the first three characters show; e.g. "alice" shows as "ali***", "ab" as
            // "ab***" and a missing username as "***".
            String username = StringUtil.nullToEmptyString(object.getUsername());
            holder.mTextUser.setText(username.substring(0, Math.min(3, username.length()))+"***");
            holder.mTextRealName.setText(object.getRealnameStr());
            holder.mTextRegisterTime.setText(object.getAddtimeStr());
            holder.mTextLevel.setText(object.getTypeName());
        }
    }

    /**
     * Static, so it holds no activity reference; its constructor binds the four fields from the
     * given row view.
     */
    static class ViewHolder {
        @InjectView(R.id.text_user)
        TextView mTextUser;
        @InjectView(R.id.text_real_name)
        TextView mTextRealName;
        @InjectView(R.id.text_register_time)
        TextView mTextRegisterTime;
        @InjectView(R.id.text_level)
        TextView mTextLevel;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
