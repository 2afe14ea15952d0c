package com.nornetia.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.model.user.Subscription;
import com.nornetia.ui.generic.ItemNameActivity;

/**
 * The settings, opened at one of them, for instance a subscription's details: shows their title.
 */
public class SettingsActivity extends ItemNameActivity {

    public enum Preference {
        SUBSCRIPTION_INFO
    }

    public static Bundle createBundle(Preference preference, Subscription subscription) {
        return createNameBundle(MyApplication.getInstance().getString(R.string.subscriptions));
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(SettingsActivity.class, extras);
    }
}
