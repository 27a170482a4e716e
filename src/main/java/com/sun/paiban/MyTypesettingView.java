/*
 * Lays out and draws a dictionary entry given as tagged text, and scrolls it vertically by drag
 * and fling. setData stores the text. parseData splits it into Line records, one per recognised
 * closing tag, each with a short type code and ending in a newline. countDataLine wraps those
 * records at measuredWidth to count lines and set the content height measuredHeight, which is the
 * scroll range. onDraw wraps them again character by character, records a Word with position and
 * size for each character in allWords, and draws each row with a typeface, size and color picked
 * by its type. Touch events drive a Scroller through processScroll, and computeScroll applies and
 * clamps its offsets.
 */
package com.sun.paiban;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.jaldezo.yinghan.YingHanActivity3;

import java.util.ArrayList;
import java.util.List;

public class MyTypesettingView extends View{
	float downX;
	float downY;
	/**
	 * Touch positions written by processSelectWord on down and up.
	 */
	int upx;
	int upy;
	int downx;
	int downy;
	private Context context;
	/**
	 * Pointer whose movement drives the drag; INVALID_POINTER once an active drag ends on
	 * ACTION_UP.
	 */
	private int mActivePointerId = -1;
	private final static int INVALID_POINTER = -1;
	private float mLastMotionY; // 记录上次的y，与move时的y求位移量，根据位移量更新scroolview
	private boolean mIsBeingDragged; // 正在被拖动
	private int mTouchSlop; // 处理滑动手势
	private int mMinimumVelocity; // 惯性速度最小值
	private int mMaximumVelocity; // 惯性速度最大值
	private VelocityTracker mVelocityTracker; //拖动求惯性值速度跟踪器
	private int keywordTextSize = 25;
	public  int explainTextSize = 20;
	/**
	 * Size preset index set by updateTextSize and returned by getTextSize.
	 */
	private int size = 0;
	/**
	 * Static, so it is shared by every instance; countDataLine, updatDrawingCanvasHeight and
	 * onDraw write it, and onMeasure reads it as the minimum height.
	 */
	public static int m_iTextHeight;
	private Scroller mScroller;
	/**
	 * Words picked by onSelectDown, kept free of duplicates.
	 */
	List<Word> downWords = new ArrayList<Word>();
	private boolean isSelectWords=true;
	private Paint mPaint = null;
    private WindowManager wm = null;
    private String string = "";
	/**
	 * Wrap width; onMeasure overwrites it with the measured width, so later layouts wrap to the
	 * view rather than the screen.
	 */
	int measuredWidth;
	int measuredHeight;
	/**
	 * Line height used by countDataLine, two pixels taller than the local one onDraw uses.
	 */
	int m_iFontHeight;
	/**
	 * Null until setData runs, so countDataLine and updateTextSize need setData first.
	 */
	List<Line> listLine = null;
	int currentDic = 0;
	Typeface fontk;
	Typeface fontT;
	Typeface fontOP;
	Typeface fontS;
	Typeface fontI;
	Typeface fontP;
	Typeface fontD;
	Typeface fontKsp;
	Typeface fontso;
	Typeface fontDS;
	Typeface fondNewUnicode;
	/**
	 * Running wrapped-line count; countDataLine only adds to it, so callers reset it to 0 before
	 * each count.
	 */
	int line = 0;
	
