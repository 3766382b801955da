/*
 * Touch handling and layout share two fields: dispatchTouchEvent turns finger movement into pullY
 * and a state, and onLayout shifts all three children by pullY. While pulling, the state moves
 * between INIT and RELEASE_TO_REFRESH or RELEASE_TO_LOAD; release leads to REFRESHING or LOADING.
 * It goes to DONE when refreshFinish or loadmoreFinish is called and back to INIT one second
 * later. The listener starts the work, and the matching finish method must be called, because
 * nothing else leaves REFRESHING or LOADING.
 */
package com.selmevia.xinhuoweiyingjia.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selmevia.xinhuoweiyingjia.R;

/**
 * Pull-to-refresh container with three children: the head (refresh_head), the content and the foot
 * (load_more). Pulling the content down past the head's height and releasing refreshes; pulling it
 * up past the foot's height and releasing loads more. Whether the content may be pulled is asked
 * of a Pullable content, otherwise decided by whether it can still scroll that way.
 */
public class PullToRefreshLayout extends ViewGroup {
	/**
	 * Any result other than SUCCEED is shown as a failure.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * INIT covers both idle and a pull short of its threshold; moves are ignored in REFRESHING,
	 * LOADING and DONE.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** How long the result of a refresh or load stays shown, in ms. */
	private static final int RESULT_SHOWN = 1000;
	/** The finger moves this many times farther than the content. */
	private static final float RESISTANCE = 2;

	private int state = INIT;
	private OnRefreshListener listener;
	/**
	 * Y of the previous handled event, so each move adds only its own step to pullY.
	 */
	private float lastY;
	/** Distance the content is pulled down (positive) or up (negative). */
	private float pullY;

	private View headView, pullableView, loadmoreView;
	private View pullIcon, refreshingIcon, pullUpIcon, loadingIcon;
	private TextView stateText, loadStateText;
	private View stateImage, loadStateImage;

	/**
	 * Main-looper handler, so the delayed reset in finish runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child order is fixed: 0 is the head, 1 the content and 2 the foot; with fewer children,
		// findViewById on a null child throws.
		headView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		pullIcon = headView.findViewById(R.id.pull_icon);
		refreshingIcon = headView.findViewById(R.id.refreshing_icon);
		stateText = (TextView) headView.findViewById(R.id.state_tv);
		stateImage = headView.findViewById(R.id.state_iv);
		pullUpIcon = loadmoreView.findViewById(R.id.pullup_icon);
		loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
		loadStateText = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		loadStateImage = loadmoreView.findViewById(R.id.loadstate_iv);
	}

	/**
	 * Both thresholds are measured heights, so they hold only after a measure pass; before that
	 * they are 0.
	 */
	private float refreshDist() {
		return headView.getMeasuredHeight();
	}

	private float loadmoreDist() {
		return loadmoreView.getMeasuredHeight();
	}

	/**
	 * Without Pullable, the content may be pulled down only when it can't scroll further up, i.e.
	 * it sits at its top.
	 */
	private boolean canPullDown() {
		return pullableView instanceof Pullable ? ((Pullable) pullableView).canPullDown()
				: !pullableView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		return pullableView instanceof Pullable ? ((Pullable) pullableView).canPullUp()
				: !pullableView.canScrollVertically(1);
	}

