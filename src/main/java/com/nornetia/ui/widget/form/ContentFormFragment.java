package com.nornetia.ui.widget.form;

import static com.nornetia.util.LogUtils.LOGE;
import static com.nornetia.util.LogUtils.makeLogTag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.nornetia.R;
import com.nornetia.billing.BillingManager;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.util.MultiClicksFilter;
import com.nornetia.ui.widget.DefaultView;
import com.nornetia.ui.widget.chip.Tag;
import com.nornetia.util.NetworkUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The frame of a content screen: the subclass's form and optional bottom layouts, the header
 * image, tags, a bottom bar of buttons, the offline and failed-load states with their retry, the
 * options menu, and in-app billing for the forms that enable it.
 */
public abstract class ContentFormFragment extends BaseFragment {
    private static final String TAG = makeLogTag(ContentFormFragment.class);

    protected MultiClicksFilter mMultiClicksFilter = new MultiClicksFilter();
    protected BillingManager mBillingManager;

    /**
     * The view inflated from getChildFormBottomLayoutResource(), null when there is none.
     */
    protected View mChildFormBottom;

    private DefaultView mDefaultView;
    private ImageView mImageView;
    private View mBottomBar;
    private ViewGroup mBottomBarButtons;
    private View mBottomBarRoundButton;

    protected abstract int getChildFormLayoutResource();

    protected abstract void bindChildForm(View view);

    /**
     * Layout shown under the form, above the bottom bar; -1 for none.
     */
    protected int getChildFormBottomLayoutResource() {
        return -1;
    }

    protected void bindChildFormBottom(View view) {
        mChildFormBottom = view;
    }

    protected abstract void startDataLoading();

    protected abstract void setBottomBarButtons();

    /**
     * Retry of the offline state that isConnectivityAvailable() shows.
     */
    protected abstract View.OnClickListener getOnClickRetryConnectionListener();

    /**
     * Button of the failed-load state that adviseDataTreatment(false) shows.
     */
    protected abstract View.OnClickListener getOnClickButtonListener();

    /**
     * Called with the sku of each in-app purchase that the store reports as paid.
     */
    protected abstract void onPurchaseSuccessful(String sku);

    protected boolean isBillingEnable() {
        return false;
    }

    protected boolean isOptionsItemMenuEnable() {
        return true;
    }

    protected boolean isFavoriteItemMenuEnable() {
        return true;
    }

    /**
     * Opened by the options menu item.
     */
    protected void openOptionsBottomSheet() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBillingEnable()) {
            mBillingManager = new BillingManager(this::onPurchaseSuccessful);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mDefaultView = view.findViewById(R.id.default_view);
        mImageView = view.findViewById(R.id.form_image);
        mBottomBar = view.findViewById(R.id.bottom_bar);
        mBottomBarButtons = view.findViewById(R.id.bottom_bar_buttons);
        mBottomBarRoundButton = view.findViewById(R.id.bottom_bar_round_button);

        ViewGroup formContainer = view.findViewById(R.id.form_child);
        View form = getLayoutInflater().inflate(getChildFormLayoutResource(), formContainer, false);
        formContainer.addView(form);
        bindChildForm(form);

        int bottomLayout = getChildFormBottomLayoutResource();
        if (bottomLayout != -1) {
            addChildFormBottom(view, bottomLayout);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates the layout under the form of the screen's view and binds it.
     */
    protected void addChildFormBottom(View view, int layout) {
        ViewGroup bottomContainer = view.findViewById(R.id.form_child_bottom);
        View bottom = getLayoutInflater().inflate(layout, bottomContainer, false);
        bottomContainer.addView(bottom);
        bindChildFormBottom(bottom);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem options = menu.findItem(R.id.menu_options);
        if (options != null) {
            options.setVisible(isOptionsItemMenuEnable());
        }
        MenuItem favorite = menu.findItem(R.id.menu_favorite);
        if (favorite != null) {
            favorite.setVisible(isFavoriteItemMenuEnable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_options) {
            openOptionsBottomSheet();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * False while offline, and the offline state is shown with its retry.
     */
    protected boolean isConnectivityAvailable() {
        if (NetworkUtils.isConnectivityAvailable()) {
            return true;
        }
        showDefaultView(getString(R.string.no_internet_connection_subtitle), getOnClickRetryConnectionListener());
        return false;
    }

    /**
     * Shows the form once its data is there, or the failed-load state.
     */
    protected void adviseDataTreatment(boolean success) {
        if (success) {
            mDefaultView.hide();
            getActivity().invalidateOptionsMenu();
        } else {
            showDefaultView(getString(R.string.base_loading_failed), getOnClickButtonListener());
        }
    }

    private void showDefaultView(String title, View.OnClickListener listener) {
        mDefaultView.showInfosView(title, null, getString(R.string.base_retry), v -> {
            mDefaultView.hide();
            listener.onClick(v);
        });
    }

    /**
     * Shows the first image as the header; no image hides it.
     */
    protected void setImages(List<String> images) {
        mImageView.setImageDrawable(null);
        mImageView.setVisibility(images != null && !images.isEmpty() ? View.VISIBLE : View.GONE);
        if (images == null || images.isEmpty() || TextUtils.isEmpty(images.get(0))) {
            return;
        }
        String url = images.get(0);
        Thread loader = new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                mImageView.post(() -> mImageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                LOGE(TAG, "Image not loaded: " + url, e);
            }
        });
        loader.setDaemon(true);
        loader.start();
    }

    /**
     * One chip per tag; the group is hidden when there is none.
     */
    protected void setTags(List<? extends Tag> tags, ChipGroup chipGroup, View.OnClickListener onClickTag) {
        chipGroup.removeAllViews();
        if (tags != null) {
            for (Tag tag : tags) {
                Chip chip = new Chip(getContext());
                chip.setText(tag.getName());
                chip.setTag(tag);
                if (onClickTag != null) {
                    chip.setOnClickListener(onClickTag);
                }
                chipGroup.addView(chip);
            }
        }
        chipGroup.setVisibility(chipGroup.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    protected void clearBottomBarButtons() {
        mBottomBarButtons.removeAllViews();
    }

    protected void setBottomBarButton(int buttonId, String text, View.OnClickListener listener) {
        setBottomBarButton(buttonId, text, -1, null, listener);
    }

    protected void setBottomBarButton(int buttonId, String text, String subtitle, View.OnClickListener listener) {
        setBottomBarButton(buttonId, text, -1, subtitle, listener);
    }

    /**
     * Adds a button to the bottom bar.
     *
     * @param iconResId a drawable shown before the text, or -1
     * @param subtitle  a second line under the text, or null
     */
    protected void setBottomBarButton(int buttonId, String text, int iconResId, String subtitle, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setId(buttonId);
        button.setText(TextUtils.isEmpty(subtitle) ? text : text + "\n" + subtitle);
        if (iconResId != -1) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        button.setOnClickListener(listener);
        mBottomBarButtons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    protected void setBottomBarRoundButtonVisibility(int visibility) {
        mBottomBarRoundButton.setVisibility(visibility);
    }

    /**
     * Shows the bottom bar only when it holds something.
     */
    protected void refreshBottomBarVisibility() {
        boolean visible = mBottomBarButtons.getChildCount() > 0 || mBottomBarRoundButton.getVisibility() == View.VISIBLE;
        mBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
