/*
 * Shows a list of string choices in a popup below an anchor view and reports which one the user
 * tapped. The constructor inflates the layout, wires a MenuAdapter to its list and builds the
 * popup once; show and dismiss then only toggle it. selectedIndex is shared between the click
 * handler, which sets it, and the adapter, which paints that row blue and the rest black.
 */
package com.weldaza.vfunding.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldaza.vfunding.R;

/**
 * @desc 下拉列表菜单
 */
public class PullDownListMenu {

	/**
	 * Row height in dp; getView converts it to pixels for each row through VFundingUtil.dip2px.
	 */
	private final int menuHeight = 40;

	/**
	 * Starts at 0, so the first row is highlighted before any tap.
	 */
	private int selectedIndex = 0;
	private Activity activity;
	private PopupWindow popupWindow;

	public PullDownListMenu(Activity activity, String[] menus, final OnMenuItemClickedListener listener) {

		this.activity = activity;

		View view = LayoutInflater.from(activity).inflate(R.layout.pulldown_menu, null);

		ListView lvMenu = (ListView)view.findViewById(R.id.list_menu);
		lvMenu.setAdapter(new MenuAdapter(menus));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before the listener runs, so rows built afterwards show the tapped one
				// highlighted.
				selectedIndex = position;

				if (listener != null) {
					listener.onItemClicked(position);
					// The popup closes only inside this check, after the listener has handled the
					// index.
					popupWindow.dismiss();
				}
			}
		});

		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Sized to the full display as measured from the activity's default display.
		popupWindow = new PopupWindow(view, metrics.widthPixels, metrics.heightPixels);
		// A background together with outside-touchable and focusable lets a touch outside the
		// popup or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			popupWindow.setElevation(0.5f);
		}
	}

	public void show(View view) {
		popupWindow.showAsDropDown(view);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private class MenuAdapter extends BaseAdapter {

		private String[] menus;

		public MenuAdapter(String[] menus) {
			this.menus = menus;
		}

		@Override
		public int getCount() {
			return menus == null ? 0 : menus.length;
		}

		@Override
		public Object getItem(int position) {
			return menus[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView textView = new TextView(activity);
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					VFundingUtil.dip2px(activity, menuHeight)
			));

			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.WHITE);
			textView.setText(menus[position]);

			if (position == selectedIndex) {
				textView.setTextColor(Color.parseColor("#00A0EA"));
			} else {
				textView.setTextColor(Color.BLACK);
			}

			return textView;
		}
	}

	public interface OnMenuItemClickedListener {
		void onItemClicked(int index);
	}

}