	public MyTypesettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// setData wraps lines before the first measure, so the screen width stands in until then.
		measuredWidth = wm.getDefaultDisplay().getWidth();
		this.context = context;
		mPaint  = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(22);
		mPaint.setTextSize(20);
		setWillNotDraw(false);
		initFont();
		initView();
		
		
	}
	public int getTextSize(){
		return size;
	}
	
	/**
	 * Maps preset 0 to sizes 30/25, 1 to 35/30, 2 to 40/35, and any other value to the same sizes
	 * as 0, then recounts lines at the new explanation size.
	 */
	public void updateTextSize(int size) {
		this.size = size;
		switch (this.size) {
		case 0:
			keywordTextSize = 30;
			explainTextSize = 25;
			break;
		case 1:
			keywordTextSize = 35;
			explainTextSize = 30;

			break;
		case 2:
			keywordTextSize = 40;
			explainTextSize = 35;

			break;
		default:
			keywordTextSize = 30;
			explainTextSize = 25;

			break;
		}
		mPaint.setTextSize(explainTextSize);
		line = 0;
		countDataLine();
	}
	/**
	 * Carries characters between parseData iterations; it is reset only after a recognised closing
	 * tag, so trailing text after the last one stays here for the next parseData call.
	 */
	StringBuffer sb = new StringBuffer();
	/**
	 * 初始化滚动器与手势参数
	 */
	private void initView() {
		// 滚动器
		mScroller = new Scroller(context, new DecelerateInterpolator(0.01f));
		// ViewConfiguration supplies touch slop and fling limits already scaled for screen
		// density.
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();// 这是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		final Scroller scroller = mScroller;
		// computeScrollOffset returns true while a scroll or fling is still running, and the
		// framework calls computeScroll during drawing after invalidate.
		if(scroller.computeScrollOffset()){
			int y = scroller.getCurrY();
			
			// Largest scroll offset, from content height plus padding minus view height; for
			// example content 1200, no padding and height 800 give 400, so a Scroller value of 450
			// is clamped to 400.
			final int range = measuredHeight+getPaddingTop()+getPaddingBottom()-getHeight();
			final boolean canOverScroll = y < 0 || y > range;
			if(y < 0){
				y = 0;
			}else if(y > range){
				y = range;
			}
			scrollTo(0, y);
			if(canOverScroll){
				awakenScrollBars();
			}
		}
	}
	/**
	 * 开始惯性运动
	 */
	public void fling(int velocityY) {
		// Flings only on Y from the current offset, bounded between 0 and content height minus
		// inner height; for example content 1500 and inner height 900 allow offsets 0 to 600.
		int height = getHeight() - getPaddingBottom() - getPaddingTop();
		int bottom = measuredHeight;
		mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, Math
				.max(0, bottom - height));
		invalidate();
	}
	
	/**
	 * Dispatches one event: down stores the point and runs onSelectDown, and up stores the release
	 * point.
	 */
	public void processSelectWord(MotionEvent event){
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN){
			downx = (int)event.getX();
			downy = (int)event.getY();
			onSelectDown(downx, downy);
		}
		if(action == MotionEvent.ACTION_MOVE){
			onSelectMove((int)event.getX(), (int)event.getY());
		}
		if(action == MotionEvent.ACTION_UP){
			upx = (int)event.getX();
			upy = (int)event.getY();
			
		}
	}
	
	private void onSelectMove(int movX, int movY){
		
	}
	
	/**
	 * Scans allWords in layout order and adds the first word whose x and y are both at or beyond
	 * the touch point; allWords is rebuilt by every onDraw, so this matches the last drawn layout.
	 */
	public void onSelectDown(int downx, int downy){
		for(Word word:allWords){
			if(word.x >= downx && word.y >= downy){
				if(!downWords.contains(word))
				downWords.add(word);
				break;
			}
		}
	}

	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		final boolean result = processScroll(ev);
		final boolean superResult = super.onTouchEvent(ev);
		// super.onTouchEvent always runs, even when the scroll handling already consumed the
		// event.
		return result | superResult;
	}
	
	/**
	 * The velocity tracker is obtained lazily and sees every event, so the fling speed on up
	 * reflects the whole gesture.
	 */
	private boolean processScroll(MotionEvent ev) {
		final int action = ev.getAction();
		boolean gotIt = false;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();// 获取Tracker
		}
		mVelocityTracker.addMovement(ev);// 添加捕捉的movement

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// A new touch stops a running fling so the finger takes over at once.
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			mLastMotionY = ev.getY();// 获取y坐标
			mActivePointerId = ev.getPointerId(0);
			// Dragging starts on down itself; the slop test is applied per move instead.
			mIsBeingDragged = true;
			gotIt = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int pointerId = mActivePointerId;
			if (mIsBeingDragged && INVALID_POINTER != pointerId) {
				final int pointerIndex = ev.findPointerIndex(pointerId);
				final float y = ev.getY(pointerIndex);
				// Positive when the finger moves up; from 500 to 470 gives 30, which, if above
				// mTouchSlop, raises the scroll offset by 30.
				final int deltaY = (int) (mLastMotionY - y);

				if (Math.abs(deltaY) > mTouchSlop) {// 如果为拖动动作，则一定要滑动最小距离
					// Updated only when the slop is passed, so small moves add up until together
					// they exceed it.
					mLastMotionY = y;
					// A zero-length startScroll leaves the move to computeScroll on the next
					// frame, which also clamps it to the content range.
					mScroller.startScroll(getScrollX(), getScrollY(), 0,
							deltaY, 0);
					invalidate();
					gotIt = true;
				}

			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP: {
			final int pointerId = mActivePointerId;
			if (mIsBeingDragged && INVALID_POINTER != pointerId) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(4000, // 速度单位为像素/4000毫秒，上限为mMaximumVelocity
						mMaximumVelocity);
				int initialVelocity = (int) velocityTracker
						.getYVelocity(pointerId);

				if (Math.abs(initialVelocity) > mMinimumVelocity) {// 超过最小惯性速度时开始惯性滑动
					// Negated because a downward finger gives positive velocity while the scroll
					// offset must then decrease.
					fling(-initialVelocity);
				}
				mActivePointerId = INVALID_POINTER;
				mIsBeingDragged = false;
				// The tracker is released only here, after an active drag ends; the next down
				// obtains a new one.
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				gotIt = true;
			}
			break;
		}
		}
		return gotIt;
	}
	
	
	/**
	 * Parsing and line counting run before currentDic is stored; allWords is emptied here and
	 * refilled by the next onDraw.
	 */
	public void setData(String data,int currentDic) {
		string = data;
		line = 0 ;
		initData();
		this.currentDic = currentDic;
		allWords.clear();
	}

	private void updatDrawingCanvasHeight(int fontHight) {
		m_iTextHeight = (line+2)*fontHight;
		if (m_iTextHeight > measuredHeight) {
			measuredHeight = m_iTextHeight;
		}else{
			measuredHeight = this.getHeight();
		}
		invalidate();
	}
	/**
	 * Counts wrapped lines at explainTextSize in the paint's current typeface, measuring each
	 * character's width rounded up; a newline ends a line, and overflowing measuredWidth minus 4
	 * ends a line and steps i back so the same character starts the next line.
	 */
	private void countDataLine() {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		m_iFontHeight = (int) Math.ceil(fm.descent - fm.top)+2;
		int w = 0;
		for (int j = 0; j < listLine.size(); j++) {
			Line l = listLine.get(j);
			for (int i = 0; i < l.data.length(); i++) {
				char ch = l.data.charAt(i);
				float [] widths = new float[1];
				String srt = String.valueOf(ch);
				mPaint.getTextWidths(srt,widths);
				if(ch == '\n'){
					line++;
					w = 0;
					continue;
				}
				w+=(int)Math.ceil(widths[0]);
				if (w > measuredWidth - 4) {
					line++;
					i--;
					w = 0;
				}else{
					if(i == string.length()-1){
						line++;
					}
				}
			}
		}
		// Two spare lines of margin; for example 20 lines at height 30 give 660, and a view 800
		// tall keeps measuredHeight at 800.
		m_iTextHeight = (line+2)*m_iFontHeight;
		if (m_iTextHeight > this.getHeight()) {
			measuredHeight = m_iTextHeight;
		}else{
			measuredHeight = this.getHeight();
		}
		invalidate();
	}

	List<Word> allWords = new ArrayList<Word>();
	boolean isPenSelectMode = true;
	/**
	 * parseData must build listLine before countDataLine reads it.
	 */
	private void initData() {
		parseData();
		countDataLine();
	}
	
	/**
	 * The phonetic font fontso is chosen from YingHanActivity3.currentDic at construction, not
	 * from the currentDic later passed to setData.
	 */
	private void initFont() {
		fontk =  Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		fontT =  Typeface.createFromAsset(context.getAssets(), "font/timesi.ttf");
		fontOP =  Typeface.createFromAsset(context.getAssets(), "font/opposite.ttf");
		fontS =  Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		fontI =  Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		fontP =  Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		fontD =  Typeface.createFromAsset(context.getAssets(), "font/times-new-roman.ttf");
		// Typeface.create looks the family up by name and falls back to a default face when it is
		// not installed.
		fontDS =  Typeface.create("宋体", Typeface.BOLD_ITALIC);
		fontKsp =  Typeface.createFromAsset(context.getAssets(), "font/nhphn.ttf");
		switch (YingHanActivity3.currentDic) {
		case 1:
			fontso =  Typeface.createFromAsset(context.getAssets(), "font/phonetic.ttf");
			break;
		case 2:
			fontso =  Typeface.createFromAsset(context.getAssets(), "font/nhphn.ttf");
			break;
		default:
			fontso =  Typeface.createFromAsset(context.getAssets(), "font/ksphonet2.ttf");
			break;
		}
	}
	
	
	/**
	 * Appends one character at a time and checks the buffer's ending; when a known closing tag
	 * appears, the text between the first matching opening tag and it becomes a record plus a
	 * newline, and anything before that opening tag is dropped.
	 */
	private void parseData() {
		listLine = new ArrayList<Line>();
		char [] cs = string.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			sb.append(cs[i]);
			if (sb.toString().endsWith("</keyword>")) {
				Line l = new Line();
				l.type = "k";
				l.data = sb.toString().substring(sb.toString().indexOf("<keyword>")+"<keyword>".length(),sb.toString().indexOf("</keyword>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</type>")) {
				Line l = new Line();
				l.type = "t";
				l.data = sb.toString().substring(sb.toString().indexOf("<type>")+"<type>".length(),sb.toString().indexOf("</type>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</sound>")) {
				Line l = new Line();
				l.type = "so";
				// Sound text is wrapped in slashes and its brackets become slashes; for example
				// "[ab]" becomes "//ab//" followed by a newline.
				l.data = "/"+sb.toString().substring(sb.toString().indexOf("<sound>")+"<sound>".length(),sb.toString().indexOf("</sound>")).replace("[", "/").replaceAll("]", "/")+"/\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</interpret>")) {
				Line l = new Line();
				l.type = "i";
				l.data = sb.toString().substring(sb.toString().indexOf("<interpret>")+"<interpret>".length(),sb.toString().indexOf("</interpret>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</sen-example>")) {
				Line l = new Line();
				l.type = "s";
				l.data = sb.toString().substring(sb.toString().indexOf("<sen-example>")+"<sen-example>".length(),sb.toString().indexOf("</sen-example>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</phrase>")) {
				Line l = new Line();
				l.type = "p";
				l.data = sb.toString().substring(sb.toString().indexOf("<phrase>")+"<phrase>".length(),sb.toString().indexOf("</phrase>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</derivative>")) {
				Line l = new Line();
				l.type = "d";
				l.data = sb.toString().substring(sb.toString().indexOf("<derivative>")+"<derivative>".length(),sb.toString().indexOf("</derivative>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</discriminate>")) {
				Line l = new Line();
				l.type = "ds";
				l.data = sb.toString().substring(sb.toString().indexOf("<discriminate>")+"<discriminate>".length(),sb.toString().indexOf("</discriminate>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</synonym>")) {
				Line l = new Line();
				l.type = "sy";
				l.data = sb.toString().substring(sb.toString().indexOf("<synonym>")+"<synonym>".length(),sb.toString().indexOf("</synonym>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</synonyms>")) {
				Line l = new Line();
				l.type = "syn";
				l.data = sb.toString().substring(sb.toString().indexOf("<synonyms>")+"<synonyms>".length(),sb.toString().indexOf("</synonyms>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}else if (sb.toString().endsWith("</opposites>")) {
				Line l = new Line();
				l.type = "opp";
				l.data = sb.toString().substring(sb.toString().indexOf("<opposites>")+"<opposites>".length(),sb.toString().indexOf("</opposites>"))+"\n";
				listLine.add(l);
				sb = null;
				sb = new StringBuffer();
			}
		}
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		mPaint.setColor(0x00ffffff);
		mPaint.setTextSize(explainTextSize);
		canvas.drawColor(Color.WHITE);
		mPaint.setAntiAlias(true);//防锯齿
		// With nothing parsed only the white background is drawn.
		if(listLine == null || listLine.size() == 0){
			super.onDraw(canvas);
			return;
		}
		List<Line> rows = new ArrayList<Line>();
		allWords.clear();
		// onDraw wraps at measuredWidth minus 3 with rows starting at x 6, while countDataLine
		// starts at 0 and wraps at minus 4, so the two counts can differ.
		int m_iTextWidth = measuredWidth-3;
		int widthDrawn = 6;
		int m_iRealLine = 0;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int m_iFontHeight = (int) Math.ceil(fm.descent - fm.top);
		// First baseline sits at font height plus 5, and row n lies n font heights lower; height
		// 30 puts row 0 at 35 and row 2 at 95.
		int y = m_iFontHeight + 5;
        List<Word> dataWord = null;
		for (int j = 0; j < listLine.size(); j++) {
			String stringTemp = listLine.get(j).data;
			// A record is measured at the size it is drawn at; keywords are larger and in fontk.
			boolean keyword = listLine.get(j).type.equals("k");
			mPaint.setTextSize(keyword ? keywordTextSize : explainTextSize);
			// Only keywords set a typeface here; other records are measured in whatever typeface
			// the paint holds from the previous record or frame.
			if (keyword) {
				mPaint.setTypeface(fontk);
			}
			dataWord = new ArrayList<Word>();
			for (int i = 0; i < stringTemp.length(); i++) {
				char ch = stringTemp.charAt(i);
				
				float [] widths = new float[1];
				String srt = String.valueOf(ch);
				mPaint.getTextWidths(srt,widths);
				Word word = new Word();
				word.ch = ch;
				word.x=widthDrawn;
				word.y=m_iFontHeight*m_iRealLine+y;
				word.width = (int)Math.ceil(widths[0]);
				word.height=m_iFontHeight;
				dataWord.add(word);
				allWords.add(word);
				// The newline still gets a Word, so it appears in allWords and in its row, but
				// drawing skips it.
				if(ch == '\n'){
					m_iRealLine++;
					Line row = new Line();
					row.type = listLine.get(j).type;
					row.dataWord = dataWord;
					rows.add(row);
					dataWord = new ArrayList<Word>();
					widthDrawn = 6;
					continue;
				}
				widthDrawn+=(int)Math.ceil(widths[0]);
				if (widthDrawn > m_iTextWidth) {
					// 超出行宽：去掉当前字符，换行后重新排这个字符
					m_iRealLine++;
					Line row = new Line();
					row.type = listLine.get(j).type;
					dataWord.remove(dataWord.size()-1);
					row.dataWord = dataWord;
					rows.add(row);
					dataWord = new ArrayList<Word>();
					i--;
					widthDrawn = 6;
				}else{
					// Closes the row at a record's last character when it is not a newline and
					// fits.
					if(i == stringTemp.length()-1){
						m_iRealLine++;
						Line row = new Line();
						row.type = listLine.get(j).type;
						row.dataWord = dataWord;
						rows.add(row);
						dataWord = new ArrayList<Word>();
					}
				}
			}
			
		}
		

		// m_iRealLine grows by one exactly when a Line is added to rows, so the loop below
		// reads only existing entries. This height also feeds onMeasure.
		m_iTextHeight = m_iRealLine*m_iFontHeight+2;

		for (int i = 0, j = 0; i < m_iRealLine; i++, j++) {
			Line row = rows.get(i);
			String type = row.type;
			// Keywords use the larger size; every other listed type uses explainTextSize, and
			// unlisted types keep the previous paint settings.
			if (type.equals("k")&& row.dataWord !=null ) {
				mPaint.setColor(Color.BLACK);
				mPaint.setTextSize(keywordTextSize);
				mPaint.setTypeface(fontk);
			} else if (type.equals("t")) {
				mPaint.setTextSize(explainTextSize);
				mPaint.setColor(Color.BLACK);
				mPaint.setTypeface(fontT);
			}else if (type.equals("so")) {
				mPaint.setTypeface(fontso);
				mPaint.setTextSize(explainTextSize);
				mPaint.setColor(Color.BLACK);
			}else if (type.equals("s")) {
				mPaint.setTextSize(explainTextSize);
				mPaint.setColor(Color.BLACK);
				mPaint.setTypeface(fontS);
			}else if (type.equals("i")) {
				mPaint.setColor(Color.BLACK);
				mPaint.setTypeface(fontI);
				mPaint.setTextSize(explainTextSize);
			}else if (type.equals("p")) {
				mPaint.setColor(Color.BLACK);
				mPaint.setTypeface(fontP);
				mPaint.setTextSize(explainTextSize);
			}else if (type.equals("d")) {
				mPaint.setColor(Color.BLACK);
				mPaint.setTypeface(fontD);
				mPaint.setTextSize(explainTextSize);
			}else if (type.equals("ds")) {
				mPaint.setColor(Color.BLACK);
				mPaint.setTypeface(fontDS);
				mPaint.setTextSize(explainTextSize);
			}else if (type.equals("opp") || type.equals("syn") || type.equals("sy")) {
				mPaint.setColor(Color.BLACK);
				mPaint.setTypeface(fontD);
				mPaint.setTextSize(explainTextSize);
			}
			if (row.dataWord  != null) {
				for (int k = 0; k < row.dataWord.size(); k++) {
					
					if(row.dataWord.get(k).ch == '\n'){
						continue;
					}
					// Outside keyword, sound and type rows, ASCII letters are blue and everything
					// else black; in "run 跑" the letters r, u and n are blue, while the space and
					// 跑 are black.
					if(!row.type.equals("k") && !row.type.equals("so") && !row.type.equals("t")){
						if((row.dataWord.get(k).ch >='A' && row.dataWord.get(k).ch <='Z') || (row.dataWord.get(k).ch >='a' && row.dataWord.get(k).ch <='z')){
							mPaint.setColor(Color.BLUE);
						}else{
							mPaint.setColor(Color.BLACK);
						}
					}
					// Each character is drawn on its own at its stored x and baseline y.
					canvas.drawText(new char[]{row.dataWord.get(k).ch}, 0,1,row.dataWord.get(k).x, row.dataWord.get(k).y, mPaint);
				}
			}
		}
		
		canvas.save();
        super.onDraw(canvas);
		canvas.restore();
	}
	
	/**
	 * True for characters in the CJK Unified Ideographs range U+4E00 to U+9FA5.
	 */
	public boolean isChinese(char c) {
		return c >= 0x4e00 && c <= 0x9fa5;
	}
	
	/**
	 * Height is the spec size for AT_MOST or EXACTLY, else m_iTextHeight, then raised to at least
	 * m_iTextHeight, so the view can grow past the size its parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredHeight = measureHeight(heightMeasureSpec);
		if (measuredHeight<m_iTextHeight) {
			measuredHeight = m_iTextHeight;
			
		}
		measuredWidth = measureWidth(widthMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int size = m_iTextHeight;
		if (specMode == MeasureSpec.AT_MOST) {
			size = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			size = specSize;
		}
		return size;
	}

	/**
	 * An UNSPECIFIED width falls back to 500 pixels, which then becomes the wrap width.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int size = 500;
		if (specMode == MeasureSpec.AT_MOST) {
			size = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			size = specSize;
		}
		return size;
	}

}
