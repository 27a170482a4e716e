/*
 * Makes a read-only EditText into a word picker: while copy mode is on, touches select text,
 * highlight it blue and open a popup menu, and while it is off touches go to the stock EditText
 * handling. ACTION_DOWN stores the touched character offset in off, ACTION_MOVE selects from that
 * anchor to the finger, and ACTION_UP widens both ends to whole runs of ASCII letters before
 * choosing the popup layout. A single ForegroundColorSpan is reused, so each setSpan moves the one
 * highlight. A separate path, onTouchEventforScroll with processScroll, fling and computeScroll,
 * drives vertical drag and fling scrolling through a Scroller.
 */
package com.sun.paiban;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.Scroller;

import com.sun.util.MediaPlayerlUitl;

/**
 * 
 * EditText View for user to select words
 */
public class TextSelectView extends EditText {

	MediaPlayerlUitl mediaPlayerlUitl;
	/**
	 * When true, onTouchEvent does selection instead of the normal EditText handling;
	 * setCopyState(false) also hides the popup and the highlight.
	 */
	private boolean copyState = false;
	GestureDetector mGestureDetector;
	/**
	 * One span instance for the whole view; Spannable.setSpan moves a span that is already
	 * attached, so the highlight covers one range at a time.
	 */
	ForegroundColorSpan foreColorSpan;
	/**
	 * Anchor character offset set on ACTION_DOWN and read by MOVE and UP; ACTION_UP may widen it
	 * to a word boundary, so afterwards it can differ from the touched offset.
	 */
	private int off;
	private boolean startTwoTouchPoint = false;
	private double startDistance;
	protected float zoomScale = 0.1f;
	private TextPopupWindow mMenuPopwindow;
	private Context mContext;
	/**
	 * Stays -1 until the first non-blank selection, then becomes 0 when the selection begins with
	 * an ASCII letter and 1 otherwise; read through getPopLayoutType.
	 */
	private int popLayoutType = -1;

