/*
 * Builds its four children in code and starts hidden; showLoadingView and showInfosView both
 * funnel into show(), which resets every child's text and visibility in one pass, so nothing from
 * an earlier state lingers, while hide() collapses the whole view.
 */
package com.nornetia.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornetia.util.UIUtils;

/**
 * Shown in place of a list or form that has nothing to show: a loading spinner, or a title,
 * subtitle and action button (no result, failed load, missing settings...).
 */
public class DefaultView extends LinearLayout {
    private final ProgressBar mProgressBar;
    private final TextView mTitleView;
    private final TextView mSubtitleView;
    private final Button mButton;

    public DefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = UIUtils.getDpAsPixels(24);
        setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        mTitleView = new TextView(context);
        // setTextSize(float) takes scaled pixels, so the title is 18sp.
        mTitleView.setTextSize(18);
        mSubtitleView = new TextView(context);
        mButton = new Button(context);
        for (View view : new View[]{mProgressBar, mTitleView, mSubtitleView, mButton}) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mTitleView.setGravity(Gravity.CENTER);
        mSubtitleView.setGravity(Gravity.CENTER);
        // Starts GONE, so the view takes no space until a show call.
        hide();
    }

    public void showLoadingView() {
        show(true, null, null, null, null);
    }

    public void showInfosView(String title, String subtitle, String buttonText, View.OnClickListener listener) {
        show(false, title, subtitle, buttonText, listener);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(boolean loading, String title, String subtitle, String buttonText, View.OnClickListener listener) {
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        setText(mTitleView, title);
        setText(mSubtitleView, subtitle);
        // The button shows only with both a listener and non-empty text; a null listener also
        // clears the previous click handler.
        setText(mButton, listener != null ? buttonText : null);
        mButton.setOnClickListener(listener);
        setVisibility(VISIBLE);
    }

    /**
     * Null or empty text hides the view, so showLoadingView shows the spinner alone.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
