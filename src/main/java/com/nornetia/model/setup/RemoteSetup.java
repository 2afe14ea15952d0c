package com.nornetia.model.setup;

import com.nornetia.BuildConfig;

/**
 * The app's feature switches. No setup is fetched from the server here, so each switch is the
 * build's value of the same name in BuildConfig, and false when the build has none.
 */
public class RemoteSetup {
    private static final RemoteSetup sSetup = new RemoteSetup();

    public static RemoteSetup getSetup() {
        return sSetup;
    }

    public boolean getBooleanParam(String key) {
        try {
            return BuildConfig.class.getField(key).getBoolean(null);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return false;
        }
    }
}
