/*
 * Turns HTML text into styled text, and can drop the whitespace that trails it.
 */
package com.nornetia.util;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class CompatUtils {

    public static Spanned fromHtml(String html) {
        // A null text is parsed as an empty one, so callers get an empty Spanned instead of an
        // exception.
        return Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * With trim, the blank lines that paragraphs leave at the end are removed.
     */
    public static Spanned fromHtml(String html, boolean trim) {
        Spanned spanned = fromHtml(html);
        if (!trim) {
            return spanned;
        }
        int end = spanned.length();
        // Walks back past trailing whitespace: "Hi\n\n" stops at end 2, and an all-blank text ends
        // at 0, giving an empty result.
        while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) {
            end--;
        }
        return new SpannableStringBuilder(spanned, 0, end);
    }
}
