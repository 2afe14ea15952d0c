/*
 * Gives UserPreview's fields a class of their own for screen arguments: the constructors only pass
 * through to UserPreview, and this class's CREATOR makes a Parcel rebuild a UserCompact rather
 * than a UserPreview.
 */
package com.nornetia.model.user;

import android.os.Parcel;

/**
 * The user part that screens carry in their arguments.
 */
public class UserCompact extends UserPreview {

    public UserCompact() {
    }

    public UserCompact(UserPreview user) {
        super(user);
    }

    public UserCompact(UserCompact user) {
        super(user);
    }

    protected UserCompact(Parcel in) {
        super(in);
    }

    public static final Creator<UserCompact> CREATOR = new Creator<UserCompact>() {
        @Override
        public UserCompact createFromParcel(Parcel in) {
            return new UserCompact(in);
        }

        @Override
        public UserCompact[] newArray(int size) {
            return new UserCompact[size];
        }
    };
}
