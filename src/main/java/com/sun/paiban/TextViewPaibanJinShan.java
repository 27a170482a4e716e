/*
 * Turns a tagged dictionary entry into styled text for a TextSelectViewJinShan. parseData scans
 * the string for key, pos, acceptation, orig and trans elements. It appends each element's inner
 * text plus a line break to one buffer and records that piece's start and end offsets.
 * setSpannableString then walks those records to add size, colour and typeface spans, and for a
 * key a speaker image carrying the supplied click span. The parsed AllData is kept, so
 * updateTextSize can rebuild the spans at new sizes without parsing again.
 */
package com.sun.paiban;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.sun.cidian.hanyingsiyong.R;
import com.jaldezo.yinghan.YingHanActivity3;

import java.util.ArrayList;
import java.util.List;

public class TextViewPaibanJinShan {

	private boolean copyState=false;
	/**
	 * Loaded by initFont; of these, setSpannableString applies fontk to keys, fontT to pos and
	 * fontS to the other three kinds.
	 */
	Typeface fontk,fontT,fontS,fontI,fontP,fontD,fontDS,fondNewUnicode,fontso,fontKsp;
	private Context ctx;
	Typeface fontPinyin,fontOP;
	private TextSelectViewJinShan tv;

    AllData allData;

	
	/**
	 * Starts as the activity's static value when this object is created; setData replaces it only
	 * after the text is built.
	 */
	int currentDic= YingHanActivity3.currentDic;
	/**
	 * Read only while spans are built: 0 picks the horn image and 1 the horn_on image for a key
	 * line.
	 */
	int playingState=0;
	
	public boolean getCopyState(){
		return this.copyState;
	}
	
	public void updateCopyState(boolean b){
		this.copyState=b;
	}
	
	public void invalidate(){
		this.tv.invalidate();
	}
	
	public TextSelectViewJinShan getTv(){
		return this.tv;
	}
	
	public void setData(String data,int currentDic,int playingState){
		// Cleared first, so the view shows nothing rather than the previous entry when initData
		// returns without setting text.
		tv.setText("");
	
		// Must be set before initData, because setSpannableString reads it to choose the key's
		// image.
		this.playingState=playingState;
		
		initData(data);
		
     this.currentDic=currentDic;
		
	}
	
