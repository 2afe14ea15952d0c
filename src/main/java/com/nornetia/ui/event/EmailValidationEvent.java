/*
 * Holds the two constructor flags, mIsNeeded and mIsBeforePurchase, in public, non-final fields.
 */
package com.nornetia.ui.event;

public class EmailValidationEvent {
    public boolean mIsNeeded;
    public boolean mIsBeforePurchase;

    public EmailValidationEvent(boolean isNeeded, boolean isBeforePurchase) {
        mIsNeeded = isNeeded;
        mIsBeforePurchase = isBeforePurchase;
    }
}
