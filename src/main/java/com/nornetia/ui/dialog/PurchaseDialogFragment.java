/*
 * Offers ways to unlock a booking, nutrition plan or product. The Builder writes the title,
 * description, purchase, premium flag and author into a new fragment and shows it, retained,
 * through AlertDialogFragment.show. onCreateDialog appends the purchase's ad text to the
 * description. It adds a buy button only when there is a purchase and a subscribe button only when
 * the content is premium. The cancel button is always present; both it and a cancel of the dialog
 * call onCancelClick.
 */
package com.nornetia.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.nornetia.R;
import com.nornetia.model.Author;
import com.nornetia.model.purchase.Purchase;
import com.nornetia.util.HelpUtils;

/**
 * Offers the ways to unlock a content: buying it when it has a purchase, subscribing when it is
 * premium; the listener hears the way chosen, or the cancel.
 */
public class PurchaseDialogFragment extends AppCompatDialogFragment {

    public enum Type {
        BOOKING, NUTRITION_PLAN, PRODUCT
    }

    public interface OnActionDialogSelectedListener {
        void onInAppClick();

        void onSubscriptionClick();

        void onCancelClick();
    }

    private String mTitle;
    private String mDescription;
    private Purchase mPurchase;
    private boolean mIsPremium;
    private Author mAuthor;
    private OnActionDialogSelectedListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Ads are computed only when there is a purchase; empty or null ads leave the description
        // as it is, otherwise they follow it on a new line.
        String ads = mPurchase != null ? HelpUtils.getPurchaseAds(mPurchase, mAuthor) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(mTitle)
                .setMessage(TextUtils.isEmpty(ads) ? mDescription : mDescription + "\n" + ads)
                .setNegativeButton(android.R.string.cancel, (d, which) -> mListener.onCancelClick());
        if (mPurchase != null) {
            // A purchase with no urlTitle and a price of "2.99" gets the localized buy label
            // followed by " 2.99"; with an empty price, the label stands alone.
            String label = !TextUtils.isEmpty(mPurchase.urlTitle) ? mPurchase.urlTitle : getString(R.string.purchase_buy);
            builder.setPositiveButton(TextUtils.isEmpty(mPurchase.price) ? label : label + " " + mPurchase.price, (d, which) -> mListener.onInAppClick());
        }
        if (mIsPremium) {
            builder.setNeutralButton(R.string.purchase_subscribe, (d, which) -> mListener.onSubscriptionClick());
        }
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onCancelClick();
    }

    public static class Builder {

        private final FragmentActivity mActivity;
        private final PurchaseDialogFragment mFragment = new PurchaseDialogFragment();

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mFragment.mTitle = title;
            return this;
        }

        public Builder setDescription(String description) {
            mFragment.mDescription = description;
            return this;
        }

        /**
         * The type tells what is unlocked; the dialog reads the purchase, premium flag and author.
         */
        public Builder setType(Type type, Purchase purchase, boolean isPremium, Author author) {
            // A null purchase drops the buy button and the ads, and a false isPremium drops the
            // subscribe button, so with both off only cancel remains.
            mFragment.mPurchase = purchase;
            mFragment.mIsPremium = isPremium;
            mFragment.mAuthor = author;
            return this;
        }

        public Builder setOnActionDialogSelectedListener(OnActionDialogSelectedListener listener) {
            mFragment.mListener = listener;
            return this;
        }

        /**
         * Shows the dialog and returns it.
         */
        public PurchaseDialogFragment create() {
            return AlertDialogFragment.show(mActivity, mFragment);
        }
    }
}
