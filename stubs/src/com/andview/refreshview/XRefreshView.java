// Stands in for com.andview.refreshview.XRefreshView (the XRefreshView pull-to-refresh library),
// which no registry serves. A plain vertical LinearLayout around its content with the listener and
// the setters the app calls: pulling the content down from its top refreshes, pulling it up from
// its bottom loads more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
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
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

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

    /** Nothing here loads more on its own. */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    /** Takes over a drag that pulls the content past its top or bottom. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev) != 0;
    }

    /** Releasing a pull refreshes (down) or loads more (up). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(ev);
            if (pull > 0) {
                startRefresh();
            } else if (pull < 0) {
                startLoadMore();
            }
        }
        return true;
    }

    /** 1 for a pull down at the content's top, -1 for a pull up at its bottom, else 0. */
    private int pull(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        float slop = 60 * getResources().getDisplayMetrics().density;
        if (dy > slop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -slop && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    private void startRefresh() {
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    public void stopRefresh() {
        // Only clears the flag, whereas the real XRefreshView also slides its refresh header back
        // out of sight.
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }
}
