/*
 * Makes a ListView show every row instead of scrolling, so it can sit inside a ScrollView, by
 * replacing the height measure spec passed to its own measuring.
 */
package com.talvito.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * <p>
 * 展开全部高度的ListView（放在ScrollView里用）
 * </p>
 */
public class ListViewInScrollView
	extends ListView
{

    public ListViewInScrollView(Context context)
    {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
    	
    	super(context, attrs, defStyle);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
    	
    	super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	
    	// 如果想填满整个ListView，自定义一个比较大的数字，这个数字用 2^29-1
    	int newHeightMeasureSpec =
    		MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    	// AT_MOST with a very large size lets ListView measure all of its rows and take their full
    	// height, and the shift keeps the size small enough to fit the spec's size bits.
    	super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