	private void initData(String data){
      // Kept in a field so updateTextSize can rebuild the spans from the same offsets.
      allData = parseData(data);
        
		try{
	        if(allData!=null){
	        	SpannableString mSpannableString = setSpannableString(allData);
	        	
	        	if(mSpannableString==null)
	        		return;
	        	
	            tv.setText(mSpannableString);
	            // Needed so that taps on the ClickableSpan over the horn image reach it.
	            tv.setMovementMethod(LinkMovementMethod.getInstance()); 	
	        }
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Each character goes into sb, and sb is tested against the five closing tags after every
	 * append. A match takes the text between the opening and closing tag, so an opening tag must
	 * appear earlier in the same pending buffer. Example: "<key>go</key><pos>v.</pos>" yields "go
	 * \n" at offsets 0 to 9, then "v.\n" at 9 to 12.
	 */
	private AllData parseData(String data){
		
		AllData allData = new AllData();
		List<DataWord> wordList = new ArrayList<DataWord>();
		DataWord line = null;
		
		StringBuffer sb = new StringBuffer();
		
		char [] cs = data.toCharArray();
		for(int i=0;i<cs.length;i++){
			sb.append(cs[i]);
			if(sb.toString().endsWith("</key>")){
				line = new DataWord();
				line.type="key";
				// The six spaces reserve a slot for the horn image: for key "go" the piece spans 0
				// to 9, and setSpannableString puts the image on offset 3, the second space.
				line.dataSub = sb.toString().substring(sb.toString().indexOf("<key>")+"<key>".length(),sb.toString().indexOf("</key>")) + "      \n";
				// start is read before the append and end after it, so the range covers exactly
				// dataSub, including its newline.
				line.start=allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end=allData.allData.toString().length();
				
				wordList.add(line);
				// A new buffer starts the search for the next element; any text before that
				// element's opening tag is dropped when it is extracted.
				sb = new StringBuffer();
				continue;
			}
			// The other four tags follow the same pattern with a single trailing newline; only the
			// tag and the type label differ.
			if(sb.toString().endsWith("</pos>")){
				line = new DataWord();
				line.type="pos";
				
				line.dataSub = sb.toString().substring(sb.toString().indexOf("<pos>")+"<pos>".length(),sb.toString().indexOf("</pos>")) + "\n";
				line.start=allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end=allData.allData.toString().length();
				
				wordList.add(line);
				sb = new StringBuffer();
				continue;
			}
			if(sb.toString().endsWith("</acceptation>")){
				line = new DataWord();
				// The label is "acce", not the tag name, and setSpannableString matches on this
				// label.
				line.type="acce";
				line.dataSub = sb.toString().substring(sb.toString().indexOf("<acceptation>")+"<acceptation>".length(),sb.toString().indexOf("</acceptation>")) + "\n";
				line.start=allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end=allData.allData.toString().length();
				
				wordList.add(line);
				sb = new StringBuffer();
				continue;
			}
			if(sb.toString().endsWith("</orig>")){
				line = new DataWord();
				line.type="orig";
				line.dataSub = sb.toString().substring(sb.toString().indexOf("<orig>")+"<orig>".length(),sb.toString().indexOf("</orig>")) + "\n";
								
				line.start=allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end=allData.allData.toString().length();
				
				wordList.add(line);
				sb = new StringBuffer();
				continue;
			}
			
			if(sb.toString().endsWith("</trans>")){
				line = new DataWord();
				line.type="trans";
				line.dataSub = sb.toString().substring(sb.toString().indexOf("<trans>")+"<trans>".length(),sb.toString().indexOf("</trans>")) + "\n";
								
				line.start=allData.allData.toString().length();
				allData.allData.append(line.dataSub);
				line.end=allData.allData.toString().length();
				
				wordList.add(line);
				sb = new StringBuffer();
				continue;
			}
		}
		
		allData.list=wordList;
		return allData;
	}
	
	 /**
	  * Supplied by the caller and set on the horn slot of key pieces; as a single span object it
	  * holds one range per SpannableString.
	  */
	 private ClickableSpan mClickableSpan; 

	/**
	 * Fonts load here, so the context's assets must contain the font files at construction time.
	 */
	public TextViewPaibanJinShan(TextSelectViewJinShan tv,Context mContext, ClickableSpan span) {
		this.tv = tv;
		this.ctx = mContext;
		this.mClickableSpan = span;
		
		initFont();		
	}
	
	/**
	 * Each createFromAsset call builds its own Typeface, even where fields share a file; fontDS is
	 * made from a family name instead of an asset.
	 */
	private void initFont() {
		fontk = Typeface.createFromAsset(ctx.getAssets(), "font/times-new-roman.ttf");
		fontT = Typeface.createFromAsset(ctx.getAssets(), "font/timesi.ttf");
		fontS = Typeface.createFromAsset(ctx.getAssets(), "font/times-new-roman.ttf");
		fontI = Typeface.createFromAsset(ctx.getAssets(), "font/times-new-roman.ttf");
		fontP = Typeface.createFromAsset(ctx.getAssets(), "font/times-new-roman.ttf");
		fontD = Typeface.createFromAsset(ctx.getAssets(), "font/times-new-roman.ttf");
		fontDS = Typeface.create("宋体",Typeface.BOLD_ITALIC);
		fondNewUnicode = Typeface.createFromAsset(ctx.getAssets(), "font/lingoes.ttf");
		fontso = Typeface.createFromAsset(ctx.getAssets(), "font/phonetic.ttf");
	}
	
	
	/**
	 * Reads keywordTextSize, explainTextSize, imgSize and playingState at call time, which is why
	 * updateTextSize can call this again to apply new sizes.
	 */
	private SpannableString setSpannableString(AllData allData){
		
		SpannableString spannableString = new SpannableString(allData.allData);
		DataWord item = null;
		String type;
		Drawable drawable;
		for(int i=0;i<allData.list.size();i++){
			item = allData.list.get(i);
			type = item.type;
			if(type.equals("key")){
				// The true flag makes the size a dip value, not a pixel value.
				spannableString.setSpan(new AbsoluteSizeSpan(keywordTextSize, true), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new CustomTypefaceSpan("sans-serif",fontk), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				drawable=null;
				switch(playingState){
				case 0:
					drawable=ctx.getResources().getDrawable(R.drawable.horn);
					break;
				case 1:
					drawable=ctx.getResources().getDrawable(R.drawable.horn_on);
				break;
				}
				// ImageSpan draws the drawable within its bounds, so a square of imgSize is set
				// before attaching it.
				drawable.setBounds(0, 0, imgSize, imgSize);

				// The image and the click span share the one-character range end-6 to end-5, so
				// tapping the horn triggers mClickableSpan.
				spannableString.setSpan(new ImageSpan(drawable), item.end-6, item.end-5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				spannableString.setSpan(mClickableSpan,item.end-6, item.end-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				
			}else if(type.equals("pos")){
				spannableString.setSpan(new ForegroundColorSpan(Color.MAGENTA), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize, true), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new CustomTypefaceSpan("fontT",fontT), item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}else if(type.equals("acce")){
				// acce, orig and trans pieces all get the same black colour, explain size and
				// fontS.
				spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize, true), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new CustomTypefaceSpan("fontT",fontS), item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}else if(type.equals("orig")){
				spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize, true), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new CustomTypefaceSpan("fontT",fontS), item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}else if(type.equals("trans")){
				spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(explainTextSize, true), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new CustomTypefaceSpan("fontT",fontS), item.start, item.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		
		return spannableString;
	}
	

	/**设置文字大小
	 * */
	private int size=1;
	private int keywordTextSize=22;
	public int explainTextSize=18;
	/**
	 * Computed once at construction as 18 + 2 = 20; updateTextSize does not change it.
	 */
	public int englishTextSize=explainTextSize+2;
	private int imgSize=35;
	public int getTextSize(){
		return size;
	}
	/**
	 * Example: d = 2 gives 23 for keys and 18 for the rest. Any value outside 0 to 2 uses the
	 * smallest sizes and leaves imgSize as it was. Spans are then rebuilt from the cached allData
	 * with the current playingState.
	 */
	public void updateTextSize(int d){
		this.size=d;
		
		switch(size){
		case 0:
			keywordTextSize=18;
			explainTextSize=13;
			imgSize=35;
			break;
		case 1:
			keywordTextSize=20;
			explainTextSize=15;
			imgSize=35;
			break;
		case 2:
			keywordTextSize=23;
			explainTextSize=18;
			imgSize=35;
			break;
		default:
			keywordTextSize=18;
			explainTextSize=13;
			break;
		}
		tv.setText("");
		
		if(allData!=null){
					tv.setText(setSpannableString(allData));
		}
		
	}
}
