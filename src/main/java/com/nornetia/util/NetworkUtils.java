/*
 * Builds server urls and query strings, and checks the network. getBaseServerUrl joins path
 * segments onto the server root. The formatUrlParameters overloads add query parameters through
 * Uri.Builder, which encodes them. isConnectivityAvailable asks the system connectivity service
 * whether the active network is connected.
 */
package com.nornetia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.nornetia.BuildConfig;
import com.nornetia.MyApplication;
import com.nornetia.network.UrlParameter;

import java.util.List;

public class NetworkUtils {

    /**
     * The server is BuildConfig.SERVER_URL unless the system property server.url names another.
     */
    public static String getBaseServerUrl(String... path) {
        // Read on every call, so a property set or cleared at run time takes effect on the next
        // url built.
        String url = System.getProperty("server.url");
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(url) ? BuildConfig.SERVER_URL : url);
        for (String part : path) {
            // Each segment gets its own slash: with root R, ("users", "7") gives R/users/7, and no
            // segments give R alone.
            builder.append('/').append(part);
        }
        return builder.toString();
    }

    /**
     * Appends each name and value pair of nameValues to the url's query.
     */
    public static String formatUrlParameters(String url, Object... nameValues) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // The bound i + 1 < length drops an odd trailing name: ("a", 1, "b") adds only a=1.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // String.valueOf turns a null name or value into the text "null".
            builder.appendQueryParameter(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1]));
        }
        return builder.build().toString();
    }

    public static String formatUrlParameters(String url, List<UrlParameter> parameters) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // A null or empty list adds no parameters.
        if (parameters != null) {
            for (UrlParameter parameter : parameters) {
                builder.appendQueryParameter(parameter.name, parameter.value);
            }
        }
        return builder.build().toString();
    }

    public static boolean isConnectivityAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the answer is false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
