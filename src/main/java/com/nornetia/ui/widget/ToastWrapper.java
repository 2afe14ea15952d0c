package com.nornetia.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast, skipped when the screen that asks for it is already gone.
 */
public class ToastWrapper {

    public static void showToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