	private void changeState(int to) {
		// Unchanged states return early, so the arrow animation isn't restarted on every move.
		if (state == to) {
			return;
		}
		state = to;
		switch (state) {
		// INIT resets both head and foot; the spinning icons were already hidden by the finish
		// methods.
		case INIT:
			stateImage.setVisibility(View.GONE);
			stateText.setText(R.string.pull_to_refresh);
			pullIcon.clearAnimation();
			pullIcon.setVisibility(View.VISIBLE);
			loadStateImage.setVisibility(View.GONE);
			loadStateText.setText(R.string.pullup_to_load);
			pullUpIcon.clearAnimation();
			pullUpIcon.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			stateText.setText(R.string.release_to_refresh);
			pullIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
			break;
		case REFRESHING:
			pullIcon.clearAnimation();
			pullIcon.setVisibility(View.INVISIBLE);
			refreshingIcon.setVisibility(View.VISIBLE);
			refreshingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			stateText.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText(R.string.release_to_load);
			pullUpIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
			break;
		case LOADING:
			pullUpIcon.clearAnimation();
			pullUpIcon.setVisibility(View.INVISIBLE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			loadStateText.setText(R.string.loading);
			break;
		}
	}

	/**
	 * Ends a refresh: SUCCEED (0) or FAIL (1) is shown for a moment, then the head hides.
	 */
	public void refreshFinish(int refreshResult) {
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		stateImage.setVisibility(View.VISIBLE);
		stateImage.setBackgroundResource(refreshResult == SUCCEED ? R.drawable.refresh_succeed
				: R.drawable.refresh_failed);
		stateText.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	/**
	 * Ends a load: SUCCEED (0) or FAIL (1) is shown for a moment, then the foot hides.
	 */
	public void loadmoreFinish(int loadResult) {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		loadStateImage.setVisibility(View.VISIBLE);
		loadStateImage.setBackgroundResource(loadResult == SUCCEED ? R.drawable.load_succeed
				: R.drawable.load_failed);
		loadStateText.setText(loadResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		finish();
	}

	private void finish() {
		// Set directly rather than through changeState, so the result text and image stay on
		// screen during the delay.
		state = DONE;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullY = 0;
				// Works because the state is DONE and not INIT, so the early return in changeState
				// doesn't fire.
				changeState(INIT);
				requestLayout();
			}
		}, RESULT_SHOWN);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Not consumed, so the children still receive the down event and can scroll or click.
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING || state == LOADING || state == DONE) {
				break;
			}
			// Example: the finger moves 80 px down, so dy is 40 and the content follows by 40.
			float dy = (ev.getY() - lastY) / RESISTANCE;
			lastY = ev.getY();
			// Once pulled down, the pull follows the finger both ways but is clamped at 0: with
			// pullY 30 and dy -50 it becomes 0, and only a later move can start a pull up.
			if (pullY > 0 || (pullY == 0 && dy > 0 && canPullDown())) {
				pullY = Math.max(0, pullY + dy);
				// Example: with a 60 px head, pullY 60 shows release-to-refresh and 59 shows INIT
				// again.
				changeState(pullY >= refreshDist() ? RELEASE_TO_REFRESH : INIT);
			} else if (pullY < 0 || (dy < 0 && canPullUp())) {
				pullY = Math.min(0, pullY + dy);
				changeState(-pullY >= loadmoreDist() ? RELEASE_TO_LOAD : INIT);
			} else {
				// Neither direction applies, so the event goes to the children for normal
				// scrolling.
				break;
			}
			requestLayout();
			// Consumed, so the content doesn't scroll while it is being pulled.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				// Snaps to exactly the head height, so the head stays fully shown while
				// refreshing.
				pullY = refreshDist();
				changeState(REFRESHING);
				requestLayout();
				if (listener != null) {
					listener.onRefresh(this);
				}
				return true;
			} else if (state == RELEASE_TO_LOAD) {
				pullY = -loadmoreDist();
				changeState(LOADING);
				requestLayout();
				if (listener != null) {
					listener.onLoadMore(this);
				}
				return true;
			} else if (state == INIT && pullY != 0) {
				pullY = 0;
				requestLayout();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Head and foot may be at most as tall as the parent and wrap their content; the content
		// gets the parent's own spec.
		int atMost = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		headView.measure(widthMeasureSpec, atMost);
		loadmoreView.measure(widthMeasureSpec, atMost);
		pullableView.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: with pullY 60 and a 60 px head, the head spans 0 to 60 and the content starts
		// at 60; with pullY -50 the content starts at -50 and the foot sits right under it.
		int offset = (int) pullY;
		int width = r - l;
		int contentHeight = pullableView.getMeasuredHeight();
		// At pullY 0 the head lies just above the top edge, and the foot just below the content's
		// end.
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + contentHeight);
		loadmoreView.layout(0, offset + contentHeight, width,
				offset + contentHeight + loadmoreView.getMeasuredHeight());
	}
}
