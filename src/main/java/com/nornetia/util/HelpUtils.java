package com.nornetia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;

import com.nornetia.BuildConfig;
import com.nornetia.R;
import com.nornetia.model.Author;
import com.nornetia.model.purchase.Purchase;
import com.nornetia.model.user.User;

import org.joda.time.DateTime;

public class HelpUtils {

    /**
     * How locked content is bought: EXTERNAL opens the purchase url, the others go through the
     * purchase dialog (in-app billing, or a subscription when the content needs one).
     */
    public enum PurchaseType {
        IN_APP,
        SUBSCRIPTION,
        EXTERNAL
    }

    /**
     * A decimal text is truncated ("90.5" gives 90); a text that is no number gives 0.
     */
    public static int toInt(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A text that is no whole number gives 0.
     */
    public static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The signed-in user has full access while holding a subscription.
     */
    public static boolean isFullAccessItem() {
        User user = User.getLoggedUser();
        return user != null && user.subscriptions != null && !user.subscriptions.isEmpty();
    }

    /**
     * Bought content is open. Premium content, or content that needs a subscription, is open to a
     * user with full access. Otherwise only free content (no purchase) is open.
     */
    public static boolean isFullAccessItem(Purchase purchase, boolean isPremium, boolean needSubscription, Author author) {
        if (purchase != null && purchase.isPurchased) {
            return true;
        }
        if (isPremium || needSubscription) {
            return isFullAccessItem();
        }
        return purchase == null;
    }

    /**
     * A purchase with an external url is EXTERNAL unless the content needs a subscription, which
     * the purchase dialog offers beside it.
     */
    public static PurchaseType getPurchaseType(Purchase purchase, Author author, boolean needSubscription) {
        if (purchase == null || needSubscription) {
            return PurchaseType.SUBSCRIPTION;
        }
        return purchase.isInAppContent(author) ? PurchaseType.IN_APP : PurchaseType.EXTERNAL;
    }

    public static String getPurchaseAds(Purchase purchase, Author author) {
        return purchase != null ? purchase.ads : null;
    }

    /**
     * For example, 3723000 ms give "starts in 1:02:03".
     */
    public static String getLiveStartingInfo(DateTime startedAt, long millisUntilFinished, Context context) {
        return context.getString(R.string.live_starts_in, DateUtils.formatElapsedTime(millisUntilFinished / 1000));
    }

    public static void openUrl(Fragment fragment, String url) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openDial(Fragment fragment, String phoneNumber) {
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber))));
    }

    public static void openLocation(Fragment fragment, String location) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(location))));
    }

    /**
     * Opens a mail app on a message to mailto whose body is text.
     */
    public static void sendEmail(Fragment fragment, String mailto, String text) {
        fragment.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailto + "?body=" + Uri.encode(text))));
    }

    public static boolean isSportImpulseWhiteLabel() {
        return "sportimpulse".equals(BuildConfig.WHITE_LABEL_NAME);
    }

    public static boolean isAppartFitnessWhiteLabel() {
        return "appartfitness".equals(BuildConfig.WHITE_LABEL_NAME);
    }

    public static boolean isUjaiWhiteLabel() {
        return "ujai".equals(BuildConfig.WHITE_LABEL_NAME);
    }

    public static boolean isWellnessPlusWhiteLabel() {
        return "wellnessplus".equals(BuildConfig.WHITE_LABEL_NAME);
    }
}
