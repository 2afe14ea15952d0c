package com.nornetia.ui.author.user.body;

import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A user's body data: shows the screen's title, the user's name.
 */
public class BodyDataListFragment extends ItemNameFragment {

    public enum BodyDataType {
        MEASUREMENTS
    }

    public static Bundle createBundle(long userId, BodyDataType type) {
        return createNameBundle(null);
    }
}
