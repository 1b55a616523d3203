/*
 * Arranges child views left to right, wraps them onto a new row when the width runs out, and
 * stretches each row's children to fill its width. onMeasure measures every visible child, groups
 * them into Line objects kept in lines, and sizes the group to the sum of the row heights.
 * onLayout then places those same lines top to bottom, so it relies on the rows built by the
 * latest measure pass. Within a row, Line.layout shares the leftover width evenly among the
 * children before placing them.
 */
package com.rallevik.ninelongbaby.excitingmoment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Flowlayout extends ViewGroup{
	
	/**
	 * Gap in pixels between neighbours in a row; it is also subtracted when checking whether a
	 * child still fits on the current row.
	 */
	private int horizontolSpacing=20;
	/**
	 * Gap in pixels between rows; it is added once per row boundary, both to the measured height
	 * and to each row's top in onLayout.
	 */
	private int verticalSpacing=20;
	/**
	 * line is the row currently being filled and useWidth the width already used on it; onMeasure
	 * resets both, together with lines, at the start of each pass.
	 */
	private Flowlayout.Line line;
	private int count = 1;
	private int useWidth =0;
	List<Line> lines = new ArrayList<Line>();
	public Flowlayout(Context context) {
		super(context);
	}

	public Flowlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Flowlayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	 /**
     * 协调measure和layout
     */
    class Line{
    		private int height=0;
    		private int width=0;
    		List<View> children = new ArrayList<View>();
    		public void addChild(View v){
    			children.add(v);
    			// A row's height is taken from the first child added and is not raised later, so
    			// the row is as tall as its first child.
    			if (height==0){
    				height=v.getMeasuredHeight();
    			}
    			width+=v.getMeasuredWidth();
    		}
    		public int getHeight(){
    			return height;
    		}
    		public List<View> getChildren() {
				return children;
			}
    		/**
    		 * 从(l,t)开始摆放本行的子view，并把多余的宽度平分给它们
    		 */
    		public void layout(int l,int t){
    			 // Example: children 100 and 150 wide with an inner width of 400 give width = 20 +
    			 // 250 = 270 and widStep = (400 - 270) / 2 = 65. They are re-measured to 165 and
    			 // 215, which with one 20 gap fill exactly 400. An empty row divides by 1 instead
    			 // of 0.
    			 int width=(children.size()-1)*verticalSpacing;
    			 for (View child : children) {
    				 width+=child.getMeasuredWidth();
    			 }
    			 int measuredWidth = getMeasuredWidth();
    			 measuredWidth -= getPaddingLeft();
    			 measuredWidth -= getPaddingRight();
    			 int widStep = (measuredWidth-width)/(children.size()==0?1:children.size());   //每个子view分到的多余宽度
			         //剩余宽度为负数时不进行处理
    			 for (int i = 0; i < children.size(); i++) {
    				 View v = children.get(i);
    				 if (widStep>0){
    			         int widthSpec = MeasureSpec.makeMeasureSpec(v.getMeasuredWidth()+widStep,
                                 MeasureSpec.EXACTLY);
    			     int heightSpec = MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(),
                                 MeasureSpec.EXACTLY);
    			 // 重新计算子View的大小
				 v.measure(widthSpec, heightSpec);
    				 }
    				 // Children are placed from the re-measured width, so when widStep is zero or
    				 // negative they keep their own size and the row can overflow.
    				 v.layout(l, t, l+v.getMeasuredWidth(), t+v.getMeasuredHeight());
    				 l+=v.getMeasuredWidth();
    				 l+=horizontolSpacing;
			}
    			
    		}
    } 
	
	 /**
     * 此方法控制子view的显示
     * viewgroup controlling the size of children and itself
     */
	  @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        System.out.println("onMeasure");
	        // The rows are rebuilt from scratch on every pass, so repeated measure calls do not
	        // add the same children again.
	        lines.clear();
	        line = null;
	        useWidth=0;
	        int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
	        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	        int widthSize =     
	                MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() 
	                        - getPaddingRight();
	        int heightSize = 
	                MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() 
	                        - getPaddingTop();
	        for (int i = 0; i < getChildCount(); i++) {    //父控件遍历孩子，将孩子放入行（ Line）对象中
	            View child = getChildAt(i);
	            if (child.getVisibility() != View.GONE) {
	                // An EXACTLY parent spec is passed down as AT_MOST, so children take their
	                // natural size up to the inner width instead of being forced to fill it.
	                int childWidthMode = 
	                        widthMode == MeasureSpec.EXACTLY? 
	                                MeasureSpec.AT_MOST : widthMode;
	                int childHeightMode = 
	                        heightMode == MeasureSpec.EXACTLY? 
	                                MeasureSpec.AT_MOST : heightMode;
	                int widthMeasure = 
	                        MeasureSpec.makeMeasureSpec(widthSize, childWidthMode);
	                int heightMeasure = 
	                        MeasureSpec.makeMeasureSpec(heightSize, childHeightMode);
	                    child.measure(widthMeasure, heightMeasure);
	                   if (line==null){
	                    	line = new Line();
	                    }
	                 int measuredWidth =child.getMeasuredWidth();
	                 useWidth +=measuredWidth;
	                 // Example with inner width 300 and spacing 20, for three children 120 wide:
	                 // the first gives 120 < 280 and is added (useWidth 140). The second gives 260
	                 // < 280 and is added; useWidth becomes 280 >= 280, so the row closes. The
	                 // third starts a new row.
	                 if (useWidth<widthSize-horizontolSpacing){
	                	 line.addChild(child);
	                	useWidth +=horizontolSpacing;
	                	 if (useWidth>=widthSize-horizontolSpacing) {
						newLine();
	                	 }
	                 }else{
	                	 // The child did not fit, so the current row is closed if it has children;
	                	 // otherwise the count starts again from zero on the same empty row.
	                	 if (line.getChildren().size()>0) {
	                		 newLine();
	                	 } else {
	                		 useWidth = 0;
	                	 }
	                	 useWidth+=child.getMeasuredWidth();
	                	 if (useWidth<widthSize){
	                		 line.addChild(child);
	                	 }
	                		 // A child wider than the whole row still goes onto an empty row by
	                		 // itself, so no visible child is ever dropped.
	                		 if (line.getChildren().size()<1) {
	                			 line.addChild(child);
	           
	                	 }
			 }
	        }
		}
	    // 记录最后一行
	    if(line != null && line.getChildren().size() > 0 && !lines.contains(line)) {
	        lines.add(line);
	    }
	    int totalHeight = 0;
	    for (int i = 0; i < lines.size(); i++) {
	        totalHeight += lines.get(i).getHeight();
	    }
	    // 计算高度
	    totalHeight += Math.max(lines.size() - 1, 0) * verticalSpacing;
	    totalHeight += getPaddingTop() + getPaddingBottom();
	    
	    // Width is reported as the full spec size, so the group always takes all the width
	    // offered, whatever its rows use.
	    setMeasuredDimension
	        (widthSize + getPaddingLeft() + getPaddingRight(),
	                resolveSize(totalHeight, heightMeasureSpec));
	}
	  /**
	   * Stores the current row and starts an empty one with its used width at zero; callers only
	   * reach it when the current row has children.
	   */
	  private void newLine(){
		  lines.add(line);
		  line = new Line();
		  useWidth= 0;
	  }
	
	  
	  @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	        // The incoming position is ignored; rows are laid out in the view's own coordinates,
	        // starting at the top padding and each dropping by its height plus verticalSpacing.
	        t = 0;
	        for (int i = 0; i < lines.size(); i++) {
	            Line line = lines.get(i);
	            line.layout(getPaddingLeft(), t + getPaddingTop());
	            t += line.getHeight();
	            t += verticalSpacing;
	        }
	    }	 

}
