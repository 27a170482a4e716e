/*
 * Renders a dictionary entry, given as tagged text, in a custom-painted EditText. setData stores
 * the string. parseData splits it into Line records typed by their closing tag, and countDataLine
 * estimates the wrapped line count to size measuredHeight. onDraw re-wraps each record at the
 * width onMeasure chose and paints every row in a typeface picked by its type, then lets EditText
 * draw on top. Touches set a selection in EditText's own Layout and also drive a Scroller for drag
 * and fling, which computeScroll applies and clamps. listLine is null until setData runs, so
 * updateTextSize needs setData first.
 */
package com.sun.paiban;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class MyTypesettingView2 extends EditText {

	private static final int INVALID_POINTER = -1;

	private Context context;
	private int mActivePointerId = INVALID_POINTER;
	/**
	 * Keyword rows are drawn and wrapped at keywordTextSize and all other rows at explainTextSize;
	 * updateTextSize sets the pair from a size step.
	 */
	private int keywordTextSize = 25;
	public int explainTextSize = 20;// 解释所需字体大小
	/**
	 * Size step 0, 1 or 2; any other value is stored as given but gets the step-0 sizes.
	 */
	private int size = 0;// 标示字体大小，动态调整字体大小
	/**
	 * Static, so every instance of this view shares one value; countDataLine and onDraw write it,
	 * and onMeasure uses it as a minimum height.
	 */
	public static int m_iTextHeight;
	private Paint mPaint = null;


	private WindowManager wm = null;
	private boolean mIsBeingDragged;
	private float mLastMotionY;

	Typeface fontk;
	Typeface fontso;		//音标
	Typeface fontT;			//词性
	Typeface fontS;			//例句
	Typeface fontDS;			//辨析
	Typeface fontI;
	Typeface fontOP;
	Typeface fontP;
	Typeface fontD;
	Typeface fondNewUnicode;
	Typeface fontKsp;

	int measuredWidth;		//测试控件的宽度
	int measuredHeight;		//测试控件的高度
	/**
	 * countDataLine stores ceil(descent - top) + 2 here; onDraw uses a local of the same name
	 * without the +2.
	 */
	int m_iFontHeight;		//字体的高度
	private Scroller mScroller; 
	/**
	 * A move shorter than this does not scroll; the fling limits below also come from
	 * ViewConfiguration in initView.
	 */
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	/**
	 * Obtained on the first touch event and recycled only when a drag ends in ACTION_UP.
	 */
	private VelocityTracker mVelocityTracker;
	private String string = "";

	/**
	 * Records from parseData in input order, each a type code plus its text ending in '\n'; null
	 * until setData runs.
	 */
	List<Line> listLine = null;
	/**
	 * Dictionary index from setData; onDraw uses index 2 to choose fontKsp for sound rows.
	 */
	int currentDic = 0;
	/**
	 * Running wrapped-line count that countDataLine adds to, so callers reset it to 0 first or
	 * counts would stack across calls.
	 */
	int line = 0;

	/**
	 * Kept between parseData calls and replaced only after a closing tag is matched.
	 */
	StringBuffer sb = new StringBuffer();
	boolean isPenSelectMode = true;
	
	public MyTypesettingView2(Context context, AttributeSet attrs) {
		super(context,attrs);

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// setData wraps lines before the first measure, so the screen width stands in until then.
		measuredWidth = wm.getDefaultDisplay().getWidth();
		this.context = context;

		// One Paint serves both measuring and drawing; onDraw changes its size and typeface per
		// row, and countDataLine measures with whatever state it was left in.
		mPaint = new Paint();
		mPaint.setColor(Color.RED);//设置画笔颜色   
		mPaint.setStrokeWidth(22);//设置画笔宽度   
		mPaint.setTextSize(20);
		this.setWillNotDraw(false);

		initFont();	
		initView();
	}
	
	public int getMyTextSize() {
		return size;
	} 
	
	/**更新字体大小
	 * 
	 * @param size
	 */
	public void updateTextSize(int size) {
		
		// Re-counts lines at the new size; listLine must already be filled by setData, because
		// countDataLine calls listLine.size().
		this.size = size;
		// For example, step 1 gives 30 for keywords and 25 for the other rows.
		switch (this.size) {
		case 0:
			keywordTextSize = 25;
			explainTextSize = 20;
			break;
		case 1:
			keywordTextSize = 30;
			explainTextSize = 25;
			break;
		case 2:
			keywordTextSize = 35;
			explainTextSize = 30;
			break;
			//默认状态
		default:
			keywordTextSize = 25;
			explainTextSize = 20;
			break;
		}
		this.mPaint.setTextSize(explainTextSize);
		line = 0;
		countDataLine();
	}

	/**构建mScroll对象
	 * 
	 */
	private void initView() {
		mScroller = new Scroller(context, new DecelerateInterpolator(0.01f));
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		// ViewConfiguration scales the slop and the fling velocities for screen density.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		final Scroller scroller = mScroller;
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			boolean needInvalidate = false;
			int range = measuredHeight + getPaddingTop() + getPaddingBottom() - this.getHeight();
			if (y < 0 || y > range) {
				needInvalidate = true;
			}

			if (y < 0) {
				y = 0;
			} else if (y > range) {
				y = range;
			}
			scrollTo(0, y);
			if (needInvalidate) {
				// Scroll bars are woken only when the position had to be clamped.
				awakenScrollBars();
			}
		}
	}

	/**滚动fling(int velocityY)表示y方向上滑动的速率
	 * 
	 * @param velocityY
	 */
	public void fling(int velocityY) {
		// Same range as computeScroll but floored at 0, so content shorter than the view gives
		// maxY 0; invalidate starts the computeScroll calls that apply the fling.
		int range = measuredHeight + getPaddingTop() + getPaddingBottom() - this.getHeight();
		mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0,0, Math.max(0, range));
		invalidate();
	}

	/**处理滚屏事件
	 * 
	 * @param ev
	 * @return
	 */
	private boolean processScroll(MotionEvent ev) {
		// Returns true when the event starts, moves or ends a drag.
		boolean handled = false;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		//将当前的事件添加到VelocityTracker类中
		mVelocityTracker.addMovement(ev);
		final int action = ev.getAction();
		switch(action) {
		case MotionEvent.ACTION_DOWN: {
			// A new touch stops a running fling, so the content stays under the finger.
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			mLastMotionY = ev.getY();

			mActivePointerId = ev.getPointerId(0);
			mIsBeingDragged = true;
			handled = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int activePointerId = mActivePointerId;
			if (mIsBeingDragged && INVALID_POINTER != activePointerId) {
				//查找手指的action_id对应的事件序号
				final int activePointerIndex =ev.findPointerIndex(activePointerId);
				final float y = ev.getY(activePointerIndex);
				// Positive when the finger moves up, which scrolls the content toward larger y.
				final int deltaY = (int) (mLastMotionY  - y);
				// mLastMotionY advances only once the slop is passed, so small moves add up. With
				// slop 8 and 3px moves, the third move gives a delta of 9 and scrolls by 9.
				if (Math.abs(deltaY) > mTouchSlop) {
					mLastMotionY = y;
					// With a duration of 0 the Scroller ends at the target at once, so the next
					// computeScroll jumps there and clamps it.
					mScroller.startScroll(getScrollX(), getScrollY(), 0, deltaY, 0);
					invalidate();	//重新绘制					
					handled = true;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			final int activePointerId = mActivePointerId;
			if (mIsBeingDragged && INVALID_POINTER != activePointerId) {				
				// 得到当前手指的速率	
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Units of 4000 ms give four times the pixels-per-second figure, before the cap at
				// mMaximumVelocity.
				velocityTracker.computeCurrentVelocity(4000, mMaximumVelocity);
				int initialVelocity = (int)velocityTracker.getYVelocity(activePointerId);

				//当前手指的速率必须超过设置的最小fling速率
				if (Math.abs(initialVelocity) > mMinimumVelocity) {
					// Negated because a finger moving up has negative velocity but must scroll the
					// content toward larger y.
					fling(-initialVelocity);
				}

				mActivePointerId = INVALID_POINTER;
				mIsBeingDragged = false;

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				handled = true;
			}
			break;
		}
		default:
			break;
		}
		return handled;
	}

	/**设置要显示的数据
	 * 
	 * @param data	给定的字符串
	 * @param currentDic	当前字典索引
	 */
	public void setData(String data, int currentDic) {

		// Parsing and line counting run at once against measuredWidth as it stands; currentDic is
		// stored afterwards, and only onDraw reads it.
		this.string = data;

		line = 0;
		initData();	//执行完之后自动生成listLine	

		this.currentDic = currentDic;
	}

	private void updatDrawingCanvasHeight(int fontHight) {
		// Two extra lines of height are allowed. measuredHeight grows to fit text taller than
		// itself and otherwise falls back to the view's height.
		m_iTextHeight = (this.line + 2) * fontHight;
		if (m_iTextHeight > this.measuredHeight){
			measuredHeight	= m_iTextHeight;
		}else {
			measuredHeight = this.getHeight();
		}
		this.invalidate();
	}

	/**计算数据所占行数及绘制高度
	 * 
	 */
	private void countDataLine() {
		
		// Wraps at measuredWidth - 4, one pixel narrower than onDraw's measuredWidth - 3, with the
		// paint's current text size for all records, so this count can differ from the rows onDraw
		// makes.
		FontMetrics fm = mPaint.getFontMetrics();	
	    // For example, a descent - top of 23.4 rounds up to 24, plus 2 gives 26 per line.
	    m_iFontHeight = (int)Math.ceil(fm.descent - fm.top) + 2;
	    int w = 0;	    
	    int start = 0;

	    for (int j = 0; j < listLine.size(); j++) {
	    	Line l = listLine.get(j);
	    	for (int i = 0; i < l.data.length(); i++) {
	    		char ch  = l.data.charAt(i);
	    		float[] widths = new float[1];
	    		String srt = String.valueOf(ch);
	    		mPaint.getTextWidths(srt, widths);
	    		// parseData ends each record in '\n', so each record closes a line here.
	    		if (ch == '\n') {
	    			this.line++;
	    			start	  = i + 1;	    			
	    			w 		  = 0;
	    		}
	    		else
	    		{
	    			w += (int)Math.ceil(widths[0]);
	    			if(w > this.measuredWidth - 4) {
	    				this.line++;
	    				start  = i;
	    				// The overflowing character is read again on the new line, with w reset.
	    				i--;
	    				w 	   = 0;
	    			}else if (i == string.length() - 1) {
	    				this.line++;
	    			}	    			  
	    		}
	    	}
	    }
	    
	    // For example, 10 counted lines at 26px give (10 + 2) * 26 = 312; a view 400 high keeps
	    // measuredHeight at 400.
	    m_iTextHeight = (this.line + 2) * m_iFontHeight;
	    if (m_iTextHeight > this.getHeight()){
			measuredHeight	= m_iTextHeight;
		}else {
			measuredHeight = this.getHeight();
		}
	    this.invalidate();
	    
	}
    
    private void initData() {
    	
    	// parseData must run first, because countDataLine walks the listLine it builds.
    	this.parseData();
		this.countDataLine();
    }

    private void initFont(){
    	fontk = Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		fontso = Typeface.createFromAsset(context.getAssets(), "font/ksphonet2.ttf");
		fontT = Typeface.createFromAsset(context.getAssets(), "font/timesi.ttf");
		fontOP = Typeface.createFromAsset(context.getAssets(), "font/opposite.ttf");
		fontS = Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");

		fontI = 		Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		fontP = 		Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		fontD =   	  	Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		// fontDS is looked up by family name from the system, not loaded from assets.
		fontDS = Typeface.create("宋体" ,Typeface.BOLD_ITALIC);
		fondNewUnicode = Typeface.createFromAsset(context.getAssets(), "font/newunicode.ttf");
		fontKsp = Typeface.createFromAsset(context.getAssets(), "font/nhphn.ttf");;
    }

	/**解析数据
	 * 
	 */
	private void parseData(){

		// Appends one character at a time. When the buffer ends in a known closing tag, the text
		// between the first matching opening tag and that closing tag becomes a record, plus '\n'.
		// Text before the opening tag is dropped with the buffer. For example,
		// "<keyword>go</keyword><type>v.</type>" yields ("k", "go\n") and then ("t", "v.\n").
		listLine = new ArrayList<Line>();
		char[] cs = string.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			sb.append(cs[i]);
			if (sb.toString().endsWith("</keyword>")) {

				Line line = new Line();
				line.type = "k";
				line.data = sb.toString().substring(sb.toString().indexOf("<keyword>") + "<keyword>".length(), sb.toString().indexOf("</keyword>")) + "\n";

				listLine.add(line);
				// A fresh buffer per record makes indexOf find this record's opening tag rather
				// than an earlier one.
				sb = null;
				sb = new StringBuffer();
				continue;
			} else if (sb.toString().endsWith("</type>")) {


				Line line = new Line();
				line.type = "t";
				line.data = sb.toString().substring(sb.toString().indexOf("<type>") + "<type>".length(), sb.toString().indexOf("</type>")) + "\n";

				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</sound>")) {


				Line line = new Line();
				line.type = "so";
				// Square brackets in sound text become slashes, so "[x]" reads "/x/".
				line.data = sb.toString().substring(sb.toString().indexOf("<sound>") + "<sound>".length(), sb.toString().indexOf("</sound>")).replace("[", "/").replaceAll("]", "/") + "\n";

				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</interpret>")) {


				Line line = new Line();
				line.type = "i";
				line.data = sb.toString().substring(sb.toString().indexOf("<interpret>") + "<interpret>".length(), sb.toString().indexOf("</interpret>")) + "\n";

				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</sen-example>")) {


				Line line = new Line();
				line.type = "s";
				line.data = sb.toString().substring(sb.toString().indexOf("<sen-example>") + "<sen-example>".length(), sb.toString().indexOf("</sen-example>")) + "\n";

				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</phrase>")) {


				
				Line line = new Line();
				line.type = "p";
				line.data = sb.toString().substring(sb.toString().indexOf("<phrase>") + "<phrase>".length(), sb.toString().indexOf("</phrase>")) + "\n";

				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</derivative>")) {


				Line line = new Line();
				line.type = "d";
				line.data = sb.toString().substring(sb.toString().indexOf("<derivative>") + "<derivative>".length(), sb.toString().indexOf("</derivative>")) + "\n";

				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</discriminate>")) {


				Line line = new Line();
				line.type = "ds";
				line.data = sb.toString().substring(sb.toString().indexOf("<discriminate>") + "<discriminate>".length(), sb.toString().indexOf("</discriminate>")) + "\n";

				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</synonym>")) {

				Line line = new Line();
				line.type = "sy";
				line.data = sb.toString().substring(sb.toString().indexOf("<synonym>") + "<synonym>".length(), sb.toString().indexOf("</synonym>")) + "\n";
				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</synonyms>")) {

				Line line = new Line();
				line.type = "syn";
				line.data = sb.toString().substring(sb.toString().indexOf("<synonyms>") + "<synonyms>".length(), sb.toString().indexOf("</synonyms>")) + "\n";
				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}else if (sb.toString().endsWith("</opposites>")) {

				Line line = new Line();
				line.type = "opp";
				line.data = sb.toString().substring(sb.toString().indexOf("<opposites>") + "<opposites>".length(), sb.toString().indexOf("</opposites>")) + "\n";
				listLine.add(line);
				sb = null;
				sb = new StringBuffer();
				continue;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		mPaint.setColor(0xffffff);
		mPaint.setTextSize(explainTextSize);
		// White fills the whole canvas before any row is painted.
		canvas.drawColor(Color.WHITE);
		mPaint.setAntiAlias(true);

		int x 	 = 2;
		int y 	 = 0;		
		int istart = 0;
		int w 	 = 0;
		int m_iRealLine = 0;
		String stringTemp = null;

		if(listLine != null && listLine.size() != 0){
			List<Line > rows = new ArrayList<Line>();
			// Wraps at the width from the last onMeasure minus 3 pixels, with rows starting at x
			// 2.
			int m_iTextWidth = this.measuredWidth - 3;
			FontMetrics fm = mPaint.getFontMetrics();
			// Unlike the field of the same name, no +2 is added, so rows sit closer together than
			// countDataLine assumed.
			int m_iFontHeight = (int)Math.ceil(fm.descent - fm.top);
			// The first baseline is one font height plus 5 pixels below the top.
			y = m_iFontHeight + 5;
			for (int j = 0; j < listLine.size(); j++) {
				stringTemp = listLine.get(j).data;
				// A record is wrapped at the size it is drawn at, larger for keywords.
				mPaint.setTextSize(listLine.get(j).type.equals("k") ? keywordTextSize : explainTextSize);
				// w is not reset here; the closing '\n' of the previous record already reset it.
				istart = 0;
				for (int i = 0; i < stringTemp.length(); i++) {
					char ch  = stringTemp.charAt(i);
					float[] widths = new float[1];
					String srt = String.valueOf(ch);
					mPaint.getTextWidths(srt, widths);
					if (ch == '\n') {
						m_iRealLine++;
						rows.add(new Line(listLine.get(j).type, stringTemp.substring(istart, i)));
						istart 	  = i + 1;	    			
						w = 0;
					}
					else
					{
						w += (int)Math.ceil(widths[0]);
						// Wrap example: at a width of 297 and 20px per character, 14 characters
						// fit (280). The 15th makes 300, so the row takes the first 14, istart
						// moves to the 15th, and i-- measures it again on a new row.
						if(w > m_iTextWidth) {

							m_iRealLine++;
							rows.add(new Line(listLine.get(j).type, stringTemp.substring(istart, i)));
							istart  = i;
							i--;
							w = 0;
						}else if (i == stringTemp.length() - 1) {
							m_iRealLine++;	
							rows.add(new Line(listLine.get(j).type, stringTemp.substring(istart, stringTemp.length())));
						}
					}
				}
			}

			// Overwrites the shared m_iTextHeight with the real row height; the next onMeasure
			// raises measuredHeight to at least this.
			m_iTextHeight = m_iRealLine * m_iFontHeight + 2;

			String type = null;
			String temp = null;

			// i and j step together, so row i sits at baseline y + m_iFontHeight * i in content
			// coordinates; View applies the scroll offset to the canvas.
			for (int i = 0, j = 0; i < m_iRealLine; i++, j++) {	
				Line line = rows.get(i);
				type = line.type;
				temp = line.data;
				if (type.equals("k") && temp != null) {

					mPaint.setColor(Color.BLACK);
					mPaint.setTextSize(keywordTextSize);
					mPaint.setTypeface(fontk);

				} else if (type.equals("t")) {

					mPaint.setTextSize(explainTextSize);
					mPaint.setColor(Color.BLACK);
					mPaint.setTypeface(fontT);

				} else if (type.equals("so")) {

					// currentDic 2 takes fontKsp for sound rows; every other index takes fontso.
					if ( currentDic != 2 ) {

						mPaint.setTypeface(fontso);

					}else {

						mPaint.setTypeface(fontKsp);
					}

					mPaint.setTextSize(explainTextSize);
					mPaint.setColor(Color.BLACK);

				} else if (type.equals("s")) {

					mPaint.setTextSize(explainTextSize);
					mPaint.setColor(Color.BLACK);


					mPaint.setTypeface(fontS);

				} else if (type.equals("i")) {
					mPaint.setColor(Color.BLACK);
					mPaint.setTypeface(fontI);
					mPaint.setTextSize(explainTextSize);
				} else if (type.equals("p")) {
					mPaint.setColor(Color.BLACK);
					mPaint.setTypeface(fontP);
					mPaint.setTextSize(explainTextSize);
				} else if (type.equals("d")) {
					mPaint.setColor(Color.BLACK);
					mPaint.setTypeface(fontD);
					mPaint.setTextSize(explainTextSize);
				} else if (type.equals("ds")) {
					mPaint.setColor(Color.BLACK);
					mPaint.setTypeface(fontDS);
					mPaint.setTextSize(explainTextSize);
				} else if (type.equals("opp") || type.equals("syn") ||type.equals("sy")){
					mPaint.setColor(Color.BLACK);
					mPaint.setTypeface(fontD);
					mPaint.setTextSize(explainTextSize);
				}

				// A type with no branch above keeps the paint settings the previous row left.
				if (temp != null) {
					canvas.drawText(temp, x, y + m_iFontHeight * j, mPaint);
				}
			}
			
			// save and restore keep EditText's drawing from changing the canvas state after it;
			// EditText paints its cursor and selection over the rows.
			canvas.save();
			super.onDraw(canvas);
			canvas.restore();
			
		}
		else {
			super.onDraw(canvas);
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions from super are replaced. Height is the spec size, or m_iTextHeight when
		// UNSPECIFIED, and is raised to m_iTextHeight if smaller. Width is the spec size, or 500
		// when UNSPECIFIED, and it becomes the wrap width used later.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredHeight = measureHeight(heightMeasureSpec);
		if (measuredHeight < m_iTextHeight) {
			measuredHeight = m_iTextHeight;
		}
		measuredWidth = measureWidth(widthMeasureSpec);		
		setMeasuredDimension(measuredWidth,measuredHeight);
	}

	private int measureHeight(int measureSpec){

		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// UNSPECIFIED keeps the text height; AT_MOST and EXACTLY both take the spec size.
		result = m_iTextHeight;
		if (specMode == MeasureSpec.AT_MOST){
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY){
			result = specSize;
		}
		return result;
	}

	private int measureWidth(int measureSpec){
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// 500 pixels is used only when the parent passes UNSPECIFIED.
		result = 500;
		if (specMode == MeasureSpec.AT_MOST){
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY){
			result = specSize;
		}
		return result;
	}

	 /**
	  * super is not called, so EditText adds no menu items.
	  */
	 @Override
     protected void onCreateContextMenu(ContextMenu menu) {
         //不需要提供上下文菜单
    }
	
	/** Character offset where the touch went down; a drag and release select from it. */
	private int off = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Offsets come from EditText's own Layout, not from the rows onDraw paints.
		Layout layout = getLayout();
		int line = 0;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			 // The scroll offset is added so that the touch maps to content coordinates after
			 // scrolling.
			 line = layout.getLineForVertical((int) getScrollY() + (int) event.getY());
		     off = layout.getOffsetForHorizontal(line, (int) event.getX());
		     Selection.setSelection(getEditableText() , off);
			break;
		case MotionEvent.ACTION_MOVE:		
		// MOVE and UP both extend the selection from the anchor set on DOWN to the current offset.
		case MotionEvent.ACTION_UP:					
			line = layout.getLineForVertical((int) getScrollY() + (int) event.getY());
			int curOff = layout.getOffsetForHorizontal(line, (int) event.getX());
			Selection.setSelection(getEditableText(), off, curOff);
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}

		boolean handled = processScroll(event); //即使处理了滚动事件，还是需要将事件传递下去
		// Returns true if either EditText or the scroll handler took the event.
		return super.onTouchEvent(event) | handled;
	}

}
