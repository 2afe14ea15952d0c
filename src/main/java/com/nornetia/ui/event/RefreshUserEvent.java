/*
 * Holds one User object, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

import com.nornetia.model.user.User;

public class RefreshUserEvent {
    public User mUser;

    public RefreshUserEvent(User user) {
        mUser = user;
    }
}
