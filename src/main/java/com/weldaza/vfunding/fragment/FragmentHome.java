/*
 * Builds the home screen: an auto-advancing picture slider, a featured financing product panel,
 * and a paged, pull-to-refresh list of tenders. onCreate starts two AQuery requests, one for slide
 * pictures and one for the first list page; onCreateView asks the base class for the featured
 * product, whose reply arrives in processResponseResult. Replies fill pictureList and tenderList,
 * the slider is rebuilt from the cached picture JSON, and the adapter draws rows from tenderList.
 * A background ImageThread sends the next slide index to mHandler every five seconds, and the
 * handler moves the pager on the main thread.
 */
package com.weldaza.vfunding.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.TenderDetailActivity;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.baoli.BaoliDetailActivity;
import com.weldaza.vfunding.activity.finance.FinanceDetailActivity;
import com.weldaza.vfunding.bean.Picture;
import com.weldaza.vfunding.bean.Tender;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.manage.SlidePictureManager;
import com.weldaza.vfunding.view.DonutProgress;
import com.weldaza.vfunding.view.XListViewHome;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends FragmentBase implements XListViewHome.IXListViewListener {

	private ViewGroup mMainView = null;
	private ViewPager mViewPager;
	/**
	 * One dot per slide; onPageSelected marks the dot at the selected index and clears the others.
	 */
	private ImageView[] mImageCircleViews;
	private ViewGroup mImageCircleView = null;
	private TextView textFinanceGuard;
	private TextView textBorrowName;
	private TextView textlimitdesc;
	private TextView textAnnualRate;
	private TextView textFloatRate;
	private ImageView imageNewUser;
	private Button buttonInvest;

	private SlidePictureManager mSlidePictureManager;
	private ArrayList<View> mImagePageViewList;

	private XListViewHome mListView;

	/**
	 * Total tender count from the last list reply; listLoadedCallback compares it with
	 * tenderList.size() to turn load-more on or off.
	 */
	private int total = 0;
	/**
	 * Page number sent with rows=5; getItems resets it to 1 or advances it.
	 */
	private int curPage = 1;

	private ArrayList<Picture> pictureList = new ArrayList<Picture>();
	private ArrayList<Tender> tenderList = new ArrayList<Tender>();
	private TenderListViewAdapter mAdapter;

	/**
	 * Raw JSON of the last picture reply, kept so a recreated view can rebuild the slider without
	 * a new request.
	 */
	private String adListJsonStr = null;

	/**
	 * Created in onCreateView on the main thread, so slider moves from ImageThread and the refresh
	 * and load-more requests all run there.
	 */
	private Handler mHandler;

	private ImageThread mImageThread;
	/**
	 * Featured product from the last selectFirstPageDemandBorrow reply; the three click handlers
	 * do nothing while it is null.
	 */
	private JSONObject financeJson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mMainView = (ViewGroup) inflater.inflate(R.layout.fragment_home, null);
		mViewPager = (ViewPager) mMainView.findViewById(R.id.image_slide_page);

		textFinanceGuard = (TextView) mMainView.findViewById(R.id.text_finance_guard);
		textBorrowName = (TextView) mMainView.findViewById(R.id.text_borrow_name);
		textlimitdesc = (TextView) mMainView.findViewById(R.id.text_limit_desc);
		textAnnualRate = (TextView) mMainView.findViewById(R.id.text_annual_rate);
		textFloatRate = (TextView) mMainView.findViewById(R.id.text_float_rate);
		imageNewUser = (ImageView) mMainView.findViewById(R.id.image_finance_new);
		buttonInvest = (Button) mMainView.findViewById(R.id.button_invest);
		
		mMainView.findViewById(R.id.layout_finance_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (financeJson != null) {
					Intent intent = new Intent();
					intent.setClass(context, FinanceDetailActivity.class);
					intent.putExtra("borrowId", financeJson.optString("id"));
					startActivity(intent);
				}
			}
		});
		buttonInvest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (financeJson != null) {
					Intent intent = new Intent();
					intent.setClass(context, FinanceDetailActivity.class);
					intent.putExtra("borrowId", financeJson.optString("id"));
					startActivity(intent);
				}
			}
		});
		textFinanceGuard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (financeJson != null) {
					Intent newIntent = new Intent(context, WebViewActivity.class);
					newIntent.putExtra("INTENT_PARAM_TITLE", "太平洋保险保障资金安全");
					newIntent.putExtra("INTENT_PARAM_URL", financeJson.optString("taiPingYangUrl"));
					startActivity(newIntent);
				}
			}
		});

		/*
		 * 控制viewpager的高度
		 */
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams viewPageParams = mViewPager.getLayoutParams();
		// Pager height is twice a slide's height: a 1080-pixel-wide screen gives 1080*7/16 = 472
		// (integer division), plus 45 = 517, doubled to 1034.
		viewPageParams.height = (displayMetrics.widthPixels*7/16+45)*2;
		mViewPager.setLayoutParams(viewPageParams);
		mSlidePictureManager = new SlidePictureManager(context);
		mImageCircleView = (ViewGroup) mMainView.findViewById(R.id.layout_circle_images);
		// Reuses the cached picture JSON when the view is rebuilt after the first reply has
		// already arrived.
		if (adListJsonStr != null)
			displayAdvertisementList();
		
		mListView = (XListViewHome) mMainView.findViewById(R.id.tenderListView);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// mAdapter was made in onCreate, which runs before onCreateView, so it is set by now.
		mListView.setAdapter(mAdapter);
	
		mAdapter.notifyDataSetChanged();
		
		// Each message's what is the slide index to show.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mViewPager.setCurrentItem(msg.what);
			}
		};
		
		// The reply comes back through processResponseResult under the same action name.
		getDetailInfo();
		return mMainView;
	}
	
	private void getDetailInfo() {
		JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectFirstPageDemandBorrow");
		postRequest(json);
	}

	private void displayAdvertisementList() {
		try {
			JSONObject jsonObject = new JSONObject(adListJsonStr);
			// The slide and dot count comes from the reply's total, not rows.length(), and the
			// loop below reads pictureList by index, so total must not exceed the number of rows.
			int length = jsonObject.getInt("total");
			JSONArray rows = jsonObject.getJSONArray("rows");
			pictureList.clear();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject pictureJson = rows.getJSONObject(i);
				pictureList.add(new Gson().fromJson(pictureJson.toString(),
						Picture.class));
			}
			mImageCircleViews = new ImageView[length];

			mImageCircleView.removeAllViews();
			mSlidePictureManager.setCircleImageLayout(length);
			mImagePageViewList = new ArrayList<View>();

			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			ViewGroup.LayoutParams viewPageParams = mViewPager.getLayoutParams();
			// Slide height without doubling, e.g. 517 on a 1080-pixel-wide screen, passed to each
			// slide layout.
			viewPageParams.height = displayMetrics.widthPixels * 7 / 16 + 45;

			for (int i = 0; i < length; i++) {
				mImagePageViewList.add(mSlidePictureManager.getSlideImageLayout(aq, pictureList.get(i), viewPageParams.height));

				mImageCircleViews[i] = mSlidePictureManager.getCircleImageLayout(i);
				mImageCircleView
						.addView(mSlidePictureManager.getLinearLayout(
								mImageCircleViews[i], 15, 15));
			}

			mViewPager.setAdapter(new SlideImageAdapter());
			mViewPager.setOnPageChangeListener(new ImagePageChangeListener());

			// Stops the previous auto-scroll thread before starting one for the new slide count,
			// so one thread at most posts slide moves.
			if (mImageThread != null) {
				mImageThread.cancel();
			}
			mImageThread = new ImageThread(length);
			mImageThread.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter and the first requests are made before any view exists; onCreateView then
		// attaches the adapter.
		mAdapter = new TenderListViewAdapter(context);
		getPictures();
		getItems(1);
	}
	
	@Override
	protected void processResponseResult(String url, String json) {
		// Only the featured product reply is handled here; other urls are ignored.
		if (url.equals("selectFirstPageDemandBorrow")) {
			try {
				financeJson = new JSONObject(json);
				if (financeJson != null) {
					textBorrowName.setText(financeJson.optString("borrowName"));
					textlimitdesc.setText(financeJson.optString("descStr"));
					textAnnualRate.setText(financeJson.optString("annualInterestRateStr"));
					textFloatRate.setVisibility(View.VISIBLE);
					// Shows a rate range, e.g. a maxAnnualInterestRateStr of "12" displays "%~12%"
					// after the annual rate.
					textFloatRate.setText("%~" + financeJson.optString("maxAnnualInterestRateStr") +"%");
					// currentStatus defaults to 1 when absent; only 2 shows the new-user image.
					if (financeJson.optInt("currentStatus", 1) == 2) {
						imageNewUser.setVisibility(View.VISIBLE);
					} else {
						imageNewUser.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the slides' auto-scroll ends with the views; onCreateView starts it again
		if (mImageThread != null) {
			mImageThread.cancel();
		}
	}

	/**
	 * Type 1 clears the list and restarts from page 1; type 2 asks for the next page; any other
	 * value requests the current page again without clearing.
	 */
	public void getItems(int type) {
		if (1 == type) {
			curPage = 1;
			tenderList.clear();
			mAdapter.notifyDataSetChanged();
		} else if (2 == type) {
			// With an empty list, load-more requests the current page rather than skipping it.
			if (tenderList.size() > 0) {
				curPage += 1;
			}
		}
		String token = sp.getString(
				"SharePreference_Logged_In_Token", null);

		String url;
		// The login token is appended only when one is stored, so signed-out users get the plain
		// list.
		if (!TextUtils.isEmpty(token)) {
			url = "https://mobile.example/borrowListPage?page=" + curPage
					+ "&rows=5&token=" + token;
		} else {
			url = "https://mobile.example/borrowListPage?page=" + curPage
					+ "&rows=5";
		}

		// AQuery calls back the method named here on this fragment, so listLoadedCallback must
		// stay public with this parameter list; the progress dialog shows while the request runs.
		aq.progress(progressDialog).ajax(url, JSONObject.class, this,
				"listLoadedCallback");
	}

	/**
	 * Appends one page of tenders to tenderList and ends both refresh and load-more indicators, on
	 * success or failure.
	 */
	public void listLoadedCallback(String url, JSONObject json, AjaxStatus status) {
		try {
			if (json != null) {
				total = json.getInt("total");
				// The check uses the list size before this page is appended. With total 12 and 10
				// loaded, load-more stays on; after the next page adds 2, the following request
				// returns 0 rows, shows the done toast, and 12 <= 12 turns load-more off.
				if (total <= tenderList.size()) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				JSONArray rows = json.getJSONArray("rows");
				if (rows.length() == 0) {
					Toast.makeText(context, "所有数据加载完成", Toast.LENGTH_SHORT).show();
				}
				for (int i = 0; i < rows.length(); i++) {
					JSONObject tenderJson = rows.getJSONObject(i);
					tenderList.add(new Gson().fromJson(tenderJson.toString(), Tender.class));
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "获取数据失败，请重试。", Toast.LENGTH_SHORT)
						.show();
			}
			// Both calls run whichever gesture started the request, so neither the header nor the
			// footer keeps spinning.
			mListView.stopRefresh();
			mListView.stopLoadMore();
		} catch (JSONException e) {
			Toast.makeText(context, "获取数据失败，请重试。", Toast.LENGTH_SHORT).show();
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}

	private void getPictures() {
		String url = "https://mobile.example/scrollpic";
		// Uses its own AQuery with no progress dialog, so the slider loads in the background while
		// the list request shows progress.
		AQuery query = new AQuery(getActivity());
		query.ajax(url, JSONObject.class, this, "picturesLoadedCallback");
	}

	public void picturesLoadedCallback(String url, JSONObject json,
			AjaxStatus status) {
		if (json != null) {
			// Cached before display so onCreateView can rebuild the slider later.
			adListJsonStr = json.toString();
			displayAdvertisementList();
		} else {
			Toast.makeText(context, "获取数据失败，请重试。", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// Posted to the main-thread handler; refresh reloads both the slider pictures and page 1
		// of the list.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				getPictures();
				getItems(1);
			}
		});
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				getItems(2);
			}
		});
	}

	/**
	 * Sets the list's height to the sum of all row heights, so it can sit fully expanded inside
	 * another scrolling view.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 100 pixels with 2-pixel
		// dividers give 300 + 2*2 = 304; the cast needs the list's layout params to be
		// MarginLayoutParams.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * Reads tenderList of the enclosing fragment directly, so callers must call
	 * notifyDataSetChanged after every change to that list.
	 */
	class TenderListViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Bitmap carImage;
		private Bitmap carTiImage;
		private Bitmap baoImage;

		public TenderListViewAdapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
			// The three icons are decoded once per adapter and shared by all rows.
			carImage = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.car);
			carTiImage = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.car_ti);
			baoImage = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bao);
		}

		@Override
		public int getCount() {
			return tenderList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final Tender tender = tenderList.get(position);

			// Rows are recycled: a new row is inflated only when the list has none to reuse, and
			// its holder is stored in the row's tag.
			if (null == convertView) {
				// 引入一个自定义布局
				convertView = mInflater.inflate(R.layout.list_item_tender, null);
				holder = new ViewHolder(convertView);
				// 当convertView为空时，初始化holder及它的组件引用
				// 并且将holder作为convertView的tag保存起来
				convertView.setTag(holder);
			} else {
				// 当convertView不为空时，直接从tag中提取出holder
				holder = (ViewHolder) convertView.getTag();
			}

			// Borrow type 2 wins over tender type; tender type 1 gets the second icon, everything
			// else the default.
			if (tender.getBorrowType() == 2) {
				holder.mIcon.setImageBitmap(baoImage);
			} else if (1 == tender.getTenderType()) {
				holder.mIcon.setImageBitmap(carTiImage);
			} else {
				holder.mIcon.setImageBitmap(carImage);
			}

			holder.mTextTitle.setText(tender.getName());
			holder.mTextPureEarn.setText(StringUtil.double2Percent(tender
					.getExpectApr()));
			// isday 1 shows the limit in days (天), otherwise in months (个月).
			if (1 == tender.getIsday()) {
				holder.mTextTimeLimit.setText(tender.getDaylimit() + "天");
			} else {
				holder.mTextTimeLimit.setText(tender.getTimeLimit() + "个月");
			}

			holder.mTextMoney.setText(StringUtil.double2RMBSymbol(tender.getAccount()));

			// Both buyable statuses show the invest label in orange with the sold-out percentage;
			// all others show grey with a full ring.
			if ((VFundingConstants.TENDER_STATUS_BUY == tender.getStatus())
					|| (VFundingConstants.TENDER_STATUS_TIYAN_BUY == tender
							.getStatus())) {
				holder.mTvStatus.setText("立即投资");
				holder.mTvStatus.setTextColor(Color.parseColor("#fd9309"));
				holder.mProgressStatus.setTextColor(Color.parseColor("#fd9309"));
				holder.mProgressStatus.setFinishedStrokeColor(Color
						.parseColor("#fd9309"));
				holder.mProgressStatus.setUnfinishedStrokeColor(Color.parseColor("#808080"));
				holder.mProgressStatus.setProgress(tender.getSoldoutPercent());
			} else {
				// Remaining statuses are tested in order by divisibility by each constant, first
				// match winning; if none divides, the text matches the paying case.
				if (tender.getStatus() % VFundingConstants.TENDER_STATUS_FULL == 0) {
					holder.mTvStatus.setText("满标待审");
				} else if (tender.getStatus() % VFundingConstants.TENDER_STATUS_PAYING == 0) {
					holder.mTvStatus.setText("撮合成功");
				} else if (tender.getStatus() % VFundingConstants.TENDER_STATUS_FINISHED == 0) {
					holder.mTvStatus.setText("已还款");
				} else {
					holder.mTvStatus.setText("撮合成功");
				}
				holder.mTvStatus.setTextColor(Color.parseColor("#808080"));
				holder.mProgressStatus.setTextColor(Color.parseColor("#808080"));
				holder.mProgressStatus.setFinishedStrokeColor(Color.parseColor("#808080"));
				holder.mProgressStatus.setProgress(100);
			}

			// A new listener is set on each bind, so a recycled row opens the tender it now shows,
			// not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tender.getBorrowType() == 2) {
						Intent intent = new Intent();
						intent.setClass(context, BaoliDetailActivity.class);
						intent.putExtra("borrowId", tender.getId());
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("TenderID", tender.getId());
						intent.putExtra("TenderTitle", tender.getName());
						intent.putExtra("TenderType", tender.getTenderType());
						intent.putExtra("TenderStatus", tender.getStatus());
						intent.setClass(context, TenderDetailActivity.class);
						// Request code 1; onActivityResult checks only the result code, reloading
						// page 1 on 1123.
						startActivityForResult(intent, 1);
					}
				}
			});

			return convertView;
		}

		/**
		 * Fields stay package-visible so the generated injector in this package can assign them.
		 */
		class ViewHolder {
			@InjectView(R.id.icon)
			ImageView mIcon;
			@InjectView(R.id.text_title)
			TextView mTextTitle;
			@InjectView(R.id.text_pure_earn)
			TextView mTextPureEarn;
			@InjectView(R.id.text_time_limit)
			TextView mTextTimeLimit;
			@InjectView(R.id.text_money)
			TextView mTextMoney;
			@InjectView(R.id.tv_status)
			TextView mTvStatus;
			@InjectView(R.id.progress_status)
			DonutProgress mProgressStatus;

			ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}

	/**
	 * Keeps the slide manager's page index and the dots in step with the slide on screen, whether
	 * swiped or auto-advanced.
	 */
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			mSlidePictureManager.setPageIndex(index);
			for (int i = 0; i < mImageCircleViews.length; i++) {
				mImageCircleViews[index]
						.setBackgroundResource(R.drawable.dot_selected);

				if (index != i) {
					mImageCircleViews[i]
							.setBackgroundResource(R.drawable.dot_none);
				}
			}
		}
	}

	/**
	 * Pages are the prebuilt views in mImagePageViewList; the view object itself is the page key,
	 * so isViewFromObject compares identity.
	 */
	private class SlideImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImagePageViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the view at that position from the pager once the pager has moved far enough
		 * away from it.
		 */
		@Override
		public void destroyItem(View view, int position, Object arg2) {
			((ViewPager) view).removeView(mImagePageViewList.get(position));
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(mImagePageViewList.get(position));
			return mImagePageViewList.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

	}

	/**
	 * Auto-scrolls the slider from a background thread; cancel sets a volatile flag that run
	 * checks after each sleep and each post, so the thread ends within one five-second cycle.
	 */
	class ImageThread extends Thread {
		private volatile boolean cancel = false;

		private int length;

		public ImageThread(int length) {
			this.length = length;
		}

		public void cancel() {
			cancel = true;
		}

		@Override
		public void run() {
			int index;
			while (true) {
				try {
					// An interrupt only ends the sleep early; the loop keeps going until cancel is
					// set.
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (cancel)
					return;
				if (mViewPager == null)
					return;
				// Wraps to the first slide: with 3 slides and slide 2 showing, 3 equals length and
				// becomes 0.
				index = mViewPager.getCurrentItem() + 1;
				if (index == length) {
					index = 0;
				}
				Message msg = new Message();
				msg.what = index;
				// The pager is moved by the handler on the main thread, not from this thread.
				mHandler.sendMessage(msg);

				if (cancel)
					return;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1123 from the detail screen reloads the list from page 1; other results
		// leave it as is.
		if (resultCode == 1123) {
			getItems(1);
		}
	}

}
