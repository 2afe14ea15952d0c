package com.nornetia.jobs.user;

/**
 * The outcomes of the user jobs, posted on EventBus.
 */
public class UserJob {

    public static class SetSettingEvent {
        public boolean mIsSuccessful;
        public boolean mIsAtLeastOneScaleChanged;

        public SetSettingEvent(boolean isSuccessful, boolean isAtLeastOneScaleChanged) {
            mIsSuccessful = isSuccessful;
            mIsAtLeastOneScaleChanged = isAtLeastOneScaleChanged;
        }
    }
}
