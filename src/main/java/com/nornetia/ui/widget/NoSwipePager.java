/*
 * Both touch hooks return false, so taps still reach the pages while drags never move the pager;
 * setCurrentItem is the only way its page changes.
 */
package com.nornetia.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages change only through code (the bottom navigation), never by swiping.
 */
public class NoSwipePager extends ViewPager {

    public NoSwipePager(Context context) {
        super(context);
    }

    public NoSwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also refuses touches that land on the pager itself.
        return false;
    }
}
