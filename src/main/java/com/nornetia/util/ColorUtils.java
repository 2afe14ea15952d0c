package com.nornetia.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.nornetia.R;

public class ColorUtils {

    /**
     * Below this contrast ratio (WCAG's minimum for normal text) a text colour is not readable.
     */
    private static final double MIN_CONTRAST_RATIO = 4.5;

    /**
     * The accent colour of the context's theme.
     */
    public static int getThemeAccent1Color(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }

    /**
     * True when textColor lacks contrast on backgroundColor, so that another text colour is needed.
     */
    public static boolean isContrastActivated(int backgroundColor, int textColor, Context context) {
        double background = luminance(backgroundColor);
        double text = luminance(textColor);
        double ratio = (Math.max(background, text) + 0.05) / (Math.min(background, text) + 0.05);
        return ratio < MIN_CONTRAST_RATIO;
    }

    private static double luminance(int color) {
        return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color)) + 0.0722 * channel(Color.blue(color));
    }

    private static double channel(int value) {
        double c = value / 255d;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
