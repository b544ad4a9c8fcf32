/*
 * Turns touches on a 3x3 grid into an ordered list of cells and draws the rings, dots and joining
 * line itself. The touch handlers and onDraw share mutable state: the cell list, a lookup table of
 * chosen cells, the in-progress flag and the last finger position. Each change calls invalidate so
 * the next draw reads it. Grid geometry comes from the view size in onSizeChanged, or is computed
 * lazily on the first touch or draw. The listener hears of a start, each added cell, a dropped
 * gesture and the finished pattern, and the lists it receives are copies.
 */
package com.weldaza.vfunding.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：手指按下、划过的格子依次连成图案，抬起时通过 OnPatternListener 回调整个图案。
 * 完全用代码绘制，不需要图片资源。
 *
 * 图案与字符串互转见 patternToString / stringToPattern：每个格子记为一位数字 row*3+column（"0".."8"），
 * 例如左上、正上、右上、正中得到 "0124"。
 */
public class LockPatternView extends View {

    /** 每行、每列的格子数 */
    private static final int SIZE = 3;
    /** 命中范围占格子边长的比例 */
    private static final float HIT_FACTOR = 0.6f;
    /** 没有 wrap_content 约束时的默认边长（dp） */
    private static final int DEFAULT_SIZE_DP = 280;

    /**
     * Unchosen rings always use the grey; chosen cells and the line use blue or red according to
     * the display mode.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#C8C8C8");
    private static final int COLOR_CORRECT = Color.parseColor("#2F8FE6");
    private static final int COLOR_WRONG = Color.parseColor("#F35555");

    /**
     * 九宫格中的一个格子；同一位置只有一个实例（Cell.of），所以图案可以直接用 List.equals 比较
     */
    public static class Cell {
        /**
         * Nine shared instances are built once here and handed out by of(); the private
         * constructor is called nowhere else.
         */
        private static final Cell[][] sCells = new Cell[SIZE][SIZE];

        static {
            for (int i = 0; i < SIZE; i++) {
                for (int j = 0; j < SIZE; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * @param row    0..2
         * @param column 0..2
         */
        public static Cell of(int row, int column) {
            // Out-of-range input throws rather than returning null; stringToPattern filters
            // indexes first, so it never reaches this.
            if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
                throw new IllegalArgumentException("row and column must be in range 0-2: " + row + "," + column);
            }
            return sCells[row][column];
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Cell)) {
                return false;
            }
            Cell other = (Cell) o;
            return row == other.row && column == other.column;
        }

        @Override
        public int hashCode() {
            // Equals the cell's digit in the string form, 0..8, and agrees with equals.
            return row * SIZE + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }

    /**
     * 图案的显示方式：Correct 正常（蓝色），Wrong 错误（红色）
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * 手势输入的回调
     */
    public interface OnPatternListener {
        /** 手指碰到第一个格子，开始新图案 */
        void onPatternStart();

        /** 图案被清除（手势被取消） */
        void onPatternCleared();

        /** 图案中加入了格子，pattern 为目前为止的图案 */
        void onPatternCellAdded(List<Cell> pattern);

        /** 手指抬起，pattern 为完成的图案（副本） */
        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener mOnPatternListener;
    /**
     * Cells in the order they were chosen. No cell appears twice, because each add path first
     * checks mPatternDrawLookup, so nine slots are enough.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(SIZE * SIZE);
    /**
     * Same membership as mPattern, indexed [row][column] for constant-time checks and for drawing;
     * addCellToPattern sets it, and resetPattern clears both together.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[SIZE][SIZE];
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    /**
     * True from the first hit of a gesture until up or cancel; resetPattern leaves it untouched.
     */
    private boolean mPatternInProgress = false;
    /**
     * Last finger position, used for the trailing line segment; -1 means none.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    /**
     * Zero until updateGrid runs, which the lazy checks treat as not yet laid out.
     */
    private float mSquareWidth;
    private float mSquareHeight;
    private float mGridLeft;
    private float mGridTop;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCurrentPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // Stroke width converted from dp to pixels: 1.5 dp is 4.5 px at density 3.
        mCirclePaint.setStrokeWidth(dp(1.5f));
        mDotPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * May be null; every callback site checks before calling.
     */
    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /**
     * 设置图案的显示方式（如输入错误时设为 Wrong），图案本身保留，下一次按下时清除
     */
    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    /**
     * 清除当前图案，恢复为 Correct
     */
    public void clearPattern() {
        // Neither notifies the listener nor changes mPatternInProgress.
        resetPattern();
    }

