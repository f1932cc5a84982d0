package com.belnetia.unserhamburg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollableWebView extends WebView{
	
	public ScrollableWebView(Context context) {
		super(context);
	}
	
    public ScrollableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
   
    /**
     * A direction below zero asks about scrolling left and anything else right. With range 600
     * (1000 content minus 400 visible), offset 599 already counts as the right edge.
     */
    public boolean canScrollHor(int direction) {
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }
}
