/*
 * Template for paged list screens. Subclasses supply the title, adapter, URL, row parsing,
 * empty-list text and HTTP method, and this class loads rows five at a time into commonList.
 * onCreate fetches page 1. Pull-to-refresh reloads from page 1 and pull-up asks for the next page;
 * both post getItems to the handler. DataLoadCallback appends the parsed rows, enables load-more
 * only while fewer rows than the server's total are held, and switches between the list and the
 * empty-state text.
 */
package com.weldaza.vfunding.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 BaseActivity ，用于列表页面, 简化开发流程
 */
public abstract class BaseXListViewActivity extends BaseActivity implements XListView.IXListViewListener
{
    protected TextView tvText;
    protected XListView mListView;
    protected BaseAdapter mAdapter;
    /**
     * Declares its own mHandler, which hides BaseActivity's field of the same name; methods of
     * this class use this one, created in onCreate.
     */
    protected Handler mHandler;
    /**
     * Row count reported by the server in the latest response; it drives both load-more and the
     * empty-state check.
     */
    protected int total = 0;
    protected int curPage = 1;
    /**
     * Rows from every loaded page, in order; refresh empties it, and the adapter from newAdapter
     * is notified after each append.
     */
    protected ArrayList<Object> commonList = new ArrayList<Object>();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_common_list);
        initTitle();
        mListView = (XListView) findViewById(R.id.commonListView);
        tvText = (TextView) findViewById(R.id.tvText);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mHandler = new Handler();
        // The adapter is created before any data arrives. It is attached in onResume, which
        // Android runs after onCreate, so the first display also goes through that path.
        mAdapter = newAdapter(context);
        getItems(1);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (null != mAdapter)
        {
            // Reattached on every resume, then refreshed from commonList.
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 获取数据方法
     */
    private void getItems(int type)
    {
        
        // Type 1 restarts at page 1. Type 2 derives the page from the rows held, for example 10
        // rows gives 10 / 5 + 1 = 3. Any other value keeps curPage unchanged.
        if (1 == type)
        {// 加载数据
            curPage = 1;
            // Emptied before the request is sent; the adapter is only told about the change when
            // the response arrives.
            commonList.clear();
        }
        else if (2 == type)
        {// 加载更多
            // The page after the rows held (five a page), so a page whose load failed is asked for
            // again, and a failed first load retries page 1.
            curPage = commonList.size() / 5 + 1;
        }
        if( isPost() )
        {
            // The page size of 5 sent here has to match the 5 in the page calculation above.
            JSONObject input = VFundingUtil.getUserListViewInputJO(sp, curPage, 5);// 获取请求参数
            aq.progress(progressDialog).post(getURL(), input, JSONObject.class, new DataLoadCallback());
        }
        else
        {
            // The GET request carries only the URL; curPage and the page size are not sent on this
            // path.
            aq.progress(progressDialog).ajax(getURL(), JSONObject.class, new DataLoadCallback());
        }
    }
    
    /**
     * 初始化标题栏 调用 initActionbarView(boolean needBack, String title)
     */
    protected abstract void initTitle();
    
    protected abstract BaseAdapter newAdapter(Context context);

    /**
     * 设置加载数据的URL
     */
    protected abstract String getURL();
    
    /**
     * 获取 Object 对象
     */
    protected abstract Object getBean(JSONObject jo);
    
    /**
     * 如果 list 的 item 为零，显示的文字
     */
    protected abstract String getText();

    /**
     * 是否使用 post 方式提交参数
     */
    protected abstract boolean isPost();

    public void onRefresh()
    {
        // Posted rather than called directly, so the request starts after the list's listener
        // callback has returned.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                getItems(1);
            }
        });
    }

    public void onLoadMore()
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                getItems(2);
            }
        });
    }
    
    class DataLoadCallback extends AjaxCallback<JSONObject>
    {
        /**
         * Receives a null json when the request fails and shows the retry toast in that case.
         */
        public void callback(String url, JSONObject json, AjaxStatus status)
        {
            try
            {
                if (json != null)
                {
                    // A missing "total" or "rows" key throws JSONException, which is handled in
                    // the catch block below.
                    total = json.getInt("total");// 获取返回消息总数
                    JSONArray joRows = json.getJSONArray("rows");// 获取消息对象JSONArray
                    // 循环解析message对象
                    for (int i = 0; i < joRows.length(); i++)
                    {
                        JSONObject jo = joRows.getJSONObject(i);// 提取第i个对象
                        Object obj = getBean(jo);// 创建对象
                        commonList.add(obj);// 向list添加内容
                    }// END循环解析message对象
                    // For example, with total 12, pages of 5, 5 and 2 bring the list to 12 rows,
                    // and load-more turns off.
                    if (total <= commonList.size())
                    {// 已经获取到了全部的消息
                        mListView.setPullLoadEnable(false);// 取消上拉刷新
                    }
                    else
                    {
                        mListView.setPullLoadEnable(true);// 开启上拉刷新
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(context, "获取数据失败，请重试。", Toast.LENGTH_SHORT).show();
                }
                mListView.stopRefresh();// 停止刷新
                mListView.stopLoadMore();// 停止加载
                // 设置刷新时间
                mListView.setRefreshTime("刚刚");
                // The check uses the server's total rather than the list size, so a failed request
                // keeps whichever view the previous total selected.
                if (total > 0)
                {
                    mListView.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.GONE);
                }
                else
                {
                    mListView.setVisibility(View.GONE);
                    tvText.setVisibility(View.VISIBLE);
                    tvText.setText(getText());
                }
            }

            catch (JSONException ex)
            {// 解析JSON对象时候发现错误
                // Rows parsed before the error stay in commonList, but the adapter is not notified
                // and the list or empty-text visibility is left unchanged.
                Toast.makeText(context, "获取数据失败，请重试。", Toast.LENGTH_SHORT).show();
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        }
    };
    
}
