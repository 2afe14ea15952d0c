/*
 * Both overloads pass the url itself as the name, so the screen shows the address as plain text; a
 * null or empty url shows the activity title.
 */
package com.nornetia.ui.webview;

import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A web page: shows its address.
 */
public class WebViewFragment extends ItemNameFragment {

    public static Bundle createBundle(String url, boolean isTitleEnabled, boolean isExternalLinksEnabled) {
        return createNameBundle(url);
    }

    public static Bundle createBundle(String url, boolean isTitleEnabled, long uniqueId) {
        return createNameBundle(url);
    }
}
