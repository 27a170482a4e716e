/*
 * Shows a three-button menu in a popup placed beside a screen point and forwards taps to a
 * listener. The constructor inflates the layout, tags the buttons 1 to 3 and reads the display
 * size. swicthLayoutWords labels the buttons for a dictionary index. showPopupWindow measures the
 * content, centres it on x above or below y, and then shows or moves the window. onClick maps a
 * button's tag back to the matching listener method.
 */
package com.sun.paiban;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sun.cidian.hanyingsiyong.R;

public class TextPopupWindow extends PopupWindow implements View.OnClickListener {
	
	public static final int TAG_BUTTON_FIRST  = 1;//按钮一的标识
	public static final int TAG_BUTTON_SECOND  = 2;//按钮二的标识
	public static final int TAG_BUTTON_THRID   = 3;//按钮三的标识
	
	private OnMenusSelectListener mOnMenuSelectListener;

	private final int DISPLAY_WIDTH;
	private final int DISPLAY_HEIGHT; 
	
	private LinearLayout mMenuPopupView;//菜单布局
	private Button mBtnFirst;//按钮一
	private Button mBtnSecond;//按钮二
	private Button mBtnThrid;//按钮三

	private boolean mShowAboveParent = true; //menuwindow是否显示在控件上边
	private final int POPUPWINDOW_OFFSET_Y; //menuwindow距离控件的距离
	
	public TextPopupWindow(final Context context) {
		super(context);
		//获取屏幕的高度及宽度
		DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
		// Screen size in pixels, used to keep the popup on screen horizontally.
		DISPLAY_WIDTH 			    = mDisplayMetrics.widthPixels;
		DISPLAY_HEIGHT 				= mDisplayMetrics.heightPixels;

		mMenuPopupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_content, null);
		this.mBtnFirst = (Button) mMenuPopupView.findViewById(R.id.popupwindow_btnfirst);
		this.mBtnSecond = (Button) mMenuPopupView.findViewById(R.id.popupwindow_btnsecond);
		this.mBtnThrid = (Button) mMenuPopupView.findViewById(R.id.popupwindow_btnthrid);

		// The tags let the single onClick tell the buttons apart.
		this.mBtnFirst.setTag(TAG_BUTTON_FIRST);
		this.mBtnSecond.setTag(TAG_BUTTON_SECOND);
		this.mBtnThrid.setTag(TAG_BUTTON_THRID);

		this.mBtnFirst.setOnClickListener(this);
		this.mBtnSecond.setOnClickListener(this);
		this.mBtnThrid.setOnClickListener(this);

		this.setContentView(mMenuPopupView);

		// 设置背景
		this.setBackgroundDrawable(null);
		// The popup does not interact with the input method.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		//menuwindow距离控件的距离
		POPUPWINDOW_OFFSET_Y = 5;
	}

	/**
	 * Indexes 0 and 1 relabel all three buttons; any other index leaves the labels unchanged.
	 */
	public void swicthLayoutWords(int currentDic) {
		switch (currentDic) {

		case 0:
		{
			this.mBtnFirst.setText("单词发音");
			this.mBtnSecond.setText("查找词典");
			this.mBtnThrid.setText("复制单词");
			break;
		}
		case 1:
		{
			this.mBtnFirst.setText("汉英词典");
			this.mBtnSecond.setText("现代汉语");
			this.mBtnThrid.setText("复制文本");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored.
		if (null != this.mOnMenuSelectListener){
			int index = (Integer)v.getTag();
			switch (index) {

			case TAG_BUTTON_FIRST:
				mOnMenuSelectListener.btnfirstClicked();
				break;

			case TAG_BUTTON_SECOND:
				mOnMenuSelectListener.btnsecondClicked();
				break;

			case TAG_BUTTON_THRID:
				mOnMenuSelectListener.btnthridClicked();
				break;			
			}
		}
	}

	public void showPopupWindow(View parent,int x,int y) {      
		// Measured without limits, so the popup takes the natural size of its layout.
		mMenuPopupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  

		int popWindowWidth  = mMenuPopupView.getMeasuredWidth();		//获得PopupWindow的宽度
		int popWindowHeight = mMenuPopupView.getMeasuredHeight();		//获得PopupWindow的高度

		this.setWidth(popWindowWidth);
		this.setHeight(popWindowHeight);
		int mScreenX = 0;
		int mScreenY = 0;

		// Centres the popup on x and clamps it to the screen. For example, with a screen width of
		// 1080 and a popup of 300, x 1000 gives 780, x 100 gives 0 and x 500 gives 350.
		mScreenX = (popWindowWidth/2  + x > this.DISPLAY_WIDTH) ? (this.DISPLAY_WIDTH - popWindowWidth): ((x - popWindowWidth/2 <= 0) ? 0 : (x - popWindowWidth/2));

		// Placed 5px above y, or 5px below y when it would pass the top. For example, a popup 120
		// high at y 100 gives 100 - 120 - 5 = -25, so it goes to 105.
		if ((mScreenY = y - popWindowHeight - this.POPUPWINDOW_OFFSET_Y) < 0){
			mScreenY = y + this.POPUPWINDOW_OFFSET_Y;
			mShowAboveParent = false;
		}else {
			mShowAboveParent = true;
		}
	
		// A popup already showing is moved and resized in place instead of being shown again.
		if (this.isShowing()){
			this.update(mScreenX, mScreenY,popWindowWidth, popWindowHeight);
		}else {
			// With NO_GRAVITY, x and y give the window's top-left offset.
			this.showAtLocation(parent, Gravity.NO_GRAVITY, mScreenX, mScreenY);
		}
	}

	public void cancelShow(){
		if (this.isShowing()){
			this.dismiss();
		}
	}

	public void setOnMenusSelectListener(OnMenusSelectListener listener){
		this.mOnMenuSelectListener = listener;
	}


	/**
	 * Implemented by the caller, with one method for each button tag.
	 */
	public interface OnMenusSelectListener{
		public void btnfirstClicked();//点击按钮一
		public void btnsecondClicked();//点击按钮二
		public void btnthridClicked();//点击按钮三
	}

}