    /**
     * 图案转为字符串：每个格子一位数字 row*3+column，例如 [(0,0),(0,1),(0,2),(1,1)] 得到 "0124"；null 得到 ""
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            // Character arithmetic: cell (1,2) gives '0' + 5, which is '5'.
            sb.append((char) ('0' + cell.getRow() * SIZE + cell.getColumn()));
        }
        return sb.toString();
    }

    /**
     * patternToString 的逆运算；"0".."8" 以外的字符被忽略，null 得到空列表
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<Cell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // A character below '0' gives a negative index and one at '9' or above gives 9 or
            // more, so both are skipped; repeated digits yield repeated cells.
            int index = string.charAt(i) - '0';
            if (index >= 0 && index < SIZE * SIZE) {
                result.add(Cell.of(index / SIZE, index % SIZE));
            }
        }
        return result;
    }

    private void resetPattern() {
        mPattern.clear();
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        // Reset also restores Correct, so a red Wrong pattern disappears on the next touch down.
        mPatternDisplayMode = DisplayMode.Correct;
        mInProgressX = -1;
        mInProgressY = -1;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) dp(DEFAULT_SIZE_DP);
        // resolveSize keeps an exact size, caps the default at an AT_MOST limit and uses the
        // default when the size is unspecified.
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        // 非精确尺寸时保持正方形
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // At density 1, an exact width of 360 with a wrap_content height in a 600 px parent
            // gives height min(280, 360) = 280. The view is then 360x280, and updateGrid centres
            // the square.
            height = Math.min(height, width);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = Math.min(width, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGrid(w, h);
    }

    private void updateGrid(int w, int h) {
        int availableWidth = w - getPaddingLeft() - getPaddingRight();
        int availableHeight = h - getPaddingTop() - getPaddingBottom();
        // The grid is a square the size of the smaller side; max(0) keeps it from going negative
        // when padding exceeds the view.
        float side = Math.max(0, Math.min(availableWidth, availableHeight));
        mSquareWidth = side / SIZE;
        mSquareHeight = side / SIZE;
        // Leftover space is split evenly: 360x280 available gives side 280 and a 40 px left
        // offset.
        mGridLeft = getPaddingLeft() + (availableWidth - side) / 2f;
        mGridTop = getPaddingTop() + (availableHeight - side) / 2f;
    }

    private float getCenterXForColumn(int column) {
        return mGridLeft + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return mGridTop + row * mSquareHeight + mSquareHeight / 2f;
    }

    /** The row or column (0..2) whose hit band holds pos, along an axis whose grid starts at
     *  gridStart with squares of squareSize; -1 between bands. */
    private int getHit(float pos, float gridStart, float squareSize) {
        // Only the middle 60% of a cell counts. With 100 px cells starting at 0, the bands are
        // 20..80, 120..180 and 220..280, so x = 90 hits nothing and a finger can cross between
        // cells, for example along a diagonal, without selecting them.
        float hitSize = squareSize * HIT_FACTOR;
        float offset = gridStart + (squareSize - hitSize) / 2f;
        for (int i = 0; i < SIZE; i++) {
            float hitStart = offset + squareSize * i;
            if (pos >= hitStart && pos <= hitStart + hitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * (x, y) 落在一个还没选中的格子的命中范围内时返回该格子
     */
    private Cell checkForNewHit(float x, float y) {
        // Lays out the grid lazily when a touch arrives before onSizeChanged has run.
        if (mSquareWidth <= 0 && getWidth() > 0) {
            updateGrid(getWidth(), getHeight());
        }
        if (mSquareWidth <= 0) {
            return null;
        }
        int row = getHit(y, mGridTop, mSquareHeight);
        if (row < 0) {
            return null;
        }
        int column = getHit(x, mGridLeft, mSquareWidth);
        if (column < 0) {
            return null;
        }
        // Already chosen cells are ignored, so moving back over one adds nothing.
        if (mPatternDrawLookup[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    /**
     * 命中新格子时加入图案；与上一个格子之间隔着一个未选中的格子（同行、同列或对角）时，先把中间的格子补上
     */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!mPattern.isEmpty()) {
            Cell lastCell = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - lastCell.row;
            int dColumn = cell.column - lastCell.column;
            // Fill-in starts at the last cell, which is always chosen, so when no cell lies
            // between the two, the check below adds nothing.
            int fillInRow = lastCell.row;
            int fillInColumn = lastCell.column;
            // A row step of 2 moves the fill-in row to the middle, unless the column step is 1, a
            // knight-like jump with no cell on the line.
            if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
                fillInRow = lastCell.row + (dRow > 0 ? 1 : -1);
            }
            if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
                fillInColumn = lastCell.column + (dColumn > 0 ? 1 : -1);
            }
            // For example, last (0,0) and new (2,2) are 2 apart on both axes, so (1,1) is added
            // first if unchosen. Last (0,0) and new (2,1) leave the fill-in at (0,0), so nothing
            // is added.
            if (!mPatternDrawLookup[fillInRow][fillInColumn]) {
                addCellToPattern(Cell.of(fillInRow, fillInColumn));
            }
        }
        addCellToPattern(cell);
        return cell;
    }

    private void addCellToPattern(Cell cell) {
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            // Each callback gets a fresh copy, so the listener can keep it while the view goes on
            // changing its own list.
            mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so no gesture starts while the view is
        // disabled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                // Consuming DOWN is what makes Android deliver the later MOVE and UP events to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that had begun is cleared and reported; otherwise any pattern on
                // screen stays.
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    resetPattern();
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void handleActionDown(MotionEvent event) {
        // 新的一次输入：清掉上一次的图案（包括显示为错误的图案）
        resetPattern();
        float x = event.getX();
        float y = event.getY();
        // checkForNewHit runs again inside detectAndAddHit; this first call only decides whether
        // to start.
        if (checkForNewHit(x, y) != null) {
            startPattern();
            detectAndAddHit(x, y);
        } else if (mPatternInProgress) {
            // When the new touch misses the grid, a gesture that never got its up or cancel is
            // reported as cleared.
            mPatternInProgress = false;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternCleared();
            }
        }
        // Stored even off the grid; onDraw uses it only while a pattern is in progress.
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
    }

    private void handleActionMove(MotionEvent event) {
        int historySize = event.getHistorySize();
        // Historical samples are replayed in order before the current point, so a fast swipe still
        // picks up every cell it passed.
        for (int i = 0; i < historySize + 1; i++) {
            float x = i < historySize ? event.getHistoricalX(i) : event.getX();
            float y = i < historySize ? event.getHistoricalY(i) : event.getY();
            if (!mPatternInProgress && checkForNewHit(x, y) != null) {
                // 按下时不在格子上，划进第一个格子时才开始
                resetPattern();
                startPattern();
            }
            if (mPatternInProgress) {
                detectAndAddHit(x, y);
            }
        }
        mInProgressX = event.getX();
        mInProgressY = event.getY();
        invalidate();
    }

    private void handleActionUp(MotionEvent event) {
        // A tap that never hit a cell gives no callback.
        if (mPatternInProgress && !mPattern.isEmpty()) {
            mPatternInProgress = false;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
            }
        }
        // Cleared in every case; the finished pattern stays drawn until the next touch down or
        // clearPattern.
        mPatternInProgress = false;
        invalidate();
    }

    private void startPattern() {
        mPatternInProgress = true;
        mPatternDisplayMode = DisplayMode.Correct;
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternStart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSquareWidth <= 0) {
            updateGrid(getWidth(), getHeight());
        }
        int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        // Sizes scale with the cell: a 100 px cell gives a 35 px ring, a 12 px dot and a 6 px
        // line.
        float outerRadius = mSquareWidth * 0.35f;
        float dotRadius = mSquareWidth * 0.12f;

        // 连线
        if (!mPattern.isEmpty()) {
            mPathPaint.setColor(activeColor);
            // Alpha must follow setColor, which overwrites it with the opaque colour's alpha.
            mPathPaint.setAlpha(160);
            mPathPaint.setStrokeWidth(mSquareWidth * 0.06f);
            // rewind empties the reused Path each frame before it is rebuilt from mPattern.
            mCurrentPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float cx = getCenterXForColumn(cell.column);
                float cy = getCenterYForRow(cell.row);
                if (i == 0) {
                    mCurrentPath.moveTo(cx, cy);
                } else {
                    mCurrentPath.lineTo(cx, cy);
                }
            }
            // The trailing segment to the finger is drawn only while the gesture is live.
            if (mPatternInProgress && mInProgressX >= 0 && mInProgressY >= 0) {
                mCurrentPath.lineTo(mInProgressX, mInProgressY);
            }
            // The line is drawn before the cells so rings and dots paint over it.
            canvas.drawPath(mCurrentPath, mPathPaint);
        }

        // 格子
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                float cx = getCenterXForColumn(j);
                float cy = getCenterYForRow(i);
                boolean selected = mPatternDrawLookup[i][j];
                mCirclePaint.setColor(selected ? activeColor : COLOR_NORMAL);
                canvas.drawCircle(cx, cy, outerRadius, mCirclePaint);
                if (selected) {
                    mDotPaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, dotRadius, mDotPaint);
                }
            }
        }
    }
}
