/*
 * Screen metrics, keyboard and activity-transition helpers, rich labels and a pager lookup for
 * fragments and activities. Sizes come from the system Resources, so they describe the whole
 * display and not the app's window. The start helpers launch an activity and then override its
 * pending transition, which has to follow startActivity to apply to that launch. The booking and
 * plan state methods map each state to a text and a colour, and both paint the label through
 * setStateLabel.
 */
package com.nornetia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.nornetia.R;
import com.nornetia.model.ImageLabel;
import com.nornetia.model.ImagesList;
import com.nornetia.model.booking.Booking;
import com.nornetia.model.nutritionplan.NutritionPlan;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.widget.text.BackgroundLabelTextView;

import java.util.ArrayList;
import java.util.List;

public class UIUtils {

    /**
     * Pixels of the whole display, read from the system resources and not from the app's
     * configuration.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks the platform dimension up by name; an id of 0 means there is no such resource, and
        // the height is then 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getDpAsPixels(int dp) {
        // For example, 3 dp at density 2.625 gives 7.875, which rounds to 8 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void startActivityFade(Fragment fragment, Intent intent) {
        fragment.startActivity(intent);
        // Must follow startActivity on the same activity for the fade to apply to this launch;
        // requireActivity throws when the fragment is detached.
        fragment.requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivityFade(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivityBottomToTop(Fragment fragment, Intent intent) {
        // Goes through the fragment's activity so that the transition override is made on that
        // activity.
        startActivityBottomToTop(fragment.requireActivity(), intent);
    }

    public static void startActivityBottomToTop(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // An exit animation of 0 means the current screen plays no animation while the new one
        // slides in from the bottom.
        activity.overridePendingTransition(R.anim.anim_slide_in_bottom, 0);
    }

    public static void startActivityZoomEnter(Fragment fragment, Intent intent) {
        fragment.startActivity(intent);
        // Only the new screen zooms in; the current one plays no exit animation.
        fragment.requireActivity().overridePendingTransition(R.anim.anim_zoom_enter, 0);
    }

    /**
     * The result comes back to the launcher's callback.
     */
    public static void startActivityForResultFade(Fragment fragment, Intent intent, ActivityResultLauncher<Intent> launcher) {
        // The fade goes with the launch as options instead of through overridePendingTransition;
        // the result reaches the callback registered with this launcher.
        launcher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(fragment.requireContext(), android.R.anim.fade_in, android.R.anim.fade_out));
    }

    /**
     * The url of each picture in its large wide size.
     */
    public static ArrayList<String> getLargeWideImageUrl(List<ImagesList> images) {
        // Picks the LARGE_WIDE label from each entry through ImagesList.getImagesFromLabel.
        return ImagesList.getImagesFromLabel(ImageLabel.LARGE_WIDE, images);
    }

    /**
     * The icon, sized iconSizePx and tinted, then the text, both in textColor.
     */
    public static CharSequence formatIndication(int textColor, String text, int iconSizePx, int drawableResId, Context context) {
        // The two leading spaces are placeholders: the first is replaced on screen by the icon and
        // the second keeps it apart from the text.
        SpannableStringBuilder builder = new SpannableStringBuilder("  " + text);
        // mutate gives this drawable its own state, so the tint below does not reach other
        // drawables loaded from the same resource.
        Drawable icon = ContextCompat.getDrawable(context, drawableResId).mutate();
        // ImageSpan draws the drawable at its bounds, so this sets the icon's size on screen.
        icon.setBounds(0, 0, iconSizePx, iconSizePx);
        icon.setTint(textColor);
        // The image span covers only the first space.
        builder.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span runs over the whole text, icon included.
        builder.setSpan(new ForegroundColorSpan(textColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Shows the user's state in the booking as a coloured label.
     */
    public static void setAbstractItemState(Booking booking, BackgroundLabelTextView view, Context context) {
        // Each listed state picks a text and a colour; any other state falls to the default and
        // shows the finished text in the neutral colour.
        switch (booking.state) {
            case CAN_SUBSCRIBE:
                setStateLabel(view, R.string.state_places_available, R.color.state_positive, context);
                break;
            case SUBSCRIBED:
                setStateLabel(view, R.string.state_registered, R.color.state_positive, context);
                break;
            case CAN_WAITING:
                setStateLabel(view, R.string.state_waiting_list_open, R.color.state_waiting, context);
                break;
            case WAITING:
                setStateLabel(view, R.string.state_on_waiting_list, R.color.state_waiting, context);
                break;
            case FULL:
                setStateLabel(view, R.string.state_full, R.color.red, context);
                break;
            case OPEN:
                setStateLabel(view, R.string.state_free_access, R.color.state_neutral, context);
                break;
            default:
                setStateLabel(view, R.string.finished, R.color.state_neutral, context);
        }
    }

    /**
     * Shows the state of the plan that the user follows as a coloured label.
     */
    public static void setAbstractItemState(NutritionPlan plan, BackgroundLabelTextView view, Context context) {
        // Only in-progress and cancelled plans get their own label; any other state shows the
        // finished text.
        switch (plan.getState()) {
            case IN_PROGRESS:
                setStateLabel(view, R.string.state_in_progress, R.color.state_positive, context);
                break;
            case CANCELED:
                setStateLabel(view, R.string.state_canceled, R.color.red, context);
                break;
            default:
                setStateLabel(view, R.string.finished, R.color.state_neutral, context);
        }
    }

    /**
     * The text is always white, so the background colour carries the state.
     */
    private static void setStateLabel(BackgroundLabelTextView view, int textResId, int colorResId, Context context) {
        view.setText(textResId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(ContextCompat.getColor(context, colorResId));
    }

    /**
     * The fragment that a FragmentPagerAdapter already put in the pager at this position (it is
     * tagged with the pager's id and the position), or null when there is none yet.
     */
    public static BaseFragment getFragmentFromViewPager(FragmentManager fragmentManager, ViewPager viewPager, int position) {
        // With pager id 12 and position 1 the tag is android:switcher:12:1.
        Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        // A fragment that is not a BaseFragment is also returned as null.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }
}
