/*
 * Turns a ListView into a list with pull-to-refresh and load-more. onTouchEvent converts vertical
 * finger movement, divided by 1.8, into the header container's height when the list is at the top,
 * or into the footer content's bottom margin when the list is at the bottom. On release it either
 * starts a refresh or load, or springs back. Each spring-back is driven by its own Scroller,
 * stepped by a Runnable that reposts itself every 16 ms. The flags mPullRefreshing and
 * mPullLoading are shared by the touch, scroll and click paths; startRefresh and startLoadMore set
 * them, and stopRefresh and stopLoadMore clear them. The view listens to its own scrolling,
 * forwards events to any outside listener, and also starts a load when scrolling stops at the last
 * item.
 */
package com.weldaza.vfunding.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉加载更多的 ListView。头部和底部都用代码创建，不需要布局资源。
 * <ul>
 * <li>列表在顶部时下拉，头部露出的高度超过头部内容高度后松手，回调 IXListViewListener.onRefresh()，
 * 头部停在"正在刷新"，直到调用 stopRefresh()。</li>
 * <li>setPullLoadEnable(true) 后显示底部"查看更多"：点击底部、在底部继续上拉超过一定距离后松手、
 * 或滚动停止时已到达列表底部，都会回调 onLoadMore()，底部显示"正在加载"，直到调用 stopLoadMore()。
 * 正在刷新时不会开始加载更多。</li>
 * </ul>
 * 头部作为第一个 header（位置 0，不可点击）加入列表，底部在第一次 setAdapter 时作为 footer 加入（不可点击项，
 * 但自身可点击），所以 OnItemClickListener 收到的 position 比数据下标大 1。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉、上拉时手指移动距离与头部/底部变化距离之比 */
    private static final float OFFSET_RADIO = 1.8f;
    /** 回弹动画时长（毫秒） */
    private static final int SCROLL_DURATION = 400;
    /** 回弹动画每帧间隔（毫秒） */
    private static final int FRAME_INTERVAL = 16;
    /** 底部上拉超过此距离（dp）松手即加载更多 */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    /** 头部内容高度（dp），也是触发刷新需要露出的高度 */
    private static final int HEADER_HEIGHT_DP = 60;

    /**
     * Screen Y of the previous touch event of the current gesture. -1 means no gesture is running;
     * it is reset on UP and CANCEL.
     */
    private float mLastY = -1;
    /**
     * The caller's listener. The ListView's own listener slot is taken by this view in
     * initWithContext, so events reach the caller only through the forwarding in
     * onScrollStateChanged and onScroll.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private HeaderView mHeaderView;
    /**
     * Header content height in pixels. The visible height must exceed it for a release to refresh,
     * and the header rests at this height while refreshing.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * True from startRefresh until stopRefresh. While set, it blocks load-more and keeps the
     * header open at content height.
     */
    private boolean mPullRefreshing = false;

    private FooterView mFooterView;
    private boolean mEnablePullLoad = false;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true). While set, it stops
     * further loads and footer pulling.
     */
    private boolean mPullLoading = false;
    /**
     * Makes sure the footer is added only on the first setAdapter call, however many adapters are
     * set later.
     */
    private boolean mIsFooterReady = false;
    /**
     * Pixel threshold that the footer's bottom margin must exceed for a release to load more.
     */
    private int mPullLoadMoreDelta;

    private Scroller mHeaderScroller;
    private Scroller mFooterScroller;

    /**
     * One header animation frame. computeScrollOffset advances the scroller by elapsed time, and
     * the current Y becomes the header height. The frame reposts itself until the scroller
     * finishes. resetHeaderHeight and ACTION_DOWN remove pending frames.
     */
    private final Runnable mHeaderScrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = mHeaderScroller.computeScrollOffset();
            mHeaderView.setVisibleHeight(mHeaderScroller.getCurrY());
            if (more && !mHeaderScroller.isFinished()) {
                postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    /**
     * The same frame loop for the footer, applying the scroller's Y as the bottom margin.
     */
    private final Runnable mFooterScrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = mFooterScroller.computeScrollOffset();
            mFooterView.setBottomMargin(mFooterScroller.getCurrY());
            if (more && !mFooterScroller.isFinished()) {
                postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    /**
     * Attached only while load-more is enabled. startLoadMore still ignores taps while loading or
     * refreshing.
     */
    private final OnClickListener mFooterClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoadMore();
        }
    };

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * The header is added here, before any adapter, so it is always list position 0. The footer is
     * only created, hidden, and waits for setAdapter.
     */
    private void initWithContext(Context context) {
        mHeaderScroller = new Scroller(context, new DecelerateInterpolator());
        mFooterScroller = new Scroller(context, new DecelerateInterpolator());
        // 自己监听滚动，外部的 OnScrollListener 由 setOnScrollListener 保存后转发
        super.setOnScrollListener(this);

        mHeaderViewHeight = dp(context, HEADER_HEIGHT_DP);
        mPullLoadMoreDelta = dp(context, PULL_LOAD_MORE_DELTA_DP);

        mHeaderView = new HeaderView(context, mHeaderViewHeight);
        addHeaderView(mHeaderView, null, false);

        mFooterView = new FooterView(context);
        mFooterView.hide();
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation. For example, 30
     * dp at density 1.33 gives 39.9 + 0.5 = 40.4, which becomes 40. Every call in this file passes
     * a positive value.
     */
    static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adding the footer before super.setAdapter lets ListView wrap the new adapter with the footer
     * already in place.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且放在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新（默认允许）
     */
    public void setPullRefreshEnable(boolean enable) {
        // Hides only the header content (INVISIBLE), not the header row. The header collapses
        // unless a refresh is running; in that case it stays open until stopRefresh.
        mEnablePullRefresh = enable;
        mHeaderView.setContentVisible(enable);
        if (!enable && !mPullRefreshing) {
            resetHeaderHeight();
        }
    }

    /**
     * 是否允许加载更多（默认不允许）；允许时显示底部"查看更多"，不允许时隐藏底部
     */
    public void setPullLoadEnable(boolean enable) {
        // Enabling resets mPullLoading and the footer text even if a load was running, so a later
        // stopLoadMore for that load does nothing.
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
            mFooterView.setClickable(false);
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(FooterView.STATE_NORMAL);
            mFooterView.setOnClickListener(mFooterClickListener);
        }
    }

    /**
     * 结束刷新，收起头部
     */
    public void stopRefresh() {
        // Does nothing unless refreshing. The flag must be cleared before resetHeaderHeight,
        // because that method targets 0 only when mPullRefreshing is false.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(HeaderView.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多，底部恢复"查看更多"
     */
    public void stopLoadMore() {
        // Only the text changes. The footer height is already springing back from the release in
        // onTouchEvent.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(FooterView.STATE_NORMAL);
        }
    }

    /**
     * 设置头部显示的最近刷新时间，例如 "刚刚"
     */
    public void setRefreshTime(String time) {
        mHeaderView.setTime(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled delta to the current height; setVisibleHeight clamps results below 0.
        // The int cast drops fractions: a 9 px finger move gives 9 / 1.8 = 5, and moves under 1.8
        // px give 0. At density 2 the threshold is 120 px, so the finger must travel over 216 px
        // to reach READY.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                mHeaderView.setState(HeaderView.STATE_READY);
            } else {
                mHeaderView.setState(HeaderView.STATE_NORMAL);
            }
        }
        // 下拉时保持在顶部
        setSelection(0);
    }

    /**
     * 头部回弹：正在刷新时停在头部内容高度，否则收起
     */
    private void resetHeaderHeight() {
        // Already closed: nothing to animate.
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below content height is left where it is; only an
        // over-pulled header is brought back down.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        // Cancels any running frame first, so two frame loops never write the height at once.
        // Example: refreshing, height 200, content 120 gives startScroll(0, 200, 0, -80).
        removeCallbacks(mHeaderScrollStep);
        mHeaderScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        post(mHeaderScrollStep);
    }

    private void updateFooterHeight(float delta) {
        // The READY/NORMAL choice uses the unclamped sum; setBottomMargin clamps it to 0
        // afterwards. For example, a 90 px upward move adds 50 px.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > mPullLoadMoreDelta) {
                mFooterView.setState(FooterView.STATE_READY);
            } else {
                mFooterView.setState(FooterView.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        // Always springs back to 0. While loading, only the footer text shows the loading state,
        // not its height.
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            removeCallbacks(mFooterScrollStep);
            mFooterScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            post(mFooterScrollStep);
        }
    }

    /**
     * No guard here. The only caller, in onTouchEvent, already checks that pull-to-refresh is
     * enabled and no refresh is running.
     */
    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(HeaderView.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Single entry point for footer taps, footer releases and idle scrolls, so the three
        // conditions are checked once here.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(FooterView.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * getCount includes the header and footer rows. With one header, 10 rows and the footer, count
     * is 12, and this is true once position 11 (the footer) is on screen.
     */
    private boolean isLastItemVisible() {
        int count = getCount();
        return count > 0 && getLastVisiblePosition() >= count - 1;
    }

    /**
     * True only with at least one adapter row. One header, one footer and no rows gives 2 > 2,
     * which is false, so an empty list never pulls or auto-loads.
     */
    private boolean hasDataRows() {
        return getCount() > getHeaderViewsCount() + getFooterViewsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the gesture's DOWN never reached this view, the first event seen becomes the
        // baseline, so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a spring-back freezes the header or footer at its current size,
                // so the drag continues from there.
                mLastY = ev.getRawY();
                // 回弹中再次按下：停在当前位置，继续拖动
                if (!mHeaderScroller.isFinished()) {
                    mHeaderScroller.forceFinished(true);
                    removeCallbacks(mHeaderScrollStep);
                }
                if (!mFooterScroller.isFinished()) {
                    mFooterScroller.forceFinished(true);
                    removeCallbacks(mFooterScrollStep);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins whenever it applies, so one move never resizes both. With
                // the header open, moving up gives a negative delta and shrinks it.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉，露出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && hasDataRows() && isLastItemVisible()
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mLastY = -1;
                // CANCEL only springs back; it never starts a refresh or load.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // Only a header that is actually open needs a decision and a spring-back.
                if (mHeaderView.getVisibleHeight() > 0) {
                    if (released && mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    } else if (!mPullRefreshing) {
                        mHeaderView.setState(HeaderView.STATE_NORMAL);
                    }
                    resetHeaderHeight();
                }
                if (mFooterView.getBottomMargin() > 0) {
                    // startLoadMore applies its own enable, loading and refreshing checks.
                    if (released && mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    } else if (!mPullLoading && mEnablePullLoad) {
                        mFooterView.setState(FooterView.STATE_NORMAL);
                    }
                    resetFooterHeight();
                }
                break;
            }
            default:
                break;
        }
        // Always passes the event on, so normal scrolling and item clicks keep working alongside
        // the resizing.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded before the auto-load check.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // 滚动停止时已到达底部，自动加载更多
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && mEnablePullLoad && !mPullLoading && !mPullRefreshing
                && mHeaderView.getVisibleHeight() == 0
                && hasDataRows() && isLastItemVisible()) {
            // Requiring a closed header keeps a scroll that settles after pull-to-refresh from
            // also loading. hasDataRows keeps an empty list from loading every time it stops.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only forwards; load decisions are made when scrolling stops.
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called from touch handling on the UI thread. The header stays in the refreshing state
         * until stopRefresh.
         */
        void onRefresh();

        /**
         * Reached from a footer tap, a footer release or an idle scroll at the bottom. The footer
         * stays loading until stopLoadMore.
         */
        void onLoadMore();
    }

    /**
     * 列表头部：高度可变的容器，内容（箭头/进度、提示、时间）贴底显示
     */
    static class HeaderView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        private final LinearLayout mContainer;
        private final LinearLayout mContent;
        private final TextView mArrowView;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;
        private final TextView mTimeView;
        /**
         * Starts at -1 so the constructor's setState(STATE_NORMAL) is not skipped by the equality
         * check.
         */
        private int mState = -1;

        HeaderView(Context context, int contentHeight) {
            super(context);
            setOrientation(VERTICAL);

            // Its height, starting at 0, is the visible height. Bottom gravity pins the content to
            // its lower edge, so the content slides in from above as the container grows.
            mContainer = new LinearLayout(context);
            mContainer.setOrientation(VERTICAL);
            mContainer.setGravity(Gravity.BOTTOM);
            addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            // Fixed at contentHeight. Any container height above that shows as blank space over
            // the content.
            mContainer.addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));

            // Stacks the arrow and progress bar in one 30 dp box; setState shows one of them at a
            // time.
            FrameLayout indicator = new FrameLayout(context);
            int indicatorSize = dp(context, 30);
            LayoutParams indicatorParams = new LayoutParams(indicatorSize, indicatorSize);
            indicatorParams.rightMargin = dp(context, 10);
            mContent.addView(indicator, indicatorParams);

            mArrowView = new TextView(context);
            mArrowView.setText("↓");
            mArrowView.setGravity(Gravity.CENTER);
            mArrowView.setTextColor(Color.parseColor("#999999"));
            mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            indicator.addView(mArrowView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            // INVISIBLE rather than GONE keeps the box sized the same in every state.
            mProgressBar.setVisibility(View.INVISIBLE);
            indicator.addView(mProgressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            mContent.addView(texts, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mHintView = new TextView(context);
            mHintView.setTextColor(Color.parseColor("#666666"));
            mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            texts.addView(mHintView);

            mTimeView = new TextView(context);
            mTimeView.setTextColor(Color.parseColor("#999999"));
            mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Stays hidden until setTime is first called.
            mTimeView.setVisibility(View.GONE);
            texts.addView(mTimeView);

            setState(STATE_NORMAL);
        }

        /**
         * Skips repeats, since updateHeaderHeight calls this on every move event.
         */
        void setState(int state) {
            if (state == mState) {
                return;
            }
            if (state == STATE_REFRESHING) {
                mArrowView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText("正在刷新...");
            } else {
                mArrowView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                // The arrow points up while a release would refresh.
                mArrowView.setRotation(state == STATE_READY ? 180 : 0);
                mHintView.setText(state == STATE_READY ? "松开刷新数据" : "下拉刷新");
            }
            mState = state;
        }

        int getState() {
            return mState;
        }

        /**
         * Clamps negatives to 0 and requests layout only when the height changes.
         */
        void setVisibleHeight(int height) {
            if (height < 0) {
                height = 0;
            }
            LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                mContainer.setLayoutParams(lp);
            }
        }

        int getVisibleHeight() {
            // Reads the requested height. The container is always given an explicit pixel height,
            // never WRAP_CONTENT.
            return mContainer.getLayoutParams().height;
        }

        void setContentVisible(boolean visible) {
            mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        void setTime(String time) {
            // A null time shows the prefix alone. Once set, the time line stays visible.
            mTimeView.setText("最近更新：" + (time == null ? "" : time));
            mTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表底部："查看更多" / "松开载入更多" / "正在加载..."，上拉时通过下边距拉高
     */
    static class FooterView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;

        private final LinearLayout mContent;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;
        /**
         * No equality check in setState, so each call reapplies the text and progress visibility.
         */
        private int mState = -1;

        FooterView(Context context) {
            super(context);
            setOrientation(VERTICAL);

            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            int padding = dp(context, 12);
            mContent.setPadding(padding, padding, padding, padding);
            addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            // GONE, so the hint sits centered alone until loading.
            mProgressBar.setVisibility(View.GONE);
            LayoutParams progressParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            progressParams.rightMargin = dp(context, 8);
            mContent.addView(mProgressBar, progressParams);

            mHintView = new TextView(context);
            mHintView.setTextColor(Color.parseColor("#666666"));
            mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mContent.addView(mHintView);

            setState(STATE_NORMAL);
        }

        void setState(int state) {
            if (state == STATE_LOADING) {
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText("正在加载...");
            } else {
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
            }
            mState = state;
        }

        int getState() {
            return mState;
        }

        /**
         * The margin lies below the content inside the footer, so raising it makes the footer
         * taller. Negatives are clamped to 0.
         */
        void setBottomMargin(int height) {
            if (height < 0) {
                height = 0;
            }
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            if (lp.bottomMargin != height) {
                lp.bottomMargin = height;
                mContent.setLayoutParams(lp);
            }
        }

        int getBottomMargin() {
            return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
        }

        /** 隐藏底部（高度为 0） */
        void hide() {
            // Collapses and hides the content. The footer row itself stays in the list.
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            lp.height = 0;
            mContent.setLayoutParams(lp);
            mContent.setVisibility(View.GONE);
        }

        /** 显示底部 */
        void show() {
            // Restores WRAP_CONTENT sizing, undoing hide.
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContent.setLayoutParams(lp);
            mContent.setVisibility(View.VISIBLE);
        }
    }
}
