package com.nornetia.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import com.nornetia.R;
import com.nornetia.network.PendingRequest;
import com.nornetia.network.WebServicesModule;
import com.nornetia.ui.dialog.AlertDialogFragment;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.premium.PremiumFragment;
import com.nornetia.ui.widget.ToastWrapper;
import com.nornetia.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the app's fragments: the unique id that their events carry, the title and subtitle of
 * the host, tip and error messages, the dialog on screen, and EventBus registration of the
 * subclasses' @Subscribe methods while the view exists.
 */
public class BaseFragment extends Fragment {
    private static final String BUNDLE_KEY_UNIQUE_ID = "unique_id";
    private static final AtomicLong sNextUniqueId = new AtomicLong(System.currentTimeMillis());

    /**
     * Tells this fragment's events from those of other screens; given by the "unique_id" argument
     * or made at creation, and kept across re-creation.
     */
    protected long mUniqueId;

    /**
     * The dialog on screen, if any: destroyCurrentDialog dismisses it.
     */
    protected WeakReference<AppCompatDialogFragment> mCurrentDialogFragment;

    /**
     * The load in progress, canceled when the view goes.
     */
    protected PendingRequest mNetworkPendingGetRequest;

    private String mTitle;
    private String mSubtitle;
    private WaitingPopup mWaitingPopup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        mUniqueId = bundle != null && bundle.containsKey(BUNDLE_KEY_UNIQUE_ID)
                ? bundle.getLong(BUNDLE_KEY_UNIQUE_ID) : sNextUniqueId.getAndIncrement();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // This fragment has no @Subscribe method.
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTitle();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(BUNDLE_KEY_UNIQUE_ID, mUniqueId);
    }

    @Override
    public void onDestroyView() {
        if (mNetworkPendingGetRequest != null) {
            mNetworkPendingGetRequest.cancel();
            mNetworkPendingGetRequest = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    public boolean isFromMainActivity() {
        return getActivity() instanceof MainActivity;
    }

    /**
     * Titles the host's action bar while this fragment is resumed, and again each time it is.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (isResumed()) {
            refreshTitle();
        }
    }

    protected void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        if (isResumed()) {
            refreshTitle();
        }
    }

    private void refreshTitle() {
        if (mTitle != null) {
            getActivity().setTitle(mTitle);
        }
        ActionBar actionBar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        if (actionBar != null && mSubtitle != null) {
            actionBar.setSubtitle(TextUtils.isEmpty(mSubtitle) ? null : mSubtitle);
        }
    }

    protected WebServicesModule getWebServicesModule() {
        return new WebServicesModule();
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected void showTipMessage(String message) {
        showTipMessage(message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    protected void showTipMessage(String message, int duration) {
        ToastWrapper.showToast(getContext(), message, duration);
    }

    /**
     * Shows defaultMessage when message is empty.
     */
    protected void showTipMessage(String message, String defaultMessage) {
        showTipMessage(TextUtils.isEmpty(message) ? defaultMessage : message);
    }

    protected void showErrorMessage(String message) {
        showTipMessage(message, Toast.LENGTH_LONG);
    }

    /**
     * Shows a spinner that the user can't dismiss, until destroyCurrentDialog, even when a dialog
     * is shown meanwhile.
     */
    protected void showWaitingPopup() {
        destroyCurrentDialog();
        mWaitingPopup = new WaitingPopup();
        mWaitingPopup.showNow(getChildFragmentManager(), "waiting_popup");
    }

    protected void destroyCurrentDialog() {
        AppCompatDialogFragment dialog = mCurrentDialogFragment != null ? mCurrentDialogFragment.get() : null;
        for (AppCompatDialogFragment shown : new AppCompatDialogFragment[]{dialog, mWaitingPopup}) {
            if (shown != null && shown.isAdded()) {
                shown.dismissAllowingStateLoss();
            }
        }
        mCurrentDialogFragment = null;
        mWaitingPopup = null;
    }

    /**
     * Explains that the feature needs a premium account and offers the premium screen.
     */
    protected void unlockFeature(String message) {
        mCurrentDialogFragment = new WeakReference<>(new AlertDialogFragment.Builder(getActivity())
                .setContent(message)
                .setPositiveButtonText(getString(R.string.base_unlock_premium))
                .setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
                    @Override
                    public void onPositiveClick() {
                        UIUtils.startActivityBottomToTop(BaseFragment.this, GenericActivity.newInstance(GenericActivity.GenericType.PREMIUM, PremiumFragment.createBundle(-1)));
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onCancelClick() {
                    }
                })
                .create());
    }

    /**
     * Closes the screen.
     */
    public void exit() {
        destroyCurrentDialog();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static class WaitingPopup extends AppCompatDialogFragment {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ProgressBar progressBar = new ProgressBar(getContext());
            int padding = UIUtils.getDpAsPixels(24);
            progressBar.setPadding(padding, padding, padding, padding);
            return progressBar;
        }
    }
}
