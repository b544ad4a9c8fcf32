// Stands in for com.andview.refreshview.XRefreshView (the XRefreshView pull-to-refresh library),
// which no registry serves. A plain vertical LinearLayout around its content with the listener and
// the setters the app calls; there is no pull gesture, startRefresh()/startLoadMore() ask instead.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    /** What the app implements; onRelease and onHeaderMove are never called here. */
    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /** Kept only as a flag: nothing here loads more on its own. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Starts a refresh as a pull down would: calls onRefresh unless refresh is off or running. */
    public void startRefresh() {
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Starts loading more as a pull up would: calls onLoadMore(false) unless off or running. */
    public void startLoadMore() {
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }
}
