package com.nornetia.util.connector.device.healthconnect;

import android.content.Context;

import com.nornetia.MyApplication;

/**
 * Whether the app proposes to connect Health Connect, kept in the app's preferences.
 */
public class HealthConnect {

    private static final String PREFERENCES = "health_connect";
    private static final String KEY_PROPOSAL_ENABLED = "proposal_enabled";

    public static void setProposalEnabled(boolean enabled) {
        MyApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PROPOSAL_ENABLED, enabled).apply();
    }
}
