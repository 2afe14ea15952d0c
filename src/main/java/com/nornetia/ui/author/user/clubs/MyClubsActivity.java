/*
 * Opens the user's clubs screen: newInstance builds an intent for this activity with a name
 * bundle.
 */
package com.nornetia.ui.author.user.clubs;

import android.content.Intent;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.generic.ItemNameActivity;

/**
 * The user's clubs: shows its title.
 */
public class MyClubsActivity extends ItemNameActivity {

    public static Intent newInstance() {
        // The label is the localized my_clubs string, read through the application instance rather
        // than a caller's context.
        return newIntent(MyClubsActivity.class, createNameBundle(MyApplication.getInstance().getString(R.string.my_clubs)));
    }
}
