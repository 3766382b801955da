/*
 * A LinearLayout whose first child must be a ListView gets pull-to-refresh behaviour.
 * setHeaderAndFooter puts a header above the list, hidden by negative top padding, adds a footer
 * to the list, and starts listening to the list's touches. Drags that begin at the top or bottom
 * edge move a state machine through pull, ready-to-release, refreshing and done, and each step is
 * reported to a RefreshListener. A downward pull also shows the header by changing the top padding
 * by a third of the drag. The caller ends a refresh with onRefreshComplete, and onMeasure keeps
 * the adapter count current for detecting the bottom edge.
 */
package com.selmevia.xinhuoweiyingjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PullLinearLayout extends LinearLayout implements View.OnTouchListener {
    private static final String TAG = "PullLinearLayout";

    /**
     * ACTION_UP and ACTION_MOVE make no state change while the state is REFRESHING or OTHER.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_OTHER = 4;

    private View headView;
    /**
     * The header's measured height is used twice: as the negative top padding that hides the
     * header, and as the threshold that a third of the drag distance must reach.
     */
    private int headContentHeight;

    private ListView listView;
    private View footView;
    private int footContentHeight;


    private int state;
    private boolean isTouching;
    /**
     * Set on reaching the release state and passed to onPulling on the next PULL state, then
     * cleared, so onPulling(true) means the drag fell back from ready-to-release.
     */
    private boolean canRefresh;
    private int touchStartY;

    private RefreshListener refreshListener;

    /**
     * The adapter count cached in onMeasure, compared with the last visible position to tell that
     * the list is at its bottom.
     */
    private int itemCount;

    /**
     * onTouch ignores every event until a header, a footer or a listener has been set.
     */
    private boolean isReady;

    // 1 上拉 0 下拉 2 什么都没有
    private int pullDirection = 0;


    public int getPullDirection() {
        return pullDirection;
    }


    public PullLinearLayout(Context context) {
        super(context);
        initialize(context);
    }

    public PullLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        state = STATE_DONE;
        isReady = false;
    }

    // 设置 header 和 footer
    public void setHeaderAndFooter(View headView, View footView) {
        // Call this after the children exist; the first child is cast to ListView, so any other
        // first child throws ClassCastException.
        listView = (ListView) getChildAt(0);
        listView.setOnTouchListener(this);

        if (this.headView != null) {
            this.removeView(this.headView);
            this.headView = null;
        }

        this.headView = headView;
        this.footView = footView;

        if (this.headView != null) {
            // The header is measured before layout so its height is known. A 120px header gives
            // padding -120, which shifts all content up until the header sits just above the
            // visible area.
            measureView(this.headView);
            headContentHeight = this.headView.getMeasuredHeight();
            this.setPadding(0, -1 * headContentHeight, 0, 0);
            this.headView.invalidate();
            // Index 0 places the header above the list inside this layout.
            this.addView(this.headView, 0);
            isReady = true;
        }

        if (this.footView != null) {
            // The footer is added to the list itself, so it scrolls with the rows and needs no
            // padding.
            listView.addFooterView(this.footView, null, true);
            isReady=true;
        }

        Log.d("size",  " headContentHeight:"
                + headContentHeight + "|" + "footContentHeight:" + footContentHeight);
    }



    /**
     * Applies the padding and the listener callback for whatever state the caller has just set, so
     * callers assign state first and then call this.
     */
    private void onStateChanged() {
        switch (state) {
            case STATE_REFRESHING:
                // Only a downward pull pins the header fully visible, with zero padding, while the
                // refresh runs.
                if (pullDirection == 0 && headView != null) {
                    this.setPadding(0, 0, 0, 0);
                }

                if (refreshListener != null) {
                    refreshListener.onRefreshing();
                }

                Log.d(TAG, "当前状态,正在刷新...");
                break;
            case STATE_DONE:
                if (headView != null)
                    this.setPadding(0, -1 * headContentHeight, 0, 0);
                if (refreshListener != null) {
                    refreshListener.onRefreshDone();
                }

                Log.d(TAG, "当前状态，done");
                break;
            case STATE_PULL_TO_REFRESH:
                if (refreshListener != null) {
                    refreshListener.onPulling(canRefresh);
                }
                if (canRefresh) {
                    canRefresh = false;
                }

                Log.d(TAG, "当前状态，下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (refreshListener != null) {
                    refreshListener.onReadyToRefresh();
                }
                Log.d(TAG, "当前状态，松开刷新");
                break;
            default:
                break;
        }
    }

    /**
     * Setting a listener alone is also enough to enable touch handling.
     */
    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
        isReady = true;
    }


    // 结束刷新，回到 done 状态
    public void onRefreshComplete() {
        state = STATE_DONE;
        onStateChanged();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a zero UNSPECIFIED parent spec, a fixed width is used exactly and any other width
        // stays unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A positive layout height is used exactly; otherwise the height is unconstrained, so the
        // header reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isReady) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A drag is anchored on DOWN only at an edge. Once the footer is added,
                    // getAdapter returns the wrapping adapter, so itemCount and the last visible
                    // position both count the footer row.
                    if (!isTouching && (listView.getFirstVisiblePosition() == 0
                            || listView.getLastVisiblePosition() == (itemCount - 1))) {
                        isTouching = true;
                        touchStartY = (int) event.getY();
                        Log.d(TAG, "在down时候记录当前位置");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, PULL cancels back to DONE and RELEASE becomes REFRESHING, which
                    // fires onRefreshing and then onRefresh. After PULL turns into DONE the
                    // RELEASE test fails, so each release makes at most one change.
                    if (state != STATE_REFRESHING && state != STATE_OTHER) {
                        if (state == STATE_DONE) {
                            //什么都不做
                            Log.d(TAG, "什么都不做");
                        }

                        if (state == STATE_PULL_TO_REFRESH) {
                            state = STATE_DONE;
                            onStateChanged();
                            Log.d(TAG, "由下拉刷新状态，到done状态");
                        }

                        if (state == STATE_RELEASE_TO_REFRESH) {
                            state = STATE_REFRESHING;
                            onStateChanged();
                            notifyRefresh();

                            Log.d(TAG, "由松开刷新状态，到done状态");
                        }
                    }
                    isTouching = false;
                    canRefresh = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentY = (int) event.getY();
                    // If DOWN was not at an edge, the first MOVE becomes the anchor with a
                    // distance of 0, and later moves are measured from there.
                    if (!isTouching) {
                        Log.d(TAG, "在move时候记录下位置");
                        isTouching = true;
                        touchStartY = currentY;
                    }

                    if (state != STATE_REFRESHING && isTouching && state != STATE_OTHER) {
                        // A positive disY means the finger moved down since the anchor.
                        int disY = currentY - touchStartY;

                        // 1 上拉 0 下拉
                        if ((disY > 0 && listView.getFirstVisiblePosition() == 0)) {
                            pullDirection = 0;
                        } else if (disY < 0 && listView.getLastVisiblePosition() == (itemCount - 1)) {
                            pullDirection = 1;
                        } else {
                            pullDirection = 2;
                        }

                        // The three blocks run in order on the same event, so a state set by one
                        // block is checked again by the next ones in that event.
                        if (state == STATE_RELEASE_TO_REFRESH) {
                            // Integer division; with a 120px header the drag must reach 360px,
                            // since 360/3 = 120 meets the threshold, while 359/3 = 119 falls back
                            // to PULL.
                            if (Math.abs(disY) / 3 < headContentHeight) {
                                state = STATE_PULL_TO_REFRESH;
                                onStateChanged();

                                Log.d(TAG, "由松开刷新状态转变到下拉刷新状态");
                            } else if ((pullDirection == 0 && disY < 0) || pullDirection == 1 && disY > 0) {
                                state = STATE_DONE;
                                onStateChanged();

                                Log.d(TAG, "由松开刷新状态转变到done状态");
                            }
                        }

                        if (state == STATE_PULL_TO_REFRESH) {
                            if ((Math.abs(disY)) / 3 >= headContentHeight) {
                                state = STATE_RELEASE_TO_REFRESH;
                                canRefresh = true;
                                onStateChanged();

                                Log.d(TAG, "由done或者下拉刷新状态转变到松开刷新");
                            } else if ((pullDirection == 0 && disY <= 0) || pullDirection == 1 && disY >= 0) {
                                state = STATE_DONE;
                                onStateChanged();

                                Log.d(TAG, "由DOne或者下拉刷新状态转变到done状态");
                            }
                        }

                        if (state == STATE_DONE) {
                            if ((pullDirection == 0 && disY > 0) || pullDirection == 1 && disY < 0) {
                                state = STATE_PULL_TO_REFRESH;
                                onStateChanged();
                            }
                        }

                        if (state == STATE_PULL_TO_REFRESH && headView != null && pullDirection == 0) {
                            // With a 120px header and disY 150, the padding becomes -120 + 50 =
                            // -70, so 50px of the header shows. Upward pulls change state but
                            // never move the header.
                            this.setPadding(0, -1 * headContentHeight + (disY / 3), 0, 0);
                        }

                        if (state == STATE_RELEASE_TO_REFRESH && headView != null && pullDirection == 0) {
                            // Past the threshold the padding grows positive; disY 420 gives 140 -
                            // 120 = 20px of space above the header.
                            this.setPadding(0, ((disY / 3) - headContentHeight), 0, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // The layout's own onTouchEvent decides the result; when it returns false, the ListView
        // still gets the event and scrolls as usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read on every measure, so the count follows the adapter as it grows.
        if (listView != null && listView.getAdapter() != null) {
            itemCount = listView.getAdapter().getCount();
        }
    }

    /**
     * Measures a child within this layout's spec after subtracting its own padding, the child's
     * margins and the space already used. The child must carry MarginLayoutParams, or the cast
     * fails.
     */
    protected void measureChildWithExtraPadding(View child, int parentWidthMeasureSpec,
                                                int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                        + heightUsed, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * The callbacks come in order: onPulling on entering a pull, onReadyToRefresh at the
     * threshold, onRefreshing then onRefresh on release, and onRefreshDone when the state returns
     * to DONE.
     */
    public interface RefreshListener {
        public void onRefresh();

        public void onReadyToRefresh();

        public void onRefreshing();

        public void onPulling(boolean canRefresh);

        public void onRefreshDone();
    }

    private static final int STATE_IDLE=3;

}