	public TextSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// mContext must be set before initialize, which builds the media helper and the popup from
		// it.
		initialize();
	}

	public TextSelectView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}

	public void setOnMenusSelectListener(
			TextPopupWindow.OnMenusSelectListener mOnMenusSelectListener) {
		this.mMenuPopwindow.setOnMenusSelectListener(mOnMenusSelectListener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Initialize fields
	 */
	private void initialize() {
		mediaPlayerlUitl = new MediaPlayerlUitl(mContext);
		this.setGravity(Gravity.TOP); // Make EditText start from the text.
		this.setBackgroundColor(Color.WHITE);
		this.foreColorSpan = new ForegroundColorSpan(Color.BLUE); // 设置选中文字颜色为蓝色
		this.mMenuPopwindow = new TextPopupWindow(this.mContext);
		// initView creates the Scroller and the touch thresholds used by the scrolling path.
		initView();
	}

	private void switchPopLayout(int type) {
		mMenuPopwindow.swicthLayoutWords(type);
	}

	/**
	 * 
	 * 显示长按弹出框
	 * 
	 * @param left
	 * @param top
	 */
	public void showPopupWindow(int left, int top) {
		if (mMenuPopwindow.isShowing()) {
			this.mMenuPopwindow.showPopupWindow(this, left, top);
		} else {
			this.mMenuPopwindow.showPopupWindow(this, left, top);
		}
	}

	/**
	 * 结束
	 */
	public void dismissPopupWindow() {
		mMenuPopwindow.cancelShow();
	}

	/**
	 * Adds no items, so no context menu entries are built for this view.
	 */
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {

	}

	/**
	 * Reports the text as not editable by default, unlike the stock EditText.
	 */
	@Override
	public boolean getDefaultEditable() {
		return false;
	}

	public boolean getCopyState() {
		return copyState;
	}

	public void setCopyState(boolean sta) {
		copyState = sta;
		// Leaving copy mode hides the popup and drops the blue highlight; entering it changes
		// nothing else.
		if (copyState == false) {
			dismissPopupWindow();
			this.getEditableText().removeSpan(foreColorSpan); // 清空选中部分
		}
	}

	/**
	 * 选中的文本重新显示颜色
	 */
	public void restoreTextSelectState() {
		// This re-attaches the highlight span over the current selection.
		this.getEditableText().setSpan(foreColorSpan, getSelectionStart(),
				getSelectionEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

	}

	/**
	 * Euclidean distance between two points, e.g. (0,0) and (3,4) give 5.
	 */
	private static double getDistance(double x1, double y1, double x2, double y2) {
		return Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In copy mode ret stays true, so every event is consumed; the raw getAction value is
		// compared, so only plain DOWN, MOVE and UP match and any other action changes nothing.
		boolean ret = true;
		int action = event.getAction();
		if (copyState == false) {
			ret = super.onTouchEvent(event);
		} else {
			Layout layout = this.getLayout();
			int line;
			int curOff;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Layout coordinates count from the top of the text, so the scroll offset is added
				// to the touch y before finding the line.
				line = layout.getLineForVertical(this.getScrollY()
						+ (int) event.getY());
				off = layout.getOffsetForHorizontal(line, (int) event.getX());
				Selection.setSelection(this.getEditableText(), off); // 移动光标
				// 设置选中部分为蓝色
				this.getEditableText().setSpan(foreColorSpan, off, off,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				break;
			case MotionEvent.ACTION_UP:
				line = layout.getLineForVertical(this.getScrollY()
						+ (int) event.getY());
				// Word widening is done only here on lift, never during MOVE.
				curOff = layout
						.getOffsetForHorizontal(line, (int) event.getX());

				if (curOff > off) { // 如果手指当前触摸的字符位置大于按下时的字符位置
					// 向前遍历如果是英文单词,调整一下选中的起点位置"是"
					char[] cs = new char[1];
					// At offset 0 there is no preceding character and cs[0] stays '\0', which is
					// not a letter, so the start is left unchanged.
					if (off > 0) {
						this.getEditableText().toString()
								.substring(off - 1, off)
								.getChars(0, 1, cs, 0);
					}
					// Example: in "say hello" with off 6, the scan sees 'e', then 'h', then the
					// space at index 3, so off becomes 4.
					if (isEnglishWord(cs[0])) {
						char[] csTemp = new char[1];
						// The start becomes the first index whose preceding character is not a
						// letter, or 0.
						for (int i = off - 1; i >= 0; i--) {
							if (i - 1 >= 0) {
								this.getEditableText().toString()
										.substring(i - 1, i)
										.getChars(0, 1, csTemp, 0);
								if (!isEnglishWord(csTemp[0])) {
									off = i;
									break;
								}
							} else {
								off = 0;
							}
						}
					}
					// 向后遍历如果是英文单词,调整一下选中的终点位置"什"
					char[] cs2 = new char[1];
					// curOff is at least 1 here because it exceeds off, so reading the character
					// before it stays in range.
					this.getEditableText().toString()
							.substring(curOff - 1, curOff)
							.getChars(0, 1, cs2, 0);
					// Example: in "say hello there" with curOff 6, the scan passes 'l', 'l', 'o'
					// and stops at the space, making curOff 9, so the selection becomes "hello".
					if (isEnglishWord(cs2[0])) {
						char[] csTemp = new char[1];
						// The end becomes the first index at or after curOff that holds a
						// non-letter, or the text length.
						for (int i = curOff; i <= this.getEditableText()
								.toString().length(); i++) {
							if (i + 1 <= this.getEditableText().toString()
									.length()) {
								this.getEditableText().toString()
										.substring(i, i + 1)
										.getChars(0, 1, csTemp, 0);
								if (!isEnglishWord(csTemp[0])) {
									curOff = i;
									break;
								}
							} else {
								curOff = i;
							}
						}
					}
					Selection.setSelection(this.getEditableText(), off, curOff);
					// 设置选中部分为蓝色
					this.getEditableText().setSpan(foreColorSpan, off, curOff,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else {
					// 向前遍历如果是英文单词,调整一下选中的起点位置"什"
					char[] cs = new char[1];
					// This branch also handles a tap without a drag (curOff equal to off): inside
					// "say hello" at offset 6 both ends widen and "hello" is selected; at offset
					// 4, right after the space, neither end widens and the empty selection
					// dismisses the popup.
					if (curOff > 0) {
						this.getEditableText().toString()
								.substring(curOff - 1, curOff)
								.getChars(0, 1, cs, 0);
					}
					Log.e("", "cs:" + cs);
					if (isEnglishWord(cs[0])) {
						char[] csTemp = new char[1];
						for (int i = curOff - 1; i >= 0; i--) {
							if (i - 1 >= 0) {
								this.getEditableText().toString()
										.substring(i - 1, i)
										.getChars(0, 1, csTemp, 0);
								if (!isEnglishWord(csTemp[0])) {
									curOff = i;
									break;
								}
							} else {
								curOff = 0;
							}
						}
					}
					// 向后遍历如果是英文单词,调整一下选中的终点位置"是"
					char[] cs2 = new char[1];

					// Here off is the larger offset, so the end of the selection is widened
					// forward from the anchor.
					if (off > 0) {
						this.getEditableText().toString()
								.substring(off - 1, off)
								.getChars(0, 1, cs2, 0);
					}

					if (isEnglishWord(cs2[0])) {
						char[] csTemp = new char[1];
						for (int i = off; i <= this.getEditableText().toString()
								.length(); i++) {
							if (i + 1 <= this.getEditableText().toString()
									.length()) {
								this.getEditableText().toString()
										.substring(i, i + 1)
										.getChars(0, 1, csTemp, 0);
								if (!isEnglishWord(csTemp[0])) {
									off = i;
									break;
								}
							} else {
								off = i;
							}
						}
					}

					Selection.setSelection(this.getEditableText(), curOff, off);
					// 设置选中部分为蓝色
					this.getEditableText().setSpan(foreColorSpan, curOff, off,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				
				String selectWords;
				// Selection start and end may come in either order, so the smaller one is used as
				// the start of the substring.
				if (this.getSelectionEnd() > this.getSelectionStart()) {
					selectWords = this
							.getEditableText()
							.subSequence(this.getSelectionStart(),
									this.getSelectionEnd()).toString();
				} else {
					selectWords = this
							.getEditableText()
							.subSequence(this.getSelectionEnd(),
									this.getSelectionStart()).toString();
				}
				
				// A selection of only whitespace counts as empty and closes the popup.
				if(selectWords!=null && !selectWords.trim().equals("")){
					
					// 0: 英文单词, 1: 中文
					if(isEnglishWord(selectWords.trim().charAt(0))){
						this.popLayoutType = 0;
					}else{
						this.popLayoutType = 1;
					}
					switchPopLayout(this.popLayoutType); // 适配选中的是英文单词或者中文的长按弹出框
					// The popup is placed in screen coordinates, one line height above the finger.
					showPopupWindow((int) event.getRawX(),
							(int) event.getRawY() - getLineHeight());
				}else{
					dismissPopupWindow();
				}

				break;
			case MotionEvent.ACTION_MOVE:
				line = layout.getLineForVertical(this.getScrollY()
						+ (int) event.getY());
				curOff = layout
						.getOffsetForHorizontal(line, (int) event.getX());

				// During MOVE the raw offsets are used as they are; word widening waits for
				// ACTION_UP.
				if (curOff > off) { // 如果手指当前触摸的字符位置大于按下时的字符位置
					Selection.setSelection(this.getEditableText(), off, curOff);
					// 设置选中部分为蓝色
					this.getEditableText().setSpan(foreColorSpan, off, curOff,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else {
					Selection.setSelection(this.getEditableText(), curOff, off);
					// 设置选中部分为蓝色
					this.getEditableText().setSpan(foreColorSpan, curOff, off,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}

				break;
			}

		}
		return ret;

	}

	public int getPopLayoutType(){
		return this.popLayoutType;
	}
	/**
	 * 判断字符是否是英文单词
	 */
	private boolean isEnglishWord(char chr) {
		return ((chr >= 'A' && chr <= 'Z') || (chr >= 'a' && chr <= 'z'));
	}

	// 以下是支持滑动的实现代码
	public boolean onTouchEventforScroll(MotionEvent ev) {
		boolean result = false;
		// Content height is estimated as line count times line height, without padding; when the
		// text fits in the view the event is not handled and false is returned.
		int totalHeight = getLineCount() * getLineHeight();
		if (totalHeight > getHeight()) {
			result = processScroll(ev);

		}
		return result;
	}

	private boolean processScroll(MotionEvent event) {
		// The tracker is obtained on demand and is fed every event, so ACTION_UP can read the
		// velocity of the whole gesture.
		if (null == mVelocityTracker) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling still running, so the finger takes over at once.
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			mLastMotionY = event.getY();
			mActivePointerId = event.getPointerId(0);
			mIsBeingDragged = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			int index = mActivePointerId;
			if (mIsBeingDragged && INVALID_POINTER != index) {
				index = event.findPointerIndex(index);
				float y = event.getY(index);
				// deltaY is positive when the finger moves up, which scrolls the content forward.
				int deltaY = (int) (mLastMotionY - y);
				// mLastMotionY is updated only once the move passes the touch slop, so small moves
				// add up; e.g. with slop 8, last y 100 and the finger at 90, deltaY is 10 and the
				// view jumps 10 pixels through a zero-length startScroll.
				if (Math.abs(deltaY) > mTouchSlop) {
					mLastMotionY = y;
					mScroller.startScroll(getScrollX(), getScrollY(), 0,
							deltaY, 0);
					invalidate();
					return true;

				}
			}
			break;
		case MotionEvent.ACTION_UP:
			index = mActivePointerId;
			if (mIsBeingDragged && INVALID_POINTER != index) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Units of 4000 give pixels per four seconds, four times the per-second value,
				// capped at the system maximum; getYVelocity is given the pointer id, not an
				// index.
				velocityTracker.computeCurrentVelocity(4000, mMaximumVelocity);
				int initialVelocity = (int) velocityTracker.getYVelocity(index);
				if (Math.abs(initialVelocity) > mMinimumVelocity) {
					// The velocity is negated because an upward swipe reports a negative value but
					// must raise scrollY.
					fling(-initialVelocity);
				}

				// Drag state is cleared and the tracker is returned to its pool on this path.
				mActivePointerId = INVALID_POINTER;
				mIsBeingDragged = false;
				if (null != mVelocityTracker) {
					mVelocityTracker.recycle();
		            mVelocityTracker = null;
				}
				return true;
			}
			break;
		}
		return false;
	}

	public void fling(int velocityY) {
		// Largest scroll position is content plus padding minus the view height; Math.max keeps
		// the fling range from dropping below 0 when the text fits.
		int height = getLineCount() * getLineHeight() + getPaddingTop()
				+ getPaddingBottom() - getHeight();

		mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
				Math.max(0, height));
		// invalidate leads to the computeScroll calls that apply each fling step.
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		Scroller scroller = mScroller;
		// Runs each frame while the Scroller is active; positions past either end, which drag
		// steps can produce, are clamped, e.g. with height 500 a value of 530 becomes 500.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();

			int height = getLineCount() * getLineHeight() + getPaddingTop()
					+ getPaddingBottom() - getHeight();
			boolean isReachTop = false;
			if (y < 0 || y > height) {
				isReachTop = true;
			}
			if (y < 0) {
				y = 0;

			} else if (y > height) {

				y = height;
			}
			// The horizontal scroll is set to 0 each time; only vertical scrolling is applied.
			scrollTo(0, y);
			// Scroll bars are woken only when a position was clamped, that is, when an edge was
			// reached.
			if (isReachTop) {
				awakenScrollBars();
			}
		}
	}

	private void initView() {
		Context context = getContext();
		mScroller = new Scroller(context, new DecelerateInterpolator(0.01f));
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		// These thresholds come from ViewConfiguration, so they are already scaled for screen
		// density.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mGestureDetector = new GestureDetector(context, new LearnGestureListener());

	}

	private static final int INVALID_POINTER = -1;
	private float mLastMotionY;
	/**
	 * Pointer id of the current drag, INVALID_POINTER when there is none; processScroll handles
	 * MOVE and UP only while it is valid.
	 */
	private int mActivePointerId = INVALID_POINTER;
	private VelocityTracker mVelocityTracker;
	private int mMaximumVelocity;
	private int mTouchSlop;
	private int mMinimumVelocity;
	private boolean mIsBeingDragged;
	private Scroller mScroller;

	/**
	 * Gesture callbacks that mostly log; onSingleTapUp, onDoubleTap and onScroll return true to
	 * claim those gestures, while the others defer to the base class or do nothing.
	 */
	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			Log.e("onDoubleTap", "onDoubleTap");

			return super.onDoubleTapEvent(e);

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			Log.e("onScroll", "onScroll");

			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.e("onSingleTapUp", "onSingleTapUp");
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.e("onDoubleTap", "onDoubleTap");
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Log.e("onScroll", "onScroll");
			return super.onDown(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}
}
