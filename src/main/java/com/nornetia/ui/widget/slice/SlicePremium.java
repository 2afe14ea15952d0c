package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tells that the content needs a subscription, with the subscriptions' info; hidden otherwise.
 */
public class SlicePremium extends SliceText {

    public SlicePremium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(boolean needSubscription, String title, String subscriptionsInfo) {
        setTitle(title);
        mInfoView.setText(subscriptionsInfo);
        setVisibility(needSubscription ? VISIBLE : GONE);
    }
}
