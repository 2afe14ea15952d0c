package com.nornetia.ui.author.user;

import android.os.Bundle;

import com.nornetia.model.user.UserPreview;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A user's profile: shows the user's name.
 */
public class UserForm extends ItemNameFragment {

    public static Bundle createBundle(UserPreview user) {
        return createNameBundle(user.getAuthorFullName());
    }
}
