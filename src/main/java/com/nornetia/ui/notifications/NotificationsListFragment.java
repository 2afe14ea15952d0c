/*
 * Every bundle carries the notifications string resource as its name, so each section's screen
 * shows that same text.
 */
package com.nornetia.ui.notifications;

import android.os.Bundle;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The notifications of a section: shows their title.
 */
public class NotificationsListFragment extends ItemNameFragment {

    public static Bundle createBundle(String url) {
        return createNameBundle(MyApplication.getInstance().getString(R.string.notifications));
    }
}
