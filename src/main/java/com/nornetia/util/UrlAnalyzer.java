package com.nornetia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UrlAnalyzer {

    /**
     * A deep link is a url that one of the app's own screens declares it opens: that screen is
     * started and true returned. Any other url gives false.
     */
    public static boolean treatDeepLink(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
